/*
 * Page indicator that draws one dot per page, using the active drawable for the current page and
 * the inactive one for the rest. The dots are centred horizontally within the profile's page
 * width. setProfile must be called before the first measure or draw, because it loads the
 * drawables and the dot and padding sizes that onMeasure and onDraw read.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class Indicator extends View {
	private Drawable activeDrawable, inactiveDrawable;
	private int pageCount = 1;
	private int currentPage = 0;
	private int topPadding,bottomPadding;
	private int measuredHeight;
	private int dotHeight=0, dotWidth=0;
	private ScreenConfig deviceProfile;
	private Context context;
	private int startOffset;

	public Indicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = getContext();
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = getContext();
	}

	public Indicator(Context context) {
		super(context);
		this.context = getContext();
	}
	
	public final void setProfile(ScreenConfig profile){
		this.deviceProfile = profile;
		Resources res = context.getResources();
		
		activeDrawable = res.getDrawable(R.drawable.workspace_dot_active);
		inactiveDrawable = res.getDrawable(R.drawable.workspace_item_noechecked);
		
		dotWidth = activeDrawable.getIntrinsicWidth();
		dotHeight = activeDrawable.getIntrinsicHeight();
		
		// Padding of 1 dp above and below the dots, converted to pixels by the profile.
		topPadding = this.deviceProfile.dpToPx(1);
		bottomPadding = this.deviceProfile.dpToPx(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Total row width is the dots plus the gaps between them, and the row is centred in the
		// page width. E.g. 3 pages, 10 px dots, 6 px gaps: 30 + 12 = 42, and a 480 px page gives a
		// start offset of 219.
		int width = pageCount * dotWidth + (pageCount - 1) * deviceProfile.bottomPad;
		startOffset = (deviceProfile.pageWidth  - width) / 2;
		
		int x = startOffset;
		// With a single page, nothing is drawn.
		if(pageCount == 1) return;
		for(int i=0;i<pageCount;i++){
			Drawable drawable; 
			if(currentPage == i){
				drawable = activeDrawable;
			}else{
				drawable = inactiveDrawable;
			}
			
			drawable.setBounds(x, topPadding, x+dotWidth, topPadding+dotHeight);
			drawable.draw(canvas);
			
			// Advances by one dot plus one gap, the same spacing used in the width calculation
			// above.
			x += dotWidth + deviceProfile.bottomPad;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Height is just the dots plus the top and bottom padding.
		measuredHeight = topPadding + dotHeight + bottomPadding;
		setMeasuredDimension(widthMeasureSpec, measuredHeight);
	}
	
	public void setCurrentPage(int page) {
		this.currentPage = page;
		invalidate();
	}
	
	public void setPages(int pageCount){
		// The page count is clamped to at least 1, so 0 or a negative count gives one page and no
		// dots.
		this.pageCount = Math.max(1, pageCount);
		invalidate();
	}
 
}
