// Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves. The stand-in
// shares without leaving the app, so no platform result comes back to hand on.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Activity activity) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
