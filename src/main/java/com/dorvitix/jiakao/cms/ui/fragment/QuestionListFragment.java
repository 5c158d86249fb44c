/*
 * Reuses the practice list for a saved question table, always grouped by chapter. It counts only
 * the saved questions and opens them in mode 7, passing the table name on.
 */
package com.dorvitix.jiakao.cms.ui.fragment;

import android.content.Intent;

import com.dorvitix.jiakao.cms.loader.QuestionLoader;
import com.dorvitix.jiakao.cms.loader.TableLoader;
import com.dorvitix.jiakao.cms.model.Question;

import java.util.ArrayList;

/**
 * The saved list of the table in "extra_table_name" ("wrong_list" or "favorite_list"), by
 * chapter; a tap opens that chapter's saved questions (mode 7).
 */
public class QuestionListFragment extends PracticeListFragment {

	@Override
	protected boolean isByChapter() {
		return true;
	}

	@Override
	protected ArrayList<Question> listQuestions() {
		final ArrayList<Question> saved = new ArrayList<Question>();
		// The rows include only the questions the listener has added by the time load() returns.
		new TableLoader(getActivity(), new QuestionLoader.OnLoadListener() {
			@Override
			public void onLoaded(ArrayList<Question> list) {
				saved.addAll(list);
			}
		}, getArguments().getString("extra_table_name"), 0).load();
		return saved;
	}

	@Override
	protected Intent questionIntent(int id) {
		Intent intent = super.questionIntent(id);
		// Overrides the mode 3 set by the parent; the chapter id stays in extra_question_cid.
		intent.putExtra("extra_question_mode", 7);
		intent.putExtra("extra_table_name", getArguments().getString("extra_table_name"));
		return intent;
	}
}
