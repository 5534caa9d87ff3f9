package com.talsarel.schoollive;

import android.text.TextUtils;

import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.util.PrefsManager;

/**
 * Default of the live picture mode read by the players and the settings screen.
 */
public class LivePictureDefaults {
    /**
     * Stores mode "1" while no mode is stored.
     */
    public static void initDefaults() {
        if (TextUtils.isEmpty(PrefsManager.getInstance().getString(AppConstants.KEY_LIVE_PICTURE))) {
            PrefsManager.getInstance().putString(AppConstants.KEY_LIVE_PICTURE, "1");
        }
    }
}
