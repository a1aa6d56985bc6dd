package com.seltenix.wineNotesFREE.database;

import android.database.Cursor;

/**
 * Base of the app's databases: reads a named column of a cursor's current row. A column the
 * cursor does not have throws IllegalArgumentException; a NULL value reads as null or 0.
 */
public class DatabaseHelper {

    protected String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    protected long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
    }

    protected int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }
}
