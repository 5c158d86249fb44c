package com.dorvitix.jiakao.cms.tracker;

import android.app.Activity;

/**
 * Follows a question screen from attach to release and may take its back key first.
 */
public interface QuestionTracker {

	void attach(Activity activity);

	/** True when the tracker consumed the back key. */
	boolean interceptBack();

	/**
	 * Ends the pairing that attach began.
	 */
	void release();
}
