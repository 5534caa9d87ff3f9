/*
 * Only the session callback, which LogoutPresenter passes with its request.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.SessionCallback;

public interface LogoutView extends SessionCallback {

}
