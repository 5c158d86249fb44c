/*
 * Builds a list of question groups, either chapters or categories, each showing how many questions
 * fall in it, and opens a practice screen for the tapped group. On every resume, refresh() counts
 * the questions from listQuestions() by group id, walks the bank's group list in its own order and
 * keeps only groups that have a count. Subclasses change the grouping, the question source and the
 * launch intent through the three protected hooks.
 */
package com.dorvitix.jiakao.cms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.loader.QuestionBank;
import com.dorvitix.jiakao.cms.model.Question;
import com.dorvitix.jiakao.cms.ui.activity.QuestionActivity;
import com.dorvitix.jiakao.cms.ui.widget.ActionBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the bank's chapters ("extra_is_chapter" true) or smart-practice categories with their
 * question counts; a tap practises that chapter (mode 3) or category (mode 4).
 */
public class PracticeListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Backs the SimpleAdapter directly. Each row maps id, name and the formatted count, and only
	 * name and count are bound to views.
	 */
	private final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

	private SimpleAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_question_list, container, false);
		ActionBar actionBar = (ActionBar)view.findViewById(R.id.action_bar);
		// The fragment must be created with arguments holding extra_title; getArguments() is read
		// without a null check here and in the hooks.
		actionBar.titleView.setText(getArguments().getString("extra_title"));
		actionBar.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				// The mirrored slide animation of the one used when a practice screen is opened.
				getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		adapter = new SimpleAdapter(getActivity(), rows, R.layout.item_question_group,
			new String[] { "name", "count" }, new int[] { R.id.name, R.id.count });
		ListView listView = (ListView)view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recounting on every resume picks up changes made while another screen was on top.
		refresh();
	}

	/** Rebuilds the rows: each group that holds at least one of the listed questions. */
	private void refresh() {
		boolean byChapter = isByChapter();
		HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (Question question : listQuestions()) {
			int id = byChapter ? question.chapterId : question.categoryId;
			// Example: chapter ids 1, 1, 2 give counts {1=2, 2=1}.
			counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
		}
		rows.clear();
		JSONArray groups = QuestionBank.groups(getActivity(), byChapter ? "chapters" : "categories");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject group = groups.optJSONObject(i);
			// Groups with no counted question are left out, and questions whose group id is not in
			// the bank's list never get a row.
			Integer count = counts.get(group.optInt("id"));
			if (count != null) {
				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("id", group.optInt("id"));
				row.put("name", group.optString("name"));
				row.put("count", getString(R.string.practice_list_count, count));
				rows.add(row);
			}
		}
		// The adapter holds this same rows list, so this call is what redraws it after the clear
		// and refill.
		adapter.notifyDataSetChanged();
	}

	protected boolean isByChapter() {
		// A missing extra_is_chapter counts as grouping by chapter.
		return getArguments().getBoolean("extra_is_chapter", true);
	}

	/** The questions counted in the rows. */
	protected ArrayList<Question> listQuestions() {
		return QuestionBank.questions(getActivity());
	}

	/** The QuestionActivity intent for a tapped row. */
	protected Intent questionIntent(int id) {
		Intent intent = new Intent(getActivity(), QuestionActivity.class);
		// Mode 3 practises a chapter and mode 4 a category; extra_question_cid carries the group
		// id in both cases.
		intent.putExtra("extra_question_mode", isByChapter() ? 3 : 4);
		intent.putExtra("extra_question_cid", id);
		return intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> row = rows.get(position);
		// The position indexes rows directly because the list has no header views.
		Intent intent = questionIntent((Integer)row.get("id"));
		intent.putExtra("extra_question_title", (String)row.get("name"));
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
