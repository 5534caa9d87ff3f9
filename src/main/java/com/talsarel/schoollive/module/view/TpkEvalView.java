/*
 * Sound-type, comment-status, notice and comment callbacks; TpkEvalPresenter passes the view cast
 * to this type to each of its requests.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.CommentCallback;
import com.talsarel.schoollive.callback.CommentStatusCallback;
import com.talsarel.schoollive.callback.NoticeCallback;
import com.talsarel.schoollive.callback.SoundTypeCallback;

public interface TpkEvalView extends SoundTypeCallback, CommentStatusCallback,
		NoticeCallback, CommentCallback {

}
