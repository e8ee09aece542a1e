/*
 * An ImageView shown as a draggable floating bubble in its own WindowManager window. The
 * constructor sizes the window to the style drawable, places it at the bottom centre, and wires a
 * BubbleHandler and click and long-click listeners. showBubble restores the saved position and
 * adds or updates the window, dimmed; removeFromWindow saves the position and detaches the view.
 * Dragging moves the window with the finger, and releasing after a drag sets a velocity and sends
 * a slide message. BubbleHandler reads and writes alpha, layoutParams, the velocities, moved and
 * the size fields directly.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weldator.iosapp.lockscreen.SettingsActivity;

public final class FloatWindowController extends ImageView {
	
    /**
     * Current drawable alpha (0 to 255), changed by touch handling and by the handler's
     * animations.
     */
    int alpha = 255;
    Context context;
    /**
     * These codes must match the literal values tested in BubbleHandler.handleMessage.
     */
    private final int MSG_SLIDE = 200;
    private final int MSG_FADE_IN = 201;
    private final int MSG_SHOW = 202;
    private final int MSG_HIDE_DELAY = 203;
    private final int MSG_FADE_OUT = 204;
    /**
     * 12 dp in pixels; for example, density 2.0 gives 24 px. It is the base per-step speed of the
     * release slide.
     */
    private int edgeMargin;
    private final int OPAQUE_ALPHA = 255;
    private final int DIM_ALPHA = 136;
    /**
     * Display size is read once here and serves as the bounds for sliding and for nearest-edge
     * checks.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Taken from the drawable at construction; used as the window size and in edge bounds.
     */
    int bubbleWidth;
    int bubbleHeight;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * Where the finger touched inside the view. It is subtracted from raw coordinates so the
     * bubble keeps its grab point while dragged.
     */
    private float touchX;
    private float touchY;
    private float startRawX;
    private float startRawY;
    private float lastRawX;
    private float lastRawY;
    /**
     * Set once a drag goes beyond 25 px; BubbleHandler slides only while this is true.
     */
    boolean moved;
    /**
     * Per-event movement in pixels during a drag; on release it is replaced by the slide velocity.
     */
    float velocityX;
    float velocityY;
    private Handler handler;
	
	public FloatWindowController(Context context) {
    	super(context);
    	this.context = context;
    	
		Resources r = getContext().getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		float radius = 12;
		edgeMargin = (int) (dm.density * radius);
		
		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
       
        setImageResource(SettingsActivity.styleIds[PreferenceHelper.getStyle(this.context)]);
        bubbleWidth = getDrawable().getIntrinsicWidth();
    	bubbleHeight = getDrawable().getIntrinsicHeight();
    	windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	
    	layoutParams = new WindowManager.LayoutParams();
    	layoutParams.type = 2010;
    	layoutParams.format = PixelFormat.TRANSLUCENT;
    	layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
    			| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
    			| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 
    			| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
    	
    	layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    	layoutParams.width = bubbleWidth;
    	layoutParams.height = bubbleHeight;
    	
    	DisplayMetrics dm2 = new DisplayMetrics();  
    	windowManager.getDefaultDisplay().getMetrics(dm2);  
    	// Starts at the bottom centre; for example, a 1080 px width and a 120 px bubble give x =
    	// 480.
    	layoutParams.x = (dm2.widthPixels - bubbleWidth) / 2;
    	layoutParams.y = dm2.heightPixels - bubbleHeight;
    	handler = new BubbleHandler(this);
    	
    	setOnClickListener(new BubbleClickListener(this));
    	setOnLongClickListener(new BubbleLongClickListener(this));
	}
	
	final void applyAlpha() {
    	// Alpha is applied to the drawable, not the view.
    	getDrawable().setAlpha(alpha);
    }
    
    /**
     * Returns true only if the view is attached and the update did not throw. The handler relies
     * on this result to stop its loops once the view is detached.
     */
    final boolean updateLayout() {
    	try {
    		if (getParent() != null) {
    			windowManager.updateViewLayout(this, layoutParams);
    			return true;
    		}
    	} catch (Exception e) {}
    	return false;
    }
    
    final void setDrawableAlpha(int alpha) {
    	this.alpha = alpha;
    	applyAlpha();
    }
    
    /**
     * 从窗口管理器删除气泡
     */
    public final void removeFromWindow() {
    	// Pending show, hide and fade-out messages are cancelled so none of them acts after
    	// removal.
    	handler.removeMessages(MSG_HIDE_DELAY);
    	handler.removeMessages(MSG_FADE_OUT);
    	handler.removeMessages(MSG_SHOW);
    	//每次退出都都会记录最后一次的位置
    	int x = layoutParams.x;
    	int y = layoutParams.y;
    	
    	// The saved position is what showBubble restores the next time.
    	PreferenceHelper.savePosX(context, x);
    	PreferenceHelper.savePosY(context, y);
    	
    	if (getParent() != null) {
    		windowManager.removeView(this);
    	}
    }
    
    /**
     * 显示小气泡
     */
    public final void showBubble(int flags) {
    	handler.removeMessages(MSG_HIDE_DELAY);
    	handler.removeMessages(MSG_FADE_OUT);
    	handler.removeMessages(MSG_SHOW);
    	// The caller's flags replace the ones set in the constructor.
    	layoutParams.flags = flags;
    	int x = PreferenceHelper.getPrefs(context).getInt("float_wnd_pos_x", -1);
		int y = PreferenceHelper.getPrefs(context).getInt("float_wnd_pos_y", -1);
    	// The -1 default means no position was saved, so the current position is kept.
    	if (x >= 0 && y >= 0) {
    		layoutParams.x = x;
    		layoutParams.y = y;
    	}
    	setImageResource(SettingsActivity.styleIds[PreferenceHelper.getStyle(context)]);
    	setDrawableAlpha(DIM_ALPHA);
    	// Updates the window if the view is already attached, otherwise adds it.
    	boolean updated = updateLayout();
    	if (!updated) {
    		windowManager.addView(this, layoutParams);
    	}
    }
    
    /**
     * 如果移动了，就贴边
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Down records the grab offset and start point, resets drag state, and makes the
            // bubble opaque.
            touchX = event.getX();
            touchY = event.getY();
            lastRawX = startRawX = event.getRawX();
            lastRawY = startRawY = event.getRawY();
            moved = false;
            velocityX = 0;
            velocityY = 0;
            setDrawableAlpha(OPAQUE_ALPHA);
            updateLayout();
            break;
        case MotionEvent.ACTION_MOVE:
        	final float nowX = event.getRawX();
            final float nowY = event.getRawY();
            lastRawX = nowX;
            lastRawY = nowY;
            final int newX = (int) (nowX - touchX);
            final int newY = (int) (nowY - touchY);
            // Velocity is the movement since the previous event, in pixels.
            velocityX = newX - layoutParams.x;
            velocityY = newY - layoutParams.y;
            layoutParams.x = newX;
            layoutParams.y = newY;
            updateLayout();
            if (!moved) {
            	final float deltaX = nowX - startRawX;
            	final float deltaY = nowY - startRawY;
            	// Movement beyond 25 px on either axis, measured from the down point, counts as a
            	// drag.
            	if (Math.abs(deltaX) > 25) {
            		moved = true;
            	} else if (Math.abs(deltaY) > 25) {
            		moved = true;
            	}
            }
            break;
        case MotionEvent.ACTION_OUTSIDE:
        // A release or an outside touch acts only after a drag.
        case MotionEvent.ACTION_UP:
        	if (moved) {
        		final float vx = Math.abs(velocityX);
        		final float vy = Math.abs(velocityY);
        		
        		// On a slow release, the bubble slides toward the nearest edge at edgeMargin*2/3
        		// per step, using integer division (24 gives 16). Ties go to the side edges.
        		// Example: x=100, r=860, t=500, b=1200 picks left.
        		if (vx < 8 && vy < 8) {
        			final int x = layoutParams.x;
                    final int r = screenWidth - layoutParams.x - bubbleWidth;
                    final int t = layoutParams.y;
                    final int b = screenHeight - layoutParams.y - bubbleHeight;
                    if (t < b && t < x && t < r) {
                    	/*
                    	 * 上方距离最短
                    	 */
                    	velocityX = 0;
                    	velocityY = -edgeMargin * 2 / 3;
                    } else if (b < t && b < x && b < r) {
                    	/*
                    	 * 下方最短
                    	 */
                    	velocityX = 0;
                    	velocityY = edgeMargin * 2 / 3;
                    } else  if (x < r) {
                    	/*
                    	 * 左侧距离最短
                    	 */
                    	velocityX = -edgeMargin * 2 / 3;
                    	velocityY = 0;
                    } else {
                    	/*
                    	 * 右侧最短
                    	 */
                    	velocityX = edgeMargin * 2 / 3;
                    	velocityY = 0;
                    }
        		} else {
        			// On a fast release, the dominant axis gets the full edgeMargin and the other
        			// axis is scaled to keep the direction. Example: (30, -10) with a margin of 24
        			// becomes (24, -8).
        			if (vx > vy) {
        				if (velocityX > 0) {
        					velocityX = edgeMargin;
        					velocityY = edgeMargin * velocityY / vx;
        				} else {
        					velocityX = -edgeMargin;
        					velocityY = edgeMargin * velocityY / vx;
        				}
        			} else {
        				if (velocityY > 0) {
        					velocityY = edgeMargin;
        					velocityX = edgeMargin * velocityX / vy;
        				} else {
        					velocityY = -edgeMargin;
        					velocityX = edgeMargin * velocityX / vy;
        				}
        			}
        		}
        		handler.sendEmptyMessage(MSG_SLIDE);
        	}
            break;
    	}
    	// Passing the event on keeps the platform's click and long-click detection working.
    	return super.onTouchEvent(event);
    }

}
