/*
 * Prepares the QbSdk X5 web core: it applies TBS class-loader settings, allows the core download
 * over mobile data, and starts environment initialization, whose two completion callbacks are only
 * logged.
 */
package com.talsarel.schoollive.startup;

import android.content.Context;

import com.drasalin.android.util.Logger;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

/**
 * x5内核初始化.
 */
public class WebCoreInit {
    private static QbSdk.PreInitCallback initCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onCoreInitFinished() {
            Logger.debug("x5 core init finished");
        }

        @Override
        public void onViewInitFinished(boolean isX5) {
            Logger.debug("x5 core init finished: " + isX5);
        }
    };

    public static void initX5Core(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        // Applied through initTbsSettings before initX5Environment, so these settings are in place
        // for that initialization.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", false);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(context, initCallback);
    }
}
