/*
 * Runs a countdown of DbNames.TIMEOUT_MINUTES, built with a 1000 ms tick interval, and forwards
 * each tick and the finish to an optional ResultCallback. Each tick also caches the remaining time
 * so a CountDownDialog can show it. When the lifecycle pauses, the dialog appears only while
 * autoShowDialog is true. Clicking the dialog resumes the timer and closes it. stopCountDown
 * pauses without a dialog and keeps auto-show off until a dialog click turns it back on.
 */
package com.dorvitix.jiakao.cms.utils.timer;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.common.DbNames;
import app.core.common.base.callback.ResultCallback;
import app.data.AppUtils;
import app.data.timer.CountdownListener;
import app.data.timer.CountdownTimer;
import app.examine.ui.CountDownDialog;
import com.blankj.utilcode.util.LogUtils;

/**
 * Watches the host lifecycle so the countdown pauses on ON_PAUSE and is cancelled, with its dialog
 * dismissed, on ON_DESTROY; the timer starts as soon as this object is constructed.
 */
public class CountDownTimerListener implements LifecycleObserver {

    public final CountdownTimer countDownTimer;
    public int totalMillis;
    public long remainingMillis;
    public CountDownDialog dialog;
    public final FragmentActivity activity;
    public boolean autoShowDialog = true;
    public Lifecycle lifecycle;

    public CountDownTimerListener(FragmentActivity activity, Lifecycle lifecycle, ResultCallback<Long> callback) {
        this.lifecycle = lifecycle;
        this.activity = activity;
        // Computed in int milliseconds, so if TIMEOUT_MINUTES were 45 this would be 45 * 60 * 1000
        // = 2,700,000.
        totalMillis = DbNames.TIMEOUT_MINUTES * 60 * 1000;
        countDownTimer = new CountdownTimer(totalMillis, 1000L);
        countDownTimer.setListener(new CountdownListener() {
            @Override
            public void onCancel() {
                LogUtils.d("计时被手动取消");
            }

            @Override
            public void onTick(long millisLeft) {
                // Cached here so showDialog can display the last known value without asking the
                // timer; it stays 0 until the first tick.
                remainingMillis = millisLeft;
                if (callback != null) {
                    callback.onProgress(millisLeft);
                }
            }

            @Override
            public void onFinish() {
                LogUtils.d("onFinish,计时结束");
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        // The timer runs from construction, before the observer is registered, so pause() and
        // destroy() only take effect once the lifecycle dispatches to this object.
        countDownTimer.start();
        lifecycle.addObserver(this);
    }

    /**
     * Re-enables auto-show, so a later ON_PAUSE shows the dialog again even after stopCountDown
     * turned it off.
     */
    private void onDialogClick(View view) {
        autoShowDialog = true;
        countDownTimer.resume();
        AppUtils.dismissDialog(dialog);
    }


    /**
     * The elapsed time: total minus remaining, or the full total once finished.
     */
    public long getElapsedMillis() {
        // A finished timer reports the full total whatever getRemaining returns. Otherwise, with
        // 2,700,000 total and 2,100,000 remaining, 600,000 ms have elapsed.
        if (countDownTimer.isFinished()) {
            return totalMillis;
        } else {
            return totalMillis - countDownTimer.getRemaining();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        LogUtils.dTag(CountDownTimerListener.class.getSimpleName(), "Lifecycle.Event.ON_DESTROY");
        countDownTimer.cancel();
        AppUtils.dismissDialog(dialog);
    }

    public void disableAutoShow() {
        autoShowDialog = false;
    }

    /**
     * Clears auto-show first, so the pause done here and any later ON_PAUSE leave the dialog
     * hidden.
     */
    public void stopCountDown() {
        disableAutoShow();
        countDownTimer.pause();
    }

    public void showDialog() {
        // Created once and reused; its click handler is onDialogClick.
        if (dialog == null) {
            dialog = new CountDownDialog(activity, this::onDialogClick);
        }
        // The value is refreshed on every call, even when the dialog is already showing, and show
        // is skipped then so it is not shown twice.
        dialog.updateCountDown(remainingMillis);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        LogUtils.dTag(CountDownTimerListener.class.getSimpleName(), "Lifecycle.Event.ON_PAUSE");
        countDownTimer.pause();
        // The timer is paused whether or not the dialog is shown.
        if (autoShowDialog) {
            showDialog();
        }
    }
}
