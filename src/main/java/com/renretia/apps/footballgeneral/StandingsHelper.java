package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.app.AlertDialog;

import com.renretia.apps.footballgeneral.contracts.Standings;

public class StandingsHelper {

    /** A dialog with the figures of one standings row, titled by its team. */
    public static void showStandingsPopupBS(Activity activity, Standings standings) {
        // The message takes a, c, d, e, g, h, i and j in the resource's placeholder order. b goes
        // to the title and f, the team id, is not shown.
        new AlertDialog.Builder(activity).setTitle(standings.b)
                .setMessage(activity.getString(R.string.standings_popup, standings.a, standings.c, standings.d,
                        standings.e, standings.g, standings.h, standings.i, standings.j))
                .show();
    }
}
