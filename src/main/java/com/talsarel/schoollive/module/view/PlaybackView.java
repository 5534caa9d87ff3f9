/*
 * Exam-list and grade-list callbacks plus the live-type, live-item and video-type callbacks that
 * BaseView also carries. It declares no methods itself.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.ExamListCallback;
import com.talsarel.schoollive.callback.GradeListCallback;
import com.talsarel.schoollive.callback.LiveItemCallback;
import com.talsarel.schoollive.callback.LiveTypeCallback;
import com.talsarel.schoollive.callback.VideoTypeCallback;

public interface PlaybackView extends ExamListCallback, GradeListCallback,
		LiveTypeCallback, LiveItemCallback, VideoTypeCallback {

}
