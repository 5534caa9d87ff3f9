/*
 * Single-method callback that hands its implementer an ArrayList of ClassInfo along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.ClassInfo;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface ReviewListCallback {
    void onReviewList(ArrayList<ClassInfo> reviews, ErrorResponse error);
}
