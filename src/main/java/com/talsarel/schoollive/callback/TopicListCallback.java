/*
 * Single-method callback that hands its implementer an ArrayList of Department along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.Department;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface TopicListCallback {
    void onTopicList(ArrayList<Department> topics, ErrorResponse error);
}
