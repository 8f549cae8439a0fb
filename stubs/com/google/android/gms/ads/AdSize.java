package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's banner size (an anchored adaptive size for a screen width): the
 * banner's height in dp is 15% of the width, at least 50 and at most 90.
 */
public class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** The size of a banner as wide as widthDp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(Math.max(50, Math.min(90, widthDp * 15 / 100)));
    }

    /** The height in dp. */
    public int getHeight() {
        return height;
    }
}
