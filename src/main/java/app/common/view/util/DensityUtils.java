package app.common.view.util;

import android.content.Context;

/**
 * Converts sizes for a screen's density, and times for display.
 */
public class DensityUtils {

    /**
     * Rounded to the nearest pixel. For example, 10 dp at density 1.5 gives 15.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on; for example 90 gives 1:30. */
    public static String formatTime(int seconds) {
        // Minutes wrap at 60, so 3725 gives 1:02:05.
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }
}
