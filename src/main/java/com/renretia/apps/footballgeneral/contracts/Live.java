package com.renretia.apps.footballgeneral.contracts;

/** One match of the live list; state is "live", "ended" or "" before kick-off. */
public class Live {

    public String id, home, homeId, away, awayId, score, time, state;

    public boolean isLive() {
        // The constant comes first, so a null state counts as not live.
        return "live".equals(state);
    }
}
