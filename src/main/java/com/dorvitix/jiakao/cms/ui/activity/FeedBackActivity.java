/*
 * Collects a feedback message and contact text and hands them to the feedbackAgent object created
 * in onCreate. On open, it pre-fills the contact field from the map entry under key "plain" in the
 * object returned by feedbackAgent.b(). Sending first writes the contact back into that map and
 * passes the object to feedbackAgent.a(fbInfo). It then gives the description to the object from
 * feedbackAgent.a(), together with a callback that shows a completion toast and closes the screen
 * through the handler. The left button empties both fields.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.util.AnalyticsTracker;
import com.dorvitix.jiakao.cms.ui.widget.ActionBar;
import com.umeng.fb.a_2;
import com.umeng.fb.d.f;

import java.util.HashMap;
import java.util.Map;

/**
 * 帮助与反馈Activity
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

    private static final String tag = FeedBackActivity.class.getSimpleName();
    private Context appContext;
    /**
     * Created on the UI thread in onCreate so the send callback can post its toast and finish()
     * back to that thread.
     */
    private Handler handler;
    private a_2 feedbackAgent;

    private EditText descriptionInput;
    private EditText contactInput;
    private Button leftButton;
    private Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        AnalyticsTracker.getInstance(appContext).trackPageStart(tag);

        handler = new Handler();
        feedbackAgent = new a_2(this);

        setContentView(R.layout.activity_feedback);

        final ActionBar actionBar = ((ActionBar) findViewById(R.id.action_bar));
        actionBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        descriptionInput = (EditText) findViewById(R.id.description);
        contactInput = (EditText) findViewById(R.id.contact);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Any exception while reading the stored contact, including one from a null result, is
        // swallowed and the field stays empty.
        try {
            f fbInfo = feedbackAgent.b();
            String contact = fbInfo.b().get("plain");
            contactInput.setText(contact);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.getInstance(appContext).trackPageEnd(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_left: {
                    descriptionInput.setText("");
                    contactInput.setText("");
                    break;
                }
                case R.id.btn_right: {
                    // Spaces are stripped before the empty check, so input made only of spaces
                    // counts as empty; newlines and other whitespace are not stripped.
                    if (descriptionInput.getText().toString().replace(" ", "").length() == 0) {
                        showToast(R.string.feedback_toast_please_input);
                    } else {
                        // A failure while saving the contact is ignored, so the message is still
                        // sent by the next block.
                        try {
                            f fbInfo = feedbackAgent.b();
                            // A missing object or map is replaced by a new one so the contact can
                            // still be stored.
                            if (fbInfo == null) {
                                fbInfo = new f();
                            }
                            Map<String, String> contactMap = fbInfo.b();
                            if (contactMap == null) {
                                contactMap = new HashMap<String, String>();
                            }
                            contactMap.put("plain", contactInput.getText().toString());
                            fbInfo.a(contactMap);
                            feedbackAgent.a(fbInfo);
                        } catch (Exception e) {

                        }

                        try {
                            com.umeng.fb.d.a fbReply = feedbackAgent.a();
                            fbReply.a(descriptionInput.getText().toString());
                            // The callback's a() runs the toast and finish() through handler, so
                            // they execute on the thread that created the activity.
                            fbReply.a(new com.umeng.fb.d.a.c() {
                                @Override
                                public void a() {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(R.string.feedback_toast_send_complete);
                                            finish();
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            // Only exceptions thrown while starting the send show this toast.
                            showToast(R.string.feedback_failure_message);
                        }
                    }
                    break;
                }
            }
        }
    }

    //提供短消息提示
    private void showToast(int resTextId) {
        // Uses the application context, so the toast can outlive the activity that finish()
        // closes.
        Toast.makeText(appContext, resTextId, Toast.LENGTH_SHORT).show();
    }
}
