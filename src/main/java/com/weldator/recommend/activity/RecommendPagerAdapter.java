/*
 * Pages through a fixed array of image URLs with Universal Image Loader. Each page inflates an
 * image layout, loads its URL into the image view with a listener holding the page's progress bar,
 * and is added to the ViewPager; the page view is also the key object, compared by identity in
 * isViewFromObject. Display options show placeholder drawables for empty URLs and failures, cache
 * on disk, downsample and decode as RGB_565.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.recommend.util.ResourceUtils;

public final class RecommendPagerAdapter extends android.support.v4.view.PagerAdapter
{
  Context context;
  private LayoutInflater inflater;
  private ImageLoader imageLoader;
  DisplayImageOptions displayOptions;
  String[] urls;

  public RecommendPagerAdapter(Context paramContext, String[] paramArrayOfString, ImageLoader paramImageLoader)
  {
    this.context = paramContext;
    this.urls = paramArrayOfString;
    this.imageLoader = paramImageLoader;
    this.inflater = LayoutInflater.from(paramContext);
    // Both placeholders are drawable ids resolved by name through getStringRes.
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageForEmptyUri(getStringRes(paramContext, "ku_recommend_no_internet"));
    int i = getStringRes(paramContext, "ku_recommend_detail_load_failed");
    this.displayOptions = builder.showImageOnFail(i).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
  }

  /**
   * Returns a drawable id, which showImageForEmptyUri and showImageOnFail expect, not a string id.
   */
  private static int getStringRes(Context paramContext, String paramString)
  {
    ResourceUtils.init(paramContext.getApplicationContext());
    return ResourceUtils.getDrawableId(paramString);
  }

  private int getViewId(String paramString)
  {
    ResourceUtils.init(this.context.getApplicationContext());
    return ResourceUtils.getIdRes(paramString);
  }

  @Override
  public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    LayoutInflater localLayoutInflater = this.inflater;
    ResourceUtils.init(this.context.getApplicationContext());
    View localView = localLayoutInflater.inflate(ResourceUtils.getLayoutRes("ku_recommend_item_pager_image"), paramViewGroup, false);
    ImageView localImageView = (ImageView)localView.findViewById(getViewId("recommend_logo_image"));
    ProgressBar localProgressBar = (ProgressBar)localView.findViewById(getViewId("recommend_logo_loading"));
    // The position indexes urls directly, so it must lie below getCount.
    this.imageLoader.displayImage(this.urls[paramInt], localImageView, this.displayOptions, new ImageLoadListener(this, localProgressBar));
    ((ViewPager)paramViewGroup).addView(localView, 0);
    return localView;
  }

  @Override
  public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    // With an empty URL array nothing is removed.
    if (urls.length > 0)
    	((ViewPager)paramViewGroup).removeView((View)paramObject);
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  @Override
  public final int getCount()
  {
    // The page count is the array length: 3 URLs give pages 0, 1 and 2.
    return this.urls.length;
  }
}
