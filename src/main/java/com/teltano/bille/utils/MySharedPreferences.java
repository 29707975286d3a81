package com.teltano.bille.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Licence state and user choices kept in the default shared preferences: activation date,
 * institution type, status of the last check, subscription type and sound.
 */
public class MySharedPreferences {

    private static final String KEY_ACTIVATION_DATE = "activationDate";
    private static final String KEY_INSTITUTION_TYPE = "institutionType";
    private static final String KEY_STATUS = "status";
    /**
     * AppManager.getSubscriptionType() reads this same key from the default preferences.
     */
    private static final String KEY_SUBSCRIPTION_TYPE = "subscriptionType";
    private static final String KEY_MUTE = "mute";

    public static final String INSTITUTION_TYPE_PARTICULAR = "indiv";
    public static final String STATUS_OK = "OK";
    public static final String STATUS_KO = "KO";
    public static final String SUBSCRIPTION_TYPE_VISIT = "visit";
    public static final String SUBSCRIPTION_TYPE_SUBSCRIPTION = "subscription";

    private SharedPreferences sharedPreferences;

    public MySharedPreferences(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Date as yyyy-MM-dd, or "" before the first check set it.
     */
    public String getActivationDate() {
        return sharedPreferences.getString(KEY_ACTIVATION_DATE, "");
    }

    public void setActivationDate(String activationDate) {
        sharedPreferences.edit().putString(KEY_ACTIVATION_DATE, activationDate).apply();
    }

    public String getInstitutionType() {
        return sharedPreferences.getString(KEY_INSTITUTION_TYPE, INSTITUTION_TYPE_PARTICULAR);
    }

    public void setInstitutionType(String institutionType) {
        sharedPreferences.edit().putString(KEY_INSTITUTION_TYPE, institutionType).apply();
    }

    public void setInstitutionTypeParticular() {
        setInstitutionType(INSTITUTION_TYPE_PARTICULAR);
    }

    /**
     * "OK", "KO", or "" while no check has given a status.
     */
    public String getStatus() {
        return sharedPreferences.getString(KEY_STATUS, "");
    }

    public boolean isStatusOk() {
        return getStatus().equals(STATUS_OK);
    }

    public boolean isStatusKo() {
        return getStatus().equals(STATUS_KO);
    }

    public void setStatusOk() {
        sharedPreferences.edit().putString(KEY_STATUS, STATUS_OK).apply();
    }

    public void setStatusKo() {
        sharedPreferences.edit().putString(KEY_STATUS, STATUS_KO).apply();
    }

    public String getSubscriptionType() {
        return sharedPreferences.getString(KEY_SUBSCRIPTION_TYPE, SUBSCRIPTION_TYPE_VISIT);
    }

    public void setSubscriptionTypeSubscription() {
        sharedPreferences.edit().putString(KEY_SUBSCRIPTION_TYPE, SUBSCRIPTION_TYPE_SUBSCRIPTION).apply();
    }

    public boolean isVisit() {
        return getSubscriptionType().equals(SUBSCRIPTION_TYPE_VISIT);
    }

    public boolean isMute() {
        return sharedPreferences.getBoolean(KEY_MUTE, false);
    }

    public void setSoundStateOn() {
        sharedPreferences.edit().putBoolean(KEY_MUTE, false).apply();
    }

    public void setSoundStateOff() {
        sharedPreferences.edit().putBoolean(KEY_MUTE, true).apply();
    }

    /**
     * An in-app purchase (or its restoring) leaves a particular subscription; this tells whether
     * that is the state stored.
     */
    public boolean isInAppRegistered() {
        return !isVisit() && getInstitutionType().equals(INSTITUTION_TYPE_PARTICULAR);
    }
}
