/*
 * Single-method callback that hands its implementer an ArrayList of CourseSignInfo along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface StudentListCallback {
    void onStudentList(ArrayList<CourseSignInfo> students, ErrorResponse error);
}
