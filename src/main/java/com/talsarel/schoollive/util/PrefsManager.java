package com.talsarel.schoollive.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages SharedPreferences. Before call any of its methods in a process, must call
 * {@link #init(Context)} first.
 */
public class PrefsManager {
    private static SharedPreferences prefs;
    private static PrefsManager instance;

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize the manager.
     */
    public void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        }
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * @return The stored permission time, 0 if none is stored.
     */
    public long getPermissionTime() {
        return prefs.getLong("permission_time", 0L);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * @return If user has accepted the agreement.
     */
    public boolean isAgreed() {
        return prefs.getBoolean("agreesrcret", false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Set if the user accepts the agreement.
     */
    public void setAgreed(boolean agreed) {
        prefs.edit().putBoolean("agreesrcret", agreed).apply();
    }

    public void setPermissionTime(long time) {
        prefs.edit().putLong("permission_time", time).apply();
    }

}
