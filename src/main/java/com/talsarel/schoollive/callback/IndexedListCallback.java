/*
 * Single-method callback with the same parameter shape: TeacherInfo list, int index and
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface IndexedListCallback {
    void onIndexedList(ArrayList<TeacherInfo> items, int index, ErrorResponse error);
}
