package com.renretia.apps.footballgeneral.contracts;

/** One player of the goals or assists list. */
public class Topscorer {

    /**
     * count is a String, so it must be parsed before it is compared as a number.
     */
    public String playerId, player, teamId, team, count;
}
