/*
 * Opens one SQLite database for the whole app and defines its two tables, playback_teacher and
 * module_names. getInstance builds the helper once, using double-checked locking on the volatile
 * field, and both DAO classes in this package get it from there. The constructor opens a writable
 * connection at once, so onCreate or onUpgrade runs during the first getInstance call instead of
 * on the first query.
 */
package com.talsarel.schoollive.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalin.android.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLite stores this as the database version. A fresh install at this version runs onCreate
     * only, which already has the version 5 columns, so onUpgrade does not run.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "jsmaster.db";

    /**
     * volatile makes sure a thread that reads this outside the lock sees a fully built helper.
     */
    private static volatile DatabaseHelper instance;

    /**
     * Only the context from the first call builds the helper. Context arguments on later calls are
     * ignored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }

        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here runs onCreate or onUpgrade while getInstance still holds the
        // class lock.
        SQLiteDatabase db = getWritableDatabase();
        int newVersion = db.getVersion();

        Logger.debug("db.getVersion(): " + newVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("onCreate: " + db.getVersion());
        // This already includes course_name and task_number, so new databases never need the ALTER
        // steps in addTeacherColumns.
        String createTeacherSql = " CREATE TABLE IF NOT EXISTS  playback_teacher (" +
                "id varchar(32)," +
                "cpersoncode varchar(32)," +
                "cpersonname varchar(32)," +
                "teacher_pic varchar(128)," +
                "course_name varchar(32)," +
                "task_number varchar(32)," +
                "login_user_id varchar(32) NOT NULL" + ")";
        db.execSQL(createTeacherSql);

        // schoolId is not declared unique. One row per school depends on ModuleNameDao.save
        // checking for a row before it inserts.
        String createModuleNameSql = " CREATE TABLE IF NOT EXISTS  module_names (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name1 varchar(32)," +
                "name2 varchar(32)," +
                "name3 varchar(128)," +
                "name4 varchar(128)," +
                "schoolId varchar(32) NOT NULL" + ")";
        db.execSQL(createModuleNameSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("onUpgrade:  oldVersion: "+ oldVersion + " newVersion: " + newVersion);
        // Steps through every version after oldVersion up to newVersion, so an upgrade from below 5
        // adds the two teacher columns once. Raise DATABASE_VERSION and add a branch here for each
        // schema change.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            if (i == 5) {
                addTeacherColumns(db);
            }
        }
    }

    /**
     * ADD COLUMN fails if the column already exists, so this must run at most once per database.
     * The version loop runs it only on an upgrade that crosses version 5.
     */
    private void addTeacherColumns(SQLiteDatabase db) {
        String courseSql = "ALTER TABLE playback_teacher ADD COLUMN course_name varchar(32)";
        String taskSql = "ALTER TABLE playback_teacher ADD COLUMN task_number varchar(32)";
        db.execSQL(courseSql);
        db.execSQL(taskSql);
    }

}
