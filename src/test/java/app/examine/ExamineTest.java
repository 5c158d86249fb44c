/*
 * Robolectric tests drive the exam list activity through its intent mode, its pager of
 * ExamineDetailFragment pages and its view model, checking both the screen and the rows written
 * through the DAO sessions. Each test begins by clearing the DbManager singleton by reflection.
 * Because the main looper is paused, the helpers run pending work and force a measure and layout
 * pass after every step; without this, RecyclerView holders and pager pages would not exist yet
 * when the test looks them up. Answers are given as option letters, which map to adapter
 * positions.
 */
package app.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.datemodel.DoneQuestion;
import com.dorvitix.jiakao.cms.datemodel.ExamineQuestion;
import com.dorvitix.jiakao.cms.greendao.DaoSession;
import com.dorvitix.jiakao.cms.ui.ExamineListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.base.callback.ResultCallback;
import app.data.DbManager;
import app.examine.ui.ExamineDetailFragment;
import app.examine.ui.ExamineListViewModel;
import app.examine.ui.PrivacyDialog;

/** Exam list and detail screens (issue 9) over the shared question bank. */
@RunWith(RobolectricTestRunner.class)
public class ExamineTest {
    private ActivityController<ExamineListActivity> controller;
    private ExamineListActivity activity;

    @Before
    public void freshDatabase() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // Setting the private static instance to null makes the next getInstance call build a new
        // manager.
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void start(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamineListActivity.class)
                .putExtra(ExamineListActivity.EXTRA_MODE, mode);
        controller = Robolectric.buildActivity(ExamineListActivity.class, intent).setup();
        activity = controller.get();
        layout();
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs pending work and lays the screen out (the paused looper draws no frame while the clock stands). */
    private void layout() {
        idleFor(Duration.ZERO);
        View root = activity.getWindow().getDecorView();
        // Measuring the decor view at its current size with EXACTLY and then laying it out creates
        // the pages and holders the taps below look up.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Shows the page, taps the options with these letters, then the confirm row of a multi-select. */
    private ExamineDetailFragment answer(int position, String letters) {
        activity.pager.setCurrentItem(position, false);
        layout();
        // Each page is found by the tag "f" followed by its question's qid.
        ExamineDetailFragment page = (ExamineDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + activity.questions.get(position).qid);
        for (char c : letters.toCharArray()) {
            // The letter minus 'A' gives the adapter position, so C taps the option at position 2.
            page.binding.optionsList.findViewHolderForAdapterPosition(c - 'A').itemView.performClick();
            layout();
        }
        // For q_type 3 the confirm row sits right after the options, at position options.size().
        if (page.question.q_type == 3) {
            page.binding.optionsList.findViewHolderForAdapterPosition(page.options.size()).itemView.performClick();
        }
        layout();
        return page;
    }

    private static String result(ExamineDetailFragment page) {
        return page.binding.answerText.getText().toString();
    }

    private static String lastDialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void listShowsQuestionAndStoresTheAnswer() {
        start(5);
        ExamineQuestion q = activity.questions.get(0);
        // Tapping the stored answer letters gives the correct result, sets sheet state 1 for the
        // first question and stores one done-question row.
        ExamineDetailFragment page = answer(0, q.answer);
        assertEquals("1、" + q.topic, page.binding.topicText.getText().toString());
        assertEquals(View.VISIBLE, page.binding.resultPanel.getVisibility());
        assertEquals("回答正确", result(page));
        assertEquals(1, activity.sheet.get(0).getState());
        assertEquals(1, DbManager.getInstance().getUserSession().getDoneQuestionDao().count());
        page.binding.detailButton.performClick();
        assertTrue(lastDialogMessage().contains("正确答案：" + q.answer));
    }

    @Test
    public void answerCheckForEachQuestionType() {
        start(5);
        List<Integer> multi = new ArrayList<>();
        for (int i = 0; i < activity.questions.size(); i++) {
            if (activity.questions.get(i).q_type == 3) multi.add(i);
        }
        // true/false and single choice: one tap answers
        String right0 = activity.questions.get(0).answer;
        // Choosing B when the answer is A, and A otherwise, forces a wrong answer; the sheet then
        // shows state 2.
        assertEquals("回答错误，正确答案：" + right0, result(answer(0, right0.equals("A") ? "B" : "A")));
        assertEquals(2, activity.sheet.get(0).getState());
        // If question 1 is not of q_type 2, question 2 is used instead.
        int single = activity.questions.get(1).q_type == 2 ? 1 : 2;
        assertEquals("回答正确", result(answer(single, activity.questions.get(single).answer)));
        // multi-select: exactly the right letters pass, in any order; a subset or a superset fails
        String m0 = activity.questions.get(multi.get(0)).answer;
        // Reversing the letters, so AC becomes CA, still passes.
        assertEquals("回答正确", result(answer(multi.get(0), new StringBuilder(m0).reverse().toString())));
        String m1 = activity.questions.get(multi.get(1)).answer;
        assertEquals("回答错误，正确答案：" + m1, result(answer(multi.get(1), m1.substring(1))));
        // A question whose answer is already ABCD cannot be over-answered, so the next
        // multi-select question is used.
        int superset = activity.questions.get(multi.get(2)).answer.equals("ABCD") ? multi.get(3) : multi.get(2);
        assertTrue(result(answer(superset, "ABCD")).startsWith("回答错误"));
        // Three wrong answers give three error records: the first question, the subset and the
        // superset.
        assertEquals(3, DbManager.getInstance().getUserSession().getErrQuestionRecordDao().count());
    }

    @Test
    public void recordRules() {
        start(5);
        ExamineListViewModel model = activity.viewModel;
        DaoSession db = DbManager.getInstance().getUserSession();
        ExamineQuestion q = activity.questions.get(3);
        // collect / uncollect
        assertTrue(model.setCollected(activity, true, q));
        assertTrue(model.isCollected(q));
        assertFalse(model.isCollected(activity.questions.get(4)));
        // In both calls setCollected returns the state just requested: true after collecting,
        // false after removing.
        assertFalse(model.setCollected(activity, false, q));
        assertFalse(model.isCollected(q));
        // done states: one row per question and order type, the last answer wins
        model.saveAnswerState(false, new DoneQuestion(3, q.qid, 2));
        model.saveAnswerState(true, new DoneQuestion(3, q.qid, 1));
        model.setMode(4);
        model.saveAnswerState(false, new DoneQuestion(3, q.qid, 2));
        // The two saves in mode 5 share one row, the second overwriting the first, and mode 4 adds
        // its own row, so the count is 2.
        assertEquals(2, db.getDoneQuestionDao().count());
        List<DoneQuestion> sheet = Arrays.asList(new DoneQuestion(0, 99999, 0), new DoneQuestion(1, q.qid, 0));
        // In mode 4 the question's row gives state 2; after switching to mode 5 it gives 1, the
        // last answer saved there, while the unknown qid 99999 stays at 0.
        model.refreshDoneStates(sheet, activity.sheetAdapter);
        assertEquals(2, sheet.get(1).getState());
        model.setMode(5);
        model.refreshDoneStates(sheet, activity.sheetAdapter);
        assertEquals(1, sheet.get(1).getState());
        assertEquals(0, sheet.get(0).getState());
        // error records: one per question, a later error overwrites its time
        DoneQuestion wrong = new DoneQuestion(3, q.qid, 2);
        // updateErrorTime returns false while the question has no error record, and true once one
        // exists.
        assertFalse(model.updateErrorTime(wrong));
        wrong.err_time = 1000;
        model.recordError(wrong);
        wrong.err_time = 2000;
        model.recordError(wrong);
        assertEquals(1, db.getErrQuestionRecordDao().count());
        // Recording the same question twice keeps one record holding the later time, 2000.
        assertEquals(2000, db.getErrQuestionRecordDao().loadAll().get(0).getErr_time());
        assertTrue(model.updateErrorTime(wrong));
        model.setMode(9);
        // In mode 9, removing the question also deletes its error record.
        model.removeQuestion(activity, q, null);
        assertEquals(0, db.getErrQuestionRecordDao().count());
    }

    @Test
    public void pictureOpensFullScreenAndATapClosesIt() {
        start(5);
        int position = 0;
        while (activity.questions.get(position).pic_name.isEmpty()) position++;
        ExamineDetailFragment page = answer(position, "");
        page.binding.imageView.performClick();
        layout();
        assertTrue(page.imageDialog.isAdded());
        page.imageDialog.getView().performClick();
        layout();
        assertFalse(page.imageDialog.isAdded());
    }

    @Test
    public void timedExamPausesWithDialogAndContinues() {
        start(ExamineListActivity.MODE_TIMED_EXAM);
        idleFor(Duration.ofSeconds(3));
        // Three seconds in, the title reads 44:57, so the countdown started at 45 minutes.
        assertEquals("44:57", activity.titleText.getText().toString());
        // answers move on without the result panel
        assertEquals(View.GONE, answer(0, "A").binding.resultPanel.getVisibility());
        assertEquals(1, activity.pager.getCurrentItem());

        // Pausing stops the countdown and opens a dialog that shows the same time as the title;
        // ten idle seconds later the remaining time is unchanged.
        controller.pause();
        long left = activity.countDown.countDownTimer.getRemaining();
        assertEquals(activity.titleText.getText().toString(), activity.countDown.dialog.binding.timeText.getText().toString());
        idleFor(Duration.ofSeconds(10));
        assertEquals(left, activity.countDown.countDownTimer.getRemaining());
        activity.countDown.dialog.binding.closeText.performClick();
        assertFalse(activity.countDown.dialog.isShowing());
        idleFor(Duration.ofSeconds(2));
        // Closing the dialog resumes the timer, so two seconds later exactly 2000 ms less remain.
        assertEquals(left - 2000, activity.countDown.countDownTimer.getRemaining());
        // Running out the 45 minutes shows the end-of-exam dialog.
        idleFor(Duration.ofMinutes(45));
        assertTrue(lastDialogMessage().startsWith("考试结束"));
    }

    @Test
    public void removingTheLastListedQuestionShowsTheOneBefore() {
        start(5);
        // Collects question 0, moves to page 1 and collects that one too, then the screen is
        // reopened in mode 10.
        activity.collectButton.performClick();
        answer(1, "");
        activity.collectButton.performClick();
        start(10);
        answer(1, "");
        activity.findViewById(R.id.examine_list_remove).performClick();
        layout();
        // Removing the second of two listed questions leaves one, shown as 1/1 with the first
        // still collected. Removing that one too finishes the activity.
        assertEquals("1/1", activity.titleText.getText().toString());
        assertEquals("已收藏", activity.collectButton.getText().toString());
        activity.findViewById(R.id.examine_list_remove).performClick();
        layout();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRebuiltPageKeepsItsAnswerAndCountsOnce() {
        start(5);
        String right = activity.questions.get(0).answer;
        answer(0, right);
        answer(10, "");
        answer(20, "");
        answer(30, "");
        // Going back to page 0 after paging far away still shows the earlier correct result.
        assertEquals("回答正确", result(answer(0, "")));
        start(ExamineListActivity.MODE_TIMED_EXAM);
        answer(0, right);
        answer(10, "");
        answer(20, "");
        answer(0, right);
        idleFor(Duration.ofMinutes(45));
        // Question 0 answered correctly twice still counts as one right answer at the end.
        assertEquals("考试结束，答对 1 题", lastDialogMessage());
    }

    @Test
    public void aRecreatedScreenShowsItsQuestionAgain() {
        start(5);
        // recreate rebuilds the activity, so the controller's new instance must be fetched and
        // laid out again.
        controller.recreate();
        activity = controller.get();
        layout();
        ExamineDetailFragment page = (ExamineDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + activity.questions.get(0).qid);
        assertEquals("1、" + activity.questions.get(0).topic, page.binding.topicText.getText().toString());
    }

    @Test
    public void privacyDialogAgreeStoresFlagOtherButtonFails() {
        start(5);
        List<String> results = new ArrayList<>();
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                results.add("success");
            }

            @Override
            public void onFailure(String message) {
                results.add("failure");
            }
        };
        PrivacyDialog agree = new PrivacyDialog(activity);
        agree.callback = callback;
        agree.show();
        // The secondary button agrees: it reports success and stores TIPPRIVACYDIALOG. The primary
        // button reports failure and closes the dialog.
        agree.binding.secondaryButton.performClick();
        assertTrue(SPUtils.getInstance().getBoolean("TIPPRIVACYDIALOG"));
        PrivacyDialog refuse = new PrivacyDialog(activity);
        refuse.callback = callback;
        refuse.show();
        refuse.binding.primaryButton.performClick();
        assertEquals(Arrays.asList("success", "failure"), results);
        assertFalse(refuse.isShowing());
    }
}
