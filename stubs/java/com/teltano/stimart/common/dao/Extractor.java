/*
 * Stand-in for the maker's common library (com.teltano.stimart), which cannot be had: reads and
 * adds players in the person table. The app's Extractor extends it and opens the database with its
 * own helper, so open and close are left to it.
 */
package com.teltano.stimart.common.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teltano.stimart.common.models.Person;

public abstract class Extractor {

    protected Context context;
    protected SQLiteDatabase db;

    public Extractor(Context context) {
        this.context = context;
    }

    /**
     * Assigns db; every query below needs it.
     */
    public abstract Extractor open();

    public abstract void close();

    public int getNumberProfileCreated() {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + DatabaseHelper.TABLE_PERSON, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Player ids in the order of getResidents.
     */
    public int[] getIds() {
        Cursor cursor = db.query(DatabaseHelper.TABLE_PERSON, new String[]{DatabaseHelper.COL_ID},
                null, null, null, null, DatabaseHelper.COL_ID);
        int[] ids = new int[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            ids[i++] = cursor.getInt(0);
        }
        cursor.close();
        return ids;
    }

    /**
     * Every stored player, ordered by id (creation order).
     */
    public Person[] getResidents() {
        Cursor cursor = db.query(DatabaseHelper.TABLE_PERSON, null, null, null, null, null, DatabaseHelper.COL_ID);
        Person[] persons = new Person[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            persons[i++] = cursorToPerson(cursor);
        }
        cursor.close();
        return persons;
    }

    /**
     * Returns null when no player has this id.
     */
    public Person getResidentWithId(int id) {
        Cursor cursor = db.query(DatabaseHelper.TABLE_PERSON, null, DatabaseHelper.COL_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        Person person = cursor.moveToFirst() ? cursorToPerson(cursor) : null;
        cursor.close();
        return person;
    }

    /**
     * Stores the player (its id is ignored) and returns the new id, or -1 when the insert fails.
     */
    public long insertResident(Person person) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.COL_NAME, person.getName());
        cv.put(DatabaseHelper.COL_FIRST_NAME, person.getFirstName());
        cv.put(DatabaseHelper.COL_ICON, person.getIcon());
        return db.insert(DatabaseHelper.TABLE_PERSON, null, cv);
    }

    private static Person cursorToPerson(Cursor c) {
        return new Person(c.getInt(c.getColumnIndexOrThrow(DatabaseHelper.COL_ID)),
                c.getString(c.getColumnIndexOrThrow(DatabaseHelper.COL_NAME)),
                c.getString(c.getColumnIndexOrThrow(DatabaseHelper.COL_FIRST_NAME)),
                c.getString(c.getColumnIndexOrThrow(DatabaseHelper.COL_ICON)));
    }
}
