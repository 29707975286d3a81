/*
 * Stand-in for the maker's common library (com.teltano.stimart), which cannot be had: a player
 * profile as stored in the person table. Written from the app's callers.
 */
package com.teltano.stimart.common.models;

import android.content.Context;

import com.teltano.stimart.R;

public class Person {

    /**
     * The connected player, or null while nobody is connected.
     */
    public static Person currentPerson;

    private int id;
    private String name;
    private String firstName;
    private String icon;

    /**
     * icon is the name of the drawable picked for the player.
     */
    public Person(int id, String name, String firstName, String icon) {
        this.id = id;
        this.name = name;
        this.firstName = firstName;
        this.icon = icon;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getFirstName() { return firstName; }
    public String getIcon() { return icon; }

    public String getNameAndFirstname(Context context) {
        return context.getString(R.string.stimart_name_and_firstname, name, firstName);
    }
}
