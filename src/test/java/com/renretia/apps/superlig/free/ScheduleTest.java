/*
 * Tests the fixtures tab, index 2: round buttons, the round spinner, the fixture dialog, and an
 * empty table when no feed answers. Each ROUND constant is one fixture row as texts flattens it,
 * with "-" for an unplayed score.
 */
package com.renretia.apps.superlig.free;

import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;

import static com.renretia.apps.superlig.free.LiveTest.dialogTitle;
import static org.junit.Assert.assertEquals;

public class ScheduleTest extends AppTestBase {

    static final String ROUND_1 = "Istanbul FC\n2:1\nAnkara SK", ROUND_2 = "Ankara SK\n-\nIzmir Spor",
            ROUND_3 = "Izmir Spor\n-\nIstanbul FC";

    @Test
    public void roundsNavigationWrapsAndFixtureDetails() {
        TableSchedule schedule = tab(startMain(), 2);
        TableLayout table = schedule.findViewById(R.id.maintable);
        waitFor(() -> texts(table).contains(ROUND_2));
        // Starting on round 2, previous goes to 1 then wraps to 3, next wraps to 1 then goes to 2
        // and 3, and current returns to 2; rounds[i] is the round expected after buttons[i].
        int[] buttons = {R.id.btnPrevious, R.id.btnPrevious, R.id.btnNext, R.id.btnNext, R.id.btnNext, R.id.btnCurrent};
        String[] rounds = {ROUND_1, ROUND_3, ROUND_1, ROUND_2, ROUND_3, ROUND_2};
        for (int i = 0; i < buttons.length; i++) {
            schedule.findViewById(buttons[i]).performClick();
            String round = rounds[i];
            waitFor(() -> texts(table).contains(round));
        }
        ((Spinner) schedule.findViewById(R.id.spinner_round)).setSelection(0);
        waitFor(() -> texts(table).contains(ROUND_1));
        table.getChildAt(0).performClick();
        assertEquals("Istanbul FC - Ankara SK", dialogTitle());
    }

    @Test
    public void withoutFixturesOrFeedTheTabStaysEmpty() throws Exception {
        // No server answers on the port, yet the tabs still appear and the refresh bar shows.
        useFeed(null);
        Main main = startMain();
        TableSchedule schedule = tab(main, 2);
        waitFor(() -> main.findViewById(R.id.llRefresh).isShown());
        assertEquals(0, ((TableLayout) schedule.findViewById(R.id.maintable)).getChildCount());
    }
}
