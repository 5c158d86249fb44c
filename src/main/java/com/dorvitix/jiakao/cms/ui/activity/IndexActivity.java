/*
 * Acts as a launch step. onCreate hides the window, starts MainActivity and finishes at once. Back
 * key releases are consumed, and onRestart repeats the redirect only when needsRedirect is true.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorvitix.jiakao.cms.delegate.ActivityDelegate;
import com.dorvitix.jiakao.cms.delegate.DefaultActivityDelegate;
import com.umeng.analytics.MobclickAgent;

/**
 * 入口Activity，启动后跳转到MainActivity
 */
public class IndexActivity extends Activity {

    private static final String tag = IndexActivity.class.getSimpleName();
    private ActivityDelegate delegate = new DefaultActivityDelegate();
    public boolean needsRedirect = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the window before redirecting keeps this activity from showing during the
        // handoff.
        setVisible(false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key returns true, so its release is swallowed; other keys go to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needsRedirect) {
            if (hasWindowFocus() || needsRedirect) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                needsRedirect = true;
            }
        }
    }
}
