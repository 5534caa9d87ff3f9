/*
 * Single-method callback that delivers one User together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.response.ErrorResponse;

public interface ReportCallback {
    void onReport(User report, ErrorResponse error);
}
