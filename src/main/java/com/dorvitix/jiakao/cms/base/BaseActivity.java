package com.dorvitix.jiakao.cms.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.core.AnalyticsAdapter;
import app.core.AnalyticsManager;
import app.core.common.net.ActivityStack;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.vip.datemodel.MyOnClickListener;

import java.util.Map;

/**
 * Base of the classic screens: keeps the activity on the activity stack, reports analytics events
 * and wires the title bar's back button.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Both point at this from onCreate on, and are null before it.
     */
    public BaseActivity activity;
    public BaseActivity context;
    /**
     * Created with the instance; attached to the activity only in onCreate.
     */
    public final AnalyticsAdapter analytics = AnalyticsManager.createAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        analytics.attachContext(this);
        // Removed again in release, so the stack holds only activities not yet destroyed.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so subclass clean-up still sees a live activity.
        release();
        super.onDestroy();
    }

    /**
     * Called once from onDestroy; subclasses add their own clean-up and call super.
     */
    public void release() {
        analytics.release();
        ActivityStack.getInstance().removeActivity(this);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void reportEvent(String eventId) {
        analytics.onEvent(eventId);
    }

    public void reportEvent(String eventId, Map<String, Object> params) {
        analytics.onEventObject(eventId, params);
    }

    /**
     * The title bar's back button closes the screen.
     */
    public void initTitleBar() {
        setBackClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                finish();
            }
        });
    }

    public void setBackClickListener(MyOnClickListener listener) {
        // Screens whose layout has no iv_back are left untouched.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(listener);
        }
    }

    /**
     * Shows or hides the screen's content; safe to call from any thread.
     */
    public void showContent(boolean show) {
        // Needs setContentView to have run: the first child of android.R.id.content is the layout
        // set there. INVISIBLE keeps its space, so the layout does not shift.
        runOnUiThread(() -> ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)
                .setVisibility(show ? View.VISIBLE : View.INVISIBLE));
    }

    /**
     * White status bar with dark icons, matching the light screens.
     */
    public void setupStatusBar() {
        getWindow().setStatusBarColor(Color.WHITE);
        // Replaces all other system UI flags with the light-status-bar one.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
