/*
 * Single-method callback that hands its implementer an ArrayList of CourseInfo along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.CourseInfo;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface ResourceListCallback {
    void onResourceList(ArrayList<CourseInfo> resources, ErrorResponse error);
}
