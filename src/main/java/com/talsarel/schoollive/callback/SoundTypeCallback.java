/*
 * Callback taking a type string and an ErrorResponse, with type constants "1" and "2"; its method
 * is deprecated.
 */
package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;

public interface SoundTypeCallback {
    String SOUND_TYPE_TEACHER = "1";
    String SOUND_TYPE_COURSE_WARE = "2";

    @Deprecated
    void onSoundType(String type, ErrorResponse error);
}
