/*
 * Holds one shared fast-out-slow-in interpolator and an integer linear interpolation helper.
 */
package net.fenvaro.android.xmlparser.widget.view.tabs.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class TabInterpolators {
    public static final TimeInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR;

    // Only one interpolator is kept; the others are created and discarded
    static {
        new LinearInterpolator();
        FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
    }

    /**
     * Rounds the scaled difference: lerp(10, 20, 0.25f) is 10 + round(2.5f) = 13. Fraction 0 gives
     * startValue, 1 gives endValue, and fractions outside 0..1 extrapolate.
     */
    public static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }

}
