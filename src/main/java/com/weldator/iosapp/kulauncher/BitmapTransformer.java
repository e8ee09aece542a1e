/*
 * Builds launcher icon bitmaps. getIcon picks a source image for an AppItem: a stored custom icon,
 * a themed or bundled replacement chosen by item type, a drawable named after the package, or the
 * activity's own icon. buildIcon then trims, scales, backs and masks that image, and makeIcon
 * masks and frames it. loadTheme must run before icons are built, because buildIcon reads
 * themeInfo, maskDrawable and hasThemeOverlay; the constructor calls it, and it can be called
 * again after a theme change. setBitmapSlot must be called before getIcon, which draws the icon
 * and its label into that shared slot, and loadIconFromManager keeps a copy of the result.
 * ensureIconLoaded and recycleIcon walk folders and shortcuts while holding locks on the items.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.weldator.iosapp.common.bitmap.BitmapUtils;
import com.weldator.iosapp.common.bitmap.ThemeManager;
import com.weldator.iosapp.kulauncher.theme.IconThemeData;
import com.weldator.iosapp.kulauncher.theme.IconThemeParser;
import com.weldator.iosapp.kulauncher.utilities.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

public final class BitmapTransformer {
	private static final int[] alphaLevels = { 255, 224 };
	/**
	 * Theme packages for which getCalendarIcon draws the bundled calendar board in resource colors
	 * when the theme has no dynamic calendar; it searches the whole array, so order does not
	 * matter.
	 */
	String[] themePackages;
	/**
	 * Supplies per-app custom icons and stored shortcut icons, and is the database that
	 * UpdateIconCode writes.
	 */
	private LauncherDatabase shortcutStore;
	/**
	 * Rebuilt by loadTheme from the theme's appfilter.xml. buildIcon applies its scale, and it is
	 * passed to the resource manager to choose the mask, wallpaper and clock drawables.
	 */
	private IconThemeData themeInfo;
	private Drawable backgroundDrawable;
	private Drawable placeholderDrawable;
	private Drawable plateDrawable;
	/**
	 * When non-null, applyMask keeps icon pixels only where this drawable has coverage; it is
	 * chosen once per loadTheme call.
	 */
	private Drawable maskDrawable;

	boolean loading = false;

	private int targetDpi;
	/**
	 * Theme mode from ThemeManager; loadKeyedBitmap looks up theme bitmaps only when this equals
	 * 1.
	 */
	private int iconStyle;
	/**
	 * Set to the label of the item that loadIconFromManager is loading.
	 */
	String currentPackage;

	/**
	 * Antialiased paint with bitmap filtering, used when decorateWithGradient shrinks an oversized
	 * picture onto its canvas.
	 */
	private Paint filterPaint;
	/**
	 * Shared by createLabelBitmap and compositeOnBackground. Each sets its own transfer mode
	 * before drawing, and the mode stays on the paint afterwards.
	 */
	private Paint textPaint;
	/**
	 * Captured once at construction for the text size set there; createLabelBitmap uses it to
	 * centre the label vertically.
	 */
	private Paint.FontMetrics fontMetrics;
	private Drawable labelBackground;
	private Context context;

	private DefaultAppResolver appTypeMatcher;
	private ScreenConfig screenConfig;
	private FontHelper cacheHelper;
	private ThemeManager resourceManager;

	/**
	 * Shared render target. Every getIcon call draws into the same slot bitmap, so renderIntoSlot
	 * is synchronized.
	 */
	private RenderState bitmapSlot;
	/**
	 * True when the theme supplies a wallpaper drawable; buildIcon then masks the icon and centres
	 * it on that wallpaper instead of adding a gradient backdrop.
	 */
	private boolean hasThemeOverlay;
	/** Set when a package change could not be applied at once; Home.scheduleRefresh reloads then. */
	int pendingLoads;

	public BitmapTransformer(Activity paramContext,
			ScreenConfig paramScreenConfig, DefaultAppResolver paramT,
			FontHelper paramCacheHelper, LauncherDatabase paramLauncherDatabase) {
		// Keeps the application context rather than the Activity, so later resource and package
		// lookups do not hold on to the Activity.
		this.context = paramContext.getApplicationContext();
		this.themePackages = new String[5];
		this.themePackages[0] = "com.op.weldator.launchertheme.huawei";
		this.themePackages[1] = "com.op.weldator.launchertheme.ios7";
		this.themePackages[2] = "com.op.weldator.launchertheme.ios7.rounded";
		this.themePackages[3] = "com.op.weldator.launchertheme.vivo";
		this.themePackages[4] = "com.op.weldator.launchertheme.xiaomi2";
		this.currentPackage = "";

		this.screenConfig = paramScreenConfig;
		this.appTypeMatcher = paramT;
		this.cacheHelper = paramCacheHelper;
		this.shortcutStore = paramLauncherDatabase;

		this.resourceManager = ThemeManager.getInstance();

		Resources localResources = this.context.getResources();
		this.placeholderDrawable = localResources.getDrawable(2131427386);
		this.plateDrawable = localResources.getDrawable(2131427383);

		// loadTheme reads resourceManager, so it must come after the assignment above.
		loadTheme();
		this.filterPaint = new Paint();
		this.filterPaint.setAntiAlias(true);
		this.filterPaint.setFilterBitmap(true);

		this.textPaint = new Paint();
		this.textPaint.setTextSize(this.screenConfig.dockGap);
		this.textPaint.setAntiAlias(true);
		// Read after setTextSize so the metrics match the label size.
		this.fontMetrics = this.textPaint.getFontMetrics();

		this.labelBackground = localResources
				.getDrawable(2131427754);
		int i = localResources.getDisplayMetrics().densityDpi;

		// On devices where Application.isLargeScreen() is true, the density is bumped one bucket, up to 320 at
		// most. Otherwise 120 and 160 both map to 240. Densities not listed there keep targetDpi
		// at 0 when g() is true.
		if (Application.isLargeScreen()) {
			if (120 == i) {
				this.targetDpi = 160;
			} else if (i == 160) {
				this.targetDpi = 240;
			} else if (i == 240) {
				this.targetDpi = 320;
			} else if (i == 320) {
				this.targetDpi = 320;
			}
		} else {
			// Other densities pass through unchanged, so 480 stays 480 and 320 stays 320.
			this.targetDpi = localResources.getDisplayMetrics().densityDpi;
			if (i == 160)
				this.targetDpi = 240;
			if (i == 120)
				this.targetDpi = 240;
		}
	}

	/**
	 * 取位图。
	 */
	private Bitmap loadResourceBitmap(int paramInt) {
		// Returns the decoded resource without normalising it; loadKeyedBitmap runs it through
		// buildIcon, but getIcon's badgeX 6 case uses it as is.
		return BitmapUtils.decodeResource(context, paramInt);

	}

	/**
	 * 查找对应的图标
	 */
	private Bitmap loadKeyedBitmap(int paramInt1, int paramInt2,
			String paramString) {
		// A theme bitmap found by key is returned as it is and skips buildIcon. Only the bundled
		// fallback is trimmed, scaled and masked.
		Bitmap localBitmap1 = null;
		if (paramInt1 == 1) {
			localBitmap1 = this.resourceManager.getThemeResources().getBitmap(
					paramString);
			if (localBitmap1 != null)
				return localBitmap1;
		}
		Bitmap localBitmap2 = loadResourceBitmap(paramInt2);
		return buildIcon(localBitmap2);
	}

	/**
	 * Draws the picture on an opaque icon-sized square of the given color, with a lighter vertical
	 * gradient over the bottom two fifths. The color must have a zero alpha byte, as callers
	 * ensure by masking with 0xFFFFFF, because 0xFF000000 is added to it.
	 */
	private Bitmap decorateWithGradient(int paramInt, Bitmap paramDrawable) {
		int i = this.screenConfig.iconWidth;
		int j = this.screenConfig.iconHeight;
		int k = this.screenConfig.dpToPx(5);
		int m = paramDrawable.getWidth();
		int n = paramDrawable.getHeight();
		// Shrinks the picture by a 5dp margin on each side. With m=100, n=80 and k=10, i2=80, so
		// f=0.8 and the picture becomes 80×64; the longer side sets the ratio, and a square
		// picture uses the height.
		int i2 = m - k * 2;
		int i3 = n - k * 2;
		if ((i2 <= m) && (i3 <= n)) {
			float f = m > n ? (float) i2 / m : (float) i3 / n;
			Matrix localMatrix = new Matrix();

			localMatrix.postScale(f, f);
			paramDrawable = Bitmap.createBitmap(paramDrawable, 0, 0, m, n,
					localMatrix, true);
		}
		Bitmap localObject = BitmapUtils.createBitmap(i, j,
				Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localObject);
		localCanvas.drawColor(0xFF000000 + paramInt);
		// With j=100, i4=60, so the clip and the gradient cover rows 60 to 100.
		int i4 = j - j * 2 / 5;
		localCanvas.save();
		localCanvas.clipRect(new Rect(0, i4, i, j));
		float[] arrayOfFloat = new float[3];
		Color.colorToHSV(paramInt, arrayOfFloat);
		// Raises the HSV value by 0.2 to give the lighter end of the gradient.
		arrayOfFloat[2] = (0.2F + arrayOfFloat[2]);
		int i5 = Color.HSVToColor(255, arrayOfFloat);
		Paint localPaint = new Paint();
		localPaint.setAntiAlias(true);
		// The gradient runs from the lighter color at the bottom edge to the base color at row i4.
		// The clip above limits it to that band.
		localPaint.setShader(new LinearGradient(i / 2, j, i / 2, i4, i5,
				0xFF000000 + paramInt, Shader.TileMode.MIRROR));
		localCanvas.drawPaint(localPaint);
		localCanvas.restore();

		int i6 = paramDrawable.getWidth();
		int i7 = paramDrawable.getHeight();
		// A picture larger than the canvas is stretched to fill all of it, so its aspect can
		// change; a smaller one is centred at its own size.
		if ((i6 > i) || (i7 > j))
		{
			Rect localRect1 = new Rect(0, 0, i6, i7);
			Rect localRect2 = new Rect(0, 0, i, j);
			localCanvas.drawBitmap(paramDrawable, localRect1, localRect2,
					this.filterPaint);
		} else {
			localCanvas.drawBitmap(paramDrawable, (i - i6) / 2,
					(j - i7) / 2, null);
		}
		return localObject;
	}

	/**
	 * Null in, null out; otherwise a new filtered bitmap scaled uniformly by paramFloat.
	 */
	private static Bitmap scaleBitmap(Bitmap paramBitmap, float paramFloat) {

		if (paramBitmap == null)
			return null;

		Matrix matrix = new Matrix();
		matrix.postScale(paramFloat, paramFloat);
		return Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(),
				paramBitmap.getHeight(), matrix, true);
	}

	/**
	 * Writes the weekday name and the day of the month onto the calendar board. When src is null,
	 * a white icon-sized RGB_565 board is used instead.
	 */
	private Bitmap renderCalendarIcon(Bitmap src, int weekColor, int dayColor) {
		if (src == null) {
			src = Bitmap.createBitmap(screenConfig.iconWidth,
					screenConfig.iconHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(src);
			canvas.drawColor(Color.WHITE);
		}
		float f = 1.0F;
		// f converts text sizes and baselines made for the icon height to the height of src. A
		// 192-pixel board with iconHeight 96 gives f=2, so the day number is drawn at twice
		// iconScale(38).
		if ((src.getHeight() != 0) && (screenConfig.iconHeight != 0))
			f = (float) src.getHeight() / screenConfig.iconHeight;
		Bitmap cacheBitmap = BitmapUtils.createBitmap(src.getWidth(),
				src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(cacheBitmap);
		localCanvas.drawBitmap(src, 0.0F, 0.0F, null);
		Date localDate = new Date();
		// "EEEE" gives the full weekday name in the default locale.
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("EEEE");
		String str1 = localSimpleDateFormat.format(localDate);
		Paint localPaint1 = new Paint();
		Typeface localTypeface1 = Typeface.MONOSPACE;
		localPaint1.setTypeface(localTypeface1);
		localPaint1.setAntiAlias(true);
		localPaint1.setTextSize(screenConfig.iconScale(9.0F) * f);
		localPaint1.setTextAlign(Paint.Align.CENTER);
		localPaint1.setColor(weekColor);
		// Integer.MIN_VALUE as an ARGB color is black at half alpha, so the weekday gets a faint
		// shadow offset upward.
		localPaint1.setShadowLayer(0.5F, 0.0F, -0.5F, Integer.MIN_VALUE);
		int j = src.getWidth() / 2;
		float k = screenConfig.iconScale(13.0F) * f;
		localCanvas.drawText(str1, j, k, localPaint1);
		Paint localPaint2 = new Paint();
		Typeface localTypeface2 = Typeface.MONOSPACE;
		localPaint2.setTypeface(localTypeface2);
		localPaint2.setAntiAlias(true);
		localPaint2.setTextAlign(Paint.Align.CENTER);
		float scaledHeight = f * screenConfig.iconScale(38.0F);
		localPaint2.setTextSize(scaledHeight);
		localPaint2.setColor(dayColor);
		// Date.getDate is the day of the month, 1 to 31.
		String str3 = Integer.toString(localDate.getDate());

		float f2 = f * screenConfig.iconScale(50.0F);
		localCanvas.drawText(str3, j, f2, localPaint2);
		return cacheBitmap;

	}

	/**
	 * Render the image into a slot.
	 * 
	 * @param renderState
	 *            the slot containing the bitmap state
	 */
	private synchronized Bitmap renderIntoSlot(RenderState renderState,
			AppItem item, Bitmap paramBitmap) {
		// The returned bitmap belongs to the pool and is overwritten by the next call, so callers
		// that keep it must copy it.
		Bitmap slot = renderState.pool.current();
		if (slot == null) {
			// Allocates a slot bitmap the first time the pool has none.
			renderState.pool.allocate();
			slot = renderState.pool.current();
		}
		Canvas localCanvas = new Canvas(slot);
		// Clearing with SRC makes the slot fully transparent, so no pixels from the previous icon
		// or label remain.
		localCanvas.drawColor(0, PorterDuff.Mode.SRC);

		item.drawIconAndLabel(renderState.layout, renderState.source,
				renderState.paint, localCanvas, screenConfig.hSpacing,
				screenConfig.vSpacing, null, renderState.scale, paramBitmap);
		return slot;

	}

	/**
	 * ComponentInfo.getIconResource gives the activity's icon, or the application's icon when the
	 * activity has none. The default drawable is used when the package resources cannot be found
	 * or that value is 0.
	 */
	private Drawable loadActivityIcon(ResolveInfo re, PackageManager pm) {
		Resources resources = null;
		try {
			resources = pm.getResourcesForApplication(re.activityInfo.applicationInfo);
		} catch (PackageManager.NameNotFoundException e1) {
			resources = null;
		}
		if (resources != null) {
			int id = re.activityInfo.getIconResource();
			if (id != 0) {
				return loadDrawable(resources, id);
			}
		}
		return getDefaultDrawable();
	}

	/**
	 * Falls back to the default drawable when the id is missing or yields null.
	 */
	private Drawable loadDrawable(Resources resources, int id) {
		Drawable drawable = null;
		try {
			drawable = resources.getDrawable(id);
		} catch (Resources.NotFoundException e) {
			drawable = null;
		}
		if (drawable == null) {
			drawable = getDefaultDrawable();
		}
		return drawable;
	}

	private Drawable getDefaultDrawable() {
		Resources resources = context.getApplicationContext().getResources();
		return loadDrawable(resources , 2131427407);
	}

	/**
	 * Alpha up to 100 counts as transparent, so faint antialiased edges are trimmed; isOpaquePixel
	 * below is the exact complement.
	 */
	private static boolean isTransparentPixel(int paramInt) {
		return Color.alpha(paramInt) <= 100;
	}

	void loadIcon(AppItem item) {

		PackageManager packageManager = context.getPackageManager();
		loadIconFromManager(item, packageManager);
	}

	private static boolean isOpaquePixel(int paramInt) {
		return Color.alpha(paramInt) > 100;
	}

	/**
	 * 
	 * 叠加蒙版层。
	 * 
	 * {@link #maskDrawable}
	 */
	private Bitmap applyMask(Bitmap source) {
			if (maskDrawable != null) {

				if (source == null || source.isRecycled()) {
					return null;
				}
				int width = source.getWidth();
				int height = source.getHeight();

				Bitmap target = BitmapUtils.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(target);
				maskDrawable.setBounds(0, 0, width, height);

				// 绘制蒙版
				maskDrawable.draw(canvas);
				Paint paint = new Paint();

				// Set the transfer mode
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN));

				// Draw the Bitmap
				canvas.drawBitmap(source, 0, 0, paint);

				source.recycle();
				return target;
			}
		return source;
	}

	/**
	 * Crops transparent margins, where transparent means alpha up to 100. Rows are scanned from
	 * the top and bottom, columns from the left and right, each up to half the size.
	 */
	private static Bitmap trimTransparentBorders(
			Bitmap paramBitmap) {
		if (paramBitmap == null)
			return null;
		int m = paramBitmap.getWidth();
		int k = paramBitmap.getHeight();
		int countTransTop = 0;
		int countTransBottom = 0;
		CommonUtils.now();

		// Count fully transparent rows from the top and from the bottom
		boolean scanTop = true;
		boolean scanBottom = true;
		boolean topLeft = true;
		boolean topRight = true;
		boolean bottomLeft = true;
		boolean bottomRight = true;

		for (int i1 = 0; i1 < k / 2; i1++) {
			int i2 = 0;
			int i3 = 0;
			for (int i4 = 0; i4 < m / 2; i4++) {
				// The corner flags are not reset between rows. Once one end of a row meets a pixel
				// with alpha above 100, later rows count at most half the width, so the scan of
				// that side ends at the next row.
				if (scanTop) {
					int i5 = paramBitmap.getPixel(i4, i1);
					int i6 = paramBitmap.getPixel(m - 1 - i4, i1);
					if ((isTransparentPixel(i5)) && (topLeft)) {
						i2++;
					} else {
						topLeft = false;
					}
					if ((isTransparentPixel(i6)) && (topRight)) {
						i2++;
					} else {
						topRight = false;
					}
				}
				if (scanBottom) {
					int i7 = paramBitmap.getPixel(i4, k - 1 - i1);
					int i8 = paramBitmap.getPixel(m - 1 - i4, k - 1 - i1);
					if ((isTransparentPixel(i7)) && (bottomLeft)) {
						i3++;
					} else {
						bottomLeft = false;
					}
					if ((isTransparentPixel(i8)) && (bottomRight)) {
						i3++;
					} else {
						bottomRight = false;
					}
				}
			}
			if (scanTop) {
				// A row counts as margin when more than 90% of its width is reached as transparent
				// from its two ends. For a 100-wide icon whose rows 0 to 9 are empty,
				// countTransTop becomes 10.
				if (i2 > m * 0.9) {
					countTransTop++;
				} else {
					scanTop = false;
				}
			}
			if (scanBottom) {
				if (i3 > m * 0.9) {
					countTransBottom++;
				} else {
					scanBottom = false;
				}
			}
			if ((!scanTop) && (!scanBottom)) {
				break;
			}
		}

		// Count fully transparent columns from the left and from the right
		boolean leftTop = true;
		boolean leftBottom = true;
		boolean rightTop = true;
		boolean rightBottom = true;
		boolean scanRight = true;
		boolean scanLeft = true;
		int countTransRight = 0;
		int countTransLeft = 0;

		for (int i9 = 0; i9 < m / 2; i9++) {
			int i10 = 0;
			int i11 = 0;
			for (int i12 = 0; i12 < k / 2; i12++) {
				if (scanLeft) {
					int i13 = paramBitmap.getPixel(i9, i12);
					int i14 = paramBitmap.getPixel(i9, k - 1 - i12);
					if ((isTransparentPixel(i13)) && (leftTop)) {
						i10++;
					} else {
						leftTop = false;
					}
					if ((isTransparentPixel(i14)) && (leftBottom)) {
						i10++;
					} else {
						leftBottom = false;
					}
				}
				if (scanRight) {
					int i15 = paramBitmap.getPixel(m - 1 - i9, i12);
					int i16 = paramBitmap.getPixel(m - 1 - i9, k - 1 - i12);
					if ((isTransparentPixel(i15)) && (rightTop)) {
						i11++;
					} else {
						rightTop = false;
					}
					if ((isTransparentPixel(i16)) && (rightBottom)) {
						i11++;
					} else {
						rightBottom = false;
					}
				}
			}
			if (scanLeft) {
				// The columns use the same 90% rule, measured against the height.
				if (i10 > k * 0.9) {
					countTransLeft++;
				} else {
					scanLeft = false;
				}
			}
			if (scanRight) {
				if (i11 > k * 0.9) {
					countTransRight++;
				} else {
					scanRight = false;
				}
			}
			if ((!scanLeft) && (!scanRight)) {
				break;
			}
		}

		String str1 = "countTransLeft:" + countTransLeft + "\\\n"
				+ ",countTransRight:" + countTransRight + "\\\n"
				+ ",countTransTop:" + countTransTop + "\\\n"
				+ ",countTransBottom:" + countTransBottom;

		Rect localRect = new Rect(countTransLeft, countTransTop, m
				- countTransRight, k - countTransBottom);
		int i18 = localRect.width();
		int i19 = localRect.height();
		// A fully transparent 100-high bitmap counts 50 rows from the top and 50 from the bottom,
		// so the height is 0 and the bitmap is returned uncropped.
		if ((i18 > 0) && (i19 > 0))
			paramBitmap = Bitmap.createBitmap(paramBitmap, localRect.left,
					localRect.top, i18, i19, null, true);

		return paramBitmap;
	}

	/**
	 * Decides whether an icon already fills its square, so that no gradient backdrop is needed.
	 * The bitmap must be at least 5 pixels in each direction, because the first five rows and
	 * columns are read.
	 */
	private boolean hasOpaqueEdges(Bitmap bitmap) {
		boolean secondLeft = false;
		boolean firstRight = true;
		int weight = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A width and height that differ by more than 5dp count as not square and return false at
		// once.
		if (Math.abs(weight - height) > screenConfig.dpToPx(5)) {
			return false;
		}

		boolean foundHoriz = false;
		for (int i = 0; i < 5; i++) {
			int countLeftOpaque = 0;
			int countRightOpaque = 0;
		
			for (int j = 0; j < weight / 2; j++) {
				if (isOpaquePixel(bitmap.getPixel(j, i))) {
					// Only the first unbroken opaque run, counting inward from each edge, is
					// counted; an opaque pixel after a gap undoes its own increment.
					if (++countLeftOpaque == 1) {
						firstRight = true;
					} else if ((countLeftOpaque == 1) || (firstRight)) {
						// 数量不变
					} else {
						countLeftOpaque--;
					}
				} else
					firstRight = false;
				if (isOpaquePixel(bitmap.getPixel(weight - 1 - j, i))) {
					if (++countRightOpaque == 1) {
						secondLeft = true;
					} else if ((countRightOpaque == 1) || (secondLeft)) {
						// 数量不变
					} else {
						countRightOpaque--;
					}
				} else {
					secondLeft = false;
				}
			}

			// Passes when the two runs of a row cover more than 70% of the width. If row 2 of a
			// 100-wide icon is opaque from x=10 to x=89, the runs are 40 and 40, and 80 > 70.
			if (countLeftOpaque + countRightOpaque > weight * 0.7D) {
				foundHoriz = true;
				break;
			}
		}

		if (foundHoriz) {
			boolean bottomRun = true;
			boolean topRun = true;
			for (int i = 0; i < 5; i++) {
				int countTop = 0;
				int countBottom = 0;
				for (int j = 0; j < height / 2; j++) {
					if (isOpaquePixel(bitmap.getPixel(i, j))) {
						if (++countTop == 1) {
							topRun = true;
						} else if ((countTop == 1) || (topRun)) {
							// 数量不变
						} else {
							countTop--;
						}
					} else {
						topRun = false;
					}
					if (isOpaquePixel(bitmap.getPixel(i, height - 1 - j))) {
						if (++countBottom == 1) {
							bottomRun = true;
						} else if ((countBottom == 1) || (bottomRun)) {
							// 数量不变
						} else {
							countBottom--;
						}
					} else {
						bottomRun = false;
					}
				}

				// In any of the first five columns, the top and bottom runs together must exceed
				// 60% of the height.
				if (countTop + countBottom > height * 0.6D) {
					return true;
				}
			}

			return false;
		}

		return foundHoriz;
	}

	/**
	 * Returns a backdrop color: the average RGB of 20 pixels, with its HSV value inverted. A
	 * near-white average with value 0.95 gives value 0.05, a dark backdrop.
	 */
	private static int sampleBackgroundColor(Bitmap bitmap) {
		// 原默认色
		int defaultColor = -3355444;
		if (bitmap == null) {
			return defaultColor;
		}
		int weight = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 宽高不足5,无法取色,返回默认色.
		if ((weight < 5) || (height < 5)) {
			return defaultColor;
		}
		// 累加取色
		int rgb[] = new int[3];
		for (int i = 0; i < 5; i++) {
			int pixel;
			// Each of the five rounds reads one random pixel on column 5, column width-5, row 5
			// and row height-5, so the result can differ between calls for the same icon.
			pixel = bitmap.getPixel(5, new Random().nextInt(height));
			rgb[0] += Color.red(pixel);
			rgb[1] += Color.green(pixel);
			rgb[2] += Color.blue(pixel);
			pixel = bitmap.getPixel(weight - 5, new Random().nextInt(height));
			rgb[0] += Color.red(pixel);
			rgb[1] += Color.green(pixel);
			rgb[2] += Color.blue(pixel);
			pixel = bitmap.getPixel(new Random().nextInt(weight), 5);
			rgb[0] += Color.red(pixel);
			rgb[1] += Color.green(pixel);
			rgb[2] += Color.blue(pixel);
			pixel = bitmap.getPixel(new Random().nextInt(weight), height - 5);
			rgb[0] += Color.red(pixel);
			rgb[1] += Color.green(pixel);
			rgb[2] += Color.blue(pixel);
		}
		// 取平均
		rgb[0] = (rgb[0] / 20);
		rgb[1] = (rgb[1] / 20);
		rgb[2] = (rgb[2] / 20);
		// 明度取反
		float arrayOfFloat[] = new float[3];
		Color.RGBToHSV(rgb[0], rgb[1], rgb[2], arrayOfFloat);
		arrayOfFloat[2] = (1.0F - arrayOfFloat[2]);

		return Color.HSVToColor(255, arrayOfFloat);
	}

	/**
	 * Normalises a raw icon: trims it, fits it into an iconWidth×iconHeight canvas, scales it by
	 * the theme, adds a backdrop or wallpaper, masks it, and lays the theme's clock drawable over
	 * it. A null input gives null.
	 */
	private Bitmap buildIcon(Bitmap icon) {
		if (icon == null) {
			return null;
		}

		Bitmap rawBitmap = trimTransparentBorders(icon);

		int targetWidth = this.screenConfig.iconWidth;
		int targetHeight = this.screenConfig.iconHeight;

		Bitmap scaledBitmap = (Bitmap) null;
		if (rawBitmap != null) {
			int rawWidth = rawBitmap.getWidth();
			int rawHeight = rawBitmap.getHeight();

			if ((rawWidth != targetWidth) || (rawHeight != targetHeight)) {
				// The longer side sets the ratio. A trimmed 200×150 icon with a 96×96 target
				// scales by 0.48 to 96×72 and is centred 12 pixels down.
				float scaleRatio = rawWidth > rawHeight ? (float) targetWidth
						/ rawWidth : (float) targetHeight / rawHeight;

				rawBitmap = scaleBitmap(rawBitmap, scaleRatio);
			}

			Bitmap resultBitmap = Bitmap.createBitmap(targetWidth,
					targetHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resultBitmap);
			canvas.drawBitmap(rawBitmap,
					(targetWidth - rawBitmap.getWidth()) / 2,
					(targetHeight - rawBitmap.getHeight()) / 2, null);
			// rawBitmap can be the caller's own bitmap when trimming and scaling left it in place,
			// so callers must not reuse their argument.
			rawBitmap.recycle();
			scaledBitmap = resultBitmap;
		}

		Bitmap processedBitmap = scaleBitmap(scaledBitmap, this.themeInfo.scale);

		Bitmap finalResult;
		if (this.hasThemeOverlay) {
			// On the wallpaper path the masked icon is centred on an icon-sized copy of the
			// wallpaper drawable. If masking gives null, the result stays null.
			finalResult = applyMask(processedBitmap);
			if (finalResult != null) {
				Drawable localObject2 = this.resourceManager
						.getRandomWallpaperDrawable(this.themeInfo);
				if (localObject2 != null) {
					int i6 = finalResult.getWidth();
					int i7 = finalResult.getHeight();
					int i8 = this.screenConfig.iconWidth;
					int i9 = this.screenConfig.iconHeight;
					Bitmap localBitmap2 = BitmapUtils.createBitmap(i8, i9,
							Bitmap.Config.ARGB_8888);
					Canvas localCanvas2 = new Canvas(localBitmap2);
					((Drawable) localObject2).setBounds(0, 0, i8, i9);
					((Drawable) localObject2).draw(localCanvas2);
					Paint localPaint2 = new Paint();
					localCanvas2.drawBitmap(finalResult, (i8 - i6) / 2,
							(i9 - i7) / 2, localPaint2);
					finalResult.recycle();
					finalResult = localBitmap2;
				}
			}
		} else {
			Bitmap localObject2;
			// Without a theme wallpaper, icons that do not fill their square get a backdrop in a
			// color sampled from their own edges.
			if (!hasOpaqueEdges(processedBitmap)) {
				int argbRgb = sampleBackgroundColor(processedBitmap);
				localObject2 = decorateWithGradient(argbRgb & 0xFFFFFF,
						processedBitmap);
			} else {
				localObject2 = processedBitmap;
			}
			finalResult = applyMask(localObject2);
		}

		// The theme's clock drawable is fetched again for each icon. When present, a null icon
		// makes the whole result null.
		Drawable overlayDrawable = this.resourceManager
				.getRandomClockDrawable(this.themeInfo);
		if (overlayDrawable != null) {
			if (finalResult == null) {
				return null;
			}
			int i6 = finalResult.getWidth();
			int i7 = finalResult.getHeight();
			int i8 = this.screenConfig.iconWidth;
			int i9 = this.screenConfig.iconHeight;
			Bitmap localBitmap2 = BitmapUtils.createBitmap(i8, i9,
					Bitmap.Config.ARGB_8888);
			Canvas localCanvas2 = new Canvas(localBitmap2);
			overlayDrawable.setBounds(0, 0, i8, i9);
			overlayDrawable.draw(localCanvas2);
			Paint localPaint2 = new Paint();
			// DST_OVER draws the icon behind what is already on the canvas, so the clock drawable
			// stays on top.
			localPaint2.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_OVER));
			localCanvas2.drawBitmap(finalResult, (i8 - i6) / 2,
					(i9 - i7) / 2, localPaint2);
			finalResult.recycle();
			finalResult = localBitmap2;
		}

		return finalResult;
	}

	/**
	 * 边框
	 */
	private Bitmap frameBitmap(Bitmap source) {
		// Redraws the bitmap inset by 2dp on every side, leaving a transparent border. A 96-pixel
		// icon with 2dp equal to 4 pixels is drawn into 4..92.
		Bitmap target;
		float dpi = screenConfig.dpToPx(2);
		int width = source.getWidth();
		int height = source.getHeight();
		Rect src = new Rect(0, 0, width, height);
		RectF dst = new RectF(dpi, dpi, dpi + width - 2 * dpi, dpi + height - 2
				* dpi);
		target = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawBitmap(source, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		return target;
	}

	/**
	 * Sets the item's icon and returns the shared slot with the icon and label drawn in it. The
	 * checks run in order: a custom icon from the database, the fixed badgeX cases 1 to 6, then
	 * the type checks of appTypeMatcher. After these come a drawable named after the package, a
	 * theme bitmap by that name, and finally the activity's own icon.
	 */
	public final Bitmap getIcon(ResolveInfo reInfo,
			AppItem item, ComponentName component,
			PackageManager pm) {
		String pName = null;
		String className = null;
		// Without a ResolveInfo, component must be non-null; loadIconFromManager guarantees this.
		if (reInfo == null) {
			pName = component.getPackageName();
			className = component.getClassName();
		} else {
			pName = reInfo.activityInfo.applicationInfo.packageName;
			className = reInfo.activityInfo.name;
		}
		String realPName = item.getPackageName2();
		String realClassName = item.getClassName2();
		int badgeX = item.badgeX;
		Bitmap iconBitmap = shortcutStore.getAppCustomIcon(realPName, realClassName);
		item.hidden = false;
		if (iconBitmap != null) {
			// an icon picked in app management comes before every other
		} else if (badgeX == 1) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427336, "phone");
		} else if (badgeX == 2) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427352, "messaging");
		} else if (badgeX == 3) {
			iconBitmap = getCalendarIcon(item);
		} else if (badgeX == 4) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427329, "browser");
		} else if (badgeX == 5) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427335, "contacts");
		} else if (badgeX == 6) {
			iconBitmap = loadResourceBitmap(2131427492);
		} else if (appTypeMatcher.isGallery(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427338, "gallery");
		} else if (appTypeMatcher.isWeather(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427355, "mjweather");
			item.hidden = false;
		} else if (appTypeMatcher.isClock(realPName, realClassName)) {
			iconBitmap = getClockIcon(item);
		} else if (appTypeMatcher.isStock(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427351, "stock");
			item.hidden = false;
		} else if (appTypeMatcher.isEmail(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427343, "email");
			item.hidden = false;
		} else if (appTypeMatcher.isMusicPlayer(realPName, realClassName)) {
			if (screenConfig.isTablet) {
				iconBitmap = loadKeyedBitmap(this.iconStyle,
						2131427344, "music");
			} else {
				iconBitmap = loadKeyedBitmap(this.iconStyle,
						2131427348, "player");
			}
		} else if (appTypeMatcher.isCamera(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427331, "camera");
		} else if (appTypeMatcher.isVideo(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427353, "videos");
		} else if (appTypeMatcher.isGmail(realPName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427364, "gmail");
		} else if (appTypeMatcher.isSettings(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427350, "settings");
		} else if (appTypeMatcher.isCalculator(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427330, "calculator");
			item.hidden = false;
		} else if (appTypeMatcher.isPlayStore(realPName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427356, "market");
		} else if (appTypeMatcher.isYoutube(realPName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427367, "youtube");
		} else if (appTypeMatcher.isFacebook(realPName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427359, "facebook");
		} else if (appTypeMatcher.isTwitter(realPName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427374, "twitter");
		} else if (appTypeMatcher.isWhatsapp(realPName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427376, "whatsapp");
		} else if (appTypeMatcher.isGoogleMaps(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427361,
					"com_google_android_apps_maps__com_google_android_maps_mapsactivity");
		} else if (appTypeMatcher.isNotes(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427346, "notes");
			item.hidden = false;
		} else if (appTypeMatcher
				.isLauncherSettings(realPName, realClassName)) {
			if (Application.launcherType == 1) {
				iconBitmap = loadKeyedBitmap(this.iconStyle,
						2131427727, "one_laucner_mysettings");
			} else {
				iconBitmap = loadKeyedBitmap(this.iconStyle,
						2131427562, "weldator_mysettings");
			}
			// Marks the launcher's own entries as hidden. Every other path leaves hidden false, as
			// set above.
			item.hidden = true;

		} else if (appTypeMatcher
				.isRecommendActivity(realPName, realClassName)) {
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427563, "weldator_recommend");
			item.hidden = true;
		} else if (appTypeMatcher.isThemeStore(realPName, realClassName)) {
			if (Application.launcherType == 1) {
				iconBitmap = loadKeyedBitmap(this.iconStyle,
						2131427728, "one_launcher_theme_store");
			} else {
				iconBitmap = loadKeyedBitmap(this.iconStyle,
						2131427565, "weldator_theme");
			}
			item.hidden = true;
		}
		if (iconBitmap == null) {
			Resources resources = context.getResources();
			// For package com.example.mail the name is app_com_example_mail. The lookup that
			// follows appends "__" and the lower-cased class name with dots replaced by
			// underscores.
			String iconName = "app_"
					+ pName.toLowerCase().replace('.', '_');

			int id = resources.getIdentifier(iconName, "drawable",
					context.getPackageName());

			if ((id == 0) && (className != null)) {
				String cn = className.toLowerCase().replace('.', '_');
				id = resources.getIdentifier(iconName + "__" + cn, "drawable",
						context.getPackageName());
			}

			// Icons from these named drawables and theme bitmaps are used as they are; only the
			// activity icon below goes through buildIcon.
			if(id!=0){
				iconBitmap = BitmapUtils.decodeResource(context, id);
			}else{
				iconBitmap = this.resourceManager.getThemeResources().getBitmap(iconName);
				if (iconBitmap == null) {
					if (className != null) {
						String cn = className.toLowerCase().replace('.', '_');
						iconBitmap = this.resourceManager.getThemeResources().getBitmap(iconName + "__" + cn);
					}
				}
			}

			if (iconBitmap == null) {
				Drawable drawable = null ;
				if (reInfo != null) {
					drawable = loadActivityIcon(reInfo , pm);
				} else {
					Resources resources2 = null;
					int dx = 0;
					try {
						// getActivityInfo throws when the class cannot be resolved, for example
						// the empty class name loadIconFromManager builds from a label, and the
						// default drawable is used then.
						resources2 = pm.getResourcesForApplication(pName);
						ActivityInfo actInfo = pm.getActivityInfo(component , 0);
						dx = actInfo.getIconResource();
						
					} catch (PackageManager.NameNotFoundException e) {
						resources2 = null;
					}
					
					if (resources2 != null && dx != 0) {
						drawable = loadDrawable(resources2 , dx);
					}else{
						drawable = getDefaultDrawable() ;
					}
				}
				
				Bitmap bm = BitmapUtils
						.drawableToBitmap(drawable);
				// When the converted bitmap is already recycled, iconBitmap stays null and
				// makeIcon substitutes the default icon.
				if (!bm.isRecycled()) {
					iconBitmap = buildIcon(bm);
					// Detaches the drawable so it holds no reference to a view callback.
					drawable.setCallback(null);
				}
			}
		}
		// makeIcon replaces a null icon with the default, so renderIntoSlot always gets a bitmap.
		item.iconBitmap = makeIcon(iconBitmap);
		return renderIntoSlot(this.bitmapSlot, item, item.iconBitmap);
	}

	/**
	 * Like the first half of buildIcon: it trims the bitmap, scales it so its longer side fits the
	 * icon size, and adds a sampled gradient backdrop when the edges are not opaque. It applies no
	 * theme scale or mask. The result can be the trimmed or scaled input itself.
	 */
	public final Bitmap prepareIcon(Bitmap paramBitmap) {
		Bitmap resultBitmap = null;
		if (paramBitmap == null)
			return resultBitmap;
		Bitmap bitmap = trimTransparentBorders(paramBitmap);
		int m = bitmap.getWidth();
		int k = bitmap.getHeight();
		if ((m != screenConfig.iconWidth)|| (k != screenConfig.iconHeight)) {
			float f3;
			if (m > k)
				f3 = (float) screenConfig.iconWidth / m;
			else
				f3 = (float) screenConfig.iconHeight / k;
			Matrix localMatrix2 = new Matrix();
			localMatrix2.postScale(f3, f3);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, m, k, localMatrix2, true);
		}
		if (!hasOpaqueEdges(bitmap)) {
			int i = sampleBackgroundColor(bitmap);
			bitmap = decorateWithGradient(i & 0xFFFFFF, bitmap);
		}
		return bitmap;
	}

	/**
	 * 圆角图标, 亮度调低
	 */
	public final Bitmap createFilteredIcon(Bitmap paramBitmap,
			IconDrawables paramIconDrawables) {
		Bitmap localBitmap = BitmapUtils.createBitmap(
				this.screenConfig.slotHeight, this.screenConfig.slotWidth,
				Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localBitmap);
		Paint mctCorner = new Paint();
		mctCorner.setColor(-1);
		mctCorner.setAntiAlias(true);
		float f3 = (int) screenConfig.dpToPx(4);
		RectF mctBackGround = new RectF(0.0F, 0.0F, localBitmap.getWidth(),
				localBitmap.getHeight());
		// The white rounded rectangle with 4dp corners acts as the shape the icon is clipped to
		// through SRC_IN.
		localCanvas.drawRoundRect(mctBackGround, f3, f3, mctCorner);

		Paint mctIcon = new Paint();
		mctIcon.setFilterBitmap(true);
		mctIcon.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source rectangle trims a few scaled pixels from each edge of the icon before it is
		// stretched over the whole rounded shape.
		localCanvas.drawBitmap(paramBitmap, new Rect(
				(int) this.screenConfig.scaleDensity(1.67F),
				screenConfig.dpToPx(1), paramBitmap.getWidth()
						- (int) this.screenConfig.scaleDensity(2.33F),
				paramBitmap.getHeight()
						- (int) this.screenConfig.scaleDensity(1.0F)),
				mctBackGround, mctIcon);

		paramBitmap = localBitmap;
		localBitmap = BitmapUtils.createBitmap(paramBitmap.getWidth(),
				paramBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		localCanvas.setBitmap(localBitmap);

		Paint localPaint2 = new Paint();
		ColorMatrixColorFilter localColorMatrixColorFilter;
		// The darkening filter is kept in the IconDrawables as a SoftReference and rebuilt
		// whenever it is absent or has been cleared.
		if (paramIconDrawables.cachedBitmap == null) {
			localColorMatrixColorFilter = null;
		} else {
			localColorMatrixColorFilter = (ColorMatrixColorFilter) paramIconDrawables.cachedBitmap
					.get();
		}
		if (localColorMatrixColorFilter == null) {
			// Multiplies red, green and blue by 0.75 and leaves alpha unchanged, so a channel at
			// 200 becomes 150.
			float[] arrayOfFloat = { 0.75F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
					0.75F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.75F, 0.0F, 0.0F,
					0.0F, 0.0F, 0.0F, 1.0F, 0.0F };
			localColorMatrixColorFilter = new ColorMatrixColorFilter(
					arrayOfFloat);
			paramIconDrawables.cachedBitmap = new SoftReference(
					localColorMatrixColorFilter);
		}

		localPaint2.setColorFilter(localColorMatrixColorFilter);
		localCanvas.drawBitmap(paramBitmap, 0.0F, 0.0F, localPaint2);
		localPaint2.setColorFilter(null);
		localPaint2.setFilterBitmap(true);

		Rect localRect1 = new Rect(0, 0, paramBitmap.getWidth(),
				paramBitmap.getHeight());
		Rect localRect2 = new Rect(1, 1, paramBitmap.getWidth() - 1,
				paramBitmap.getHeight() - 1);
		// The undimmed image is drawn 1 pixel in from each edge over the darkened copy, so only a
		// 1-pixel darkened rim remains visible.
		localCanvas.drawBitmap(paramBitmap, localRect1, localRect2, localPaint2);
		// Recycles the intermediate rounded bitmap, not the caller's argument.
		paramBitmap.recycle();

		return localBitmap;
	}

	/**
	 * 标签的位图
	 */
	public final Bitmap createLabelBitmap(String paramString) {
		int i = this.screenConfig.slotHeight;
		int j = this.screenConfig.slotWidth;
		Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localBitmap);
		localCanvas.drawColor(-86780204);
		PorterDuffXfermode localPorterDuffXfermode = new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT);
		this.textPaint.setXfermode(localPorterDuffXfermode);
		int k = (int) (this.fontMetrics.bottom - this.fontMetrics.top);
		float m = (i - this.textPaint.measureText(paramString, 0,
				paramString.length())) / 2.0F;
		// Centres the text box vertically. With j=40 and a text height k of 20, n=30, and the
		// baseline at n minus bottom puts the box at rows 10 to 30.
		int n = j - (j - k) / 2;
		localCanvas.drawText(paramString, m, n - this.fontMetrics.bottom,
				this.textPaint);
		return localBitmap;
	}

	/**
	 * theme model
	 */
	public final void loadTheme() {
		this.iconStyle = this.resourceManager.getThemeMode();
		this.backgroundDrawable = this.resourceManager.getIconBackDrawable();
		this.themeInfo = new IconThemeData(
				this.resourceManager.getCurrentPackage());
		IconThemeParser.parse(
				this.resourceManager.openThemeXml("appfilter.xml"),
				this.themeInfo);
		this.maskDrawable = this.resourceManager
				.getRandomIconDrawable(this.themeInfo);

		this.hasThemeOverlay = (this.resourceManager
				.getRandomWallpaperDrawable(this.themeInfo) != null);
	}

	/**
	 * Locks are taken in the order item, then the folder's items vector, then each child, the same
	 * order recycleIcon uses. Only icons that are missing are loaded, except for shortcuts, which
	 * are always read again.
	 */
	public final void ensureIconLoaded(AppItem item) {
		boolean isDone = false;
		synchronized (item) {
			if (item instanceof ItemGroup) {
				ItemGroup folder = (ItemGroup) item ;
				Vector<AppItem> chidlrens = folder.items;
				synchronized (chidlrens) {
					// A folder without its own bitmap is rebuilt even when every child already has
					// an icon.
					if (folder.iconBitmap == null) {
						isDone = true;
					}
					for (AppItem childItem : chidlrens) {
						if (childItem == null)
							continue;

						if (childItem instanceof ShortcutItem) {
							// Shortcut children are resolved through the shortcut branch below and
							// always cause the folder bitmap to be rebuilt.
							ensureIconLoaded(childItem);
							isDone = true;
						}

						if (childItem.iconBitmap != null){
							continue;
						}

						synchronized (childItem) {
							loadIcon(childItem);
							isDone = true;
						}
					}
					if (isDone) {
						folder.buildBitmap(screenConfig);
					}
				}
			} else {
				if (item instanceof ShortcutItem) {

					ShortcutItem sc = (ShortcutItem) item;

					// In clean-memory mode the themed or default bitmap is written to the database
					// first, so the read just below returns it.
					if (ShortcutItem.isCleanMemoryMode(sc)) {
						Bitmap bitmap = null;
						bitmap = this.resourceManager.getThemeResources().getBitmapOrDefault("weldator_memoryclean", 2131427561);

						UpdateIconCode(sc.itemId, bitmap);
					}

					Bitmap localBitmap1 = this.shortcutStore.getShortcutIcon(sc.itemId);
					// A missing or recycled stored icon leaves iconBitmap as it was.
					if ((localBitmap1 != null) && (!localBitmap1.isRecycled())) {
						item.iconBitmap = makeIcon(localBitmap1);
					}
					
				} else if (item.iconBitmap == null){
					loadIcon(item);

				}

			}
		}
	}

	public final void loadIconFromManager(AppItem item,PackageManager packageManager) {

		// currentPackage is set even when the item already has an icon and nothing is loaded.
		currentPackage = item.getLabel();
		if (item.iconBitmap == null) {

			ComponentName component = item.intent.getComponent();
			if (component == null) {
				// With no component in the intent, the label serves as the package name and the
				// class name is empty.
				component = new ComponentName(item.getLabel(), "");
			}

			// getIcon returns the shared render slot (icon and label): the item keeps a copy.
			Bitmap cell = getIcon(null, item, component, packageManager);
			// This replaces the icon getIcon stored with a mutable copy of the whole slot, icon
			// and label together, because the slot is reused by the next call.
			item.iconBitmap = cell == null ? null : cell.copy(Bitmap.Config.ARGB_8888, true);

		}

	}

	public final void setBitmapSlot(RenderState renderState) {
		this.bitmapSlot = renderState;
	}

	/**
	 * Draws the source unscaled at x=1 on a 120×120 canvas, cropping anything beyond, then scales
	 * the result to the icon size when that differs from 120.
	 */
	public final Bitmap createSizedIcon(Bitmap source) {
		int width = 120 ;
		int height = 120 ;
		Bitmap target = BitmapUtils.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawBitmap(source, 1.0F, 0F, null);
		if ((target.getWidth() != this.screenConfig.iconWidth)
				|| (target.getHeight() != this.screenConfig.iconHeight)) {
			target = BitmapUtils.scaleBitmap(target,
					this.screenConfig.iconWidth, this.screenConfig.iconHeight);
		}
		return target;
	}

	/**
	 * 取日历图标. 把日历图标加上本日日期和星期
	 */
	private Bitmap getCalendarIcon(AppItem item) {
		Bitmap iconBitmap = null;
		if (item == null) {
			return null;
		}
		// Without a dynamic calendar, themes listed in themePackages get the bundled board with
		// resource colors. Other themes get the "calendar" bitmap with no date drawn on it.
		if (!this.resourceManager.supportsDynamicCalendar()) {
			String tpkg = this.resourceManager.getCurrentPackage();
			int found = 0;
			String[] arrayOfString;
			int len = (arrayOfString = this.themePackages).length;
			label70: for (int j = 0; j < len; j++) {
				String pkg = arrayOfString[j];
				if (pkg.equals(tpkg)) {

					iconBitmap = BitmapUtils.decodeResource(this.context,
							2131427402);
					iconBitmap = renderCalendarIcon(iconBitmap,
							this.context.getResources().getColor(2131165224),
							this.context.getResources().getColor(2131165225));
					found = 1;
					break label70;
				}
			}
			if (found == 0)
				iconBitmap = loadKeyedBitmap(this.iconStyle,
						2131427401, "calendar");
		} else {

			// A dynamic calendar draws the date on the theme's board in the theme's week and day
			// colors.
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427402, "calendar_board");

			iconBitmap = renderCalendarIcon(iconBitmap,
					this.resourceManager.getWeekColor(),
					this.resourceManager.getDayColor());

		}
		return iconBitmap;
	}

	/**
	 * 取时钟图标; 主题支持时为动态时钟
	 */
	private Bitmap getClockIcon(AppItem item) {

		Bitmap iconBitmap = null;
		if (item == null) {
			return null;
		}
		// The item's showClock flag is set in both cases, so a change of theme can switch it off
		// again.
		if (this.resourceManager.supportsDynamicClock()) {
			item.showClock = true;
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427333, "clock_dial_plate");

			item.setSecondHandColor(this.resourceManager.getSecondHandColor());
			item.setHandColor(this.resourceManager.getHourMinuteHandColor());

		} else {
			item.showClock = false;
			iconBitmap = loadKeyedBitmap(this.iconStyle,
					2131427332, "clock");
		}
		return iconBitmap;
	}

	/**
	 * Returns early when the item's own bitmap is missing or recycled, so the children of a folder
	 * without a bitmap are left alone. The folder's own bitmap and shortcut icons are kept. Other
	 * items are recycled and set to null, so ensureIconLoaded reloads them later.
	 */
	public final void recycleIcon(AppItem item) {
		if (item == null)
			return;
		if ((item.iconBitmap == null) || (item.iconBitmap.isRecycled())){
			return;
		}
		synchronized (item) {
			if (item instanceof ItemGroup) {
				Vector<AppItem> mctChildren = ((ItemGroup) item).items;
				synchronized (mctChildren) {
					for (AppItem child : mctChildren) {
						recycleIcon(child);
					}
				}
			} else if (!(item instanceof ShortcutItem)) {
				item.iconBitmap.recycle();
				item.iconBitmap = null;
			}
		}
	}

	public final Bitmap makeIcon(Bitmap paramBitmap) {
		if ((paramBitmap == null) || (paramBitmap.isRecycled())) {
			// The default drawable is cast to BitmapDrawable, and its bitmap is copied so that
			// applyMask can recycle the copy without touching the shared resource.
			paramBitmap = ((BitmapDrawable) getDefaultDrawable()).getBitmap()
					.copy(Bitmap.Config.ARGB_8888, false);
		}
		paramBitmap = applyMask(paramBitmap);
		// A mask is applied here even when buildIcon already masked the icon.
		return frameIcon(paramBitmap);
	}

	/**
	 * Stretches the bitmap to exactly iconWidth×iconHeight, so its aspect can change, then adds
	 * the 2dp frame. frameIconCopy below takes the same steps.
	 */
	public final Bitmap frameIcon(Bitmap bitmap) {
		int wdith = bitmap.getWidth();
		int height = bitmap.getHeight();

		if ((wdith != screenConfig.iconWidth)
				|| (height != screenConfig.iconHeight)) {
			bitmap = BitmapUtils.scaleBitmap(bitmap,
					screenConfig.iconWidth, screenConfig.iconHeight);
		}
		return frameBitmap(bitmap);
	}

	/**
	 * 缩放到图标尺寸并加边框
	 */
	public final Bitmap frameIconCopy(Bitmap bitmap) {
		int wdith = bitmap.getWidth();
		int height = bitmap.getHeight();
		if ((wdith != screenConfig.iconWidth)
				|| (height != screenConfig.iconHeight)) {
			bitmap = BitmapUtils.scaleBitmap(bitmap,
					screenConfig.iconWidth, screenConfig.iconHeight);
		}
		return frameBitmap(bitmap);
	}

	/**
	 * 合并样式图，文字底纹与文字
	 */
	public final Bitmap compositeOnBackground(Bitmap textBitmap) {
		Bitmap resultBitmap = null;
		int i = this.screenConfig.slotHeight;
		int j = this.screenConfig.slotWidth;
		if (textBitmap == null) {
			resultBitmap = BitmapFactory.decodeResource(
					this.context.getResources(), 2131427491);
		} else {
			resultBitmap = textBitmap;
		}
		if ((resultBitmap.getWidth() != i)
				|| (resultBitmap.getHeight() != j)) {
			resultBitmap = BitmapUtils.scaleBitmap(resultBitmap,
					i, j);
			
		}
		

		textBitmap = Bitmap.createBitmap(i,j, Bitmap.Config.ARGB_8888);
		Canvas textCanvas = new Canvas(textBitmap);
		this.labelBackground.setBounds(0, 0, i, j);
		this.labelBackground.draw(textCanvas);
		this.textPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		textCanvas.drawBitmap(resultBitmap, 0.0F, 0.0F, this.textPaint);
		// When no scaling was needed, resultBitmap is the caller's textBitmap, so the argument is
		// recycled.
		resultBitmap.recycle();
		return textBitmap;
	}

	/**
	 * 更新快捷方式图标,用于清理内存图标
	 */
	private void UpdateIconCode(Long itemId, Bitmap bitmap) {
		ContentValues localContentValues = new ContentValues();
		ByteArrayOutputStream localIntegerRef = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100,
				(ByteArrayOutputStream) localIntegerRef);
		byte[] arrayOfByte = ((ByteArrayOutputStream) localIntegerRef)
				.toByteArray();
		// Closing a ByteArrayOutputStream does nothing, so any exception here is ignored.
		try {
			((ByteArrayOutputStream) localIntegerRef).close();
		} catch (Exception localException) {
		}

		localContentValues.put("icon", arrayOfByte);
		String str2 = "id = ?";
		String[] arrayOfString = new String[1];
		String str3 = Long.toString(itemId);
		arrayOfString[0] = str3;
		shortcutStore.database.update("shortcuts",
				localContentValues, str2, arrayOfString);
	}
}
