/*
 * Declares no methods. It combines the network response interface with the live-type, video-type
 * and live-item callbacks, and BasePresenter.attachView requires it.
 */
package com.talsarel.schoollive.module.view;

import com.talsarel.schoollive.callback.LiveItemCallback;
import com.talsarel.schoollive.callback.LiveTypeCallback;
import com.talsarel.schoollive.callback.VideoTypeCallback;

import com.common.net.http.NetworkManager.ResponseData;

public interface BaseView extends ResponseData, LiveTypeCallback,
                                  VideoTypeCallback, LiveItemCallback {

}
