/*
 * A FrameLayout that fills itself with a music-control layout, then hands the image buttons, text
 * views and seek bars in it to a MusicPanel, which does the playback work. The view's playback
 * methods (play, pause, isPlaying and the two control methods) only forward to that panel, so none
 * may be called before onFinishInflate has created it. The view passes itself as a MessageListener
 * to the panel, and onMessage relays each message to an optional status listener. release shuts
 * the panel down and drops the listener.
 */
package com.weldator.control.music.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldator.control.MessageListener;
import com.weldator.control.MusicPanel;

public class MusicControllerView extends FrameLayout
  implements MessageListener
{
  /**
   * Created in onFinishInflate and null until then, so every forwarding method depends on
   * inflation having finished.
   */
  private MusicPanel controller;
  private ImageView nextButton;
  private ImageView playButton;
  private ImageView prevButton;
  private ImageView repeatButton;
  private MusicPlayStatusChangeListener statusListener;
  private TextView artistText;
  private ImageView volumeDownButton;
  private ImageView volumeUpButton;
  private ImageView shuffleButton;
  private SeekBar volumeBar;
  private TextView titleText;
  private TextView totalTimeText;
  private TextView currentTimeText;
  private SeekBar progressBar;

  public MusicControllerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // The children are added here in the constructor, so they already exist when onFinishInflate
    // looks them up by id.
    inflate(context, R.layout.music_controller_title_content, this);
  }

  public final void release() {
    this.controller.release();
    // Clearing the listener means later onMessage calls reach nobody.
    this.statusListener = null;
  }

  @Override
  public final void onMessage(String message) {
    // A message that arrives while no listener is set is dropped.
    if (this.statusListener != null)
      this.statusListener.onPrompt(message);
  }

  public final void play()
  {
    this.controller.start();
  }

  public final void pause() {
    this.controller.stop();
  }

  public final void showControls()
  {
    // 0 is View.VISIBLE, so the call is skipped while this view is invisible or gone.
    if (getVisibility() == 0)
      this.controller.volumeDown();
  }

  public final void hideControls()
  {
    if (getVisibility() == 0)
      this.controller.volumeUp();
  }

  public final boolean isPlaying()
  {
    return this.controller.isPlayingNow();
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
  }

  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  protected void onFinishInflate() {
    super.onFinishInflate();

    this.prevButton = ((ImageView)findViewById(R.id.ControlView));

    this.playButton = ((ImageView)findViewById(R.id.open));

    this.nextButton = ((ImageView)findViewById(R.id.AlbumArtBack));

    this.repeatButton = ((ImageView)findViewById(R.id.MusicControlPrevious));
    this.shuffleButton = ((ImageView)findViewById(R.id.MusicControlPlayPause));
    this.titleText = ((TextView)findViewById(R.id.down));
    this.artistText = ((TextView)findViewById(R.id.AlbumArt));
    this.currentTimeText = ((TextView)findViewById(R.id.MusicControlNext));
    this.totalTimeText = ((TextView)findViewById(R.id.MusicControlPlayPause1));
    this.progressBar = ((SeekBar)findViewById(R.id.MusicControlPlayPause2));
    this.volumeDownButton = ((ImageView)findViewById(R.id.open1));
    this.volumeUpButton = ((ImageView)findViewById(R.id.MusicSetupButton));
    this.volumeBar = ((SeekBar)findViewById(R.id.open2));

    // The context and this view, a MessageListener, go to the new panel before any child view is
    // handed over.
    this.controller = new MusicPanel(getContext(), this);
    this.controller.setAlbumArtView(this.prevButton);

    this.controller.setAppIconView(this.playButton);

    this.controller.setPrevButton(this.nextButton);

    this.controller.setNextButton(this.shuffleButton);

    this.controller.setPlayPauseButton(this.repeatButton);

    this.controller.setTitleView(this.titleText);
    this.controller.setArtistView(this.artistText);
    this.controller.setTimeViews(this.currentTimeText, this.totalTimeText);

    this.controller.setProgressBar(this.progressBar);

    this.controller.setVolumeControls(this.volumeDownButton, this.volumeUpButton, this.volumeBar);

    this.controller.reloadPlayer();
  }

  /**
   * This may be set before or after inflation, because onMessage reads the field each time it
   * runs.
   */
  public void setMusicPlayStatusChangeListener(MusicPlayStatusChangeListener listener) {
    this.statusListener = listener;
  }
}
