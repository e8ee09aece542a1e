/*
 * Fills the remaining recommendation slots with shortcuts, on the worker thread. It records the
 * apps reported by the request intent, subtracts their count from the stored maximum, fetches
 * folder recommendations and installs a shortcut for each of the first remaining entries. The j-th
 * app gets the j-th icon path, or an empty path if there is none.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;

import java.util.Vector;

final class ExistingAppsTask implements Runnable
{
    private final Vector mVector = new Vector();
    private String[] mIconPaths;
    private int mRemaining;
    private Intent mRequestIntent;
    private final Context mContext;

    ExistingAppsTask(final Context context, final Intent mRequestIntent, final String[] mIconPaths) {
        this.mContext = context.getApplicationContext();
        this.mRequestIntent = mRequestIntent;
        this.mIconPaths = mIconPaths;
    }

    @Override
    public final void run() {
        if (RecommendPrefs.isRecommendEnabled(mContext)) {
            // With the default maximum of 3 and two apps reported in the folder, mRemaining is 1,
            // so only the first fetched app gets a shortcut; a result of zero or less installs
            // none.
            this.mRemaining = mContext.getSharedPreferences("needProcessRecommanded", 0).getInt("tag-MAX_EXISTING_APPS_TAG", 3) - RecommendManager.addExistingApps(mContext, mRequestIntent);

            if (RecommendManager2.fetchRecommendedApps(this.mContext, this.mVector, RecommendType.Folder)) {
                final Vector second = new Vector();
                for (int i = 0; i < this.mRemaining && i < this.mVector.size(); ++i) {
                    second.add(this.mVector.get(i));
                }
                // Checked again because the setting may have been turned off while the fetch ran.
                if (RecommendPrefs.isRecommendEnabled(mContext)) {
                    for (int j = 0; j < second.size(); ++j) {
                        final App app = (App)second.get(j);
                        String str;
                        if (this.mIconPaths == null || j >= this.mIconPaths.length) {
                            str = "";
                        }
                        else {
                            str = this.mIconPaths[j];
                        }
                        ShortcutInstaller.install(mContext, RecommendManager.buildRecord(app, mContext), str);
                    }
                }
                second.clear();
                this.mVector.clear();
            }
            else {
                RecommendManager.logDebug("AddRecommendAppRequest mVector = " + this.mVector.size());
            }
        }
    }
}
