/*
 * Single-method callback taking a type string and an ErrorResponse, with a shared key constant and
 * three type strings "1", "2" and "3".
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;

public interface LiveTypeCallback {
    String KEY_LIVE_TYPE = "is_way";
    String STREAM_MEDIA = "1";
    String FORWARD = "2";
    String JYD_STREAM_MEDIA = "3";

    void onLiveType(String type, ErrorResponse error);
}
