/*
 * Wraps a single MediaUrls object in result.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.MediaUrls;

public class SingleResultResponse {
    public MediaUrls result;
}
