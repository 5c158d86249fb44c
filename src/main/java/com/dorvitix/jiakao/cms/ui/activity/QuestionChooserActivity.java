/*
 * Shows a grid of questions from which one is picked and returned as a result. onCreate decodes
 * the question list that QuestionActivity sent as marshalled parcel bytes, gives it to
 * QuestionChooserAdapter and binds that adapter to the grid. Tapping an item whose question exists
 * sets RESULT_OK with its position in "extra_number_id" and finishes; leaving by back or the
 * action-bar button leaves the result unset, so the caller stays on its current page.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.model.Question;
import com.dorvitix.jiakao.cms.util.AnalyticsTracker;
import com.dorvitix.jiakao.cms.ui.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QuestionChooserActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

	private static final String tag = QuestionChooserActivity.class.getSimpleName();

	private Context appContext;

	private QuestionChooserAdapter adapter;

	private GridView gridView;

	private ArrayList<Question> questions = new ArrayList<Question>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = getApplicationContext();

		AnalyticsTracker.getInstance(appContext).trackPageStart(tag);

		setContentView(R.layout.activity_question_chooser);
		Intent intent = getIntent();

		if (intent == null) {
			finish();
		} else {
			// read questions
			byte[] bytes = intent.getByteArrayExtra("extra_question_data");
			Parcel parcel = Parcel.obtain();
			// The bytes must follow the sender's layout: an int count, then that many questions,
			// each read by Question.readFromParcel; the position is reset to the start before
			// reading.
			parcel.unmarshall(bytes, 0, bytes.length);

			parcel.setDataPosition(0);
			int count = parcel.readInt();

			for (int i = 0; i < count; ++i) {
				Question question = new Question();
				question.readFromParcel(parcel);
				questions.add(question);
			}
			parcel.recycle();

			// setup adapter
			adapter = new QuestionChooserAdapter(appContext);
			// The adapter receives this same list, so its positions match the order in which the
			// sender wrote the questions.
			adapter.setQuestions(questions);

			// action bar
			ActionBar actionBar = (ActionBar)findViewById(R.id.action_bar);
			actionBar.leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}
			});

			// setup grid view
			gridView = (GridView)findViewById(R.id.gridview);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);

			// load gridview
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AnalyticsTracker.getInstance(appContext).trackPageEnd(tag);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// override activity transition
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Question question = adapter.getQuestion(position);
		// Positions with no question are ignored and the chooser stays open.
		if (question != null) {
			Intent intent = new Intent();
			// The grid position is sent back as the pager index that QuestionActivity jumps to.
			intent.putExtra("extra_number_id", position);

			setResult(Activity.RESULT_OK, intent);
			finish();

			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}
}
