/*
 * Tests the standings tab, index 0: the blitz toggle between the p=2002 and p=2003 tables, pull to
 * refresh, the row dialog and the legend, and keeping the table on a broken answer. A last test
 * checks ScoreboardArrayList's lookup by team id. requestsFor is shared with the other test
 * classes to count feed queries containing a given run of parameters.
 */
package com.renretia.apps.superlig.free;

import android.view.View;
import android.widget.TableLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renretia.apps.footballgeneral.contracts.Standings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import feed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StandingsTest extends AppTestBase {

    static void pullToRefresh(android.app.Activity tab) {
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    static long requestsFor(String query) {
        // Appending "&" to both sides ends each match on a parameter boundary: "p=3&gt=1" matches
        // a query ending in "p=3&gt=1" but not one with "p=3&gt=10".
        return FeedServer.requests.stream().filter(q -> (q + "&").contains(query + "&")).count();
    }

    @Test
    public void blitzToggleRefreshRowPopupAndLegend() {
        Main main = startMain();
        TableStandings standings = tab(main, 0);
        TableLayout table = standings.findViewById(R.id.tlGroups);
        waitFor(() -> texts(table).contains("23"));

        standings.findViewById(R.id.llBlitz).performClick();
        // The blitz wait also needs "23" gone, so the regular table is replaced rather than added
        // to.
        waitFor(() -> requestsFor("p=2003&gt=1") == 1 && texts(table).contains("20\n") && !texts(table).contains("23"));
        standings.findViewById(R.id.llBlitz).performClick();
        waitFor(() -> requestsFor("p=2002&gt=1") == 2 && texts(table).contains("23"));
        pullToRefresh(standings);
        waitFor(() -> requestsFor("p=2002&gt=1") == 3);

        table.getChildAt(2).performClick();
        assertEquals("Ankara SK", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        View legend = standings.findViewById(R.id.tlStandingInfoExplain);
        assertEquals(View.GONE, legend.getVisibility());
        standings.onClickStandingsExpand(null);
        assertTrue(legend.isShown() && texts(legend).contains("goal difference"));
    }

    @Test
    public void anAnswerThatIsNotAnArrayKeepsTheTable() throws Exception {
        Main main = startMain();
        TableStandings standings = tab(main, 0);
        waitFor(() -> texts(standings.findViewById(R.id.tlGroups)).contains("Istanbul FC"));
        useFeed("feed-broken");
        pullToRefresh(standings);
        waitFor(() -> main.findViewById(R.id.llRefresh).getVisibility() == View.VISIBLE && requestsFor("p=2002&gt=1") == 2);
        assertTrue(texts(standings.findViewById(R.id.tlGroups)).contains("Istanbul FC"));
    }

    @Test
    public void getFromTeamIdGivesTheFirstMatchOrNull() {
        ScoreboardArrayList list = new ScoreboardArrayList();
        // Ids 1, 2, 2: the lookup must return the very row at index 1, the first with id 2, and
        // null for an id not present.
        for (String id : new String[]{"1", "2", "2"}) {
            Standings row = new Standings();
            row.f = id;
            list.add(row);
        }
        assertSame(list.get(1), list.getFromTeamId("2"));
        assertNull(list.getFromTeamId("9"));
    }
}
