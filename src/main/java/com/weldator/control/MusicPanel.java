/*
 * Drives a music control panel. It picks a MusicController for the chosen player app, forwards
 * button clicks to it, and keeps the title, time labels, progress bar and volume bar in step with
 * the player and the system music stream. Callers hand over the views through the setters and then
 * call start, which loads the player and begins a self-rescheduling refresh loop that the handler
 * runs with message 1. stop ends the loop, and release also frees the player and volume receiver.
 * Seek state is shared with MusicSeekListener through seekOverride and seeking, and volume changes
 * from buttons or broadcasts go through the volume bar listener.
 */
package com.weldator.control;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldator.control.music.activity.MusicPlayerSelector;
import com.weldator.control.music.AospMusicService;
import com.weldator.control.music.DefaultMusicService;
import com.weldator.control.music.HmctMusicService;
import com.weldator.control.music.HtcMusicService;
import com.weldator.control.music.MeizuMusicService;
import com.weldator.control.music.MiuiMusicService;
import com.weldator.control.music.MusicController;
import com.weldator.control.music.MusicControllerFactory;
import com.weldator.control.music.MusicStateListener;
import com.weldator.control.music.MusicPackageUtils;
import com.weldator.control.music.SamsungMusicService;
import com.weldator.control.music.SonyMusicService;
import com.weldator.iosapp.common.bitmap.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Formatter;
import java.util.Locale;

public final class MusicPanel
  implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MusicStateListener
{
  private View appIconView;
  private ImageView prevButton;
  private ImageView playPauseButton;
  private ImageView nextButton;
  private ImageView volumeDownButton;
  private ImageView volumeUpButton;
  private SeekBar volumeBar;
  SeekBar progressBar;
  private TextView titleView;
  private TextView artistView;
  TextView currentTimeView;
  TextView totalTimeView;
  private ImageView albumArtView;
  private AudioManager audioManager;
  /**
   * Upper bound of the music stream, read in reloadPlayer; volumeUp stops at it and the volume bar
   * uses it as its max.
   */
  private int maxVolume;
  private VolumeReceiver volumeReceiver;
  /**
   * Icon of the selected player app or a fallback image, kept so setAlbumArtView can still show it
   * when the view arrives after reloadPlayer.
   */
  public Bitmap albumArt;
  MusicController player;
  /**
   * When null, scheduleUpdate only refreshes while music plays, updatePlayButton does nothing and
   * VolumeReceiver ignores broadcasts.
   */
  MessageListener callback;
  /**
   * lastActionTime and refreshIntervalMs form a quiet period, set by onPlayerStopped, during which
   * updatePlayButton leaves the icon alone; both start at zero, so no quiet period applies before
   * that.
   */
  private long lastActionTime;
  private long refreshIntervalMs;
  /**
   * Position in milliseconds to show instead of the player's own while the progress bar is
   * dragged; -1 means none.
   */
  long seekOverride = -1L;
  /**
   * True from the start to the end of a progress-bar drag; scheduleUpdate queues nothing while it
   * is set.
   */
  boolean seeking = false;
  /**
   * Last volume bar value, reused by onStopTrackingTouch to replay the level with a sample sound.
   */
  private int volumeLevel = 0;
  private SeekBar.OnSeekBarChangeListener progressListener = 
		  new MusicSeekListener(this);
  /**
   * Every pending refresh is a message with what 1, which is what scheduleUpdate, stop and release
   * remove.
   */
  final Handler handler = new PanelHandler(this); 
  /**
   * Reused by formatTime on every tick: the Formatter writes into timeBuilder, which is cleared
   * before each use.
   */
  private StringBuilder timeBuilder = new StringBuilder();
  private Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
  private final Object[] timeArgs = new Object[5];
  /**
   * Time of the last reported volume event, used to limit that event to one per minute.
   */
  private long lastVolumeEventTime = 0L;
  Context context;

  public MusicPanel(Context context, MessageListener messageListener)
  {
    this.context = context;
    this.callback = messageListener;
    this.audioManager = ((AudioManager)context.getSystemService("audio"));
  }

  /**
   * Formats a whole number of seconds with a resource pattern, choosing a different pattern below
   * one hour. The five arguments give the pattern each unit it may need: for 3725 s they are 1
   * hour, 62 total minutes, 2 minutes within the hour, 3725 total seconds and 5 seconds within the
   * minute.
   */
  private String formatTime(Context context, long seconds)
  {
    String timeFormat = context.getString(seconds < 3600L ? 2131230977 : 2131230978);

    timeBuilder.setLength(0);
    timeArgs[0] = Long.valueOf(seconds / 3600L);
    timeArgs[1] = Long.valueOf(seconds / 60L);
    timeArgs[2] = Long.valueOf(seconds / 60L % 60L);
    timeArgs[3] = Long.valueOf(seconds);
    timeArgs[4] = Long.valueOf(seconds % 60L);

    return timeFormatter.format(timeFormat, timeArgs).toString();
  }

  /**
   * Queues the next refresh after the given delay and replaces any pending one. Nothing is queued
   * while seeking, or when there is no callback and nothing plays, which lets the loop end.
   */
  void scheduleUpdate(long updateScheduleDelay)
  {
    if (((this.callback == null) && (!isPlayingNow())) || (this.seeking)) {
      return;
    }

    Message msg = this.handler.obtainMessage(1);
    // The message is obtained before the pending ones are removed; it is not queued yet, so only
    // older copies are dropped and at most one refresh stays pending.
    this.handler.removeMessages(1);

    this.handler.sendMessageDelayed(msg, updateScheduleDelay);
  }

  /**
   * Updates the time labels and progress bar; returns the delay until the next update.
   */
  final long refreshProgress()
  {
    // Delay used when no player is available, so the loop keeps polling once a second.
    long next = 1000L;

    if ((this.player != null) && (this.player.isAvailable())) {
      updatePlayButton();
      long pos = this.seekOverride < 0L ? this.player.getPosition() : this.seekOverride;

      // Aligns the next tick with the next whole second: at a position of 2300 ms the delay is 700
      // ms.
      next = 1000L - pos % 1000L;

      long duration = this.player.getDuration();
      // An unknown position or duration shows placeholders and a full bar.
      if ((pos < 0L) || (duration <= 0L)) {
        this.currentTimeView.setText("--:--");
        this.progressBar.setProgress(1000);
      } else {
        this.currentTimeView.setText(formatTime(this.context, pos / 1000L));
        // The bar runs from 0 to 1000: 60000 ms into a 240000 ms track gives 250.
        this.progressBar.setProgress((int)(1000L * pos / duration));
      }
      // Remaining time is rounded to the nearest second by adding 500 ms: 240000 - 60000 + 500
      // gives 180 s, shown as a countdown with a leading minus.
      if (duration > -1L)
        this.totalTimeView.setText("-" + formatTime(this.context, (duration - pos + 500L) / 1000L));
      else {
        this.totalTimeView.setText("--:--");
      }
    }
    return next;
  }

  /**
   * Sets the play/pause icon from the player's state, except within refreshIntervalMs of
   * lastActionTime or when there is no callback or player.
   */
  final void updatePlayButton()
  {
    Log.d("MusicPlayer", "changeButtonPlayStatus");
    if (System.currentTimeMillis() - this.lastActionTime < this.refreshIntervalMs) {
      return;
    }
    if ((this.callback == null) || (this.player == null)) {
      return;
    }
    if (!this.player.isPlaying()) {
      this.playPauseButton.setImageResource(2131427590);
    }
    else {
      this.playPauseButton.setImageResource(2131427587);
    }
  }

  final int getCurrentVolume()
  {
    return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  /**
   * Lowers the volume one step through the volume bar, whose listener applies it to the stream; at
   * 0, or with no bar, nothing changes.
   */
  public final void volumeDown() {
    int current = getCurrentVolume();
    if (current > 0) {
      setVolumeProgress(current - 1); 
    }   
  }

  /**
   * SeekBar.setProgress notifies the listener even for changes made in code, so onProgressChanged
   * sets the system volume from here.
   */
  public final void setVolumeProgress(int volume)
  {
    if (this.volumeBar != null)
      this.volumeBar.setProgress(volume);
  }

  /**
   * Each view setter like this one ignores null and keeps the earlier view, then registers the
   * panel as click listener so onClick can route by view identity.
   */
  public final void setAppIconView(View view)
  {
    if (view == null) {
      return;
    }
    this.appIconView = view;
    this.appIconView.setOnClickListener(this);
  }

  public final void setPlayPauseButton(ImageView playPauseButton)
  {
    if (playPauseButton == null) {
      return;
    }
    this.playPauseButton = playPauseButton;
    this.playPauseButton.setOnClickListener(this);
  }

  /**
   * Unlike the other setters, this one stores nulls, which clears earlier views.
   */
  public final void setVolumeControls(ImageView volumeDownButton, ImageView volumeUpButton, SeekBar volumeBar)
  {
    this.volumeDownButton = volumeDownButton;
    if (this.volumeDownButton != null) {
      this.volumeDownButton.setOnClickListener(this);
    }
    this.volumeUpButton = volumeUpButton;
    if (this.volumeUpButton != null) {
      this.volumeUpButton.setOnClickListener(this);
    }
    this.volumeBar = volumeBar;
    if (this.volumeBar != null)
      this.volumeBar.setOnSeekBarChangeListener(this);
  }

  public final void setProgressBar(SeekBar progressBar)
  {
    if (progressBar == null) {
      return;
    }
    this.progressBar = progressBar;
    // A range of 0 to 1000 matches the per-mille arithmetic in refreshProgress and
    // MusicSeekListener.
    this.progressBar.setMax(1000);
    this.progressBar.setOnSeekBarChangeListener(this.progressListener);
  }

  public final void setTitleView(TextView titleView)
  {
    if (titleView == null) {
      return;
    }
    this.titleView = titleView;
    this.titleView.setOnClickListener(this);
  }

  public final void setTimeViews(TextView currentTimeView, TextView totalTimeView)
  {
    if (currentTimeView != null) {
      this.currentTimeView = currentTimeView;
    }
    if (totalTimeView != null)
      this.totalTimeView = totalTimeView;
  }

  @Override
  public final void onTrackChanged(String artist, String track)
  {
    // Ignored until a player is available. Empty names keep the previous text, and titleView and
    // artistView must already be set when a non-empty value arrives.
    if ((this.player == null) || (!this.player.isAvailable())) {
      return;
    }
    updatePlayButton();
    if (!TextUtils.isEmpty(track)) {
      this.titleView.setText(track);
    }
    if (!TextUtils.isEmpty(artist)) {
      this.artistView.setText(artist);
    }
    // Restarts the refresh loop, which ends while nothing plays and no callback is set.
    scheduleUpdate(1000L);
  }

  /**
   * Raises the volume one step through the volume bar, capped at maxVolume.
   */
  public final void volumeUp() {
    int current = getCurrentVolume();
    if (current < this.maxVolume) {
      setVolumeProgress(current + 1); 
    }   
  }

  public final void setPrevButton(ImageView prevButton)
  {
    if (prevButton == null) {
      return;
    }
    this.prevButton = prevButton;
    this.prevButton.setOnClickListener(this);
  }

  public final void setArtistView(TextView artistView)
  {
    if (artistView == null) {
      return;
    }
    this.artistView = artistView;
    this.artistView.setOnClickListener(this);
  }

  /**
   * Loads the player first, then posts an immediate refresh on the handler's thread.
   */
  public final void start() {
    reloadPlayer();
    this.handler.post(new ProgressUpdater(this)); 
  }

  public final void setNextButton(ImageView nextButton)
  {
    if (nextButton == null) {
      return;
    }
    this.nextButton = nextButton;
    this.nextButton.setOnClickListener(this);
  }

  /**
   * Only cancels the pending refresh; the player and volume receiver stay until release.
   */
  public final void stop() {
    this.handler.removeMessages(1);
  }

  public final void setAlbumArtView(ImageView albumArt)
  {
    if (albumArt == null) {
      return;
    }
    this.albumArtView = albumArt;
    // Shows art that was loaded before this view was supplied.
    if (this.albumArt != null)
      this.albumArtView.setImageBitmap(this.albumArt);
  }

  @Override
  public final void onPlayerStopped()
  {
    if (this.callback == null) {
      return;
    }

    MessageListener listener = this.callback;
    // Starts a 500 ms quiet period for updatePlayButton; this is skipped when no callback is set.
    this.lastActionTime = System.currentTimeMillis();
    this.refreshIntervalMs = 500L;
  }

  /**
   * Replaces the current controller and receiver with ones for the player app chosen in
   * MusicPlayerSelector. Any exception below jumps to the catch block, which only shows a fallback
   * image, so the later steps such as volume setup and receiver registration are then skipped.
   */
  public final void reloadPlayer() {
	if (this.player != null) {
      this.player.release();
      this.player = null;
    }

    if (this.volumeReceiver != null) {
      try {
        // Failures here are ignored, and the field is cleared either way, so the same receiver is
        // not unregistered twice.
        this.context.unregisterReceiver(this.volumeReceiver);
      } catch (Exception localException2) {
      } finally {
        this.volumeReceiver = null;
      }
    }
    try {
      String player = MusicPlayerSelector.getMusicPlayer(this.context);
      // When the chosen package is this app itself, a brand-specific controller is picked. The
      // checks run in this order, so a fingerprint matching several brands gets the first match.
      if (player.equals(MusicPackageUtils.getOwnPackageName())) {
        if (DeviceBrandFlags.getInstance().isXiaomi) {
          this.player = new MiuiMusicService();
        }
        else if (DeviceBrandFlags.getInstance().isSamsung) {
          this.player = new SamsungMusicService();
        }
        else if (DeviceBrandFlags.getInstance().isHtc) {
          this.player = new HtcMusicService();
        }
        else if (DeviceBrandFlags.getInstance().isSony) {
          this.player = new SonyMusicService();
        }
        else if (DeviceBrandFlags.getInstance().isMeizu) {
          this.player = new MeizuMusicService();
        }
        else if (DeviceBrandFlags.getInstance().isYusun) {
          this.player = new HmctMusicService();
        }
        else if (DeviceBrandFlags.getInstance().isGoogle) {
          this.player = new AospMusicService();
        } else {
          this.player = new DefaultMusicService();
        }
      }
      else {
        // Any other package gets a controller from the factory, keyed by package name.
        this.player = MusicControllerFactory.createForPackage(player);
      }
      // The panel is passed as the MusicStateListener, so track and stop events arrive in
      // onTrackChanged and onPlayerStopped.
      this.player.initialize(this.context, this, player);

      PackageManager manager = this.context.getPackageManager();
      // Throws if the package is not installed, which leads to the fallback image.
      ApplicationInfo info = manager.getApplicationInfo(player, 0);
      Drawable appIcon = info.loadIcon(manager);
      this.albumArt = BitmapUtils.drawableToBitmap(appIcon);
      if (this.albumArtView != null) {
        this.albumArtView.setImageBitmap(this.albumArt);
      }

      this.audioManager = ((AudioManager)this.context.getSystemService("audio"));
      this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      int currentVolume = getCurrentVolume();

      // The bar range follows the stream maximum; setting the progress also applies the current
      // volume back through onProgressChanged.
      this.volumeBar.setMax(this.maxVolume);
      this.volumeBar.setProgress(currentVolume);

      this.volumeReceiver = new VolumeReceiver(this);

      IntentFilter filter = new IntentFilter();
      // Keeps the bar in step with volume changes made outside the panel.
      filter.addAction("android.intent.action.SYSTEM_VOLUME_CHANGED");
      this.context.registerReceiver(this.volumeReceiver, filter);

      // The artist, time labels and progress bar get visibility 0 only with MiuiMusicService, and
      // 8 with every other controller.
      int visibility = 8;

      if ((this.player instanceof MiuiMusicService)) {
        visibility = 0;
      }
      if (this.artistView != null) {
        this.artistView.setVisibility(visibility);
      }
      if (this.currentTimeView != null) {
        this.currentTimeView.setVisibility(visibility);
      }
      if (this.totalTimeView != null) {
        this.totalTimeView.setVisibility(visibility);
      }
      if (this.progressBar != null)
        this.progressBar.setVisibility(visibility);
      return;
    }
    catch (Exception e)
    {
      // The fallback image is loaded only when there is a view to show it.
      if (this.albumArtView != null) {
        Resources res = this.context.getResources();
        this.albumArt = BitmapUtils.drawableToBitmap((BitmapDrawable)res.getDrawable(2131427609));

        this.albumArtView.setImageBitmap(this.albumArt);
      }
    }
  }

  /**
   * Full teardown: stops refreshes, releases the player and unregisters the volume receiver,
   * ignoring the failure if it is not registered.
   */
  public final void release()
  {
    this.handler.removeMessages(1);
    if (this.player != null) {
      this.player.release();
    }
    try {
      this.context.unregisterReceiver(this.volumeReceiver);
    }
    catch (Exception localException) {
    }
  }

  public final boolean isPlayingNow() {
    return (this.player != null) && (this.player.isPlaying());
  }

  /**
   * Routes clicks by view identity. The app icon opens the player selector. Other views first let
   * the controller launch its app, then perform their action and return if the controller is
   * available. Views with no action, such as title and artist, or an unavailable controller, fall
   * through to launchController.
   */
  @Override
  public final void onClick(View view)
  {
    if (view == this.appIconView) {
      try {
        Intent intent = new Intent(this.context, MusicPlayerSelector.class);
        intent.setFlags(268435456);
        this.context.startActivity(intent);
        if (this.callback != null) {
          String message = this.context.getResources().getString(2131231020);
          this.callback.onMessage(message);
        }

      }
      catch (Exception localException)
      {
      }
    } else if (this.player != null) {
      if ((this.player.launchIfNotRunning()) && (this.callback != null)) {
        String message = this.context.getResources().getString(2131231019);
        this.callback.onMessage(message);
      }

      if (this.player.isAvailable()) {
        if (view == this.prevButton) {
          updatePlayButton();
          this.player.previous();
          MobclickAgent.onEvent(view.getContext(), "cp_music_pre");
          return;
        }
        if (view == this.playPauseButton) {
          // A playing player is paused; otherwise togglePause resumes it.
          if (this.player.isPlaying()) {
            updatePlayButton();
            this.player.pause();
            MobclickAgent.onEvent(view.getContext(), "cp_music_pause");
          } else {
            updatePlayButton();
            this.player.togglePause();
            MobclickAgent.onEvent(view.getContext(), "cp_music_play");
          }
          return;
        }
        if (view == this.nextButton) {
          this.player.next();
          updatePlayButton();
          MobclickAgent.onEvent(view.getContext(), "cp_music_next");
          return;
        }
        if (view == this.volumeDownButton) {
          volumeDown();
          MobclickAgent.onEvent(this.context, "cp_click_volume_low_btn");
          return;
        }
        if (view == this.volumeUpButton) {
          volumeUp();
          MobclickAgent.onEvent(this.context, "cp_click_volume_high_btn");
          return;
        }
      }
      if ((MusicController.launchController(this.context, this.player)) && (this.callback != null)) {
        String message = this.context.getResources().getString(2131231019);
        this.callback.onMessage(message);
      }
    }
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Only the volume bar is handled here, since the progress bar has its own listener. The value
    // is stored in system settings and applied with no flags, so no sound plays while the bar
    // moves.
    if (seekBar == this.volumeBar) {
      this.volumeLevel = progress;  
      Settings.System.putInt(this.context.getContentResolver(),
    		  Settings.System.VOLUME_SETTINGS[AudioManager.STREAM_MUSIC], progress);

      this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.volumeLevel, 0);   
      
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    // Swaps the thumb image while dragging; onStopTrackingTouch sets another one.
    if (seekBar == this.volumeBar) {
      this.volumeBar.setThumb(this.context.getResources().getDrawable(2131427604));
    }
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    if (seekBar == this.volumeBar) {
      if (!this.audioManager.isMusicActive()) {
        // The system plays a sample sound only when no music is playing.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
        		this.volumeLevel, AudioManager.FLAG_PLAY_SOUND);
      }

      this.volumeBar.setThumb(this.context.getResources().getDrawable(
    		  2131427600));

      // Reports at most one volume event per 60000 ms: a drag that ends 30 s after a reported one
      // is not counted.
      long eventTime = System.currentTimeMillis();
      if (eventTime - this.lastVolumeEventTime > 60000L) {
        this.lastVolumeEventTime = eventTime;    
        MobclickAgent.onEvent(this.context, "cp_update_volume");
      }
    }
  }
}
