/*
 * Starts at most one recommendation update at a time: the static updating flag is tested and set
 * under the class lock, and new threads are refused until a task clears it.
 */
package com.weldator.recommend;

import android.content.Context;

import java.util.Vector;

class RecommendUpdater implements Runnable
{
  public static boolean updating;
  final Context context;
  final Vector apps = new Vector();

  RecommendUpdater(Context paramContext)
  {
    // Keeps the application context rather than the context passed in.
    this.context = paramContext.getApplicationContext();
  }

  public void run()
  {
    synchronized (RecommendUpdater.class)
    {
      if (updating)
        return;
      updating = true;
    }
    new RecommendUpdateThread(this, "updateTmpCachedJson").start();
  }

  static 
  {
    updating = false;
  }
}
