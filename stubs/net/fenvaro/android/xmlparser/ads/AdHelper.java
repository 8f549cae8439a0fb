package net.fenvaro.android.xmlparser.ads;

import android.content.Context;
import android.widget.LinearLayout;

import net.fenvaro.android.xmlparser.AdLoadListener;

/**
 * Stand-in for the ad SDK behind the app's ad helper: no ad is ever ready, so every show call
 * answers false and the caller runs its action at once (the callback is not called).
 */
public class AdHelper {

    private static final AdHelper INSTANCE = new AdHelper();

    public static AdHelper getInstance() {
        return INSTANCE;
    }

    public boolean showAd(AdFinishCallback callback) {
        return false;
    }

    public boolean showAd(AdCallback callback) {
        return false;
    }

    public boolean showInterstitial(AdCallback callback) {
        return false;
    }

    /** Loads a banner into container; no ad is ever ready, so listener is not told. */
    public void loadBanner(Context context, LinearLayout container, AdLoadListener listener) {
    }

    public boolean showInterstitialAd(AdClosedListener listener) {
        return false;
    }
}
