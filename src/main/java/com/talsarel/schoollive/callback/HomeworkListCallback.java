/*
 * Single-method callback that hands its implementer an ArrayList of ScheduleItem objects along
 * with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.ScheduleItem;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface HomeworkListCallback {
    void onHomeworkList(ArrayList<ScheduleItem> homeworks, ErrorResponse error);
}
