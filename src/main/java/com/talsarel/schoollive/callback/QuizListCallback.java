/*
 * Single-method callback that hands its implementer an ArrayList of RoomLocation along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.RoomLocation;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface QuizListCallback {
    void onQuizList(ArrayList<RoomLocation> quizzes, ErrorResponse error);
}
