/*
 * Single-method callback that hands its implementer an ArrayList of College2 along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.College2;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface ScheduleListCallback {
    void onScheduleList(ArrayList<College2> schedules, ErrorResponse error);
}
