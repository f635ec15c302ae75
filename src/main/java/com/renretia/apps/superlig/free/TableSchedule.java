/*
 * Shows one round of the schedule at a time from the cached schedule, with previous, next, current
 * and spinner controls that change backNextRound and redraw. refresh rereads the cache and wires
 * up the controls. A one-second Timer started in onResume redraws from the list already held in
 * memory, and onPause cancels it. Tapping a fixture opens its match details.
 */
package com.renretia.apps.superlig.free;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.GUIMatchDetailsHelper;
import com.renretia.apps.footballgeneral.GUIScheduleHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.contracts.PopupMatchDetails;
import com.renretia.apps.footballgeneral.contracts.Schedule;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Round-by-round fixture list. backNextRound is the 1-based round being shown, 0 before the first
 * setup, and _roundCount is the highest round seen in the cache.
 */
public class TableSchedule extends TabBaseNew implements View.OnClickListener {

    private Timer myTimer;
    private int backNextRound = 0;
    private Spinner _spinnerRound;
    private View _btnPrevious;
    private View _btnNext;
    private View _btnCurrent;
    private int _roundCount;
    private ArrayList<Schedule> singleRoundList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            packageId = 3;
            super.onCreate(savedInstanceState);

            cacheFile = "schedule";
            setContentView(R.layout.new_schedule);

            _swipe = findViewById(R.id.swipe);
            // Pull-to-refresh stops its own indicator and calls the inherited getOnlineData.
            _swipe.setOnRefreshListener(() -> {
                try {
                    _swipe.setRefreshing(false);
                    getOnlineData();
                } catch (Exception ex) {
                    Globals.log(ex);
                }
            });
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            if (Globals.CurrentRound != 1) {
                Globals.BackFromRateDialog = false;
            }

            // A new Timer is created on every resume and cancelled in onPause, so the two must
            // stay paired; each tick redraws the in-memory round.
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

    @Override
    protected void onPause() {
        try {
            super.onPause();
            myTimer.cancel();
            myTimer.purge();
            myTimer = null;
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Runs on the timer thread and posts the redraw to the UI thread; ticks pass firstTime false,
     * so they never reread the cache.
     */
    private void TimerMethod() {
        try {
            this.runOnUiThread(() -> {
                try {
                    refreshSingleRound(false, true);
                }
                catch (Exception ex) {
                    Globals.log(ex);
                }
            });
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * Parses the whole cached schedule as a JSON array of Schedule entries; read and parse errors
     * go to the caller.
     */
    private ArrayList<Schedule> getCache() throws Exception {
        String res = new Downloader().readFromCacheFile(this, cacheFile);
        return new Gson().fromJson(new StringReader(res), new TypeToken<ArrayList<Schedule>>(){}.getType());
    }

    private void fillRound(TableLayout tableLayout, ArrayList<Schedule> response, boolean animate)
    {
        GUIContentHelper.getScheduleFill(this, this, getCountOfCurrentRound(response), tableLayout, response, backNextRound, animate);
    }

    private void setRoundCount(ArrayList<Schedule> response) {
        for (int i = 0; i < response.size(); i++) {
            // _roundCount only ever goes up, so a smaller refreshed schedule keeps the old
            // maximum.
            _roundCount = Math.max(_roundCount, response.get(i).getRoundAsInt());
        }
    }

    /**
     * Counts fixtures in the shown round. Example: rounds 1, 1, 2 with backNextRound 1 give 2; a
     * round with no fixtures gives 0.
     */
    private int getCountOfCurrentRound(ArrayList<Schedule> response) {
        int count = 0;

        for (int i = 0; i < response.size(); i++) {
            if (response.get(i).getRoundAsInt() == backNextRound)
                count++;
        }

        return count;
    }

    /**
     * firstTime rereads the cache and wires up the controls; otherwise the held list is reused,
     * loaded once if still null. The spinner is then moved to position backNextRound minus 1.
     */
    private void refreshSingleRound(boolean firstTime, boolean animate) throws Exception {
        if (firstTime || singleRoundList == null)
            singleRoundList = getCache();

        setRoundCount(singleRoundList);

        if (firstTime)
            setupSliderSchedule();

        fillRound(findViewById(R.id.maintable), singleRoundList, animate);

        _spinnerRound.setSelection(backNextRound - 1);
    }

    @Override
    protected void refresh(boolean animate, boolean fromTimer) {
        try {
            // Always passes firstTime true, so each refresh reloads the cache.
            refreshSingleRound(true, animate);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    /**
     * backNextRound is taken from Globals.CurrentRound only while still 0, so a later refresh
     * keeps the round the user chose. The null checks attach each listener once.
     */
    private void setupSliderSchedule() {

        try {
            if (backNextRound == 0)
                backNextRound = Globals.CurrentRound;

            if (_btnCurrent == null) {
                _btnCurrent = findViewById(R.id.btnCurrent);
                _btnCurrent.setOnClickListener(view -> {
                    try {
                        backNextRound = Globals.CurrentRound;
                        refreshSingleRound(false, false);
                    } catch (Exception ignored) {
                    }
                });
            }

            if (_btnPrevious == null) {
                _btnPrevious = findViewById(R.id.btnPrevious);
                _btnPrevious.setOnClickListener(view -> {
                    try {
                        // Previous wraps from round 1 to _roundCount. Example with 34 rounds:
                        // previous on round 1 shows round 34.
                        if (backNextRound > 1)
                            backNextRound--;
                        else
                            backNextRound = _roundCount;
                        refreshSingleRound(false, false);
                    } catch (Exception ignored) {
                    }
                });
            }

            if (_btnNext == null) {
                _btnNext = findViewById(R.id.btnNext);
                _btnNext.setOnClickListener(view -> {
                    try {
                        // Next wraps from _roundCount back to 1: with 34 rounds, next on round 34
                        // shows round 1.
                        if (backNextRound < _roundCount)
                            backNextRound++;
                        else
                            backNextRound = 1;
                        refreshSingleRound(false, false);
                    } catch (Exception ignored) {
                    }
                });
            }

            if (_spinnerRound == null) {
                _spinnerRound = findViewById(R.id.spinner_round);
                // The spinner entries come from the list at first setup and are not refilled
                // later.
                GUIScheduleHelper.fillSpinnerRound(this, _spinnerRound, singleRoundList);
                _spinnerRound.setSelection(Globals.CurrentRound - 1);
                _spinnerRound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                        try {
                            // Spinner positions are 0-based and rounds 1-based: position 0 is
                            // round 1.
                            backNextRound = (pos + 1);
                            refreshSingleRound(false, false);
                        }
                        catch (Exception ex) {
                            Globals.log(ex);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) { }
                });
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View sender) {
        try {
            // Fixture rows carry their Schedule as the tag; details open with no cache file name.
            Schedule item = (Schedule) sender.getTag();
            GUIMatchDetailsHelper guiMatchDetailsHelper = new GUIMatchDetailsHelper();
            PopupMatchDetails popupMatchDetails = new PopupMatchDetails(this, packageId, item, null);
            guiMatchDetailsHelper.showMatchDetails(this, popupMatchDetails);
        } catch (Exception ignored) {}
    }

}
