package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in Roboto, which is already Android's default font. */
public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        super(context);
    }

    /**
     * Layouts inflate the view through this two-argument constructor.
     */
    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
