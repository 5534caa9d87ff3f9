/*
 * View type that MinePresenter delivers both of its requests to, joining ExamCallback and
 * LiveStatusCallback.
 */
package com.talsarel.schoollive.module.mine;

import com.talsarel.schoollive.callback.ExamCallback;
import com.talsarel.schoollive.callback.LiveStatusCallback;

public interface MinePageView  extends ExamCallback, LiveStatusCallback {
}
