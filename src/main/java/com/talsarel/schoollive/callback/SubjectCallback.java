/*
 * Single-method callback whose one method receives a UserIdResponse and an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.UserIdResponse;

public interface SubjectCallback {
    void onSubject(UserIdResponse subject, ErrorResponse error);
}
