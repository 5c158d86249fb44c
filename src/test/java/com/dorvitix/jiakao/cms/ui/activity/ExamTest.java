/*
 * Tests the simulated exam mode of QuestionActivity with helpers from PracticeTest: answer moves
 * through the ViewPager and taps an option on each page, submit taps the analyze button and
 * returns the intent it started, or null if none was started. The scores traced below imply two
 * points per question across 50 questions: five wrong gives 45 right and 90, six unanswered gives
 * 44 right and 88. The last test advances the virtual clock past the time limit and expects an
 * automatic submit.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import static com.dorvitix.jiakao.cms.ui.activity.PracticeTest.actionItem;
import static com.dorvitix.jiakao.cms.ui.activity.PracticeTest.app;
import static com.dorvitix.jiakao.cms.ui.activity.PracticeTest.fromHome;
import static com.dorvitix.jiakao.cms.ui.activity.PracticeTest.page;
import static com.dorvitix.jiakao.cms.ui.activity.PracticeTest.questionsOf;
import static com.dorvitix.jiakao.cms.ui.activity.PracticeTest.start;
import static com.dorvitix.jiakao.cms.ui.activity.PracticeTest.tapRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.model.Question;
import com.dorvitix.jiakao.cms.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The simulated exam (issue 4 job 4), its pass mark, unanswered check and time limit. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /** Answers every page outside [skipFrom, skipTo); the first `wrong` answered ones wrongly. */
    static void answer(QuestionActivity a, ArrayList<Question> qs, int wrong, int skipFrom, int skipTo) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        for (int i = 0; i < qs.size(); i++) {
            if (i >= skipFrom && i < skipTo) continue;
            // Jumps without smooth scrolling; idling then lets the pager create the page fragment
            // before it is read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Question q = qs.get(i);
            // Post-decrement, and skipped pages never reach it, so the first `wrong` answered
            // pages get a wrong answer. The tapped option is the lowest set bit: for a
            // single-answer question with correctAnswer 0b0100, ~ has bit 0 set, so option 0 is
            // tapped; for a multi-select with 0b0110 option 1 alone is tapped, a partial answer.
            if (wrong-- > 0) {
                // multi-select: only the first right option; else the first wrong option
                int option = Integer.numberOfTrailingZeros(q.type == Question.TYPE_MULTI ? q.correctAnswer : ~q.correctAnswer);
                ((ViewGroup) page(a).findViewById(R.id.options)).getChildAt(option).performClick();
                page(a).findViewById(R.id.multi_confirm).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                tapRight(a, q);
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent submit(QuestionActivity a) {
        a.findViewById(R.id.btn_analyze).performClick();
        // Returns null when the tap showed the unanswered dialog instead of starting the result
        // page.
        return shadowOf(a).getNextStartedActivity();
    }

    static QuestionActivity exam() {
        return start(QuestionActivity.class, new Intent(app(), QuestionActivity.class).putExtra("extra_question_mode", 5));
    }

    @Test
    public void simulatedExamScoresPassesAndReopensTheAnswers() {
        // Opens the exam from the home menu, as a user would.
        QuestionActivity a = start(QuestionActivity.class, fromHome(R.id.menu_item_practice_simulate));
        ArrayList<Question> qs = questionsOf(a);
        assertEquals(50, qs.size());
        // Five wrong answers of 50 leave 45 right, which scores 90.
        answer(a, qs, 5, 0, 0);
        Intent result = submit(a);
        assertEquals(90, result.getIntExtra("extra_examine_score", -1));

        ExamineResultActivity r = start(ExamineResultActivity.class, result);
        assertEquals("90", text(r, R.id.score));
        assertEquals(app().getString(R.string.examine_result_pass_text), text(r, R.id.pass_text));
        r.findViewById(R.id.btn_check_answer).performClick();
        Intent review = shadowOf(r).getNextStartedActivity();
        // The "check answer" button reopens the questions in review mode.
        assertEquals(6, review.getIntExtra("extra_question_mode", 0));
        QuestionActivity check = start(QuestionActivity.class, review);
        assertEquals("1/50", text(check, R.id.btn_index_text));
        // In review the first page shows its analysis panel straight away.
        assertEquals(View.VISIBLE, page(check).findViewById(R.id.analysis_panel).getVisibility());
    }

    @Test
    public void unansweredQuestionsAskFirstAndEightyEightFails() {
        QuestionActivity a = exam();
        // Pages 3 to 8 are skipped, six in all, so 44 of 50 are right.
        answer(a, questionsOf(a), 0, 3, 9); // 44 right, pages 3-8 unanswered
        assertEquals(null, submit(a));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The dialog's message must contain the unanswered count, 6.
        assertTrue(dialog.messageView.getText().toString().contains("6"));
        dialog.getPositiveButton().performClick(); // go to the first unanswered
        assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());

        submit(a);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getNegativeButton().performClick(); // submit anyway
        // Submitting anyway starts the result page even with six questions unanswered.
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(88, result.getIntExtra("extra_examine_score", -1));
        assertEquals(app().getString(R.string.examine_result_failed_text),
            text(start(ExamineResultActivity.class, result), R.id.pass_text));
    }

    @Test
    public void countdownRunsThirtyMinutesThenSubmits() {
        QuestionActivity a = exam();
        // Either value is accepted, since one tick may or may not have run before the first read.
        assertTrue(actionItem(a).getText().toString().matches("30:00|29:59"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // 65 seconds later the display shows 28:55, or 28:54 if the first tick came early.
        assertTrue(actionItem(a).getText().toString().matches("28:5[45]"));
        // 29 more minutes bring the total to 30 minutes 5 seconds, past the limit, so the exam
        // submits itself; nothing was answered, so the score is 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(0, result.getIntExtra("extra_examine_score", -1));
        assertTrue(a.isFinishing());
    }
}
