// Stand-in for the Pangle ad SDK (no ad service): the placeholder ad view and its full-screen player.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdScreen {

    /** How long a local video "plays" before it counts as complete. */
    static final long PLAY_MILLIS = 5000;

    /** A solid panel saying "广告" with one button. */
    static View view(Context context, String buttonText, View.OnClickListener onButton) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0xFF2B5797);
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        panel.addView(label);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(onButton);
        panel.addView(button);
        return panel;
    }

    interface Events {
        void shown();

        void completed();

        void skipped();

        void closed();
    }

    /**
     * Shows the ad full screen. With playMillis > 0 it plays that long and then completes; closing
     * it (its button or Back) before that skips it. Closing reports closed.
     */
    static Dialog show(Activity activity, long playMillis, Events events) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        boolean[] completed = {playMillis <= 0};
        Runnable complete = () -> {
            completed[0] = true;
            events.completed();
        };
        dialog.setContentView(view(activity, "关闭", v -> dialog.dismiss()));
        dialog.setOnDismissListener(d -> {
            if (!completed[0]) {
                TTAdSdk.MAIN.removeCallbacks(complete);
                events.skipped();
            }
            events.closed();
        });
        dialog.show();
        events.shown();
        if (playMillis > 0) {
            TTAdSdk.MAIN.postDelayed(complete, playMillis);
        }
        return dialog;
    }
}
