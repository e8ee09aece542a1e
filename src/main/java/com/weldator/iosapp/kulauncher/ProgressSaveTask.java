/*
 * Shows a progress dialog that cannot be cancelled, runs Home.access$6600 on a background thread
 * with an optional string, then dismisses the dialog on the UI thread.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

final class ProgressSaveTask extends AsyncTask {

    final Home home;
    private Context context;
    private ProgressDialog progressDialog;

    public ProgressSaveTask(Home home1, Context context1)
    {
        super();
        home = home1;
        context = context1;
        // The dialog is built in the constructor, so the task must be created on a thread that can
        // create UI.
        progressDialog = new ProgressDialog(context1);
        progressDialog.setMessage(home1.getString(0x7f08014e));
        progressDialog.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
    	String s;
    	// execute must be given at least one argument, which may be null; with none, indexing
    	// aobj[0] throws.
    	if(aobj[0] == null)
    		s = null;
    	else
    		s = (String)aobj[0];
    	Home.access$6600(home, s);
    	return null;
    }

@Override
protected final void onPostExecute(Object obj)
{
	// doInBackground always returns null, so this cast never fails.
	super.onPostExecute((String)obj);
	if (progressDialog != null)
		progressDialog.dismiss();
}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}
}
