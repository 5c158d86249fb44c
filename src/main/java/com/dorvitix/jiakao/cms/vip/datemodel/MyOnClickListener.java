/*
 * Drops clicks that AppHelper.isFastClick flags, unless built with ignore set to true, and
 * forwards the remaining clicks to onMyClick.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import android.view.View;

import app.core.common.net.AppHelper;

public abstract class MyOnClickListener implements View.OnClickListener {

    private boolean mIgnore = false;

    public MyOnClickListener() {

    }

    public MyOnClickListener(boolean ignore) {
        mIgnore = ignore;
    }

    @Override
    public void onClick(View v) {
        if (mIgnore || !AppHelper.isFastClick())
            onMyClick(v);
    }

    public abstract void onMyClick(View v);
}
