// Stand-in for the Play Billing library's PurchasesUpdatedListener, which is not served here.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
