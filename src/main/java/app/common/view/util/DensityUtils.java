package app.common.view.util;

import android.content.Context;

/**
 * Converts sizes for a screen's density.
 */
public class DensityUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
