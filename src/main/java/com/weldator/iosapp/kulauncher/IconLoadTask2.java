/*
 * Loads missing icon bitmaps for one grid page on a background thread, walking column by column
 * from left to right or right to left. The grid is held weakly, and cancellation is checked before
 * each icon. The RenderState references are released when the walk ends or is cancelled. The
 * grid's loadTask slot is cleared both on completion and on cancellation, and an optional callback
 * runs on the main thread only after a normal finish.
 */
package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class IconLoadTask2 extends AsyncTask {
    /**
     * Set to true on every return path of doInBackground and in onCancelled.
     */
    public boolean finished;
    private RenderState iconCallback;
    private WeakReference ref;
    public Runnable callback;
    /**
     * True walks the columns from 0 upward; false walks from the last column down.
     */
    private boolean ascending;
    
    public IconLoadTask2(IconGridView2 iconGridView2, RenderState iiconCallback, boolean rightToLeft) {
        this.finished = false;
        this.ref = new WeakReference(iconGridView2);
        this.iconCallback = iiconCallback;
        // The rightToLeft argument is stored as ascending, so passing true gives increasing column
        // order.
        this.ascending = rightToLeft;
    }
    
    @Override
    protected final Object doInBackground(Object[] args) {
        IconGridView2 gridView = (IconGridView2) ref.get();
        if (gridView == null) {
            this.finished = true;
            return null;
        }
        
        for (int col = 0; col < ScreenConfig.columns; col++) {
            // Maps the loop counter to a column; with 4 columns and ascending false, col 0 becomes
            // column 3.
            int column = this.ascending ? col : (ScreenConfig.columns - 1) - col;
            for (int row = 0; row < ScreenConfig.rows; row++) {
                // Icons are stored row by row, so row 2, column 1 in a 4-column grid is index 9.
                // Indexes past the end of the icon list are skipped.
                int iconIndex = (row * ScreenConfig.columns) + column;
                if (iconIndex < gridView.icons.size()) {
                    // Checked before each icon, so a cancelled task stops between loads.
                    if (isCancelled()) {
                        this.finished = true;
                        this.iconCallback.clearReferences();
                        this.iconCallback = null;
                        return null;
                    }
                    AppItem appInfo = (AppItem) gridView.icons.get(iconIndex);
                    // Null slots and icons that already have a bitmap are left alone.
                    if (appInfo != null && appInfo.iconBitmap == null) {
                        gridView.iconLoader.loadIcon(appInfo);
                    }
                }
            }
        }
        this.iconCallback.clearReferences();
        this.iconCallback = null;
        this.finished = true;
        return null;
    }
    
    @Override
    protected final void onCancelled() {
        this.callback = null;
        this.finished = true;
        IconGridView2 gridView = (IconGridView2) this.ref.get();
        if (gridView != null) {
            gridView.loadTask.set(null);
        }
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        // The callback runs at most once, and only after a normal finish; onCancelled drops it
        // instead.
        if (this.callback != null) {
            this.callback.run();
            this.callback = null;
        }
        IconGridView2 gridView = (IconGridView2) this.ref.get();
        if (gridView != null) {
            gridView.loadTask.set(null);
        }
    }
}
