/*
 * Starts the panel's refresh loop with an immediate update when run.
 */
package com.weldator.control;

final class ProgressUpdater
  implements Runnable
{
  final MusicPanel panel;

  ProgressUpdater(MusicPanel musicPanel)
  {
    this.panel = musicPanel;
  }

  @Override
  public final void run()
  {
    this.panel.scheduleUpdate(0L);
  }
}
