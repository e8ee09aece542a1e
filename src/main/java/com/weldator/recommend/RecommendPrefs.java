/*
 * Reads and writes flags in the needProcessRecommanded preferences that the whole module shares;
 * each flag defaults to true until it is written.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.SharedPreferences;

public final class RecommendPrefs {
    public static void setEnable3GUpdate(final Context context, final boolean b) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("needProcessRecommanded", 0).edit();
        edit.putBoolean("tag-ENABLE_3G_UPDATE", b);
        // commit writes synchronously, so the calling thread waits until the file is saved.
        edit.commit();
    }


    static boolean isRecommendEnabled(final Context context) {
        return context.getSharedPreferences("needProcessRecommanded", 0).getBoolean("tag-needProcessRecommanded", true);
    }

    static boolean is3GUpdateEnabled(final Context context) {
        return context.getSharedPreferences("needProcessRecommanded", 0).getBoolean("tag-ENABLE_3G_UPDATE", true);
    }

    public static boolean needInitFromAssets(final Context context) {
        return context.getSharedPreferences("needProcessRecommanded", 0).getBoolean("tag-NeedInitFromAssets", true);
    }
}
