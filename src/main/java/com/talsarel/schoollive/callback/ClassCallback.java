/*
 * Single-method callback whose one method receives a UserInfoResponse and an ErrorResponse side by
 * side.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.UserInfoResponse;

public interface ClassCallback {
    void onClass(UserInfoResponse visible, ErrorResponse error);
}
