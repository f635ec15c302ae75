/*
 * Shows the preferences from R.xml.preferences, fills the favourite-teams choice from the online
 * settings, and reports back through its result code.
 */
package com.renretia.apps.footballgeneral;

import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceActivity;

import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

/** The settings screen: theme, notifications, favourite teams and remove-ads (result 876). */
public class SettingsActivity extends PreferenceActivity {

    public static final int RESULT_REMOVE_ADS = 876;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // OK is the default result, so leaving with Back reports RESULT_OK; only the remove-ads
        // item changes it.
        setResult(RESULT_OK);

        SettingsOnline settings = Globals.getSettingsOnline(this);
        if (settings != null) {
            // The arrays run in parallel, so entry i shows a team's name and stores its team_id;
            // without cached settings the entries from the XML stay.
            String[] names = new String[settings.teams.size()], ids = new String[settings.teams.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = settings.teams.get(i).name;
                ids[i] = settings.teams.get(i).team_id;
            }
            MultiSelectListPreference favorites = (MultiSelectListPreference) findPreference("favorite_teams");
            favorites.setEntries(names);
            favorites.setEntryValues(ids);
        }

        // Tapping remove-ads ends the screen at once with result 876 for the caller to act on.
        findPreference(InAppPurchaseHelper.REMOVE_ADS).setOnPreferenceClickListener(preference -> {
            setResult(RESULT_REMOVE_ADS);
            finish();
            return true;
        });
    }
}
