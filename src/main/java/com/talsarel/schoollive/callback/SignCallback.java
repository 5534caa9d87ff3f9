/*
 * Single-method callback whose one method receives a StudyTimeResponse and an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.StudyTimeResponse;

public interface SignCallback {
    void onSign(StudyTimeResponse response, ErrorResponse error);
}
