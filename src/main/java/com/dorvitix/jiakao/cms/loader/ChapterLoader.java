/*
 * Keeps only the questions whose chapterId equals the one given at construction, in the order the
 * base loader returns them.
 */
package com.dorvitix.jiakao.cms.loader;

import android.content.Context;

import com.dorvitix.jiakao.cms.model.Question;

import java.util.ArrayList;

/**
 * The questions of one chapter, in bank order.
 */
public class ChapterLoader extends QuestionLoader {

	private final int chapterId;

	public ChapterLoader(Context context, OnLoadListener listener, int chapterId) {
		super(context, listener);
		this.chapterId = chapterId;
	}

	@Override
	protected ArrayList<Question> loadQuestions() {
		ArrayList<Question> list = new ArrayList<Question>();
		// No matching chapter gives an empty list rather than null.
		for (Question question : super.loadQuestions()) {
			if (question.chapterId == chapterId) {
				list.add(question);
			}
		}
		return list;
	}
}
