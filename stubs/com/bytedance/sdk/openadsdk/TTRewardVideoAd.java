// Stand-in for the Pangle ad SDK (no ad service): a local reward "video"; watching it to the end earns the reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int code, String message);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        AdScreen.show(activity, AdScreen.PLAY_MILLIS, new AdScreen.Events() {
            public void shown() {
                if (l != null) l.onAdShow();
            }

            public void completed() {
                if (l != null) {
                    l.onVideoComplete();
                    // The reward is always verified here, with amount 1 and name "reward", unlike
                    // the SDK, which reports the slot's reward and may fail verification.
                    l.onRewardVerify(true, 1, "reward", 0, "");
                }
            }

            public void skipped() {
                if (l != null) l.onSkippedVideo();
            }

            public void closed() {
                if (l != null) l.onAdClose();
            }
        });
    }
}
