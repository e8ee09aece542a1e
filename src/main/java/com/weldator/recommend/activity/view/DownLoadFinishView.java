/*
 * Overlay that plays a short fly-away effect for an app icon. Callers set the start and end
 * positions, may set a bitmap, then call startAnimation. That adds an ImageView at the start and
 * runs a combined scale, spin, fade and Bézier move. When the set ends, FinishAnimationListener
 * calls reset to remove the view and then notifies the callback.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weldator.recommend.util.ResourceUtils;
import com.weldator.recommend.activity.DensityUtils;

public class DownLoadFinishView extends FrameLayout {
	private ImageView imageView;
	private Bitmap bitmap = null;
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	private Context context;
	 boolean finished = false;

	public DownLoadFinishView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Clearing the bitmap makes the next startAnimation fall back to the default icon unless
	 * setMovedBitmap is called again.
	 */
	public final void reset() {
		removeView(this.imageView);
		this.imageView = null;
		this.bitmap = null;
	}

	public final void setStartPosition(int startX, int startY) {
		this.startX = startX;
		this.startY = startY;
	}

	/**
	 * i picks the Bézier control x: 300, 200 or 100 px when i % 3 is 0, 1 or 2, so successive
	 * calls take different arcs; a negative i such as -1 gives a remainder of -1 and falls to 0.
	 */
	public final void startAnimation(int i, final AnimationFinishCallback finish) {
		imageView = new ImageView(context);
		float direction;
		if (bitmap == null) {
			Resources localResources = context.getResources();
			ResourceUtils.init(context.getApplicationContext());
			bitmap = BitmapFactory.decodeResource(localResources, ResourceUtils.getDrawable("ku_ic_app_item_default"));
		}
		this.imageView.setImageBitmap(bitmap);
		// The view is 60 dp square whatever the bitmap size; the left and top margins put it at
		// the start position.
		LayoutParams localLayoutParams = new LayoutParams(
				DensityUtils.dpToPx(context, 60.0F),
				DensityUtils.dpToPx(context, 60.0F));
		localLayoutParams.setMargins(this.startX, this.startY, this.startX
				+ bitmap.getWidth(), this.startY + bitmap.getHeight());
		addView(this.imageView, localLayoutParams);
		AnimationSet localAnimationSet = new AnimationSet(true);
		// A pivot type of 1 with 0.5 scales and rotates about the view's centre.
		ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, 0.3F,
				1.0F, 0.3F, 1, 0.5F, 1, 0.5F);
		localScaleAnimation.setDuration(1000L);
		localScaleAnimation.setFillAfter(true);
		localAnimationSet.addAnimation(localScaleAnimation);
		RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F,
				1, 0.5F, 1, 0.5F);
		localRotateAnimation.setDuration(1000L);
		localScaleAnimation.setFillAfter(true);
		localAnimationSet.addAnimation(localRotateAnimation);
		AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		localAlphaAnimation.setDuration(1000L);
		localAnimationSet.addAnimation(localAlphaAnimation);
		if (i % 3 == 0)
			direction = 300.0F;
		else if (i % 3 == 1)
			direction = 200.0F;
		else if (i % 3 == 2)
			direction = 100.0F;
		else
			direction = 0.0F;
		// The move is relative: going from (100, 800) to (40, 60) translates by (-60, -740).
		float deltaX = this.endX - this.startX;
		float deltaY = this.endY - this.startY;
		 AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
		 Animation anim = new BezierTranslateAnimation(deltaX, deltaY, direction);
		anim.setStartOffset(0L);
		// The move lasts 900 ms within the 1000 ms scale, spin and fade, so it ends 100 ms before
		// the fade is complete.
		anim.setDuration(900L);
		anim.setInterpolator(interpolator);
		anim.setFillAfter(true);
		localAnimationSet.addAnimation(anim);
		localAnimationSet.setFillAfter(true);
		localAnimationSet
				.setAnimationListener(new FinishAnimationListener(this, finish));
		// setAnimation only attaches the set; it starts on the view's next drawn frame.
		imageView.setAnimation(localAnimationSet);

	}

	public final void setEndPosition(int endX, int endY) {
		this.endX = endX;
		this.endY = endY;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this overlay and its animations are drawn
		// in software.
		setLayerType(1, null);
	}

	public void setMovedBitmap(Bitmap paramBitmap) {
		this.bitmap = paramBitmap;
	}
}
