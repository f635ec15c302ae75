package com.renretia.apps.footballgeneral;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

/** The remove-ads purchase. */
public class InAppPurchaseHelper {

    public static final String REMOVE_ADS = "remove_ads";

    public InAppPurchaseHelper(Activity activity) {
    }

    /** Asks the store whether remove-ads is owned; when it is, the app is pro and shows no more ads. */
    public void validateAndRemoveAds(Activity activity) {
        // This only ever sets IsPro to true. When the item is not owned, an earlier value stays.
        if (BillingClient.isOwned(REMOVE_ADS))
            Globals.IsPro = true;
    }
}
