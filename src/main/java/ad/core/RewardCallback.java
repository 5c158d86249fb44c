package ad.core;

/**
 * Reports whether the user earned the reward.
 */
public interface RewardCallback {

    void onRewarded(boolean success);
}
