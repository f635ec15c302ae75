/*
 * Reads one boolean setting from the application's default shared preferences store on each call.
 */
package com.renretia.apps.superlig.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    public boolean getBooleanPreference(Context appContext, String prefKey, boolean defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        // Returns defaultValue when prefKey has no stored entry.
        return sharedPreferences.getBoolean(prefKey, defaultValue);
    }

}
