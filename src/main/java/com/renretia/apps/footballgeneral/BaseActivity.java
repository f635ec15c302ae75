package com.renretia.apps.footballgeneral;

import android.app.Activity;

/** Base of the tab activities. */
public class BaseActivity extends Activity {
}
