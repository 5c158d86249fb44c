package com.dorvitix.jiakao.cms.loader;

import android.content.Context;

import com.dorvitix.jiakao.cms.model.Question;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The whole bank in a new random order each time.
 */
public class RandomLoader extends QuestionLoader {

	public RandomLoader(Context context, OnLoadListener listener) {
		super(context, listener);
	}

	@Override
	protected ArrayList<Question> loadQuestions() {
		ArrayList<Question> list = super.loadQuestions();
		// QuestionBank builds a new list on each call, so each load shuffles its own copy into a
		// new order.
		Collections.shuffle(list);
		return list;
	}
}
