/*
 * Base for the Robolectric tests of Main. Before each test it serves the feed folder on a fixed
 * port, sets the static state in Globals and GUIContentHelper back, and clears the recorded feed
 * requests so every count starts at zero. Its helpers start Main and wait for its five tabs,
 * switch to a tab and return that tab's activity, run the main looper until a condition holds, and
 * flatten a view tree into its shown texts for assertions.
 */
package com.renretia.apps.superlig.free;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in feed on the feed_url port with src/test/feed, and Main as the app joins it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final int FEED_PORT = 8765;

    private static HttpServer feed;

    /** Serves the folder under src/test (feed, feed-broken) in place of the one before; null stops the feed. */
    static void useFeed(String folder) throws Exception {
        // stop(0) does not wait for running exchanges, so the port is free before the next folder
        // binds it.
        if (feed != null)
            feed.stop(0);
        feed = folder == null ? null : FeedServer.start(FEED_PORT, Paths.get("src/test", folder));
    }

    @Before
    public void reset() throws Exception {
        useFeed("feed");
        GUIContentHelper.mainOnDestroy();
        Globals.FromNotification = false;
        Globals.IsPro = false;
        Globals.resetSettingsOnline();
        FeedServer.requests.clear();
    }

    static Main startMain(ActivityController<Main> controller) {
        Main main = controller.setup().get();
        // The tabs are added only after the settings load posts back to the main looper, so setup
        // returns before they exist.
        waitFor(() -> main.getTabWidget().getTabCount() == 5);
        return main;
    }

    static Main startMain() {
        return startMain(Robolectric.buildActivity(Main.class));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor moves the paused main looper's clock on by 20 ms and runs what became due,
            // so posted results and delayed calls fire; the sleep gives download threads real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T tab(Main main, int index) {
        main.getTabHost().setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
    }

    /** Every text that the view shows, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown needs the view and all its ancestors visible, so texts in GONE rows or hidden
        // panels are left out; a row showing Izmir Spor then 1:0 gives "Izmir Spor\n1:0\n".
        if (view instanceof TextView && view.isShown())
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
