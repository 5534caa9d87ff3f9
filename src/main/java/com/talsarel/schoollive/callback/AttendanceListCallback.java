/*
 * Single-method callback that hands its implementer an ArrayList of SchoolConfig objects along
 * with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface AttendanceListCallback {
    void onAttendanceList(ArrayList<SchoolConfig> attendances, ErrorResponse error);
}
