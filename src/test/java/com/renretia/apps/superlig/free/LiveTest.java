/*
 * Tests of the live tab, index 1 of Main: the favourite star, the match dialog, the competition
 * buttons with their feed requests, the round spinner and the groups table. Further tests cover a
 * broken groups answer and the myTimer field, which is set only once the tab is resumed. openLive
 * waits for the two match rows of the default feed, and tap presses a top button found by its tag.
 */
package com.renretia.apps.superlig.free;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import static com.renretia.apps.superlig.free.StandingsTest.requestsFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTest extends AppTestBase {

    static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    static TableLive openLive() {
        TableLive live = tab(startMain(), 1);
        // Two rows is the number of live matches in the feed folder, so this wait means the first
        // download has been drawn.
        waitFor(() -> ((TableLayout) live.findViewById(R.id.maintable)).getChildCount() == 2);
        return live;
    }

    static void tap(TableLive live, String topButton) {
        live.findViewById(R.id.cupNavigation).findViewWithTag(topButton).performClick();
    }

    @Test
    public void liveListCompetitionsRoundsGroupsAndDetails() {
        // Team id 1 becomes a favourite, so its row carries the star asserted below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("favorite_teams", Set.of("1")).commit();
        TableLive live = openLive();
        TableLayout table = live.findViewById(R.id.maintable);
        assertTrue(texts(table).contains("★ Istanbul FC"));
        table.getChildAt(0).performClick();
        assertEquals("Istanbul FC - Ankara SK", dialogTitle());

        // Each button must send its own request: p=20 once for button 1, then p=62 with comp 1 or
        // comp 3 and round 2; requestsFor matches whole parameters, so "p=2" would not match
        // "p=20".
        tap(live, "1");
        waitFor(() -> requestsFor("p=20") == 1 && texts(live.findViewById(R.id.maintable)).contains("Izmir Spor\n1:0"));
        tap(live, "2");
        waitFor(() -> requestsFor("p=62&comp=1&round=2") == 1 && texts(live.findViewById(R.id.maintable)).contains("Paris SG"));
        tap(live, "4");
        waitFor(() -> requestsFor("p=62&comp=3&round=2") == 1);
        ((Spinner) live.findViewById(R.id.spinner_clel)).setSelection(0);
        waitFor(() -> requestsFor("p=62&comp=3&round=1") > 0 && texts(live.findViewById(R.id.maintable)).contains("Milano Inter"));

        tap(live, "2");
        live.findViewById(R.id.btnCLELGroups).performClick();
        TableLayout groups = live.findViewById(R.id.tlGroups);
        waitFor(() -> requestsFor("handler=CLHandler&my=CLffdf44Wfgffffee&p=2002&gt=6") == 1 && texts(groups).contains("Group B"));
        groups.getChildAt(2).performClick();
        assertEquals("Madrid Real", dialogTitle());
    }

    @Test
    public void aGroupsAnswerThatIsNotAnArrayClearsTheProgress() throws Exception {
        TableLive live = openLive();
        tap(live, "2");
        // The feed changes only after the tab has loaded, so only the groups request meets the
        // broken answer.
        useFeed("feed-broken");
        live.findViewById(R.id.btnCLELGroups).performClick();
        // The refresh bar belongs to Main, the tab's parent activity, so it is looked up through
        // getParent.
        View refresh = ((View) live.getParent().findViewById(R.id.llRefresh));
        waitFor(() -> requestsFor("CLHandler") == 1 && refresh.getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingBeforeTheFirstDownloadEndsStartsNoTimerUntilTheTabResumes() {
        Main main = startMain();
        main.getTabHost().setCurrentTab(1);
        TableLive live = (TableLive) main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
        main.getTabHost().setCurrentTab(0);
        waitFor(() -> ((TableLayout) live.findViewById(R.id.maintable)).getChildCount() == 2);
        // The download has finished but the tab was left first, so no timer exists until the tab
        // is shown again.
        assertNull(ReflectionHelpers.getField(live, "myTimer"));
        tab(main, 1);
        assertNotNull(ReflectionHelpers.getField(live, "myTimer"));
    }
}
