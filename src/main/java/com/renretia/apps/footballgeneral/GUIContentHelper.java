/*
 * Turns the feed's parsed data into views. Standings, live matches, fixtures and top-scorer lists
 * become rows, built by addRow or inflated from tablerow_topscorer. Each clickable row carries the
 * caller's listener and a tag (the data object, or "1"/"2") that the click handler reads back.
 * Every fill method first clears its container, so each call redraws the whole list rather than
 * appending. Popups and the team page read the feed's answers as JSON arrays of text lines through
 * lines. The rest are screen actions shared across activities: tab colouring, the team spinner's
 * one-time setup, resetting the ad flags when Main is destroyed, and opening settings.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.contracts.GroupStanding;
import com.renretia.apps.footballgeneral.contracts.Live;
import com.renretia.apps.footballgeneral.contracts.PopupMatchDetails;
import com.renretia.apps.footballgeneral.contracts.Schedule;
import com.renretia.apps.footballgeneral.contracts.Standings;
import com.renretia.apps.footballgeneral.contracts.TeamCounter;
import com.renretia.apps.footballgeneral.contracts.Topscorer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** Draws the tabs' content from the feed's data, and the app-wide screen actions. */
public class GUIContentHelper {

    /**
     * Index of the team tab in the tab host; setupTeamSpinner returns at once on any other tab.
     */
    public static final int TEAM_TAB = 4;

    /**
     * Draws each group's table into groups and the legend into standingInfoExplain. League rows
     * carry their Standings as tag; group rows (groupRows) carry "1" or "2", alternating, and a
     * hidden R.id.teamid TextView with the team id.
     */
    public static void fillMultipleStanding(Activity activity, View.OnClickListener listener, TableLayout groups,
                                            TableLayout standingInfoExplain, String json, boolean groupRows,
                                            boolean showGroupNames, LinearLayout llMoreApps,
                                            Map<String, Boolean> favTeams) {
        // The json must be an array of groups; each group becomes one table section under an
        // optional name row and a header row.
        ArrayList<GroupStanding> list = new Gson().fromJson(json, new TypeToken<ArrayList<GroupStanding>>() {
        }.getType());
        // Clearing first makes each call a full redraw, so a refresh does not duplicate groups.
        groups.removeAllViews();
        for (GroupStanding group : list) {
            if (showGroupNames && group.name != null)
                addRow(activity, groups, null, null, true, group.name);
            addRow(activity, groups, null, null, true, "#", "", "P", "W", "D", "L", "GD", "Pts");
            // index restarts for every group, so each group's first team is tagged "1"; with three
            // teams the tags run 1, 2, 1.
            int index = 0;
            for (Standings s : group.getStandings()) {
                // A null map means no favourites; a favourite row is drawn bold and its name gets
                // a star, so "X" becomes "★ X".
                boolean favorite = favTeams != null && favTeams.containsKey(s.f);
                // The eight cells line up with the eight header columns; s.f is used only as the
                // key into favTeams and as the hidden team id.
                TableRow row = addRow(activity, groups, groupRows ? (index++ % 2 == 0 ? "1" : "2") : s, listener,
                        favorite, s.a, favorite ? "★ " + s.b : s.b, s.c, s.d, s.e, s.g, s.i, s.j);
                if (groupRows) {
                    // The hidden view lets a click handler find the team id from the row, since
                    // group rows' tags hold only "1" or "2".
                    TextView teamId = new TextView(activity);
                    teamId.setId(R.id.teamid);
                    teamId.setText(s.f);
                    teamId.setVisibility(View.GONE);
                    row.addView(teamId);
                }
            }
        }
        standingInfoExplain.removeAllViews();
        // The legend is a single row with no listener, so it stays untagged and unclickable.
        addRow(activity, standingInfoExplain, null, null, false, activity.getString(R.string.standings_legend));
        // The more-apps block is shown only when the app is not pro.
        if (llMoreApps != null)
            llMoreApps.setVisibility(Globals.IsPro ? View.GONE : View.VISIBLE);
    }

    public static void expandStandingsInfo(Activity activity) {
        View info = activity.findViewById(R.id.tlStandingInfoExplain);
        info.setVisibility(info.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The live list: one row a match, tagged with its Live. animate blinks the minute of running
     * matches (the once-a-second redraw); rows fade in unless the redraw comes from the timer.
     */
    public static void getLiveFill(Activity activity, View.OnClickListener listener, TableLayout table,
                                   ArrayList<Live> live, boolean animate, int packageId, boolean fromTimer,
                                   Map<String, Boolean> favTeams) {
        table.removeAllViews();
        // Blinking follows the wall-clock second. At 12,000 ms the second is even and a running
        // match's minute shows "45 "; at 13,000 ms it is odd and shows "45'".
        boolean blink = animate && System.currentTimeMillis() / 1000 % 2 == 0;
        for (Live match : live) {
            // A match counts as a favourite when either side is a favourite team.
            boolean favorite = favTeams.containsKey(match.homeId) || favTeams.containsKey(match.awayId);
            // Only running matches get the minute mark; the others show time exactly as the feed
            // gives it.
            String time = match.isLive() ? match.time + (blink ? " " : "'") : match.time;
            TableRow row = addRow(activity, table, match, listener, favorite, time,
                    (favorite ? "★ " : "") + match.home, match.score, match.away);
            // Skipping the fade on timer redraws keeps every row from flickering once a second.
            if (!fromTimer) {
                AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(300);
                row.startAnimation(fadeIn);
            }
        }
    }

    /** The groups button looks selected when the group view ("1") shows. */
    public static void setColorForCLELGroupsButton(Activity activity, String currentView, RobotoTextView button) {
        // Reuses the live page buttons' selected and unselected styles, so the groups button
        // matches them.
        GUICLELHelper.markSelected(activity, button, currentView.equals("1"));
    }

    /** The fixtures of the given round, one row each, tagged with its Schedule. */
    public static void getScheduleFill(Activity activity, View.OnClickListener listener, int count,
                                       TableLayout table, ArrayList<Schedule> list, int round,
                                       boolean animate) {
        table.removeAllViews();
        for (Schedule fixture : list) {
            // The list holds every round; only fixtures whose round equals round are drawn, so
            // round 3 shows just its own matches.
            if (fixture.getRoundAsInt() == round)
                addRow(activity, table, fixture, listener, false, fixture.date + " " + fixture.time,
                        fixture.home, PopupMatchDetails.scoreText(fixture.score),
                        fixture.away);
        }
    }

    public static void getFillTopScorer(Activity activity, View.OnClickListener listener, LinearLayout table,
                                        ArrayList<Topscorer> list) {
        table.removeAllViews();
        // Each row keeps the player and team ids in its own views, where the shared listener can
        // read them back.
        for (Topscorer player : list)
            addStatRow(activity, listener, table, player.playerId, player.player, player.teamId, player.team, player.count);
    }

    public static void getFillTopScorerYellowRedAndMore(Activity activity, View.OnClickListener listener,
                                                        LinearLayout table, ArrayList<TeamCounter> list) {
        table.removeAllViews();
        // Team counters have no player, so both player fields are empty and addStatRow hides the
        // name view.
        for (TeamCounter team : list)
            addStatRow(activity, listener, table, "", "", team.teamId, team.team, team.count);
    }

    private static void addStatRow(Activity activity, View.OnClickListener listener, LinearLayout table,
                                   String playerId, String player, String teamId, String team, String count) {
        // Inflating against the table without attaching gives the row the table's layout params
        // before addView.
        View row = activity.getLayoutInflater().inflate(R.layout.tablerow_topscorer, table, false);
        ((TextView) row.findViewById(R.id.top_player_id)).setText(playerId);
        TextView playerName = row.findViewById(R.id.top_player_name);
        playerName.setText(player);
        // An empty name hides the view, so team-only rows leave no blank gap.
        playerName.setVisibility(player.equals("") ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.top_team_id)).setText(teamId);
        ((TextView) row.findViewById(R.id.top_team_name)).setText(team);
        ((TextView) row.findViewById(R.id.top_count)).setText(count);
        row.setOnClickListener(listener);
        table.addView(row);
    }

    /** The feed's lines about a player (packages 7 and 501), titled by the player. */
    public static void showTopScorerInfoExtraPopup(String content, Activity activity, LinearLayout row,
                                                   String teamId, String playerName) {
        showLines(activity, playerName, content);
    }

    /** The feed's lines about a team's events (package 23), titled by the team. */
    public static void showTeamCounterPopup(String content, Activity activity, LinearLayout row, String teamId) {
        // The title is the team name already shown in the tapped row.
        showLines(activity, ((TextView) row.findViewById(R.id.top_team_name)).getText(), content);
    }

    private static void showLines(Activity activity, CharSequence title, String content) {
        // With a null item listener the lines show as a plain list.
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(lines(content).toArray(new String[0]), null).show();
    }

    /** The team page: the feed's lines for the team (package 5) in content, into the list. */
    public static void fillTeamPage(Activity activity, TextView content, ListView listView,
                                    SwipeRefreshLayout swipe, String teamId) {
        // content holds the feed's raw answer; once its lines fill the list, the pull-to-refresh
        // indicator is stopped.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                lines(content.getText().toString())));
        swipe.setRefreshing(false);
    }

    /** The feed's JSON array of text lines; none when the answer is not one. */
    static ArrayList<String> lines(String json) {
        try {
            // Gson returns null for an empty answer, and building the list from a null array
            // throws, so an empty answer ends in the catch like malformed JSON and yields an empty
            // list.
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, String[].class)));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * When the team tab becomes current, gives its spinner the adapter (one over the online
     * settings' teams when none is handed in) and the listener, once, selecting the stored team.
     */
    public static void setupTeamSpinner(Activity activity, int currentTab, TeamSpinnerAdapter adapter,
                                        AdapterView.OnItemSelectedListener listener) {
        if (currentTab != TEAM_TAB)
            return;
        Spinner spinner = ((TabActivity) activity).getTabHost().getCurrentView().findViewById(R.id.spinner_teams);
        // A spinner that already has an adapter was set up before, so later tab changes leave its
        // selection and listener alone.
        if (spinner.getAdapter() != null)
            return;
        // Without an adapter from the caller, the teams come from the online settings that Globals
        // loads.
        if (adapter == null)
            adapter = new TeamSpinnerAdapter(activity, Globals.getSettingsOnline(activity).teams);
        spinner.setAdapter(adapter);
        // The chosen team id is kept in its own preferences file, SPINNER_SELECTED_TEAM; the
        // default is "" when none is stored.
        String stored = activity.getSharedPreferences("SPINNER_SELECTED_TEAM", Activity.MODE_PRIVATE)
                .getString("TEAM_ID", "");
        // The loop does not stop at a match, so if two entries shared the id the later one would
        // be selected; with no match the spinner keeps its first item.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).team_id.equals(stored))
                spinner.setSelection(i);
        }
        spinner.setOnItemSelectedListener(listener);
    }

    /** Marks the current tab's label in the accent colour. */
    public static void onTabChanged(Activity activity, TabHost tabHost) {
        TabWidget tabs = tabHost.getTabWidget();
        int accent = GUIGeneralHelper.getColorFromAttr(activity, R.attr.myColorAccent);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's label is the android.R.id.title view inside its indicator; the current
            // tab gets the theme accent and the rest plain grey.
            TextView title = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
            title.setTextColor(i == tabHost.getCurrentTab() ? accent : Color.GRAY);
        }
    }

    /** Clears what a new Main sets up again: the ads and banners. */
    public static void mainOnDestroy() {
        // BannerHelper.setupBannersWithSandwich returns early while SetupBannerCalled is set;
        // clearing it and the other two flags lets a new Main repeat the ad setup.
        Globals.MobileAdsInitialized = false;
        Globals.SetupBannerCalled = false;
        Globals.SetupNativeAdsCalled = false;
    }

    public static void launchSettings(Activity activity) {
        // Uses request code 0; SettingsActivity answers RESULT_OK, or 876 when remove-ads is
        // tapped.
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 0);
    }

    private static TableRow addRow(Activity activity, TableLayout table, Object tag, View.OnClickListener listener,
                                   boolean bold, String... cells) {
        TableRow row = new TableRow(activity);
        for (String cell : cells) {
            TextView text = new TextView(activity);
            text.setText(cell);
            // Padding is in pixels: 8 left and right, 6 top and bottom.
            text.setPadding(8, 6, 8, 6);
            if (bold)
                text.setTypeface(null, Typeface.BOLD);
            row.addView(text);
        }
        // Rows without a listener, such as headers and the legend, get no tag.
        if (listener != null) {
            row.setTag(tag);
            row.setOnClickListener(listener);
        }
        table.addView(row);
        // The row is returned so callers can add views to it or animate it.
        return row;
    }
}
