/*
 * OkHttp callback that passes a response to onResponseWithUi only while its optional, weakly held
 * Activity still exists and is not finishing. Otherwise it closes the response. Without an
 * activity, every response is passed on. Failures are ignored unless a subclass overrides
 * onFailure.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import android.app.Activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class CallBackWithUi implements Callback {

    /**
     * Held weakly so a pending request does not keep the Activity from being collected; stays null
     * when no activity was given.
     */
    private WeakReference<Activity> reference;

    public CallBackWithUi() {
    }

    public CallBackWithUi(Activity activity) {
        if (activity != null) {
            reference = new WeakReference<>(activity);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (reference == null) {
            onResponseWithUi(call, response);
        } else {
            final Activity activity = reference.get();
            if (activity == null) {
                // Closed here because no subclass will read the body once the Activity is gone.
                response.close();
                return;
            } else if (!activity.isFinishing()) {
                onResponseWithUi(call, response);
            } else {
                response.close();
            }

        }
    }

    /**
     * OkHttp callback 中处理 UI 时使用，不会造成内存泄漏
     */
    public abstract void onResponseWithUi(Call call, Response response) throws IOException;
}
