package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mobile ads SDK, which is not rebuilt: it initialises at once and never fills
 * an ad request. It keeps the ad unit ids that were asked for, in order.
 */
public class MobileAds {

    public static final List<String> requests = new CopyOnWriteArrayList<>();

    public static void initialize(Context context, Runnable onInitialized) {
        new Handler(Looper.getMainLooper()).post(onInitialized);
    }

    /** Asks for an ad of the unit; onFailedToLoad runs, as no ad is ever filled. */
    public static void load(Context context, String adUnitId, Runnable onFailedToLoad) {
        requests.add(adUnitId);
        new Handler(Looper.getMainLooper()).post(onFailedToLoad);
    }
}
