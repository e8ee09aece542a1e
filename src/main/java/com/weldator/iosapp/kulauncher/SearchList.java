/*
 * Shows search results as a list split into titled groups. Each group owns a contiguous half-open
 * range of adapter positions, starting at its action field and ending just before its kind field.
 * The add and insert methods shift these ranges so that the groups stay back to back. Drawing goes
 * through an offscreen bitmap: the bitmap is filled, the children are drawn onto it, the area
 * below the last row is painted, and the result is copied to the screen with the view's alpha.
 * Touches are handled only after setScrollMode(false). A press starts a delayed runnable, and
 * lifting the finger reports the selected row to the OnItemSelectedListener.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.Vector;

public class SearchList extends BaseListView {
    /**
     * Ranges from 0 to 255 and is applied when the buffer is copied to the screen. A value of 0 or
     * below also hides the view.
     */
    private int alpha = 255;
    private String keyWord;
    /**
     * SearchItemInfo ranges in display order; for example, groups [0,3) and [3,5) cover adapter
     * positions 0 to 4.
     */
    Vector groups = new Vector();
    private SearchResultAdapter adapter;
    private SoftReference bufferRef;
    FontHelper searchSource;
    ScreenConfig config;
    private Handler handler = new Handler();
    private AbsListView.OnScrollListener scrollListener = new SearchListScrollListener(this);
    private Runnable longPressRunnable = new SearchSelectionRunnable(this);
    SearchCallback scrollStartListener;
    private boolean scrollMode = true;
    /**
     * A press timer starts, and a selection is reported, only while this is 0.
     */
    int touchCount = 0;
    /**
     * Static, so every instance shares one white anti-aliased paint, rebuilt whenever the soft
     * reference has been cleared.
     */
    private static SoftReference maskPaint = new SoftReference(null);
    /**
     * An index among the visible children rather than an adapter position; -1 means no row is
     * selected.
     */
    int selectedIndex = -1;
    DelayedRunnable pressTimer;
    SoftBitmapHolder scrollState = new SoftBitmapHolder();
    float downX;
    float downY;

    public SearchList(Context context) {
        super(context);
        init(context);
    }

    public SearchList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // Index of the visible child under (x, y); touches inside the 39dp left margin give -1
    static int findChildAt(SearchList list, float x, float y) {
        if (!(x < 1.0F + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39.0F, list.getContext().getResources().getDisplayMetrics()))) {
            for(int i = 0; i < list.getChildCount(); ++i) {
                View v = list.getChildAt(i);
                // Both comparisons are strict, so a y value exactly on a row's top or bottom edge
                // matches no row.
                if (v != null && y > v.getTop() && y < v.getBottom()) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void init(Context context) {
    	// 初始化适配器
        adapter = new SearchResultAdapter(this, context);
        setAdapter(adapter);
        setWillNotDraw(true);
        setBackgroundColor(Color.TRANSPARENT);
        setDividerHeight(0);
        setVerticalFadingEdgeEnabled(false);
        setCacheColorHint(Color.WHITE);
        setOnScrollListener(scrollListener);
    }

    /**
     * Returns the group whose range contains the position, or -1. For example, with [0,3) and
     * [3,6), position 3 gives 1 and position 6 gives -1. An empty group such as [4,4) never
     * matches.
     */
    static int findGroupIndex(SearchList list, int position) {
        for(int i = 0; i < list.groups.size(); ++i) {
            SearchItemInfo g = (SearchItemInfo)list.groups.get(i);
            if (position >= g.action && position < g.kind) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Drops the timer reference without cancelling it, and always returns null.
     */
    static DelayedRunnable clearPressTimer(SearchList list) {
        list.pressTimer = null;
        return null;
    }

    /**
     * Each call does one of two things: if a press is still pending, it only cancels the timer;
     * otherwise it clears any highlighted rows and the selected index.
     */
    final void clearSelection() {
        if (pressTimer != null) {
            pressTimer.cancel();
            pressTimer = null;
        } else if (selectedIndex >= 0) {
            selectedIndex = -1;

            for(int i = 0; i < this.getChildCount(); ++i) {
                View v = this.getChildAt(i);
                if (v instanceof AppListItemView) {
                    ((AppListItemView)v).setSelected(false);
                }
            }
        }

    }

    /**
     * Reuses the cached buffer while it exists and matches the view's size. After a resize, or
     * after the soft reference has been cleared, it recycles the old bitmap and makes a new one.
     */
    private Bitmap getBuffer() {
        Bitmap bmp = null;
        if (bufferRef != null) {
            bmp = (Bitmap)bufferRef.get();
        }

        if (bmp == null || bmp.getWidth() != this.getWidth() || bmp.getHeight() != this.getHeight()) {
            if (bmp != null) {
                bmp.recycle();
            }

            bmp = BitmapUtils.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            bufferRef = new SoftReference(bmp);
        }

        return bmp;
    }

    private static Paint getPaintMask() {
        Paint mask = (Paint)maskPaint.get();
        if (mask == null) {
            mask = new Paint();
            mask.setColor(0xffffffff);
            mask.setAntiAlias(true);
            maskPaint = new SoftReference(mask);
        }

        return mask;
    }

    /**
     * Creates an empty range at the current end of the adapter; with 5 items the new group is
     * [5,5). Its items must be added through insertItem.
     */
    public final int addGroup(String title) {
        SearchItemInfo g = new SearchItemInfo((byte)0);
        g.action = this.adapter.getCount();
        g.kind = this.adapter.getCount();
        g.text = title;
        this.groups.add(g);
        return this.groups.size() - 1;
    }

    /**
     * Every group after the given one is shifted by one. Example:
     * groups [0,2) and [2,5), insertItem(0, x) puts x at 2 and gives [0,3) and [3,6).
     */
    public final void insertItem(int groupIndex, SearchItem item) {
        for (int i = groupIndex + 1; i < this.groups.size(); ++i) {
            SearchItemInfo next = (SearchItemInfo)this.groups.get(i);
            ++next.action;
            ++next.kind;
        }

        // The postfix increment gives the adapter the group's old end, and only afterwards widens
        // the range by one.
        this.adapter.insert(item, ((SearchItemInfo)this.groups.get(groupIndex)).kind++);
    }

    /**
     * An index equal to the group count appends a group. Otherwise an empty group is placed before
     * the existing one at that index, sharing its start, so a group [2,5) at index 1 gets [2,2)
     * inserted ahead of it. No adapter position moves.
     */
    public final void insertGroup(int groupIndex, String title) {
        if (groupIndex == this.groups.size()) {
            this.addGroup(title);
        } else {
            SearchItemInfo g = (SearchItemInfo)this.groups.get(groupIndex);
            SearchItemInfo g2 = new SearchItemInfo((byte)0);
            g2.kind = g.action;
            g2.action = g.action;
            g2.text = title;
            this.groups.insertElementAt(g2, groupIndex);
        }
    }

    public final void setSources(FontHelper source, ScreenConfig config) {
        this.searchSource = source;
        this.config = config;
    }

    /**
     * Returns the first group with an equal title, or -1 when none matches or the title is null.
     */
    public final int indexOfGroup(String title) {
        if (title != null) {
            for(int i = 0; i < this.groups.size(); ++i) {
                SearchItemInfo g = (SearchItemInfo)this.groups.get(i);
                if (g.text.equals(title)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public final SearchItem getItem(int position) {
        return (SearchItem)this.adapter.getItem(position);
    }

    /**
     * Clears the items and the groups together, so no range is left pointing at positions that no
     * longer exist.
     */
    public final void clearAll() {
        this.adapter.clear();
        this.groups.iterator();
        this.groups.clear();
    }

    protected void dispatchDraw(Canvas canvas) {
        // config must already be set through setSources, because the first draw calls it.
        int cornerRadius = this.config.dpToPx(15);
        Bitmap buffer = this.getBuffer();
        Canvas bufferedCanvas = new Canvas(buffer);
        // Fills the whole buffer with the shared paint before the children draw over it in xfer
        // mode.
        bufferedCanvas.drawRect(new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight()), getPaintMask());
        int startIndex = this.getLastVisiblePosition();
        
        // Let the list items draw in xfer mode onto the buffer
        if(getChildCount()>0){
        	for(int i = 0; i < getChildCount() ;i++){
        		View childView = getChildAt(i);
        		if(childView instanceof AppListItemView){
        			((AppListItemView)childView).setXfer(true);
        		}
        	}
        }
            super.dispatchDraw(bufferedCanvas);
            // With no children the bottom is 0, so the fill below covers the entire view.
            int bottom = this.getChildCount() == 0?0:this.getChildAt(this.getChildCount() - 1).getBottom();
            Paint xfer = AppListItemView.getPaintXfer();
            xfer.setColor(-89939809);
            bufferedCanvas.drawRect(new Rect(0, bottom, this.getWidth(), this.getHeight()), xfer);
            // A paint is needed only for partial transparency; at 255 the bitmap is drawn
            // unchanged.
            Paint paint = alpha==255?null:new Paint();
            if(paint!=null)
            paint.setAlpha(alpha);
            if (buffer != null)
                canvas.drawBitmap(buffer, 0, 0, paint);

    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public int getSelectedItemPosition() {
        // Converts the child index to an adapter position; for example, first visible 20 and
        // selected child 2 give 22.
        return this.selectedIndex < 0?-1:this.getFirstVisiblePosition() + this.selectedIndex;
    }

    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = false;
        // In scroll mode the method returns false, so this view handles none of the gesture here.
        if (!this.scrollMode) {
            switch(e.getAction()) {
            case 0:
                if (this.scrollStartListener != null) {
                    this.scrollStartListener.onComplete();
                }

                this.clearSelection();
                if (this.touchCount == 0) {
                    this.downX = e.getX();
                    this.downY = e.getY();
                    // A press timer starts only for a first touch, from the recorded down point.
                    this.pressTimer = new DelayedRunnable(this.handler, 10, this.longPressRunnable);
                }

                handled = super.onTouchEvent(e);
                break;
            case 1:
                // The index is checked against the current child count because the rows may have
                // changed since the press. An OnItemSelectedListener must be set before a
                // selection can be reported.
                if (this.touchCount == 0 && this.selectedIndex >= 0 && this.selectedIndex < this.getChildCount()) {
                    this.getOnItemSelectedListener().onItemSelected(this, (View)null, this.getFirstVisiblePosition() + this.selectedIndex, 0L);
                }

                this.clearSelection();
                super.onTouchEvent(e);
                handled = true;
                break;
            case 3:
            // Cancel and outside actions clear the press and put the view back into scroll mode.
            case 4:
                super.onTouchEvent(e);
                this.clearSelection();
                this.scrollMode = true;
                break;
            default:
                handled = super.onTouchEvent(e);
            }
        }

        return handled;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Visibility follows alpha: 0 or below makes the view GONE, and any positive value makes
        // it VISIBLE.
        if(this.alpha<=0&&getVisibility()!=View.GONE){
        	setVisibility(View.GONE);
        }else if(this.alpha>0&&getVisibility()!=View.VISIBLE){
        	setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    public void setKeyWord(String keyWord) {
        // Null is stored as an empty string, so once set the key word is never null.
        if (keyWord == null) {
            this.keyWord = "";
        } else {
            this.keyWord = keyWord;
        }
    }

    public void setOnScrollStartListener(SearchCallback listener) {
        this.scrollStartListener = listener;
    }

    public void setScrollMode(boolean scrollMode) {
        this.scrollMode = scrollMode;
    }
    
    @Override
    public void setVisibility(int visibility) {
    	super.setVisibility(visibility);
   
    }

}
