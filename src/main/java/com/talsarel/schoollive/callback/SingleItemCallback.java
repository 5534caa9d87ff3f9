package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.AppVersion;
import com.talsarel.schoollive.response.ErrorResponse;

public interface SingleItemCallback {
    /**
     * Delivers one AppVersion rather than a list, with the ErrorResponse.
     */
    void onSingleItem(AppVersion item, ErrorResponse response);
}
