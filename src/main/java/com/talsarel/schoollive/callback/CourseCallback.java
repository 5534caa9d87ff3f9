/*
 * Single-method callback that delivers one EvalResult together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.EvalResult;
import com.talsarel.schoollive.response.ErrorResponse;

public interface CourseCallback {
    void onCourse(EvalResult course, ErrorResponse error);
}
