/*
 * Runs the panel's refresh loop: each message 1 refreshes the display and queues the next one
 * after the delay that is returned.
 */
package com.weldator.control;

import android.os.Handler;
import android.os.Message;

final class PanelHandler extends Handler
{
  final MusicPanel panel;

  PanelHandler(MusicPanel musicPanel)
  {
    this.panel = musicPanel;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what) {
    case 1:
      long next = this.panel.refreshProgress();

      this.panel.scheduleUpdate(next);
      break;
    default:
      break;
    }
  }
}
