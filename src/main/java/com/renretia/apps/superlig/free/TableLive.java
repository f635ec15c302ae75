/*
 * Shows a live-match table for one competition and, on the packageId 62 pages, a spinner and a
 * groups button that switch to group standings. Live downloads run on a worker thread that writes
 * the response to a cache file and then messages a main-looper Handler, which redraws the live
 * table from that cache rather than from the response. currentView ("0" live, "1" groups) decides
 * which download and redraw run, while packageId, cacheFile and _pageIndex, set by onClickLive,
 * pick the feed. A one-second Timer, started after the first download and stopped in onPause,
 * keeps redrawing the live table from the cache.
 */
package com.renretia.apps.superlig.free;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUICLELHelper;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.GUIMatchDetailsHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.NotificationFavorites;
import com.renretia.apps.footballgeneral.RobotoTextView;
import com.renretia.apps.footballgeneral.StandingsHelper;
import com.renretia.apps.footballgeneral.contracts.GroupStanding;
import com.renretia.apps.footballgeneral.contracts.Live;
import com.renretia.apps.footballgeneral.contracts.PopupMatchDetails;
import com.renretia.apps.footballgeneral.contracts.Standings;

import java.io.StringReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TableLive extends TabBaseNew implements View.OnClickListener {

    private Timer myTimer;
    private TableLayout _tableLayout;
    private Spinner _spinnerCLEL;
    private RobotoTextView _btnCLELGroups;
    private HorizontalScrollView _svTopButtons;
    /**
     * Counts one-second ticks; Timer_Tick resets it to 1 when it reaches 60, so once the timer
     * runs it stays between 1 and 60.
     */
    private int timerCount = 0;
    /**
     * Which content is shown: "0" for the live table, "1" for group standings; it is compared with
     * button tags that use the same strings.
     */
    private String currentView = "0";
    /**
     * True until the first onResume, which alone downloads with firstTime set so the timer starts
     * only once data is cached.
     */
    private boolean _firstTime = true;
    /**
     * Set in onPause and cleared in onResume, so a download that finishes while paused doesn't
     * start the timer.
     */
    private boolean _paused = false;
    /**
     * Reset on each layout load so the spinner's first onItemSelected callback, fired as the page
     * loads, is ignored.
     */
    private boolean _clelSpinnerFirstTime = true;
    /**
     * Built once in setupActionButtons and reused for every layout reload.
     */
    private View.OnClickListener _onClickListener;
    /**
     * Horizontal offset of the top navigation strip, saved before a layout reload and restored
     * once the new strip is laid out.
     */
    private int _scrollX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {

            // packageId and cacheFile are assigned before super.onCreate, so the base class sees
            // the live feed settings if it reads them while creating.
            packageId = getResources().getInteger(R.integer.packageForLive);
            cacheFile = "live";
            super.onCreate(savedInstanceState);

            // Starts on the live table layout; index 0 makes the cup pages fall back to the
            // current round.
            loadContentView(false, 0);

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Dispatches on currentView so a base-class reload request fetches whichever content is on
     * screen.
     */
    @Override
    public void getOnlineData() {
        try {
            if (currentView.equals("1"))
                downloadCLEL();
            else
                getOnlineDataLive(false);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Downloads the feed for packageId in the background and redraws from cache on the UI thread;
     * firstTime only decides whether the timer starts afterwards. In groups view the work goes to
     * downloadCLEL instead.
     */
    private void getOnlineDataLive(final boolean firstTime) {
        try {

            if (currentView.equals("1")) {
                downloadCLEL();
            } else {

                Main.setInProgress(true);

                setButtonStates();

                // Every message, whatever its code (0 success, 1 non-array response, 2 unknown
                // host, 3 other error), clears progress and redraws, so a failure redraws whatever
                // the cache already held.
                final Handler handler = new Handler(getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            Main.setInProgress(false);

                            refresh(false, false);

                            // The second timer only starts after the first download, so ticks do
                            // not read a cache file that is not there yet. While the screen is
                            // paused it stays off; onResume starts it.
                            if (firstTime && !_paused) {
                                startTimer();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                };

                Thread thread = new Thread() {
                    public void run() {
                        try {

                            String extras = "";
                            // Only the packageId 62 pages send extras: _pageIndex 2, 3 and 4 map
                            // to helper codes 1, 2 and 3, together with the spinner selection.
                            if (packageId == 62) {
                                if (_pageIndex == 2) {
                                    extras = GUICLELHelper.getExtrasForDownload(_spinnerCLEL, 1);
                                } else if (_pageIndex == 3) {
                                    extras = GUICLELHelper.getExtrasForDownload(_spinnerCLEL, 2);
                                } else if (_pageIndex == 4) {
                                    extras = GUICLELHelper.getExtrasForDownload(_spinnerCLEL, 3);
                                }
                            }

                            String res = new Downloader().getFromServer(TableLive.this, String.valueOf(packageId), extras);

                            // Only a JSON array is accepted; the old cache is deleted and
                            // rewritten before message 0, so the handler's redraw reads the new
                            // data.
                            if (res.startsWith("[")) {
                                deleteFile(cacheFile);
                                new Downloader().writeToCacheFile(TableLive.this, cacheFile, res);
                                // Favorites are set from the freshly written cache file, so this
                                // call must follow the write.
                                NotificationFavorites.setFavoritesForNewMatchesBasedOnSettings(TableLive.this, packageId, cacheFile);
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (UnknownHostException ue) {
                            handler.sendEmptyMessage(2);
                        } catch (Exception ex) {
                            handler.sendEmptyMessage(3);
                        }
                    }
                };
                thread.start();
            }
        } catch (Exception ex) {
            // Clears the progress flag when starting the download itself failed, since no handler
            // message will arrive.
            Main.setInProgress(false);
        }
    }

    /**
     * Stops the swipe indicator at once; progress is shown through Main.setInProgress instead.
     */
    private SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return () -> {
          try {
              _swipe.setRefreshing(false);

              if (currentView.equals("1"))
                  downloadCLEL();
              else
                  getOnlineDataLive(false);
          }
          catch (Exception ex) {
              Globals.log(ex);
          }
        };
    }

    /**
     * The first resume, unless opened from a notification, downloads and lets the handler start
     * the timer; later resumes and notification launches start the timer right away on the
     * existing cache.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            _paused = false;

            if (_firstTime && !Globals.FromNotification)
                getOnlineDataLive(true);
            else {
                Globals.BackFromRateDialog = false;
                startTimer();
            }

            _firstTime = false;
            // Clearing both flags sends the next resume down the timer-only path and stops
            // Timer_Tick from skipping ticks.
            Globals.FromNotification = false;
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // _paused is set before the timer stops, so a download handler arriving later won't
            // restart it.
            _paused = true;

            stopTimer();
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    @Override
    protected void refresh(boolean animate, boolean fromTimer) {
        try {
            if (currentView.equals("0")) {
                String res = new Downloader().readFromCacheFile(this, cacheFile);

                ArrayList<Live> live = new Gson().fromJson(new StringReader(res), new TypeToken<ArrayList<Live>>() {
                }.getType());

                Map<String, Boolean> favTeams = NotificationFavorites.getFavoriteTeamsFromSettings(this);

                GUIContentHelper.getLiveFill(this, this, _tableLayout, live, animate, packageId, fromTimer, favTeams);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Tag "0" shows the live table and tag "1" the groups; the layout is rebuilt only when the tag
     * differs from currentView, and the group layout keeps the spinner's current position. Groups
     * are downloaded on every tag "1" click, even when already shown.
     */
    public void onClickChangeContent(View sender) {
        try {
            if (sender.getTag().equals("0") && !currentView.equals("0"))
                loadContentView(false, 0);
            else if (sender.getTag().equals("1") && !currentView.equals("1"))
                loadContentView(true, _spinnerCLEL.getSelectedItemPosition());

            currentView = sender.getTag().toString();
            GUIContentHelper.setColorForCLELGroupsButton(this, currentView, _btnCLELGroups);
            if (currentView.equals("1"))
                downloadCLEL();
        }
        catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Downloads group standings for the current cup page, caches them per game type and draws them
     * straight from the response. gameType is "6" by default, "5" for _pageIndex 3 and "20" for
     * _pageIndex 4.
     */
    public void downloadCLEL() {
        try {
            String gameType = "6";
            if (_pageIndex == 3)
                gameType = "5";
            else if (_pageIndex == 4)
                gameType = "20";

            Main.setInProgress(true);

            // The TextView only carries the response text from the worker thread to the handler.
            final TextView content = new TextView(this);
            final TableLive activity = this;
            final String gameTypeFinal = gameType;

            final Handler handler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        Main.setInProgress(false);

                        if (msg.what == 0) {
                            String html = content.getText().toString();

                            TableLayout standings = findViewById(R.id.tlGroups);
                            TableLayout standingsInfoExplain = findViewById(R.id.tlStandingInfoExplain);

                            Map<String, Boolean> favTeams = NotificationFavorites.getFavoriteTeamsFromSettings(activity);

                            GUIContentHelper.fillMultipleStanding(activity, activity, standings, standingsInfoExplain, html, true, true, null, favTeams);
                        }
                    }
                    catch (Exception ex) {
                        Globals.log(ex);
                    }
                }
            };

            Thread thread = new Thread() {
                public void run() {
                    try {

                        String res = new Downloader().getFromSpecificHandler(activity, "CLHandler", "CLffdf44Wfgffffee", "2002", "&gt=" + gameTypeFinal);

                        // A response that is not an array sends message 1, which clears the
                        // progress flag and keeps the groups shown.
                        if (res.startsWith("[")) {
                            content.setText(res);
                            // Example: packageId 62 on _pageIndex 3 gives "CACHE_625"; onClick
                            // rebuilds the same name to look up a tapped team.
                            String cacheFileName = "CACHE_" + packageId + gameTypeFinal;
                            deleteFile(cacheFileName);
                            new Downloader().writeToCacheFile(activity, cacheFileName, res);
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception ex) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            thread.start();
        } catch (Exception ex) {
            // Clears both progress indicators when the download could not be started.
            Main.setInProgress(false);
            _swipe.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View sender) {
        try {
            if (!(sender.getTag() == null || sender.getTag() instanceof Live) &&
                    (sender.getTag().equals("1") || sender.getTag().equals("2"))) {

                String gameType = "6";
                if (_pageIndex == 3)
                    gameType = "5";
                else if (_pageIndex == 4)
                    gameType = "20";

                // The team id is read from a teamid TextView inside the tapped row.
                String teamId = ((TextView) sender.findViewById(R.id.teamid)).getText().toString();

                Gson gson = new Gson();
                String cacheFileName = "CACHE_" + packageId + gameType;

                String res = new Downloader().readFromCacheFile(this, cacheFileName);
                ArrayList<GroupStanding> multiStanding = gson.fromJson(new StringReader(res), new TypeToken<ArrayList<GroupStanding>>() {
                }.getType());

                Standings item = null;
                for (int i = 0; i < multiStanding.size(); i++) {

                    ArrayList<Standings> s = multiStanding.get(i).getStandings();
                    // break leaves only the inner loop, so if the id occurs in several groups the
                    // last group's entry is used.
                    for (int k = 0; k < s.size(); k++) {
                        if (s.get(k).getTeamId().equals(teamId)) {
                            item = s.get(k);
                            break;
                        }
                    }
                }

                // No popup opens when no group lists the team id.
                if (item != null)
                    StandingsHelper.showStandingsPopupBS(this, item);
            } else {
                Live item = (Live) sender.getTag();

                GUIMatchDetailsHelper guiMatchDetailsHelper = new GUIMatchDetailsHelper();
                PopupMatchDetails popupMatchDetails = new PopupMatchDetails(this, packageId, item, cacheFile);
                guiMatchDetailsHelper.showMatchDetails(this, popupMatchDetails);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Runs on the Timer's background thread and posts the tick to the UI thread, where views may
     * be touched.
     */
    private void TimerMethod()
    {
        this.runOnUiThread(Timer_Tick); // GUI thread
    }

    /**
     * Ticks are skipped while a notification launch is pending. Trace from 0: ticks 1 to 59 redraw
     * with animation, tick 60 redraws without it and resets the count to 1, so after the first
     * cycle the plain redraw comes every 59 ticks.
     */
    private final Runnable Timer_Tick = () -> {
        try {
            if (Globals.FromNotification)
                return;

            timerCount += 1;
            if (timerCount == 60) {
                // refresh about every minute
                refresh(false, true);
                timerCount = 1;
            } else {
                // refresh every 1 Second
                refresh(true, true);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    };

    /**
     * Selects the feed for a navigation tag: 0 is the live league, 1 the cup (packageId 20), and 2
     * to 4 are the packageId 62 pages, each with its own cache file. Any other tag keeps the
     * previous feed, but the live layout is still rebuilt and downloaded.
     */
    public void onClickLive(int tag) {
        try {
            if (tag == 0) {
                cacheFile = "live";
                packageId = getResources().getInteger(R.integer.packageForLive);
                _pageIndex = 0;
            }
            else if (tag == 1) {
                cacheFile = "cup";
                packageId = 20;
                _pageIndex = 1;
            }

            if (tag == 2) {
                cacheFile = "eurocl";
                packageId = 62;
                _pageIndex = 2;
            } else if (tag == 3) {
                cacheFile = "euroel";
                packageId = 62;
                _pageIndex = 3;
            } else if (tag == 4) {
                cacheFile = "eurouecl";
                packageId = 62;
                _pageIndex = 4;
            }

            // Always returns to the live table and downloads with firstTime true, which restarts
            // the timer after the download unless paused.
            currentView = "0";
            loadContentView(false, 0);
            getOnlineDataLive(true);

        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * The spinner and groups button are shown only for packageId 62, with the button colour
     * following currentView.
     */
    private void setButtonStates() {
        try {
            if (packageId == 62) {
                _spinnerCLEL.setVisibility(View.VISIBLE);
                _btnCLELGroups.setVisibility(View.VISIBLE);
                GUIContentHelper.setColorForCLELGroupsButton(this, currentView, _btnCLELGroups);
            }
            else {
                _spinnerCLEL.setVisibility(View.GONE);
                _btnCLELGroups.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Rebuilds the screen with the group or the live layout and finds every view again, since the
     * old references belong to removed views. A selectedClELIndex above 0 restores that spinner
     * position; 0 selects the current round from the online settings, so the first position can't
     * be restored explicitly.
     */
    private void loadContentView(boolean groupView, int selectedClELIndex) {

        // The offset is read from the old strip before its views are removed.
        if (_svTopButtons != null)
            _scrollX = _svTopButtons.getScrollX();
        else
            _scrollX = 0;

        _clelSpinnerFirstTime = true;

        ((ViewGroup) findViewById(android.R.id.content)).removeAllViews();

        if (groupView)
            setContentView(R.layout.standings_multiple_groups_with_spinner);
        else
            setContentView(R.layout.new_live);

        // swipe and spinner_clel are used below without null checks, so both layouts must contain
        // them.
        _swipe = findViewById(R.id.swipe);
        _swipe.setOnRefreshListener(getOnRefreshListener());

        _spinnerCLEL = findViewById(R.id.spinner_clel);
        _btnCLELGroups = findViewById(R.id.btnCLELGroups);
        _tableLayout = findViewById(R.id.maintable);

        _svTopButtons = findViewById(R.id.cupNavigation);

        // The offset can only be applied after layout, so a global-layout listener sets it and
        // then zeroes _scrollX, leaving later layout passes and the user's scrolling alone.
        if (_scrollX > 0) {
            _svTopButtons.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                try {
                    if (_scrollX > 0)
                        _svTopButtons.setScrollX(_scrollX);

                    _scrollX = 0;

                } catch (Exception ex) {
                    Globals.log(ex);
                }
            });
        }


        setupActionButtons();

        if (_pageIndex == 2) {
            GUICLELHelper.fillSpinnerCLEL(this, _spinnerCLEL, 1, !groupView);
        } else if (_pageIndex == 3) {
            GUICLELHelper.fillSpinnerCLEL(this, _spinnerCLEL, 2, !groupView);
        } else if (_pageIndex == 4) {
            GUICLELHelper.fillSpinnerCLEL(this, _spinnerCLEL, 3, !groupView);
        }

        if (selectedClELIndex > 0) {
            _spinnerCLEL.setSelection(selectedClELIndex);
        }
        else {
            if (_pageIndex == 2) {
                _spinnerCLEL.setSelection(Globals.getSettingsOnline(this).getCurrentRoundCL(this));
            } else if (_pageIndex == 3) {
                _spinnerCLEL.setSelection(Globals.getSettingsOnline(this).getCurrentRoundEL(this));
            } else if (_pageIndex == 4) {
                _spinnerCLEL.setSelection(Globals.getSettingsOnline(this).getCurrentRoundUECL(this));
            }
        }

        _spinnerCLEL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                try {
                    //ignore first one (when page is loaded)
                    if (_clelSpinnerFirstTime) {
                        _clelSpinnerFirstTime = false;
                        return;
                    }

                    // A selection made while groups are shown first rebuilds the live layout at
                    // the chosen position; in both cases the live feed is then downloaded.
                    if (currentView.equals("1")) {
                        loadContentView(false, pos);
                    }

                    currentView = "0";
                    getOnlineDataLive(false);
                } catch (Exception ex) {
                    Globals.log(ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Touching the spinner in groups view switches back to the live table and returns true to
        // consume the touch, so the dropdown doesn't open on that touch.
        _spinnerCLEL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                try {
                    if (currentView.equals("1")) {
                        loadContentView(false, _spinnerCLEL.getSelectedItemPosition());
                        currentView = "0";
                        getOnlineDataLive(false);
                        return true;
                    }
                }
                catch (Exception ex) {
                    Globals.log(ex);
                }

                return false;
            }
        });

        setButtonStates();
    }

    /**
     * The click handler parses the button's tag as the page number, lets GUICLELHelper update the
     * navigation, then switches feeds through onClickLive. The header is visible only for
     * packageId 62 or 2002.
     */
    private void setupActionButtons() {
        try {

            if (_onClickListener == null) {
                _onClickListener = view -> {
                    try {
                        int tag = Integer.parseInt(view.getTag().toString());

                        GUICLELHelper.onClickActionOnLivePage(this, tag, _onClickListener);

                        onClickLive(tag);

                    } catch (Exception ex2) {
                        Globals.log(ex2);
                    }
                };
            }


            // Runs on every layout reload, so the new navigation views get the current page and
            // the shared listener.
            GUICLELHelper.onClickActionOnLivePage(this, _pageIndex, _onClickListener);

            if (packageId == 62 || packageId == 2002)
                findViewById(R.id.header).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.header).setVisibility(View.GONE);

        }
        catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Cancels any running timer first, so this class never holds more than one; ticks start after
     * 1000 ms and repeat every 1000 ms on the Timer's own thread.
     */
    private void startTimer() {
        try {
            // cancel existing timer
            stopTimer();

            myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TimerMethod();
                }
            }, 1000, 1000);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Does nothing when no timer is running, and nulling the field lets startTimer and onPause
     * call it repeatedly.
     */
    private void stopTimer() {
        try {
            if (myTimer != null) {
                myTimer.cancel();
                myTimer.purge();
                myTimer = null;
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }
}
