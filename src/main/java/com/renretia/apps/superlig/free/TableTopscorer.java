/*
 * Lists player or team rankings for six categories picked by buttons: goals, assists, yellow
 * cards, red cards, penalties and missed penalties. Each button sets the shared packageId and
 * cacheFile pair: 4 "topscorer", 500 "assist", 14 "yellow", 15 "red", 16 "penalty", 17 "missed".
 * refresh and onClickUnderTab parse the cache as Topscorer lists for 4 and 500, and as TeamCounter
 * lists otherwise. Tapping a row fetches player or team details on a worker thread and shows them
 * in a popup through a main-looper Handler.
 */
package com.renretia.apps.superlig.free;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.GUIGeneralHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.contracts.TeamCounter;
import com.renretia.apps.footballgeneral.contracts.Topscorer;

import java.io.StringReader;
import java.util.ArrayList;

public class TableTopscorer extends TabBaseNew implements View.OnClickListener {

	private boolean _firstTime = true;
	/**
	 * Each flag stays true until its category is first chosen. That first choice calls
	 * getOnlineData, and later choices only redraw from cache. Goals has no such flag and always
	 * redraws from cache.
	 */
	private boolean firstTimeAssist = true;
	private boolean firstTimeYellow = true;
	private boolean firstTimeRed = true;
	private boolean firstTimePenalty = true;
	private boolean firstTimeMissed = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try
		{
			packageId = 4;
			super.onCreate(savedInstanceState);
			cacheFile = "topscorer";
	        
	        setContentView(R.layout.new_topscorer);

	        // When assists are turned off globally, their button is hidden, so packageId 500
	        // cannot be selected.
	        if (!Globals.UseAssist)
	        {
	        	findViewById(R.id.btnAssist).setVisibility(View.GONE);
	        }
	        
	        _swipe = findViewById(R.id.swipe);
			_swipe.setOnRefreshListener(() -> {
				try
				{
					_swipe.setRefreshing(false);
					getOnlineData();
				}
				catch (Exception ex) {}
			});
	    	
		} catch (Exception exc) { Globals.log(exc); }
    }

	@Override
	public void onResume() 
	{
		try 
		{
			super.onResume();
			// Unlike the standings screen, resuming starts no fetch here; it only clears the
			// rate-dialog flag and _firstTime.
			Globals.BackFromRateDialog=false;
			_firstTime = false;

		} catch (Exception exc) { Globals.log(exc); }
	}

	@Override
	protected void refresh(boolean animate, boolean fromTimer) {
		try {

			// Goals and assists parse as Topscorer lists. If no cache file exists, an empty list
			// is drawn. Every other package goes to refreshTeamCounters.
			if (packageId == 4 || packageId == 500) {
				ArrayList<Topscorer> topscorerList = new ArrayList<>();
				if (Downloader.fileExists(this, cacheFile) ) {
					// The anonymous TypeToken keeps the generic element type, so Gson builds
					// Topscorer objects rather than generic maps.
					topscorerList = new Gson().fromJson(
							new StringReader(new Downloader().readFromCacheFile(this, cacheFile)),
							new TypeToken<ArrayList<Topscorer>>(){}.getType());
				}

				GUIContentHelper.getFillTopScorer(TableTopscorer.this,
						TableTopscorer.this,
						findViewById(R.id.maintable),
						topscorerList
				);
			} else {
				refreshTeamCounters();
			}
		} catch (Exception ex) {
			Globals.log(ex);
		}
	}

	/**
	 * Parses the current cache file as TeamCounter rows and fills the same maintable used by the
	 * Topscorer lists. Any read or parse exception is logged and the table is left unchanged.
	 */
	protected void refreshTeamCounters() {
		try {

			ArrayList<TeamCounter> teamCounters = new Gson().fromJson(
					new StringReader(new Downloader().readFromCacheFile(TableTopscorer.this, cacheFile)),
					new TypeToken<ArrayList<TeamCounter>>(){}.getType());

			GUIContentHelper.getFillTopScorerYellowRedAndMore(
					TableTopscorer.this,
					TableTopscorer.this,
					findViewById(R.id.maintable),
					teamCounters
					);

		} catch (Exception exc) {
			Globals.log(exc);
		}
	}

	public void onClick(View view) {
		try {
			// Only LinearLayout rows are handled; taps on other views do nothing.
			if (view instanceof LinearLayout) {
				LinearLayout row = (LinearLayout)view;
				final ProgressBar progressBar = row.findViewById(R.id.tablerow_topscorer_progress_bar);

				String id_player = ""; String id_team = "";

				// Each hidden id is read in its own try, so a row without that TextView leaves the
				// value as an empty string instead of failing the tap.
				try {
					id_player = ((TextView)row.findViewById(R.id.top_player_id)).getText().toString();
				} catch (Exception ex) {}

				String name_player = "";
				try {
					name_player = ((TextView)row.findViewById(R.id.top_player_name)).getText().toString();
				} catch (Exception ex) {}


				try {
					id_team = ((TextView)row.findViewById(R.id.top_team_id)).getText().toString();
				} catch (Exception ex) {}


				// These final copies are needed because the anonymous Handler and Thread below
				// capture them.
				final TableTopscorer activity = this;
				final String tmpIdPlayer = id_player;
				final String tmpIdTeam = id_team;
				final String tmpNamePlayer = name_player;

				// An off-screen TextView carries the fetched text from the worker thread to the
				// handler.
				final TextView content = new TextView(this);
				progressBar.setVisibility(View.VISIBLE);

				final Handler handler = new Handler(this.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						try {

							progressBar.setVisibility(View.INVISIBLE);

							// An empty result hides the progress bar and shows no popup.
							if (content.getText().toString().equals("")) {
								return;
							}

							// A non-empty player id takes precedence: it opens the player popup,
							// and otherwise the team-counter popup is used.
							if (!tmpIdPlayer.equals("")) {
								GUIContentHelper.showTopScorerInfoExtraPopup(content.getText().toString(), activity, row, tmpIdTeam, tmpNamePlayer);
							} else {
								GUIContentHelper.showTeamCounterPopup(content.getText().toString(), activity, row, tmpIdTeam);
							}

						} catch (Exception ex) {
						}
					}
				};

				new Thread() {
					public void run() {
						try {

							String info = "";
							if (!tmpIdPlayer.equals("")) {
								info = getTopscorerInfoExtra(tmpIdPlayer);
							} else if (!tmpIdTeam.equals("")) {

								// packageId maps to an event list: 14 gives "14,15", 15 gives
								// "16", 16 gives "8" and 17 gives "9". With packageId 4 or 500 and
								// no player id, info stays empty.
								if (packageId == 14) {
									info = getTeamInfoExtra(tmpIdTeam, "14,15");
								} else if (packageId == 15) {
									info = getTeamInfoExtra(tmpIdTeam, "16");
								} else if (packageId == 16) {
									info = getTeamInfoExtra(tmpIdTeam, "8");
								} else if (packageId == 17) {
									info = getTeamInfoExtra(tmpIdTeam, "9");
								}

							}
							content.setText(info);
						} catch (Exception exc) {
							Globals.log(exc);
						} finally {
							// Sent in finally, so the progress bar is hidden even when the fetch
							// throws.
							handler.sendEmptyMessage(0);
						}
					}
				}.start();
			}
		} catch (Exception exc) {
			Globals.log(exc);
		}
	}

	/**
	 * Package 4 asks the server for package "7" and package 500 for "501". Any other packageId, or
	 * any exception, gives an empty string.
	 */
	private String getTopscorerInfoExtra(String id_player) {
		try {
			if (packageId == 4) {
				return new Downloader().getFromServer(this, "7", "&idp=" + id_player);
			} else  if (packageId == 500) {
				return new Downloader().getFromServer(this, "501", "&idp=" + id_player);
			} 
		} catch (Exception exc) { }
		return "";
	}

	/**
	 * For team id "12" with events "14,15", this requests package "23" with "&idt=12&evt=14,15".
	 */
	private String getTeamInfoExtra(String id_team, String events) {
		try {
			return new Downloader().getFromServer(this, "23", "&idt=" + id_team + "&evt=" + events);
		} catch (Exception exc) { }
		return "";
	}
	
	/**
	 * Redraws from the existing cache without fetching, using the same split between Topscorer and
	 * TeamCounter data as refresh.
	 */
	public void onClickUnderTab() {
        if (packageId == 4 || packageId == 500) {
        	refresh(true, false);
        } else {
        	refreshTeamCounters();
        }
    }

	/**
	 * First resets all six buttons to the unselected look, with dark background, accent text and
	 * icons, and the base padding. It then styles the tapped button and switches packageId and
	 * cacheFile. For example, the first Red tap sets 15 and "red", calls getOnlineData and clears
	 * firstTimeRed. A second Red tap calls onClickUnderTab, which runs refreshTeamCounters.
	 */
	public void onClickTop(View view) {
		try {
			View btnGoal = findViewById(R.id.btnGoal);
			View btnAssist = findViewById(R.id.btnAssist);
			View btnYellow = findViewById(R.id.btnYellow);
			View btnRed = findViewById(R.id.btnRed);
			View btnPenalty = findViewById(R.id.btnPenalty);
			View btnMissedPenalty = findViewById(R.id.btnMissedPenalty);

			AppCompatImageView ivGoal = btnGoal.findViewById(R.id.ivGoal);
			AppCompatImageView ivAssist = btnAssist.findViewById(R.id.ivAssist);
			AppCompatImageView ivPenalty = btnPenalty.findViewById(R.id.ivPenalty);
			AppCompatImageView ivMissedPenalty = btnMissedPenalty.findViewById(R.id.ivMissedPenalty);

			TextView txtGoal = btnGoal.findViewById(R.id.txtGoal);
			TextView txtAssist = btnAssist.findViewById(R.id.txtAssist);
			TextView txtYellow = btnYellow.findViewById(R.id.txtYellow);
			TextView txtRed = btnRed.findViewById(R.id.txtRed);
			TextView txtPenalty = btnPenalty.findViewById(R.id.txtPenalty);
			TextView txtMissedPenalty = btnMissedPenalty.findViewById(R.id.txtMissedPenalty);

			// The padding is read from btnGoal before any reset and is then applied to all six
			// buttons as the base.
			int verticalPadding = btnGoal.getPaddingTop();
			int horizontalPadding = btnGoal.getPaddingStart();

			final int colorAccent = GUIGeneralHelper.getColorFromAttr(this, R.attr.myColorAccent);
			final int colorDark = GUIGeneralHelper.getColorFromAttr(this, R.attr.font_color_on_dark);

			Drawable drawableGoal = ContextCompat.getDrawable(this, R.drawable.top_football);
			Drawable drawablePenalty = ContextCompat.getDrawable(this, R.drawable.ic_soccer_ball);
			Drawable drawableMissedPenalty = ContextCompat.getDrawable(this, R.drawable.ic_soccer_ball);

			btnGoal.setBackgroundResource(R.drawable.rounded_accent_dark);
			btnAssist.setBackgroundResource(R.drawable.rounded_accent_dark);
			btnYellow.setBackgroundResource(R.drawable.rounded_accent_dark);
			btnRed.setBackgroundResource(R.drawable.rounded_accent_dark);
			btnPenalty.setBackgroundResource(R.drawable.rounded_accent_dark);
			btnMissedPenalty.setBackgroundResource(R.drawable.rounded_accent_dark);

			txtGoal.setTextColor(colorAccent);
			txtAssist.setTextColor(colorAccent);
			txtYellow.setTextColor(colorAccent);
			txtRed.setTextColor(colorAccent);
			txtPenalty.setTextColor(colorAccent);
			txtMissedPenalty.setTextColor(colorAccent);

			if (drawableGoal != null)  drawableGoal.setTint(colorAccent);
			ivGoal.setImageDrawable(drawableGoal);

			// Assists swap between two image resources instead of tinting one drawable as the
			// other icons do.
			ivAssist.setImageResource(R.drawable.top_assist_accent);

			if (drawablePenalty != null)  drawablePenalty.setTint(colorAccent);
			ivPenalty.setImageDrawable(drawablePenalty);

			if (drawableMissedPenalty != null)  drawableMissedPenalty.setTint(colorAccent);
			ivMissedPenalty.setImageDrawable(drawableMissedPenalty);

			// Restores every button's original padding before the branches below pad the selected
			// button.
			btnGoal.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
			btnAssist.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
			btnYellow.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
			btnRed.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
			btnPenalty.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
			btnMissedPenalty.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);

			// The selected button gets PageMargin as horizontal padding with no vertical padding.
			// Penalty keeps its base vertical padding, and missed penalty keeps the base padding.
			final int pad20 = getResources().getDimensionPixelSize(R.dimen.PageMargin);

			int id = view.getId();
			if (id == R.id.btnGoal) {
				btnGoal.setBackgroundResource(R.drawable.rounded_accent);
				btnGoal.setPadding(pad20, 0, pad20, 0);

				if (drawableGoal != null)  drawableGoal.setTint(colorDark);
				ivGoal.setImageDrawable(drawableGoal);

				txtGoal.setTextColor(colorDark);

				cacheFile = "topscorer";
				packageId = 4;
				onClickUnderTab();
			} else if (id == R.id.btnAssist)  {
					btnAssist.setBackgroundResource(R.drawable.rounded_accent);
					btnAssist.setPadding(pad20,0,pad20,0);

					ivAssist.setImageResource(R.drawable.top_assist);

					txtAssist.setTextColor(colorDark);

					cacheFile = "assist";
					packageId = 500;

					// The flag is cleared only after getOnlineData returns, so if that call
					// throws, the next tap on this button tries to fetch again.
					if (this.firstTimeAssist) {
						this.getOnlineData();
						this.firstTimeAssist = false;
					} else {
						this.onClickUnderTab();
					}

				} else if ( id == R.id.btnYellow) {
						btnYellow.setBackgroundResource(R.drawable.rounded_accent);
						btnYellow.setPadding(pad20,0,pad20,0);

						txtYellow.setTextColor(colorDark);

						cacheFile = "yellow";
						packageId = 14;

						if (this.firstTimeYellow) {
							this.getOnlineData();
							this.firstTimeYellow = false;
						} else {
							this.onClickUnderTab();
						}

					} else if (id == R.id.btnRed) {
							btnRed.setBackgroundResource(R.drawable.rounded_accent);
							btnRed.setPadding(pad20,0,pad20,0);
							txtRed.setTextColor(colorDark);

							cacheFile = "red";
							packageId = 15;

							if (this.firstTimeRed) {
								this.getOnlineData();
								this.firstTimeRed = false;
							} else {
								this.onClickUnderTab();
							}

						} else if (id == R.id.btnPenalty) {
								// Reads the vertical padding after the reset above, so it equals
								// the base value taken from btnGoal.
								int btnPenaltyVerticalPadding = btnPenalty.getPaddingTop();
								btnPenalty.setBackgroundResource(R.drawable.rounded_accent);
								btnPenalty.setPadding(pad20,btnPenaltyVerticalPadding,pad20,btnPenaltyVerticalPadding);

								if (drawablePenalty != null)  drawablePenalty.setTint(colorDark);
								ivPenalty.setImageDrawable(drawablePenalty);

								txtPenalty.setTextColor(colorDark);

								cacheFile = "penalty";
								packageId = 16;

								if (this.firstTimePenalty) {
									this.getOnlineData();
									this.firstTimePenalty = false;
								} else {
									this.onClickUnderTab();
								}

							} else if (id == R.id.btnMissedPenalty) {
										btnMissedPenalty.setBackgroundResource(R.drawable.rounded_accent);

										if (drawableMissedPenalty != null)  drawableMissedPenalty.setTint(colorDark);
										ivMissedPenalty.setImageDrawable(drawableMissedPenalty);

										txtMissedPenalty.setTextColor(colorDark);

										cacheFile = "missed";
										packageId = 17;

										if (this.firstTimeMissed) {
											this.getOnlineData();
											this.firstTimeMissed = false;
										} else {
											this.onClickUnderTab();
										}

									}


		} catch (Exception exc) {
			Globals.log(exc);
		}
	}
}
