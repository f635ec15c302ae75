package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.util.TypedValue;

public class GUIGeneralHelper {

    /** The colour that the context's theme sets for the attribute. */
    public static int getColorFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        // true resolves references, so data holds the final colour. An attribute the theme lacks
        // leaves data at 0.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
