/*
 * Exercises the practice screens reached from the home menu. Each test clicks a MainActivity menu
 * row and builds the target activity from the captured intent. Static helpers read the index text,
 * find the visible QuestionFragment's view and tap options. They also recover a screen's questions
 * by feeding the byte array the index button hands to the chooser through DataLoader. The
 * FavoriteStore lists "wrong_list" and "favorite_list" are read directly to check what answering,
 * marking and removal store.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.loader.DataLoader;
import com.dorvitix.jiakao.cms.loader.QuestionLoader;
import com.dorvitix.jiakao.cms.model.Question;
import com.dorvitix.jiakao.cms.storage.FavoriteStore;
import com.dorvitix.jiakao.cms.ui.fragment.QuestionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Practice and lists (issue 4 jobs 1-3), each started from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a fresh MainActivity on each call and returns the intent its menu click started, so
     * the caller starts the target screen itself.
     */
    static Intent fromHome(int menuId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(menuId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling after setup lets loads posted during creation deliver before the caller reads
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String indexText(Activity a) {
        return ((TextView) a.findViewById(R.id.btn_index_text)).getText().toString();
    }

    /**
     * FragmentStatePagerAdapter.instantiateItem returns the fragment already held for an attached
     * position, so this yields the page on screen rather than a new one.
     */
    static View page(QuestionActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        return ((QuestionFragment) ((FragmentStatePagerAdapter) pager.getAdapter())
            .instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * option is the zero-based child index inside the options container.
     */
    static void tap(QuestionActivity a, int option) {
        ((ViewGroup) page(a).findViewById(R.id.options)).getChildAt(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the right option(s) of the current page; a multi-select answer is then confirmed. */
    static void tapRight(QuestionActivity a, Question q) {
        View view = page(a);
        for (int i = 0; i < q.options.length; i++) {
            // correctAnswer is a bit mask with bit i for option i. For example, mask 5 (binary
            // 101) taps options 0 and 2 on a multi-select question. A single-answer question stops
            // after its first set bit.
            if ((q.correctAnswer & (1 << i)) != 0) {
                ((ViewGroup) view.findViewById(R.id.options)).getChildAt(i).performClick();
                if (q.type != Question.TYPE_MULTI) break;
            }
        }
        view.findViewById(R.id.multi_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's questions as the index button hands them to the chooser. */
    static ArrayList<Question> questionsOf(QuestionActivity a) {
        // The click starts the chooser, and its "extra_question_data" bytes are decoded by
        // DataLoader. The list is returned right after load(), so this expects the listener to run
        // during load().
        a.findViewById(R.id.btn_index).performClick();
        final ArrayList<Question> list = new ArrayList<Question>();
        new DataLoader(app(), new QuestionLoader.OnLoadListener() {
            public void onLoaded(ArrayList<Question> l) { list.addAll(l); }
        }, shadowOf(a).getNextStartedActivity().getByteArrayExtra("extra_question_data")).load();
        return list;
    }

    static TextView actionItem(Activity a) {
        // The first child of the action container is the favorite or remove action that the tests
        // click.
        return (TextView) ((ViewGroup) a.findViewById(R.id.action_container)).getChildAt(0);
    }

    @Test
    public void sequentialPracticeMarksSavesJumpsAndResumes() {
        // Covers sequential practice of 60 questions. It checks the first-position toast, a wrong
        // tap filling wrong_list and showing the analysis, the action toggling the favorite, and a
        // right answer staying out of wrong_list. It also covers a chooser jump, resuming on a new
        // screen, and random mode 2 starting at 1/60.
        Intent intent = fromHome(R.id.menu_item_practice_order);
        QuestionActivity a = start(QuestionActivity.class, intent);
        ArrayList<Question> qs = questionsOf(a);
        assertEquals(60, qs.size());
        assertEquals("1/60", indexText(a));
        a.findViewById(R.id.btn_prev).performClick();
        assertEquals(app().getString(R.string.examine_toast_first_pos), ShadowToast.getTextOfLatestToast());

        tap(a, 1); // question 1 is true/false with answer A
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.analysis_panel).getVisibility());
        // The wrong answer puts the question id in wrong_list, the list the wrong-list screen
        // reads.
        assertTrue(FavoriteStore.contains(app(), "wrong_list", qs.get(0).questionId));
        actionItem(a).performClick();
        assertEquals(app().getString(R.string.common_remove_favorite), actionItem(a).getText().toString());
        assertTrue(FavoriteStore.contains(app(), "favorite_list", qs.get(0).questionId));

        a.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/60", indexText(a));
        tapRight(a, qs.get(1));
        assertFalse(FavoriteStore.contains(app(), "wrong_list", qs.get(1).questionId));

        a.findViewById(R.id.btn_index).performClick();
        Intent chooserIntent = shadowOf(a).getNextStartedActivity();
        QuestionChooserActivity chooser = start(QuestionChooserActivity.class, chooserIntent);
        GridView grid = (GridView) chooser.findViewById(R.id.gridview);
        assertEquals(60, grid.getAdapter().getCount());
        // Position 9 is zero-based, so the index reads 10/60 once the result is delivered.
        grid.performItemClick(null, 9, 9);
        // Separately built activities are not linked by Robolectric, so the chooser's result
        // intent is handed to the practice screen by hand.
        shadowOf(a).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10/60", indexText(a));

        // sequential practice starts again where it stopped; random practice shows the whole bank
        assertEquals("10/60", indexText(start(QuestionActivity.class, intent)));
        Intent random = fromHome(R.id.menu_item_practice_random);
        assertEquals(2, random.getIntExtra("extra_question_mode", 0));
        assertEquals("1/60", indexText(start(QuestionActivity.class, random)));
    }

    @Test
    public void chapterAndSmartPracticeOpenTheTappedGroup() {
        // Chapter practice lists 4 chapters. Tapping position 1 starts mode 3 with only chapter 2
        // questions, since positions are zero-based and chapter ids one-based.
        SmartFragmentActivity host = start(SmartFragmentActivity.class, fromHome(R.id.menu_item_practice_chapter));
        ListView list = (ListView) host.findViewById(R.id.list);
        assertEquals(4, list.getCount());
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("extra_question_mode", 0));
        for (Question q : questionsOf(start(QuestionActivity.class, intent))) {
            assertEquals(2, q.chapterId);
        }

        host = start(SmartFragmentActivity.class, fromHome(R.id.menu_item_practice_smart));
        ((ListView) host.findViewById(R.id.list)).performItemClick(null, 3, 3);
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra("extra_question_mode", 0));
        ArrayList<Question> qs = questionsOf(start(QuestionActivity.class, intent));
        // Checking for a non-empty list keeps the loop below from passing with no questions.
        assertFalse(qs.isEmpty());
        for (Question q : qs) {
            assertEquals(4, q.categoryId);
        }
    }

    @Test
    public void wrongListOpensSavedQuestionsAndRemovesEntries() {
        // Ids 20, 31 and 17 fall in chapters 2, 3 and 2, so the list shows 2 chapter rows. Row 0
        // opens mode 7 with the two chapter-2 questions.
        FavoriteStore.addEntry(app(), "wrong_list", 20); // chapter 2
        FavoriteStore.addEntry(app(), "wrong_list", 31); // chapter 3
        FavoriteStore.addEntry(app(), "wrong_list", 17); // chapter 2
        SmartFragmentActivity host = start(SmartFragmentActivity.class, fromHome(R.id.menu_item_practice_wrong_list));
        ListView list = (ListView) host.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(7, intent.getIntExtra("extra_question_mode", 0));

        QuestionActivity a = start(QuestionActivity.class, intent);
        assertEquals("1/2", indexText(a));
        // Removing the first question drops id 20 and shrinks the screen to 1/1. Removing the last
        // one finishes the screen and leaves only 31 stored.
        actionItem(a).performClick(); // remove entry
        assertFalse(FavoriteStore.contains(app(), "wrong_list", 20));
        // The page list refreshes through the main looper, so the index text changes only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", indexText(a));
        actionItem(a).performClick();
        assertTrue(a.isFinishing());
        assertEquals(31, (int) FavoriteStore.getEntries(app(), "wrong_list").get(0));
        assertEquals(1, FavoriteStore.getEntries(app(), "wrong_list").size());
    }

    @Test
    public void listsKeepOneEntryPerQuestionInSavedOrderByChapter() {
        // Adding 31 a second time neither duplicates it nor moves it, so the list reads [31, 5].
        FavoriteStore.addEntry(app(), "favorite_list", 31); // chapter 3
        FavoriteStore.addEntry(app(), "favorite_list", 5);  // chapter 1
        FavoriteStore.addEntry(app(), "favorite_list", 31);
        assertEquals(Arrays.asList(31, 5), FavoriteStore.getEntries(app(), "favorite_list"));
        assertTrue(FavoriteStore.getEntries(app(), "wrong_list").isEmpty());
        // Mode 7 with a table name, the same pairing the wrong-list row starts, is pointed at
        // favorite_list for chapter 1, so only question 5 loads.
        Intent intent = new Intent(app(), QuestionActivity.class).putExtra("extra_question_mode", 7)
            .putExtra("extra_table_name", "favorite_list").putExtra("extra_question_cid", 1);
        ArrayList<Question> qs = questionsOf(start(QuestionActivity.class, intent));
        assertEquals(1, qs.size());
        assertEquals(5, qs.get(0).questionId);
    }
}
