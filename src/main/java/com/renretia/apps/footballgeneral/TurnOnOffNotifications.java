package com.renretia.apps.footballgeneral;

import android.app.Activity;

public class TurnOnOffNotifications {

    /** Tells the push server whether notifications stay on, per the setting, and closes the app. */
    public static void onAppStop(Activity activity) {
        // Reports with the tournament prefix, then closes the activity.
        Notifier.sentToWanida(activity, Notifier.tournamentPrefix);
        activity.finish();
    }
}
