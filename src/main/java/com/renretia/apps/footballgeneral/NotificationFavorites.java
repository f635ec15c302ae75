package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.contracts.Live;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The followed matches, whose events are notified, kept in preferences across starts, and the
 * favourite teams that the settings screen stores under "favorite_teams".
 */
public class NotificationFavorites {

    static final String FOLLOWED_MATCHES = "followed_matches";
    static final String SCHEDULE_CACHE = "schedule";

    /**
     * Shared with Notifier. Every read and write locks on the set itself.
     */
    static final Set<String> followedMatches = new HashSet<>();

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void loadNotificationFavorites(Context context) {
        synchronized (followedMatches) {
            // Replaces what is held in memory instead of merging into it.
            followedMatches.clear();
            // The stored set is copied in, since the set that preferences returns must not be
            // modified.
            followedMatches.addAll(preferences(context).getStringSet(FOLLOWED_MATCHES, new HashSet<>()));
        }
    }

    public static void saveNotificationFavorites(Context context) {
        synchronized (followedMatches) {
            // A new set every time, because handing preferences back the same set instance may not
            // count as a change.
            preferences(context).edit().putStringSet(FOLLOWED_MATCHES, new HashSet<>(followedMatches)).apply();
        }
    }

    public static Map<String, Boolean> getFavoriteTeamsFromSettings(Context context) {
        Map<String, Boolean> teams = new HashMap<>();
        // Only the ids matter, and every value is true, so the map works as a set.
        for (String teamId : preferences(context).getStringSet("favorite_teams", new HashSet<>()))
            teams.put(teamId, true);
        return teams;
    }

    /** Follows the matches in the live cache that a favourite team plays. */
    public static void setFavoritesForNewMatchesBasedOnSettings(Context context, int packageId, String cacheFile) {
        followFavorites(context, cacheFile);
    }

    /** Follows the fixtures of the favourite teams in the schedule cache; save stores them at once. */
    public static void setFavoritesBasedOnSettings(Context context, boolean save) {
        followFavorites(context, SCHEDULE_CACHE);
        // Without save, the followed set changes only in memory until saveNotificationFavorites
        // runs.
        if (save)
            saveNotificationFavorites(context);
    }

    // The live and schedule caches share the fields read here: id, homeId and awayId.
    private static void followFavorites(Context context, String cacheFile) {
        ArrayList<Live> matches = new Gson().fromJson(FileUtilities.readFromCacheFile(context, cacheFile),
                new TypeToken<ArrayList<Live>>() {
                }.getType());
        Map<String, Boolean> favorites = getFavoriteTeamsFromSettings(context);
        synchronized (followedMatches) {
            // This only adds: a match already followed stays followed even after its team stops
            // being a favourite.
            for (Live match : matches) {
                if (favorites.containsKey(match.homeId) || favorites.containsKey(match.awayId))
                    followedMatches.add(match.id);
            }
        }
    }
}
