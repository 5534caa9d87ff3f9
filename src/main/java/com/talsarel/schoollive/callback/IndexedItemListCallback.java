/*
 * Single-method callback receiving an ArrayList of TeacherInfo, an int index and an ErrorResponse
 * in one call.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface IndexedItemListCallback {
    void onIndexedItemList(ArrayList<TeacherInfo> items, int index, ErrorResponse error);
}
