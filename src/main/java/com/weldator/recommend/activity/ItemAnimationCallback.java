/*
 * Finishes one item's icon animation toward the folder view. It hides the overlay, swaps the item
 * back into the grid and reinitialises the folder view. It then schedules the periodic task one
 * second later and hands over to the next installed app.
 */
package com.weldator.recommend.activity;

import android.view.View;

import com.weldator.recommend.activity.view.AnimationFinishCallback;

final class ItemAnimationCallback implements AnimationFinishCallback {
    
    final ItemAnimationTask task;
    final int position;
    final View view;

    ItemAnimationCallback(ItemAnimationTask task,int index, View view) {
        this.task = task;
        this.position = index;
        this.view = view;
    }

    public final void onFinish() {
        task.activity.finishView.setVisibility(View.GONE);
        RecommendActivity.replaceItem(task.activity, position, view);
        task.activity.initFolderView();
        // The periodic task is rescheduled after each finished animation, one second later.
        task.activity.handler.postDelayed(task.activity.periodicTask, 1000L);
        // the grid takes taps again unless another installed app is animated next
        RecommendActivity.clearAutoInstallPending(task.activity);
        RecommendActivity.handleInstalledApp(task.activity);
    }
}
