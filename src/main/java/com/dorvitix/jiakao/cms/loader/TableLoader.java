/*
 * Rebuilds a saved FavoriteStore list by matching each stored id against the full bank by qid. It
 * keeps the saved order and, when chapterId is not 0, only that chapter's questions.
 */
package com.dorvitix.jiakao.cms.loader;

import android.content.Context;

import com.dorvitix.jiakao.cms.model.Question;
import com.dorvitix.jiakao.cms.storage.FavoriteStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The questions saved in a FavoriteStore table, in the order they were saved; with a chapter id
 * other than 0 only that chapter's.
 */
public class TableLoader extends QuestionLoader {

	private final String tableName;

	private final int chapterId;

	public TableLoader(Context context, OnLoadListener listener, String tableName, int chapterId) {
		super(context, listener);
		this.tableName = tableName;
		this.chapterId = chapterId;
	}

	public String getTableName() {
		return tableName;
	}

	@Override
	protected ArrayList<Question> loadQuestions() {
		// Indexed by questionId so each saved id is one map lookup; if the bank held a qid twice,
		// the later question would win.
		HashMap<Integer, Question> bank = new HashMap<Integer, Question>();
		for (Question question : super.loadQuestions()) {
			bank.put(question.questionId, question);
		}
		ArrayList<Question> list = new ArrayList<Question>();
		for (int id : FavoriteStore.getEntries(context, tableName)) {
			Question question = bank.get(id);
			// Saved ids no longer in the bank are dropped, and chapterId 0 means every chapter.
			if (question != null && (chapterId == 0 || question.chapterId == chapterId)) {
				list.add(question);
			}
		}
		return list;
	}
}
