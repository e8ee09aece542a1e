/*
 * Background thread started by RecommendUpdater: it refreshes the cache and fetches recommended
 * apps into the updater's list, then starts async icon loading checked by a RecommendCacheTask
 * with three retries.
 */
package com.weldator.recommend;

final class RecommendUpdateThread extends Thread
{
  final RecommendUpdater updater;

  RecommendUpdateThread(RecommendUpdater paramRecommendUpdater, String paramString)
  {
    super(paramString);
    this.updater = paramRecommendUpdater;
  }

  public final void run()
  {
    if ((RecommendManager2.refreshCache(this.updater.context)) && (RecommendManager2.fetchRecommendedApps(this.updater.context, this.updater.apps, RecommendType.CallerForAll)))
    {
      RecommendManager2.loadAppsAsync(this.updater.context, this.updater.apps, RecommendManager.worker, new RecommendCacheTask(this.updater.apps, this.updater.context, 3));
      return;
    }
    // On either failure no cache task will clear the flag, so it is reset here under the lock
    // RecommendUpdater tests it with.
    synchronized (RecommendUpdater.class)
    {
      RecommendUpdater.updating = false;
      return;
    }
  }
}
