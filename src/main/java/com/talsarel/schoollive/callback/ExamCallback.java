/*
 * Single-method callback that delivers a PageResponse together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.PageResponse;

public interface ExamCallback {
    void onExam(PageResponse exam, ErrorResponse error);
}
