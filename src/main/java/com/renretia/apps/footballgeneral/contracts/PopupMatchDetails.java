package com.renretia.apps.footballgeneral.contracts;

import android.content.Context;

/** What the match details dialog shows of a live match or a fixture. */
public class PopupMatchDetails {

    public final String home, away, score, time;

    public PopupMatchDetails(Context context, int packageId, Live item, String cacheFile) {
        // A live match gets a minute mark, so time "67" shows as "67'". Other states keep the time
        // as given.
        this(item.home, item.away, item.score, item.isLive() ? item.time + "'" : item.time);
    }

    public PopupMatchDetails(Context context, int packageId, Schedule item, String cacheFile) {
        // A fixture shows its date and time joined by one space, e.g. "12.05 19:00".
        this(item.home, item.away, item.score, item.date + " " + item.time);
    }

    private PopupMatchDetails(String home, String away, String score, String time) {
        this.home = home;
        this.away = away;
        this.score = scoreText(score);
        this.time = time;
    }

    /** The score as shown, "-" before the match is played. */
    public static String scoreText(String score) {
        // A null score and an empty score both show as "-".
        return score == null || score.equals("") ? "-" : score;
    }
}
