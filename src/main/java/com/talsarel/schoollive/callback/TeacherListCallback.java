/*
 * Single-method callback that hands its implementer an ArrayList of MediaItem along with an
 * ErrorResponse.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.model.MediaItem;
import com.talsarel.schoollive.response.ErrorResponse;
import java.util.ArrayList;

public interface TeacherListCallback {
    void onTeacherList(ArrayList<MediaItem> mediaItems, ErrorResponse error);
}
