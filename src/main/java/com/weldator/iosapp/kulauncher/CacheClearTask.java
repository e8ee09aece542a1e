/*
 * Clears an icon grid's folder cache on a background thread, then resets the grid's drawTask slot
 * on the main thread. The grid is held only through a weak reference, so a grid that has been
 * discarded can still be collected.
 */
package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class CacheClearTask extends AsyncTask {
    private WeakReference ref;
    
    public CacheClearTask(IconGridView2 gridView) {
        ref = new WeakReference(gridView);
    }
    
    @Override
    protected final Object doInBackground(Object... paramsArray) {
        IconGridView2 gridView = (IconGridView2) ref.get();
        if (gridView != null) {
            // An OutOfMemoryError while clearing is swallowed, so the task still returns and
            // onPostExecute still runs.
            try {
                gridView.clearFolderCache();
            } catch (OutOfMemoryError e) {
            }
        }
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        IconGridView2 gridView = (IconGridView2) ref.get();
        if (gridView != null) {
            // Resets drawTask to null once the clear has finished.
            gridView.drawTask.set(null);
        }
    }
}
