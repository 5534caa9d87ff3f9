/*
 * Holds a LogoutView and issues its one request, which takes no arguments. attachView must run
 * first, because until then the typed view field is null.
 */
package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.LogoutView;
import com.talsarel.schoollive.parse.ApiRequester;

public class LogoutPresenter extends BasePresenter {
	private LogoutView logoutView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		this.logoutView = (LogoutView) view;
	}

	/**
	 * Sends the terminal-names request; the response is delivered to LogoutView.
	 */
	public void loadModuleNames() {
		ApiRequester.getInstance().queryTerminalNames(logoutView);
	}
}
