/*
 * Hosts a single MoreFragment in the shared fragment container and passes activity results on to
 * it. On a first launch the fragment is created, set up and added; on recreation the instance
 * restored by the fragment manager is looked up instead, so only one copy ever sits in the
 * container. Page start and end are reported to AnalyticsTracker under the class's simple name
 * from onCreate and onDestroy, and MobclickAgent is told of each resume and pause.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.util.AnalyticsTracker;
import com.dorvitix.jiakao.cms.ui.fragment.MoreFragment;
import com.umeng.analytics.MobclickAgent;

public class MoreMenuActivity extends FragmentActivity {

	private static final String tag = MoreMenuActivity.class.getSimpleName();

	private Context appContext;

	private MoreFragment menuFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize app components
		appContext = getApplicationContext();

		AnalyticsTracker.getInstance(appContext).trackPageStart(tag);

		// set content view
		setContentView(R.layout.activity_fragment_container);

		// we must have an intent
		Intent intent = getIntent();
		// Without an intent no fragment is created, so menuFragment stays null for the rest of the
		// activity's life.
		if (intent == null) {
			// no intent finish activity
			finish();
		} else if (savedInstanceState != null) {
			// recreated, e.g. after rotation: the fragment manager has restored the fragment
			menuFragment = (MoreFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		} else {
			// create fragment
			menuFragment = new MoreFragment();
			menuFragment.setup();

			// set fragment to container
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, menuFragment);
			fragmentTransaction.commit();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// If menuFragment is null, as after a missing intent, the exception is swallowed so
			// the superclass handling below still runs.
			menuFragment.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ignored) {
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
