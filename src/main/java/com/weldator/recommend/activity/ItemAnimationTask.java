/*
 * Animates an installed app's icon from its grid cell to the folder view. The task finds the cell
 * by package name, hides it, and measures both the icon's and the folder's window positions. It
 * then reports the install and starts finishView's animation, whose ItemAnimationCallback
 * completes the hand-off.
 */
package com.weldator.recommend.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.weldator.recommend.App;
import com.weldator.recommend.RecommendManager;

final class ItemAnimationTask implements Runnable {
	
    final RecommendActivity activity;
    final App app;

    ItemAnimationTask(RecommendActivity activity, App app) {
		this.activity = activity;
		this.app = app;
	}

	public final void run() {
        int index = RecommendActivity.indexOfPackage(activity, app.getPackageName());
        // Progress is reset even when no cell is found for the package.
        app.resetProgress();
        View view = activity.gridView.getChildAt(index);
        // getChildAt returns null for an index outside the visible children, such as -1, and then
        // nothing is animated or reported.
        if (view!= null) {
            activity.gridView.getChildAt(index).setVisibility(View.INVISIBLE);
            view.invalidate();
            ImageView iv = (ImageView) view.findViewById(activity.getIdRes("item_icon")); 
            int[] pta = new int[2];
            iv.getLocationInWindow(pta);
            int x = pta[0];
            // The start point is the icon's window position, moved up by dpToPx(18).
            int y = pta[1] - DensityUtils.dpToPx(activity, 18);
            Log.e("devlog ", "imgLeft = " + x);
            Log.e("devlog ", "imgTop = " + y);
            int[] ptb = new int[2];
            activity.folderView.getLocationInWindow(ptb);
            int borderLeft = ptb[0];
            // The end point is the folder's window position, moved up by dpToPx(10).
            int borderTop = ptb[1] - DensityUtils.dpToPx(activity, 10);
            
            Bitmap bitmap = this.app.fetchIcon(activity.getApplicationContext());
            // A null icon is passed on unchanged to finishView and to the icon background.
            if (bitmap != null)
                bitmap = DensityUtils.toIconBitmap(bitmap);
            RecommendManager.reportInstalled(activity, app);
            AppRecommendUtils.reportAction(activity,"ActionDownload",app.getPackageName(),index);
            activity.finishView.setVisibility(View.VISIBLE);
            activity.finishView.setMovedBitmap(bitmap);
            activity.finishView.setStartPosition(x,y);
            activity.finishView.setEndPosition(borderLeft,borderTop);
            activity.setInitIconViewBg(bitmap);
            // The callback receives this task, the index and the hidden cell so it can replace
            // that item when the animation ends.
            activity.finishView.startAnimation(index, new ItemAnimationCallback(this,index,view));
        }
    }
}
