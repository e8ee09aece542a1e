/*
 * Plain holder for one recommended app: name, package, download link, icon, version and install
 * flags.
 */
package com.weldator.recommend;

import android.graphics.Bitmap;

public final class RecommendAppInfo
{
  public String appName;
  public String category = "";
  public String description = "";
  public String downloadUrl;
  public boolean forceInstall = false;
  public Bitmap icon;
  public String packageName;
  public int versionCode = 1;
}
