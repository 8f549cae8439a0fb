package net.fenvaro.android.xmlparser;

/**
 * Stand-in for the ad SDK's load listener: told when a banner has loaded (the stand-in never
 * loads one).
 */
public class AdLoadListener {
    public void onAdLoaded() {
    }
}
