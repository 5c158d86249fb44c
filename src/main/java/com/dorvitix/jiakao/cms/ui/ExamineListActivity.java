/*
 * Shows one list mode as a ViewPager2 of ExamineDetailFragment pages over questions read straight
 * from the bank asset, filtered in the wrong and collected modes. The questions list and the
 * answer sheet stay index-aligned: sheet entry i is built for question i, and a removal drops the
 * same index from both. Each answer comes back through onAnswered, which stores it once per qid,
 * marks the sheet and, in the timed exam, counts right answers and moves on. Exam and practice
 * modes save the page on each selection and reopen there.
 */
package com.dorvitix.jiakao.cms.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.datemodel.CollectQuestion;
import com.dorvitix.jiakao.cms.datemodel.DoneQuestion;
import com.dorvitix.jiakao.cms.datemodel.ErrQuestionRecord;
import com.dorvitix.jiakao.cms.datemodel.ExamineQuestion;
import com.dorvitix.jiakao.cms.loader.QuestionBank;
import com.dorvitix.jiakao.cms.utils.timer.CountDownTimerListener;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.smartapp.module.util.AssetReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.common.base.callback.ResultCallback;
import app.data.DbManager;
import app.examine.ui.ExamineDetailFragment;
import app.examine.ui.ExamineListViewModel;
import app.examine.ui.adapter.QuestionAdapter;

/**
 * Pages through the questions of one list mode (4 exam order, 5 practice, 8 timed exam, 9 wrong
 * questions, 10 collected) with an ExamineDetailFragment per question, an answer sheet, collect
 * and remove buttons; it stores each answer through ExamineListViewModel.
 */
public class ExamineListActivity extends BaseActivity {
    /**
     * Intent extra carrying the mode; without it the screen opens in mode 5.
     */
    public static final String EXTRA_MODE = "examinelist_action";
    public static final int MODE_TIMED_EXAM = 8;

    public ExamineListViewModel viewModel;
    public final List<ExamineQuestion> questions = new ArrayList<>();
    /**
     * One DoneQuestion per question at the same index, carrying position, qid and answer state for
     * the sheet grid.
     */
    public final List<DoneQuestion> sheet = new ArrayList<>();
    public QuestionAdapter sheetAdapter;
    public ViewPager2 pager;
    public TextView titleText;
    public Button collectButton;
    public RecyclerView sheetView;
    public CountDownTimerListener countDown;
    /**
     * Counted only in the timed exam and shown when time runs out.
     */
    public int rightCount;
    /** The letters answered by qid, kept for a page that the pager builds anew. */
    private final Map<Long, List<Character>> answers = new HashMap<>();
    /**
     * Qids whose answer has been stored already; a rebuilt page showing its kept answer is not
     * stored or counted twice.
     */
    private final Set<Long> counted = new HashSet<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_list);
        viewModel = new ViewModelProvider(this).get(ExamineListViewModel.class);
        // The mode must be set before loadQuestions, which filters the bank in modes 9 and 10.
        viewModel.setMode(getIntent().getIntExtra(EXTRA_MODE, 5));
        loadQuestions();
        titleText = findViewById(R.id.examine_list_title);
        collectButton = findViewById(R.id.examine_list_collect);
        sheetView = findViewById(R.id.examine_list_sheet);
        pager = findViewById(R.id.examine_list_pager);

        // Each entry starts with state 0 at its question's index, before refreshDoneStates hands
        // the sheet and its adapter to the view model.
        for (int i = 0; i < questions.size(); i++) {
            sheet.add(new DoneQuestion(i, questions.get(i).qid, 0));
        }
        // Tapping a cell jumps to that page without animation and hides the sheet.
        sheetAdapter = new QuestionAdapter(sheet, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer position) {
                pager.setCurrentItem(position, false);
                sheetView.setVisibility(View.GONE);
            }
        });
        sheetView.setLayoutManager(new GridLayoutManager(this, 6));
        sheetView.setAdapter(sheetAdapter);
        viewModel.refreshDoneStates(sheet, sheetAdapter);
        findViewById(R.id.examine_list_sheet_button).setOnClickListener(v ->
                sheetView.setVisibility(sheetView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        // Gives each new page view the answer list kept for its qid, so a fragment that the
        // adapter destroys and rebuilds gets back the same list; false leaves out fragments nested
        // inside other fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                if (f instanceof ExamineDetailFragment) {
                    ExamineDetailFragment page = (ExamineDetailFragment) f;
                    // computeIfAbsent creates the list on a qid's first view and returns that same
                    // list afterwards.
                    page.optionsAdapter.keepAnswerIn(answers.computeIfAbsent((long) page.question.qid, qid -> new ArrayList<>()));
                }
            }
        }, false);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return ExamineDetailFragment.newInstance(questions.get(position), position, viewModel.mode);
            }

            @Override
            public int getItemCount() {
                return questions.size();
            }

            // Item ids are qids, not positions, so pages stay tied to their questions after a
            // removal shifts the positions.
            @Override
            public long getItemId(int position) {
                return questions.get(position).qid;
            }

            // Must agree with getItemId: after notifyDataSetChanged, a fragment whose qid has left
            // the list is dropped.
            @Override
            public boolean containsItem(long itemId) {
                for (ExamineQuestion q : questions) {
                    if (q.qid == itemId) {
                        return true;
                    }
                }
                return false;
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Ignores a selection reported past the end while the list is shrinking.
                if (position < questions.size()) {
                    onPageChanged(position);
                }
            }
        });
        // Reopens the saved page, clamped to the last question; e.g. saved 120 with 100 questions
        // opens index 99. An empty list has no last index, so it is skipped.
        if ((viewModel.isExamMode() || viewModel.isPracticeMode()) && !questions.isEmpty()) {
            pager.setCurrentItem(Math.min(viewModel.getSavedPosition(), questions.size() - 1), false);
        }

        collectButton.setOnClickListener(v -> {
            ExamineQuestion q = currentQuestion();
            if (q != null) {
                // Flips the current question's collected state; the state the view model returns
                // relabels the button.
                showCollected(viewModel.setCollected(this, !viewModel.isCollected(q), q));
            }
        });
        View removeButton = findViewById(R.id.examine_list_remove);
        // Removal is offered only in the wrong-question and collected modes.
        if (viewModel.mode == 9 || viewModel.mode == 10) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(v -> removeCurrent());
        }
        if (viewModel.mode == MODE_TIMED_EXAM) {
            countDown = new CountDownTimerListener(this, getLifecycle(), new ResultCallback<Long>() {
                @Override
                public void onProgress(Long remaining) {
                    // Remaining milliseconds as minutes and seconds; e.g. 754000 gives 754000 /
                    // 60000 = 12 and 754 % 60 = 34, shown as "12:34".
                    titleText.setText(String.format("%02d:%02d", remaining / 60000, remaining / 1000 % 60));
                }

                @Override
                public void onComplete() {
                    countDown.disableAutoShow();
                    // Not cancelable, so OK, which closes the screen, is the only way out.
                    new AlertDialog.Builder(ExamineListActivity.this)
                            .setMessage(getString(R.string.examine_time_up, rightCount))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, (d, w) -> finish())
                            .show();
                }
            });
        }
    }

    /** The whole bank, or in modes 9 and 10 only its questions with an error record or collected. */
    private void loadQuestions() {
        // Parses the same asset as QuestionBank, but with Gson into ExamineQuestion objects in
        // file order, reading only the "questions" array.
        List<ExamineQuestion> bank = new Gson().fromJson(
                JsonParser.parseString(AssetReader.read(this, QuestionBank.ASSET)).getAsJsonObject().get("questions"),
                new TypeToken<List<ExamineQuestion>>() {
                }.getType());
        // Null means no filter; modes 9 and 10 fill it with the qids of the user's error records
        // or collected questions.
        Set<Long> kept = null;
        if (viewModel.mode == 9) {
            kept = new HashSet<>();
            for (ErrQuestionRecord r : DbManager.getInstance().getUserSession().getErrQuestionRecordDao().loadAll()) {
                kept.add(r.qid);
            }
        } else if (viewModel.mode == 10) {
            kept = new HashSet<>();
            for (CollectQuestion c : DbManager.getInstance().getUserSession().getCollectQuestionDao().loadAll()) {
                kept.add(c.qid);
            }
        }
        for (ExamineQuestion q : bank) {
            // The int qid is widened to match the long keys; the result follows bank order, not
            // record order.
            if (kept == null || kept.contains((long) q.qid)) {
                questions.add(q);
            }
        }
    }

    private ExamineQuestion currentQuestion() {
        int position = pager.getCurrentItem();
        // Null when the list is empty or the pager still points past a shrunken list.
        return position < questions.size() ? questions.get(position) : null;
    }

    private void showCollected(boolean collected) {
        collectButton.setText(collected ? R.string.examine_collected : R.string.examine_collect);
    }

    private void onPageChanged(int position) {
        // In the timed exam the title shows the countdown, so the page count appears only in other
        // modes.
        if (viewModel.mode != MODE_TIMED_EXAM) {
            titleText.setText((position + 1) + "/" + questions.size());
        }
        showCollected(viewModel.isCollected(questions.get(position)));
        if (viewModel.isExamMode() || viewModel.isPracticeMode()) {
            viewModel.saveProgress(position, questions.size());
        }
    }

    private void removeCurrent() {
        ExamineQuestion q = currentQuestion();
        if (q == null) {
            return;
        }
        viewModel.removeQuestion(this, q, new ResultCallback<List<ExamineQuestion>>() {
            @Override
            public void onSuccess(List<ExamineQuestion> data) {
                // questions and sheet are shrunk at the same index so they stay aligned.
                int position = questions.indexOf(q);
                questions.remove(position);
                sheet.remove(position);
                sheetAdapter.notifyDataSetChanged();
                // With qid item ids, the pager drops only the removed question's page.
                pager.getAdapter().notifyDataSetChanged();
                // Removing the last remaining question closes the screen.
                if (questions.isEmpty()) {
                    finish();
                } else {
                    // After removing the final page the pager may point one past the end, so the
                    // position is clamped; e.g. removing index 9 of 10 refreshes title and button
                    // for index 8.
                    onPageChanged(Math.min(pager.getCurrentItem(), questions.size() - 1));
                }
            }
        });
    }

    /** Shows the answer and analysis of a question. */
    public void openQuestionDetail(ExamineQuestion question) {
        // The message is the answer letters followed by the analysis.
        new AlertDialog.Builder(this)
                .setTitle(R.string.examine_detail_button)
                .setMessage(getString(R.string.examine_detail_answer, question.answer) + "\n" + question.analyse)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Stores the answer, marks the answer sheet, records a wrong answer; the timed exam moves on. */
    public void onAnswered(boolean right, DoneQuestion doneQuestion) {
        // a page built anew shows its kept answer again: only the first answer is stored and counted
        if (!counted.add(doneQuestion.qid)) {
            return;
        }
        // Stored through the view model before the sheet is updated.
        viewModel.saveAnswerState(right, doneQuestion);
        // found by qid: pages after a removed question keep their first position
        int index = sheet.indexOf(doneQuestion);
        // Copies the new state onto the sheet entry, then redraws only that cell.
        sheet.get(index).setState(doneQuestion.getState());
        sheetAdapter.notifyItemChanged(index);
        if (!right) {
            viewModel.recordError(doneQuestion);
        }
        if (viewModel.mode == MODE_TIMED_EXAM) {
            if (right) {
                rightCount++;
            }
            // Moves one page on unless this was the last question; e.g. answering position 49 of
            // 50 stays on that page.
            if (doneQuestion.position + 1 < questions.size()) {
                pager.setCurrentItem(doneQuestion.position + 1);
            }
        }
    }
}
