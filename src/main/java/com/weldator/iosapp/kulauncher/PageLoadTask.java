/*
 * Background task that redraws a grid view's page bitmap off the UI thread, then clears the view's
 * drawTask2 slot. The view is held weakly, so a collected view makes the task do nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class PageLoadTask extends AsyncTask {
    private WeakReference ownerRef;
    
    public PageLoadTask(IconGridView owner) {
        ownerRef = new WeakReference(owner);
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        IconGridView owner = (IconGridView) ownerRef.get();
        if (owner != null) {
            // An OutOfMemoryError while drawing is swallowed, so the task still finishes and
            // clears its slot.
            try {
                owner.drawPageBitmap();
            } catch (OutOfMemoryError e) {
            }
        }
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        IconGridView owner = (IconGridView) ownerRef.get();
        if (owner != null) {
            owner.drawTask2.set(null);
        }
    }
}
