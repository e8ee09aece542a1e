/*
 * Background task that replaces the launcher's whole layout and custom icons with the contents of
 * a zip icon pack. The constructor holds the preference activity softly, shows a progress dialog
 * and prepares a generic failure text. doInBackground runs applyIconPack, which pauses Home's icon
 * loading, parses hidden.json and icons.json, then, in one database transaction, clears the
 * application, folder and shortcut tables and rebuilds them through applyIconEntry and loadBitmap.
 * onPostExecute dismisses the dialog through onCancelled and toasts either the returned error text
 * or a success string.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Parcel;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.weldator.iosapp.common.bitmap.BitmapUtils;

final class IconPackLoader extends AsyncTask {
    /**
     * Soft reference so the running task does not keep the activity alive; every read checks get()
     * for null and isFinishing.
     */
    private SoftReference activityRef;
    private File packageFile;
    private ProgressDialog progressDialog;
    private String resultMessage;

    /**
     * Without a registered Home the task cancels itself and leaves every field null, which is why
     * onCancelled null-checks the dialog.
     */
    public IconPackLoader(ActivityPreference activityPreference, File file) {
        Application application = (Application) activityPreference
                .getApplication();
        if (application.getHome() == null) {
            cancel(false);
        } else {
            activityRef = new SoftReference(activityPreference);
            packageFile = file;
            progressDialog = ProgressDialog.show(activityPreference, null,
                    activityPreference.getString(2131231137));
            // Generic failure text returned when the archive lacks ver.txt or icons.json.
            resultMessage = activityPreference.getString(2131231143);
        }
    }

    /**
     * Returns null on success or when the activity or Home is gone, otherwise a message for
     * onPostExecute to toast.
     */
    private String applyIconPack() {
        ZipFile zipFile = null;
        Activity activity = (Activity) activityRef.get();
        String message;
        if (activity != null && !activity.isFinishing()) {
            Home home = ((Application) activity.getApplication()).getHome();
            if (home != null && !home.isFinishing()) {
                // Waiting and then stopping keeps the icon loader idle while the tables are
                // rebuilt; loading is restarted on success and on every failure path.
                home.waitForIconLoading();
                home.stopIconLoading();
                LauncherDatabase launcherDatabase = home.shortcutDb;
                // Records whether endTransaction is still owed, so the catch block can end the
                // transaction without marking it successful and the deletes are rolled back.
                boolean inTransaction = false;
                try {
                    zipFile = new ZipFile(packageFile);
                    // Only the presence of ver.txt is required; its stream is wrapped and closed
                    // without reading any content.
                    ZipEntry versionEntry = zipFile.getEntry("ver.txt");
                    if (versionEntry == null) {
                        message = resultMessage;
                    } else {
                        InputStream versionStream = zipFile.getInputStream(versionEntry);
                        new BufferedReader(new InputStreamReader(versionStream)).close();
                        // hidden.json is optional; when present it must be a JSON array of objects
                        // with "package" and "activity" keys.
                        ZipEntry hiddenEntry = zipFile.getEntry("hidden.json");
                        JSONArray hiddenApps;
                        if (hiddenEntry != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(
                                    zipFile.getInputStream(hiddenEntry)));
                            StringBuilder builder = new StringBuilder();
                            // Reads the whole entry line by line, adding back a '\n' after each
                            // line.
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                builder.append(line).append('\n');
                            }
                            String json = builder.toString();
                            hiddenApps = new JSONArray(json);
                        } else {
                            hiddenApps = null;
                        }
                        // icons.json is required; without it control falls to the generic failure
                        // message and the database is never touched.
                        ZipEntry iconsEntry = zipFile.getEntry("icons.json");
                        if (iconsEntry != null) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(
                                    zipFile.getInputStream(iconsEntry)));
                            StringBuilder builder = new StringBuilder();
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                builder.append(line).append('\n');
                            }
                            // one array of items per workspace page
                            JSONArray pages = new JSONArray(builder.toString());
                            // Both JSON files are fully parsed before this point, so malformed
                            // JSON fails before any rows are deleted.
                            launcherDatabase.database.beginTransaction();
                            inTransaction = true;
                            // All three tables are emptied, so the pack replaces the existing
                            // layout rather than merging with it.
                            launcherDatabase.database.delete("applications", null, null);
                            launcherDatabase.database.delete("folders", null, null);
                            launcherDatabase.database.delete("shortcuts", null, null);
                            if (hiddenApps != null) {
                                for (int i = 0; i < hiddenApps.length(); i++) {
                                    JSONObject hiddenApp = hiddenApps.getJSONObject(i);
                                    // Every hidden.json entry is written with location -1 before
                                    // any page item is placed.
                                    launcherDatabase.setAppLocation(hiddenApp.getString("package"),
                                            hiddenApp.getString("activity"), -1);
                                }
                            }
                            for (int i = 0; i < pages.length(); i++) {
                                JSONArray page = pages.getJSONArray(i);
                                for (int j = 0; j < page.length(); j++) {
                                    JSONObject item = (JSONObject) page.get(j);
                                    if (item.has("folderName")) {
                                        ItemGroup itemGroup = launcherDatabase.createFolder(item.getString("folderName"));
                                        // A folder takes the grid position maxCells * page +
                                        // index; with maxCells of 20, the fourth item on the third
                                        // page (i=2, j=3) gets 43.
                                        launcherDatabase.setItemLocation(itemGroup, ScreenConfig.maxCells * i + j);
                                        JSONArray folderApps = item.getJSONArray("applications");
                                        // Apps inside a folder are placed by their index k within
                                        // the folder, not by grid position.
                                        for (int k = 0; k < folderApps.length(); k++) {
                                            applyIconEntry(home, zipFile, folderApps.getJSONObject(k), itemGroup, k);
                                        }
                                    } else {
                                        applyIconEntry(home, zipFile, item, null, ScreenConfig.maxCells * i + j);
                                    }
                                }
                            }
                            // Commit, then close the archive and reload icons so Home picks up the
                            // new rows before null signals success.
                            launcherDatabase.database.setTransactionSuccessful();
                            launcherDatabase.database.endTransaction();
                            inTransaction = false;
                            zipFile.close();
                            home.startIconLoading();
                            home.waitForIconLoading();
                            return null;
                        }
                        message = resultMessage;
                    }
                } catch (Exception exception) {
                    // Any JSON, IO or database failure lands here; the transaction ends
                    // uncommitted, the archive is closed and the exception's message becomes the
                    // result.
                    if (inTransaction) {
                        launcherDatabase.database.endTransaction();
                    }
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException ioexception) {
                            ioexception.printStackTrace();
                        }
                    }
                    message = exception.getMessage();
                }
                // Restarts icon loading after a failure or a missing icons.json.
                home.startIconLoading();
            } else {
                message = null;
            }
        } else {
            message = null;
        }
        return message;
    }

    /**
     * Looks up "<folder>/<name>.png", for example "pkg/pkg.Main.png", and decodes it as ARGB_8888;
     * returns null when the entry is absent or reading throws IOException.
     */
    private static Bitmap loadBitmap(ZipFile zipfile, String folder, String name) {
        Bitmap bitmap = null;
        ZipEntry zipentry = zipfile.getEntry((new StringBuilder(String
                .valueOf(folder))).append("/").append(name).append(".png").toString());
        if (zipentry != null)
            try {
                InputStream inputstream = zipfile.getInputStream(zipentry);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapUtils.decodeStream(inputstream, options);
                inputstream.close();
            } catch (IOException ioexception) {
                return bitmap;

            }
        return bitmap;

    }

    /**
     * Places one pack entry: i is a grid position when itemgroup is null, otherwise a slot inside
     * that folder. Entries under the ".shortcuts" package become shortcuts built from a stored
     * Intent; all others update an app's location, title and custom icon.
     */
    private static void applyIconEntry(Home home, ZipFile zipFile, JSONObject jsonobject,
                                       ItemGroup itemgroup, int i) throws JSONException {
        LauncherDatabase launcherdatabase = home.shortcutDb;
        String packageName = jsonobject.getString("package");
        String activityName = jsonobject.getString("activity");
        String title = null;
        if (jsonobject.has("title"))
            title = jsonobject.getString("title");
        if (packageName.equals(".shortcuts")) {
            Bitmap bitmap = loadBitmap(zipFile, packageName, activityName);
            // A shortcut with no PNG in the pack is skipped entirely.
            if (bitmap == null)
                return;
            // The "intent" value is Base64 of a parceled Intent; after unmarshall the data
            // position must be rewound to 0 so Intent.CREATOR reads from the start.
            byte intentBytes[] = Base64.decode(jsonobject.getString("intent"), 0);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(intentBytes, 0, intentBytes.length);
            parcel.setDataPosition(0);
            ShortcutItem shortcutitem = launcherdatabase.createShortcut(
                    title, bitmap, Intent.CREATOR.createFromParcel(parcel));
            if (itemgroup == null) {
                launcherdatabase.setItemLocation(shortcutitem, i);
                return;
            } else {
                launcherdatabase.setItemFolder(shortcutitem, itemgroup.folderId, i);
                return;
            }
        }

        // The in-memory item may be null when the app is not loaded; database rows are written
        // either way.
        AppItem appitem = home.findItemByKey(new Object[]{packageName, activityName});
        if (itemgroup == null) {
            launcherdatabase.setAppLocation(packageName, activityName, i);
        } else {
            launcherdatabase.setAppFolder(
                    packageName, activityName, itemgroup.folderId, i);
        }
        // A title sets both the live label and the stored title; with no title only the live label
        // is reset to null.
        if (title != null) {
            if (appitem != null)
                appitem.setLabel(title);
            launcherdatabase.setAppTitle(packageName, activityName, title);
        } else if (appitem != null) {
            appitem.setLabel(null);
        }
        Bitmap icon = loadBitmap(zipFile, packageName, activityName);
        if (icon != null) {
            ScreenConfig screenconfig = home.config;
            // Pack icons are scaled to the configured icon size unless they already match it
            // exactly.
            if (icon.getWidth() != screenconfig.iconWidth
                    || icon.getHeight() != screenconfig.iconHeight)
                icon = BitmapUtils.scaleBitmap(icon, screenconfig.iconWidth, screenconfig.iconHeight);
        }
        // cachedBitmap is cleared together with iconBitmap so no old cached image remains; a
        // missing PNG stores a null custom icon.
        if (icon != null) {
            if (appitem != null) {
                appitem.cachedBitmap = null;
                appitem.iconBitmap = icon;
            }
            launcherdatabase.setAppCustomIcon(packageName, activityName, icon);
        } else {
            if (appitem != null) {
                appitem.iconBitmap = null;
                appitem.cachedBitmap = null;
            }
            launcherdatabase.setAppCustomIcon(packageName, activityName, null);
        }
    }

    /**
     * Runs on a worker thread; the returned String or null reaches onPostExecute on the UI thread.
     */
    @Override
    protected final Object doInBackground(Object params[]) {
        return applyIconPack();
    }

    /**
     * Also called by onPostExecute to dismiss the dialog; the null check covers a task cancelled
     * in its constructor.
     */
    @Override
    protected final void onCancelled() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A null result shows the success text only if Home is still alive; any other result is shown
     * as a short toast (duration 0).
     */
    @Override
    protected final void onPostExecute(Object result) {
        String s = (String) result;
        onCancelled();
        Activity activity = (Activity) activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (s == null) {
                Home home = ((Application) activity
                        .getApplication()).getHome();
                if (home != null && !home.isFinishing())
                    Toast
                            .makeText(activity, activity.getString(2131231142), 0)
                            .show();
            } else {
                Toast.makeText(activity, s, 0).show();
            }
        }
    }

}
