/*
 * Exports the home screen layout to a zip archive on external storage on a background thread. The
 * constructor runs on the UI thread: it shows a progress dialog and takes a snapshot of the home's
 * page items, or cancels the task when there is no home. The background step turns that snapshot
 * into icons.json, the items loaded from the database into hidden.json, and items with custom
 * icons into PNG entries. All of these, plus a version entry, go into "<name>.aiLauncher" inside
 * an aiLauncher directory. The result is null when the export succeeds or is skipped, and an error
 * message otherwise. onPostExecute first calls the cancel cleanup, then shows a toast.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Parcel;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IconExportTask extends AsyncTask {
    /**
     * Holds one List<AppItem> per group, taken from the home when the task is built. The
     * background step iterates it, and the cleanup clears it.
     */
    private Vector items = new Vector();
    /**
     * Held softly so that a pending export does not keep the activity alive. Every use checks for
     * null and for a finishing activity.
     */
    private SoftReference activityRef;
    private String archiveName;
    private ProgressDialog progressDialog;

    public IconExportTask(ActivityPreference activity, String archiveName) {
        Home home = ((Application)activity.getApplication()).getHome();
        if (home == null)
        {
            // Marks the task cancelled and leaves the activity reference, dialog and name unset.
            cancel(false);
        }
        else
        {
            this.activityRef = new SoftReference(activity);
            this.archiveName = archiveName;
            this.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.export_dialog_progress));
            items = home.collectPageItems();
        }
    }

    /**
     * Returns null on success, and also when the activity or home is gone, so nothing is reported
     * in those cases. Any other return value is a message meant for a toast.
     */
    private String exportArchive() {
        // 导出图标
        Activity activity = (Activity)activityRef.get();
        String s = null;
        if (activity != null && !activity.isFinishing())
        {
            Home home = ((Application)activity.getApplication()).getHome();
            if (home == null || home.isFinishing())
            {
                s = null;
            }
            else
            {
                // 数据库
                LauncherDatabase db = home.shortcutDb;

                // 带有自定义图标的项目
                Vector custIcons = new Vector();

                // 项目迭代
                Iterator iter = items.iterator();

                // 表示JSON数组的组件
                JSONArray iconArray = new JSONArray();
                // Any failure while building the layout JSON ends the export with that exception's
                // message, and no file is created.
                try
                {
                    // Each group becomes one inner JSON array in icons.json, and the groups keep
                    // their snapshot order.
                    while (iter.hasNext())
                    {
                        // 项目列表
                        List<AppItem> ilist = (List<AppItem>)iter.next();

                        // 表示JSON数组的组件
                        JSONArray groupArray = new JSONArray();
                        Iterator i2 = ilist.iterator();
                        while (i2.hasNext())
                        {
                            // 应用程序信息
                            AppItem appItem = (AppItem)i2.next();

                            // 如果为空的忽略
                            if (appItem == null)
                            {
                                continue;
                            }

                            // A folder becomes {"folderName", "applications"}. Each member records
                            // package, activity and, when the database has one, a title. Members
                            // whose custom icon is recorded in the database are queued for PNG
                            // export.
                            if (appItem instanceof ItemGroup)
                            {
                                // 如果是文件夹，则保留文件夹名称信息
                                JSONObject folderObj = new JSONObject();
                                folderObj.put("folderName", appItem.getLabel());

                                JSONArray appArray = new JSONArray();
                                Iterator appIter = ((ItemGroup)appItem).getItems().iterator();
                                while (appIter.hasNext())
                                {
                                    // 文件夹下面的项目列表
                                    AppItem fappInfo = (AppItem)appIter.next();

                                    // 表示文件夹下面一条项目信息的组件
                                    JSONObject sysAppObj = new JSONObject();

                                    // 应用程序的包名与类名
                                    String packageName = fappInfo.getPackageName2();
                                    String className = fappInfo.getClassName2();
                                    sysAppObj.put("package", packageName);
                                    sysAppObj.put("activity", className);

                                    // 应用程序的标题
                                    String appTitle = db.getAppTitle(packageName, className);
                                    if (appTitle != null)
                                    {
                                        sysAppObj.put("title", appTitle);
                                    }

                                    appArray.put(sysAppObj);

                                    if (db.hasCustomIcon(packageName, className))
                                    {
                                        custIcons.add(fappInfo);
                                    }
                                }

                                folderObj.put("applications", appArray);
                                groupArray.put(folderObj);
                            }
                            else
                            {
                                // 如果是应用程序，则保留其包名与类名信息
                                JSONObject sysAppObj = new JSONObject();

                                String packageName;
                                String className;
                                String appTitle;
                                boolean hasCustomIcon;

                                // A shortcut is stored under the package ".shortcuts", with its
                                // numeric id as a decimal string in place of the activity. Its
                                // launch intent is written to a Parcel, marshalled to bytes and
                                // Base64-encoded into "intent". Every shortcut is marked as having
                                // a custom icon, so each one whose bitmap is not null gets a PNG.
                                if (appItem instanceof ShortcutItem)
                                {
                                    ShortcutItem shortcutAppInfo = (ShortcutItem)appItem;
                                    className = Long.toString(shortcutAppInfo.itemId);
                                    packageName = ".shortcuts";

                                    // 获取快捷方式应用程序标题
                                    appTitle = db.getShortcutTitle(shortcutAppInfo.itemId);

                                    // 快捷方式应用程序
                                    Intent shortcutIntent = shortcutAppInfo.intent;

                                    Parcel shortcutParcel = Parcel.obtain();
                                    shortcutIntent.writeToParcel(shortcutParcel, 0);
                                    // Rewinds the parcel to its start after writing, before its
                                    // bytes are marshalled.
                                    shortcutParcel.setDataPosition(0);

                                    sysAppObj.put("intent", Base64.encodeToString(shortcutParcel.marshall(), android.util.Base64.DEFAULT));
                                    hasCustomIcon = true;
                                }
                                else
                                {
                                    packageName = appItem.getPackageName2();
                                    className = appItem.getClassName2();
                                    appTitle = db.getAppTitle(packageName, className);
                                    hasCustomIcon = db.hasCustomIcon(packageName, className);
                                }

                                sysAppObj.put("package", packageName);
                                sysAppObj.put("activity", className);
                                if (appTitle != null)
                                {
                                    sysAppObj.put("title", appTitle);
                                }

                                groupArray.put(sysAppObj);
                                if (hasCustomIcon)
                                {
                                    custIcons.add(appItem);
                                }
                            }
                        }

                        iconArray.put(groupArray);
                    }
                }
                catch (Exception e)
                {
                    return e.getMessage();
                }

                String jsonTxt = iconArray.toString();

                // 隐藏项目数组
                JSONArray hiddenArray = new JSONArray();

                // 读取已隐藏的项目列表
                Vector<AppItem> applications = db.loadApplications(home, false);
                Iterator iter2 = applications.iterator();
                while (iter2.hasNext())
                {
                    // 应用程序信息
                    AppItem applicationItem = (AppItem)iter2.next();

                    JSONObject applicationObj = new JSONObject();
                    try
                    {
                        applicationObj.put("package", applicationItem.getPackageName2());
                        applicationObj.put("activity", applicationItem.getClassName2());
                    }
                    catch (JSONException e)
                    {
                        return e.getMessage();
                    }

                    hiddenArray.put(applicationObj);
                }

                String hiddenTxt = hiddenArray.toString();

                File sdcard = Environment.getExternalStorageDirectory();
                File dstDir = new File(sdcard, "aiLauncher");

                try
                {
                    // Only one directory level is created, directly under the external storage
                    // root. If that directory is missing and cannot be made, the export ends with
                    // a localized message.
                    if (!dstDir.exists() && !dstDir.mkdir())
                    {
                        return activity.getString(R.string.title_directory_create_failed);
                    }

                    File export = new File(dstDir, archiveName+".aiLauncher");

                    // createNewFile returns false when the file already exists, so an archive with
                    // the same name is never overwritten. For example, the name "backup" fails if
                    // backup.aiLauncher is already there, and the message is formatted with that
                    // file name.
                    if (!export.createNewFile())
                    {
                        return (String.format(activity.getString(R.string.title_file_create_failed), export.getName()));
                    }

                    // 写文件
                    FileOutputStream out = new FileOutputStream(export);
                    ZipOutputStream zos = new ZipOutputStream(out);
                    // Level 9 is the strongest Deflater compression, which trades speed for a
                    // smaller archive.
                    zos.setLevel(9);

                    // 版本号
                    ZipEntry zipEntry = new ZipEntry("ver.txt");
                    zos.putNextEntry(zipEntry);
                    zos.write("1".getBytes());
                    zos.closeEntry();

                    // 写入JSON表示的图标信息
                    zipEntry = new ZipEntry("icons.json");
                    zos.putNextEntry(zipEntry);
                    zos.write(jsonTxt.getBytes());
                    zos.closeEntry();

                    // 自定义图标
                    Iterator iter3 = custIcons.iterator();
                    while (iter3.hasNext())
                    {
                        AppItem entryInfo = (AppItem)iter3.next();
                        Bitmap icon = entryInfo.iconBitmap;

                        // A queued item with no bitmap gets no PNG entry, even though the JSON may
                        // still list it.
                        if (icon != null)
                        {
                            if (entryInfo instanceof ShortcutItem)
                            {
                                ShortcutItem shortcutEntryInfo = (ShortcutItem)entryInfo;
                                // PNG paths mirror the JSON keys so each icon can be matched to
                                // its entry. A shortcut with id 7 becomes ".shortcuts/7.png", and
                                // an app becomes "<package>/<activity>.png".
                                zipEntry = new ZipEntry(".shortcuts/" + shortcutEntryInfo.itemId + ".png");
                            }
                            else
                            {
                                zipEntry = new ZipEntry(entryInfo.getPackageName2() + "/" + entryInfo.getClassName2() + ".png");
                            }

                            zos.putNextEntry(zipEntry);
                            // The compressor writes straight into the open zip entry. PNG is
                            // lossless, so the quality value of 100 has no effect.
                            icon.compress(Bitmap.CompressFormat.PNG, 100, zos);
                            zos.closeEntry();
                        }
                    }

                    // 隐藏项目
                    zipEntry = new ZipEntry("hidden.json");
                    zos.putNextEntry(zipEntry);
                    zos.write(hiddenTxt.getBytes());
                    zos.closeEntry();
                    // Closing the zip stream also closes the underlying file stream and writes the
                    // zip's central directory.
                    zos.close();
                }
                catch (Exception e)
                {
                    return e.getMessage();
                }

                return null;
            }
        }
        else
        {
            s = null;
        }

        return s;
    }

    /**
     * Runs on the worker thread; the returned value reaches onPostExecute as the error message, or
     * null.
     */
    protected final Object doInBackground(Object aobj[]) {
        return exportArchive();
    }

    /**
     * Also serves as the normal cleanup step, because onPostExecute calls it too. Setting the
     * dialog to null makes a second call harmless.
     */
    protected final void onCancelled() {
        if (items != null)
        {
            items.clear();
        }

        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected final void onPostExecute(Object obj) {
        String errorMsg = (String)obj;
        onCancelled();

        Activity activity = (Activity)activityRef.get();
        if (activity != null && !activity.isFinishing())
        {
            // The success toast also requires a live home, while an error message is shown
            // whenever the activity is still usable.
            if (errorMsg == null)
            {
                Home home = ((Application)activity.getApplication()).getHome();
                if (home != null && !home.isFinishing())
                {
                    Toast.makeText(activity, activity.getString(R.string.export_completed), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
