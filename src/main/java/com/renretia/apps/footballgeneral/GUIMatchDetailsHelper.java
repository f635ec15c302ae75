package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.app.AlertDialog;

import com.renretia.apps.footballgeneral.contracts.PopupMatchDetails;

public class GUIMatchDetailsHelper {

    /** A dialog with the match's teams, score and time or state. */
    public void showMatchDetails(Activity activity, PopupMatchDetails details) {
        // The title reads "Home - Away", and the message puts the score and the time on separate
        // lines.
        new AlertDialog.Builder(activity).setTitle(details.home + " - " + details.away)
                .setMessage(details.score + "\n" + details.time).show();
    }
}
