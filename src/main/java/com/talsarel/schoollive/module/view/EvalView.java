/*
 * Callbacks EvalPresenter passes to ApiRequester: schedule list, profile, quiz, sign and login. It
 * shares quiz, sign and login with EvalTaskView.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.LoginCallback;
import com.talsarel.schoollive.callback.ProfileCallback;
import com.talsarel.schoollive.callback.QuizCallback;
import com.talsarel.schoollive.callback.ScheduleListCallback;
import com.talsarel.schoollive.callback.SignCallback;

public interface EvalView extends ScheduleListCallback, ProfileCallback,
		QuizCallback, SignCallback, LoginCallback {

}
