/*
 * Hosts an inflated layout of music controls and hands each of its cover, button, text and seek
 * bar views to a MusicController, which drives them. The controller is created only in
 * onFinishInflate, after the layout's children exist. activate, deactivate, isActive and the
 * detach cleanup all forward to that controller, so they work only once inflation has finished.
 * When the view leaves its window, the controller is released.
 */
package com.weldator.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldator.music.MusicControllable;
import com.weldator.music.MusicController;

public class MusicControllerView extends FrameLayout implements MusicControllable {

    private MusicController playerController;
    private ImageView coverView;
    private ImageView previousButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView repeatButton;
    private TextView titleView;
    private TextView artistView;
    private TextView elapsedView;
    private TextView durationView;
    private SeekBar progressBar;

    private ImageView shuffleButton;
    private ImageView listButton;
    private SeekBar volumeBar;
    private MusicPlayStatusChangeListener listener;

    public MusicControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Adds the layout's children with this view as their parent, so they already exist when
        // onFinishInflate looks them up by id.
        inflate(context, 2130837525, this);
    }

    /**
     * Forwards to the controller, which is null until onFinishInflate has run, so this and the
     * next two methods must not be called earlier.
     */
    public final void activate() {
    	playerController.activate();
    }

    public final void deactivate() {
    	playerController.deactivate();
    }

    public final boolean isActive() {
        return playerController.isActive();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The controller is released here but created only in onFinishInflate, so a view that is
        // detached and attached again keeps the released instance.
        playerController.release();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = (ImageView) findViewById(2131165314);

        previousButton = (ImageView) findViewById(2131165316);
        playButton = (ImageView) findViewById(2131165307);
        nextButton = (ImageView) findViewById(2131165308);
        repeatButton = (ImageView) findViewById(2131165309);

        titleView = (TextView) findViewById(2131165315);
        artistView = (TextView) findViewById(2131165306);
        elapsedView = (TextView) findViewById(2131165311);
        durationView = (TextView) findViewById(2131165313);
        progressBar = (SeekBar) findViewById(2131165312);

        shuffleButton = (ImageView) findViewById(2131165275);
        listButton = (ImageView) findViewById(2131165277);
        volumeBar = (SeekBar) findViewById(2131165276);

        // The controller gets this view as its MusicControllable callback and then each widget
        // through its setters. initialize is called last, so every view is registered before it
        // runs.
        playerController = new MusicController(getContext(), this);

        playerController.setCoverView(coverView);

        playerController.setPreviousButton((View) previousButton);
        playerController.setPlayButton(playButton);
        playerController.setRepeatButton(repeatButton);
        playerController.setNextButton(nextButton);

        playerController.setTitleView(titleView);
        playerController.setArtistView(artistView);
        playerController.setTimeViews(elapsedView, durationView);

        playerController.setProgressBar(progressBar);

        playerController.setExtraControls(shuffleButton, listButton, volumeBar);
        playerController.initialize();
    }

    public void setMusicPlayStatusChangeListener(MusicPlayStatusChangeListener newListener) {
        listener = newListener;
    }

}
