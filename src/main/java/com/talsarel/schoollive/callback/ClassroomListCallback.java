/*
 * Single-method callback that hands its implementer an ArrayList of LessonRecord objects along
 * with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface ClassroomListCallback {
    void onClassroomList(ArrayList<LessonRecord> classrooms, ErrorResponse error);
}
