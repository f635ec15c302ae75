/*
 * Shows details for the team whose id is stored in the private preferences file
 * "SPINNER_SELECTED_TEAM" under "TEAM_ID". refresh fetches that team's data from the server on a
 * worker thread using package "5". A main-looper Handler then clears the progress state and passes
 * the text to fillTeamPage. getOnlineData is overridden so that only calls after the first one
 * lead to a refresh.
 */
package com.renretia.apps.superlig.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;

public class TableTeam extends TabBaseNew {

	private String id_team = "";
	private boolean _firstTime = true;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		try {

			packageId = 5;
			super.onCreate(savedInstanceState);
			cacheFile = "team";

			setContentView(R.layout.new_team);

			_swipe = findViewById(R.id.swipe);
			_swipe.setOnRefreshListener(() -> {
				try {
					_swipe.setRefreshing(false);
					getOnlineData();
				} catch (Exception ex) { }
			});

		} catch (Exception exc) {
			Globals.log(exc);
		}

	}

	@Override
	public void getOnlineData() {
		// The first call only clears _firstTime. Every later call, such as a pull-to-refresh, runs
		// refresh.
		if (!_firstTime) {
			refresh(false, false);
		}
		_firstTime = false;
	}

	@Override
	protected void refresh(boolean animate, boolean fromTimer) {
		try {

			final TextView content = new TextView(this);

			SharedPreferences prefs = getSharedPreferences("SPINNER_SELECTED_TEAM", Activity.MODE_PRIVATE);
			final String idTeamSelectedDropDown = prefs.getString("TEAM_ID", "");

			id_team = idTeamSelectedDropDown;

			// With no stored team id, nothing is fetched and the progress state is not turned on.
			if (!idTeamSelectedDropDown.equals(""))
			{
				Main.setInProgress(true);

				// Bound to the main looper so fillTeamPage touches views on the UI thread after
				// the worker finishes.
				final Handler handler = new Handler(this.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						try {
							Main.setInProgress(false);

							GUIContentHelper.fillTeamPage(
									TableTeam.this,
									content,
									findViewById(R.id.lvTeam),
									_swipe,
									idTeamSelectedDropDown
									);
						} catch (Exception ex) {
						}
					}
				};

				new Thread() {
					public void run() {
						try {
							Main.setInProgress(true);

							String info = getTeamInfoExtra();
							content.setText(info);
						} catch (Exception exc) {
						} finally {
							// Sent in finally, so the progress state is cleared and the page
							// filled even when the fetch throws. In that case content still holds
							// empty text.
							handler.sendEmptyMessage(0);
						}
					}
				}.start();



			}
		} catch (Exception exc) {
			Main.setInProgress(false);
		}
	}

	public void onItemSelectedTeam(String id_team) {
		try {
			this.id_team = id_team;
			refresh(false, false);
		} catch (Exception exc) { }
	}

	/**
	 * The query appends "&tid=" and the id_team field, which refresh has just set from
	 * preferences.
	 */
	private String getTeamInfoExtra() {
		try {
			// On any exception this logs it and returns an empty string.
			return new Downloader().getFromServer(this, "5", "&tid=" + id_team);
		} catch (Exception exc) {
			Globals.log(exc);
		}
		return "";
	}
}
