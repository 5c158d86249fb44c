/*
 * Keeps only the questions whose categoryId equals the one given at construction, taken from the
 * base loader's result in the same order.
 */
package com.dorvitix.jiakao.cms.loader;

import android.content.Context;

import com.dorvitix.jiakao.cms.model.Question;

import java.util.ArrayList;

/**
 * The questions of one smart-practice category, in bank order.
 */
public class CategoryLoader extends QuestionLoader {

	private final int categoryId;

	public CategoryLoader(Context context, OnLoadListener listener, int categoryId) {
		super(context, listener);
		this.categoryId = categoryId;
	}

	@Override
	protected ArrayList<Question> loadQuestions() {
		ArrayList<Question> list = new ArrayList<Question>();
		// An empty base list or no match gives an empty list, not null.
		for (Question question : super.loadQuestions()) {
			if (question.categoryId == categoryId) {
				list.add(question);
			}
		}
		return list;
	}
}
