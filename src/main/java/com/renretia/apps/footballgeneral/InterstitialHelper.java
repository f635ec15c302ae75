package com.renretia.apps.footballgeneral;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

public class InterstitialHelper {

    /** Asks for an interstitial, unless the app is pro or the ads are not ready. */
    public static void callFullScreenAd(Activity activity) {
        // Before the ads are initialised, nothing is requested and no later retry follows.
        if (!Globals.IsPro && Globals.MobileAdsInitialized)
            MobileAds.load(activity, Globals.AdMobInterstitialID, () -> {
            });
    }
}
