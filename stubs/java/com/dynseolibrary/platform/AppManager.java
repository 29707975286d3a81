/*
 * Stand-in for the platform library (com.dynseolibrary), which cannot be had: what the app tells
 * about itself and the device (ids, names, language, version) and the migration flag.
 */
package com.dynseolibrary.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Locale;

public class AppManager {

    public static final String UNDEFINED = "undefined";

    private static final String KEY_MIGRATION_DONE = "migrationDone";
    /**
     * The app's MySharedPreferences stores the subscription type under this key.
     */
    private static final String KEY_SUBSCRIPTION_TYPE = "subscriptionType";
    private static final String SUBSCRIPTION_TYPE_VISIT = "visit";

    private static AppManager appManager;

    private Context context;

    private AppManager(Context context) {
        this.context = context;
    }

    /**
     * Makes the manager for this app (again when the application changed) and returns it.
     */
    public static AppManager getAppManager(Context context) {
        Context application = context.getApplicationContext();
        if (appManager == null || appManager.context != application) {
            appManager = new AppManager(application);
        }
        return appManager;
    }

    /**
     * The manager made by getAppManager(Context), or null before that.
     */
    public static AppManager getAppManager() {
        return appManager;
    }

    public String getAndroidID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.equals("") ? UNDEFINED : id;
    }

    @SuppressWarnings("deprecation")
    public String getSerialNumber() {
        String serial = Build.SERIAL;
        return serial == null || serial.equals("") || serial.equals(Build.UNKNOWN) ? UNDEFINED : serial;
    }

    public String getSerialNumberOrAndroidId() {
        String serial = getSerialNumber();
        return serial.equals(UNDEFINED) ? getAndroidID() : serial;
    }

    /**
     * The name the shop knows the app by: the last part of its package name.
     */
    public String getAppSubName() {
        String packageName = context.getPackageName();
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    public String getAppFullDisplayName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getLang() {
        return Locale.getDefault().getDisplayLanguage();
    }

    @SuppressWarnings("deprecation")
    public String getVersionNameAndCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return UNDEFINED;
        }
    }

    public String getSubscriptionType() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SUBSCRIPTION_TYPE, SUBSCRIPTION_TYPE_VISIT);
    }

    public boolean isMigrationDone() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_MIGRATION_DONE, false);
    }

    public void setMigrationDone() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_MIGRATION_DONE, true).apply();
    }
}
