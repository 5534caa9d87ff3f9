/*
 * Single-method callback whose one method receives a CollegeListResponse and an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.CollegeListResponse;
import com.talsarel.schoollive.response.ErrorResponse;

public interface LogoutCallback {
    void onLogout(CollegeListResponse response, ErrorResponse error);
}
