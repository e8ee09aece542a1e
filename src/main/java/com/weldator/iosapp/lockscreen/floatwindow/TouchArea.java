/*
 * A FrameLayout holding one ImageView, prepared for its own WindowManager window with the same
 * type, flags and top-left gravity as the bubble. removeFromWindow detaches the view immediately
 * if it is attached. updateLayout only stores position and size in layoutParams and does not push
 * them to the window manager. Touch events get custom handling only while dragging is true; the
 * first move after a recorded down detaches the view and clears dragging.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;

 public final class TouchArea extends FrameLayout{
	 
	 private Context context;
	 private WindowManager windowManager;
	 private WindowManager.LayoutParams layoutParams;
	 /**
	  * -1 means no down position has been recorded.
	  */
	 private float downX = -1;
     private float downY = -1;
     private boolean dragging;
     private ImageView icon;
     
     
     public TouchArea(Context context) {
    	 super(context);
    	 this.context = context;
    	 
    	 // A newly created view normally has no layout params yet, so this usually builds new
    	 // MATCH_PARENT params.
    	 ViewGroup.LayoutParams layout = getLayoutParams();
    	 if (layout == null) {
    		 layout = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	 } else {
    		 layout.width = LayoutParams.MATCH_PARENT;
    		 layout.height = LayoutParams.MATCH_PARENT;
    	 }
    	 setLayoutParams(layout);
    	 
    	 icon = new ImageView(context);
    	 addView(icon);
    	 
    	 windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	 DisplayMetrics dm = new DisplayMetrics();
    	 windowManager.getDefaultDisplay().getMetrics(dm);  
    	 SharedPreferences sp = PreferenceHelper.getPrefs(this.context);
    	 int gravity = sp.getInt("touchable_area_gravity", 1);
    	 layoutParams = new WindowManager.LayoutParams();
    	 layoutParams.type = 2010;
    	 layoutParams.format = PixelFormat.TRANSLUCENT;
    	 layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
    			 | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
    			 | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 
    			 | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
    	 layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
     }
     
     /**
      * 从窗口管理器删除遮罩
      */
     public final void removeFromWindow() {
     	if (getParent() != null) {
     		// removeViewImmediate detaches synchronously rather than on a later frame.
     		windowManager.removeViewImmediate(this);
     	}
     }
     
     /**
      * 更新遮罩布局
      */
     public final void updateLayout(int x, int y, int width, int height) {
    	 // These values take effect only where layoutParams is later handed to the window manager.
    	 layoutParams.x = x;
    	 layoutParams.y = y;
    	 layoutParams.width = width;
    	 layoutParams.height = height;
     }
     
     
     @Override
     public final boolean onTouchEvent(MotionEvent event) {
     	// When not dragging, events go straight to default handling.
     	if (!dragging) {
     		return super.onTouchEvent(event);
     	}
     	
     	switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
         	downX = event.getX();
         	break;
         case MotionEvent.ACTION_UP:
         	try {
     	        // Looks up the platform's internal status_bar_height dimension by reflection and
     	        // resolves it to pixels; any failure is ignored.
     	        Class<?> c = Class.forName("com.android.internal.R$dimen");
     	        Object obj = c.newInstance();
     	        Field field = c.getField("status_bar_height");
     	        int x = Integer.parseInt(field.get(obj).toString());
     	        getResources().getDimensionPixelSize(x);
     	    } catch (Exception e1) {
     	    }
         	
         	downX = -1;
         	downY = -1;
             break;
         case MotionEvent.ACTION_MOVE:
         	// A move with no recorded down only records x and returns.
         	if (downX == -1) {
         		downX = event.getX();
         		return super.onTouchEvent(event);
         	}
         	
         	final float nowX = event.getX();
 			
         	// A following move detaches the view and ends dragging, so later events fall through
         	// to default handling.
         	removeFromWindow();
         	dragging = false;
         	
         	downX = -1;
         	downY = -1;
         	break;
         case MotionEvent.ACTION_OUTSIDE:
         	downX = -1;
         	downY = -1;
         	break;
     	}
 	
 		return super.onTouchEvent(event);
     }
     
 }
