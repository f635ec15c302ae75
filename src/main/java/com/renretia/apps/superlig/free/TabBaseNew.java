/*
 * Base for tab activities that download one data package, cache it, and redraw through the
 * subclass's refresh. getOnlineData shows Main's progress view and starts a worker thread. The
 * thread fetches by packageId and replaces cacheFile when the body starts with "[". A main-looper
 * handler then hides progress and calls refresh. Separately, a timer polls until the ads SDK is
 * initialized and then sets up banners. Because onCreate calls getOnlineData, packageId and
 * cacheFile must already hold their values at that point.
 */
package com.renretia.apps.superlig.free;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renretia.apps.footballgeneral.BannerHelper;
import com.renretia.apps.footballgeneral.BaseActivity;
import com.renretia.apps.footballgeneral.FileUtilities;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.NotificationFavorites;
import com.renretia.apps.footballgeneral.ThemeHelper;

import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class TabBaseNew extends BaseActivity {

	/**
	 * Created only while banners or native ads are not yet set up; it is cancelled once ads are
	 * ready, or in onDestroy.
	 */
	private Timer _timer;
	protected SwipeRefreshLayout _swipe;
	protected String cacheFile = "";
	/**
	 * Sent to the server as the package id; values 3 and 123 also trigger the schedule position
	 * lookup.
	 */
	protected int packageId = -1;
	protected int _pageIndex = 0;

	/**
	 * Runs on the timer thread, so the check is posted to the UI thread. The timer is cancelled
	 * before banner setup, so setup is tried at most once per timer even if it throws.
	 */
	private void TimerMethod() {

		try {

			runOnUiThread(() -> {

				try {

					if (Globals.MobileAdsInitialized) {

						_timer.cancel();

						if (!Globals.SetupBannerCalled)
							BannerHelper.setupBannersWithSandwich(TabBaseNew.this);
					}

				} catch (Exception err) {
				}
			});

		} catch (Exception err) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {

			ThemeHelper.setThemeOnActivity(this);

			// The live and standings tabs skip the download at creation.
			if (!(this instanceof TableLive)
					&& !(this instanceof TableStandings))
				getOnlineData();

			if (!Globals.SetupBannerCalled || !Globals.SetupNativeAdsCalled) {

				// poll until the ads SDK is ready to set up the banners
				_timer = new Timer();

				// The first check runs after 10 ms, then once every 1000 ms.
				_timer.schedule(
						new TimerTask() {
							@Override
							public void run() {
								TimerMethod();
							}
						}, 10, 1000);
			}

		} catch (Exception e) {
			Globals.log(e);
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		try {
			// Covers tabs resumed after the ads SDK became ready but before any banner setup ran.
			if (Globals.MobileAdsInitialized && !Globals.SetupBannerCalled)
				BannerHelper.setupBannersWithSandwich(this);
		} catch (Exception err) {
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// stop polling for the ads SDK once the tab is gone
		if (_timer != null)
			_timer.cancel();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		try {

			switch (item.getItemId()) {
			case R.id.menu_main_refresh:
				getOnlineData();
				return true;
			}

		} catch (Exception e) {

			try {
				Globals.log(e);
			} catch (Exception e2) {
			}
		}

		return super.onOptionsItemSelected(item);
	}

	public void getOnlineData() {

		try {

			// Progress is shown before the thread starts, and it is hidden again if starting the
			// download throws.
			Main.setInProgress(true);
			getOnlineDataInternal();

		} catch (Exception e) {

			Main.setInProgress(false);
		}
	}

	protected abstract void refresh(boolean animate,
			boolean fromTimer);

	private void getOnlineDataInternal() {

		// Bound to the main looper so the view changes run on the UI thread. Codes 0 to 3 are
		// handled the same way, so failures also clear the progress view and redraw from whatever
		// is cached.
		Handler handler = new Handler(getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				try {

					Main.setInProgress(false);
					refresh(false, false);

				} catch (Exception e) {
					Globals.log(e);
				}
			}
		};

		new Thread() {

			public void run() {

				try {

					Downloader downloader = new Downloader();

					String value = downloader.getFromServer(TabBaseNew.this,
							String.valueOf(packageId), "&gt=1");

					// Only a body starting with "[" counts as data; anything else sends code 1 and
					// leaves the cache untouched.
					if (value.startsWith("[")) {

						boolean findCurrent = false;

						// For schedule packages 3 and 123, the current round is refreshed. An
						// empty cache before the write marks a first download, and favorites are
						// then set from settings once the new data is stored.
						if (packageId == 3 || packageId == 123) {
							Globals.CurrentRound = new Downloader()
									.getSchedulePosition(TabBaseNew.this);
							String cache = FileUtilities.readFromCacheFile(
									TabBaseNew.this, cacheFile);
							if (cache.equals(""))
								findCurrent = true;
						}

						// clear cache & write new data
						deleteFile(cacheFile);
						// The old file is deleted first, so the cache holds only the latest
						// response.
						new Downloader().writeToCacheFile(TabBaseNew.this, cacheFile,
								value);

						if (findCurrent)
							NotificationFavorites.setFavoritesBasedOnSettings(
									TabBaseNew.this, true);

						handler.sendEmptyMessage(0);

					} else
						handler.sendEmptyMessage(1);

				} catch (UnknownHostException unkHostEx) {
					// An unknown host sends code 2; any other failure, including a null body from
					// the server call, sends code 3.
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
				}
			}

		}.start();
	}
}
