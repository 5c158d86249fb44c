package ad.core;

/**
 * Called when an interstitial finishes; shown is false if nothing was displayed.
 */
public interface InterstitialCallback {

    void onClosed(boolean shown);
}
