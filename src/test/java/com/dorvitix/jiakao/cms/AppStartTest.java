/*
 * Checks the cold start path: launchHome resolves the package's launcher intent, runs
 * IndexActivity, takes the activity it started, asserts it is MainActivity and that IndexActivity
 * is finishing, then builds MainActivity from that same intent. The test then checks the
 * Application class and the practice menu on the home screen; LaunchApp reuses launchHome.
 */
package com.dorvitix.jiakao.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.dorvitix.jiakao.cms.ui.activity.IndexActivity;
import com.dorvitix.jiakao.cms.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Launched as a user would: the launcher opens IndexActivity, which opens the home screen. */
    public static MainActivity launchHome() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, so the test follows
        // whatever activity the manifest names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(index.isFinishing());
        // visible() attaches the window, so views can be measured and drawn later, as LaunchApp
        // does.
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    @Test
    public void launcherOpensHomeWithPracticeMenu() {
        MainActivity home = launchHome();
        assertTrue(home.getApplication() instanceof InitApp);
        assertTrue(!home.isFinishing());
        TextView order = home.findViewById(R.id.menu_item_practice_order);
        assertEquals(home.getString(R.string.examine_practice_order), order.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_item_practice_simulate).getVisibility());
    }
}
