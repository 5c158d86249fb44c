/*
 * A modal loading dialog that cannot be cancelled by the user, plays a frame animation and follows
 * its host activity's lifecycle. The constructor registers a lifecycle observer that records each
 * target state and dismisses a showing dialog once the host reaches DESTROYED. dismiss() reads
 * that recorded state to decide whether to close. When built with releaseActivity true, both
 * onStart and onStop pass the activity to AppHelper.releaseActivity.
 */
package com.dorvitix.jiakao.cms.vip.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.core.common.net.AppHelper;

import com.dorvitix.jiakao.cms.R;

public class LoadingDialog extends Dialog {
    public AnimationDrawable loadingAnimation;
    public TextView messageText;
    public AppCompatActivity activity;
    /**
     * Last lifecycle target state seen by the observer. It stays null until the first event
     * arrives, and in that case dismiss() falls back to the isFinishing check.
     */
    public Lifecycle.State lifecycleState = null;
    /**
     * Set once by the constructor. The two-argument constructor is the only place it can become
     * true.
     */
    public boolean releaseActivity;

    public LoadingDialog(@NonNull AppCompatActivity activity) {
        this(activity, false);
    }

    public LoadingDialog(@NonNull AppCompatActivity activity, boolean releaseActivity) {
        super(activity, 2131886317);
        this.activity = activity;
        this.releaseActivity = releaseActivity;
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@androidx.annotation.NonNull LifecycleOwner source, @androidx.annotation.NonNull Lifecycle.Event event) {
                // The state is recorded before the DESTROYED test, so the dismiss() call below
                // sees DESTROYED and closes the dialog even though the activity is finishing.
                lifecycleState = event.getTargetState();
                if (event.getTargetState() == Lifecycle.State.DESTROYED) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        });
        // initView runs after the observer is registered, and the constructor calls it exactly
        // once.
        initView();
    }

    public final void unbindActivity() {
        if (releaseActivity) {
            AppHelper.releaseActivity(activity);
        }
    }

    public final void initView() {
        setContentView(2131427400);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView iconImage = findViewById(R.id.common_loading_icon);
        messageText = findViewById(R.id.common_loading_message);

        // The cast requires the icon's drawable in the layout to be an AnimationDrawable. Any
        // other drawable makes the constructor throw ClassCastException.
        loadingAnimation = (AnimationDrawable) iconImage.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void dismiss() {
        // Once the host is destroyed the dialog always closes; otherwise only while the activity is not finishing
        if (lifecycleState == Lifecycle.State.DESTROYED) {
            super.dismiss();
        } else {
            // While the activity is finishing but not yet destroyed, dismiss does nothing. The
            // observer closes the dialog later, when DESTROYED arrives.
            if (activity != null && !activity.isFinishing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        unbindActivity();
    }

    @Override
    public void onStop() {
        loadingAnimation.stop();
        unbindActivity();
        super.onStop();
    }
}
