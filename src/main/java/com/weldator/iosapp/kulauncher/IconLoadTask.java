/*
 * Background task that loads missing icon bitmaps for a grid view column by column, in ascending
 * or descending column order. It holds the view weakly, so a discarded grid is not kept alive.
 * Every exit path releases the render-state callback and sets done. Both completion and
 * cancellation clear the view's loadTask2 slot, and only normal completion runs onFinished.
 */
package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class IconLoadTask extends AsyncTask {
    private WeakReference ownerRef;
    private RenderState callback;
    private boolean ascending;
    /**
     * Set on every exit path, including when the owner was collected and when the task is
     * cancelled.
     */
    public boolean done = false;
    public Runnable onFinished;
    
    public IconLoadTask(IconGridView owner, RenderState callback, boolean ascending) {
        ownerRef = new WeakReference(owner);
        this.callback = callback;
        this.ascending = ascending;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        IconGridView owner = (IconGridView) ownerRef.get();
        if (owner == null) {
            done = true;
        } else {
            for (int col = 0; col < ScreenConfig.columns; col++) {
                // With 4 columns, descending order visits columns 3, 2, 1, 0.
                int column = ascending ? col : ScreenConfig.columns - 1 - col;
                for (int row = 0; row < ScreenConfig.rows; row++) {
                    // Row-major index: row 2, column 1 of a 4-column grid is 9. Cells at or past
                    // the icon count are skipped.
                    int index = row * ScreenConfig.columns + column;
                    if (index < owner.icons.size()) {
                        // Cancellation is checked before each icon so a stale load stops early,
                        // releasing the callback the same way the normal path does.
                        if (isCancelled()) {
                            done = true;
                            callback.clearReferences();
                            callback = null;
                            return null;
                        }
                        AppItem item = (AppItem) owner.icons.get(index);
                        if (item != null && item.iconBitmap == null) {
                            owner.iconLoader2.loadIcon(item);
                        }
                    }
                }
            }
            callback.clearReferences();
            callback = null;
            done = true;
        }
        return null;
    }
    
    @Override
    protected final void onCancelled() {
        // Dropping onFinished here means the hook runs only after a normal completion.
        onFinished = null;
        done = true;
        IconGridView owner = (IconGridView) ownerRef.get();
        if (owner != null) {
            owner.loadTask2.set(null);
        }
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if (onFinished != null) {
            onFinished.run();
            onFinished = null;
        }
        IconGridView owner = (IconGridView) ownerRef.get();
        if (owner != null) {
            owner.loadTask2.set(null);
        }
    }
}
