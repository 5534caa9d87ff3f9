/*
 * Declares no methods of its own. An implementer handles result-code, sound-type, video-type,
 * comment-status, notice, homework-list and comment callbacks, which include all four of
 * TpkEvalView's.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.CommentCallback;
import com.talsarel.schoollive.callback.CommentStatusCallback;
import com.talsarel.schoollive.callback.HomeworkListCallback;
import com.talsarel.schoollive.callback.NoticeCallback;
import com.talsarel.schoollive.callback.ResultCode;
import com.talsarel.schoollive.callback.SoundTypeCallback;
import com.talsarel.schoollive.callback.VideoTypeCallback;

public interface EvalRecordView extends ResultCode, SoundTypeCallback,
		VideoTypeCallback, CommentStatusCallback, NoticeCallback,
		HomeworkListCallback, CommentCallback {

}
