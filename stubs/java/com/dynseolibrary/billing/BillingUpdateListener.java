/*
 * Stand-in for the platform library (com.dynseolibrary), which cannot be had: what the billing
 * manager reports to its host.
 */
package com.dynseolibrary.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingUpdateListener {
    void onBillingClientSetupFinished();
    void onQueryPurchasesSuccess();
    void onPurchasesUpdated(List<Purchase> purchases);
    void onConsumeFinished(String token, int result);
}
