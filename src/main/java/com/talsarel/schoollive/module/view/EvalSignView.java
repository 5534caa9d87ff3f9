/*
 * The type EvalSignPresenter casts its view to: comment-status, teacher-list, notice and comment
 * callbacks.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.CommentCallback;
import com.talsarel.schoollive.callback.CommentStatusCallback;
import com.talsarel.schoollive.callback.NoticeCallback;
import com.talsarel.schoollive.callback.TeacherListCallback;

public interface EvalSignView extends CommentStatusCallback,
		TeacherListCallback, NoticeCallback, CommentCallback {

}
