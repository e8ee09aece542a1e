/*
 * Holds the per-package date map that PackageDateLoader loads once, when the store is built.
 */
package com.weldator.recommend;

import android.content.Context;

import com.weldator.recommend.db.PackageDateLoader;

import java.util.HashMap;

public final class RecommendDataStore
{
  HashMap dataMap;

  public RecommendDataStore(Context paramContext)
  {
    this.dataMap = PackageDateLoader.loadPackageDates(paramContext);
  }
}
