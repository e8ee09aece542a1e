/*
 * Click handler for the title bar's left button; it finishes its TitleBarActivity, whose finish
 * plays the exit animation.
 */
package com.weldator.iosapp.common.activity;

import android.view.View;

final class TitleBarBackClickListener
  implements View.OnClickListener
{
  TitleBarBackClickListener(TitleBarActivity activity)
  {
    this.activity = activity; }

  final TitleBarActivity activity;

  public final void onClick(View view) {
    if (this.activity.backListener != null) {
      BackListener listener = this.activity.backListener;
    }
    this.activity.finish();
  }
}
