/*
 * Single-method callback that hands its implementer an ArrayList of CourseItem along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.CourseItem;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface MemberListCallback {
    void onMemberList(ArrayList<CourseItem> items, ErrorResponse error);
}
