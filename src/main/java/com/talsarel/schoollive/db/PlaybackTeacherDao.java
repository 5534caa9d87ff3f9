/*
 * Caches playback teacher records for each logged-in user in playback_teacher. insertBatch writes
 * a list in one transaction. deleteByUser removes one user's rows. searchByName finds rows for one
 * user by substring match on teacher name, course name or task number. Each method opens the
 * shared connection from DatabaseHelper and closes it afterwards. SQLite errors are only logged,
 * so callers never see an exception. Search can return a partial or empty list.
 */
package com.talsarel.schoollive.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.talsarel.schoollive.model.TeacherInfo;
import com.drasalin.android.util.Logger;

import java.util.ArrayList;

public class PlaybackTeacherDao {

    /**
     * Prefix added to each log message from this class.
     */
    private final static String TAG = "c";

    private final DatabaseHelper dbHelper;

    public PlaybackTeacherDao(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * The rows commit together or not at all. For example, with three entities where the third
     * insert throws, endTransaction rolls back all three. One compiled statement is reused, and
     * all seven parameters are rebound for each row. The table has no key, so inserting the same
     * list twice stores every row twice.
     */
    public void insertBatch(ArrayList<TeacherInfo> entities, String userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "INSERT INTO playback_teacher (id,cpersoncode,cpersonname,teacher_pic,course_name,task_number,login_user_id) VALUES  ( ?,?,?,?,?,?,?)";
        SQLiteStatement stmt = db.compileStatement(sql);

        db.beginTransaction();
        try {
            for (TeacherInfo entity : entities) {

                stmt.bindString(1, nullToEmpty(entity.id));
                stmt.bindString(2, nullToEmpty(entity.cpersoncode));
                stmt.bindString(3, nullToEmpty(entity.cpersonname));
                stmt.bindString(4, nullToEmpty(entity.teacher_pic));
                stmt.bindString(5, nullToEmpty(entity.course_name));
                stmt.bindString(6, nullToEmpty(entity.task_number));
                stmt.bindString(7, nullToEmpty(userId));
                stmt.executeInsert();
            }

            // Logs the batch size before the commit.
            Logger.error(TAG + " 批量插入 success : " + entities.size());

            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            Logger.error(TAG + " 批量插入 error : " + e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void deleteByUser(String uid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            // delete returns the number of rows removed, which is 0 when the user has none.
            int retVal = db.delete("playback_teacher", "login_user_id = ?", new String[]{uid});
            Logger.error(TAG + " delete playback teacher count: " + retVal);
            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            Logger.error(TAG + " " + e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 老师名字/课程名称/任务码
     */
    public ArrayList<TeacherInfo> searchByName(String keyWords, String loginUserId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "SELECT * FROM playback_teacher WHERE " +
                "(cpersonname LIKE ? OR course_name LIKE ? OR task_number LIKE ?) " +
                "AND login_user_id = ?";
        // keyWords is wrapped as a substring pattern; for example, "math" becomes "%math%". Any %
        // or _ in keyWords still acts as a wildcard. An empty keyWords gives "%%", which matches
        // every stored value, including the "" values written by nullToEmpty. A null keyWords
        // becomes the text "%null%".
        String pattern = "%" + keyWords + "%";
        Cursor cursor = db.rawQuery(sql, new String[]{pattern, pattern, pattern, loginUserId});
        Logger.error(TAG + " selectTeacherByName keyWords = " + keyWords + " login_user_id = " + loginUserId);
        // The 300 only sets the starting capacity. The list still grows past it.
        ArrayList<TeacherInfo> entities = new ArrayList<>(300);
        try {
            while (cursor.moveToNext()) {
                TeacherInfo entity = new TeacherInfo();
                // Indexes 0 to 3 follow the CREATE TABLE column order. course_name and task_number
                // are read by name: on a table upgraded from before version 5 they come last.
                entity.id = cursor.getString(0);
                entity.cpersoncode = cursor.getString(1);
                entity.cpersonname = cursor.getString(2);
                entity.teacher_pic = cursor.getString(3);
                entity.course_name = cursor.getString(cursor.getColumnIndexOrThrow("course_name"));
                entity.task_number = cursor.getString(cursor.getColumnIndexOrThrow("task_number"));

                entities.add(entity);
            }
        } catch (SQLiteException e) {
            Logger.error(TAG + " " + e.getMessage());
        } finally {
            cursor.close();
            db.close();
        }

        return entities;
    }

    /**
     * Keeps bindString from getting null. As a result, a missing field reads back as "" rather
     * than null.
     */
    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }
}
