package com.dorvitix.jiakao.cms.ui.activity;

import static com.dorvitix.jiakao.cms.ui.activity.PracticeTest.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.dorvitix.jiakao.cms.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/w-practice/" + name + ".png"));
    }
    @Test public void shots() throws Exception {
        QuestionActivity a = start(QuestionActivity.class, fromHome(R.id.menu_item_practice_order));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(15, false);
        shadowOf(Looper.getMainLooper()).idle();
        tap(a, 2);
        shot(a, "q1");
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        tap(a, 0);
        shot(a, "q2");
        shot(start(SmartFragmentActivity.class, fromHome(R.id.menu_item_practice_chapter)), "list");
        QuestionActivity e = start(QuestionActivity.class, fromHome(R.id.menu_item_practice_simulate));
        shot(e, "exam");
        e.findViewById(R.id.btn_index).performClick();
        shot(start(QuestionChooserActivity.class, shadowOf(e).getNextStartedActivity()), "chooser");
        shot(start(ExamineResultActivity.class, new Intent(app(), ExamineResultActivity.class).putExtra("extra_examine_score", 92).putExtra("extra_examine_time", 754000L)), "result");
    }
}
