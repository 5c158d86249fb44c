/*
 * Serves the whole bank in file order and keeps the last selected page in the "question_progress"
 * preferences, so a later screen resumes there. load must run before getInitialPosition, because
 * loadQuestions records the list size that the saved page is checked against.
 */
package com.dorvitix.jiakao.cms.loader;

import android.content.Context;

import com.dorvitix.jiakao.cms.model.Question;

import java.util.ArrayList;

/**
 * The whole bank in order; remembers the page last shown and starts there next time.
 */
public class SequentialLoader extends QuestionLoader {

	private int count;

	public SequentialLoader(Context context, OnLoadListener listener) {
		super(context, listener);
	}

	@Override
	protected ArrayList<Question> loadQuestions() {
		ArrayList<Question> list = super.loadQuestions();
		// Kept for getInitialPosition: a saved page is trusted only while it falls inside this
		// list.
		count = list.size();
		return list;
	}

	@Override
	public int getInitialPosition() {
		int position = context.getSharedPreferences("question_progress", Context.MODE_PRIVATE).getInt("sequential_position", 0);
		// A position past the end, e.g. 1200 saved against a 1100-question list, falls back to the
		// first page; before load runs count is 0, so this returns 0.
		return position < count ? position : 0;
	}

	@Override
	public void onPageSelected(int position) {
		context.getSharedPreferences("question_progress", Context.MODE_PRIVATE).edit().putInt("sequential_position", position).apply();
	}
}
