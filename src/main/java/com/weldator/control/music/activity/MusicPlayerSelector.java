/*
 * An activity that lists apps with broadcast receivers for the media-button intent and lets the
 * user pick one as the music player. The choice is stored under "music_player" in the
 * "music_selector" preferences. getMusicPlayer reads that value and, when it is empty, picks and
 * saves a default. loadPlayers builds the list and records originalIndex, the saved choice, and
 * selectedIndex starts from it. PlayerListAdapter and PlayerItemClickListener read and write these
 * package-visible fields directly, and a click may schedule PlayerRestartTask. Pressing back saves
 * the originally loaded player again before closing.
 */
package com.weldator.control.music.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldator.control.music.MusicPackageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicPlayerSelector extends Activity
  implements View.OnClickListener
{
  ListView listView;
  PlayerListAdapter adapter;
  /**
   * PlayerEntry rows shown in the list; this app's own entry is moved to index 0 when present.
   */
  List players;
  /**
   * Every distinct package seen while loading, including ones with a disabled receiver that
   * players leaves out.
   */
  List packageNames;
  /**
   * The checked row; it starts equal to originalIndex and is changed by a click.
   */
  int selectedIndex;
  /**
   * Index in players of the player that was saved when the list loaded, or 0 when none matched.
   */
  int originalIndex;
  /**
   * True when no saved player matched and loadPlayers saved the first entry as a default.
   */
  boolean isDefaultSelection;
  private ImageView backButton;

  public static String getMusicPlayer(Context context)
  {
    String musicPlayer = getPreferences(context).getString("music_player", "");
    boolean isEmpty = TextUtils.isEmpty(musicPlayer);
    try {
      // Only an empty stored value starts the search; a stored name is returned unchanged without
      // checking that the app still exists.
      if (isEmpty) {
        List packageNames = new ArrayList();
        String packageName = MusicPackageUtils.getOwnPackageName();
        PackageManager manager = context.getPackageManager();
        Iterator iterator = manager.queryBroadcastReceivers(new Intent("android.intent.action.MEDIA_BUTTON"), 512).iterator();
        while (iterator.hasNext()) {
          ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
          ApplicationInfo info = resolveInfo.activityInfo.applicationInfo;
          String infoPackageName = info.packageName;
          // Meeting this app's own receiver ends the search at once: it is saved and returned
          // wherever it appears in the results.
          if (!infoPackageName.equals(packageName)) {
            // When bit 0x1 of the app flags is set, the package is kept only if its receiver
            // component is not disabled; otherwise it is kept without that check.
            if ((info.flags & 0x1) != 0) {
              String activityName = resolveInfo.activityInfo.name;
              if (manager.getComponentEnabledSetting(new ComponentName(infoPackageName, activityName)) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                continue;
              packageNames.add(infoPackageName);
              continue;
            }
            packageNames.add(infoPackageName);
          } else {
            savePlayer(context, infoPackageName);
            return getPreferences(context).getString("music_player", "");
          }
        }
        // With no other candidate, this app's own package becomes the default.
        if (packageNames.size() == 0)
        {
          packageNames.add(packageName);
        }
        // For example, if the receivers resolve to packages A then B and neither is this app, A is
        // saved and returned.
        String defaltPlayer = (String)packageNames.get(0);
        savePlayer(context, defaltPlayer);
        return getPreferences(context).getString("music_player", "");
      }
    }
    catch (Exception e)
    {
    }
    // Reached when a name was already stored, or when the search threw, in which case the empty
    // stored value comes back.
    return musicPlayer;
  }

  private void loadPlayers()
  {
    if (this.players == null) {
      this.players = new ArrayList();
    }
    if (this.packageNames == null) {
      this.packageNames = new ArrayList();
    }
    // Both lists are cleared so that reloading does not duplicate entries.
    this.players.clear();
    this.packageNames.clear();
    String ownPackageName = MusicPackageUtils.getOwnPackageName();
    this.originalIndex = -1;
    PackageManager manager = getPackageManager();
    List<ResolveInfo> list = manager.queryBroadcastReceivers(new Intent("android.intent.action.MEDIA_BUTTON"), 512);
    for (ResolveInfo resolveInfo : list) {
      ApplicationInfo appInfo = (ApplicationInfo)resolveInfo.activityInfo.applicationInfo;
      String packageName = appInfo.packageName;
      String className = resolveInfo.activityInfo.name;
      // One package may have several receivers, and only the first is considered; its name is
      // recorded before the enabled check, so a disabled first receiver hides the whole package.
      if (this.packageNames.contains(packageName)) {
        continue;
      }
      this.packageNames.add(packageName);
      if (manager.getComponentEnabledSetting(new ComponentName(packageName, className)) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
      {
        continue;
      }
      PlayerEntry player = new PlayerEntry();
      player.packageName = packageName;
      player.icon = resolveInfo.loadIcon(manager);
      player.label = manager.getApplicationLabel(appInfo).toString();
      // Placing this app first makes it index 0 whenever it is listed.
      if (packageName.equals(ownPackageName)) {
        this.players.add(0, player);
      } else {
        this.players.add(player);
      }
    }

    // This call may itself save a default if nothing was stored yet.
    String savedPackageName = getMusicPlayer(this);
    for (int i = 0; i < this.players.size(); i++) {
      PlayerEntry player = (PlayerEntry)this.players.get(i);
      if (savedPackageName.equals(player.packageName)) {
        this.originalIndex = i;
        break;
      }
    }
    // An empty list gets a placeholder for this app, with no icon and a "none selectable" label,
    // so index 0 exists for the code below.
    if (this.players.size() == 0) {
      PlayerEntry self = new PlayerEntry();
      self.packageName = ownPackageName;
      self.icon = null;
      self.label = getResources().getString(R.string.music_play_setting_selector_no_selectable);
      this.players.add(self);
    }
    // With no match, the first entry is saved and flagged as a default, which makes any later
    // click take the restart path.
    if (this.originalIndex == -1) {
      this.originalIndex = 0;
      savePlayer(this, ((PlayerEntry)this.players.get(0)).packageName);
      this.isDefaultSelection = true;
    } else {
      this.isDefaultSelection = false;
    }

    this.selectedIndex = this.originalIndex;
  }

  /**
   * commit writes synchronously, so a getMusicPlayer read that follows sees the new value.
   */
  static void savePlayer(Context context, String player) {
    SharedPreferences.Editor editor = getPreferences(context).edit();
    editor.putString("music_player", player);
    editor.commit();
  }

  private static SharedPreferences getPreferences(Context context) {
    // The application context means every caller reaches the same file; mode 0 is private.
    return context.getApplicationContext().getSharedPreferences("music_selector", 0);
  }

  public void onBackPressed()
  {
    // Any click that saved another player is undone by saving again the player that was saved when
    // the list loaded.
    savePlayer(this, ((PlayerEntry)this.players.get(this.originalIndex)).packageName);
    finish();
  }

  public void onClick(View view) {
    if (view == this.backButton)
      onBackPressed();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.iiose_activity_musicsplayer);
    this.listView = ((ListView)findViewById(R.id.playerlist));
    this.backButton = ((ImageView)findViewById(R.id.ae));
    this.backButton.setOnClickListener(this);

    this.players = new ArrayList();
    this.packageNames = new ArrayList();

    // The lists must be filled before the adapter, which reads players and selectedIndex, is
    // attached.
    loadPlayers();
    this.adapter = new PlayerListAdapter(this);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new PlayerItemClickListener(this));
  }
  protected void onDestroy() {
    super.onDestroy();
  }
}
