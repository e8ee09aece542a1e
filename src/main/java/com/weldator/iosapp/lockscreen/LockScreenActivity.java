/*
 * Full-screen lock screen built on a two-page ViewPager: page 0 is the PIN pad and page 1 is the
 * lock view with the music controller and notification panel, and it opens on page 1. Each unlock
 * request goes through showPasswordPage, which unlocks at once when no password is set and
 * otherwise pages to the PIN pad. A correct PIN leads to finishUnlock, which fires the tapped
 * notification's action, clears the lock-screen flag, detaches the overlay, releases the notifier
 * and finishes. Notifications arrive through NotificationListener from one NotificationCollector
 * kept in a static field and guarded by the class lock. When it is started without the "flag"
 * extra and the lock-screen flag is off, it forwards to the home screen instead of locking.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.control.music.activity.MusicControllerView;
import com.weldator.control.music.activity.MusicPlayStatusChangeListener;
import com.weldator.iosapp.common.bitmap.BitmapUtils;
import com.weldator.iosapp.lockscreen.notifications.NotificationCollector;
import com.weldator.iosapp.lockscreen.notifications.NotificationInfo;
import com.weldator.iosapp.lockscreen.notifications.NotificationListener;
import com.weldator.iosapp.lockscreen.notifications.NotificationView;
import com.weldator.iosapp.lockscreen.settings.PreferenceHelper;
import com.weldator.iosapp.lockscreen.utils.AppUtils;
import com.weldator.iosapp.lockscreen.widget.LockScreenView;
import com.weldator.iosapp.lockscreen.widget.PasswordListener;
import com.weldator.iosapp.lockscreen.widget.PinPadView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LockScreenActivity extends Activity implements View.OnClickListener,
		NotificationListener, PasswordListener {
	private LayoutInflater inflater;
	/**
	 * Index order matters: 0 is the PIN pad and 1 is the lock view, matching currentPage's default
	 * of 1.
	 */
	List pages;
	ViewPager pager;
	private View pagerRoot;
	private TelephonyManager telephonyManager;
	private CallStateListener phoneListener = new CallStateListener(this);
	PinPadView lockPanel;
	private View lockScreenView = null;
	private MusicControllerView musicView = null;
	private MusicPlayStatusChangeListener musicListener = new LockScreenPromptListener(
			this);
	private boolean skipResume = false;
	boolean unlockRequested = false;
	int currentPage = 1;
	private ViewPager.OnPageChangeListener pageListener = new LockScreenPageListener(this);
	private Runnable collapseTask = new RefreshRunnable(this);
	/**
	 * One view per NotificationInfo.content value, so a later post with the same key updates the
	 * existing row instead of adding a new one.
	 */
	private Map notificationViews = new ConcurrentHashMap();
	private ViewGroup notificationContainer = null;
	/**
	 * Set to true only near the end of onCreate; before that, onNotificationPosted drops every
	 * post.
	 */
	boolean visible = false;
	SlideUnlockLayout overlay;
	/**
	 * The notification row the user tapped; finishUnlock sends its action, and onCancel and
	 * onSlideReset clear it.
	 */
	NotificationView selectedNotification;
	private NotificationCollector notifier;

	static boolean hasPassword(LockScreenActivity activity) {
		return PasswordSetting.hasPassword(activity);
	}

	/**
	 * First tries the default home intent, and if it starts, goes straight to showPasswordPage.
	 * Otherwise it starts the given intent, or, when the intent is null and there is no
	 * "flag-setdefault" extra, a chooser of home apps. Every path ends in showPasswordPage, which
	 * finishes the unlock when no password is set.
	 */
	private void launchTarget(Intent intent) {
		Intent home = AppUtils.getDefaultHomeIntent(this);
		if (home != null) {
			try {
				home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(home);
				showPasswordPage();
				return;
			} catch (Exception e) {
			}
		}

		if (intent == null) {
			boolean isFrommsg = getIntent().getBooleanExtra("flag-setdefault",false);
			if(!isFrommsg){
				
				Intent i = new Intent();
				i.setAction(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(i, ""));
			}
		} else {
			startActivity(intent);
		}
		showPasswordPage();
	}
	
	/**
	 * Outlives single activities: the first onCreate creates it, and later instances claim it and
	 * become its listener.
	 */
	private static NotificationCollector sharedNotifier;
	/**
	 * With sharedClose set, it only detaches this listener and leaves the collector registered and
	 * shared. Otherwise, under the class lock, it tears down the receiver, context and map only
	 * while this activity is still the listener, and clears the static reference in either case.
	 * It then clears the views and releases the music controller.
	 */
	private void releaseNotifier(boolean sharedClose){
		if(notifier != null){
			
			if (sharedClose) {
				notifier.listener = null;	
			}else{
				synchronized (LockScreenActivity.class) {
					if (notifier.listener==this) {
						NotificationCollector mya = notifier;
						mya.listener = null;
						mya.context.unregisterReceiver(mya.receiver);
						mya.context = null;
						mya.notificationMap.clear();
					}
					sharedNotifier = null;
				}
			}
		}
		notifier = null;
		
		if(notificationViews != null){
			notificationViews.clear();
		}

		if(musicView != null){
			musicView.release();
		}
	}
	
	private void finishUnlock(){
		// The action is sent before the flag is cleared and the activity finishes.
		if(selectedNotification != null && selectedNotification.getAction() != null){
			PendingIntent intent = selectedNotification.getAction();

			try {
				intent.send();
				overridePendingTransition(2130903056, 2130903058);
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
				Toast.makeText(this, "失效通知", Toast.LENGTH_SHORT).show();
				
				String pkg = intent.getTargetPackage();
				notificationViews.remove(pkg);
				notificationContainer.removeView(selectedNotification);
			}		
		}
		
		AppUtils.setLockscreenFlag(false);
		if(overlay!=null){
			overlay.detach();
		}
		releaseNotifier(false);
		finish();
	}
	
	/**
	 * Without a password this unlocks at once; with one, it animates to the PIN page, and does
	 * nothing if the pager is null.
	 */
	final void showPasswordPage() {
		if (!PasswordSetting.hasPassword(this)) {
			finishUnlock();
		} else {
			if (pager != null) {
				// asked for: the page listener must not bounce back to the lock page
				unlockRequested = true;
				pager.setCurrentItem(0, true);
			}
		}
	}
	
	/**
	 * Stores index 0, so the next onResume takes the first entry of the wallpaper array instead of
	 * retrying the saved file, which is selected only by 255.
	 */
	private void setDefaultWallpaper(){
		PreferenceHelper.putInt(getApplicationContext(), "_wallpaperbg", 0);
		pager.setBackgroundResource(2131427408);
	}

	/**
	 * Uses reflection on the hidden StatusBarManager: API 16 and lower call collapse, newer APIs
	 * call collapsePanels. Any failure is only printed.
	 */
	final void collapseStatusBar() {
		Class statusBarManager;
		Object service = this.getSystemService("statusbar");
		try {
			
			statusBarManager = Class.forName("android.app.StatusBarManager");
			if (android.os.Build.VERSION.SDK_INT<= 16) { // 4.1 adjust
				Method collapse = statusBarManager.getMethod("collapse");
				collapse.setAccessible(true);
				collapse.invoke(service);
			} else {
				Method expand = statusBarManager.getMethod("collapsePanels");
				expand.setAccessible(true);
				expand.invoke(service);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	private boolean hasLaunchFlag(){
		// The "flag" extra marks a deliberate lock-screen launch; onCreate and onNewIntent check
		// it together with AppUtils.isLockscreenFlag.
		return getIntent().getBooleanExtra("flag",false);
	}

	// Closes the lock screen but leaves the shared notifier registered.
	static void closeKeepingNotifier(LockScreenActivity activity) {
		// Unlike finishUnlock, this does not clear the lock-screen flag or send a notification
		// action.
		activity.releaseNotifier(true);
		if (activity.overlay != null) {
			activity.overlay.detach();
		}
		activity.finish();
	}
	
	/**
	 * Runs a one-pixel fake drag, ignoring any exception, then animates back to the lock page and
	 * forgets the tapped notification.
	 */
	@Override
	public final void onCancel() {
		try{
			pager.beginFakeDrag();
			pager.fakeDragBy(1.0F);
			pager.endFakeDrag();
		}catch(Exception e){}
		
		pager.setCurrentItem(1, true);
		selectedNotification = null;
	}

	// Back from the PIN page to the lock page: a tapped notification is no longer pending.
	final void onSlideReset() {
		selectedNotification = null;
	}

	@Override
	public final void onNotificationPosted(NotificationInfo notification) {
		if (!visible){
			return;
		}

		String pkg = notification.content;
		// Posts without content are ignored because content is the map key.
		if (pkg == null) {
			return;
		}

		String title = notification.title;
		String text = notification.subText;
		NotificationView view = (NotificationView) notificationViews.get(pkg);
		if (view == null) {
			view = new NotificationView(this);
			notificationViews.put(pkg, view);
			notificationContainer.addView(view,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Registers this activity as the row's click listener, so tapping a notification
			// selects it and asks for the PIN.
			view.setOnClickListener(this);
		}
		// Uses a fixed fallback drawable when the notification carries no large icon.
		Drawable icon = (notification.largeIcon == null) ? getResources().getDrawable(2131427632) : new BitmapDrawable(notification.largeIcon);

		view.setVisibility(View.VISIBLE);
		view.update(notification.pendingIntent, icon, title, text);
	}

	@Override
	public final void onPasswordEntered(String password){
		// Unlocks when the PIN matches or when no password is set at all.
		if(PasswordSetting.checkPassword(this, password) || !PasswordSetting.hasPassword(this)){
			finishUnlock();
		}else{
			lockPanel.setPrompt(2131230999,Color.RED);
		}
	}
	
	/**
	 * Consumes Back so the lock screen cannot be dismissed with it.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Translucent status is requested only from API 19 on. pagerRoot, inflated in onCreate, is
	 * moved into a SlideUnlockLayout built on the application context, and that overlay, not the
	 * activity content, carries the visible UI.
	 */
	public void onAttachedToWindow() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow()
			.addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onAttachedToWindow();
		
		overlay = new SlideUnlockLayout(getApplicationContext());
		overlay.addView(pagerRoot);
		overlay.attach(this);
	}

	public void onClick(View v) {
		// The cast holds because notification rows are the only views given this listener.
		selectedNotification = (NotificationView) v;
		showPasswordPage();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Not a deliberate launch: it forwards to home and closes before registering anything.
		if(!hasLaunchFlag() && !AppUtils.isLockscreenFlag()){
			launchTarget(null);
			finish();
			return;
		}

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Subscribes phoneListener to call-state changes; onDestroy unsubscribes it with
		// LISTEN_NONE.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Shares the class lock with releaseNotifier, so creating or claiming the collector cannot
		// interleave with its teardown.
		synchronized (LockScreenActivity.class) {
			if (sharedNotifier == null) {
				notifier = new NotificationCollector(this, getApplicationContext());
				sharedNotifier = notifier;
			}else{
				notifier = sharedNotifier;
				notifier.listener = this;
			}
		}
		
		// A transparent placeholder; the real pages are shown through the overlay attached in
		// onAttachedToWindow.
		TextView container = new TextView(this);
		container.setBackgroundColor(0);
		setContentView(container);

		inflater = getLayoutInflater();
		lockScreenView = inflater.inflate(2130837568, null);
		musicView = (MusicControllerView) lockScreenView.findViewById(R.id.music_controller);
		lockPanel = new PinPadView(this);
		lockPanel.setListener(this);
		
		musicView.setMusicPlayStatusChangeListener(musicListener);
		
		pagerRoot = inflater.inflate(2130837545, null);
		pager = (ViewPager) pagerRoot.findViewById(R.id.container);

		pages = new ArrayList();
		pages.add(lockPanel);
		pages.add(lockScreenView);
		
		//在屏幕上盖上小锁,若有密码，则隐藏
		if (PasswordSetting.hasPassword(this)) {
			lockScreenView.findViewById(R.id.lock).setVisibility(View.GONE);
		}

		// The adapter must be set before setCurrentItem(1) so the lock view is the starting page.
		pager.setAdapter(new LockPagerAdapter(this));
		pager.setCurrentItem(1);
		pager.setOnPageChangeListener(pageListener);

		//右滑进入，若无密码，隐藏密码页面
		if (!PasswordSetting.hasPassword(this)) {
			lockPanel.setVisibility(View.GONE);
		}

		notificationContainer = (ViewGroup) lockScreenView
				.findViewById(R.id.notification_panel);

		visible = true;
		
		if(!hasLaunchFlag() && !AppUtils.isLockscreenFlag()){
			launchTarget(null);
			return;
		}
		
		
	}

	protected void onDestroy() {
		super.onDestroy();

		if (overlay != null)
			overlay.detach();

		notificationViews.clear();
		if (musicView != null)
			musicView.release();
		if (telephonyManager != null)
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Menu asks for unlock; key codes 25 and 24 (the platform's volume-down and volume-up) show
	 * and hide the music controls. Returning true consumes every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		if (ev.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			showPasswordPage();
		} else if (keyCode == 25) {
			this.musicView.showControls();
		} else if (keyCode == 24) {
			this.musicView.hideControls();
		}

		return true;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if(!hasLaunchFlag() && !AppUtils.isLockscreenFlag()){
			launchTarget(intent);
			return;
		}
		
	}

	protected void onPause() {
		super.onPause();
		
		musicView.pause();
		MobclickAgent.onPause(this);

	}

	protected void onResume() {
		Bitmap bm ;
		if ((this instanceof Activity)) {
			Window localWindow = ((Activity)this).getWindow();
			WindowManager.LayoutParams params = localWindow.getAttributes();
			// Adds FLAG_DISMISS_KEYGUARD and FLAG_SHOW_WHEN_LOCKED before super.onResume, so the
			// window shows over the system keyguard.
			int i = (params.flags | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			int j = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			params.flags = (i | j);
		}
		
		super.onResume();
		if (this.musicView != null) {
			this.musicView.play();
		}
		
		
		// Show music control when screen turn on
		if (!this.skipResume)
			((LockScreenView) this.lockScreenView).setMusicVisible(!this.musicView
					.isPlaying());
		else {
			this.skipResume = false;
		}
		
		MobclickAgent.onResume(this);
		
		//load wallpapser
		if(pager!=null){
			// Each resume returns to the lock page.
			pager.setCurrentItem(1);
			int position=PreferenceHelper.getInt(getApplicationContext(), "_wallpaperbg");
			// The value 255 selects the user file "lockscreen_wp"; any other value indexes the
			// wallpaper resource array.
			if(position!=255){
			    int	mWallpaper = 2131427408;
				try{	
					TypedArray ta = getResources().obtainTypedArray(2131623950);
				    int n = ta.length();
				    int[] ResId = new int[n];
				    for (int i = 0; i < n; ++i) {
				    	ResId[i] = ta.getResourceId(i, 0);
				    }
				    ta.recycle();
				    // An out-of-range index throws and is caught, so the fixed default resource is
				    // used.
				    mWallpaper=ResId[position];
				}catch(Exception e){
					mWallpaper=2131427408;
				}
			    BitmapFactory.Options opts = new BitmapFactory.Options();
	            opts.inJustDecodeBounds = true;
	            // A bounds-only decode reads the image size without allocating pixels, so the
	            // sample size can be worked out from the screen's pixel count before the real
	            // decode.
	            BitmapFactory.decodeResource(getResources(), mWallpaper, opts);
	            Point inScreenSize = new Point();
	            inScreenSize = BitmapUtils.clampToScreen(this, inScreenSize);
	            opts.inSampleSize = BitmapUtils.computeInSampleSize(opts,inScreenSize.x * inScreenSize.y);
	            opts.inJustDecodeBounds = false;
				Bitmap sw=BitmapUtils.decodeResource(this,mWallpaper,opts);
				Bitmap fitbm=BitmapUtils.fitToScreen(this, sw, true);
				BitmapDrawable mDefaultWallpaper = new BitmapDrawable(fitbm);
				pager.setBackgroundDrawable(mDefaultWallpaper);
                
			}else{
				FileInputStream fis=null;
				try{
				   fis = openFileInput("lockscreen_wp");
		           BufferedInputStream bis = new BufferedInputStream(fis);
		           // Marks the start of the stream; the file is reopened for the full decode after
		           // the bounds-only pass.
		           bis.mark(10);
		           
		            // Decode just the boundaries
		            BitmapFactory.Options opts = new BitmapFactory.Options();
		            opts.inJustDecodeBounds = true;
		           	BitmapFactory.decodeStream(bis, null, opts);

		           	Point inScreenSize = new Point();
		            inScreenSize = BitmapUtils.clampToScreen(this, inScreenSize);
		            opts.inSampleSize = BitmapUtils.computeInSampleSize(opts, inScreenSize.x * inScreenSize.y);
		            opts.inJustDecodeBounds = false;
		            bis.close();
		            fis = openFileInput("lockscreen_wp");
		            bis = new BufferedInputStream(fis);
		            
		            bm = BitmapFactory.decodeStream(bis, null, opts);
		            bis.close();
	            	Bitmap fitbm = BitmapUtils.fitToScreen(this, bm, true);
	                if (fitbm != null){
	                	BitmapDrawable mDefaultWallpaper = new BitmapDrawable(fitbm);
	                	pager.setBackgroundDrawable(mDefaultWallpaper);
	                }else{
	                	setDefaultWallpaper();
	                }
	                
				}catch(Exception e){
					setDefaultWallpaper();
				} catch (OutOfMemoryError error){
					setDefaultWallpaper();
				}finally{
					if(fis!=null){
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
				
		}
		
		// Asks the collector to dispatch all its notifications again, refilling the panel on each
		// resume.
		if (notifier != null)
			notifier.dispatchAll();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		// With a password set, losing focus collapses the status bar at once and posts
		// collapseTask to run 100 ms later.
		if ((PasswordSetting.hasPassword(this)) && (!hasFocus)) {
			collapseStatusBar();
			new Handler().postDelayed(this.collapseTask, 100);
		}
	}
}
