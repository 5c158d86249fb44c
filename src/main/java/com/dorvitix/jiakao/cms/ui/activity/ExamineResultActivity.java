/*
 * Shows the outcome of a mock exam. It rebuilds the question list from a marshalled parcel in the
 * launching intent, displays the score and elapsed time, and picks a pass or fail face and text
 * with 90 as the threshold. The check-answer button marshals the same questions back into a parcel
 * and opens QuestionActivity in mode 6 so they can be reviewed. Page start and end are reported
 * through AnalyticsTracker in onCreate and onDestroy, and sessions through MobclickAgent in
 * onResume and onPause.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.model.Question;
import com.dorvitix.jiakao.cms.util.AnalyticsTracker;
import com.dorvitix.jiakao.cms.ui.widget.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 考试结果Activity
 */
public class ExamineResultActivity extends FragmentActivity implements View.OnClickListener {

    private static final String tag = ExamineResultActivity.class.getSimpleName();
    private Context appContext;
    /**
     * Filled once in onCreate and re-sent unchanged by onClick; it stays empty when the intent has
     * no question bytes.
     */
    private ArrayList<Question> questions = new ArrayList<Question>();
    private int score;
    private long examineTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        AnalyticsTracker.getInstance(appContext).trackPageStart(tag);
        setContentView(R.layout.activity_examine_result);

        Intent intent = getIntent();
        if (intent == null) {
            // finish() does not stop onCreate, so the else branch is what keeps the rest of the
            // setup from running without an intent.
            finish();
        } else {
            byte[] marshall = intent.getByteArrayExtra("extra_question_data");
            if (marshall != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(marshall, 0, marshall.length);
                parcel.setDataPosition(0);

                // The payload is a count followed by that many Question records, the same layout
                // onClick writes; if the two ever differ, every later question is misread.
                int size = parcel.readInt();
                for (int i = 0; i < size; i++) {
                    Question q = new Question();
                    q.readFromParcel(parcel);
                    questions.add(q);
                }
                parcel.recycle();
            }

            score = intent.getIntExtra("extra_examine_score", 0);
            // Elapsed time in milliseconds, defaulting to 30 minutes when the extra is absent.
            examineTime = intent.getLongExtra("extra_examine_time", 30 * 60 * 1000);

            final ActionBar actionBar = ((ActionBar) findViewById(R.id.action_bar));
            actionBar.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });

            TextView scoreTextView = (TextView) findViewById(R.id.score);
            scoreTextView.setText(String.valueOf(score));

            // The duration is formatted as if it were a date, for example 125000 ms prints as
            // 02:05.
            SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
            // 用时是时长，不能受本地时区偏移影响
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            TextView timeTextView = (TextView) findViewById(R.id.time);
            timeTextView.setText(timeFormat.format(new Date(examineTime)));

            findViewById(R.id.btn_check_answer).setOnClickListener(this);

            // Scores of 90 and above count as a pass; 89 shows the failed face.
            if(score >= 90){
                ((ImageView) findViewById(R.id.pass_img)).setImageResource(R.drawable.examine_result_pass_face);
                ((TextView) findViewById(R.id.pass_text)).setText(R.string.examine_result_pass_text);
            }
            else {
                ((ImageView) findViewById(R.id.pass_img)).setImageResource(R.drawable.examine_result_failed_face);
                ((TextView) findViewById(R.id.pass_text)).setText(R.string.examine_result_failed_text);
            }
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
        // Plays the same left-slide exit animation as the action bar back button.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_check_answer: {
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInt(questions.size());
                    for (int i = 0; i < questions.size(); i++) {
                        questions.get(i).writeToParcel(parcel);
                    }
                    // The bytes use the count-then-questions layout that onCreate reads.
                    parcel.setDataPosition(0);

                    Intent intent = new Intent(this, QuestionActivity.class);
                    intent.putExtra("extra_question_title", getString(R.string.examine_result_btn_check_answer));
                    intent.putExtra("extra_question_mode", 6);
                    intent.putExtra("extra_question_data", parcel.marshall());
                    // Recycled only after marshall has returned the bytes now held by the intent.
                    parcel.recycle();
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
            }
        }
    }
}
