package net.fenvaro.android.xmlparser.ads;

/**
 * Part of the ad stand-in: a caller overrides what it waits for (the ad done or closed).
 */
public class AdCallback {

    public void onFinished() {
    }

    public void onAdClosed() {
    }
}
