package com.dorvitix.jiakao.cms.loader;

import android.content.Context;

import com.dorvitix.jiakao.cms.model.Question;

import java.util.ArrayList;

/**
 * Source of the questions a QuestionActivity pages through; this base gives the whole bank in
 * order (see QuestionBank for the bank's format). Subclasses pick, order and restore.
 */
public class QuestionLoader {

	public interface OnLoadListener {
		void onLoaded(ArrayList<Question> list);
	}

	protected final Context context;

	/**
	 * Not final, so that release can drop it.
	 */
	private OnLoadListener listener;

	public QuestionLoader(Context context, OnLoadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Loads the questions and hands them to the listener (on the calling thread). */
	public void load() {
		// The first call in the process parses the bank asset here, on the caller's thread.
		ArrayList<Question> list = loadQuestions();
		if (listener != null) {
			listener.onLoaded(list);
		}
	}

	/**
	 * Subclasses call this to get the full bank, then filter or reorder the returned list.
	 */
	protected ArrayList<Question> loadQuestions() {
		return QuestionBank.questions(context);
	}

	/** The page to show first. */
	public int getInitialPosition() {
		return 0;
	}

	public void onPageSelected(int position) {
	}

	public void release() {
		// After release, load still builds the list but hands it to no one.
		listener = null;
	}
}
