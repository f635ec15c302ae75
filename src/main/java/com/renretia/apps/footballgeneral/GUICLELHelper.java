package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/** The live page's competition buttons and the European competitions' round spinner. */
public class GUICLELHelper {

    /**
     * Indexed by competition - 1: 1 gives rounds_cl and 3 gives rounds_uecl. Any value outside 1
     * to 3 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ROUNDS = {R.array.rounds_cl, R.array.rounds_el, R.array.rounds_uecl};

    /** Wires the buttons tagged 0-4 in cupNavigation to the listener and marks the page's one. */
    public static void onClickActionOnLivePage(Activity activity, int pageIndex, View.OnClickListener listener) {
        // The buttons sit in the first child of cupNavigation, not directly in it.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.cupNavigation)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView button = (TextView) buttons.getChildAt(i);
            button.setOnClickListener(listener);
            // Tags are strings, so pageIndex is compared as text, e.g. 2 matches the tag "2".
            markSelected(activity, button, button.getTag().equals(String.valueOf(pageIndex)));
        }
    }

    static void markSelected(Activity activity, TextView button, boolean selected) {
        button.setBackgroundResource(selected ? R.drawable.rounded_accent : R.drawable.rounded_accent_dark);
        button.setTextColor(GUIGeneralHelper.getColorFromAttr(activity,
                selected ? R.attr.font_color_on_dark : R.attr.myColorAccent));
    }

    /** The rounds of competition 1 (CL), 2 (EL) or 3 (UECL). */
    public static void fillSpinnerCLEL(Activity activity, Spinner spinner, int competition, boolean liveView) {
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item,
                activity.getResources().getStringArray(ROUNDS[competition - 1])));
    }

    /** The query extras that ask the feed for the selected round of the competition. */
    public static String getExtrasForDownload(Spinner spinner, int competition) {
        // Spinner positions count from 0 and rounds from 1, so position 2 gives "&round=3". With
        // no selection (-1) it gives round 0.
        return "&comp=" + competition + "&round=" + (spinner.getSelectedItemPosition() + 1);
    }
}
