/*
 * Computes the launcher's pixel geometry. The constructor classifies the display by diagonal size
 * and fixes icon, label and spacing sizes. layoutGrid later derives column and row spacing,
 * offsets and page sizes from the container view's measured size and IconDrawables' icon
 * background. Call layoutGrid after the container is laid out and before cellPosition, cellRect or
 * the size getters, which read the fields it sets. columns, rows, dockColumns and maxCells are
 * static, so every instance sees layoutGrid's latest choice.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

// 屏幕布局配置
public final class ScreenConfig {
	
	
	public int pageMarginTop;
	public int pageSpacing;
	public int pageMarginBottom;
	public int labelOffset;
	
	private DisplayMetrics metrics = null;
	public int maxPad;
	public static float aspectLimit = 1.5F;
	public int leftOffset;
	public int rightOffset;
	public int dockOffset;
	
	public int startOffset;
	public int remainderY;
	public static int maxCells = 20;
	public static int itemLimit = 9;
	
	// 每页列数、行数、Dock列数
	public static int columns = 4;
	public static int rows = 5;
	public static int dockColumns = 4;
	public int bottomLimit;
	// 各尺寸值
	public int hSpacing;
	public int vSpacing;
	public int topPad;
	public int rightPad;
	public int bottomPad;
	public int iconWidth;
	public int iconHeight;
	public int labelHeight;
	public int cellHeight;
	public int rowSpacing;
	public int slotWidth;
	public int slotHeight;
	public int labelGap;
	public int dockGap;
	public int firstRowTop;
	// 滚动内容相关
	public int innerPad;
	public int offsetX;
	public int pageStep;
	public int pageGap;
	public int innerWidth;
	public float pageScale;
	public int dockPadding;
	
	public int pageWidth;
	public int containerHeight;
	public int containerWidth;

	public int leftMargin;
	public int leftSpacing;
	public boolean spaced;
	public int contentLeft;
	public int contentRightGap;
	public int contentLeftGap;
	public int rightMargin;
	private float density = 1.0F;
	public boolean isLarge = false;
	public boolean isPortrait = true;
	public boolean isTablet = false;
	public boolean isMedium = false;
	public boolean lowRes;
	public int dockLabelStyle;

	/**
	 * Scales a size given for a 60-pixel icon to the current iconHeight, so 13 with iconHeight 120
	 * gives 26.0.
	 */
	public final float iconScale(float scale){
		return scale * (float)iconHeight / 60F;
	}
	
	public final float scaleDensity(float base){
		return base * density;
	}
	
	public final int dpToPx(int defaultSize)
	{
		// Adds 0.5 before truncating, and truncation goes toward zero. At density 1.5, 13 gives 20
		// and -6 gives -8.
		return (int)((0.5F + (float)defaultSize * density));
	}
	
	public final int scaleWidth(int defaultSize)
	{
		// Integer form of iconScale that multiplies before dividing, so iconWidth 195 and 93 give
		// 18135 / 60 = 302.
		return iconWidth * defaultSize / 60;
	}
	
	public final int scaleHeight(int defaultSize)
	{
		return iconHeight * defaultSize / 60;
	}
	/*========= 无参构造 =========*/
	public ScreenConfig(){		
		
	}
	/*========= 有参构造 =========*/
	public ScreenConfig(Activity activity, boolean hasIcon, boolean hasPad) 
	{
		// hasIcon enables size-based icon scaling and hasPad allows the tablet layout. With the
		// no-argument constructor, metrics stays null and density stays 1.
		isLarge = false;
		isTablet = false;
		isMedium = false;
		isPortrait = true;

		metrics = activity.getResources().getDisplayMetrics();
		density = metrics.density;
		int screenDensity = metrics.densityDpi;

		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if(display.getWidth() > display.getHeight()){			
			isPortrait = false;
		}else{
			isPortrait = true;
		}
		
		// The diagonal in inches is the pixel diagonal over densityDpi. A 1080x1920 screen at 480
		// dpi gives 2202.9 / 480 = 4.59, which is medium but not large, so it is never a tablet.
		float screenInches = (float) Math.sqrt(metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels) / (float) screenDensity;
		// 5.67
		if (screenInches >= 5.67F) {
			isLarge = true;
		} else {
			isLarge = false;
		}
		// 是否平板
		if (isLarge && hasPad) {
			isTablet = true;
		} else {
			isTablet = false;
		}
		// 3.8
		if (screenInches >= 3.8F) {
			isMedium = true;
		} else {
			isMedium = false;
		}
		// 图标尺寸
		if (hasIcon) {
			// Tablet icons scale with diagonal and dpi, and grow a further 1.2x when either side
			// ratio exceeds aspectLimit. Medium screens use a smaller factor: 4.59 inches at 480
			// dpi gives 4.59 / 3.496 * 148.8 = 195 pixels. Other screens use 60dp.
			if (isTablet) {
				// 平板
				iconWidth = iconHeight = (int) (screenInches / 9.697F * (screenDensity * 0.545F));
				if (((float) display.getHeight() / display.getWidth()) > aspectLimit || ((float) display.getWidth() / display.getHeight()) > aspectLimit) {
					// 长宽比大于1.5时放大1.2倍
					iconWidth = (int) (iconWidth * 1.2);
					iconHeight = (int) (iconHeight * 1.2);
				}
			} else if (isMedium) {
				// 4寸
				iconWidth = iconHeight = (int) (screenInches / 3.496F * (screenDensity * 0.31F));
			} else {
				iconWidth = dpToPx(60);
				iconHeight = dpToPx(60);
			}
		} else {
			iconWidth = dpToPx(60);
			iconHeight = dpToPx(60);
		}

		
		if (isTablet) {
			slotHeight = slotWidth = dpToPx(55);
			labelGap = dpToPx(25);
			dockGap = dpToPx(20);
			firstRowTop = iconHeight + Math.min(dpToPx(16), scaleHeight(16));			
			labelHeight = iconHeight + Math.min(dpToPx(19), scaleHeight(19));			
			cellHeight = labelHeight + Math.max(dpToPx(6), scaleHeight(6));
		} else {
			// Phone example with density 3 and iconHeight 195: labelHeight is 195 + min(48, 52) =
			// 243 and cellHeight is 243 + max(12, 13) = 256.
			slotHeight = slotWidth = dpToPx(35);
			labelGap = dpToPx(15);
			dockGap = dpToPx(20);
			firstRowTop = iconHeight + Math.min(dpToPx(13), scaleHeight(13));
			labelHeight = iconHeight + Math.min(dpToPx(16), scaleHeight(16));			
			cellHeight = labelHeight + Math.max(dpToPx(4), scaleHeight(4));			
		}
		
		int base = dpToPx(8);
		int oneDp = dpToPx(1);
		// dp(8) and dp(1) are rounded separately, giving 24 - 3 = 21 at density 3.
		hSpacing = base - oneDp;
		vSpacing = base - oneDp;
		topPad = dpToPx(10);
		rightPad = topPad;
		maxPad = Math.max(vSpacing, topPad);		
		bottomPad = dpToPx(10);
		// 边距
		dockPadding = (int) activity.getResources().getDimension(R.dimen.dock_padding);
		
		// Tablet page width is set here from the display. layoutGrid's fallback runs only while
		// pageWidth is 0, so it does not replace this value.
		if (isTablet) {
			float f = 0.67F;
			if (((float) display.getHeight() / display.getWidth()) > aspectLimit || ((float) display.getWidth() / display.getHeight()) > aspectLimit) {
				// 长宽比大于1.5
				f = 0.78F;
			}
			if (isPortrait) {				
				this.pageWidth = (int) (f * display.getWidth() * 0.9d - dockPadding * 2);
			} else {
				this.pageWidth = (int) (f * display.getHeight() - dockPadding * 2);
			}			
			pageMarginTop = dpToPx(40);			
			pageSpacing = (pageWidth - (3 * labelHeight)) / 3;
		} else {
			pageMarginTop = dpToPx(30);
		}

		pageMarginBottom = dpToPx(30);		
		dockHeight = dpToPx(20);
		// Publishes the icon size and screen pixel width into static fields on Home.
		Home.lastOrientation = iconWidth;
		Home.lastFolderIndex = iconHeight;
		Home.recentUnreadCount = metrics.widthPixels;
	}

	/**
	 * Java runs this initializer before the constructor body, so the dp(20) assigned there is kept
	 * even though this declaration comes later.
	 */
	public int dockHeight = 0;
	
	public final int getHSpacing(){
		return hSpacing;
	}
	
	public final int getVSpacing(){
		return vSpacing;
	}
	
	public final int getContainerWidth(){
		return containerWidth;
	}

	/**
	 * Rectangle around an icon whose top-left is (left, top). It is widened by leftMargin on the
	 * left and leftMargin + rightPad on the right, raised by topPad, and extends labelHeight below
	 * top.
	 */
	public final Rect cellRect(int left, int top)
	{
		Rect rect = new Rect();
		rect.left = left - leftMargin;
		rect.right = left + iconWidth + leftMargin + rightPad;
		rect.top = top - topPad;
		rect.bottom = top + labelHeight;
		return rect;
	}
	
	public final int getIconHeight(){
		return iconHeight;
	}
	
	public final int getIconWidth(){
		return iconWidth;
	}

	/**
	 * Grid slot for an index, filled row by row using the static columns. With columns 4,
	 * cellSpacing 60, iconWidth 195 and startOffset 0, index 6 is row 1, column 2, so x = 60 + 2 *
	 * 255 = 570.
	 */
	public final Point cellPosition(int index)
	{
		int j = index / columns;
		int k = index % columns;
		Point point = new Point();
		point.x = startOffset + cellSpacing + k * (cellSpacing + iconWidth);
		point.y = remainderY + rowSpacing + j * (rowSpacing + labelHeight);
		return point;
	}
	
	public final int getStartOffset(){
		return startOffset;
	}
	
	public final int getRemainderY(){
		return remainderY;
	}
	
	public final int getCellSpacing(){
		return cellSpacing;
	}

	public final void layoutGrid(ViewGroup viewgroup, IconDrawables icondrawables)
	{
		containerWidth = viewgroup.getWidth();
		containerHeight = viewgroup.getHeight();
		// For this one Build.MODEL, the measured height is replaced by a fixed 1134 pixels.
		if ("M040".equals(Build.MODEL)) {
			containerHeight = 1134;
		}

		// These statics are reset on every call, so an earlier 4-row reduction does not carry
		// over.
		if (isTablet) {
			if(isPortrait){
				columns = 4;
				rows = 5;
			}else{
				columns = 5;
				rows = 4;
			}			
			dockColumns = 6;
		} else {			
			dockColumns = 4;
			rows = 5;
			columns = 4;		
		}
		// 屏幕高宽比不超过1.6时只显示4行
		if (metrics != null) {
			// Uses the full display ratio. metrics is null after the no-argument constructor, so
			// this check is then skipped.
			float scale = (float) metrics.heightPixels / metrics.widthPixels;		
			if (scale <= 1.6F && !isTablet) {
				rows = 4;
				maxCells = 16;
			}
		}
				
		if (rows == 5) {			
			int rheight = containerHeight;
			int rwidth = containerWidth;
			// Second 4-row test, on the container's own ratio: on phones, 1080x1500 gives 1.39 and
			// drops to 4 rows.
			float itemScale = (float) rheight / rwidth;			
			if (itemScale < 1.5F && !isTablet) {
				rows = 4;
				maxCells = 16;
			}
		}

		// 水平方向均匀分布
		int k = containerWidth - iconWidth * columns;
		if (isTablet) {			
			// 左右间距多出一个负一半间距
			int spacing = dpToPx(10);
			int s = spacing * columns;
			cellSpacing = (k + s) / (columns + 1);						
			startOffset = -(s / 2);										
		} else {
			cellSpacing = k / (columns + 1);
			startOffset = k % (columns + 1) / 2;
		}

		// With iconWidth 195 and cellSpacing 60, leftMargin is min(48, 30) = 30.
		leftMargin = Math.min(iconWidth / columns, cellSpacing / 2);
		// 不小于 hSpacing
		leftSpacing = Math.max(leftMargin, hSpacing);
		rightMargin = Math.max(leftMargin, rightPad);

		if (cellSpacing > iconWidth) {
			spaced = true;
		} else {
			spaced = false;
		}
		// Overrides the 16 set above, so maxCells always equals rows * columns.
		maxCells = rows * columns;
		int labelSize = dpToPx(8);
		// Vertical space left after all label rows, one cellHeight and an 8dp strip is split into
		// rows + 2 gaps, and the remainder becomes a top offset. For example, 1920 - 256 - 24 - 5
		// * 243 = 425 gives rowSpacing 60 and remainderY 5.
		k = containerHeight - cellHeight - labelSize - labelHeight * rows;
		rowSpacing = k / (rows + 2);		
		if (!isTablet) {
			// Phones reuse rowSpacing as pageSpacing, while tablets keep the value computed from
			// pageWidth.
			pageSpacing = rowSpacing;
		}		
		remainderY = k % (rows + 2);		
		labelOffset = scaleHeight(12);
		// For example, 1920 - 256 - 60 - 24 = 1580.
		bottomLimit = containerHeight - cellHeight - rowSpacing - labelSize;

		// 图标背景比图标宽出的部分，左右分摊
		int width = Math.max(0, icondrawables.getIconBitmap().getWidth() - iconWidth);		
		leftOffset = width / 2;
		rightOffset = width - leftOffset;
		// 文字Y方向偏移
		dockOffset = Math.max(iconHeight - dpToPx(16) + icondrawables.getIconBitmap().getHeight() / 2 - labelHeight, 0);
		contentLeft = Math.max(leftOffset, leftMargin);
		contentRightGap = Math.max(Math.max(rightOffset, leftMargin), rightPad);
		contentLeftGap = Math.max(contentLeft, hSpacing);		
		// 滚动内容布局		
		if (pageWidth == 0) {
			if (!isTablet) {
				// 手机			
				pageWidth = containerWidth - dockPadding * 2;				
			} else {
				// 平板
				float pageRatio = 0.67F;
				if (((float) containerHeight / containerWidth) > aspectLimit || ((float) containerWidth / containerHeight) > aspectLimit) {
					// 长宽比大于1.5
					pageRatio = 0.78F;
				}
				if (isPortrait) {
					this.pageWidth = (int) (pageRatio * containerWidth * 0.9d - dockPadding * 2);
				} else {					
					this.pageWidth = (int) (pageRatio * containerHeight - dockPadding * 2);					
				}
				pageSpacing = (pageWidth - (3 * labelHeight)) / 3;
			}
		}	
		
		
		// pageScale is pageWidth over iconWidth. pageStep divides iconWidth by pageScale and
		// multiplies by 1.1, or 1.3 on tablets, rounding to the nearest integer.
		pageScale = (float) pageWidth / iconWidth;		
		if (!isTablet) {
			pageStep = (int) (iconWidth / pageScale * 1.1d + 0.5d);			
		} else {
			pageStep = (int) (iconWidth / pageScale * 1.3d + 0.5d);			
		}
		
		// iconWidth * 4 / 60 is integer division done before the 0.8 factor, so 195 gives 13 and
		// then 10.
		innerPad = (int) (iconWidth * 4 / 60 * 0.8d);		
		innerWidth = pageStep * 3 + innerPad * 2;		
		// innerWidth spans three steps plus padding on both sides. offsetX centers it within
		// iconHeight and goes negative when innerWidth is larger.
		offsetX = (iconHeight - innerWidth) / 2;
		if (!isTablet) {
			pageGap = ((pageWidth - 3 * labelHeight - 2 * rowSpacing) / 2) - rowSpacing;
		} else {
			pageGap = ((pageWidth - 3 * labelHeight - 2 * pageSpacing) / 2) - pageSpacing;
		}
		
	}

	public final int getLabelHeight(){
		return labelHeight;
	}	
	
	public final int getLeftMargin(){
		return leftMargin;
	}
	
	public final int getCellRightEdge(){
		return leftMargin + iconWidth + rightMargin;
	}

	public final int getCellRightEdgeAlt(){
		return leftSpacing + iconWidth + rightMargin;
	}
	
	public int cellSpacing;
	public final int getContentTop()
	{
		return topPad + labelHeight + dockOffset;
	}
	
	
	public final int getTotalHeight()
	{
		// Height of the label rows with rows - 1 gaps between them, plus topPad and dockOffset.
		return topPad + rows * labelHeight + rowSpacing * (rows - 1) + dockOffset;
	}
	
	public final int getTotalWidth()
	{
		// Width of the icon columns with columns - 1 gaps, framed by contentLeft and the largest
		// of rightOffset, rightPad and leftMargin.
		int k = Math.max(Math.max(rightOffset, rightPad), leftMargin);
		return contentLeft + iconWidth * columns + cellSpacing * (columns - 1) + k;
	}
	
	public final int getContentRight()
	{
		return contentLeft + iconWidth + Math.max(rightMargin, rightOffset);
	}
	
	public final int getContentWidth()
	{
		return contentLeftGap + iconWidth + contentRightGap;
	}
	
	/**
	 * Even gap for count icons across containerWidth, the same rule layoutGrid uses on phones. For
	 * example, 5 icons in 1080 with iconWidth 195 gives (1080 - 975) / 6 = 17.
	 */
	public final int computeSpacing(int count){
		return (containerWidth - iconWidth * count) / (count + 1);
	}
	
}
