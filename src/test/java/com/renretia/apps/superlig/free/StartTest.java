package com.renretia.apps.superlig.free;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void mainStartsWithFiveTabsAndTheStandingsTable() {
        Main main = startMain();
        assertEquals(5, main.getTabWidget().getTabCount());
        TableStandings standings = tab(main, 0);
        waitFor(() -> texts(standings.findViewById(R.id.tlGroups)).contains("Istanbul FC"));
        assertTrue(texts(main.getTabWidget()).contains("Standings"));
    }
}
