package net.fenvaro.android.xmlparser.ads;

/**
 * Part of the ad stand-in: called when a shown ad is done.
 */
public interface AdFinishCallback {

    void onFinish();
}
