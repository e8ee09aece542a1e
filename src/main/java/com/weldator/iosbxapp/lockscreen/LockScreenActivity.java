/*
 * A full-screen lock screen built on a two-page ViewPager: a widget page on the left and the lock
 * page, which is selected on every resume. dispatchTouchEvent checks each touch sequence at
 * ACTION_DOWN. A sequence that starts inside the wallpaper view is handed to onTouchEvent, and any
 * other sequence goes to the normal view tree. onTouchEvent moves contentView up with the finger.
 * On release it slides the content out, snaps it back, or plays a bounce, and hands the result to
 * the listener classes or the handler. onResume picks the background: a bundled drawable offset
 * stored in preferences, or an image file saved by the app.
 */
package com.weldator.iosbxapp.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.au;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.weldator.activity.MusicControllerView;
import com.weldator.iosbxapp.kulauncher.Application;
import com.weldator.iosbxapp.kulauncher.BitmapCreator;
import com.weldator.iosbxapp.lockscreen.util.ClockUtil;
import com.weldator.iosbxapp.lockscreen.util.DebugLog;
import com.weldator.iosbxapp.lockscreen.notifications.NotificationItemView;
import com.weldator.iosbxapp.lockscreen.notifications.NotificationPanel;
import com.weldator.iosbxapp.lockscreen.widget.LockScreenView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LockScreenActivity extends Activity implements View.OnClickListener {

	/**
	 * Y position of the ACTION_DOWN that began the drag, taken from event.getY().
	 */
	private int touchStartY;
	/**
	 * Largest upward distance in pixels reached during the current drag. Each new ACTION_DOWN
	 * inside the wallpaper resets it to 0, and the release step uses it to tell a real drag (over
	 * 50) from a tap.
	 */
	private int maxDragOffset;
	boolean dragging;
	private boolean moved;
	/**
	 * Vertical velocity used at release to project where the drag would end. Negative values mean
	 * upward motion, which adds to the projected distance.
	 */
	float velocity;
	private GestureDetector gestureDetector;
	/**
	 * The view that is laid out and animated during a drag. It is set lazily to the pager on the
	 * first touch.
	 */
	View contentView;
	private View rootView;
	private ImageView wallpaperView;
	private boolean created = false;
	private LayoutInflater inflater = null;
	/**
	 * Raw-typed list that onCreate fills with the widget page and then the lock page.
	 */
	@SuppressWarnings("rawtypes")
	List pages;
	View leftPage;
	private ViewPager pager;
	private View lockView = null;
	private MusicControllerView musicController = null;
	/**
	 * When true, the next onResume leaves the clock visibility as it is. onResume clears the flag
	 * every time, so it affects only one resume.
	 */
	private boolean skipLockUpdate = false;
    private au pageListener = new PageChangeListener(this);
	public Handler handler = new LockHandler(this);
	/**
	 * False while a touch sequence that began outside the wallpaper is passed straight through. It
	 * is restored on UP or CANCEL.
	 */
	boolean touchEnabled = true;
	/**
	 * Fraction of the velocity added to the current offset to predict the final distance at
	 * release.
	 */
	private final float threshold = 0.3F;

	private NotificationItemView smsButton;
	private NotificationItemView callButton;

	private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

	NotificationPanel notificationPanel;

	/**
	 * Launches the first activity that ClockUtil reports for the HOME intent, reusing the given
	 * intent if there is one. If the list is empty, the intent stays implicit and the system
	 * resolves it.
	 */
	private void launchHome(Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		List list = ClockUtil.getHomeActivities(getBaseContext());
		if (list.size() > 0) {
			intent.setClassName(((ResolveInfo) list.get(0)).activityInfo.packageName,((ResolveInfo) list.get(0)).activityInfo.name);
			DebugLog.log("LockScreenActivity", "packagename = "+ ((ResolveInfo) list.get(0)).activityInfo.packageName+ "classname = "+ ((ResolveInfo) list.get(0)).activityInfo.name);
		}
		startActivity(intent);
	}

	/**
	 * Falls back to the bundled background. Storing 0 under _wallpaperbg makes later resumes
	 * decode R.drawable.lsbg + 0, and the pager shows lsbg right away.
	 */
	private void resetBackground() {
		PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).edit().putInt("_wallpaperbg", 0).commit();
		pager.setBackgroundResource(R.drawable.lsbg);
	}

	/**
	 * A true "flag" extra lets a caller open the lock screen without the home activity being
	 * launched in onCreate.
	 */
	private boolean hasFlagExtra() {
		return getIntent().getBooleanExtra("flag", false);
	}

	public final void ensureCreated() {
		if (created) {
			return;
		}
		
		
		return;
	}

	/**
	 * Swallows the back key so it cannot leave the lock screen; every other key is dispatched
	 * normally.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int i = event.getKeyCode();
		if (i == KeyEvent.KEYCODE_BACK)
			return true;
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Views are looked up lazily. If the layout has no wallpaper view, every event takes the
	 * default dispatch and no drag ever starts.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (wallpaperView == null) {
			wallpaperView = (ImageView) findViewById(R.id.wallpaper);
		}

		if (wallpaperView == null) {
			return super.dispatchTouchEvent(event);
		}

		if (rootView == null) {
			rootView = findViewById(R.id.ll_root);
		}

		if (contentView == null) {
			contentView = pager;
		}

		// a drag only starts when the touch goes down inside the wallpaper area
		if (event.getAction() == MotionEvent.ACTION_DOWN && touchEnabled) {
			Rect rect = new Rect();
			wallpaperView.getGlobalVisibleRect(rect);
			if (rect.contains((int) event.getX(), (int) event.getY())) {
				touchEnabled = true;
				dragging = true;
				touchStartY = (int) event.getY();
				rootView.requestLayout();
				// A new drag starts with no recorded upward travel.
				maxDragOffset = 0;
			} else {
				// A touch that starts outside the wallpaper turns dragging off for the whole
				// sequence, so the buttons and the pager receive it unchanged.
				touchEnabled = false;
				dragging = false;
			}
		}

		// Pass-through mode lasts until UP or CANCEL. touchEnabled is then restored so the next
		// ACTION_DOWN is tested again.
		if (!touchEnabled) {
			if (event.getAction() == MotionEvent.ACTION_CANCEL
					|| event.getAction() == MotionEvent.ACTION_UP) {
				dragging = false;
				touchEnabled = true;
			}
			return super.dispatchTouchEvent(event);
		}

		// While dragging, every event goes to onTouchEvent and none reach the child views.
		if (dragging) {
			onTouchEvent(event);
			return true;
		}

		// Events that arrive with neither dragging nor pass-through active are not dispatched to
		// children at all.
		return false;
	}

	/**
	 * Builds the gesture detector that onTouchEvent feeds every event to, wired to
	 * GestureListener.
	 */
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		gestureDetector = new GestureDetector(this, gestureListener);
	}

	/**
	 * Opens the dialer for the call item or the messaging app for the SMS item in a new task. It
	 * then clears the application's initialized flag and moves the lock screen's task to the back.
	 */
	public void onClick(View v) {
        Intent intent = null;
        if(v.getId() == R.id.call_layout) {
            intent = new Intent(Intent.ACTION_CALL_BUTTON);
        } else if(v.getId() == R.id.sms_layout) {
        	// Messaging is opened with ACTION_MAIN and the mms-sms content URI as its data.
        	intent = new Intent(Intent.ACTION_MAIN);
            intent.setData(Uri.parse("content://mms-sms/"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.overridePendingTransition(R.anim.widget_stack_view_in, R.anim.widget_stack_view_out);
        ((Application)getApplication()).setInitialized(false);
		// Passing true moves the task back even when this activity is not the task root, and the
		// activity is not finished.
		this.moveTaskToBack(true);
	}

	/**
	 * Builds both pages and selects the lock page. Unless the "flag" extra is set or the
	 * application is already initialized, it also launches the home activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_lockscreen);
		
		inflater = getLayoutInflater();
		lockView = inflater.inflate(R.layout.view, null);
		// The music controller and the call and SMS items live inside the inflated lock page, not
		// the activity layout, so they are looked up in lockView.
		musicController = (MusicControllerView)lockView.findViewById(R.id.musicControllerView);
		
		leftPage = inflater.inflate(R.layout.widget_main_view, null);
        pager = (ViewPager)findViewById(R.id.pager);
        
        pages = new ArrayList<>();
        pages.add(leftPage);
        pages.add(lockView);
        pager.setAdapter(new LockPagerAdapter(this));
        // Index 1 selects the lock page; the widget page sits at index 0, to its left.
        pager.setCurrentItem(1);
        pager.setOnPageChangeListener(pageListener);
        
		callButton = (NotificationItemView) lockView
				.findViewById(R.id.call_layout);
		smsButton = (NotificationItemView) lockView
				.findViewById(R.id.sms_layout);
		callButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		created = true;
		if (!hasFlagExtra()
				&& (!((Application) getApplication()).isInitialized())) {
			launchHome(null);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Applies the same home-launch rule as onCreate when a running instance receives a new intent,
	 * and reuses that intent for the launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (!intent.getBooleanExtra("flag", false)
				&& (!((Application) getApplication()).isInitialized())) {
			launchHome(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback started in onResume is stopped here, so the two calls stay paired.
		musicController.stopPlayback();
	}

	/**
	 * Sets the show-when-locked and dismiss-keyguard window flags before super.onResume, restarts
	 * music and shows the clock only when nothing is playing. It then returns to the lock page and
	 * picks a background.
	 */
	protected void onResume() {
		if(this instanceof Activity){
            ((Activity)this).getWindow().getAttributes().flags |=  WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        }
		super.onResume();
		musicController.startPlayback();
		if (!this.skipLockUpdate) {
			LockScreenView lockscreenview = (LockScreenView)lockView;
			lockscreenview.setClockVisible(!this.musicController.isPlaying());
		}
		this.skipLockUpdate = false;
		
		if(pager!=null){
			pager.setCurrentItem(1);
			// 255 is the default and means no bundled background was chosen. Any other value is an
			// offset added to R.drawable.lsbg.
			int _wallpaperbg = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("_wallpaperbg", 255);
			
			if(_wallpaperbg!=255){
				// The offset is added to the lsbg resource id. For example, 0, as stored by
				// resetBackground, decodes lsbg itself, and the result goes through
				// BitmapCreator.processBitmap before it is shown.
				Bitmap toblur = BitmapFactory.decodeResource(getResources(), _wallpaperbg + R.drawable.lsbg);
				Bitmap bm = BitmapCreator.processBitmap(this, toblur, true);
				BitmapDrawable background = new BitmapDrawable(bm);
		        pager.setBackgroundDrawable(background);
			}else{
				// Otherwise the background is an image kept in the app's private files under the
				// name lockscreen_wp.
				FileInputStream in = null;
				try {
					in = openFileInput("lockscreen_wp");
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					if(bitmap!=null){
						BitmapDrawable background = new BitmapDrawable(bitmap);
					    pager.setBackgroundDrawable(background);
					}else{
						// A file that cannot be decoded falls back to the bundled background and
						// records 0, so later resumes take the resource branch.
						resetBackground();
					}
				} catch (FileNotFoundException e) {
					// A missing file falls back the same way.
					resetBackground();
				}finally {
					// Only a stream that was opened is closed; after FileNotFoundException, in
					// stays null.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Example: with h = 1000, a drag to offset = -600 and velocity = -1000, predictedOffset =
	 * -(int)(-600 + 0.3 * -1000) = 900. That is more than 500, so the content slides out.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		if (dragging) {
			int y = (int) event.getRawY();
			int h = pager.getHeight();
			int offset = y - touchStartY;

			// Only upward movement counts: a downward position clamps to 0, so the content never
			// moves below its resting place.
			if (offset > 0) {
				offset = 0;
			}

			// maxDragOffset keeps the farthest upward point even if the finger later comes back
			// down.
			if (offset < 0) {
				maxDragOffset = maxDragOffset > offset * -1 ? maxDragOffset
						: offset * -1;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moved = true;
				// Lays the content out shifted by offset so it follows the finger, keeping its
				// full height h.
				contentView.layout(0, offset, contentView.getWidth(), h
						+ offset);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// It counts as a real drag if the content went over 50 px up at some point or the
				// finger is released below its starting point. Anything else is treated as a tap
				// and gets the bounce.
				if (maxDragOffset > 50 || y - touchStartY > 0) {
					// The cast to int applies before the negation, so the prediction is truncated
					// toward zero first.
					int predictedOffset = (int) (offset + threshold * velocity)
							* -1;
					// Past half the height, the content slides out. Because the view is laid out
					// at offset, it travels -h - offset more to clear the top.
					if (predictedOffset > h * 0.5) {
						TranslateAnimation translatedanimation = new TranslateAnimation(
								0.0F, 0.0F, 0.0F, (h * -1) - offset);
						// The base time is 2 s per full height of remaining distance. For example,
						// offset = -600 and h = 1000 give 2 * 400 / 1000 * 1000 = 800 ms.
						long duration = (long) ((2.0F * (h + offset)) / h * 1000.0F);
						// On an upward fling, a time is also derived from the remaining distance
						// over the speed, times 100. If it is shorter, the two are averaged: 400 /
						// 1000 * 100 = 40 ms turns 800 into 420 ms.
						if (velocity < 0.0F) {
							long vduration = (long) (((h + offset) * -1)
									/ velocity * 100.0F);
							if (duration > vduration) {
								duration = (duration + vduration) / 2;
							}
						}

						if (duration < 0) {
							duration = 0;
						}
						translatedanimation.setFillAfter(false); // 当动画结束后，View是否应用动画transform之后的状态（true–应用，false–不应用）
						translatedanimation.setDuration(duration); // 一次动画效果的持续时间
						translatedanimation
								.setAnimationListener(new SlideOutListener(this));
						translatedanimation
								.setInterpolator(new DecelerateInterpolator()); // 指定插入器
						contentView.startAnimation(translatedanimation);
					} else if (moved) {
						// The drag was not far enough but the finger moved, so the content
						// animates back to rest at 2 s per full height. For example, offset = -300
						// and h = 1000 give 600 ms.
						TranslateAnimation sba = new TranslateAnimation(0.0F,
								0.0F, 0.0F, -offset);
						long duration = (long) ((-2.0F * offset) / h * 1000.0F);
						if (duration < 0) {
							duration = 0;
						}
						sba.setFillAfter(false);
						sba.setDuration(duration);
						sba.setInterpolator(new DecelerateInterpolator());
						sba.setAnimationListener(new SnapBackListener(this));
						contentView.startAnimation(sba);
					} else {
						// A release with no move events sends message 201 to the handler instead
						// of animating.
						handler.sendEmptyMessage(201);
					}
				} else {
					// short drag: bounce the content up and down
					AnimationSet set = new AnimationSet(true);
					// The set runs 80 px up for 200 ms, 80 px down from 200 to 400 ms, then 40 px
					// up and 40 px down in 100 ms steps, ending at 600 ms.
					TranslateAnimation upMove = new TranslateAnimation(0, 0.0f,
							0, -80.0f);
					upMove.setDuration(200);
					upMove.setInterpolator(new DecelerateInterpolator());

					TranslateAnimation downMove = new TranslateAnimation(0,
							0.0f, 0, +80.0f);
					downMove.setDuration(200);
					downMove.setStartOffset(200);
					downMove.setInterpolator(new AccelerateInterpolator());

					TranslateAnimation upMove2 = new TranslateAnimation(0,
							0.0f, 0, -40.0f);
					upMove2.setDuration(100);
					upMove2.setStartOffset(400);
					upMove2.setInterpolator(new DecelerateInterpolator());

					TranslateAnimation downMove2 = new TranslateAnimation(0,
							0.0f, 0, +40.0f);
					downMove2.setDuration(100);
					downMove2.setStartOffset(500);
					downMove2.setInterpolator(new AccelerateInterpolator());

					set.addAnimation(upMove);
					set.addAnimation(downMove);
					set.addAnimation(upMove2);
					set.addAnimation(downMove2);
					set.setAnimationListener(new BounceListener(this));
					contentView.startAnimation(set);
				}
				// The drag ends on UP or CANCEL whatever the outcome, so dispatchTouchEvent stops
				// routing events here until the next DOWN inside the wallpaper.
				dragging = false;
				break;
			}
			default:
				break;
			}

			// Events that belong to a drag are consumed; without a drag this returns false.
			return true;
		}

		return false;
	}

}
