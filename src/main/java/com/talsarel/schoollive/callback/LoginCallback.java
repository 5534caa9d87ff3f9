/*
 * Single-method callback whose one method receives a TimeRangeResponse and an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.TimeRangeResponse;

public interface LoginCallback {
    void onLogin(TimeRangeResponse teacher, ErrorResponse error);
}
