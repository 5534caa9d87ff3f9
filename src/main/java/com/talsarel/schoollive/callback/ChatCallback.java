/*
 * Single-method callback that delivers one TeacherEvalResult together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.TeacherEvalResult;
import com.talsarel.schoollive.response.ErrorResponse;

public interface ChatCallback {
    void onChat(TeacherEvalResult chat, ErrorResponse error);
}
