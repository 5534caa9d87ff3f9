/*
 * Single-method callback that hands its implementer an ArrayList of VideoInfo along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.VideoInfo;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface GradeListCallback {
    void onGradeList(ArrayList<VideoInfo> grades, ErrorResponse error);
}
