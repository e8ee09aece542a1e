package com.weldator.recommend.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.f.a.b.f_2;
import com.weldator.recommend.util.ResourceUtils;

/**
 * Pager of images loaded from urls, one page per url.
 */
public final class RecommendPagerAdapter extends android.support.v4.view.v
{
  Context context;
  private LayoutInflater inflater;
  private f_2 imageLoader;
  d_2 displayOptions;
  String[] urls;

  public RecommendPagerAdapter(Context paramContext, String[] paramArrayOfString, f_2 paramImageLoader)
  {
    this.context = paramContext;
    this.urls = paramArrayOfString;
    this.imageLoader = paramImageLoader;
    this.inflater = LayoutInflater.from(paramContext);
    e_2 builder = new e_2().b(getStringRes(paramContext, "ku_recommend_no_internet"));
    int i = getStringRes(paramContext, "ku_recommend_detail_load_failed");
    // Pages show a no internet image while loading and a load failed image on error, decoded as
    // RGB_565 to use less memory.
    this.displayOptions = builder.c(i).a().c().a(com.f.a.b.a.e.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).a(new com.f.a.b.c.b()).f();
  }

  private static int getStringRes(Context paramContext, String paramString)
  {
    ResourceUtils.init(paramContext.getApplicationContext());
    return ResourceUtils.getStringRes(paramString);
  }

  private int getViewId(String paramString)
  {
    ResourceUtils.init(this.context.getApplicationContext());
    return ResourceUtils.getIdRes(paramString);
  }

  @Override
  public final Object a(ViewGroup paramViewGroup, int paramInt)
  {
    LayoutInflater localLayoutInflater = this.inflater;
    ResourceUtils.init(this.context.getApplicationContext());
    View localView = localLayoutInflater.inflate(ResourceUtils.getLayoutRes("ku_recommend_item_pager_image"), paramViewGroup, false);
    ImageView localImageView = (ImageView)localView.findViewById(getViewId("recommend_logo_image"));
    ProgressBar localProgressBar = (ProgressBar)localView.findViewById(getViewId("recommend_logo_loading"));
    // The listener is given the page's progress bar so it can change it as loading ends.
    this.imageLoader.a(this.urls[paramInt], localImageView, this.displayOptions, new ImageLoadListener(this, localProgressBar));
    ((ViewPager)paramViewGroup).addView(localView, 0);
    return localView;
  }

  @Override
  public final void a(ViewGroup paramViewGroup, Object paramObject)
  {
    // Pages are removed only when there is at least one url.
    if (urls.length > 0)
    	((ViewPager)paramViewGroup).removeView((View)paramObject);
  }

  @Override
  public final boolean a(View paramView, Object paramObject)
  {
    // A page view is its own key object, so identity comparison is enough.
    return paramView == paramObject;
  }

  @Override
  public final int b()
  {
    return this.urls.length;
  }
}
