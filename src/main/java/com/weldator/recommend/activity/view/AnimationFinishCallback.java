/*
 * Notified after a DownLoadFinishView animation ends and its image is removed.
 */
package com.weldator.recommend.activity.view;

public abstract interface AnimationFinishCallback
{
  public abstract void onFinish();
}
