/*
 * Single-method callback with the same shape, an ArrayList of CourseSignInfo plus an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface StudentUpdateCallback {
    void onStudentUpdate(ArrayList<CourseSignInfo> students, ErrorResponse error);
}
