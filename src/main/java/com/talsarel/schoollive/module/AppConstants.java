package com.talsarel.schoollive.module;

/**
 * Keys of the values kept in the "app_config" preferences.
 */
public interface AppConstants {
    /** The chosen school, SchoolConfig as JSON; "" once cleared. */
    String KEY_STORE_SCHOOL = "store_school";
    /** The last user, User as JSON (password only when remembered). */
    String KEY_STORE_USER = "store_user";
    /** Live picture mode: "1" or "2". */
    String KEY_LIVE_PICTURE = "live_picture";
    /** The chosen language: "language country". */
    String KEY_LANG_COUNTRY = "lang_country";
    /** Address of the big-data server. */
    String KEY_BIG_DATA_IP = "big_data_ip";
    /** schoolId of the school last logged in to. */
    String KEY_LOGIN_SCHOOL_ID = "login_school_id";
}
