package com.dorvitix.jiakao.cms.loader;

import android.content.Context;

import com.dorvitix.jiakao.cms.model.Question;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Draws a mock exam: EXAM_SIZE questions at random from the bank (2 points each, 100 in all).
 */
public class SimulateLoader extends QuestionLoader {

	public static final int EXAM_SIZE = 50;

	public SimulateLoader(Context context, OnLoadListener listener) {
		super(context, listener);
	}

	@Override
	protected ArrayList<Question> loadQuestions() {
		ArrayList<Question> list = super.loadQuestions();
		Collections.shuffle(list);
		// A bank of fewer than 50 questions gives all of them. The subList view is copied so the
		// result does not hold the full shuffled list.
		return new ArrayList<Question>(list.subList(0, Math.min(EXAM_SIZE, list.size())));
	}
}
