// Stand-in for Umeng's share SDK (com.umeng.socialize.media), which no registry serves: an image
// given as a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    @Override
    public String toString() {
        return "res:" + Integer.toHexString(resId);
    }
}
