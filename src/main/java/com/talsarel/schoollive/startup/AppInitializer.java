/*
 * Enables log output and debug mode in DebugConfig only for debug builds, then initializes the
 * image loader with the given context.
 */
package com.talsarel.schoollive.startup;

import android.content.Context;

import common.debug.app.config.DebugConfig;

import com.talsarel.schoollive.ImageLoaderManager;

/**
 * 应用初始化.
 */
public class AppInitializer {
    public static void initAppServices(Context appContext, boolean isDebugBuild) {
        DebugConfig.setLogEnabled(isDebugBuild);
        DebugConfig.setDebugMode(isDebugBuild);
        
        ImageLoaderManager.getInstance().init(appContext);
    }
}
