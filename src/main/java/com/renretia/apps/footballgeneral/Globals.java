package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

/**
 * State shared by the app's activities and this library: what the app sets at start, the ads
 * and purchase state, and the online settings.
 */
public class Globals {

    public static boolean FromNotification, UseTeamInfoOnStandingsPopup, HasSettingForPushLineup;
    /**
     * Only UseAssist starts true; UseCup, UseEuro and UseInternational start false.
     */
    public static boolean UseCup, UseEuro, UseInternational, UseAssist = true;
    public static boolean MobileAdsInitialized, SetupBannerCalled, SetupNativeAdsCalled, IsPro;
    public static boolean PendingStandingsPullLiga, BackFromRateDialog;
    /**
     * Rounds count from 1.
     */
    public static int CurrentRound = 1;
    public static String Facebook, AdMobBannerHighFillID, AdMobBannerHighEcpmID, AdMobInterstitialID,
            AdMobNativePopupKey, AdMobRvID, AdViewBannerMatchDetailsID;

    /**
     * Kept after the first load until resetSettingsOnline clears it.
     */
    private static SettingsOnline settingsOnline;

    public static void log(Exception e) {
        // String.valueOf turns a null message into "null".
        Log.e("footballgeneral", String.valueOf(e.getMessage()), e);
    }

    /** Makes the next getSettingsOnline read the newly cached settings. */
    public static void resetSettingsOnline() {
        settingsOnline = null;
    }

    /** The settings last loaded from the feed, else from their cache; null when neither has them. */
    public static SettingsOnline getSettingsOnline(Context context) {
        if (settingsOnline == null) {
            String cached = FileUtilities.readFromCacheFile(context, SettingsOnline.CACHE_FILE);
            // A missing or empty cache leaves the field null, so the next call reads the cache
            // again.
            if (!cached.equals("")) {
                settingsOnline = new Gson().fromJson(cached, SettingsOnline.class);
                settingsOnline.setAppVersion(context);
            }
        }
        return settingsOnline;
    }
}
