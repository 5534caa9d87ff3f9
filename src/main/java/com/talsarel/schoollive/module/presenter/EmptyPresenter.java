/*
 * Presenter with no state or requests of its own; attachView only defers to BasePresenter.
 */
package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;

public class EmptyPresenter extends BasePresenter {

    @Override
    public <T extends BaseView> void attachView(T view) {
        super.attachView(view);
    }
}
