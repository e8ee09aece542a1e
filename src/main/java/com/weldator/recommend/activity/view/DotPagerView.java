/*
 * Horizontal row of page-indicator dots. setTotalCount rebuilds one ImageView per page with the
 * first one marked selected. setSelectedDot then repaints every dot, giving the selected drawable
 * to one index and the other drawable to the rest.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldator.recommend.util.ResourceUtils;

public class DotPagerView extends LinearLayout {
	ImageView[] dots = null;
	LayoutParams itemParams;
	Context context;
	
	/**
	 * ResourceUtils is re-initialised with the application context before each lookup by name.
	 */
	private int getDrawableId(String drawableName) {
		ResourceUtils.init(getContext().getApplicationContext());
		return ResourceUtils.getDrawable(drawableName);
	}

	public DotPagerView(Context context) {
		super(context);
		this.context = context;
	}

	public DotPagerView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
	}

	/**
	 * Does nothing before setTotalCount; the loop stops at the array's end or at the first null
	 * slot, and an index outside 0 to length-1 leaves every dot unselected.
	 */
	public void setSelectedDot(int paramInt) {
		if (this.dots != null)
			for (int i = 0;; i++) {
				if ((i >= this.dots.length) || (this.dots[i] == null))
					break;
				ImageView localImageView = this.dots[i];
				int j;
				if (i == paramInt)
					j = getDrawableId("ku_recommend_dot_1");
				else
					j = getDrawableId("ku_recommend_dot_2");
				localImageView.setBackgroundResource(j);
			}
	}

	/**
	 * Replaces any earlier dots; a count of 0 leaves the row empty.
	 */
	public void setTotalCount(int paramInt) {
		this.dots = new ImageView[paramInt];
		if (getChildCount() > 0)
			removeAllViews();
		if (this.itemParams == null) {
			// -2 is wrap_content; all dots share this one LayoutParams object, made on the first
			// call and reused later.
			this.itemParams = new LayoutParams(-2, -2);
			this.itemParams.setMargins(8, 6, 8, 6);
			this.itemParams.gravity = Gravity.CENTER_VERTICAL;
		}
		for (int i = 0;; i++) {
			if (i >= this.dots.length)
				return;
			this.dots[i] = new ImageView(this.context);
			this.dots[i].setScaleType(ImageView.ScaleType.CENTER);
			this.dots[i].setLayoutParams(this.itemParams);
			ImageView localImageView = this.dots[i];
			int j;
			if (i == 0)
				j = getDrawableId("ku_recommend_dot_1");
			else
				j = getDrawableId("ku_recommend_dot_2");
			localImageView.setBackgroundResource(j);
			addView(this.dots[i], this.itemParams);
		}
	}
}
