package com.renretia.apps.footballgeneral;

/** One team of the team tab's spinner, as the online settings list it. */
public class TeamSpinnerItem {

    public String team_id;
    public String name;

    /**
     * ArrayAdapter shows toString, so the spinner lists each team's name.
     */
    @Override
    public String toString() {
        return name;
    }
}
