// Stand-in for the Pangle ad SDK (no ad service): a local full-screen "video" that plays for a few seconds.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        // Unlike the SDK's downloaded video, a local screen plays for AdScreen.PLAY_MILLIS here,
        // and onAdVideoBarClick is never called.
        AdScreen.show(activity, AdScreen.PLAY_MILLIS, new AdScreen.Events() {
            public void shown() {
                if (l != null) l.onAdShow();
            }

            public void completed() {
                if (l != null) l.onVideoComplete();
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
