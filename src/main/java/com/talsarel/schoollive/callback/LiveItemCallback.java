/*
 * Single-method callback that delivers one MediaUrls object together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.response.ErrorResponse;

public interface LiveItemCallback {
    void onLiveItem(MediaUrls live, ErrorResponse error);
}
