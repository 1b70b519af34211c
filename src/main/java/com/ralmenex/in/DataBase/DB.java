package com.ralmenex.in.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The local copy of the server's master lists, which the spinners read. Each table's columns are
 * named by an enum in Table, whose toString() is the column name.
 */
public class DB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ralmenex.db";
    /**
     * Raising this calls onUpgrade, which leaves the tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Enum names must match the table and column names created in onCreate.
     */
    public static class Table {
        public enum location {id, location_name}

        public enum GetCarTypeMaster {id, type_name}

        public enum GetBrands {id, brand_name}

        public enum GetModels {id, model_name}

        public enum GetCarVariantByModel {id, variant_name}
    }

    public DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Ids are TEXT and no column is unique, so only autoInsertUpdate's update-first rule keeps
        // duplicates out.
        db.execSQL("CREATE TABLE location (id TEXT, location_name TEXT)");
        db.execSQL("CREATE TABLE GetCarTypeMaster (id TEXT, type_name TEXT)");
        db.execSQL("CREATE TABLE GetBrands (id TEXT, brand_name TEXT)");
        db.execSQL("CREATE TABLE GetModels (id TEXT, model_name TEXT)");
        db.execSQL("CREATE TABLE GetCarVariantByModel (id TEXT, variant_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Deletes every row of table.
     */
    public void truncate(String table) {
        // A null where clause deletes all rows.
        getWritableDatabase().delete(table, null, null);
    }

    /**
     * Updates the rows of table that where matches with values, or inserts values as a new row
     * when none does.
     */
    public void autoInsertUpdate(String table, HashMap<String, String> values, String where, String[] whereArgs) {
        ContentValues row = new ContentValues();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            row.put(entry.getKey(), entry.getValue());
        }
        SQLiteDatabase db = getWritableDatabase();
        // Insert happens only when the update touched no row. For example, with where "id = ?" and
        // args {"7"}, an existing row 7 is overwritten, otherwise a row 7 is added. A null where
        // updates every row.
        if (db.update(table, row, where, whereArgs) == 0) {
            db.insert(table, null, row);
        }
    }

    public Cursor findCursor(String sql, String[] args) {
        // The caller must close the returned cursor.
        return getReadableDatabase().rawQuery(sql, args);
    }
}
