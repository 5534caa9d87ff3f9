/*
 * Single-method callback that also delivers a MediaUrls object together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.response.ErrorResponse;

public interface LiveStatusCallback {
    void onLiveStatus(MediaUrls mediaUrls, ErrorResponse error);
}
