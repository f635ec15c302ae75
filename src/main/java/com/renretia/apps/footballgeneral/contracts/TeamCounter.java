package com.renretia.apps.footballgeneral.contracts;

/** One team of the cards and penalties lists. */
public class TeamCounter {

    /**
     * count is a String, so it must be parsed before it is compared as a number.
     */
    public String teamId, team, count;
}
