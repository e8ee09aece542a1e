/*
 * Builds and caches the bitmaps, paints, animations and color filter used to draw launcher icons,
 * with all sizes taken from the given ScreenConfig. That ScreenConfig's constructor must already
 * have set density and iconWidth/iconHeight. Most getters create their object on the first call
 * and store it in a field, so later calls return the same instance. The text paint is the
 * exception: it is held through a SoftReference and rebuilt if collected. ScreenConfig.layoutGrid
 * reads getIconBitmap to measure how far the icon background extends past the icon.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.weldator.iosapp.common.bitmap.BitmapUtils;
import com.weldator.iosapp.common.bitmap.ThemeManager;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;

public final class IconDrawables {
	BitmapTransformer bitmapHelper;
	ColorMatrixColorFilter dimFilter;
	Bitmap folderBackground;
	Paint paint;
	Context appContext;
	private Bitmap badgeBitmap;
	private FontHelper typefaceProvider;
	Bitmap highlightBitmap;
	private Bitmap deleteBitmap;
	private SoftReference cachedPaint;
	private Bitmap iconBitmap;
	Bitmap shadowBitmap;
	SoftReference cachedBitmap;
	Animation pressAnimation;
	ScreenConfig metrics;
	Interpolator interpolator;	
	int resIds[];
	Bitmap previewBitmap;	
	
	public IconDrawables(Activity activity, ScreenConfig screenconfig, FontHelper fonthelper, BitmapTransformer bitmaptransformer)
	{
		appContext = activity.getApplicationContext();
		metrics = screenconfig;
		typefaceProvider = fonthelper;
		bitmapHelper = bitmaptransformer;
	}
		
	/**
	 * Draws a red rounded pill with the count in white, and its width grows with the text. At
	 * density 2: inset is 4, radius 26, diameter 52 and text size 30. The bitmap is (max(0,
	 * textWidth - 18) + 52) by 64, so narrow text yields a circle. The pill fills only the top 52
	 * pixels and leaves 12 transparent below.
	 */
	public final Bitmap createBadgeBitmap(int count)
	{
		float inset = metrics.scaleDensity(2.0F);
		int radius = metrics.dpToPx(13);
        int diameter = radius << 1;
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(metrics.dpToPx(15));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(-1);
		textPaint.setTypeface(typefaceProvider.getTypeface());
		// Groups digits in threes, so 12345 becomes "12,345" with the default locale's separator.
		DecimalFormat decimalformat = new DecimalFormat("#,###");
		String s = decimalformat.format(count);
		Rect rect = new Rect();
		textPaint.getTextBounds(s, 0, s.length(), rect);
		int width = Math.max(0, rect.width() - metrics.dpToPx(9)) + diameter;
		Bitmap bitmap = Bitmap.createBitmap(width, diameter + metrics.dpToPx(6), android.graphics.Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(android.graphics.Paint.Style.FILL);
		bgPaint.setStrokeWidth(inset);
		bgPaint.setColor(0xffff0000);
		canvas.drawRoundRect(new RectF(inset, inset, (float)width - inset, (float)diameter - inset), radius, radius, bgPaint);
		int bottomGap = metrics.dpToPx(7);
		// Centers the text horizontally and puts its baseline 7dp above the pill's bottom edge,
		// which is 52 - 14 = 38 at density 2.
		canvas.drawText(s, width / 2, diameter - bottomGap, textPaint);
		return bitmap;
	}
	
	/**
	 * Label size is the smaller of 13 scaled by icon size and 13dp, so labels shrink with small
	 * icons but never exceed 13dp. With density 2 and iconHeight 150 it picks min(32.5, 26) = 26.
	 */
	public final Paint createTextPaint()
	{
		Paint paint = new Paint();
		paint.setColor(-1);
		float f = metrics.iconScale(13F);
		float f1 = metrics.scaleDensity(13F);
		paint.setTextSize(Math.min(f, f1));
		paint.setTextAlign(android.graphics.Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setTypeface(typefaceProvider.getTypeface());
		return paint;
	}
	
	/**
	 * Starts from getPressAnimation's end state, lifted by -6dp at 1.2x, then moves to (toX, toY)
	 * while shrinking back to 1.0 over 200 ms. A new set is built on each call.
	 */
	public final android.view.animation.Animation createMoveAnimation(int toX, int toY)
	{
		android.view.animation.AnimationSet animationset = new AnimationSet(true);
		animationset.setFillEnabled(true);
		animationset.setFillAfter(true);
		// TranslateAnimation arguments run fromX, toX, fromY, toY.
		android.view.animation.TranslateAnimation translateanimation = new TranslateAnimation(metrics.dpToPx(-6), toX, metrics.dpToPx(-6), toY);
		translateanimation.setDuration(200L);
		animationset.addAnimation(translateanimation);
		android.view.animation.ScaleAnimation scaleanimation = new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F);
		scaleanimation.setDuration(200L);
		animationset.addAnimation(scaleanimation);
		return animationset;
	}
	
	/**
	 * Built once and then shared. It shifts the view 6dp up and left and grows it to 1.2x in 200
	 * ms, and fillAfter holds that state after it ends.
	 */
	public final Animation getPressAnimation()
	{
		if (pressAnimation == null)
		{
			android.view.animation.AnimationSet animationset = new AnimationSet(true);
			animationset.setFillEnabled(true);
			animationset.setFillAfter(true);
			android.view.animation.TranslateAnimation translateanimation = new TranslateAnimation(0.0F, metrics.dpToPx(-6), 0.0F, metrics.dpToPx(-6));
			translateanimation.setDuration(200L);
			animationset.addAnimation(translateanimation);
			android.view.animation.ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F);
			scaleanimation.setDuration(200L);
			animationset.addAnimation(scaleanimation);
			pressAnimation = animationset;
		}
		return pressAnimation;
	}
	
	public final Bitmap getBadgeBitmap()
	{
		if (badgeBitmap == null)
		{
			android.content.res.Resources resources = appContext.getResources();
			badgeBitmap = BitmapFactory.decodeResource(resources, R.drawable.scene_tips);
		}
		return badgeBitmap;
	}
	/**
	 * The color matrix multiplies red, green and blue by 0.75 and keeps alpha, which darkens the
	 * drawing to three quarters brightness.
	 */
	public final ColorMatrixColorFilter getDimFilter()
	{
		if (dimFilter == null)
		{
			float af[] = new float[20];
			af[0] = 0.75F;
			af[1] = 0.0F;
			af[2] = 0.0F;
			af[3] = 0.0F;
			af[4] = 0.0F;
			af[5] = 0.0F;
			af[6] = 0.75F;
			af[7] = 0.0F;
			af[8] = 0.0F;
			af[9] = 0.0F;
			af[10] = 0.0F;
			af[11] = 0.0F;
			af[12] = 0.75F;
			af[13] = 0.0F;
			af[14] = 0.0F;
			af[15] = 0.0F;
			af[16] = 0.0F;
			af[17] = 0.0F;
			af[18] = 1.0F;
			af[19] = 0.0F;
			dimFilter = new ColorMatrixColorFilter(af);
		}
		return dimFilter;
	}
	public final Bitmap getDeleteBitmap()
	{
		if (deleteBitmap == null)
		{
			Bitmap bitmap = BitmapUtils.decodeResource(appContext, R.drawable.shortcut_delete);
			// Runs the decoded bitmap through BitmapTransformer.frameIcon before caching it.
			deleteBitmap = bitmapHelper.frameIcon(bitmap);
		}
		return deleteBitmap;
	}
	public final Bitmap getFolderBackground()
	{
		if (folderBackground == null)
		{
			// A bitmap from the current theme's resources takes priority, and floot_back is used
			// only when the theme returns null. The result is cached, so the lookup happens once.
			Bitmap bitmap = ThemeManager.getInstance().getThemeResources().getBitmap("appfunc_folderback");
			if (bitmap == null)
			{
				bitmap = BitmapUtils.decodeResource(appContext, R.drawable.floot_back);
			}
			folderBackground = bitmapHelper.frameIconCopy(bitmap);
		}
		return folderBackground;
	}
	/**
	 * The garbage collector may clear the SoftReference under memory pressure. When that happens
	 * the paint is rebuilt with createTextPaint and a fresh reference is stored.
	 */
	public final Paint getCachedPaint()
	{
		Paint paint;
		if (cachedPaint == null)
		{
			paint = null;
		} else
		{
			paint = (Paint)cachedPaint.get();
		}
		if (paint == null)
		{
			paint = createTextPaint();
			cachedPaint = new SoftReference(paint);
		}
		return paint;
	}
	/**
	 * Application.useShortcutBackground, read only on the first call, picks the background. It is
	 * either shortcut_background scaled to 93/60 of the icon size, or t_icon_bg decoded as
	 * ARGB_8888 with dithering and scaled to 81/60. With iconWidth 120 the targets are 186 and 162
	 * pixels. The bitmap is rescaled only when its decoded size differs.
	 */
	public final Bitmap getIconBitmap()
	{
		if (iconBitmap == null)
		{			
			Bitmap bitmap ;
			if(Application.useShortcutBackground){
				android.content.res.Resources resources = appContext.getResources();				
				bitmap = BitmapUtils.decodeResource(resources, R.drawable.shortcut_background, android.graphics.Bitmap.Config.ARGB_8888);
			}else{
				android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
				options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;     
				options.inDither = true;
				bitmap = BitmapUtils.decodeResource(appContext, R.drawable.t_icon_bg, options);
			}
			
			
			if(Application.useShortcutBackground){
				int width = metrics.scaleWidth(93);
				int height = metrics.scaleHeight(93);
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				if (bitmapWidth != width || bitmapHeight != height){
					iconBitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
				}else{
					iconBitmap = bitmap;
				}
			}else{
				int width = metrics.scaleWidth(81);
				int height = metrics.scaleHeight(81);
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				if (bitmapWidth != width || bitmapHeight != height){
					iconBitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
				}else{
					iconBitmap = bitmap;
				}
			}		
		}
		return iconBitmap;
	}
}
