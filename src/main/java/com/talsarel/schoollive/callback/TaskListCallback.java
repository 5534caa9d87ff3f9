/*
 * Single-method callback that hands its implementer an ArrayList of College along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface TaskListCallback {
    void onTaskList(ArrayList<College> tasks, ErrorResponse error);
}
