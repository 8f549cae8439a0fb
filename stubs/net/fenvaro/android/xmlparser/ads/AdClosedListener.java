package net.fenvaro.android.xmlparser.ads;

/**
 * Part of the ad stand-in: called when a shown interstitial is closed.
 */
public interface AdClosedListener {

    void onAdClosed();
}
