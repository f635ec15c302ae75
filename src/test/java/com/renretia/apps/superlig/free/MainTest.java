/*
 * Tests of Main's own controls and launch paths: the refresh button and menu item reaching the
 * current tab, the settings screen and the results Main handles from it, the exit button,
 * notification intents, and ads with the remove-ads purchase. Push server calls are counted by
 * pushRequests over the recorded feed queries. Ads and billing are checked through
 * MobileAds.requests and BillingClient.setOwnedForTest.
 */
package com.renretia.apps.superlig.free;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TableLayout;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Set;

import static com.renretia.apps.superlig.free.StandingsTest.requestsFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTestBase {

    /**
     * Uses startsWith, so a prefix ending in "&teams=1&matches=" counts the request whatever list
     * of matches follows.
     */
    static long pushRequests(String packageId) {
        return feed.FeedServer.requests.stream().filter(q -> q.startsWith("handler=PushHandler&my=&p=" + packageId)).count();
    }

    @Test
    public void refreshButtonAndMenuItemReachTheCurrentTab() {
        Main main = startMain();
        tab(main, 2);
        // p=3&gt=1 is the fixtures tab's request; the first load must end before refreshing, so
        // each later trigger raises the count by exactly one.
        waitFor(() -> requestsFor("p=3&gt=1") == 1 && main.findViewById(R.id.llRefresh).isShown());
        main.onClickRefresh(null);
        waitFor(() -> requestsFor("p=3&gt=1") == 2);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_refresh));
        waitFor(() -> requestsFor("p=3&gt=1") == 3);
    }

    @Test
    public void settingsScreenAndItsResultsWithTheFollowedMatchesOfTheFavouriteTeams() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("favorite_teams", Set.of("1")).commit();
        Main main = startMain();
        TableLayout fixtures = tab(main, 2).findViewById(R.id.maintable);
        waitFor(() -> fixtures.getChildCount() == 1);
        main.onClickSettings(null);
        // Request code 0 is the code passed back to onActivityResult below.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findPreference("remove_ads").getOnPreferenceClickListener().onPreferenceClick(null);
        assertEquals(876, shadowOf(settings).getResultCode());

        TableLayout live = tab(main, 1).findViewById(R.id.maintable);
        waitFor(() -> live.getChildCount() == 2);
        // Emptying the table first shows that a RESULT_OK result redraws the live tab at once,
        // back to its two rows.
        live.removeAllViews();
        main.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(2, live.getChildCount());
        waitFor(() -> pushRequests("settings&prefix=TR&token=&on=1&teams=1&matches=") == 1);
        String matches = feed.FeedServer.requests.get(feed.FeedServer.requests.size() - 1).split("matches=")[1];
        // Order is not checked, but each of m12, m99, s10 and s30 must appear once, since Set.of
        // throws on duplicates.
        assertEquals(Set.of("m12", "m99", "s10", "s30"), Set.of(matches.split(",")));
        assertFalse(main.isFinishing());

        // With a changed theme the same result finishes Main and starts a new Main.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("theme", "dark").commit();
        main.onActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitTellsThePushServerAndCloses() {
        Main main = startMain();
        main.onClickExit(null);
        waitFor(() -> pushRequests("settings&prefix=TR&token=&on=1") == 1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationLaunchesOpenTheUrlOrTheLiveTabOrTheGivenTab() {
        // With URL_OWNAD set, Main starts an activity whose data is that URL.
        Main withUrl = startMain(Robolectric.buildActivity(Main.class, new Intent()
                .putExtra("FROM_NOTIFICATION", true).putExtra("URL_OWNAD", "https://example.org/")));
        assertEquals("https://example.org/", shadowOf(withUrl).getNextStartedActivity().getDataString());

        startMain(Robolectric.buildActivity(Main.class, new Intent().putExtra("FROM_NOTIFICATION", true)
                .putExtra("GOTO_LIVETAB_NO", 2)));
        // GOTO_LIVETAB_NO 2 leads to a p=20 request, the same one the live tab's button 1 sends.
        waitFor(() -> requestsFor("p=20") == 1);

        Main withTab = startMain(Robolectric.buildActivity(Main.class, new Intent().putExtra("tab", 3)));
        assertEquals(3, withTab.getTabHost().getCurrentTab());
    }

    @Test
    public void adsAskForBannersAndInterstitialsUntilRemoveAdsIsOwned() {
        MobileAds.requests.clear();
        Main main = startMain();
        // Two banners are requested at start, high-fill first; switching to the live tab then asks
        // for one interstitial as the third request.
        waitFor(() -> MobileAds.requests.size() == 2);
        assertEquals(List.of(Globals.AdMobBannerHighFillID, Globals.AdMobBannerHighEcpmID), MobileAds.requests);
        tab(main, 1);
        assertEquals(Globals.AdMobInterstitialID, MobileAds.requests.get(2));

        // Result 876 alone leaves IsPro false. Only the billing result, code 12 with remove_ads
        // owned, sets it, after which a tab switch asks for no more ads and the count stays 3.
        main.onActivityResult(0, 876, null);
        assertFalse(Globals.IsPro);
        BillingClient.setOwnedForTest("remove_ads");
        main.onActivityResult(12, Activity.RESULT_OK, null);
        assertTrue(Globals.IsPro);
        tab(main, 2);
        assertEquals(3, MobileAds.requests.size());
    }
}
