/*
 * Single-method callback taking an int code and an ErrorResponse, with shared codes 0, 1 and 2.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;

public interface ResultCode {
    int SUCCESS = 0;
    int FAILURE = 1;
    int EMPTY = 2;

    void onResultCode(int code, ErrorResponse error);
}
