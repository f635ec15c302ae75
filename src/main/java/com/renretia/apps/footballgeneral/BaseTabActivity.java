package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.app.TabActivity;
import android.view.MenuItem;

/** Base of the tab host; menu items that it does not handle go to the current tab's activity. */
public class BaseTabActivity extends TabActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tab's activity gets the first say on the item; only an item it leaves unhandled
        // reaches the host's default handling.
        Activity current = getCurrentActivity();
        if (current != null && current.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }
}
