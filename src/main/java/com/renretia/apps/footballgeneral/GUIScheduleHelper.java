/*
 * Builds the round spinner for a season's fixtures, where item i stands for round i + 1.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.renretia.apps.footballgeneral.contracts.Schedule;

import java.util.ArrayList;

public class GUIScheduleHelper {

    /** One item a round, from 1 to the highest round in the list. */
    public static void fillSpinnerRound(Activity activity, Spinner spinner, ArrayList<Schedule> list) {
        // The highest round sets the count, so rounds up to 34 give 34 items even if some round
        // has no fixture; an empty list gives an empty spinner.
        int rounds = 0;
        for (Schedule fixture : list)
            rounds = Math.max(rounds, fixture.getRoundAsInt());
        ArrayList<String> items = new ArrayList<>();
        for (int round = 1; round <= rounds; round++)
            items.add(activity.getString(R.string.round, round));
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, items));
    }
}
