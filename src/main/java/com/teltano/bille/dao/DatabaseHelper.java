/*
 * Builds and migrates the SQLite schema for game results and per-game settings on top of a shared
 * base helper. onCreate lets the base create its own tables first, then creates the result and
 * settings tables from statements defined in Extractor. onUpgrade runs the base upgrade, then
 * inspects the live column lists instead of comparing version numbers. It adds the level column to
 * the result table when it is absent. It then either adds the three newer settings columns or
 * creates the settings table outright when it does not exist.
 */
package com.teltano.bille.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseHelper extends com.teltano.stimart.common.dao.DatabaseHelper
{
    /**
     * Schema version handed to the base helper; the changes onUpgrade makes are chosen from the
     * columns actually present, not from this number.
     */
    protected static final int DB_VERSION = 28;
    String TAG = "DatabaseHelper";

    public DatabaseHelper(Context context)
    {
        super(context, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        super.onCreate(db);

        Log.i(TAG, "onCreate()");
        // creation results
        db.execSQL(Extractor.TABLE_RESULT_CREATE);
        Log.i(TAG, "TABLE_RESULT_CREATE");

        //creation settings
        db.execSQL(Extractor.TABLE_SETTINGS_CREATE);
        Log.i(TAG, "TABLE_SETTINGS_CREATE");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        super.onUpgrade(db, oldVersion, newVersion);
        // This unfiltered query is run only to read the result table's column names; the rows
        // themselves are never read.
        Cursor cursor = db.query(Extractor.TABLE_RESULT, null, null, null, null, null, null);
        String[] columnNames = cursor.getColumnNames();
        cursor.close();
        int length = columnNames.length;
        boolean level = true;

        // level stays true only if no column is named level, so the ALTER runs only on tables
        // lacking it; SQLite rejects adding a column that already exists.
        for (int i = 0; i < length; i++)
        {
            if (columnNames[i].equals(Extractor.COL_GAME_LEVEL))
            {
                level = false;
                break;
            }
        }

        if (level)
        {
            Log.d(TAG, "ALTER_TABLE_RESULT");
            db.execSQL(Extractor.ALTER_TABLE_RESULT);
            Log.d(TAG, "ALTER_TABLE_RESULT");
        }

        // A database without a settings table gets it created whole with all columns, so no ALTER
        // is needed on that branch.
        if (doesTableExist(db, Extractor.TABLE_SETTINGS)) {

            cursor = db.query(Extractor.TABLE_SETTINGS, null, null, null, null, null, null);
            columnNames = cursor.getColumnNames();
            cursor.close();
            length = columnNames.length;
            boolean nbObstacles = true;

            for (int i = 0; i < length; i++)
            {
                if (columnNames[i].equals(Extractor.COL_GAME_OBSTACLES))
                {
                    nbObstacles = false;
                    break;
                }
            }

            // Only nbObstacles is tested, and its absence triggers all three ALTERs, so the three
            // columns are added as a set.
            if (nbObstacles)
            {
                Log.d(TAG, "ALTER_TABLE_SETTINGS");
                db.execSQL(Extractor.ALTER_TABLE_SETTINGS_OBSTACLES);
                db.execSQL(Extractor.ALTER_TABLE_SETTINGS_FLOWPOWER);
                db.execSQL(Extractor.ALTER_TABLE_SETTINGS_WIDTH);
                Log.d(TAG, "ALTER_TABLE_SETTINGS");
            }
        } else {
            Log.d(TAG, "TABLE_SETTINGS_CREATE");
            db.execSQL(Extractor.TABLE_SETTINGS_CREATE);
            Log.d(TAG, "TABLE_SETTINGS_CREATE");
        }
    }

    public boolean doesTableExist(SQLiteDatabase db, String tableName) {
        Log.d(TAG, "doesTableExist " + tableName);
        // sqlite_master lists each table by name; any matching row means the table exists.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
