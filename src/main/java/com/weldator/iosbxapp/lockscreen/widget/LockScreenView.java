/*
 * Lock screen layout that shows the time, a date line and a secondary date line, or a music
 * controller in their place. After inflation it finds its child views and fills the clock, then
 * refreshes it on each time tick while attached. Attaching also registers a TimeTickReceiver and
 * starts the unlock text animation; detaching undoes both. A click whose view id is one or two
 * opens the dialer or messaging app, and any other click toggles between clock and music
 * controller.
 */
package com.weldator.iosbxapp.lockscreen.widget;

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

import com.weldator.activity.MusicControllerView;
import com.weldator.iosbxapp.R;
import com.weldator.iosbxapp.lockscreen.util.ClockUtil;

public class LockScreenView extends RelativeLayout implements View.OnClickListener {

    private boolean shown;
    private TextView timeView;
    private TextView dateView;
    private TextView weekView;
    private MusicControllerView musicController;
    private MaskedTextView unlockText;
    private Context context;
    private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

    public LockScreenView(Context context) {
        super(context);
        this.context = context;
        // Runs before inflation, when every text view is still null, so refreshTime updates
        // nothing here.
        refreshTime();
    }

    public LockScreenView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        refreshTime();
    }

    final void refreshTime() {
        String time = ClockUtil.formatTime(DateFormat.is24HourFormat(getContext()));
        // Date text is the formatted date and the weekday joined by one space.
        String date = String.valueOf(String.valueOf(ClockUtil.formatDate(getContext()))) + " " + ClockUtil.formatWeek(getContext());
        String secondDate = ClockUtil.getSecondaryDate();
        if (time != null && timeView != null) {
            timeView.setText(time);
        }
        if (date != null && dateView != null) {
            dateView.setText(date);
        }
        if (secondDate != null && weekView != null) {
            weekView.setText(secondDate);
            // The secondary line shows only in 12-hour mode and only while the date is visible, so
            // a tick while the music controller is up keeps it hidden.
            if (!DateFormat.is24HourFormat(getContext()) && dateView.getVisibility() == View.VISIBLE) {
                weekView.setVisibility(View.VISIBLE);
            } else {
                weekView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clock views and the music controller always end up with opposite visibility. Requires
     * onFinishInflate to have run, since weekView and musicController are used without null
     * checks.
     */
    public final void setClockVisible(boolean visible) {
        shown = visible;
        if (!visible) {
            if (timeView != null) {
                timeView.setVisibility(View.GONE);
            }
            if (dateView != null) {
                dateView.setVisibility(View.GONE);
            }
            weekView.setVisibility(View.GONE);
            musicController.setVisibility(View.VISIBLE);
        } else {
            if (timeView != null) {
                timeView.setVisibility(View.VISIBLE);
            }
            if (dateView != null) {
                dateView.setVisibility(View.VISIBLE);
            }
            if (!DateFormat.is24HourFormat(getContext())) {
                weekView.setVisibility(View.VISIBLE);
            } else {
                weekView.setVisibility(View.GONE);
            }
            musicController.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code.
        getContext().registerReceiver(timeTickReceiver, intentFilter);
        if (unlockText != null) {
            unlockText.setStart(true);
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("LockScreenView", "onclick");
        if (v.getId() == R.id.one) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL_BUTTON);
            context.startActivity(intent);
        } else if (v.getId() == R.id.two) {
            Intent smsIntent = new Intent();
            smsIntent.setAction(Intent.ACTION_MAIN);
            smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // startActivity throws ActivityNotFoundException when no app handles this action and
            // type.
            smsIntent.setType("vnd.android-dir/mms-sms");
            context.startActivity(smsIntent);
        } else {
            // shown starts false, so the first plain tap passes true and shows the clock.
            setClockVisible(!shown);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must pair with the registration in onAttachedToWindow; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getContext().unregisterReceiver(timeTickReceiver);
        if (unlockText != null) {
            unlockText.setStart(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bindClock gets the view before the fields are looked up; refreshTime then fills the
        // newly found text views for the first time.
        ClockUtil.bindClock(this, getContext());
        timeView = (TextView) findViewById(R.id.time_view);
        dateView = (TextView) findViewById(R.id.date_view);
        weekView = (TextView) findViewById(R.id.week_view);
        unlockText = (MaskedTextView) findViewById(R.id.lock_screen_text);
        musicController = (MusicControllerView) findViewById(R.id.boombox_view);
        refreshTime();
    }

}
