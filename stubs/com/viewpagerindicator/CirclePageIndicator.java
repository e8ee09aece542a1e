// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator; served only as an
// apklib): draws one dot per page of the ViewPager it is set on, the current page's dot filled, and
// follows the pager's page changes.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.weldator.iosapp.kulauncher.R;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager pager;
	private int current;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes from XML are not read here, so colours and radius always come from these
		// default resources; the library reads them as styled attributes.
		pagePaint.setColor(getResources().getColor(R.color.default_circle_indicator_page_color));
		fillPaint.setColor(getResources().getColor(R.color.default_circle_indicator_fill_color));
		radius = getResources().getDimension(R.dimen.default_circle_indicator_radius);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		if (count == 0) return;
		float step = radius * 3;
		float x = (getWidth() - step * (count - 1)) / 2f;
		float y = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + step * i, y, radius, i == current ? fillPaint : pagePaint);
		}
	}

	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	/**
	 * Does nothing, so the filled dot jumps on selection; the library's indicator slides it along
	 * while the pager scrolls unless snap is set.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
