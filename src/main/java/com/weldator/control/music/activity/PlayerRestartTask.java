/*
 * Runs on the main thread after the click listener's delay and switches playback to the player at
 * selectedIndex when the choice changed or was a default. It clears the last media state held in
 * SysMediaStateReceiver and broadcasts a restart action. It then kills the background processes of
 * the other listed players and sends a stop key to every other known package. Next it starts the
 * chosen app's services whose names contain "playback" and broadcasts the audio-becoming-noisy
 * intent. Whatever happens, it logs an analytics event with the chosen label and finishes the
 * selector.
 */
package com.weldator.control.music.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import com.weldator.control.music.LegacyBroadcastMusicReceiver;
import com.weldator.control.music.SysMediaStateReceiver;
import com.umeng.analytics.MobclickAgent;

final class PlayerRestartTask
  implements Runnable
{
  PlayerRestartTask(MusicPlayerSelector selector)
  {
    this.selector = selector; }

  final MusicPlayerSelector selector;

  public final void run() {
    try {
      // Repeats the click listener's test; when it fails, only the event and finish below run.
      if ((this.selector.isDefaultSelection) || (this.selector.originalIndex != this.selector.selectedIndex)) {
        SysMediaStateReceiver.lastTrackInfo = "";
        SysMediaStateReceiver.lastPackageName = "";
        SysMediaStateReceiver.lastIsPlaying = false;

        this.selector.sendBroadcast(new Intent("com.weldator.control.ACTION_RESTART"));

        ActivityManager systemService = (ActivityManager)this.selector.getSystemService("activity");
        String packageName = ((PlayerEntry)this.selector.players.get(this.selector.selectedIndex)).packageName;
        for (int i = 0; i < this.selector.players.size(); i++) {
          String otherPackageName = ((PlayerEntry)this.selector.players.get(i)).packageName;
          if (!packageName.equals(otherPackageName))
          {
            systemService.killBackgroundProcesses(otherPackageName);
          }
        }
        // packageNames also holds packages whose receivers were disabled and which never reached
        // players, so this loop reaches more apps than the kill loop above.
        for (int i = 0; i < this.selector.packageNames.size(); i++) {
          String otherPackageName = (String)this.selector.packageNames.get(i);
          if (!packageName.equals(otherPackageName)) {
            // 86 is the media stop key code
            LegacyBroadcastMusicReceiver.sendMediaKey(this.selector, 86, otherPackageName);
          }
        }
        PackageInfo serviceInfo = this.selector.getPackageManager().getPackageInfo(packageName, 4);
        if (serviceInfo.services != null) {
          ServiceInfo[] servicesInfo = serviceInfo.services;
          for (int i = 0; i < servicesInfo.length; i++) {
            // The whole class name is lowercased before matching, so "PlaybackService" and
            // "MediaPlayback" both match.
            if (servicesInfo[i].name.toLowerCase().contains("playback")) {
              Intent intent = new Intent();
              intent.setClassName(packageName, servicesInfo[i].name);
              this.selector.startService(intent);
            }
          }
        }
        this.selector.sendBroadcast(new Intent("android.media.AUDIO_BECOMING_NOISY"));
      }
    }
    catch (Exception e)
    {
    } finally {
      // The bounds check protects the label lookup; exceptions from the steps above are caught,
      // and finish still runs.
      if (this.selector.selectedIndex < this.selector.players.size())
        MobclickAgent.onEvent(this.selector, "cp_select_player", ((PlayerEntry)this.selector.players.get(this.selector.selectedIndex)).label);
      this.selector.finish();
    }
  }
}
