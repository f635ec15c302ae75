/*
 * Two tests on the team tab. The first covers the spinner's three teams: each choice fetches its
 * own team page, stores its id as TEAM_ID in SPINNER_SELECTED_TEAM and shows that team at the top
 * of the list. It also checks that the empty page for the third team is fetched again on
 * pull-to-refresh. The second test checks that a start opens straight on a stored team.
 */
package com.renretia.apps.superlig.free;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.renretia.apps.superlig.free.StandingsTest.pullToRefresh;
import static com.renretia.apps.superlig.free.StandingsTest.requestsFor;
import static org.junit.Assert.assertEquals;

public class TeamTest extends AppTestBase {

    @Test
    public void theSpinnerListsTheTeamsAndAChoiceIsStoredAndShown() {
        Main main = startMain();
        TableTeam team = tab(main, 4);
        Spinner spinner = team.findViewById(R.id.spinner_teams);
        ListView page = team.findViewById(R.id.lvTeam);
        // With nothing stored, the tab opens on team id 1 and fetches it once.
        waitFor(() -> requestsFor("p=5&tid=1") == 1 && "Istanbul FC".equals(page.getItemAtPosition(0)));
        assertEquals(3, spinner.getCount());

        spinner.setSelection(1);
        waitFor(() -> requestsFor("p=5&tid=2") == 1 && "Ankara SK".equals(page.getItemAtPosition(0)));
        // Choosing spinner position 1 stores the team id "2", not the position.
        assertEquals("2", main.getSharedPreferences("SPINNER_SELECTED_TEAM", 0).getString("TEAM_ID", ""));

        spinner.setSelection(2);
        // Team 3 yields no rows, yet the refresh must still reach the feed, raising its request
        // count to 2.
        waitFor(() -> requestsFor("p=5&tid=3") == 1 && page.getCount() == 0);
        pullToRefresh(team);
        waitFor(() -> requestsFor("p=5&tid=3") == 2);
    }

    @Test
    public void theTabOpensOnTheStoredTeam() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SPINNER_SELECTED_TEAM", 0).edit()
                .putString("TEAM_ID", "2").commit();
        TableTeam team = tab(startMain(), 4);
        waitFor(() -> "Ankara SK".equals(((ListView) team.findViewById(R.id.lvTeam)).getItemAtPosition(0)));
        // No request for team 1 proves that the stored team replaced the default rather than being
        // loaded after it.
        assertEquals(0, requestsFor("p=5&tid=1"));
    }
}
