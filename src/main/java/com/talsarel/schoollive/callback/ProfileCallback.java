/*
 * Single-method callback whose one method receives a CollegeResponse and an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.CollegeResponse;
import com.talsarel.schoollive.response.ErrorResponse;

public interface ProfileCallback {
    void onProfile(CollegeResponse profile, ErrorResponse error);
}
