/*
 * Draws the header of the topmost visible section over the list's top edge. setAdapter moves the
 * data observer to the new adapter and calls refreshPinnedHeader, which finds the header row at or
 * above the first visible row and then shows or hides the pinned header. showPinnedHeader builds
 * and measures that row's view once per section, and dispatchDraw paints it after the children.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section header of the first visible row pinned at its top. A header row
 * is a row whose view type is 1 (SearchItem's SECTION type).
 */
public class BaseListView extends ListView {
    /**
     * Holds the listener that callers set; the ListView itself keeps the internal listener
     * installed by init.
     */
    AbsListView.OnScrollListener onScrollListener;
    private View pinnedHeader;
    /**
     * -1 whenever no header is pinned; a different section makes showPinnedHeader build the view
     * again.
     */
    private int pinnedPosition = -1;
    private final DataSetObserver dataObserver = new PinnedHeaderDataObserver(this);
    private ListAdapter observedAdapter;

    public BaseListView(Context context) {
        super(context);
        init();
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new PinnedHeaderScrollListener(this));
    }

    static boolean isHeaderViewType(ListAdapter adapter, int viewType) {
        return viewType == 1;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so after a replacement the observer stays
        // registered only with the new adapter.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        refreshPinnedHeader();
    }

    /** Header position at or before the given row, or -1. */
    int findHeaderPosition(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        // Starts at the last row when the position is past the end; an empty adapter starts the
        // loop at -1, so it returns -1.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isHeaderViewType(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    void refreshPinnedHeader() {
        pinnedHeader = null;
        pinnedPosition = -1;
        // The pin is cleared now and decided later on the UI thread. The header is pinned unless
        // the first visible row is that header itself, sitting flush with the top padding; e.g.
        // with first visible row 5 in the section headed by row 3, row 3 is pinned.
        post(new Runnable() {
            public void run() {
                ListAdapter adapter = getAdapter();
                if (adapter != null && getChildCount() > 0) {
                    int first = getFirstVisiblePosition();
                    int header = findHeaderPosition(first);
                    if (header >= 0 && (header != first || getChildAt(0).getTop() != getPaddingTop())) {
                        showPinnedHeader(header, first, getChildCount());
                        return;
                    }
                }
                hidePinnedHeader();
            }
        });
    }

    void showPinnedHeader(int section, int first, int visibleCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || section >= adapter.getCount()) {
            hidePinnedHeader();
            return;
        }
        // The old view goes back to the adapter as its convertView. The width is the list's inner
        // width, exactly; the height is unspecified, so the header keeps its natural height.
        if (pinnedHeader == null || pinnedPosition != section) {
            pinnedHeader = adapter.getView(section, pinnedHeader, this);
            pinnedPosition = section;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        invalidate();
    }

    void hidePinnedHeader() {
        if (pinnedHeader != null) {
            pinnedHeader = null;
            pinnedPosition = -1;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null) {
            canvas.save();
            // The header was laid out at 0,0, so this translation places it at the content's
            // top-left corner.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            pinnedHeader.draw(canvas);
            canvas.restore();
        }
    }
}
