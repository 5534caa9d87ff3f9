/*
 * Combines class, subject-list and quiz-list callbacks with the live-type, live-item and
 * video-type callbacks also found in BaseView, ClassView and PlaybackView. It adds no methods.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.ClassCallback;
import com.talsarel.schoollive.callback.LiveItemCallback;
import com.talsarel.schoollive.callback.LiveTypeCallback;
import com.talsarel.schoollive.callback.QuizListCallback;
import com.talsarel.schoollive.callback.SubjectListCallback;
import com.talsarel.schoollive.callback.VideoTypeCallback;

public interface ScheduleView extends ClassCallback, SubjectListCallback,
		LiveTypeCallback, LiveItemCallback, VideoTypeCallback,
		QuizListCallback {
}
