/*
 * Handles a tap in the player list. It saves the tapped package as the music player, moves the
 * check mark and launches that app. Tapping again on the already saved player when it is not a
 * default just closes the selector. Any other choice broadcasts a stop action and schedules
 * PlayerRestartTask 2.6 seconds later, and that task finishes the activity.
 */
package com.weldator.control.music.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.control.music.MusicController;

final class PlayerItemClickListener
  implements AdapterView.OnItemClickListener
{
  PlayerItemClickListener(MusicPlayerSelector selector)
  {
    this.selector = selector; }

  final MusicPlayerSelector selector;

  public final void onItemClick(AdapterView parent, View view, int position, long id) { MusicPlayerSelector.savePlayer(this.selector, ((PlayerEntry)this.selector.players.get(position)).packageName);
    this.selector.selectedIndex = position;
    this.selector.adapter.notifyDataSetChanged();
    // Removing the listener ignores further taps, so only one launch and one restart is ever
    // scheduled.
    this.selector.listView.setOnItemClickListener(null);

    MusicController.launchPackage(this.selector, ((PlayerEntry)this.selector.players.get(this.selector.selectedIndex)).packageName);
    if ((!this.selector.isDefaultSelection) && (this.selector.originalIndex == this.selector.selectedIndex))
      this.selector.finish();
    else {
      this.selector.sendBroadcast(new Intent("com.weldator.control.ACTION_MUSIC_STOP"));
      new Handler().postDelayed(new PlayerRestartTask(this.selector), 2600L);
    }
  }
}
