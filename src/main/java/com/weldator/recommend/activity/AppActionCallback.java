/*
 * Callback with one method that receives a selected App and one that signals completion.
 */
package com.weldator.recommend.activity;

import com.weldator.recommend.App;

public interface AppActionCallback {
	public void onAppSelected(App app);
	public void onComplete();
}
