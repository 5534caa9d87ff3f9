/*
 * Parses an InfoResponse through parseBody and hands only its INFO AppVersion to a
 * SingleItemCallback. A bean comes back only for STATUS 0 or 3.
 */
package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.callback.SingleItemCallback;
import com.talsarel.schoollive.model.AppVersion;
import com.talsarel.schoollive.response.InfoResponse;

import com.common.net.http.NetworkError;

/**
 * 解析结果为InfoResponse
 */
class InfoParse extends BaseParse {
    private SingleItemCallback<AppVersion> callback;

    InfoParse(SingleItemCallback<AppVersion> callback) {
        this.callback = callback;
    }

    /**
     * 请求结果的回调
     * @param content json string
     * @param error network error
     */
    @Override
    public void onResult(String content, NetworkError error) {
        super.onResult(content, error);
        InfoResponse response = parseBody(content, error, InfoResponse.class);
        if (callback != null) {
            // The local response shadows the inherited field; this.response is the error state.
            callback.onSingleItem(response == null ? null : response.INFO, this.response);
        }
        callback = null;
    }
}
