/*
 * Shows one question with its type label, numbered topic, analysis, picture, GIF or video and
 * option list, then grades the user's selection and hands the result to the hosting
 * ExamineListActivity. newInstance stores the question, zero-based position and list mode in the
 * arguments, and onCreate reads them back before onCreateView fills the views. A missing argument
 * bundle therefore leaves question null and the page empty. In the timed-exam mode the answer is
 * recorded without revealing the result panel, and the lifecycle callbacks pause and restart the
 * GIF or video, with the first resume also requesting a banner.
 */
package app.examine.ui;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.AppBaseFragment;
import app.ui.binding.ExamineDetailBinding;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.LogUtils;
import app.core.common.base.callback.ResultCallback;
import app.examine.ui.adapter.OptionsAdapter;
import app.data.AppUtils;

import com.dorvitix.jiakao.cms.datemodel.DoneQuestion;
import com.dorvitix.jiakao.cms.datemodel.ExamineQuestion;
import com.dorvitix.jiakao.cms.ui.ExamineListActivity;

import java.util.ArrayList;
import java.util.List;

public class ExamineDetailFragment extends AppBaseFragment {
    public ExamineQuestion question;
    public ArrayList<String> options;
    /**
     * Created on the first image tap and reused afterwards, so later taps only swap its image
     * resource.
     */
    public ImageDialogFragment imageDialog;
    public ExamineDetailBinding binding;
    public OptionsAdapter optionsAdapter;
    /**
     * Zero-based; shown as position + 1 in the topic text and passed on in each DoneQuestion.
     */
    public int position;
    /**
     * Compared with ExamineListActivity.MODE_TIMED_EXAM to decide whether the result panel is
     * shown.
     */
    public int action;
    public boolean adPending = true;

    /**
     * The argument keys here must match the ones read back in onCreate; position is zero-based.
     */
    public static ExamineDetailFragment newInstance(ExamineQuestion examineQuestion, int position, int action) {
        ExamineDetailFragment examineDetailFragment = new ExamineDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("examinedetail_question", examineQuestion);
        bundle.putInt("QUESTION_POS", position);
        bundle.putInt("examinelist_action", action);
        examineDetailFragment.setArguments(bundle);
        return examineDetailFragment;
    }

    /**
     * Maps q_type 1, 2 and 3 to the labels for true/false, single choice and multiple choice; any
     * other value yields an empty label.
     */
    public final String getQuestionTypeName(int qType) {
        return qType == 1 ? "判断" : qType == 2 ? "单选" : qType == 3 ? "多选" : "";
    }

    /**
     * Drops only the last extension, so "a.b.png" becomes "a.b" and a name with no dot is used as
     * is; loadPicture treats a result of 0 as no image.
     */
    public final int getResourceId(String fileName) {
        String baseName;
        int dot = fileName.lastIndexOf('.');
        if (dot != -1) {
            baseName = fileName.substring(0, dot);
        } else {
            baseName = fileName;
        }
        return AppUtils.getResIdByName(baseName);
    }

    private void onDetailClick(View view) {
        openQuestionDetail();
    }

    private void onImageClick(int imageRes, View view) {
        showImageDialog(imageRes);
    }

    /**
     * Adds option_a to option_d in order and skips empty ones, so a question with only two filled
     * options gets two rows. Multi-select is turned on only for q_type 3, and the adapter reports
     * the chosen letters to resultCallback.
     */
    public final void setupOptions(RecyclerView recyclerView, ExamineQuestion examineQuestion, ResultCallback<List<Character>> resultCallback) {
        this.options = new ArrayList<>();
        if (!TextUtils.isEmpty(examineQuestion.option_a)) {
            this.options.add(examineQuestion.option_a);
        }
        if (!TextUtils.isEmpty(examineQuestion.option_b)) {
            this.options.add(examineQuestion.option_b);
        }
        if (!TextUtils.isEmpty(examineQuestion.option_c)) {
            this.options.add(examineQuestion.option_c);
        }
        if (!TextUtils.isEmpty(examineQuestion.option_d)) {
            this.options.add(examineQuestion.option_d);
        }
        this.optionsAdapter = new OptionsAdapter(this.options);
        this.optionsAdapter.setMultiSelect(examineQuestion.q_type == 3, getContext());
        this.optionsAdapter.setOnAnswerCallback(resultCallback);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.optionsAdapter);
    }

    /**
     * Does nothing when the fragment is detached and getActivity returns null.
     */
    public final void openQuestionDetail() {
        ExamineListActivity examineListActivity = (ExamineListActivity) getActivity();
        if (examineListActivity != null) {
            examineListActivity.openQuestionDetail(this.question);
        }
    }

    public final void showImageDialog(int imageRes) {
        if (this.imageDialog == null) {
            this.imageDialog = new ImageDialogFragment();
        }
        this.imageDialog.setImageRes(imageRes);
        // Without a fragment manager the image is set but not shown; ImageDialogFragment.show
        // itself ignores a second call while it is open.
        if (getFragmentManager() != null) {
            this.imageDialog.show(getFragmentManager(), "展示图片");
        }
    }

    public final void submitAnswer(boolean correct) {
        ExamineListActivity examineListActivity = (ExamineListActivity) getActivity();
        if (examineListActivity != null) {
            // State 1 marks a correct answer and 2 a wrong one; err_time is stamped with the
            // current time.
            DoneQuestion doneQuestion = new DoneQuestion(this.position, this.question.qid, correct ? 1 : 2);
            doneQuestion.err_time = System.currentTimeMillis();
            examineListActivity.onAnswered(correct, doneQuestion);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.question = (ExamineQuestion) arguments.getSerializable("examinedetail_question");
            this.position = arguments.getInt("QUESTION_POS");
            this.action = arguments.getInt("examinelist_action");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.binding = ExamineDetailBinding.inflateInto(layoutInflater, viewGroup, false);
        // With no question the bare layout is returned with no listeners or text, so the fragment
        // shows an empty page.
        if (this.question == null) {
            LogUtils.e("ExamineDetailFragment question is null");
            return this.binding.getRoot();
        }
        this.binding.detailButton.setOnClickListener(view -> {
            onDetailClick(view);
        });
        this.binding.typeText.setText(getQuestionTypeName(this.question.q_type));
        loadPicture(this.question.pic_name);
        // Position 2 with topic "X" is shown as "3、X".
        this.binding.topicText.setText((this.position + 1) + "、" + this.question.topic);
        this.binding.analyseText.setText(this.question.analyse);
        setupOptions(this.binding.optionsList, this.question, new ResultCallback<List<Character>>() {
            @Override
            public void onSuccess(List<Character> list) {
                StringBuilder sb = new StringBuilder();
                boolean correct = true;
                // An empty answer skips the loop and counts as correct. Otherwise the selection
                // must have exactly as many letters as the answer, and the labels of the expected
                // letters are collected on the way. With answer "AC", the selection [A, C] passes,
                // [A, B, C] fails on size and [A, B] fails on C.
                for (char letter : ExamineDetailFragment.this.question.answer.toCharArray()) {
                    // every answer letter must be among the selected options
                    correct = correct && list.size() == ExamineDetailFragment.this.question.answer.length() && list.contains(letter);
                    sb.append(AppUtils.indexToLabel(AppUtils.charToIndex(letter)));
                }
                String answerLabels = sb.toString();
                // The timed exam records the answer without showing the result panel.
                if (ExamineDetailFragment.this.action == ExamineListActivity.MODE_TIMED_EXAM) {
                    ExamineDetailFragment.this.submitAnswer(correct);
                    return;
                }
                // A wrong answer shows a message formatted with the expected labels and a correct
                // one a fixed string, each in its own color; both then reveal the result panel
                // before the answer is reported.
                String answerMessage = ExamineDetailFragment.this.getString(2131820572, answerLabels);
                ExamineDetailFragment.this.binding.answerText.setTextColor(correct ? ContextCompat.getColor(ExamineDetailFragment.this.getContext(), 2131034248) : ContextCompat.getColor(ExamineDetailFragment.this.getContext(), 2131034361));
                ExamineDetailFragment.this.binding.answerText.setText(correct ? ExamineDetailFragment.this.getString(2131820571) : answerMessage);
                ExamineDetailFragment.this.binding.resultPanel.setVisibility(View.VISIBLE);
                ExamineDetailFragment.this.submitAnswer(correct);
            }
        });
        return this.binding.getRoot();
    }

    public final void loadPicture(String picName) {
        // A video is played from the app's raw resources under the name with ".mp4" removed, and
        // the image view is hidden.
        if (picName.endsWith(".mp4")) {
            this.binding.imageView.setVisibility(View.GONE);
            this.binding.videoView.setVisibility(View.VISIBLE);
            this.binding.videoView.setVideoURI(Uri.parse("android.resource://" + Utils.getApp().getPackageName() + "/raw/" + picName.replace(".mp4", "")));
            this.binding.videoView.setMediaController(new MediaController(getActivity()));
            this.binding.videoView.requestFocus();
            // Returning true marks any playback error as handled, so the player does not show its
            // default error dialog.
            this.binding.videoView.setOnErrorListener((mediaPlayer, what, extra) -> true);
            return;
        }
        int resourceId = getResourceId(picName);
        // A name with no matching resource (id 0) leaves the image view as it is and attaches no
        // tap handler.
        if (resourceId != 0) {
            try {
                if (picName.endsWith(".gif")) {
                    this.binding.gifView.setVisibility(View.VISIBLE);
                    this.binding.gifView.setMovieResource(resourceId);
                    this.binding.imageView.setVisibility(View.GONE);
                    // Returning here leaves GIFs without the image-dialog tap handler.
                    return;
                }
                this.binding.imageView.setImageResource(resourceId);
            } catch (Resources.NotFoundException e) {
                LogUtils.e(e.getMessage());
            }
            this.binding.imageView.setOnClickListener(view -> {
                onImageClick(resourceId, view);
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Media is paused on both onPause and onStop; pauseMedia only touches visible views, and
        // the video only when it reports it can pause.
        pauseMedia();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeMedia();
        // the banner is only requested on the first resume
        if (this.adPending) {
            getAdHelper().showBanner("ad_banner_examine_detail", this.binding.adContainer);
            this.adPending = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseMedia();
    }

    public final void pauseMedia() {
        if (this.binding.gifView.getVisibility() == View.VISIBLE) {
            this.binding.gifView.setPaused(true);
        }
        if (this.binding.videoView.getVisibility() == View.VISIBLE && this.binding.videoView.canPause()) {
            this.binding.videoView.pause();
        }
    }

    public final void resumeMedia() {
        if (this.binding.gifView.getVisibility() == View.VISIBLE && this.binding.gifView.isPaused()) {
            this.binding.gifView.setPaused(false);
        }
        if (this.binding.videoView.getVisibility() == View.VISIBLE) {
            // This prepared listener is set again on each resume and makes a freshly prepared
            // video loop and start on its own. A video that is already playing is left alone;
            // otherwise resume() restarts it.
            this.binding.videoView.setOnPreparedListener(mediaPlayer -> {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            });
            if (this.binding.videoView.isPlaying()) {
                return;
            }
            this.binding.videoView.resume();
        }
    }
}
