package com.dorvitix.jiakao.cms.tracker;

import android.app.Activity;

/**
 * The plain tracker: holds the screen while attached and leaves the back key to it.
 */
public class DefaultQuestionTracker implements QuestionTracker {

	private Activity activity;

	@Override
	public void attach(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean interceptBack() {
		// Never consumes the back key, so the screen handles it.
		return false;
	}

	@Override
	public void release() {
		// Dropped so the activity is not held after the screen ends.
		activity = null;
	}
}
