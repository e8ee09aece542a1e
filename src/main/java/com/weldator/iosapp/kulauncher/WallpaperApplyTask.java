/*
 * Runs a wallpaper runnable on a background thread behind a progress dialog the user cannot
 * cancel, then closes that dialog and the chooser. onPreExecute stores the progress dialog on the
 * chooser, and onPostExecute dismisses whatever dialog the chooser holds at that point.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public final class WallpaperApplyTask extends AsyncTask {
    final WallpaperChooserDialog chooser;
    private Context context;
    private Runnable task;
    
    public WallpaperApplyTask(WallpaperChooserDialog wallpaperChooserDialog, Context context, Runnable runnable) {
        super();
        chooser = wallpaperChooserDialog;
        this.context = context;
        task = runnable;
    }
    
    @Override
    protected final Object doInBackground(Object... objects) {
        long timestamp = System.currentTimeMillis();
        // A null runnable still keeps the dialog up for the minimum time.
        if (task != null) {
            task.run();
        }
        // keep the progress dialog up for at least a second
        long runningTime = System.currentTimeMillis() - timestamp;
        // For example, a 300 ms task sleeps 700 ms more, while a task taking over 1000 ms returns
        // at once.
        if (runningTime < 1000L) {
            try {
                Thread.sleep(1000L - runningTime);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (chooser.dialog != null) {
            chooser.dialog.dismiss();
        }
        chooser.dialog = null;
        // Dismissing the chooser recycles its cropped bitmap. This happens after the runnable has
        // finished with it.
        chooser.dismiss();
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        ProgressDialog progressDialog = new ProgressDialog(chooser.context);
        progressDialog.setMessage(context.getResources().getString(2131231125));
        // Not cancelable, so back presses cannot close it while the wallpaper is written.
        progressDialog.setCancelable(false);
        chooser.dialog = progressDialog;
        chooser.dialog.show();
    }
}
