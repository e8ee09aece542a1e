/*
 * Moves the panel's volume bar to the current music volume when a system volume change is
 * broadcast, but only while the panel has a callback.
 */
package com.weldator.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class VolumeReceiver extends BroadcastReceiver
{
  final MusicPanel panel;

  public VolumeReceiver(MusicPanel musicPanel)
  {
    this.panel = musicPanel;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (this.panel.callback == null)
      return;
    String s = intent.getAction();

    if ("android.intent.action.SYSTEM_VOLUME_CHANGED".equals(s))
      this.panel.setVolumeProgress(this.panel.getCurrentVolume());
  }
}
