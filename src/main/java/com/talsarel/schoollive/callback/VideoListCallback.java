/*
 * Single-method callback that hands its implementer an ArrayList of EvaluationItem along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.EvaluationItem;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface VideoListCallback {
    void onVideoList(ArrayList<EvaluationItem> items, ErrorResponse error);
}
