/*
 * Single-method callback that delivers one CourseCategoryEval together with an ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.CourseCategoryEval;
import com.talsarel.schoollive.response.ErrorResponse;

public interface RoomCallback {
    void onRoom(CourseCategoryEval room, ErrorResponse error);
}
