/*
 * Called when a reward video closes; shown tells whether it was displayed.
 */
package ad.core;

public interface RewardVideoCallback {

    void onRewardVideoClosed(boolean shown);
}
