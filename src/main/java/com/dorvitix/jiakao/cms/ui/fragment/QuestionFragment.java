/*
 * Renders one question with its options and handles the user's taps. The choice is stored on the
 * Question object as a bit mask in which option i is bit 1 << i. The host must set position,
 * question and mode before the view is created, because onCreateView reads them. Every state
 * change goes through refresh(), which recolours the options and shows or hides the confirm
 * button, answer line and analysis based on the answer, the pending multi-select mask and the
 * mode.
 */
package com.dorvitix.jiakao.cms.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.model.Question;
import com.dorvitix.jiakao.cms.storage.FavoriteStore;
import com.dorvitix.jiakao.cms.ui.activity.QuestionActivity;

/**
 * One question page. In practice a choice is marked right or wrong at once and the analysis is
 * shown; in the mock exam the choice is only recorded and the exam moves on. A wrong choice is
 * saved to the wrong list. Multi-select questions collect choices until confirmed.
 */
public class QuestionFragment extends BaseFragment implements View.OnClickListener {

	private int position;

	private Question question;

	private boolean simulateMode;

	/**
	 * Set by showAnalysis(); it reveals the answer even when nothing has been chosen.
	 */
	private boolean analysisShown;

	/**
	 * The pending multi-select mask, kept only in this fragment until confirmed; for example,
	 * choosing A and C gives 0b101 = 5.
	 */
	private int multiSelection;

	private View view;

	public void setPosition(int position) {
		this.position = position;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public void setSimulateMode(boolean simulateMode) {
		this.simulateMode = simulateMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_question, container, false);
		// question.type starts at 1, so type 1 takes the first name in question_type_names.
		String typeName = getResources().getStringArray(R.array.question_type_names)[question.type - 1];
		((TextView)view.findViewById(R.id.topic)).setText(getString(R.string.question_topic, position + 1, typeName, question.topic));
		if (question.picture.length() > 0) {
			// The picture is looked up as a mipmap by its file name without the extension, so
			// a.png becomes a. A name with no matching resource gives id 0 and leaves the picture
			// hidden.
			String name = question.picture.substring(0, question.picture.lastIndexOf('.'));
			int id = getResources().getIdentifier(name, "mipmap", getActivity().getPackageName());
			if (id != 0) {
				ImageView picture = (ImageView)view.findViewById(R.id.picture);
				picture.setImageResource(id);
				picture.setVisibility(View.VISIBLE);
			}
		}
		LinearLayout options = (LinearLayout)view.findViewById(R.id.options);
		for (int i = 0; i < question.options.length; i++) {
			TextView option = (TextView)inflater.inflate(R.layout.item_question_option, options, false);
			option.setText(getString(R.string.question_option, (char)('A' + i), question.options[i]));
			// The tag is the option index, which onClick turns into a bit.
			option.setTag(i);
			option.setOnClickListener(this);
			options.addView(option);
		}
		view.findViewById(R.id.multi_confirm).setOnClickListener(this);
		((TextView)view.findViewById(R.id.analysis_text)).setText(question.analysis);
		refresh();
		return view;
	}

	@Override
	public void onClick(View v) {
		// Once the question is answered, taps are ignored, so an answer cannot be changed.
		if (question.isAnswered()) {
			return;
		}
		if (v.getId() == R.id.multi_confirm) {
			// Confirming with nothing selected does nothing.
			if (multiSelection != 0) {
				answer(multiSelection);
			}
		} else if (question.type == Question.TYPE_MULTI) {
			// XOR toggles the option: tapping B twice sets and then clears bit 2.
			multiSelection ^= 1 << (Integer)v.getTag();
			refresh();
		} else {
			answer(1 << (Integer)v.getTag());
		}
	}

	private void answer(int selection) {
		// Stored on the shared Question object, so anything holding the same object sees the
		// question as answered.
		question.selectedAnswer = selection;
		if (!question.isRight()) {
			FavoriteStore.addEntry(getActivity(), "wrong_list", question.questionId);
		}
		refresh();
		// In the mock exam the colours stay neutral and the activity moves straight on to the next
		// question.
		if (simulateMode) {
			((QuestionActivity)getActivity()).goToNextQuestion();
		}
	}

	/** Shows the right answer and the analysis without answering. */
	public void showAnalysis() {
		analysisShown = true;
		refresh();
	}

	/** Adds the question to the favourite list or takes it off; true when it is now a favourite. */
	public boolean toggleFavorite() {
		if (FavoriteStore.contains(getActivity(), "favorite_list", question.questionId)) {
			FavoriteStore.removeEntry(getActivity(), "favorite_list", question.questionId);
			return false;
		}
		FavoriteStore.addEntry(getActivity(), "favorite_list", question.questionId);
		return true;
	}

	private void refresh() {
		// After an answer, the result is revealed only outside the mock exam; once analysis is
		// requested, it is revealed in any mode.
		boolean reveal = analysisShown || (question.isAnswered() && !simulateMode);
		int chosen = question.isAnswered() ? question.selectedAnswer : multiSelection;
		LinearLayout options = (LinearLayout)view.findViewById(R.id.options);
		for (int i = 0; i < options.getChildCount(); i++) {
			int bit = 1 << i;
			int color = R.color.option_normal;
			// Right options take precedence over chosen ones. Example: correct 0b011 and chosen
			// 0b110 colour A and B as right and C as wrong.
			if (reveal && (question.correctAnswer & bit) != 0) {
				color = R.color.option_right;
			} else if ((chosen & bit) != 0) {
				color = reveal ? R.color.option_wrong : R.color.option_selected;
			}
			options.getChildAt(i).setBackgroundColor(getResources().getColor(color, null));
		}
		view.findViewById(R.id.multi_confirm).setVisibility(
			question.type == Question.TYPE_MULTI && !question.isAnswered() ? View.VISIBLE : View.GONE);
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < question.options.length; i++) {
			if ((question.correctAnswer & (1 << i)) != 0) {
				letters.append((char)('A' + i));
			}
		}
		TextView answerText = (TextView)view.findViewById(R.id.answer_text);
		// The right letters are shown in every other case, including before any answer.
		if (question.isAnswered() && question.isRight()) {
			answerText.setText(R.string.question_answer_right);
		} else {
			answerText.setText(getString(R.string.question_answer_label, letters));
		}
		view.findViewById(R.id.analysis_panel).setVisibility(reveal ? View.VISIBLE : View.GONE);
	}
}
