package com.renretia.apps.footballgeneral.helpers;

/**
 * Both calls arrive on the main thread. waitingTooLongTime may still be followed by onLoaded.
 */
public interface DownloadSettingsHelperListener {

    /** The settings download is still running after WAITING_TOO_LONG_MS. */
    void waitingTooLongTime();

    /** The settings are loaded, from the feed or the cache, and the tabs are added. */
    void onLoaded();
}
