/*
 * Lock-screen clock panel that shows time, date and an AM/PM marker, and swaps them for a music
 * controller on a double tap. Child views are looked up once the layout is inflated, and
 * refreshTime fills them from the app's time helpers. While attached to a window the view listens
 * for the per-minute time tick broadcast and runs the masked hint animation, and it stops both on
 * detach. A preference flag records that the double tap has been used, after which the hint text
 * stays hidden.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.control.music.activity.MusicControllerView;
import com.weldator.iosapp.lockscreen.R;
import com.weldator.iosapp.lockscreen.settings.LockscreenSettings;
import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;
import com.weldator.iosapp.lockscreen.utils.AppUtils;

public class LockScreenView extends RelativeLayout implements View.OnClickListener {
  private TextView timeText;
  private TextView dateText;
  private TextView amPmText;
  private TextView musicHint;
  /**
   * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so attach and
   * detach must stay paired.
   */
  private BroadcastReceiver timeReceiver = new TimeReceiver(this);
  private Context context;
  private MusicControllerView musicController;
  private MaskedTextView maskedText;
  private boolean musicVisible;
  /**
   * Time of the last single tap, or 0 right after a double tap so that a third quick tap starts a
   * new pair.
   */
  private long lastClickTime;

  public LockScreenView(Context context) {
    super(context);

    this.context = context;
    // Child fields are still null here, so the null checks in refreshTime make this call do
    // nothing; the first real fill happens in onFinishInflate.
    refreshTime();
  }

  public LockScreenView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    refreshTime();
  }

  final void refreshTime() {
    Context ctx = getContext();
    String time = AppUtils.getTimeString(DateFormat.is24HourFormat(ctx));
    String date = AppUtils.getFormattedDate(ctx) + " " + AppUtils.getWeekday(ctx);
    String amPm = AppUtils.getAmPm();
    
    if (time != null && timeText != null) {
      timeText.setText(time);
    }
    if (date != null && dateText != null) {
      dateText.setText(date);
    }
    if (amPm != null && amPmText != null) {
      amPmText.setText(amPm);
      // The AM/PM marker shows only in 12-hour mode and only while the date is shown, so it stays
      // hidden while the music controller has replaced the clock.
      if (!DateFormat.is24HourFormat(getContext()) && dateText.getVisibility() == View.VISIBLE) {
        amPmText.setVisibility(View.VISIBLE);
      } else {
        amPmText.setVisibility(View.GONE);
      }
    }
  }

  public final void setMusicVisible(boolean flag) {
    musicVisible = flag;
    // With music disabled the flag is forced to true, so the clock stays shown and the controller
    // stays hidden whatever was passed in.
    if (!LockscreenSettings.isMusicEnabled(getContext())) {
      musicVisible = true;
    }
    
    if (!musicVisible) {
      if (timeText != null) {
        timeText.setVisibility(View.GONE);
      }
      if (dateText != null) {
      dateText.setVisibility(View.GONE);
      }
      amPmText.setVisibility(View.GONE);
      musicController.setVisibility(View.VISIBLE);
    } else {
      if (timeText != null) {
        timeText.setVisibility(View.VISIBLE);
      }
      if (dateText != null) {
        dateText.setVisibility(View.VISIBLE);
      }
      if (!DateFormat.is24HourFormat(getContext())) {
        amPmText.setVisibility(View.VISIBLE);
      } else {
        amPmText.setVisibility(View.GONE);
      }
      musicController.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onAttachedToWindow() { ///注册广播接收器
    super.onAttachedToWindow();
    setOnClickListener(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_TIME_TICK);

    getContext().registerReceiver(timeReceiver, filter);
    if (maskedText != null) {
      maskedText.setStart(true);
    }
  }

  @Override
  protected void onDetachedFromWindow() { ///注销广播接收器
    super.onDetachedFromWindow();
    getContext().unregisterReceiver(timeReceiver);
    if (maskedText != null) {
      maskedText.setStart(false);
    }
  }

  @Override
  protected void onFinishInflate() { ///加载节点文件布局xml
    super.onFinishInflate();
    AppUtils.applyTypeface(this, getContext());

    timeText = (TextView) findViewById(R.id.lockscreen_time_text);
    dateText = (TextView) findViewById(R.id.lockscreen_date_text);
    amPmText = (TextView) findViewById(R.id.amPmText);
    musicHint = (TextView) findViewById(R.id.MusicHint);

    // The hint is hidden once the double tap has been used, or when music is disabled, since the
    // tap then changes nothing visible.
    if (PreferenceHelper.getBoolean(getContext(), "KEY_MUSIC_TOGGLE_SHOWED", false)
        || !LockscreenSettings.isMusicEnabled(context)) {
      musicHint.setVisibility(View.GONE);
    }

    maskedText = (MaskedTextView) findViewById(R.id.mask_text);
    musicController = (MusicControllerView) findViewById(R.id.music_controller);
    refreshTime();
  }

  @Override
  public void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    // Two taps within 300 ms toggle: taps at 1000 and 1200 ms differ by 200, so the view flips and
    // lastClickTime resets to 0; a tap at 1400 then differs by 1400 and only starts a new pair.
    if (currentTime - lastClickTime <= 300) {
      setMusicVisible(!this.musicVisible);
      PreferenceHelper.putBoolean(getContext(),
          "KEY_MUSIC_TOGGLE_SHOWED", true);
      musicHint.setVisibility(View.GONE);
      lastClickTime = 0;
    } else {
      lastClickTime = currentTime;
    }
    Log.d("LockScreenView", "onclick");
  }

}
