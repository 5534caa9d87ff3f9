/*
 * Stores and reads app-wide settings: the big-data IP, the chosen locale, the school configuration
 * and the user go into SharedPreferences as strings through PrefsManager, while per-school
 * recovery data goes through ModuleNameDao. SchoolConfig and User are saved as JSON via JsonUtil
 * and parsed back on each read. Clearing writes an empty string instead of removing the key, and
 * the readers treat an empty string the same as a missing one. PrefsManager.init must have run in
 * the process first, because every preference call here goes through its static SharedPreferences.
 */
package com.talsarel.schoollive.util;

import android.content.Context;
import android.text.TextUtils;

import com.talsarel.schoollive.model.NameHolder;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.AppConstants;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.Logger;
import com.talsarel.schoollive.db.ModuleNameDao;

import java.util.Locale;

public class AppSettings implements AppConstants {
    /**
     * PrefsManager.getString defaults to an empty string, so after this call getBigDataIp returns
     * the same value as if nothing had ever been set.
     */
    public static void clearBigDataIp() {
        PrefsManager.getInstance().putString(KEY_BIG_DATA_IP, "");
    }

    /**
     * With the stored JSON now empty, getSchool returns null.
     */
    public static void clearStoreSchool() {
        PrefsManager.getInstance().putString(AppConstants.KEY_STORE_SCHOOL, "");
    }

    public static String getBigDataIp() {
        return PrefsManager.getInstance().getString(AppConstants.KEY_BIG_DATA_IP);
    }

    /**
     * Splits the "language country" string written by setLanguageCountry on a space. For example,
     * "zh CN" becomes Locale("zh", "CN"), and "en " (empty country) splits to just ["en"] because
     * String.split drops trailing empty strings, which gives Locale("en"). Returns null when
     * nothing is stored or there are more than two parts.
     */
    public static Locale getLocale() {
        String langCountry = PrefsManager.getInstance().getString(KEY_LANG_COUNTRY);
        if (!TextUtils.isEmpty(langCountry)) {
            String[] array = langCountry.split(" ");
            if (array.length == 1) {
                return new Locale(array[0]);
            } else if (array.length == 2) {
                return new Locale(array[0], array[1]);
            }
        }
        return null;
    }

    /**
     * Get stored recovery data of a school.
     */
    public static NameHolder loadRecovery(Context context, String schoolId) {
        // A new DAO is built on every call; nothing is cached between calls.
        ModuleNameDao dao = new ModuleNameDao(context);
        NameHolder holder = dao.findBySchool(schoolId);
        Logger.error("[RecoveryUtils] " + holder);
        return holder;
    }

    /**
     * Get stored SchoolConfig.
     */
    public static SchoolConfig getSchool() {
        String json = PrefsManager.getInstance().getString(AppConstants.KEY_STORE_SCHOOL);
        if (!TextUtils.isEmpty(json)) {
            return JsonUtil.fromJson(json, SchoolConfig.class);
        }
        return null;
    }

    /**
     * Get stored user
     */
    public static User getUser() {
        String json = PrefsManager.getInstance().getString(AppConstants.KEY_STORE_USER);
        if (!TextUtils.isEmpty(json)) {
            return JsonUtil.fromJson(json, User.class);
        }
        return null;
    }

    /**
     * Null or empty input is ignored and the old value is kept; clearBigDataIp is the way to blank
     * it.
     */
    public static void setBigDataIp(String link) {
        if (!TextUtils.isEmpty(link)) {
            PrefsManager.getInstance().putString(KEY_BIG_DATA_IP, link);
        }
    }

    static void setLanguageCountry(Locale locale) {
        if (locale != null) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Language and country are joined with a single space, the format getLocale splits. A
            // null locale leaves the stored value unchanged.
            PrefsManager.getInstance().putString(KEY_LANG_COUNTRY, language + " " + country);
        }
    }

    /**
     * Save recovery data of a school.
     */
    public static void saveRecovery(Context context, String schoolId, NameHolder tag) {
        // A null holder writes nothing, so any existing record for the school stays.
        if (tag != null) {
            ModuleNameDao dao = new ModuleNameDao(context);
            dao.save(tag, schoolId);
        }
    }

    /**
     * Store SchoolConfig.
     */
    public static void saveSchool(SchoolConfig school) {
        // A null school is ignored, so it cannot clear the entry; clearStoreSchool does that.
        if (school != null) {
            String json = JsonUtil.toJson(school);
            PrefsManager.getInstance().putString(AppConstants.KEY_STORE_SCHOOL, json);
        }
    }

    /**
     * Store user.
     */
    public static void saveUser(User user) {
        // A null user is ignored and the previously stored user JSON stays in place.
        if (user != null) {
            String json = JsonUtil.toJson(user);
            PrefsManager.getInstance().putString(AppConstants.KEY_STORE_USER, json);
        }
    }
}
