/*
 * A full-screen window overlay that lets the user drag the lock screen pager upward from the
 * camera icon to open the camera. dispatchTouchEvent judges each press by whether it starts near
 * the icon; only then does onTouchEvent move the pager with the finger and, on release, bounce it,
 * slide it away and open the camera, or snap it back. Animation listeners and the handler finish
 * each outcome. With a password set the icon is hidden and no slide starts.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Method;

public final class SlideUnlockLayout extends FrameLayout {

	Activity activity;
	View pager;
	private boolean tracking;
	private boolean moved;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	/**
	 * False for the rest of a gesture that began away from the icon, so its events pass straight
	 * to children.
	 */
	private boolean touchEnabled;
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener;
	public Handler handler;
	private ImageView cameraIcon;
	private View header;
	/**
	 * Latest fling velocity from the gesture listener; on release, threshold times this value is
	 * added to the drag.
	 */
	float flingVelocity;
	private final float threshold = 0.3F;
	/**
	 * Largest upward drag in pixels during the current gesture.
	 */
	private int slideDistance;
	private int startY;

	public SlideUnlockLayout(Context context) {
		super(context);

		activity = null;
		layoutParams = new WindowManager.LayoutParams();
		windowManager = null;
		touchEnabled = true;
		gestureListener = new SlideGestureListener(this);
		handler = new SlideHandler(this);

		windowManager = (WindowManager) context.getSystemService("window");
		layoutParams.type = 2003;
		layoutParams.format = 1;
		WindowManager.LayoutParams layoutparams = layoutParams;
		layoutparams.width = -1;
		layoutparams = layoutParams;
		layoutparams.height = -1;
	}

	/**
	 * Removes the overlay, ignoring any exception from the window manager, then nulls the window
	 * manager, params and activity, so the layout cannot be attached again.
	 */
	public final void detach()
	{
		try
		{
			windowManager.removeView(this);
		}
		catch(Exception exception) { }
		windowManager = null;
		layoutParams = null;
		activity = null;
	}

	public final void attach(Activity activity1)
	{
		activity = activity1;
		windowManager.addView(this, layoutParams);
	}

	final void reset()
	{
		tracking = false;
		touchEnabled = true;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent motionevent)
	{
		// Looked up on the first touch, once the children exist; with a password set the icon is
		// hidden there.
		if(cameraIcon == null)
		{
			cameraIcon = (ImageView)findViewById(0x7f060102);
			boolean hassetPassword = PasswordSetting.hasPassword(getContext());
			if(hassetPassword)
			{
				ImageView imageview = cameraIcon;
				imageview.setVisibility(8);
			}
		}
		if(cameraIcon == null)	{
			return super.dispatchTouchEvent(motionevent);
		}else{
			if(header == null)
				header = findViewById(0x7f0600a8);
			if(pager == null)
				pager = (ViewPager)findViewById(0x7f0600a9);
			// On ACTION_DOWN (0) the gesture is judged once: a press inside the icon's bounds
			// grown by 20 pixels on each side, with no password, starts tracking; anywhere else
			// disables tracking until release.
			if(motionevent.getAction() == 0 && touchEnabled)
			{
				// enlarge the touch area around the camera icon
				Rect rect = new Rect();
				cameraIcon.getGlobalVisibleRect(rect);
				rect.right +=20;
				rect.left -=20;
				rect.top -=20;
				rect.bottom +=20;
				if(rect.contains((int)motionevent.getX(), (int)motionevent.getY()) && !PasswordSetting.hasPassword(getContext()))
				{
					touchEnabled = true;
					tracking = true;
					startY = (int)motionevent.getY();
					header.requestLayout();
					slideDistance = 0;
				} else
				{
					touchEnabled = false;
					tracking = false;
				}
			}
			if(!touchEnabled)
			{
				// ACTION_UP (1) or ACTION_CANCEL (3) ends the ignored gesture and re-enables
				// tracking for the next press.
				if(motionevent.getAction() == 3 || motionevent.getAction() == 1)
				{
					tracking = false;
					touchEnabled = true;
				}
				return super.dispatchTouchEvent(motionevent);
			}else{
				if(tracking)
				{
					onTouchEvent(motionevent);
					boolean flag= true;
					return flag;
				}
			}
		}
		// Reached with touch enabled but no tracked gesture; the event is dropped rather than
		// passed to children.
		return false;
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	@Override
	public final boolean onKeyDown(int i, KeyEvent keyevent)
	{
		return true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent motionevent)
	{
		gestureDetector.onTouchEvent(motionevent);
		boolean flag = false;
		if(tracking){
			flag = true;
			int i = (int)motionevent.getY();
			int j = getHeight();
			// k is the vertical offset clamped to 0 or below, so only upward drags move the pager;
			// a finger moved from 900 to 700 gives k = -200.
			int k = i - startY;
			if(k > 0)
				k = 0;
			if(k < 0)
			{
				int i1 = slideDistance;
				int j1 = k * -1;
				if(i1 > j1)
				{
					j1 = slideDistance;
				} else
				{
					j1 = k * -1;
				}
				slideDistance = j1;
			}
			switch(motionevent.getAction())
			{
			default:
				break;

			case 1:
			case 3:
				long l2;
				// A release after at most 50 pixels of upward travel that ends no more than 30
				// pixels below the start counts as a tap.
				if(slideDistance <= 50 && i - startY <= 30)
				{
					// barely moved: bounce the pager as a hint
					TranslateAnimation translateanimation5 = new TranslateAnimation(0.0F, 0.0F, 0.0F, -80F);
					translateanimation5.setDuration(200L);
					translateanimation5.setInterpolator(new DecelerateInterpolator());
					TranslateAnimation translateanimation6 = new TranslateAnimation(0.0F, 0.0F, 0.0F, 80F);
					translateanimation6.setDuration(200L);
					translateanimation6.setStartOffset(200L);
					translateanimation6.setInterpolator(new AccelerateInterpolator());
					TranslateAnimation translateanimation7 = new TranslateAnimation(0.0F, 0.0F, 0.0F, -40F);
					translateanimation7.setDuration(100L);
					translateanimation7.setStartOffset(400L);
					translateanimation7.setInterpolator(new DecelerateInterpolator());
					TranslateAnimation translateanimation8 = new TranslateAnimation(0.0F, 0.0F, 0.0F, 40F);
					translateanimation8.setDuration(100L);
					translateanimation8.setStartOffset(500L);
					translateanimation8.setInterpolator(new AccelerateInterpolator());
					// The pieces move up 80, down 80, up 40 and down 40 over 600 ms by their start
					// offsets, so the net shift is zero.
					AnimationSet animationset = new AnimationSet(true);
					animationset.addAnimation(translateanimation5);
					animationset.addAnimation(translateanimation6);
					animationset.addAnimation(translateanimation7);
					animationset.addAnimation(translateanimation8);
					animationset.setAnimationListener(new SlideEndListener(this));
					pager.startAnimation(animationset);
				} else
				{
					// slid (or flung) far enough: slide away and open the camera
					if((int)(threshold * flingVelocity + (float)k) * -1 > (double)j * 0.5D)
					{
						// Reached when drag plus 0.3 of the fling passes half the height: j =
						// 1000, k = -300, velocity -1200 give (int)(-360 - 300) * -1 = 660 > 500.
						// The pager, already laid out at k, moves on to -j.
						TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(j * -1) - (float)k);
						// Two seconds per full height of remaining distance: j = 1000, k = -300
						// gives 1400 ms; with velocity -1200 the fling time is 700 / 1200 * 100 =
						// 58, and the larger base is averaged to (1400 + 58) / 2 = 729 ms.
						long l3 = (long)(((float)(j + k) * 2.0F / (float)j) * 1000F);
						if(flingVelocity < 0.0F)
						{
							l2 = (long)((float)((j + k) * -1) / flingVelocity * 100F);
							if(l3 > l2)
								l3 = (l3 + l2) / 2;
						}
						
						l3 = (l3 < 0) ? 0 : l3;
						translateanimation.setDuration(l3);
						
						translateanimation.setFillAfter(false);
						translateanimation.setAnimationListener(new CameraLaunchListener(this));
						translateanimation.setInterpolator(new DecelerateInterpolator());
						pager.startAnimation(translateanimation);
					} else
						if(moved)
						{
							// Short of the threshold after a drag, the pager animates down by -k,
							// at two seconds per full height, so k = -300 with j = 1000 takes 600
							// ms; message 201 then restores its layout.
							TranslateAnimation translateanimation1 = new TranslateAnimation(0.0F, 0.0F, 0.0F, k * -1);
							l2 = (long)(-1F * (float)k * 2.0F / (float)j * 1000F);
							long l4 = 0;
							if(l2 >= 0)
								l4 = l2;
							
							translateanimation1.setDuration(l4);
							translateanimation1.setFillAfter(false);
							translateanimation1.setInterpolator(new DecelerateInterpolator());
							translateanimation1.setAnimationListener(new SlideResetListener(this));
							pager.startAnimation(translateanimation1);
						} else
						{
							handler.sendEmptyMessage(201);
						}
				}
				tracking = false;
				break;
			case 2:
				moved = true;
				// Moves the pager itself so its top sits at k while its height stays j, e.g. top
				// -200 and bottom 800 for j = 1000.
				pager.layout(0, k, pager.getWidth(), j + k);
				break;
			}
		}
		return flag;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		boolean hasPassword;
		hasPassword = PasswordSetting.hasPassword(getContext());
		if(!hasPassword){
		}else{
			if(hasFocus)
			{
				return;
			}else{
				// collapse the status bar panel via reflection
				Class localclass;
				Method method;
				try
				{
					Object obj = getContext().getSystemService("statusbar");
					// The method is looked up by reflection as collapse up to API 16 and
					// collapsePanels after that; any failure is only logged.
					if(Build.VERSION.SDK_INT <= 16)
					{
						localclass = Class.forName("android.app.StatusBarManager");
						Class[] galleryparams = new Class[0];
						method = localclass.getMethod("collapse", galleryparams);
						method.setAccessible(true);
						Object[] otherparams = null;
						method.invoke(obj, otherparams);	
					}else
					{
						localclass = Class.forName("android.app.StatusBarManager");
						Class[] galleryparams = new Class[0];
						method = localclass.getMethod("collapsePanels", galleryparams);
						method.setAccessible(true);
						Object[] otherparams = null;
						method.invoke(obj, otherparams);		
					}
				} catch (Exception e) {
						e.printStackTrace();
				}
			}
		}
	}
}
