/*
 * Hosts a ListView that measures itself tall enough to hold every row instead of capping its
 * height at the space the parent offers.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ResolverListView extends ListView {
    public ResolverListView(Context context) {
        super(context);
    }

    public ResolverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResolverListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int w, int h) {
        // The parent's height spec is ignored and replaced by AT_MOST with a very large size, so
        // the list measures its full content height. The value is shifted right by two because a
        // MeasureSpec keeps its mode in the top two bits.
        super.onMeasure(w, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
