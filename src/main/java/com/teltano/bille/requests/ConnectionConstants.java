/*
 * Builds shop server URLs by appending a request name and query parameters from the shared
 * AppManager to SHOP_URL, and logs each one. It also names the JSON fields and error values read
 * from responses. The two check-validity builders differ in whether they send a code or a
 * deprecated serial number.
 */
package com.teltano.bille.requests;

import android.util.Log;

import com.dynseolibrary.platform.AppManager;

public class ConnectionConstants extends com.dynseolibrary.platform.server.ConnectionConstants {

    public static final String TAG = "ConnectionConstants";

    // ==== response json parameters ====
    public static final String JSON_PARAM_STATUS = "status";
    public static final String JSON_PARAM_STATUS_KO = "KO";
    public static final String JSON_PARAM_STATUS_OK = "OK";
    public static final String JSON_PARAM_SUBSCRIPTION_TYPE = "subscriptionType";
    /**
     * RequestTask compares the error field against these two values to choose error codes 13 and
     * 14.
     */
    public static final String JSON_PARAM_ERROR_ALREADY_USED_CODE = "alreadyUsedCode";
    public static final String JSON_PARAM_ERROR_INVALID_CODE = "invalidCode";

    // ==== Json request values ====
    private static String VAL_CHECK_APP_VALIDITY = "checkCodeOrAppValidity";
    private static String VAL_UPDATE_IN_APP_ITEM = "updateInAppItem";

    // ==== Check app validity ====
    public static String buildUrlCheckAppValidity(String inAppValidationCode) {
        // Parameters are concatenated without URL encoding; cutting the log at the last "&code="
        // relies on that parameter coming last.
        String url = SHOP_URL + VAL_CHECK_APP_VALIDITY
                + "&app=" + AppManager.getAppManager().getAppSubName()
                + "&serialNumber=" + AppManager.getAppManager().getAndroidID()
                + "&code=" + inAppValidationCode;
        // The validation code is kept out of the log
        Log.i(TAG, "BuildUrl : " + url.substring(0, url.lastIndexOf("&code=")));
        return url;
    }

    public static String buildUrlCheckAppValidity() {
        String url = SHOP_URL + VAL_CHECK_APP_VALIDITY
                + "&app=" + AppManager.getAppManager().getAppSubName()
                + "&serialNumber=" + AppManager.getAppManager().getAndroidID();

        // Also send the deprecated serial number when one is known
        String snAndId = AppManager.getAppManager().getSerialNumberOrAndroidId();
        // Skips null and the "undefined" placeholder, so the parameter is added only when a value
        // is present.
        if (snAndId != null && !snAndId.equals("undefined")) {
            url += "&serialNumberDeprecated=" + snAndId;
        }
        Log.i(TAG, "BuildUrl : " + url);
        return url;
    }

    // ==== Update in app item ====
    public static String buildUrlUpdateInAppItem() {
        // Reports the current subscription type from AppManager to the server.
        String url = SHOP_URL + VAL_UPDATE_IN_APP_ITEM
                + "&app=" + AppManager.getAppManager().getAppSubName()
                + "&serialNumber=" + AppManager.getAppManager().getAndroidID()
                + "&subscriptionType=" + AppManager.getAppManager().getSubscriptionType();
        Log.i(TAG, "BuildUrl : " + url);
        return url;
    }
}
