/*
 * Runs a question-practice screen: a loader chosen by the intent's mode fills a shared question
 * list, and a ViewPager shows one QuestionFragment per entry. Loading ends in a callback that
 * copies the list, then posts UI work through handler to refresh the pager, jump to the loader's
 * initial position and, for a SimulateLoader, start a 30-minute countdown. The mode may also add
 * an action-bar item: a submit timer, a favorite toggle or a remove-entry button. The index button
 * sends the list to QuestionChooserActivity and the chosen position returns through
 * onActivityResult; submitting scores the list and hands it to ExamineResultActivity.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.tracker.DefaultQuestionTracker;
import com.dorvitix.jiakao.cms.tracker.QuestionTracker;
import com.dorvitix.jiakao.cms.storage.FavoriteStore;
import com.dorvitix.jiakao.cms.model.Question;
import com.dorvitix.jiakao.cms.loader.CategoryLoader;
import com.dorvitix.jiakao.cms.loader.ChapterLoader;
import com.dorvitix.jiakao.cms.loader.DataLoader;
import com.dorvitix.jiakao.cms.loader.QuestionLoader;
import com.dorvitix.jiakao.cms.loader.RandomLoader;
import com.dorvitix.jiakao.cms.loader.SequentialLoader;
import com.dorvitix.jiakao.cms.loader.SimulateLoader;
import com.dorvitix.jiakao.cms.loader.TableLoader;
import com.dorvitix.jiakao.cms.util.AnalyticsTracker;
import com.dorvitix.jiakao.cms.util.CommonUtils;
import com.dorvitix.jiakao.cms.ui.dialog.ConfirmDialog;
import com.dorvitix.jiakao.cms.ui.fragment.QuestionFragment;
import com.dorvitix.jiakao.cms.ui.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class QuestionActivity extends FragmentActivity implements View.OnClickListener {

	private static final String tag = QuestionActivity.class.getSimpleName();

	private Context appContext;

	/**
	 * Chosen once in onCreate from the mode extra; its concrete type is tested with instanceof
	 * throughout to switch between exam, favorite and table behavior.
	 */
	private QuestionLoader questionSource;

	private ViewPager pager;

	private TextView timerView;

	private CountDownTimer countDownTimer;

	/**
	 * Set when the loaded exam is first shown; submitExam subtracts it from the current time to
	 * report how long the exam took.
	 */
	private long startTime;

	private QuestionPagerAdapter pagerAdapter;

	/**
	 * Shared by the pager adapter, the favorite mark, submission and the chooser hand-off; the
	 * load callback replaces its contents and table mode removes entries from it.
	 */
	private ArrayList<Question> questions = new ArrayList<Question>();

	private QuestionTracker tracker = new DefaultQuestionTracker();

	/**
	 * Created only for the favorite-capable modes and null otherwise, which is why every update of
	 * the mark checks it first.
	 */
	private TextView favoriteText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize app components
		appContext = getApplicationContext();

		AnalyticsTracker.getInstance(appContext).trackPageStart(tag);

		// set content view
		setContentView(R.layout.activity_question);

		// we must have an intent
		Intent intent = getIntent();
		if (intent == null) {
			// no intent, finish
			finish();
		} else {
			// create question adapter
			pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());

			// receive loaded questions
			QuestionLoader.OnLoadListener loadListener = new QuestionLoader.OnLoadListener() {
				@Override
				public void onLoaded(ArrayList<Question> list) {
					// store questions
					questions.clear();
					// The list is refilled here, but the pager is only told of the change inside
					// the posted runnable, so all view work happens on the handler's thread.
					questions.addAll(list);

					// notify data change
					handler.post(new Runnable() {
						@Override
						public void run() {
							// get initial position
							int position = questionSource.getInitialPosition();

							// notify data changed
							pagerAdapter.notifyDataSetChanged();
							// Jumps without animation to the loader's starting index; the index
							// label and favorite mark are then set directly, since no page-change
							// callback is guaranteed for this initial position.
							pager.setCurrentItem(position, false);

							// update UI
							((Button)findViewById(R.id.btn_index_text)).setText(String.format("%d/%d", position + 1, pagerAdapter.getCount()));

							// update favorite mark
							if (favoriteText != null) {
								Question question = questions.get(position);
								// The mark reflects whether the question's id is present in the
								// "favorite_list" table of FavoriteStore.
								if (!FavoriteStore.contains(appContext, "favorite_list", question.questionId)) {
									favoriteText.setText(R.string.common_add_favorite);
								} else {
									favoriteText.setText(R.string.common_remove_favorite);
								}
							}

							// start timer when loaded
							if (questionSource instanceof SimulateLoader) {
								// The countdown and the elapsed-time origin start only once
								// questions are on screen, so loading time is not counted against
								// the exam.
								countDownTimer.start();
								startTime = System.currentTimeMillis();
							}
						}
					});
				}
			};

			// question load mode
			int mode = intent.getIntExtra("extra_question_mode", 1);

			// create question loader
			switch (mode) {
			// Mode 1 is also the default when the extra is absent; modes 3, 4 and 7 read a numeric
			// id from "extra_question_cid" (0 if missing), mode 6 takes raw parcel bytes, and any
			// unknown value falls back to the base QuestionLoader.
			case 1:
				questionSource = new SequentialLoader(appContext, loadListener);
				break;
			case 2:
				questionSource = new RandomLoader(appContext, loadListener);
				break;
			case 3:
				questionSource = new ChapterLoader(appContext, loadListener, intent.getIntExtra("extra_question_cid", 0));
				break;
			case 4:
				questionSource = new CategoryLoader(appContext, loadListener, intent.getIntExtra("extra_question_cid", 0));
				break;
			case 5:
				questionSource = new SimulateLoader(appContext, loadListener);
				break;
			case 6:
				questionSource = new DataLoader(appContext, loadListener, intent.getByteArrayExtra("extra_question_data"));
				break;
			case 7:
				questionSource = new TableLoader(appContext,
												 loadListener,
												 intent.getStringExtra("extra_table_name"),
												 intent.getIntExtra("extra_question_cid", 0));
				break;
			default:
				questionSource = new QuestionLoader(appContext, loadListener);
				break;
			}

			// set up action bar
			ActionBar actionBar = (ActionBar)findViewById(R.id.action_bar);
			// In exam mode the action-bar back button asks for confirmation instead of leaving,
			// the same as the hardware back key in onKeyUp.
			actionBar.leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (questionSource instanceof SimulateLoader) {
						showExitDialog();
					} else {
						finish();
						// override transition
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}
				}
			});
			actionBar.titleView.setText(intent.getStringExtra("extra_question_title"));

			// set question adapter
			pager = (ViewPager)findViewById(R.id.pager);
			pager.setAdapter(pagerAdapter);
			// The listener keeps the index label and favorite mark in step with swipes and tells
			// the loader which page is showing.
			pager.setOnPageChangeListener(pageChangeListener);

			// notify data set changed
			pagerAdapter.notifyDataSetChanged();

			// set click listener for buttons
			findViewById(R.id.btn_prev).setOnClickListener(this);
			findViewById(R.id.btn_next).setOnClickListener(this);
			findViewById(R.id.btn_index).setOnClickListener(this);
			findViewById(R.id.btn_analyze).setOnClickListener(this);

			// update action bar and listeners according to mode
			if (questionSource instanceof SimulateLoader) {
				// change action text
				((TextView)findViewById(R.id.btn_analyze_text)).setText(R.string.examine_simulate_submit);

				// add timer text view
				final long thirtyMin = 30 * 60 * 1000;
				// The label starts at "30:00" and also acts as a submit button.
				timerView = actionBar.addTextItem(String.format("%d:00", 30), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmSubmit();
					}
				});
				// Ticks every second for 30 minutes (1,800,000 ms) and submits without asking when
				// it runs out. It is created here, before load() is called at the end of onCreate,
				// so the posted load runnable finds it in place.
				countDownTimer = new CountDownTimer(thirtyMin, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						SimpleDateFormat format = new SimpleDateFormat("mm:ss");
						// remaining time is a duration, not a local time
						format.setTimeZone(TimeZone.getTimeZone("UTC"));
						// For example, 1,499,000 ms remaining shows as "24:59".
						timerView.setText(format.format(new Date(millisUntilFinished)));
					}

					@Override
					public void onFinish() {
						submitExam();
					}
				};
			} else if (questionSource instanceof SequentialLoader
					 || questionSource instanceof RandomLoader
					 || questionSource instanceof ChapterLoader
					 || questionSource instanceof CategoryLoader
					 || questionSource instanceof DataLoader) {
				// add favorite item
				favoriteText = actionBar.addTextItemFromResource(R.string.common_add_favorite, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// instantiateItem returns the fragment already built for the current page,
						// so the toggle acts on the visible question; a true result means it is
						// now a favorite.
						QuestionFragment fragment = (QuestionFragment)pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
						if (!fragment.toggleFavorite()) {
							favoriteText.setText(R.string.common_add_favorite);
						} else {
							favoriteText.setText(R.string.common_remove_favorite);
						}
					}
				});
			} else if (questionSource instanceof TableLoader) {
				// add "remove entry" item
				actionBar.addTextItemFromResource(R.string.examine_myxxxlist_remove_entry, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = pager.getCurrentItem();
						Question question = questions.get(position);
						// The entry is deleted from the table named by the loader before the
						// in-memory list changes.
						FavoriteStore
							.removeEntry(appContext, ((TableLoader)questionSource).getTableName(), question.questionId);

						// remove the question entry and scroll view
						if (questions.size() > 1) {
							// remove question entry
							questions.remove(position);

							// update ViewPager
							pagerAdapter.notifyDataSetChanged();

							// find new position
							if (position >= questions.size()) {
								// Clamps when the last page was removed, e.g. deleting index 4 of
								// 5 leaves 4 questions and position 3.
								position = questions.size() - 1;
							}

							// update UI
							((Button)findViewById(R.id.btn_index_text)).setText(String.format("%d/%d", position + 1, pagerAdapter.getCount()));

							// update favorite mark
							if (favoriteText != null) {
								Question q = questions.get(position);
								if (!FavoriteStore.contains(appContext, "favorite_list", q.questionId)) {
									favoriteText.setText(R.string.common_add_favorite);
								} else {
									favoriteText.setText(R.string.common_remove_favorite);
								}
							}
						} else {
							// no more questions, finish list
							finish();

							// override transition
							overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
						}
					}
				});
			}

			// load questions
			questionSource.load();

			// attach tracker
			tracker.attach(this);
		}
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate runs, and it binds to the
	 * main thread's looper because activities are constructed there.
	 */
	final Handler handler = new Handler();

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

	/**
	 * Releases the tracker, cancels any countdown so onFinish cannot submit after the screen is
	 * gone, and releases the loader before the framework's own teardown.
	 */
	@Override
	protected void onDestroy() {
		// detach tracker
		tracker.release();

		// cancel timer
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		// clean up
		questionSource.release();

		super.onDestroy();

		AnalyticsTracker.getInstance(appContext).trackPageEnd(tag);
	}

	/**
	 * Declared as a field so it is ready when onCreate registers it with the pager.
	 */
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);

			// update text button
			Button indexBtn = (Button)findViewById(R.id.btn_index_text);
			// Shows a one-based index, e.g. position 0 of 100 reads "1/100".
			indexBtn.setText(String.format("%d/%d", position + 1, pagerAdapter.getCount()));

			// update favorite mark
			if (favoriteText != null) {
				Question question = questions.get(position);
				if (!FavoriteStore.contains(appContext, "favorite_list", question.questionId)) {
					favoriteText.setText(R.string.common_add_favorite);
				} else {
					favoriteText.setText(R.string.common_remove_favorite);
				}
			}

			// notify question loader
			questionSource.onPageSelected(position);
		}
	};

	/**
	 * Yes dismisses and finishes with the slide-out animation, and no only dismisses; the dialog
	 * is skipped once the activity is finishing.
	 */
	public final void showExitDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this, R.string.common_exit_message);
		dialog.setTitle(R.string.examine_simulate_title);
		dialog.getPositiveButton().setText(R.string.common_yes);
		dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// finish current activity
				finish();
				// override transition
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		dialog.getNegativeButton().setText(R.string.common_no);
		dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Back is handled on key release: in exam mode it asks before exiting, otherwise the tracker
	 * may consume it before the default back behavior runs. Other keys go to the superclass, and
	 * events that are not ACTION_UP return true without further handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;

		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (questionSource instanceof SimulateLoader) {
					showExitDialog();
				} else if (!tracker.interceptBack()) {
					// default behavior
					super.onBackPressed();
					// override transition
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}
				break;
			default:
				result = super.onKeyUp(keyCode, event);
				break;
			}
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.btn_index:
				// write questions data
				Parcel parcel = Parcel.obtain();
				// The layout is the question count followed by each question's parcel form, which
				// QuestionChooserActivity reads back in the same order.
				parcel.writeInt(questions.size());
				for (int i = 0; i < questions.size(); ++i) {
					Question question = questions.get(i);
					question.writeToParcel(parcel);
				}
				parcel.setDataPosition(0);

				// create intent
				Intent intent = new Intent(this, QuestionChooserActivity.class);
				intent.putExtra("extra_question_data", parcel.marshall());
				parcel.recycle();

				// Request code 1 is the only one onActivityResult acts on.
				startActivityForResult(intent, 1);

				// override transition
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.btn_prev: {
				int index = pager.getCurrentItem();
				// On the first page a toast is shown instead of moving.
				if (index == 0) {
					CommonUtils.showToast(appContext, R.string.examine_toast_first_pos);
				} else {
					pager.setCurrentItem(index - 1);
				}
			}
				break;
			case R.id.btn_analyze:
				// show analysis
				if (questionSource instanceof SimulateLoader) {
					// In exam mode this button submits, after confirmation, instead of showing an
					// analysis.
					confirmSubmit();
				} else {
					QuestionFragment fragment = (QuestionFragment)pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
					fragment.showAnalysis();
				}
				break;
			case R.id.btn_next:
				// move to next question
				goToNextQuestion();
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1: {
			if (resultCode == Activity.RESULT_OK) {
				// only handle result when user choose an item
				int index = data.getIntExtra("extra_number_id", pager.getCurrentItem());
				pager.setCurrentItem(index, false);
			}
		}
			break;
		}
	}

	public final void goToNextQuestion() {
		int index = pager.getCurrentItem();
		// With 100 questions, index 99 is the last page and only shows a toast.
		if (pagerAdapter.getCount() == index + 1) {
			// current is last item
			CommonUtils.showToast(appContext, R.string.examine_toast_last_pos);
		} else {
			pager.setCurrentItem(index + 1);
		}
	}

	/**
	 * Counts questions whose selectedAnswer is -1, the unanswered marker. If any are unanswered,
	 * e.g. 3, a dialog built from that count offers to submit anyway (negative button) or jump to
	 * the first unanswered question (positive button); with none it submits directly.
	 */
	private void confirmSubmit() {
		int unanswered = 0;
		for (Question question : questions) {
			if (question.selectedAnswer == -1) {
				unanswered++;
			}
		}
		if (unanswered > 0) {
			final ConfirmDialog dialog =
				new ConfirmDialog(this, CommonUtils.formatMessage(appContext, new String[] { String.valueOf(unanswered) }));
			dialog.setTitle(R.string.examine_simulate_dialog_submit_title);
			dialog.getNegativeButton().setText(R.string.examine_simulate_dialog_submit_btn_confirm);
			dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					submitExam();
				}
			});
			dialog.getPositiveButton().setText(R.string.examine_simulate_dialog_submit_btn_goto_first_not_done);
			dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					goToFirstUnanswered();
				}
			});
			if (!isFinishing()) {
				dialog.show();
			}
		} else {
			submitExam();
		}
	}

	/**
	 * Scores two points for each answer that equals correctAnswer and skips unanswered ones, so 45
	 * correct answers give 90. The questions are parcelled in the chooser's layout and sent along
	 * with the score and the milliseconds since startTime, then this activity finishes.
	 */
	public final void submitExam() {
		// count scores
		Parcel data = Parcel.obtain();
		int score = 0;

		// write data
		data.writeInt(questions.size());
		for (Question question : questions) {
			question.writeToParcel(data);
			if (question.selectedAnswer != -1 && question.selectedAnswer == question.correctAnswer) {
				score += 2; // each correct answer scores 2
			}
		}
		data.setDataPosition(0);

		// create intent
		Intent intent = new Intent(this, ExamineResultActivity.class);
		intent.putExtra("extra_question_data", data.marshall());
		data.recycle();
		intent.putExtra("extra_examine_score", score);
		intent.putExtra("extra_examine_time", System.currentTimeMillis() - startTime);
		startActivity(intent);

		// override transition
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		// clear ourself
		finish();
	}

	/**
	 * Moves to the lowest-indexed unanswered question and does nothing if all are answered.
	 */
	public final void goToFirstUnanswered() {
		for (int i = 0; i < questions.size(); ++i) {
			Question question = questions.get(i);
			if (question.selectedAnswer == -1) {
				// we find it
				pager.setCurrentItem(i);
				break;
			}
		}
	}

	/**
	 * Builds a fresh QuestionFragment for each page from the shared list.
	 */
	public final class QuestionPagerAdapter extends FragmentStatePagerAdapter {

		public QuestionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions past the end of the list yield no fragment.
			if (position >= questions.size()) {
				return null;
			}

			QuestionFragment qf = new QuestionFragment();
			qf.setPosition(position);
			qf.setQuestion(questions.get(position));
			qf.setSimulateMode(questionSource instanceof SimulateLoader);
			return qf;
		}

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes each notifyDataSetChanged rebuild every page, so a removed table
			// entry or a newly loaded list leaves no stale fragment on screen.
			return POSITION_NONE;
		}
	}
}
