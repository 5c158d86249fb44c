/*
 * Feeds a grid for jumping to a question: cell i shows the number i + 1 and is shaded when that
 * question has an answer. The adapter holds the caller's list itself, so the grid only redraws
 * after notifyDataSetChanged.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.model.Question;

import java.util.ArrayList;

/**
 * Grid cells numbered from 1, one per question; answered ones are shaded.
 */
public class QuestionChooserAdapter extends BaseAdapter {

	private final Context context;

	private ArrayList<Question> questions = new ArrayList<Question>();

	public QuestionChooserAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list without notifying the grid; the caller must call notifyDataSetChanged for
	 * the grid to show the new list.
	 */
	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}

	public Question getQuestion(int position) {
		// Out-of-range positions, negative ones included, give null instead of throwing.
		return position >= 0 && position < questions.size() ? questions.get(position) : null;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return getQuestion(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView)(convertView != null ? convertView
			: LayoutInflater.from(context).inflate(R.layout.item_question_chooser, parent, false));
		view.setText(String.valueOf(position + 1));
		// The colour is set on every bind because a recycled cell keeps the colour of the question
		// it showed last.
		view.setBackgroundColor(context.getResources().getColor(
			questions.get(position).isAnswered() ? R.color.option_selected : R.color.option_normal, null));
		return view;
	}
}
