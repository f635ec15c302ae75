package com.renretia.apps.footballgeneral.contracts;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renretia.apps.footballgeneral.TeamSpinnerItem;

import java.util.ArrayList;

/** The feed's settings for the app, cached in CACHE_FILE for offline starts. */
public class SettingsOnline {

    public static final String CACHE_FILE = "settingsOnline";

    public int minVersionCode;
    public int currentRoundCL, currentRoundEL, currentRoundUECL;
    public ArrayList<TeamSpinnerItem> teams = new ArrayList<>();

    /**
     * Being transient keeps it out of serialised settings. It stays 0 until setAppVersion runs.
     */
    private transient int appVersion;

    public void setAppVersion(Context context) {
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With 0 here, any minVersionCode above 0 marks the app as too old.
            appVersion = 0;
        }
    }

    /** True when the feed asks for a newer version than the installed one. */
    public boolean appTooOld() {
        // Equal codes pass: a minVersionCode of 12 with 12 installed is not too old.
        return minVersionCode > appVersion;
    }

    public int getCurrentRoundCL(Context context) {
        return currentRoundCL;
    }

    public int getCurrentRoundEL(Context context) {
        return currentRoundEL;
    }

    public int getCurrentRoundUECL(Context context) {
        return currentRoundUECL;
    }
}
