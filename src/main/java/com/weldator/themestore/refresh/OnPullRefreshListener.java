/*
 * Callback a PullToRefreshGridView invokes once per pull that is released far enough down.
 */
package com.weldator.themestore.refresh;

/**
 * Called when the user pulls a {@link PullToRefreshGridView} down and lets go.
 */
public interface OnPullRefreshListener {
	void onRefresh();
}
