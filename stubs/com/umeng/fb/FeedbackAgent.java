// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent): there is no feedback service,
// so it fetches and opens nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	/**
	 * Opens nothing here, unlike Umeng, whose agent starts its feedback screen.
	 */
	public void startFeedbackActivity() {
	}
}
