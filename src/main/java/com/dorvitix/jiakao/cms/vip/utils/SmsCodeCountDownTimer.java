/*
 * Wraps a CountdownTimer that starts as soon as this object is constructed and ties its end to a
 * lifecycle. The constructor sets the listener, starts the timer and registers this object as an
 * observer, so the ON_DESTROY event calls destroy and cancels the timer without help from the
 * owner. Each tick stores the time left in remainingMillis and, like the finish event, is passed
 * on to the optional callback.
 */
package com.dorvitix.jiakao.cms.vip.utils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import lib.common.base.util.LogHelper;
import app.core.common.base.callback.ResultCallback;
import app.data.timer.CountdownListener;
import app.data.timer.CountdownTimer;

public class SmsCodeCountDownTimer implements LifecycleObserver {

  public final CountdownTimer timer;
  public final FragmentActivity activity;
  public Lifecycle lifecycle;
  public int totalMillis;
  public long remainingMillis;
  public boolean isActive = true;

  public SmsCodeCountDownTimer(FragmentActivity activity, Lifecycle lifecycle, ResultCallback<Long> callback) {
    this.lifecycle = lifecycle;
    this.activity = activity;
    totalMillis = 90 * 1000;
    timer = new CountdownTimer(90 * 1000, 1000);
    // The callback may be null; each forwarding call checks it, and remainingMillis is updated
    // either way.
    timer.setListener(new CountdownListener() {
      @Override
      public void onTick(long millisLeft) {
        remainingMillis = millisLeft;
        if (callback != null) {
          callback.onTick(millisLeft);
        }
      }

      @Override
      public void onCancel() {
        LogHelper.log("计时已取消");
      }

      @Override
      public void onFinish() {
        if (callback != null) {
          callback.onFinish();
        }
      }
    });
    timer.start();
    lifecycle.addObserver(this);
  }

  public void stop() {
    timer.pause();
  }

  public void restart() {
    timer.reset();
    timer.start();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void destroy() {
    timer.cancel();
  }
}
