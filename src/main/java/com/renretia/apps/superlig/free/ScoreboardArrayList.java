/*
 * Holds standings rows and finds one team's row by scanning team ids in order, returning null when
 * none match.
 */
package com.renretia.apps.superlig.free;

import com.renretia.apps.footballgeneral.contracts.Standings;

import java.util.ArrayList;

public class ScoreboardArrayList extends ArrayList<Standings> {

    public Standings getFromTeamId(String teamId) {
        for (int index=0; index < size(); index++) {
            Standings standings = get(index);

            // The first match wins, so if two rows share a team id, the later one is never
            // returned.
            if (standings.getTeamId().equals(teamId)) {
                return standings;
            }
        }

        return null;
    }

}
