/*
 * Single-method callback whose one method receives an AccessTokenResponse and an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.AccessTokenResponse;
import com.talsarel.schoollive.response.ErrorResponse;

public interface ScheduleCallback {
    void onSchedule(AccessTokenResponse schedule, ErrorResponse error);
}
