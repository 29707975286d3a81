/*
 * Stand-in for the platform library's billing (com.dynseolibrary, over Google Play Billing), which
 * cannot be had. There is no store here: it always answers unpaid, so nothing is ever bought or
 * restored.
 */
package com.dynseolibrary.billing;

import android.app.Activity;

public class BillingManager {

    private BillingManager() {
    }

    public static BillingManager getBillingManager(Activity activity, BillingUpdateListener listener) {
        BillingManager billingManager = new BillingManager();
        listener.onBillingClientSetupFinished();
        return billingManager;
    }

    /**
     * Whether the store knows a purchase of this app: never here.
     */
    public boolean checkPurchase() {
        return false;
    }

    /**
     * The store is not there: nothing is bought and the listener hears nothing.
     */
    public void purchase(String sku) {
    }
}
