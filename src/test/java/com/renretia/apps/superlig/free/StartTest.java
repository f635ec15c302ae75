/*
 * Starts Main through the shared base class and checks its five tab labels and the standings
 * loaded from the feed. A second test checks that a later start shows the same standings once the
 * feed is switched off. A third checks the state Main is left in when the feed serves broken
 * settings. useFeed changes what the feed serves before the next start.
 */
package com.renretia.apps.superlig.free;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void mainStartsWithFiveTabsAndTheStandingsTable() {
        Main main = startMain();
        // texts ends each text with a newline, in view order, so the labels must appear in exactly
        // this order.
        assertEquals("Standings\nLive\nFixtures\nStats\nTeam\n", texts(main.getTabWidget()).toString());
        TableStandings standings = tab(main, 0);
        waitFor(() -> texts(standings.findViewById(R.id.tlGroups)).contains("Istanbul FC"));
    }

    @Test
    public void withoutTheFeedASecondMainStartsFromTheCache() throws Exception {
        TableStandings first = tab(startMain(), 0);
        waitFor(() -> texts(first.findViewById(R.id.tlGroups)).contains("Istanbul FC"));
        // With the feed gone, the second start can only show "Istanbul FC" from what the first
        // start stored.
        useFeed(null);

        TableStandings second = tab(startMain(), 0);
        waitFor(() -> texts(second.findViewById(R.id.tlGroups)).contains("Istanbul FC"));
    }

    @Test
    public void tooOldSettingsShowNoTabsOfferExitOnlyAndIgnoreNotifications() throws Exception {
        useFeed("feed-broken");
        // The launch carries notification extras, including an ad URL, so the test can prove that
        // Main opens no other screen while its settings are broken.
        Intent launch = new Intent().putExtra("FROM_NOTIFICATION", true).putExtra("URL_OWNAD", "https://example.org/");
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // The alert dialog shows that Main has handled the broken settings, so the checks after it
        // see the final state.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(0, main.getTabWidget().getTabCount());
        assertNull(shadowOf(main).getNextStartedActivity());
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // Only the exit item is offered.
        assertEquals(1, menu.size());
        assertNotNull(menu.findItem(R.id.menu_main_exit));
    }
}
