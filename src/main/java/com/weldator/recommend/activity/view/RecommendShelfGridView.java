/*
 * GridView that paints a shelf backdrop behind its items. Rows are one shelf image high and start
 * at the first child's top, so the shelves move with scrolling. The first row uses the top image
 * and a shadow goes under the third row; the three bitmaps are decoded once, in the constructor.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.GridView;

import com.weldator.recommend.util.ResourceUtils;

public class RecommendShelfGridView extends GridView {
	private Bitmap centerBitmap;
	private Bitmap topBitmap;
	private Bitmap shadowBitmap;
	
	private int getDrawableId(String drawableName) {
		ResourceUtils.init(getContext().getApplicationContext());
		return ResourceUtils.getDrawable(drawableName);
	}
	
	public RecommendShelfGridView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		 this.centerBitmap = BitmapFactory.decodeResource(getResources(), getDrawableId("ku_recommend_background_shelf"));
		 this.topBitmap = BitmapFactory.decodeResource(getResources(), getDrawableId("ku_recommend_background_shelf_top"));
		 this.shadowBitmap = BitmapFactory.decodeResource(getResources(), getDrawableId("ku_recommend_shelf_shadow"));
	}

	@Override
	protected void dispatchDraw(Canvas paramCanvas) {
		int i = 0;
		if (getChildCount() > 0)
			i = getChildAt(0).getTop();
		int j = this.centerBitmap.getHeight();
		int k = getWidth();
		// With a row height j of 100 and the first child at top 0, rows start at 0, 100 and 200
		// and the shadow at 300; with top -20, rows start at -20, 80, 180 and 280, and the shadow
		// goes under the row at 180.
		for (int m = i; m < j * 3; m += j) {
			Rect localRect1 = new Rect(0, m, k, j + m);
			if (m == i) {
				paramCanvas.drawBitmap(this.topBitmap, null, localRect1, null);
			} else if (m == j * 2 + i) {
				Rect localRect2 = new Rect(0, j + m, k, j + m
						+ this.shadowBitmap.getHeight());
				paramCanvas.drawBitmap(this.centerBitmap, null, localRect1,
						null);
				paramCanvas.drawBitmap(this.shadowBitmap, null, localRect2, null);
			} else {
				paramCanvas.drawBitmap(this.centerBitmap, null, localRect1, null);
			}
		}
		// The backdrop is drawn before the children, so the items paint over it.
		super.dispatchDraw(paramCanvas);
	}

	/**
	 * Height in pixels of one shelf row, the step used by dispatchDraw.
	 */
	public int getCenterHeight() {
		return this.centerBitmap.getHeight();
	}
}
