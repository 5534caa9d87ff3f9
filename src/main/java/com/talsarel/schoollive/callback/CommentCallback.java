/*
 * Single-method callback that delivers a BaseResponse together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.BaseResponse;
import com.talsarel.schoollive.response.ErrorResponse;

public interface CommentCallback {
    void onComment(BaseResponse comment, ErrorResponse error);
}
