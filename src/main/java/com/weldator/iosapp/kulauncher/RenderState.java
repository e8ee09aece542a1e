/*
 * Bundles the pool, layout, icon source, paint and scale that sprites need while drawing, with
 * originX starting at layout.contentLeftGap.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Paint;

public final class RenderState {

    IconDrawables source;

    int scale;

    Paint paint;

    int originX;

    ScreenConfig layout;

    BitmapPool pool;

    public boolean visible; // visible bit

    boolean dockMode;

    int labelStyle;

    public RenderState(BitmapPool pool, ScreenConfig layout, IconDrawables source, Paint paint, int scale) {
        this.pool = pool;
        this.layout = layout;
        this.source = source;
        this.paint = paint;
        this.scale = scale;
        this.originX = layout.contentLeftGap;
    }

    /**
     * Copies references, not objects, and leaves visible, dockMode and labelStyle at their
     * defaults of false, false and 0.
     */
    public RenderState(RenderState state, Paint paint) {
        this.pool = state.pool;
        this.layout = state.layout;
        this.source = state.source;
        this.scale = state.scale;
        this.originX = state.originX;
        this.paint = paint;
    }

    public final void clearReferences() {
        this.paint = null;
        this.source = null;
        this.layout = null;
        this.pool = null;
    }

    public final void releaseTo(AppItem item) {

        // A null item or an item with no iconInfo is a no-op. Otherwise the sprite's bitmap goes
        // back through handleDrop before the item is detached.
        if (item == null || item.iconInfo == null) {
            return;
        }

        item.iconInfo.handleDrop(this);
        item.iconInfo = null;
    }
}
