/*
 * Single-method callback that hands its implementer an ArrayList of CourseEvaluation along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.CourseEvaluation;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface ItemListCallback {
    void onItemList(ArrayList<CourseEvaluation> items, ErrorResponse error);
}
