package ad.core;

/**
 * Called when a reward video has loaded; ready is false if it can't be shown.
 */
public interface RewardCallback {

    void onLoaded(boolean ready);
}
