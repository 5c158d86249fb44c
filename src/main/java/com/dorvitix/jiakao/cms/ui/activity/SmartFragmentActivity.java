/*
 * Hosts any BaseFragment whose class name arrives in "extra_fragment_class_name" and passes all
 * intent extras to it as arguments. On first launch the fragment is built by reflection; after
 * recreation it is looked up from the fragment manager instead. Back presses and activity results
 * reach the fragment before the activity handles them. Page start and end go to AnalyticsTracker
 * from onCreate and onDestroy, and resume and pause go to MobclickAgent.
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
import com.dorvitix.jiakao.cms.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class SmartFragmentActivity extends FragmentActivity {

	private static final String tag = SmartFragmentActivity.class.getSimpleName();

	private Context appContext;

	private BaseFragment fragment;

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
		if (intent == null) {
			// no intent finish activity
			finish();
		} else if (savedInstanceState != null) {
			// recreated, e.g. after rotation: the fragment manager has restored the fragment
			fragment = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		} else {
			// create fragment
			try {
				String className = intent.getStringExtra("extra_fragment_class_name");
				// newInstance needs a public no-argument constructor; any failure in lookup,
				// construction, casting or setup is swallowed.
				fragment = (BaseFragment)Class.forName(className).newInstance();
				fragment.setArguments(intent.getExtras());
				fragment.setup();
			} catch (Exception ignored) {
			}

			// set fragment to container
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, fragment);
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
		boolean handled = false;

		try {
			// The fragment may consume back; if it returns false, or is null and throws, the
			// default back and slide-out animation run.
			handled = fragment.handleBackPress();
		} catch (Exception ignored) {
		}

		if (!handled) {
			super.onBackPressed();
			// override activity transition
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Results reach the fragment first, and any exception it throws is dropped so the
			// superclass still dispatches them.
			fragment.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ignored) {
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
