/*
 * Keeps one set of four module names per school in module_names. save checks whether the school
 * already has a row, then updates it or inserts a new one. findBySchool reads the first matching
 * row back into a NameHolder. Each method gets the shared connection from DatabaseHelper and
 * closes it when done. SQLite errors are written to a log file and swallowed, never thrown.
 */
package com.talsarel.schoollive.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.talsarel.schoollive.model.NameHolder;
import com.drasalin.android.util.LogFileWriter;

public class ModuleNameDao {

    private Context context;

    private DatabaseHelper dbHelper;

    public ModuleNameDao(Context context) {
        this.context = context;
        dbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * All four names and schoolId must be non-null. bindString rejects null with an
     * IllegalArgumentException, and the SQLiteException catch below does not catch that.
     */
    private void insert(NameHolder holder, String schoolId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "INSERT INTO module_names (name1,name2,name3,name4,schoolId) VALUES  ( ?,?,?,?,?)";
        SQLiteStatement stmt = db.compileStatement(sql);

        // If an exception skips setTransactionSuccessful, endTransaction rolls the insert back.
        db.beginTransaction();
        try {
            stmt.bindString(1, holder.name1);
            stmt.bindString(2, holder.name2);
            stmt.bindString(3, holder.name3);
            stmt.bindString(4, holder.name4);
            stmt.bindString(5, schoolId);
            stmt.executeInsert();

            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            LogFileWriter.getInstance().writeThrowable(context, e);
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns true only when exactly one row matches. Zero rows gives false, and so do two or
     * more.
     */
    private boolean exists(String schoolId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String querySql = "SELECT id FROM module_names WHERE schoolId = ?";
        Cursor cursor = db.rawQuery(querySql, new String[]{schoolId});
        try {
            return cursor.getCount() == 1;

        } catch (SQLiteException e) {
            LogFileWriter.getInstance().writeThrowable(context, e);
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        // Reached only when getCount throws an SQLiteException.
        return false;
    }

    /**
     * Overwrites all four names on every row whose schoolId matches.
     */
    private void update(NameHolder holder, String schoolId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "UPDATE module_names SET name1 = ? , name2 = ? , name3 = ? , name4 = ?  WHERE schoolId = ?";
        SQLiteStatement stmt = db.compileStatement(sql);

        db.beginTransaction();
        try {
            stmt.bindString(1, holder.name1);
            stmt.bindString(2, holder.name2);
            stmt.bindString(3, holder.name3);
            stmt.bindString(4, holder.name4);
            stmt.bindString(5, schoolId);
            stmt.executeUpdateDelete();

            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            LogFileWriter.getInstance().writeThrowable(context, e);
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Works as an upsert keyed on schoolId, so saving a school twice replaces its names instead of
     * adding a row. The check and the write run in separate transactions.
     */
    public void save(NameHolder holder, String schoolId) {
        if (exists(schoolId)) {
            update(holder, schoolId);

        } else {
            insert(holder, schoolId);
        }
    }

    /**
     * Returns null when no row matches. The break means only the first matching row is used.
     */
    public NameHolder findBySchool(String schoolId) {
        NameHolder holder = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String querySql = "SELECT * FROM module_names WHERE schoolId = ?";
        Cursor cursor = db.rawQuery(querySql, new String[]{schoolId});
        try {
            while (cursor.moveToNext()) {
                holder = new NameHolder();
                // SELECT * returns columns in CREATE TABLE order: id, name1 to name4, schoolId.
                // Index 0 is the generated id, so the names start at index 1.
                holder.name1 = cursor.getString(1);
                holder.name2 = cursor.getString(2);
                holder.name3 = cursor.getString(3);
                holder.name4 = cursor.getString(4);
                break;
            }
        } catch (SQLiteException e) {
            LogFileWriter.getInstance().writeThrowable(context, e);
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }

        return holder;
    }
}
