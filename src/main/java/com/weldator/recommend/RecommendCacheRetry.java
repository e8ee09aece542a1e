/*
 * Reruns icon loading on the worker, giving a fresh RecommendCacheTask the same apps, context and
 * the retry count the task already lowered.
 */
package com.weldator.recommend;

final class RecommendCacheRetry implements Runnable
{
  final RecommendCacheTask task;

  RecommendCacheRetry(RecommendCacheTask paramRecommendCacheTask)
  {
    this.task = paramRecommendCacheTask;
  }

  public final void run()
  {
    RecommendManager2.loadAppsAsync(this.task.context, this.task.apps, RecommendManager.worker, new RecommendCacheTask(this.task.apps, this.task.context, this.task.retryCount));
  }
}
