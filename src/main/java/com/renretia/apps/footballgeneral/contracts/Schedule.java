package com.renretia.apps.footballgeneral.contracts;

/** One fixture; round as the feed gives it, score empty until played. */
public class Schedule {

    public String id, round, home, homeId, away, awayId, date, time, score;

    public int getRoundAsInt() {
        try {
            // trim accepts a padded round such as " 3 ". A null or non-numeric round gives 0.
            return Integer.parseInt(round.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
