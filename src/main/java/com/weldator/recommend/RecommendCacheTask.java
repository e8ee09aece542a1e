/*
 * Checks after an icon-loading round whether every app has a cached icon. If one is missing it
 * schedules a RecommendCacheRetry while retries remain, or clears RecommendUpdater.updating. Once
 * all are cached it commits the temporary JSON, prunes old cache files, stores the cache time and
 * broadcasts a list update.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

final class RecommendCacheTask implements Runnable
{
  private static boolean running = false;
  final Vector apps;
  final Context context;
  int retryCount = 3;

  RecommendCacheTask(Vector paramVector, Context paramContext, int paramInt)
  {
    // Copies the vector, so later changes to the caller's list do not affect this check.
    this.apps = new Vector(paramVector);
    this.context = paramContext;
    this.retryCount = paramInt;
  }

  public final void run()
  {
    boolean bool1 = true;
    boolean bool2 = false;
    Iterator localIterator = this.apps.iterator();
    while (localIterator.hasNext())
    {
      App localApp = (App)localIterator.next();
      if (localApp.hasCachedIcon(this.context))
        continue;
      // an icon is still missing: schedule another attempt while retries remain, else give up
      if ((RecommendManager.canRetry(this.context)) && (this.retryCount >= 0))
      {
        // Counts down from the constructor value: starting at 3, retries are posted at 3, 2, 1 and
        // 0, and the task gives up at -1, so four retries at most.
        this.retryCount = (-1 + this.retryCount);
        // The delay is 540000 ms less the remaining count, about nine minutes: 539998 ms after the
        // first retry is counted.
        RecommendManager.worker.postDelayed(new RecommendCacheRetry(this), 540000 - this.retryCount);
      }
      else
        bool2 = true;
      bool1 = false;
      break;
    }
    if (bool1)
    {
      RecommendManager2.commitTmpJson(this.context);
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator1 = this.apps.iterator();
      while (localIterator1.hasNext())
      {
        App localApp2 = (App)localIterator1.next();
        String str = localApp2.getIconUrl();
        if ((str == null) || (str.length() <= 0))
          continue;
        // Keeps the icon file name after the last slash, e.g. a URL ending in /img/a.png keeps
        // a.png; apps with no icon URL add nothing.
        localArrayList.add(localApp2.getIconUrl().substring(1 + str.lastIndexOf("/")));
      }
      localArrayList.add("localCachedJson");
      localArrayList.add("localCachedJson");
      localArrayList.add("localTmpCachedJson");
      App.clearOldCache(this.context, localArrayList);
      Context localContext = this.context;
      long l = System.currentTimeMillis();
      SharedPreferences localSharedPreferences = localContext.getSharedPreferences("needProcessRecommanded", 0);
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      localEditor.putLong("tag-LastCacheTime", l);
      localEditor.commit();
      // Clearing the flag lets RecommendUpdater start another update.
      RecommendUpdater.updating = false;
      Intent localIntent = new Intent("com.weldator.iosapp.recommend_list_update");
      this.context.sendBroadcast(localIntent);
      return;
    }
    // After a retry is scheduled neither branch runs, so the flag stays set until a later task
    // ends.
    if (bool2)
      RecommendUpdater.updating = false;
  }
}
