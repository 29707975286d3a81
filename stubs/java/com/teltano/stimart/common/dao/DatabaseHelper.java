/*
 * Stand-in for the maker's common library (com.teltano.stimart), which cannot be had: opens the
 * app's database and owns its person table. The app's helper extends it and adds its own tables.
 */
package com.teltano.stimart.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "stimart.db";

    public static final String TABLE_PERSON = "person";
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_FIRST_NAME = "firstName";
    public static final String COL_ICON = "icon";

    static final String TABLE_PERSON_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_PERSON + "("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + COL_NAME + " TEXT,"
            + COL_FIRST_NAME + " TEXT,"
            + COL_ICON + " TEXT);";

    public DatabaseHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_PERSON_CREATE);
    }

    /**
     * The person table keeps its rows; it is only created when an older database lacks it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(TABLE_PERSON_CREATE);
    }
}
