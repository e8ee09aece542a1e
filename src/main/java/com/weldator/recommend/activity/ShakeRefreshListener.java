/*
 * Responds to a shake by reporting ActionShake, vibrating for 500 ms, and reshuffling and
 * redrawing the grid's apps.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.os.Vibrator;

final class ShakeRefreshListener implements ShakeListener {
	
        final RecommendActivity activity;

        private ShakeRefreshListener(RecommendActivity activity) {
		this.activity = activity;
	}

        ShakeRefreshListener(RecommendActivity activity, byte unused) {
		this(activity);
	}
	
      
	/**
	 * Shakes are ignored when there are no apps or while the detail view is open, and in those
	 * cases nothing is reported and there is no vibration.
	 */
	public final void onShake() {
            
            if (activity.apps == null || activity.apps.size() == 0)
                return;
            
            if(activity.detailShowing) {
                return;
            }
            AppRecommendUtils.reportAction(activity,"ActionShake","",1);
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
            {
                // Any exception from shuffling or redrawing is logged, and the vibration has
                // already started by then.
                try {
                    activity.itemManager.shuffleApps(activity.apps);
                    activity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
}
