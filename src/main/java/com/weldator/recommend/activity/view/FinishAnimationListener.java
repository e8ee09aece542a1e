/*
 * Links the end of a DownLoadFinishView animation set to its AnimationFinishCallback, cleaning up
 * the overlay first.
 */
package com.weldator.recommend.activity.view;

import android.view.animation.Animation;

final class FinishAnimationListener    implements Animation.AnimationListener
{
  final DownLoadFinishView view;
  final AnimationFinishCallback callback;

  FinishAnimationListener(DownLoadFinishView paramDownLoadFinishView, AnimationFinishCallback paramAnimationFinishCallback)
  {
    this.view = paramDownLoadFinishView;
    callback = paramAnimationFinishCallback;
  }

  /**
   * The image is removed and the animation cleared before the callback runs, so the overlay is
   * empty by the time the caller is notified.
   */
  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.view.reset();
    this.view.clearAnimation();
    this.callback.onFinish();
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
