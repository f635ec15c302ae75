package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The team tab's spinner adapter over the teams of the online settings. */
public class TeamSpinnerAdapter extends ArrayAdapter<TeamSpinnerItem> {

    public TeamSpinnerAdapter(Context context, List<TeamSpinnerItem> teams) {
        super(context, android.R.layout.simple_spinner_item, teams);
        // The open list uses the platform dropdown row, and the closed spinner keeps
        // simple_spinner_item.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
