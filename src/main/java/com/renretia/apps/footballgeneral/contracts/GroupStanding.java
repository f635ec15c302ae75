package com.renretia.apps.footballgeneral.contracts;

import java.util.ArrayList;

/** One group's table; a league is a single group with no name. */
public class GroupStanding {

    public String name;
    /**
     * Starts empty, so a group without rows loops over nothing.
     */
    public ArrayList<Standings> standings = new ArrayList<>();

    public ArrayList<Standings> getStandings() {
        return standings;
    }
}
