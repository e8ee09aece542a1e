/*
 * Runs a save action off the UI thread behind a non-cancelable progress dialog, then dismisses
 * both the progress dialog and the preview. onPreExecute stores the progress dialog on the preview
 * so that onPostExecute can find it and close it.
 */
package com.weldator.iosapp.lockscreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public final class SaveWallpaperTask extends AsyncTask<Object, Object, Object> {
	final WallpaperPreviewDialog dialog;
	private Context mContext;
	private Runnable mAction;
	
	public SaveWallpaperTask(WallpaperPreviewDialog dialog, Context context, Runnable action) {
		this.dialog = dialog;
		this.mContext = context;
		this.mAction = action;
	}
	
	protected final Object doInBackground(Object... params) {
		long start = System.currentTimeMillis();
		
		if (null != mAction) {
			mAction.run();
		}
		
		long escape = System.currentTimeMillis() - start;
		// Pads the task to at least one second. For example, a 300 ms save sleeps 700 ms more, so
		// the progress dialog stays visible for at least a second.
		if (escape < 1000) {
			try {
				Thread.sleep(1000 - escape);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		if (this.dialog.progressDialog != null) {
			this.dialog.progressDialog.dismiss();
		}
		// The field is cleared even when it was already null, so the preview never keeps a stale
		// progress dialog.
		this.dialog.progressDialog = null;
		this.dialog.dismiss();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		ProgressDialog dialog = new ProgressDialog(this.dialog.context);		
		dialog.setMessage(mContext.getResources().getString(R.string.wallpaper_commit));
		dialog.setCancelable(false);
		
		this.dialog.progressDialog = dialog;
		this.dialog.progressDialog.show();
	}
}
