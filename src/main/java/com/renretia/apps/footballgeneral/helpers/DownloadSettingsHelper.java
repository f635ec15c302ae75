/*
 * Schedules a waiting-too-long call and fetches the settings JSON on a worker thread, caching it.
 * It then posts back to the main thread to cancel that call, start ads unless Globals.IsPro is
 * set, and reread the settings through Globals. From there it either shows a non-cancelable
 * too-old dialog or adds the tabs. onLoaded follows either branch, but is skipped if the
 * main-thread block throws.
 */
package com.renretia.apps.footballgeneral.helpers;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.renretia.apps.footballgeneral.Downloader;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.R;
import com.renretia.apps.footballgeneral.TeamSpinnerAdapter;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;
import com.google.android.gms.ads.MobileAds;

/**
 * Loads the online settings in the background (from the feed, else from their cache), then adds
 * the five tabs in the order of the arguments and reports to the listener.
 */
public class DownloadSettingsHelper {

    public static final long WAITING_TOO_LONG_MS = 5000;

    public void load(final TabActivity activity, Class<?> standings, Class<?> live, Class<?> schedule,
                     Class<?> topscorer, Class<?> team, TeamSpinnerAdapter teamSpinnerAdapter,
                     final TabHost.OnTabChangeListener onTabChangeListener,
                     AdapterView.OnItemSelectedListener onItemSelectedListener,
                     final DownloadSettingsHelperListener listener) {

        // Both the timer and the result block run on the main looper, the only thread that may
        // touch the tab host and dialogs.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable tooLong = listener::waitingTooLongTime;
        handler.postDelayed(tooLong, WAITING_TOO_LONG_MS);

        // Paired by index with labels, from tabs[0] with R.string.tab_standings to tabs[4] with
        // R.string.tab_team, so both arrays must keep the same order.
        final Class<?>[] tabs = {standings, live, schedule, topscorer, team};
        final int[] labels = {R.string.tab_standings, R.string.tab_live, R.string.tab_schedule,
                R.string.tab_topscorer, R.string.tab_team};

        new Thread(() -> {
            try {
                String value = new Downloader().getFromSpecificHandler(activity, "SettingsHandler", "",
                        "settings", "");
                // Only an answer starting with a JSON object brace overwrites the cache; any other
                // answer or an exception leaves the cache file as it was.
                if (value.startsWith("{"))
                    new Downloader().writeToCacheFile(activity, SettingsOnline.CACHE_FILE, value);
            } catch (Exception e) {
                Globals.log(e);
            }
            handler.post(() -> {
                // If the timer already fired this does nothing, so the listener can receive both
                // waitingTooLongTime and onLoaded.
                handler.removeCallbacks(tooLong);
                try {
                    if (!Globals.IsPro)
                        MobileAds.initialize(activity, () -> Globals.MobileAdsInitialized = true);

                    Globals.resetSettingsOnline();
                    SettingsOnline settings = Globals.getSettingsOnline(activity);
                    if (settings != null && settings.appTooOld()) {
                        new AlertDialog.Builder(activity).setMessage(R.string.app_too_old).setCancelable(false).show();
                    } else {
                        TabHost tabHost = activity.getTabHost();
                        for (int i = 0; i < tabs.length; i++) {
                            tabHost.addTab(tabHost.newTabSpec(tabs[i].getSimpleName())
                                    .setIndicator(activity.getString(labels[i]))
                                    .setContent(new Intent(activity, tabs[i])));
                        }
                        // Set only after the tabs are added, so adding them does not call the
                        // listener.
                        tabHost.setOnTabChangedListener(onTabChangeListener);
                    }
                    listener.onLoaded();
                } catch (Exception e) {
                    Globals.log(e);
                }
            });
        }).start();
    }
}
