/*
 * Asks a launcher, by broadcast, to add a shortcut for a recommended app that has no launcher
 * activity on the device. The intent carries package, download link, name, version, force flag and
 * the package being replaced, plus an icon no wider than 192 pixels.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ShortcutInstaller
{
  static ArrayList installQueue = new ArrayList();
  static ConcurrentHashMap installing = new ConcurrentHashMap();
  static Object lock = new Object();
  private static long lastTime = -1L;

  public static void install(Context paramContext, RecommendAppInfo paramRecommendAppInfo, String paramString)
  {
    // Apps that already have a launcher activity are skipped, and nothing is sent.
    if (!RecommendManager2.hasLauncherActivity(paramContext, paramRecommendAppInfo.packageName))
    {
      Intent localIntent = new Intent("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP");
      localIntent.putExtra("gamerecommanded", "gamerecommanded");
      localIntent.putExtra("packagename", paramRecommendAppInfo.packageName);
      localIntent.putExtra("downloadUrl", paramRecommendAppInfo.downloadUrl);
      localIntent.putExtra("gamename", paramRecommendAppInfo.appName);
      // The version goes as text, e.g. versionCode 1 is sent as "1".
      localIntent.putExtra("versioncode", String.valueOf(paramRecommendAppInfo.versionCode));
      localIntent.putExtra("description", "");
      Bitmap localBitmap = paramRecommendAppInfo.icon;
      // The icon must be non-null. Only icons wider than 192 are scaled, to 192x192 whatever their
      // shape: a 256x256 icon becomes 192x192, a 144x144 one is sent unchanged.
      if (paramRecommendAppInfo.icon.getWidth() > 192)
        localBitmap = Bitmap.createScaledBitmap(paramRecommendAppInfo.icon, 192, 192, true);
      localIntent.putExtra("android.intent.extra.shortcut.ICON", localBitmap);
      localIntent.putExtra("KEY_ADD_RECOMMEND_APP_FORCE", paramRecommendAppInfo.forceInstall);
      localIntent.putExtra("old_packagename", paramString);
      paramContext.getApplicationContext().sendBroadcast(localIntent);
      Log.d("RecommandedShortcutInstaller", "really install each = " + paramRecommendAppInfo.appName + "    " + paramRecommendAppInfo.packageName);
      // The logged size is that of the original icon, not the scaled one.
      Log.d("RecommandedShortcutInstaller", "really install each " + paramRecommendAppInfo.icon.getWidth() + "x" + paramRecommendAppInfo.icon.getHeight());
    }
  }
}
