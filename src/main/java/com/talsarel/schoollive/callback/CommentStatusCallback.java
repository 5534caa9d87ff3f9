/*
 * Single-method callback taking a status string and an ErrorResponse, plus shared constants: a key
 * string and the flag strings "0" and "1".
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;

public interface CommentStatusCallback {
    String KEY = "is_evaluate";
    String FLAG_NOT_COMMENT = "0";
    String FLAG_ALREADY_COMMENTED = "1";

    void onCommentStatus(String status, ErrorResponse error);
}
