/*
 * Runs the main tabbed screen of the app. On create it applies the theme, sets global flags and ad
 * unit identifiers, and binds the progress and refresh views. It then passes the tab activity
 * classes to a settings loader, and the loader's onLoaded callback registers push, loads
 * notification favorites and routes any launch intent. Tab activities are fetched from the local
 * activity manager by the current tab tag and cast to TabBaseNew, TableLive or TableTeam. Settings
 * and purchase results come back through onActivityResult.
 */
package com.renretia.apps.superlig.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;

import com.renretia.apps.footballgeneral.BaseTabActivity;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.InAppPurchaseHelper;
import com.renretia.apps.footballgeneral.InterstitialHelper;
import com.renretia.apps.footballgeneral.NotificationFavorites;
import com.renretia.apps.footballgeneral.Notifier;
import com.renretia.apps.footballgeneral.TeamSpinnerAdapter;
import com.renretia.apps.footballgeneral.TeamSpinnerItem;
import com.renretia.apps.footballgeneral.ThemeHelper;
import com.renretia.apps.footballgeneral.TurnOnOffNotifications;
import com.renretia.apps.footballgeneral.helpers.DownloadSettingsHelper;
import com.renretia.apps.footballgeneral.helpers.DownloadSettingsHelperListener;

public class Main extends BaseTabActivity implements TabHost.OnTabChangeListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Static handle to the most recently created instance, used inside the loader callback and
	 * onTabChanged; each onCreate replaces it.
	 */
	private static Activity activity;
	/**
	 * Static so tab activities can call setInProgress without an instance; both stay null until
	 * onCreate binds them, and setInProgress throws NullPointerException before that.
	 */
	private static LinearLayout llProgress, llRefresh;

	/**
	 * Handed to the settings loader and, on every tab change, to the team spinner setup.
	 */
	private TeamSpinnerAdapter teamSpinnerAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState);
			activity = this;

			ThemeHelper.setThemeOnActivity(this);

			// Only sets the global flag; the extra itself is removed later in checkForNotification
			// so the same intent is not routed twice.
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().getBoolean("FROM_NOTIFICATION"))
				Globals.FromNotification = true;

			Globals.UseTeamInfoOnStandingsPopup = true;

			// free
			Globals.Facebook = "YOUR_FACEBOOK_APP_ID";
			Globals.HasSettingForPushLineup = true;
			// The layout must be set before the findViewById calls below, or both views come back
			// null.
			setContentView(R.layout.new_main_free_nohw);

			Globals.AdMobBannerHighFillID = "YOUR_ADMOB_BANNER_HIGH_FILL_ID";
			Globals.AdMobBannerHighEcpmID = "YOUR_ADMOB_BANNER_HIGH_ECPM_ID";
			Globals.AdMobInterstitialID = "YOUR_ADMOB_INTERSTITIAL_ID";
			Globals.AdMobNativePopupKey = "YOUR_ADMOB_NATIVE_POPUP_ID";
			Globals.AdMobRvID = "YOUR_ADMOB_REWARDED_VIDEO_ID";

			Globals.AdViewBannerMatchDetailsID = "YOUR_ADMOB_MATCH_DETAILS_BANNER_ID";

			llProgress = findViewById(R.id.llProgress);
			llRefresh = findViewById(R.id.llRefresh);

			// This activity is passed as both the tab change listener and the spinner item
			// listener; push registration and notification routing wait for onLoaded because
			// routing reads the online settings.
			new DownloadSettingsHelper().load(this, TableStandings.class,
					TableLive.class, TableSchedule.class, TableTopscorer.class,
					TableTeam.class, teamSpinnerAdapter, this, this,
					new DownloadSettingsHelperListener() {

						@Override
						public void waitingTooLongTime() {
						}

						@Override
						public void onLoaded() {

							try {

								// Registration and favorites loading also repeat on every
								// onResume.
								Notifier.registerPush(activity, "TR");
								NotificationFavorites
										.loadNotificationFavorites(activity);

								checkForNotification();

							} catch (Exception e) {
								Globals.log(e);
							}
						}
					});

		} catch (Exception e) {
			Globals.log(e);
		}
	}

	@Override
	public void onResume() {

		try {

			super.onResume();

			Notifier.registerPush(this, "TR");

			NotificationFavorites.loadNotificationFavorites(this);

		} catch (Exception err) {
		}
	}

	/**
	 * Checks the launch extras in priority order: a notification with a non-empty URL_OWNAD opens
	 * that URL in another app; any other notification selects tab 1 and opens the live entry named
	 * by GOTO_LIVETAB_NO; with no notification, a "tab" extra selects that tab. It does nothing
	 * when the online settings report the app too old.
	 */
	private void checkForNotification() {

		try {

			if (Globals.getSettingsOnline(this) != null
					&& Globals.getSettingsOnline(this).appTooOld())
				return;

			Bundle extras = getIntent().getExtras();

			if (extras != null) {

				boolean fromNotification = extras
						.getBoolean("FROM_NOTIFICATION");
				String urlOwnAd = extras.getString("URL_OWNAD");

				if (fromNotification && urlOwnAd != null
						&& !urlOwnAd.equals("")) {

					try {

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse(urlOwnAd));
						// A malformed URI or a missing handler throws here, and the exception is
						// ignored.
						startActivity(intent);

					} catch (Exception err) {
						// Invalid Uri?
					}

				} else if (fromNotification) {

					// Tab 1 is the tab that gotoTabFromNotification casts to TableLive.
					getTabHost().setCurrentTab(1);
					// GOTO_LIVETAB_NO is one-based with a default of 1, so a missing extra gives
					// index 0 and a value of 3 gives index 2.
					gotoTabFromNotification(extras.getInt(
							"GOTO_LIVETAB_NO", 1) - 1);

				} else {

					// A default of -1 means no tab was requested.
					int no = extras.getInt("tab", -1);

					if (no > -1) {
						getTabHost().setCurrentTab(no);
						// avoid unintended effect
						getIntent().removeExtra("tab");
					}
				}

				getIntent().removeExtra("FROM_NOTIFICATION");
			}

		} catch (Exception e) {
			Globals.log(e);
		}
	}

	private void gotoTabFromNotification(int gotoTabIndex) {
		try {
			String tag = getTabHost().getCurrentTabTag();
			// If the current tab is not a TableLive, the cast throws and the jump is silently
			// skipped.
			TableLive tl = (TableLive) getLocalActivityManager().getActivity(
					tag);
			tl.onClickLive(gotoTabIndex);
		} catch (Exception err) {
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
			// Saving on every pause pairs with the load in onResume.
			NotificationFavorites.saveNotificationFavorites(this);
		} catch (Exception err) {
		}
	}

	@Override
	public void onDestroy() {

		try {

			super.onDestroy();
			GUIContentHelper.mainOnDestroy();

		} catch (Exception e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		try {

			switch (item.getItemId()) {

			case R.id.menu_main_settings:

				GUIContentHelper.launchSettings(this);
				return true;

			// This is the only item in the exit-only menu shown when the app is too old; it just
			// calls onAppStop.
			case R.id.menu_main_exit:

				try {
					TurnOnOffNotifications.onAppStop(this);
				} catch (Exception e) {
				}
				return true;

			default:
				break;
			}

		} catch (Exception e) {
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {

			// Request 0 with any result except 876 counts as a return from settings. Result 876 on
			// any request, or request 12 with RESULT_OK, validates a purchase. For example,
			// request 0 with result 876 skips this branch and reaches the last one.
			if (requestCode == 0 && resultCode != 876) {

				// refresh the live tab
				if (getTabHost().getCurrentTab() == 1) {

					// Tab 1 is refreshed with animation, and the call is not marked as coming from
					// the timer.
					String tag = getTabHost().getCurrentTabTag();

					TabBaseNew tb = (TabBaseNew) getLocalActivityManager()
							.getActivity(tag);
					tb.refresh(true, false);
				}

				// SEND TO WANIDA..
				Notifier.sentToWanida(this, getString(R.string.tournamentPrefix));

				// The activity restarts when the theme helper returns true or the result code is
				// 10; the intent is read before finish so the restart reuses the same extras.
				if (ThemeHelper.setThemeOnActivity(this) || resultCode == 10) {
					// restart to apply the changes
					Intent intent = getIntent();
					finish();
					startActivity(intent);
				}
			}

			else if (requestCode == 12 && resultCode == RESULT_OK)
				new InAppPurchaseHelper(this).validateAndRemoveAds(this);

			else if (resultCode == 876)
				// PURCHASE FLOW
				new InAppPurchaseHelper(this).validateAndRemoveAds(this);

		} catch (Exception e) {
			Globals.log(e);
		}
	}

	public void onClickSettings(View view) {

		try {
			GUIContentHelper.launchSettings(this);
		} catch (Exception err) {
		}
	}

	public void onClickRefresh(View view) {

		try {

			String tag = getTabHost().getCurrentTabTag();
			TabBaseNew tb = (TabBaseNew) getLocalActivityManager()
					.getActivity(tag);
			tb.getOnlineData();

		} catch (Exception err) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		try {

			MenuInflater inflater = getMenuInflater();

			// An app that is too old gets only the exit menu.
			if (Globals.getSettingsOnline(this) != null
					&& Globals.getSettingsOnline(this).appTooOld())
				inflater.inflate(R.menu.menu_main_exit, menu);
			else
				inflater.inflate(R.menu.menu_main, menu);

		} catch (Exception e) {
		}

		// Returning true shows the menu even if inflation failed.
		return true;
	}

	/**
	 * Swaps which of the two views is visible; INVISIBLE keeps each view's layout space. It
	 * touches views, so it must be called on the UI thread.
	 */
	public static void setInProgress(boolean isInProgress) {

		if (isInProgress) {
			llProgress.setVisibility(View.VISIBLE);
			llRefresh.setVisibility(View.INVISIBLE);
		} else {
			llProgress.setVisibility(View.INVISIBLE);
			llRefresh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTabChanged(String tabId) {

		try {

			// On every tab switch, the spinner is set up first, then a full-screen ad is
			// requested, then the helper is told about the change.
			GUIContentHelper.setupTeamSpinner(this, getTabHost().getCurrentTab(),
					teamSpinnerAdapter, this);

			InterstitialHelper.callFullScreenAd(this);

			GUIContentHelper.onTabChanged(activity, getTabHost());

		} catch (Exception e) {
		}
	}

	public void onClickExit(View view) {
		try {
			TurnOnOffNotifications.onAppStop(this);
		} catch (Exception e) {
		}
	}

	// event for the team tab's spinner.
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i,
			long l) {

		try {

			// Selections are ignored unless the team tab is showing.
			if (getTabHost().getCurrentTab() == GUIContentHelper.TEAM_TAB) {

				Spinner spinner = getTabHost().getCurrentView()
						.findViewById(R.id.spinner_teams);
				String team_id = ((TeamSpinnerItem) spinner.getSelectedItem()).team_id;

				String tag = getTabHost().getCurrentTabTag();
				TableTeam tt = (TableTeam) getLocalActivityManager()
						.getActivity(tag);

				// The chosen id is saved under TEAM_ID in the SPINNER_SELECTED_TEAM preferences;
				// commit writes synchronously, before the team tab is told to load it.
				SharedPreferences prefs = getSharedPreferences(
						"SPINNER_SELECTED_TEAM", MODE_PRIVATE);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("TEAM_ID", team_id);
				editor.commit();

				tt.onItemSelectedTeam(team_id);
			}

		} catch (Exception err) {
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
