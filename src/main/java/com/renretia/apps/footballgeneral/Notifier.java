/*
 * Talks to the push server and shows notifications. registerPush stores the token in default
 * preferences, where token reads it back for later calls. sentToWanida sends the notification
 * switch, favourite teams and followed matches. Every request goes through send, which runs one
 * GET on a background thread and only logs failures, so callers never block or see errors.
 * tournamentPrefix keeps the last prefix given to registerPush.
 */
package com.renretia.apps.footballgeneral;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.renretia.apps.superlig.free.Preferences;

/**
 * Push notifications: registers this device's token with the push server (the feed's PushHandler),
 * sends it the notification settings, and shows the messages that arrive.
 */
public class Notifier {

    static final String CHANNEL = "matches";
    static String tournamentPrefix = "";
    /**
     * Counts up across messages, so each notification gets a new id and none replaces an earlier
     * one; the first id is 1.
     */
    private static int notificationId;

    /** Registers the token that the messaging service gave last, if it gave one. */
    public static void registerPush(Context context, String prefix) {
        tournamentPrefix = prefix;
        String token = token(context);
        // With no stored token nothing is sent; the three-argument form must run first to store
        // one.
        if (!token.equals(""))
            registerPush(context, prefix, token);
    }

    public static void registerPush(Context context, String prefix, String token) {
        // Saving the token first lets the one-argument registerPush and sentToWanida reuse it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("push_token", token).apply();
        tournamentPrefix = prefix;
        send(context, "register", "&prefix=" + prefix + "&token=" + Downloader.encode(token)
                + "&lineup=" + flag(Globals.HasSettingForPushLineup) + "&cup=" + flag(Globals.UseCup)
                + "&euro=" + flag(Globals.UseEuro) + "&int=" + flag(Globals.UseInternational));
    }

    /** Sends whether notifications are on, the favourite teams and the followed matches. */
    public static void sentToWanida(Context context, String prefix) {
        String matches;
        // NotificationFavorites changes this set under the same lock, so the join iterates it
        // while holding the lock.
        synchronized (NotificationFavorites.followedMatches) {
            matches = String.join(",", NotificationFavorites.followedMatches);
        }
        // Ids are joined with commas, so teams 12 and 40 give "&teams=12,40", in the sets'
        // iteration order.
        send(context, "settings", "&prefix=" + prefix + "&token=" + Downloader.encode(token(context))
                + "&on=" + flag(notificationsOn(context))
                + "&teams=" + String.join(",", NotificationFavorites.getFavoriteTeamsFromSettings(context).keySet())
                + "&matches=" + matches);
    }

    /** Shows a message, when notifications are on; tapping it opens activity with FROM_NOTIFICATION. */
    public static void receiveMessageNew(Context context, Class<?> activity, String title, String message) {
        if (!notificationsOn(context))
            return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8 and later need a channel for a notification to show, so the channel is created
        // before building; older versions use the builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, activity).putExtra("FROM_NOTIFICATION", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with an equal intent each time means one shared PendingIntent, refreshed
        // by FLAG_UPDATE_CURRENT; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(++notificationId, builder.setSmallIcon(R.drawable.ic_soccer_ball).setContentTitle(title)
                .setContentText(message).setContentIntent(pendingIntent).setAutoCancel(true).build());
    }

    static boolean notificationsOn(Context context) {
        return new Preferences().getBooleanPreference(context, "notifications", true);
    }

    private static String token(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("push_token", "");
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    static void send(final Context context, final String packageId, final String extras) {
        // Android forbids network calls on the main thread, hence the new thread; the answer is
        // dropped.
        new Thread(() -> {
            try {
                new Downloader().getFromSpecificHandler(context, "PushHandler", "", packageId, extras);
            } catch (Exception e) {
                Globals.log(e);
            }
        }).start();
    }
}
