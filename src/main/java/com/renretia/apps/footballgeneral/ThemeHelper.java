package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.preference.PreferenceManager;

/** Applies the light or dark theme that the settings screen stores under "theme". */
public class ThemeHelper {

    /**
     * This is static, so it lasts for the whole process and is shared by every activity. It stays
     * null until the first call.
     */
    private static String appliedTheme;

    /** Returns true when the theme differs from the one applied before, so a restart shows it. */
    public static boolean setThemeOnActivity(Activity activity) {
        String theme = PreferenceManager.getDefaultSharedPreferences(activity).getString("theme", "light");
        activity.setTheme(theme.equals("dark") ? R.style.AppTheme_Dark : R.style.AppTheme_Light);
        // The first call never reports a change, because no theme was applied before it.
        boolean changed = appliedTheme != null && !appliedTheme.equals(theme);
        appliedTheme = theme;
        return changed;
    }
}
