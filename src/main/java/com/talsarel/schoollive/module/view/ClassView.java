/*
 * Callbacks for the class screens: task, topic, review, student-update, student-list, live-type,
 * live-item and video-type results. ClassPresenter casts its view to this type, so that object
 * must implement BaseView as well.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.LiveItemCallback;
import com.talsarel.schoollive.callback.LiveTypeCallback;
import com.talsarel.schoollive.callback.ReviewListCallback;
import com.talsarel.schoollive.callback.StudentListCallback;
import com.talsarel.schoollive.callback.StudentUpdateCallback;
import com.talsarel.schoollive.callback.TaskListCallback;
import com.talsarel.schoollive.callback.TopicListCallback;
import com.talsarel.schoollive.callback.VideoTypeCallback;

public interface ClassView extends TaskListCallback, TopicListCallback,
		ReviewListCallback, StudentUpdateCallback, StudentListCallback,
		LiveTypeCallback, LiveItemCallback, VideoTypeCallback {

}
