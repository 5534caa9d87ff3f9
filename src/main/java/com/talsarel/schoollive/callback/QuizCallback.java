/*
 * Single-method callback that delivers a NoteTimeResponse together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.NoteTimeResponse;

public interface QuizCallback {
    void onQuiz(NoteTimeResponse quiz, ErrorResponse error);
}
