/*
 * Handles input on the progress bar for MusicPanel and turns its 0 to 1000 value into a position
 * in the track. During a drag the panel only shows the target through seekOverride. The actual
 * seek happens when the drag ends, and then the refresh loop restarts.
 */
package com.weldator.control;

import android.widget.SeekBar;

final class MusicSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final MusicPanel panel;

  MusicSeekListener(MusicPanel musicPanel)
  {
    this.panel = musicPanel;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if ((!fromUser) || (panel.player == null) || (!panel.player.isAvailable())) {
      return;
    }
    // For a 200000 ms track, progress 250 gives 50000 ms.
    panel.seekOverride = (panel.player.getDuration() * progress / 1000L);

    panel.refreshProgress();
    if (!panel.seeking) {
      panel.player.seekTo(panel.seekOverride);
      panel.refreshProgress();
      panel.seekOverride = -1L;
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    panel.seeking = true;
    panel.handler.removeMessages(1);
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    if ((this.panel.player == null) || (!this.panel.player.isAvailable()))
      return;
    this.panel.player.seekTo(this.panel.player.getDuration() * seekBar.getProgress() / 1000L);
    this.panel.seekOverride = -1L;
    this.panel.seeking = false;
    this.panel.handler.sendEmptyMessage(1);
  }
}
