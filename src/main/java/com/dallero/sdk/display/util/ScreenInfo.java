package com.dallero.sdk.display.util;

import android.content.Context;

public class ScreenInfo {

    /**
     * The orientation of the current configuration, as Configuration.ORIENTATION_* gives it.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
