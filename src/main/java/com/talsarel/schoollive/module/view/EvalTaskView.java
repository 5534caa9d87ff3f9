/*
 * Logout, quiz, sign and login callbacks; EvalTaskPresenter passes the view cast to this type to
 * each of its requests.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.LoginCallback;
import com.talsarel.schoollive.callback.LogoutCallback;
import com.talsarel.schoollive.callback.QuizCallback;
import com.talsarel.schoollive.callback.SignCallback;

public interface EvalTaskView extends LogoutCallback, QuizCallback,
		SignCallback, LoginCallback {

}
