package net.fenvaro.android.xmlparser.util;

import android.content.res.Resources;

/**
 * The screen's size.
 */
public class DisplayUtils {
    /** The screen width in pixels. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
