package com.talsarel.schoollive.callback;

import com.talsarel.schoollive.response.ErrorResponse;

public interface SingleItemCallback<T> {
    /**
     * Delivers one item (an AppVersion) rather than a list, with the ErrorResponse.
     */
    void onSingleItem(T item, ErrorResponse response);
}
