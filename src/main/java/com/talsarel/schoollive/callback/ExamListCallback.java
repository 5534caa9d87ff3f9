/*
 * Single-method callback that hands its implementer an ArrayList of ClassInfo2 along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.ClassInfo2;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface ExamListCallback {
    void onExamList(ArrayList<ClassInfo2> exams, ErrorResponse error);
}
