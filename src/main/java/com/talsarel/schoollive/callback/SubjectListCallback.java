/*
 * Single-method callback that hands its implementer an ArrayList of ClassRoomSchedule along with
 * an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.ClassRoomSchedule;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface SubjectListCallback {
    void onSubjectList(ArrayList<ClassRoomSchedule> subjects, ErrorResponse error);
}
