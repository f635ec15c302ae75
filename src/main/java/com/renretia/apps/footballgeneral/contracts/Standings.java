package com.renretia.apps.footballgeneral.contracts;

/**
 * One row of a league table, with the feed's one-letter fields: a position, b team name,
 * c played, d won, e drawn, f team id, g lost, h goals ("for:against"), i goal difference,
 * j points.
 */
public class Standings {

    public String a, b, c, d, e, f, g, h, i, j;

    /**
     * The team id is stored in f, while b holds the name that is shown.
     */
    public String getTeamId() {
        return f;
    }
}
