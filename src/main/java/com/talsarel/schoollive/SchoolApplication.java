package com.talsarel.schoollive;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.drasalin.android.util.Logger;
import com.drasalin.android.util.ToastUtil;
import com.talsarel.schoollive.startup.AppInitializer;
import com.talsarel.schoollive.startup.WebCoreInit;
import com.talsarel.schoollive.util.AppSettings;
import com.talsarel.schoollive.util.LocaleHelper;
import com.talsarel.schoollive.util.PrefsManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;

/**
 * The manifest's application. onCreate prepares what the launcher reads first; the SDKs start
 * only once the privacy terms are agreed (initSdks, called by InitActivity).
 */
public class SchoolApplication extends Application {
    private static SchoolApplication instance;
    private boolean sdksStarted;

    public static SchoolApplication getInstance() {
        return instance;
    }

    private boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsManager.getInstance().init(this);
        ToastUtil.init(this);
        Logger.init(this, isDebug());
        Locale locale = AppSettings.getLocale();
        if (locale != null) {
            LocaleHelper.changeLocale(this, locale, false);
        }
    }

    /**
     * Starts the SDKs. InitActivity calls it after consent and on every start, so later calls in
     * the same process do nothing.
     */
    public void initSdks() {
        if (sdksStarted) {
            return;
        }
        sdksStarted = true;
        AppInitializer.initAppServices(this, isDebug());
        WebCoreInit.initX5Core(this);
        CrashReport.initCrashReport(this);
    }
}
