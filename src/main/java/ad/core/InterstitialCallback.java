package ad.core;

/**
 * Called when an interstitial has loaded and rendered; ready is false if it can't be shown.
 */
public interface InterstitialCallback {

    void onLoaded(boolean ready);
}
