package app.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dorvitix.jiakao.cms.datemodel.DoneQuestion;
import com.dorvitix.jiakao.cms.datemodel.ExamineQuestion;
import com.dorvitix.jiakao.cms.greendao.DaoSession;
import com.dorvitix.jiakao.cms.ui.ExamineListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @Before
    public void freshDatabase() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private ExamineListActivity start(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamineListActivity.class)
                .putExtra(ExamineListActivity.EXTRA_MODE, mode);
        controller = Robolectric.buildActivity(ExamineListActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs pending work and lays the screen out: the paused looper draws no frame while the clock stands. */
    private static void layout(ExamineListActivity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    private static ExamineDetailFragment page(ExamineListActivity activity, int position) {
        activity.pager.setCurrentItem(position, false);
        layout(activity);
        return (ExamineDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + activity.questions.get(position).qid);
    }

    /** Taps the options with these letters, then the confirm row when there is one. */
    private static ExamineDetailFragment answer(ExamineListActivity activity, int position, String letters) {
        ExamineDetailFragment fragment = page(activity, position);
        for (char c : letters.toCharArray()) {
            fragment.binding.optionsList.findViewHolderForAdapterPosition(c - 'A').itemView.performClick();
            layout(activity);
        }
        if (fragment.question.q_type == 3) {
            fragment.binding.optionsList.findViewHolderForAdapterPosition(fragment.options.size()).itemView.performClick();
        }
        idle();
        return fragment;
    }

    private static int indexOfQid(ExamineListActivity activity, int qid) {
        for (int i = 0; i < activity.questions.size(); i++) {
            if (activity.questions.get(i).qid == qid) return i;
        }
        throw new AssertionError("no question " + qid);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void listShowsQuestionAndStoresTheAnswer() {
        ExamineListActivity activity = start(5);
        assertEquals(60, activity.questions.size());
        ExamineDetailFragment first = answer(activity, 0, "A");
        assertTrue(text(first.binding.topicText).startsWith("1、驾驶机动车"));
        assertEquals(View.VISIBLE, first.binding.resultPanel.getVisibility());
        assertEquals("回答正确", text(first.binding.answerText));
        assertEquals(1, activity.sheet.get(0).getState());
        List<DoneQuestion> stored = DbManager.getInstance().getUserDao().getDoneQuestionDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getOrder_type());

        first.binding.detailButton.performClick();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("正确答案：A"));
    }

    @Test
    public void answerCheckForEachQuestionType() {
        ExamineListActivity activity = start(5);
        List<Integer> multi = new ArrayList<>();
        for (int i = 0; i < activity.questions.size(); i++) {
            if (activity.questions.get(i).q_type == 3) multi.add(i);
        }
        // true/false and single choice: one tap answers; the wrong text names the right letter
        assertEquals(1, activity.questions.get(0).q_type);
        String right0 = activity.questions.get(0).answer;
        ExamineDetailFragment trueFalse = answer(activity, 0, right0.equals("A") ? "B" : "A");
        assertEquals("回答错误，正确答案：" + right0, text(trueFalse.binding.answerText));
        assertEquals(2, activity.sheet.get(0).getState());
        int single = activity.questions.get(1).q_type == 2 ? 1 : 2;
        assertEquals("回答正确", text(answer(activity, single, activity.questions.get(single).answer).binding.answerText));
        // multi-select: exactly the right letters pass, in any order; a subset or superset fails
        ExamineQuestion m0 = activity.questions.get(multi.get(0));
        String reversed = new StringBuilder(m0.answer).reverse().toString();
        assertEquals("回答正确", text(answer(activity, multi.get(0), reversed).binding.answerText));
        ExamineQuestion m1 = activity.questions.get(multi.get(1));
        ExamineDetailFragment subset = answer(activity, multi.get(1), m1.answer.substring(1));
        assertEquals("回答错误，正确答案：" + m1.answer, text(subset.binding.answerText));
        int superset = activity.questions.get(multi.get(2)).answer.equals("ABCD") ? multi.get(3) : multi.get(2);
        assertTrue(text(answer(activity, superset, "ABCD").binding.answerText).startsWith("回答错误"));
        // wrong answers leave one error record each
        assertEquals(3, DbManager.getInstance().getUserDao().getErrQuestionRecordDao().loadAll().size());
    }

    @Test
    public void recordRules() {
        ExamineListActivity activity = start(5);
        ExamineListViewModel model = activity.viewModel;
        DaoSession db = DbManager.getInstance().getUserDao();
        ExamineQuestion q = activity.questions.get(3);
        // collect / uncollect
        assertTrue(model.setCollected(activity, true, q));
        assertTrue(model.isCollected(q));
        assertFalse(model.isCollected(activity.questions.get(4)));
        assertFalse(model.setCollected(activity, false, q));
        assertFalse(model.isCollected(q));
        assertEquals(0, db.getCollectQuestionDao().count());
        // done states: one row per question and order type, the last answer wins
        model.saveAnswerState(false, new DoneQuestion(3, q.qid, 2));
        model.saveAnswerState(true, new DoneQuestion(3, q.qid, 1));
        model.setMode(4);
        model.saveAnswerState(false, new DoneQuestion(3, q.qid, 2));
        assertEquals(2, db.getDoneQuestionDao().count());
        List<DoneQuestion> sheet = new ArrayList<>(Arrays.asList(new DoneQuestion(0, 99999, 0), new DoneQuestion(1, q.qid, 0)));
        model.refreshDoneStates(sheet, activity.sheetAdapter);
        assertEquals(2, sheet.get(1).getState());
        model.setMode(5);
        model.refreshDoneStates(sheet, activity.sheetAdapter);
        assertEquals(1, sheet.get(1).getState());
        assertEquals(0, sheet.get(0).getState());
        // error records: one per question, a later error overwrites its time
        DoneQuestion wrong = new DoneQuestion(3, q.qid, 2);
        assertFalse(model.updateErrorTime(wrong));
        wrong.err_time = 1000;
        model.recordError(wrong);
        wrong.err_time = 2000;
        model.recordError(wrong);
        assertEquals(1, db.getErrQuestionRecordDao().count());
        assertEquals(2000, db.getErrQuestionRecordDao().loadAll().get(0).getErr_time());
        assertTrue(model.updateErrorTime(wrong));
        // the wrong-question list removes its record
        model.setMode(9);
        model.removeQuestion(activity, q, null);
        assertEquals(0, db.getErrQuestionRecordDao().count());
    }

    @Test
    public void pictureOpensFullScreenAndATapClosesIt() {
        ExamineListActivity activity = start(5);
        int position = 0;
        while (activity.questions.get(position).pic_name.isEmpty()) position++;
        ExamineDetailFragment fragment = page(activity, position);
        fragment.binding.imageView.performClick();
        idle();
        assertTrue(fragment.imageDialog.isAdded());
        fragment.imageDialog.getView().performClick();
        idle();
        assertFalse(fragment.imageDialog.isAdded());
    }

    @Test
    public void timedExamPausesWithDialogAndContinues() {
        ExamineListActivity activity = start(ExamineListActivity.MODE_TIMED_EXAM);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("44:57", text(activity.titleText));
        // answers move on without the result panel
        ExamineDetailFragment first = answer(activity, 0, "A");
        assertEquals(View.GONE, first.binding.resultPanel.getVisibility());
        assertEquals(1, activity.pager.getCurrentItem());

        controller.pause();
        long left = activity.countDown.countDownTimer.getRemaining();
        assertTrue(activity.countDown.dialog.isShowing());
        assertEquals(text(activity.titleText), text(activity.countDown.dialog.binding.third));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(left, activity.countDown.countDownTimer.getRemaining());
        activity.countDown.dialog.binding.first.performClick();
        assertFalse(activity.countDown.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left - 2000, activity.countDown.countDownTimer.getRemaining());
        // time up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45));
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("考试结束"));
    }

    @Test
    public void privacyDialogAgreeStoresFlagOtherButtonFails() {
        ExamineListActivity activity = start(5);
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
