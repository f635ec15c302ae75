/*
 * Walks the stats tab in a single test. A tap on the second row fetches data and shows no popup,
 * while a tap on the first row opens a popup titled with the player. Each category button is
 * checked for its fetch and its first row, then pressing buttons again must redraw without a
 * second request. Last, a row under the yellow list opens a team popup. requestsFor counts the
 * feed requests for a query, so its counts tell a fetch from a cached redraw.
 */
package com.renretia.apps.superlig.free;

import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.renretia.apps.superlig.free.LiveTest.dialogTitle;
import static com.renretia.apps.superlig.free.StandingsTest.requestsFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StatsTest extends AppTestBase {

    @Test
    public void listsFetchOnFirstTapThenRedrawFromCacheAndRowsOpenPopups() {
        TableTopscorer stats = tab(startMain(), 3);
        LinearLayout table = stats.findViewById(R.id.maintable);
        // The joined texts of the first row are the player, the team and the count of 12.
        waitFor(() -> texts(table).startsWith("Ali Kaya\nIstanbul FC\n12"));

        table.getChildAt(1).performClick();
        // Tapping the second row sends one request with idp=11, and the wait ends once that row's
        // progress bar is hidden; no dialog may follow.
        waitFor(() -> requestsFor("p=7&idp=11") == 1 && !table.getChildAt(1).findViewById(R.id.tablerow_topscorer_progress_bar).isShown());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        table.getChildAt(0).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Ali Kaya", dialogTitle());

        // The three arrays run in step: button i sends package packages[i] with gt=1, and the
        // table must then start with first[i]. The btnAssist list starts with a player row, and
        // the other four start with team rows.
        int[] buttons = {R.id.btnAssist, R.id.btnYellow, R.id.btnRed, R.id.btnPenalty, R.id.btnMissedPenalty};
        String[] packages = {"500", "14", "15", "16", "17"};
        String[] first = {"Emre Sahin\nIstanbul FC\n7", "Istanbul FC\n14", "Istanbul FC\n15", "Istanbul FC\n16", "Istanbul FC\n17"};
        for (int i = 0; i < buttons.length; i++) {
            stats.findViewById(buttons[i]).performClick();
            String request = "p=" + packages[i] + "&gt=1", row = first[i];
            waitFor(() -> requestsFor(request) == 1 && texts(table).startsWith(row));
        }
        // A pressed button's left padding becomes PageMargin; this is checked for Yellow and for
        // Goal.
        int pad20 = stats.getResources().getDimensionPixelSize(R.dimen.PageMargin);
        stats.findViewById(R.id.btnYellow).performClick();
        assertEquals(pad20, stats.findViewById(R.id.btnYellow).getPaddingLeft());
        stats.findViewById(R.id.btnGoal).performClick();
        assertEquals(pad20, stats.findViewById(R.id.btnGoal).getPaddingLeft());
        waitFor(() -> texts(table).startsWith("Ali Kaya"));
        // One request each shows that pressing Yellow and Goal again was served without going back
        // to the feed.
        assertEquals(1, requestsFor("p=14&gt=1"));
        assertEquals(1, requestsFor("p=4&gt=1"));

        stats.findViewById(R.id.btnYellow).performClick();
        table.getChildAt(0).performClick();
        // Under the yellow list a row is a team, so tapping it requests that team's events 14 and
        // 15 (the yellow and red package ids above) and titles the popup with the team name.
        waitFor(() -> requestsFor("p=23&idt=1&evt=14,15") == 1 && dialogTitle().equals("Istanbul FC"));
    }
}
