/*
 * Refreshes the recommendation list when the cache is stale and a network is available;
 * ensureWorker posts it ten seconds after the worker starts.
 */
package com.weldator.recommend;

import android.content.Context;

final class CacheRefreshTask implements Runnable
{
    private Context mContext;

    CacheRefreshTask(final Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public final void run() {
        if (RecommendManager.shouldRefreshCache(mContext) && RecommendManager2.hasNetwork(mContext)) {
            RecommendManager.refreshRecommended(mContext);
        }
    }
}
