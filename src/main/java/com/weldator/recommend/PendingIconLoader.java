package com.weldator.recommend;

import android.content.Context;
import android.os.Handler;

import java.util.Vector;

/**
 * Tries to load the icon of each of a copy of the given apps once, one at a time, then posts the
 * callback on the handler if both are set; icons that failed are left to the caller's retry.
 */
final class PendingIconLoader implements Runnable
{
  private final Runnable callback;
  private final Context context;
  private final Handler handler;
  private final Vector pending;
  private boolean running = false;

  PendingIconLoader(Context paramContext, Vector paramVector, Handler paramHandler, Runnable paramRunnable)
  {
    this.pending = new Vector(paramVector);
    this.handler = paramHandler;
    this.callback = paramRunnable;
    this.context = paramContext;
  }

  public final void run()
  {
    while (!this.pending.isEmpty())
    {
      if (this.running)
      {
        try
        {
          RecommendManager2.workHandler.getLooper().wait(100L);
          continue;
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
          continue;
        }
      }
      this.running = true;
      App localApp;
      synchronized (RecommendManager2.class)
      {
        // Checked again under the lock because the list may have emptied since the loop test.
        if (this.pending.isEmpty())
          continue;
        localApp = (App)this.pending.get(0);
      }
      synchronized (RecommendManager2.class)
      {
        localApp.loadIcon(this.context);
        this.pending.remove(localApp);
        // Cleared under the same lock so the next pass can take the following app.
        this.running = false;
      }
    }
    // The callback runs only after every pending icon was tried.
    if ((this.handler != null) && (this.callback != null))
      this.handler.post(this.callback);
  }
}
