/*
 * Shows league standings for several groups, drawn from a locally cached file, with one toggle
 * that switches between two data packages. The toggle flag picks the pair of packageId and
 * cacheFile: 2002 with "standingNew" when checked, and 2003 with "standing" when not.
 * Pull-to-refresh, the first resume and each toggle tap call the inherited getOnlineData. refresh
 * renders whatever cacheFile currently names into the group table. Tapping a row opens a popup for
 * the Standings object stored in that row's tag.
 */
package com.renretia.apps.superlig.free;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.GUIGeneralHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.StandingsHelper;
import com.renretia.apps.footballgeneral.contracts.Standings;

public class TableStandings extends TabBaseNew implements View.OnClickListener {

    /**
     * Only onResume reads this flag, so the automatic load happens on the first resume and not on
     * later ones.
     */
    private boolean _firstTime = true;
    /**
     * Starts true to match the 2002/"standingNew" pair set in onCreate and the checked icon that
     * setupBlitz shows first.
     */
    private boolean _blitzIsChecked =  true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // packageId is set before super.onCreate runs, so any use of it there sees 2002, while
            // cacheFile is assigned only after the base call returns.
            packageId = 2002;

            super.onCreate(savedInstanceState);

            cacheFile = "standingNew";


            setContentView(R.layout.standings_multiple_groups);

            _swipe = findViewById(R.id.swipe);
            _swipe.setOnRefreshListener(() -> {
                try {
                    // The swipe spinner is stopped at once rather than being kept as a progress
                    // indicator while getOnlineData runs.
                    _swipe.setRefreshing(false);
                    getOnlineData();
                } catch (Exception ex) {
                }
            });

            // Runs after setContentView because it looks up llBlitz and ivBlitz in the inflated
            // layout.
            setupBlitz();


        } catch (Exception exc) {
            Globals.log(exc);
        }

    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            // On the first resume, when not opened from a notification, this fetches once and
            // clears _firstTime. Later resumes fetch only while PendingStandingsPullLiga is set,
            // and clearing it means one request gives one fetch.
            if ((_firstTime && !Globals.FromNotification) || Globals.PendingStandingsPullLiga) {
                _firstTime = false;
                Globals.PendingStandingsPullLiga = false;
                getOnlineData();
            } else {
                // When no fetch happens, the rate-dialog return flag is cleared instead.
                Globals.BackFromRateDialog = false;
            }

            if (Globals.IsPro) {
                (findViewById(R.id.llMoreApps)).setVisibility(View.GONE);
            }
        } catch (Exception exc) {
        }
    }

    public void onClick(View view) {
        try {
            // The tag must hold a Standings object. Any other tag throws ClassCastException, which
            // is logged, and no popup opens.
            Standings standings = (Standings) view.getTag();
            StandingsHelper.showStandingsPopupBS(TableStandings.this, standings);
        } catch (Exception exc) {
            Globals.log(exc);
        }
    }

    /**
     * Keeps packageId and cacheFile in step with the toggle, so it must run before getOnlineData,
     * as the click handler does.
     */
    private void setCacheFile() {
        if (_blitzIsChecked) {
            packageId = 2002;
            cacheFile = "standingNew";
        } else {
            packageId = 2003;
            cacheFile = "standing";
        }
    }

    @Override
    protected void refresh(boolean animate, boolean fromTimer) {
        try {
            // The cache file named by cacheFile is read on each call, so the toggle state decides
            // which standings appear.
            GUIContentHelper.fillMultipleStanding(
                    TableStandings.this,
                    TableStandings.this,
                    findViewById(R.id.tlGroups),
                    findViewById(R.id.tlStandingInfoExplain),
                    new Downloader().readFromCacheFile(TableStandings.this, cacheFile),
                    false,
                    false,
                    findViewById(R.id.llMoreApps),
                    null
                    );
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    public void onClickStandingsExpand(View view) {
        try {
            GUIContentHelper.expandStandingsInfo(TableStandings.this);
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the checked look first, then installs a click handler that flips _blitzIsChecked,
     * restyles the toggle, swaps the data pair and reloads. Starting from true, the first tap
     * gives false, the unchecked style, and packageId 2003 with "standing". A second tap returns
     * to 2002 and "standingNew".
     */
    private void setupBlitz() {
        try {
            // Get references to the views in the layout
            LinearLayout llBlitz = this.findViewById(R.id.llBlitz);
            AppCompatImageView ivBlitz = this.findViewById(R.id.ivBlitz);

            int white = GUIGeneralHelper.getColorFromAttr(this, R.attr.font_color_on_dark);
            Drawable drawableWhite = ContextCompat.getDrawable(this, R.drawable.baseline_check_circle_24);
            drawableWhite.setTint(white);

            // Initially show the toggle as selected
            ivBlitz.setImageDrawable(drawableWhite);

            llBlitz.setOnClickListener(v-> {
                try {
                    this._blitzIsChecked = !this._blitzIsChecked;

                    if (this._blitzIsChecked) {
                        // Selected state
                        llBlitz.setBackgroundResource(R.drawable.rounded_accent);

                        int color = GUIGeneralHelper.getColorFromAttr(this, R.attr.font_color_on_dark);

                        TextView txtBlitz = this.findViewById(R.id.txtBlitz);
                        txtBlitz.setTextColor(color);

                        Drawable _drawable = ContextCompat.getDrawable(this, R.drawable.baseline_check_circle_24);
                        _drawable.setTint(color);
                        ivBlitz.setImageDrawable(_drawable);
                    } else {
                        // Unselected state
                        llBlitz.setBackgroundResource(R.drawable.rounded_accent_dark);

                        int color = GUIGeneralHelper.getColorFromAttr(this, R.attr.myColorAccent);

                        TextView txtBlitz = this.findViewById(R.id.txtBlitz);
                        txtBlitz.setTextColor(color);

                        Drawable _drawable = ContextCompat.getDrawable(this, R.drawable.baseline_radio_button_unchecked_24);
                        _drawable.setTint(color);
                        ivBlitz.setImageDrawable(_drawable);
                    }

                    // The order matters: the pair is switched before the fetch, so getOnlineData
                    // and the later refresh work on the newly selected package.
                    this.setCacheFile();
                    this.getOnlineData();
                } catch (Exception ex) {
                    Globals.log(ex);
                }
            });
        } catch (Exception exc) {
            // A failure while wiring the toggle is not logged; it only clears the global progress
            // state.
            Main.setInProgress(false);
        }
    }
}
