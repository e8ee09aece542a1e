/*
 * Lets the user choose which installed app receives media buttons and stores the chosen package in
 * the "music_selector" preferences under "music_player". loadPlayers builds the list from the
 * receivers of ACTION_MEDIA_BUTTON, with one entry per package and the default package first,
 * while getMusicPlayer and detectDefaultPlayer read or detect the saved package. selectPlayer
 * moves initialIndex on a click. confirmSelection either opens a download, or registers the media
 * button receiver and, when the choice changed, stops playback and posts a PlayerSwitchTask.
 * applySelection kills and stops the other players, starts the chosen player's playback services
 * and finishes the activity.
 */
package com.weldator.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldator.music.player.DefaultPlayer;
import com.weldator.music.player.MediaButtonRegistrar;
import com.weldator.music.player.MediaKeySender;
import com.weldator.music.player.PlaybackState;
import com.weldator.util.TtpodHelper;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerSelector extends Activity implements View.OnClickListener {
	ListView playerListView;
	PlayerListAdapter playerAdapter;


	/**
	 * Holds PlayerEntry objects in display order. Index 0 holds the default player when one of its
	 * receivers is found.
	 */
	List players;

	/**
	 * Records every package seen with a media button receiver, including disabled ones, so
	 * applySelection can send a stop key to packages that never reach the list.
	 */
	List packageNames;

	/**
	 * Holds the index of the player saved when the list was loaded. initialIndex starts equal to
	 * it and follows clicks, so the two differ once another entry is chosen.
	 */
	int selectedIndex;
	int initialIndex;
	/**
	 * Set when no saved package matched and entry 0 was saved automatically. In that case
	 * confirmSelection and applySelection switch players even though the indexes are equal.
	 */
	boolean defaultSelected;
	String defaultLabel;

	/**
	 * Set by loadPlayers when the default package is among the enabled receivers. While it is
	 * false, an entry whose label equals defaultLabel is the appended placeholder.
	 */
	boolean backPressedHandled = false;

	private ImageView backButton;


    /**
     * Returns the saved package. When nothing is saved, it runs detectDefaultPlayer and reads
     * again, and if detection throws it returns the empty string. When TtpodHelper.shouldUseTtpod
     * is true, it first scans the enabled receivers, and if the preferred package is among them
     * that package becomes the fallback instead of detection.
     */
    public static String getMusicPlayer(Context context) {
        if (TtpodHelper.shouldUseTtpod(context)) {
            PackageManager pm = context.getPackageManager();
            boolean found = false;

            for (ResolveInfo resolveInfo : pm.queryBroadcastReceivers(
                    new Intent(Intent.ACTION_MEDIA_BUTTON),
                    PackageManager.GET_DISABLED_COMPONENTS)) {
                ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
                String packageName = appInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;

                // Disabled receivers are skipped, so a disabled install of the preferred package
                // does not count as found.
                if (pm.getComponentEnabledSetting(new ComponentName(packageName, activityName))
                        == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    continue;
                }

                PlayerEntry player = new PlayerEntry();
                player.packageName = packageName;
                player.icon = resolveInfo.loadIcon(pm);
                player.label = (String) pm.getApplicationLabel(appInfo);

                if (packageName.equals("com.sds.android.ttpod")) {
                	found = true;
                	break;
                }

            }
            if (found) {
            	return getPreferences(context)
                		.getString("music_player", "com.sds.android.ttpod");
            } else {
                String musicPlayer = getPreferences(context).getString("music_player", "");
                if (TextUtils.isEmpty(musicPlayer)) {
                    try {
                        detectDefaultPlayer(context);
                        musicPlayer = getPreferences(context).getString("music_player", "");
                        return musicPlayer;

                    } catch (Exception e) {
                    }

                }
                return musicPlayer;
            }
        } else {
            String musicPlayer = getPreferences(context).getString("music_player", "");
            if (TextUtils.isEmpty(musicPlayer)) {
                try {
                    detectDefaultPlayer(context);
                    musicPlayer = getPreferences(context).getString("music_player", "");

                } catch (Exception e) {
                }

            }
            return musicPlayer;
        }
    }


	private void loadPlayers() {
        if (players == null) {
            players = new ArrayList();
        }

        if (packageNames == null) {
            packageNames = new ArrayList();
        }

		// Both lists are cleared, so calling loadPlayers again does not duplicate entries.
		players.clear();
		packageNames.clear();

        String defaultPlayer;

        if (TtpodHelper.shouldUseTtpod(this)){
            defaultPlayer="com.sds.android.ttpod";
        } else {
            defaultPlayer = DefaultPlayer.getPackageName();

        }

		selectedIndex = -1;

		PackageManager pm = getPackageManager();

		for (ResolveInfo resolveInfo : pm.queryBroadcastReceivers(
				new Intent(Intent.ACTION_MEDIA_BUTTON),
				PackageManager.GET_DISABLED_COMPONENTS)) {
			ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
			String packageName = appInfo.packageName;
			String activityName = resolveInfo.activityInfo.name;

			// A package is recorded before the disabled check, so several receivers yield one
			// entry. If a package's first receiver is disabled, the package is recorded but never
			// listed.
			if (packageNames.contains(packageName)) {
				continue;
			}
			packageNames.add(packageName);

			if (pm.getComponentEnabledSetting(new ComponentName(packageName, activityName))
					== PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
				continue;
			}

			PlayerEntry player = new PlayerEntry();
			player.packageName = packageName;
			player.icon = resolveInfo.loadIcon(pm);
			player.label = (String) pm.getApplicationLabel(appInfo);

			// The default package is inserted at the front, so it lands at index 0 whatever order
			// the receivers come back in.
			if (packageName.equals(defaultPlayer)) {
				players.add(0, player);
				backPressedHandled = true;
			} else {
				players.add(player);
			}
		}

        // When the preferred package was not found, a placeholder labelled defaultLabel is
        // appended. selectPlayer and confirmSelection recognise it by that label.
        if ((!backPressedHandled) && (TtpodHelper.shouldUseTtpod(this))) {

            PlayerEntry player = new PlayerEntry();
            player.packageName = "com.sds.android.ttpod";
            player.icon = getResources().getDrawable(2131427543);
            player.label = defaultLabel;
            players.add(player);

        }

		// Looks up the saved package in the list; if no entry matches, selectedIndex stays at -1.
		String musicPlayer = getMusicPlayer(this);
		for (int i = 0; i < players.size(); i++) {
			if (musicPlayer.equals(((PlayerEntry) players.get(i)).packageName)) {
				selectedIndex = i;
				break;
			}
		}

		// An empty list gets one entry for the default package with no icon, so the players.get(0)
		// calls below cannot fail.
		if (players.size() == 0) {
			PlayerEntry player = new PlayerEntry();
			player.packageName = defaultPlayer;
			player.icon = null;
			player.label = getResources().getString(2131099675);
			players.add(player);
		}
		// Example: if the saved package is missing from a three-entry list, selectedIndex stays
		// -1, so entry 0 is saved, selectedIndex becomes 0 and defaultSelected is true.
		if (selectedIndex == -1) {
			selectedIndex = 0;
			MusicPlayerSelector.saveMusicPlayer(this, ((PlayerEntry) players.get(0)).packageName);
			defaultSelected = true;
		} else {
			defaultSelected = false;
		}
		initialIndex = selectedIndex;
	}


	static void saveMusicPlayer(Context context, String packageName) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("music_player", packageName);
		// commit writes synchronously, so the new value is stored before getMusicPlayer reads it
		// back.
		editor.commit();
	}

	// Remembers the clicked player, except for the placeholder entry of a player that is not installed.
	static void selectPlayer(MusicPlayerSelector selector, int position) {
		if (selector.backPressedHandled
				|| !((PlayerEntry) selector.players.get(position)).label.equals(selector.defaultLabel)) {
			saveMusicPlayer(selector, ((PlayerEntry) selector.players.get(position)).packageName);
			selector.initialIndex = position;
			selector.playerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Saves the default package as soon as it appears among the receivers. Otherwise it saves the
	 * first non-system package, or the first enabled system receiver, in query order, and falls
	 * back to the default package when none qualify. Unlike loadPlayers, disabled receivers of
	 * non-system apps still count here.
	 */
	private static void detectDefaultPlayer(Context context) {
		List players = new ArrayList();

		String defaultPlayer = DefaultPlayer.getPackageName();


		PackageManager pm = context.getPackageManager();

		for (ResolveInfo resolveInfo : pm.queryBroadcastReceivers(
				new Intent(Intent.ACTION_MEDIA_BUTTON),
				PackageManager.GET_DISABLED_COMPONENTS)) {
			ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
			String packageName = appInfo.packageName;

			if (packageName.equals(defaultPlayer)) {
				saveMusicPlayer(context, packageName);
				return;
			} else {
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					players.add(packageName);
				} else {
					String activityName = resolveInfo.activityInfo.name;
					if (pm.getComponentEnabledSetting(new ComponentName(packageName, activityName))
							!= PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
						players.add(packageName);
					}
				}
			}
		}

		if (players.size() == 0) {
			players.add(defaultPlayer);
		}

		saveMusicPlayer(context, (String) players.get(0));
	}

	// Either offers the download of the missing player or switches to the chosen one.
	static void confirmSelection(MusicPlayerSelector selector, int position) {
		if (!selector.backPressedHandled
				&& ((PlayerEntry) selector.players.get(position)).label.equals(selector.defaultLabel)
				&& TtpodHelper.shouldUseTtpod(selector)) {
			try {
				Uri uri = Uri.parse("https://downloads.example/music/ttpod.apk");
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				intent.setFlags(268435456);
				selector.startActivity(intent);
				selector.finish();
			} catch (Exception e) {
			}
		} else {
			// Removing the item click listener stops further selections while the delayed switch
			// is pending.
			selector.playerListView.setOnItemClickListener(null);
			MediaButtonRegistrar.register(selector,
					((PlayerEntry) selector.players.get(selector.initialIndex)).packageName);
			// If the user kept the player saved at load time, the activity just closes. Otherwise
			// a stop broadcast is sent and PlayerSwitchTask is posted 2600 ms later on this
			// thread's Handler.
			if (!selector.defaultSelected && selector.selectedIndex == selector.initialIndex) {
				selector.finish();
			} else {
				selector.sendBroadcast(new Intent("com.weldator.control.ACTION_MUSIC_STOP"));
				new Handler().postDelayed(new PlayerSwitchTask(selector), 2600L);
			}
		}
	}

	/**
	 * Uses the application context, so every caller reads the same preferences file whichever
	 * Context it passes.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(
				"music_selector", Context.MODE_PRIVATE);
	}

	// Stops the other players and starts the playback service of the chosen one.
	static void applySelection(MusicPlayerSelector selector) {
		try {
			// Acts only when the choice changed or entry 0 was picked automatically. The finally
			// block finishes the activity in every case, including after an exception.
			if (selector.defaultSelected || selector.selectedIndex != selector.initialIndex) {
				// Resets the shared PlaybackState, so no title, artist or playing flag from the
				// previous player remains.
				PlaybackState.artist = "";
				PlaybackState.title = "";
				PlaybackState.playing = false;
				selector.sendBroadcast(new Intent("com.weldator.control.ACTION_RESTART"));
				ActivityManager activityManager = (ActivityManager) selector.getSystemService("activity");
				String selectedPackage = ((PlayerEntry) selector.players.get(selector.initialIndex)).packageName;
				// Kills the background processes of every other listed package, then sends a stop
				// key to every other package seen, including disabled or unlisted ones.
				for (int i = 0; i < selector.players.size(); i++) {
					String otherPackage = ((PlayerEntry) selector.players.get(i)).packageName;
					if (!selectedPackage.equals(otherPackage)) {
						activityManager.killBackgroundProcesses(otherPackage);
					}
				}
				for (int i = 0; i < selector.packageNames.size(); i++) {
					String packageName = (String) selector.packageNames.get(i);
					if (!selectedPackage.equals(packageName)) {
						// 86 is the media stop key code
						MediaKeySender.send(selector, 86, packageName);
					}
				}
				PackageInfo packageInfo = selector.getPackageManager().getPackageInfo(selectedPackage, 4);
				if (packageInfo.services != null) {
					ServiceInfo[] services = packageInfo.services;
					// Starts explicitly, by class name, each service of the chosen package whose
					// name contains "playback", ignoring case.
					for (int i = 0; i < services.length; i++) {
						if (services[i].name.toLowerCase().contains("playback")) {
							Intent intent = new Intent();
							intent.setClassName(selectedPackage, services[i].name);
							selector.startService(intent);
						}
					}
				}
				// AUDIO_BECOMING_NOISY is broadcast last, after the chosen player's services have
				// been started.
				selector.sendBroadcast(new Intent("android.media.AUDIO_BECOMING_NOISY"));
			}
		} catch (Exception e) {
			return;
		} finally {
			if (selector.initialIndex < selector.players.size()) {
				String label = ((PlayerEntry) selector.players.get(selector.initialIndex)).label;
			}
			selector.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back saves the player from load time (selectedIndex) again, replacing any choice stored
		// by selectPlayer.
		saveMusicPlayer(this, ((PlayerEntry) players.get(selectedIndex)).packageName);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130837526);

		playerListView = (ListView) findViewById(2131165279);

		defaultLabel = getResources().getString(2131099728);

		backButton = (ImageView) findViewById(2131165278);
		backButton.setOnClickListener(this);

		players = new ArrayList();
		packageNames = new ArrayList();

		// loadPlayers fills players and both indexes before the adapter and click listener are
		// attached.
		loadPlayers();

		playerAdapter = new PlayerListAdapter(this);
		playerListView.setAdapter(playerAdapter);
		playerListView.setOnItemClickListener(new PlayerItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
