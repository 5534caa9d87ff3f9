/*
 * Single-method callback receiving a ZfipListResponse and an ErrorResponse, alongside three shared
 * video type strings "1", "2" and "3".
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;

public interface VideoTypeCallback {
    String VIDEO_TYPE_STUDENT = "1";
    String VIDEO_TYPE_TEACHER = "2";
    String VIDEO_TYPE_VGA = "3";

    void onVideo(ZfipListResponse response, ErrorResponse error);
}
