/*
 * Builds a zipped text report of launcher apps and offers it for sending by mail. The constructor
 * snapshots all items from Home (finishing the activity if Home is gone), holds the activity
 * weakly and shows a progress dialog that cannot be cancelled. doInBackground writes report.txt
 * into a temporary zip and returns either the File or the exception's message as a String.
 * onPostExecute tells these apart by type, toasting the error or opening a send chooser with the
 * file attached.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ReportMissingIconsTask extends AsyncTask {
    private Vector items;
    private WeakReference activityRef;
    private ProgressDialog progressDialog;

    public ReportMissingIconsTask(ActivityPreference activitypreference) {
        Home home = (Home) ((Application) activitypreference
                .getApplication()).homeRef.get();
        if (home == null) {
            activitypreference.finish();
        } else {
            // The item snapshot is taken on the UI thread here; doInBackground only reads this
            // Vector.
            items = home.collectAllItems(true, true);
            activityRef = new WeakReference(activitypreference);
            progressDialog = ProgressDialog.show(
                    activitypreference, null, activitypreference.getString(2131231158));
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        try {
            // A temporary file that the runtime deletes on exit, so it stays available while a
            // mail app reads it.
            File file = File.createTempFile("aiLauncher", ".report");
            file.deleteOnExit();
            ZipOutputStream zipoutputstream = new ZipOutputStream(
                    new FileOutputStream(file));
            // Level 9 is maximum Deflater compression.
            zipoutputstream.setLevel(9);
            zipoutputstream.putNextEntry(new ZipEntry("report.txt"));
            // Report layout: the device model, a blank line, "[Special]" and one
            // "label/package/class" line per item, a blank line, then "[Non-Special]" with its own
            // lines, for example "Mail/pkg/pkg.Main".
            byte newline[] = {10};
            // getBytes uses the platform default charset for every line written.
            zipoutputstream.write(Build.MODEL.getBytes());
            zipoutputstream.write(newline);
            zipoutputstream.write(newline);
            zipoutputstream.write("[Special]".getBytes());
            zipoutputstream.write(newline);
            for (Object item : items) {
                AppItem appitem = (AppItem) item;
                // The Special section lists only hidden items.
                if (!appitem.hidden)
                    continue;
                zipoutputstream.write((new StringBuilder(String
                        .valueOf(appitem.getLabel())))
                        .append('/')
                        .append(appitem.getPackageName2()).append('/')
                        .append(appitem.getClassName2()).toString()
                        .getBytes());
                zipoutputstream.write(newline);
            }

            zipoutputstream.write(newline);
            zipoutputstream.write("[Non-Special]".getBytes());
            zipoutputstream.write(newline);
            for (Object item : items) {
                AppItem appitem1 = (AppItem) item;
                // The Non-Special section lists items that are not hidden but are disabled.
                if (appitem1.hidden)
                    continue;
                if (!appitem1.disabled) {
                    continue;
                }
                zipoutputstream.write((new StringBuilder(String
                        .valueOf(appitem1.getLabel())))
                        .append('/')
                        .append(appitem1.getPackageName2()).append('/')
                        .append(appitem1.getClassName2()).toString()
                        .getBytes());
                zipoutputstream.write(newline);
            }
            // finish writes the zip's central directory, so the file is complete before it is
            // returned.
            zipoutputstream.closeEntry();
            zipoutputstream.finish();
            zipoutputstream.close();
            return file;

        } catch (Exception exception) {
            // Any failure returns the message as a String; onPostExecute relies on instanceof to
            // tell it from the File.
            return exception.getMessage();
        }
    }


    /**
     * Dismisses the dialog when the task is cancelled.
     */
    @Override
    protected final void onCancelled() {
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ActivityPreference activitypreference = (ActivityPreference) activityRef
                .get();
        if (activitypreference != null) {
            progressDialog.dismiss();
            progressDialog = null;

            if (result instanceof String) {
                Toast.makeText(activitypreference, (String) result, 0).show();
                // The activity reference is dropped after use in both branches.
                activityRef = null;
            } else {
                activityRef = null;
                if (result instanceof File) {
                    // A SEND intent carries a fixed recipient, a subject and the report as a file
                    // Uri stream, wrapped in a chooser so the user picks the mail app.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("plain/text");
                    intent
                            .putExtra(
                                    "android.intent.extra.EMAIL",
                                    new String[]{"reports@launcher.example"});
                    intent
                            .putExtra(
                                    "android.intent.extra.SUBJECT",
                                    "Reporting missing icons");
                    intent.putExtra("android.intent.extra.STREAM", Uri
                            .fromFile((File) result));
                    activitypreference.startActivity(Intent.createChooser(
                            intent, "Send mail..."));
                }
            }
        }
    }
}
