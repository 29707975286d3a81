/*
 * Stand-in for Google Play Billing (com.android.billingclient), which is not served: a purchase, a
 * type the billing listener passes on.
 */
package com.android.billingclient.api;

public class Purchase {
}
