// Stand-in for the Pangle ad SDK (no ad service): a local template ad (banner, or popup shown by showInteractionExpressAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final AdSlot slot;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        // The close button closes a popup, or tells a banner's dislike callback the ad is unwanted.
        this.view = AdScreen.view(context, "×", v -> {
            if (dialog != null) {
                dialog.dismiss();
            } else if (dislike != null) {
                // The Pangle SDK shows a dislike dialog for the user to pick a reason; here the
                // first reason is chosen at once.
                dislike.onShow();
                dislike.onSelected(0, "不感兴趣", false);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    /** One local ad: there is nothing to rotate. */
    public void setSlideIntervalTime(int millis) {
    }

    public void render() {
        // Render always succeeds here, while the SDK can report onRenderFail.
        TTAdSdk.MAIN.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            dialog = null;
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShow(view, 0);
        }
    }

    public void destroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
