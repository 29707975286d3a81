/*
 * Stand-in for the platform library (com.dynseolibrary), which cannot be had: the user's account,
 * kept in the shared preferences it is loaded from.
 */
package com.dynseolibrary.account;

import android.content.SharedPreferences;

public class Account {

    /**
     * Institution type (and account field) of an institution's account.
     */
    public static final String JSON_INSTITUTION = "institution";

    private static final String KEY_EMAIL = "account_email";
    private static final String KEY_MODE = "account_mode";
    private static final String KEY_INSTITUTION = "account_institution";
    private static final String KEY_PSEUDO = "account_pseudo";

    private SharedPreferences preferences;

    private Account(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Account loadAccount(SharedPreferences preferences) {
        return new Account(preferences);
    }

    /**
     * "" when the account has none.
     */
    public String getEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }

    /**
     * "visit" or "subscription" as the app sets it.
     */
    public void setMode(String mode) {
        preferences.edit().putString(KEY_MODE, mode).apply();
    }

    /**
     * The institution's name for an institution's account, else the user's pseudo; "" when the
     * account has neither.
     */
    public String getInstitutionOrPseudo() {
        return isHome() ? getPseudo() : preferences.getString(KEY_INSTITUTION, "");
    }

    /**
     * An account used at home belongs to no institution.
     */
    public boolean isHome() {
        return preferences.getString(KEY_INSTITUTION, "").equals("");
    }

    public String getPseudo() {
        return preferences.getString(KEY_PSEUDO, "");
    }
}
