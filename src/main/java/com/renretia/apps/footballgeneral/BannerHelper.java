package com.renretia.apps.footballgeneral;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Shows no banner for pro users, and asks at most once until mainOnDestroy clears
 * SetupBannerCalled.
 */
public class BannerHelper {

    /** Asks once for a banner with the high-fill unit, then, when that fails, the high-eCPM one. */
    public static void setupBannersWithSandwich(Activity activity) {
        if (Globals.IsPro || Globals.SetupBannerCalled)
            return;
        // Set before the load starts, so a second call made while the first load runs returns
        // early.
        Globals.SetupBannerCalled = true;
        MobileAds.load(activity, Globals.AdMobBannerHighFillID,
                () -> MobileAds.load(activity, Globals.AdMobBannerHighEcpmID, () -> {
                }));
    }
}
