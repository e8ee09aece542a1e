/*
 * Shows a floating copy of the dragged item in an ImageView, moved by changing its FrameLayout
 * margins. startDrag draws the item into a softly cached bitmap and plays the press animation, and
 * moveTo follows the pointer. suspend and resume switch between a still opaque image and the
 * translucent dragged one. animateBack, or animateToDropTarget from the suspended state, ends the
 * drag. Their listeners reset state to STATE_LOCATION, hand the item to a DropCallback and post
 * hideTask. The state field, the item and the animating flag are shared with those listener
 * classes.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.lang.ref.SoftReference;

/** Floating image of an item while it is being dragged.
 */
public final class DragView {
	
	/**
	 * The item being dragged, or null when none is held. The listeners and takeItem clear it, and
	 * hasItem and isDropping test it.
	 */
	AppItem item;

	private IconDrawables animations;
	ImageView dragView;
	/**
	 * Distance from the caller's pointer coordinates to the view's top-left margin. It is fixed in
	 * startDrag so that moveTo keeps the grab point under the pointer.
	 */
	private int offsetX, offsetY;
	
	ScreenConfig session;
	/**
	 * The animation listeners use this to post hideTask after their callback returns.
	 */
	Handler handler;
	
	public DragView(Activity activity, ScreenConfig layout, IconDrawables animations, Handler handler) {
		this.session = layout;
		this.animations = animations;
		this.handler = handler;
		dragView = activity.findViewById(R.id.dragView);
	}	
	/**
	 * Drag phases. Both listeners reset state to STATE_LOCATION, and DragViewCleaner hides the
	 * view only in that state.
	 */
	static final int STATE_LOCATION = 0;
	static final int STATE_PICKUP_ANIMED = 1;
	static final int STATE_CANCEL_ANIMED = 2;
	static final int STATE_SUSPENDED = 3;
	static final int STATE_DROP_ANIMED = 4;
	int state = STATE_LOCATION;
	
	/**
	 * With drawContent false, nothing is cleared or redrawn, so the bitmap keeps its previous
	 * pixels. animate chooses the animated icon drawing over the plain content drawing. The badge
	 * goes along the top edge at leftSpacing minus hSpacing, only for items that are neither
	 * hidden nor disabled.
	 */
	private void drawDragImage(Bitmap dragBitmap, boolean drawContent, boolean animate, boolean showBadge) {
		Canvas bitmapCanvas = new Canvas(dragBitmap);
		
		if (drawContent) {
			Paint paint = new Paint();
			paint.setColorFilter(animations.getDimFilter());
			// Clearing to transparent with SRC mode stops the reused bitmap from keeping the
			// previous item's pixels.
			bitmapCanvas.drawColor(0, PorterDuff.Mode.SRC);
				if (!animate) {
					item.drawContent(session, animations, bitmapCanvas, session.leftSpacing, session.maxPad, paint, 0);
				} else {
					item.drawAnimatedIcon(session, animations, animations.getCachedPaint(), bitmapCanvas, session.leftSpacing, session.maxPad, paint, 0);
				}
		}
		if (showBadge && !item.hidden && !item.disabled)
			bitmapCanvas.drawBitmap(animations.getBadgeBitmap(), session.leftSpacing - session.hSpacing, 0, null);
	}
	

	
	/**
	 * The soft reference lets the system reclaim the bitmap between drags; obtainBitmap rebuilds
	 * it when needed.
	 */
	private SoftReference<Bitmap> cachedBitmap;
	private Bitmap obtainBitmap() {
		Bitmap bitmap = (cachedBitmap == null ? null : cachedBitmap.get());
		if (bitmap == null) {
			// Width is the cell's right edge; height is the label height plus maxPad plus 4 dp.
			bitmap = BitmapUtils.createBitmap(session.getCellRightEdgeAlt(),
					session.labelHeight + session.maxPad + session.dpToPx(4), Bitmap.Config.ARGB_8888);
			cachedBitmap = new SoftReference<Bitmap>(bitmap);
		}
		return bitmap;
	}
	
	
	/**
	 * Set true when animateBack or animateToDropTarget starts; a listener sets it false when the
	 * animation ends.
	 */
	boolean animating = false;
	/**
	 * A single instance, posted by both animation listeners.
	 */
	Runnable hideTask = new DragViewCleaner(this);
	
	/** @return the center of the dragged icon, in pixels */
	public Point getPosition() {
		// Adds back the leftSpacing and maxPad insets subtracted in startDrag, then half the icon
		// size.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dragView.getLayoutParams();
		return new Point(params.leftMargin + session.leftSpacing + session.iconWidth / 2,
				params.topMargin + session.maxPad + session.iconHeight / 2);
	}
	
	/**
	 * Example: startDrag with downX 100, leftSpacing 20 and viewOffsetX 130 gives offsetX 50.
	 * moveTo(130, …) then sets leftMargin to 80, where the drag began.
	 */
	public void moveTo(int x, int y) {
		x -= offsetX;
		y -= offsetY;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragView.getLayoutParams();
		lp.leftMargin = x;
		lp.topMargin = y;
		dragView.setLayoutParams(lp);
		// If the view's params do not show the margin just set, fresh params sized to the bitmap
		// are installed instead.
		if (((FrameLayout.LayoutParams) dragView.getLayoutParams()).leftMargin != x) {
			lp = new FrameLayout.LayoutParams(obtainBitmap().getWidth(), obtainBitmap().getHeight());
			lp.leftMargin = x;
			lp.topMargin = y;
			dragView.setLayoutParams(lp);
		}
	}
	
	/**
	 * Acts only in STATE_SUSPENDED. In any other state, only the animating flag changes.
	 */
	public void animateToDropTarget(int targetLeft, int targetTop, DropCallback callback) {
		animating = true;
		if (state == STATE_SUSPENDED) {
			// if it is suspended, shrink and move it onto the target
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragView.getLayoutParams();
			ScreenConfig layout = animations.metrics;
			int leftMargin = lp.leftMargin;
			int topMargin = lp.topMargin;
			AnimationSet set = new AnimationSet(true);
			set.setFillEnabled(true);
			// Fill-after keeps the view at the shrunk end frame until the posted hideTask hides
			// it.
			set.setFillAfter(true);
			// Scales from full icon size down to pageStep dp. For example, pageStep converting to
			// 30 px with a 60 px icon gives 0.5.
			float scaleX = (float) layout.dpToPx(layout.pageStep) / layout.iconWidth;
			float scaleY = (float) layout.dpToPx(layout.pageStep) / layout.iconHeight;
			ScaleAnimation scale = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY);
			scale.setDuration(200L);
			set.addAnimation(scale);
			// Lands the scaled icon, not the padded view corner, on the target. With scale 0.5,
			// leftSpacing 20, leftMargin 150 and targetLeft 200, dx is 200 − 10 − 150 = 40.
			int dx = targetLeft - (int) (scaleX * layout.leftSpacing) - leftMargin;
			int dy = targetTop - (int) (layout.vSpacing * scaleY) - topMargin;
			TranslateAnimation move = new TranslateAnimation(0.0f, dx, 0.0f, dy);
			move.setDuration(200L);
			set.addAnimation(move);
			set.setAnimationListener(new DropAnimationListener(this, callback));
			state = STATE_DROP_ANIMED;
			dragView.startAnimation(set);
		}
	}
	
	/**
	 * downX and downY are where the icon's top-left should appear. The image is drawn at
	 * leftSpacing and maxPad inside the bitmap, so the view is placed that far up and left of
	 * them.
	 */
	public void startDrag(final AppItem draggedItem, int downX, int downY, int viewOffsetX, int viewOffsetY) {
		item = draggedItem;
		int targetLeft = downX - session.leftSpacing;
		int targetTop = downY - session.maxPad;
		offsetX = viewOffsetX - targetLeft;
		offsetY = viewOffsetY - targetTop;
		Bitmap offBitmap = obtainBitmap();
		drawDragImage(offBitmap, true, true, true);
		dragView.setImageBitmap(offBitmap);	  
		// 0xe0 out of 255 makes the image slightly translucent; suspend makes it opaque and resume
		// restores this.
		dragView.setAlpha(0xe0);

		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragView.getLayoutParams();
		lp.width = offBitmap.getWidth();
		lp.height = offBitmap.getHeight();
		lp.leftMargin = targetLeft;
		lp.topMargin = targetTop;
		dragView.setLayoutParams(lp);

		if (((FrameLayout.LayoutParams) dragView.getLayoutParams()).leftMargin != targetLeft) {
			lp = new FrameLayout.LayoutParams(obtainBitmap().getWidth(), obtainBitmap().getHeight());
			lp.leftMargin = targetLeft;
			lp.topMargin = targetTop;
			dragView.setLayoutParams(lp);
		}
		// Forces a layout pass so the new size and margins apply before the view is shown.
		dragView.forceLayout();
		dragView.getParent().requestLayout();
		
		dragView.setVisibility(View.VISIBLE);
		
		Animation anim = animations.getPressAnimation();
		dragView.startAnimation(anim);
		state = STATE_PICKUP_ANIMED;
	}
	
	public final boolean hasItem() {
		return item != null;
	}
	public final boolean isDropping() {
		return item != null && (state == 5 || state == STATE_DROP_ANIMED || state == STATE_CANCEL_ANIMED);
	}
	/**
	 * The view's left margin plus the config's left margin and horizontal spacing.
	 */
	public final int getMarginLeft() {
		return ((FrameLayout.LayoutParams) dragView.getLayoutParams()).leftMargin + session.getLeftMargin() + session.getHSpacing();
	}
	
	/**
	 * Moves by the distance from the icon's drawn corner (margin plus leftSpacing and maxPad) to
	 * the target. With no callback, no listener is attached, so nothing here resets the state,
	 * clears the item or hides the view.
	 */
	public void animateBack(int targetLeft, int targetTop, final DropCallback callback) {
		animating = true;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragView.getLayoutParams();
		Animation animation = animations.createMoveAnimation(targetLeft - (lp.leftMargin + session.leftSpacing),
						targetTop - (lp.topMargin + session.maxPad));
		if (callback != null)
			animation.setAnimationListener(new DragCancelAnimationListener(this, callback));
		state = STATE_CANCEL_ANIMED;
		dragView.startAnimation(animation);
	}
	
	/**
	 * Calls drawDragImage with all flags false, which keeps the bitmap's pixels. The zero-distance
	 * move animation replaces the running press animation. Calls made while already suspended do
	 * nothing.
	 */
	public void suspend() {
		if (state != STATE_SUSPENDED) {
			Bitmap bitmap = obtainBitmap();
			drawDragImage(bitmap, false, false, false);
			Animation anim = animations.createMoveAnimation(0, 0);
			dragView.startAnimation(anim);
			dragView.setAlpha(0xff);
			state = STATE_SUSPENDED;
		}
		
	}
	
	/**
	 * Runs only when suspended: redraws the full image with its badge, replays the press animation
	 * and restores the translucent alpha.
	 */
	public void resume() {
		if (state == STATE_SUSPENDED) {
			drawDragImage(obtainBitmap(), true, true, true);	  
			Animation anim = animations.getPressAnimation();
			dragView.startAnimation(anim);
			dragView.setAlpha(0xe0);
			state = STATE_PICKUP_ANIMED;
		}
	}
	
	/**
	 * Returns the item and detaches the image, clearing the drawable's callback. State, visibility
	 * and the animating flag are left unchanged.
	 */
	public AppItem takeItem() {
		AppItem item = this.item;
		this.item = null;
		Drawable drawable = dragView.getDrawable();
		dragView.setImageDrawable(null);
		if (drawable != null)
			drawable.setCallback(null);
		return item;
	}
}
