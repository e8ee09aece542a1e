/*
 * Shows recommended apps in a shelf grid plus a detail panel for one app. onCreate builds the
 * views, shows the loading view and asks AppRecommendUtils to load apps with the activity's
 * handler; showDetail attaches a dimmed background, a centred detail view and a fragment,
 * hideDetail fades the panel, and removeDetail removes the fragment and both views. The apps
 * vector is shared by the grid, the detail flow and onPause, which saves it; replaceItem refills
 * cells from its tail. A folder icon draws up to nine app bitmaps, seeded from a static cache that
 * onDestroy recycles.
 */
package com.weldator.recommend.activity;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.recommend.App;
import com.weldator.recommend.RecommendManager;
import com.weldator.recommend.util.ResourceUtils;
import com.weldator.recommend.activity.view.DownLoadFinishView;
import com.weldator.recommend.activity.view.RecommendShelfGridView;

import java.util.ArrayList;
import java.util.Vector;

public class RecommendActivity extends android.support.v4.app.FragmentActivity
  implements AppActionCallback
{
  public static String ACTION_RECOMMEND = "com.weldator.iosapp.action.RECOMMEND";
  /**
   * Static across instances: onCreate takes element 0 as firstBitmap and the rest as folder icons;
   * onDestroy recycles every element and nulls the array.
   */
  private static Bitmap[] cachedBitmaps;
  RecommendProductFragment detailFragment;
  /**
   * Background of the folder icon; when null the icons are drawn on a transparent bitmap.
   */
  private Bitmap firstBitmap = null;
  ArrayList bitmaps = new ArrayList();
  /**
   * Raised by one for each bitmap addBitmap accepts; onCreate sets it to the cache length minus
   * one.
   */
  int bitmapCount = 0;
  /**
   * Cap for both the folder bitmaps and the grid: replaceItem takes spare apps only while the list
   * is longer than nine.
   */
  private final int maxCount = 9;
  boolean shakeEnabled = false;
  /**
   * Set by handleInstalledApp and onAppSelected before a delayed detail is scheduled, cleared by
   * clearAutoInstallPending.
   */
  boolean autoInstallPending = false;
  boolean ready = false;
  /**
   * True from showDetail until hideDetail starts; while true, back presses and onComplete close
   * the panel instead of leaving.
   */
  boolean detailShowing = false;
  AppGridAdapter adapter;
  AppRecommendUtils itemManager;
  RecommendShelfGridView gridView;
  RelativeLayout rootLayout;
  View loadingView;
  View emptyView;
  private ShakeDetector shakeListener;
  LayoutInflater inflater;
  Vector apps = new Vector();
  Runnable resumeTask = new FirstRunChecker(this);
  Handler handler = new MessageHandler(this);
  /**
   * Position among the grid's visible children that showDetail highlights; it must point at a
   * visible cell before showDetail runs.
   */
  int selectedIndex = -1;
  boolean animateEnabled = true;
  View detailBgView = null;
  View detailView = null;
  /**
   * Each one receives every touch event ahead of normal dispatch.
   */
  private ArrayList touchInterceptors = new ArrayList(10);
  Runnable periodicTask = new EmptyRunnable(this);
  private RelativeLayout moreLayout;
  DownLoadFinishView finishView;
  ImageView folderView;
  private ConnectivityReceiver installReceiver;

  /**
   * Index counts visible children; an index with no attached child is ignored.
   */
  static void hideIconShadow(RecommendActivity activity, int index)
  {
    View childAt = activity.gridView.getChildAt(index);
    if (childAt != null)
    {
      ImageView shadowView = (ImageView)childAt.findViewById(activity.getIdRes("item_icon_shadow"));
      // 0 is VISIBLE and 8 is GONE.
      if (shadowView.getVisibility() == 0)
        shadowView.setVisibility(8);
      childAt.invalidate();
    }
  }

  // fills the grid cell at index with the last app of the list, or drops the cell when no spare app is left
  static void replaceItem(RecommendActivity activity, int index, View view)
  {
    // The last app moves into the cell: with 12 apps and index 4, app 11 is removed and put at 4,
    // leaving 11 apps and dropping the old app at 4.
    if (activity.apps.size() > activity.maxCount)
    {
      App app = (App)activity.apps.lastElement();
      activity.apps.remove(app);
      activity.apps.set(index, app);
      TextView nameView = (TextView)view.findViewById(activity.getIdRes("item_name"));
      ImageView iconView = (ImageView)view.findViewById(activity.getIdRes("item_icon"));
      ImageView iconBgView = (ImageView)view.findViewById(activity.getIdRes("item_icon_bg"));
      if (app != null)
      {
        // Names over five characters are cut to five plus an ellipsis, so "Solitaire" becomes
        // "Solit...".
        String name = app.getGameName().length() > 5 ? app.getGameName().substring(0, 5) + "..." : app.getGameName();
        // 4 is INVISIBLE: the background keeps its space but is not drawn.
        iconBgView.setVisibility(4);
        nameView.setText(name);
        Bitmap bitmap = app.fetchIcon(activity);
        // fetchIcon can return null; the cell then shows the placeholder drawable.
        if (bitmap != null)
        {
          iconView.setImageBitmap(DensityUtils.toIconBitmap(bitmap));
        }
        else
        {
          Resources resources = activity.getResources();
          ResourceUtils.init(activity.getApplicationContext());
          iconView.setImageDrawable(resources.getDrawable(ResourceUtils.getDrawableId("ku_ic_app_item_null")));
        }
        app.setIconListener(new RefreshRequestListener(activity));
      }
      view.invalidate();
      // The animations run on the grid's own child at index, which need not be the view passed in.
      View childAt = activity.gridView.getChildAt(index);
      childAt.setVisibility(0);
      ImageView childIconView = (ImageView)childAt.findViewById(activity.getIdRes("item_icon"));
      Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), activity.getAnimRes("ku_recommend_scale"));
      animation.setInterpolator(new OvershootInterpolator());
      ((TextView)childAt.findViewById(activity.getIdRes("item_name"))).startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), activity.getAnimRes("ku_recommend_alpha")));
      childIconView.startAnimation(animation);
    }
    else
    {
      // At nine apps or fewer the app at index is dropped and the adapter refreshed, so later
      // items move up one cell.
      activity.apps.remove(index);
      view.setVisibility(0);
      activity.adapter.notifyDataSetChanged();
    }
    // An emptied list brings up the empty view with its reload button.
    if (activity.apps.size() == 0)
    {
      Log.e("devuser", "v.size() == 0 ");
      activity.showEmptyView();
    }
  }

  static void showDetail(RecommendActivity activity, App app)
  {
    activity.detailShowing = true;
    int index = activity.selectedIndex;
    View childAt = activity.gridView.getChildAt(index);
    ImageView shadowView = (ImageView)childAt.findViewById(activity.getIdRes("item_icon_shadow"));
    // The selected cell shows its shadow while the panel is open.
    if (shadowView.getVisibility() == 8)
      shadowView.setVisibility(0);
    childAt.invalidate();
    // -1 is MATCH_PARENT, so the background covers the whole layout; -2 below is WRAP_CONTENT.
    ViewGroup.LayoutParams bgParams = new ViewGroup.LayoutParams(-1, -1);
    activity.rootLayout.addView(activity.detailBgView, bgParams);
    RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 13 is CENTER_IN_PARENT and -1 means TRUE, centring the detail view.
    detailParams.addRule(13, -1);
    activity.rootLayout.addView(activity.detailView, detailParams);
    Bundle bundle = new Bundle();
    // The app is handed to the fragment as a parcelable argument, and the activity as its
    // AppActionCallback.
    bundle.putParcelable("recommend_product_app", app);
    activity.detailFragment.setArguments(bundle);
    activity.detailFragment.setActionListener(activity);
    android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    transaction.add(activity.getIdRes("fragment_content"), activity.detailFragment);
    transaction.commit();
    AnimationUtils.loadAnimation(activity, activity.getAnimRes("ku_view_rotate_normal"));
    Animation animation = AnimationUtils.loadAnimation(activity, activity.getAnimRes("ku_view_fade_in"));
    animation.setInterpolator(new OvershootInterpolator(0.5F));
    animation.setAnimationListener(new EmptyAnimationListener(activity));
    activity.detailView.startAnimation(animation);
    activity.detailBgView.setOnClickListener(new ActivityClickListener(activity));
  }

  /**
   * Accepts a bitmap only while fewer than nine are held; the tenth call drops it and returns
   * false.
   */
  static boolean addBitmap(RecommendActivity activity, Bitmap bitmap)
  {
    boolean added = false;
    if (activity.bitmaps.size() < activity.maxCount)
    {
      activity.bitmaps.add(bitmap);
      activity.bitmapCount++;
      added = true;
    }
    return added;
  }

  /**
   * Stores the choice under RECOMMEND_NO_MORE_SHOW and commits synchronously.
   */
  static void saveNoMoreShow(RecommendActivity activity, boolean noMoreShow)
  {
    SharedPreferences.Editor editor = activity.getSharedPreferences("recommend_no_more_show", 0).edit();
    editor.putBoolean("RECOMMEND_NO_MORE_SHOW", noMoreShow);
    editor.commit();
  }

  /**
   * Linear search for the first app with the package name; -1 when none matches.
   */
  static int indexOfPackage(RecommendActivity activity, String packageName)
  {
    for (int i = 0; i < activity.apps.size(); i++)
    {
      if (((App)activity.apps.get(i)).getPackageName().equals(packageName))
        return i;
    }
    return -1;
  }

  /**
   * Initialises ResourceUtils with the application context on each call, then resolves the id by
   * name; getAnimRes and getLayoutRes do the same.
   */
  final int getIdRes(String paramString)
  {
    ResourceUtils.init(getApplicationContext());
    return ResourceUtils.getIdRes(paramString);
  }

  final int getAnimRes(String paramString)
  {
    ResourceUtils.init(getApplicationContext());
    return ResourceUtils.getAnimRes(paramString);
  }

  final int getLayoutRes(String paramString)
  {
    ResourceUtils.init(getApplicationContext());
    return ResourceUtils.getLayoutRes(paramString);
  }

  final void showEmptyView()
  {
    // The empty view is inflated and wired once; later calls only make it visible, and either way
    // the grid takes it as its empty view.
    if (this.emptyView == null)
    {
      this.emptyView = this.inflater.inflate(getLayoutRes("ku_recommend_grid_empty_view"), null);
      this.emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
      this.emptyView.setVisibility(0);
      ((ViewGroup)this.gridView.getParent()).addView(this.emptyView);
      ((Button)this.emptyView.findViewById(getIdRes("recommend_grid_load_failed_btn"))).setOnClickListener(new ReloadClickListener(this));
    }
    else
    {
      this.emptyView.setVisibility(0);
    }
    this.gridView.setEmptyView(this.emptyView);
  }

  /**
   * Shows the folder the bought apps fly into, with the icon of the app on its way added.
   */
  final void setInitIconViewBg(Bitmap bitmap)
  {
    // A bitmap past the cap is dropped by addBitmap, yet the folder is still shown.
    if (bitmap != null)
      addBitmap(this, bitmap);
    this.folderView.setVisibility(0);
  }

  /**
   * Draws the folder icon: the icons added so far in a 3x3 grid over firstBitmap, if any.
   */
  final void initFolderView()
  {
    // The canvas is 60dp square in thirds: at 180 px cells are 60 px, and bitmap 4 lands in column
    // 1, row 1, at (62,62)-(118,118) after the 2 px inset.
    int size = DensityUtils.dpToPx(this, 60.0F);
    Bitmap folder = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    android.graphics.Canvas canvas = new android.graphics.Canvas(folder);
    if (this.firstBitmap != null)
      canvas.drawBitmap(this.firstBitmap, null, new android.graphics.Rect(0, 0, size, size), null);
    // Integer division: at 181 px cells are 60 px and the last pixel row and column stay empty.
    int cell = size / 3;
    for (int i = 0; i < this.bitmaps.size(); i++)
    {
      int left = i % 3 * cell;
      int top = i / 3 * cell;
      canvas.drawBitmap((Bitmap)this.bitmaps.get(i), null, new android.graphics.Rect(left + 2, top + 2, left + cell - 2, top + cell - 2), null);
    }
    this.folderView.setImageBitmap(folder);
    this.folderView.setVisibility(0);
  }

  final void hideDetail()
  {
    // Cleared before the fade-out starts, so a back press during the fade takes the default path.
    this.detailShowing = false;
    Animation localAnimation = AnimationUtils.loadAnimation(this, getAnimRes("ku_view_fade_out"));
    localAnimation.setAnimationListener(new AnimationEndListener(this));
    this.detailView.startAnimation(localAnimation);
  }

  /**
   * The detail views themselves are kept, so the next showDetail reuses them.
   */
  static void removeDetail(RecommendActivity activity)
  {
    android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    transaction.remove(activity.detailFragment);
    transaction.commit();
    activity.rootLayout.removeView(activity.detailView);
    activity.rootLayout.removeView(activity.detailBgView);
  }

  /**
   * Always returns false.
   */
  static boolean clearAutoInstallPending(RecommendActivity activity)
  {
    activity.autoInstallPending = false;
    return false;
  }

  /**
   * Schedules the detail for the first app, in list order, whose package is installed, then stops;
   * a null or empty list, or no installed app, does nothing.
   */
  static void handleInstalledApp(RecommendActivity activity)
  {
    if (activity.apps != null && activity.apps.size() != 0)
    {
      for (int i = 0; i < activity.apps.size(); i++)
      {
        App app = (App)activity.apps.get(i);
        AppRecommendUtils localAppRecommendUtils = activity.itemManager;
        if (AppRecommendUtils.isPackageInstalled(activity, app.getPackageName()))
        {
          activity.autoInstallPending = true;
          activity.showDetailDelayed(app);
          return;
        }
      }
      return;
    }
  }

  public final void onComplete()
  {
    if (this.detailShowing)
      hideDetail();
  }

  /**
   * Only acts while the panel is open: it closes it and shows the chosen app after 500 ms;
   * otherwise the call is ignored.
   */
  public final void onAppSelected(App paramApp)
  {
    if (this.detailShowing)
    {
      hideDetail();
      this.autoInstallPending = true;
      showDetailDelayed(paramApp);
    }
  }

  public final void addTouchListener(TouchInterceptor paramTouchInterceptor)
  {
    this.touchInterceptors.add(paramTouchInterceptor);
  }

  public final void removeTouchListener(TouchInterceptor paramTouchInterceptor)
  {
    this.touchInterceptors.remove(paramTouchInterceptor);
  }

  private void showDetailDelayed(App paramApp)
  {
    // ItemAnimationTask runs on the activity's handler 500 ms later.
    this.handler.postDelayed(new ItemAnimationTask(this, paramApp), 500L);
  }

  /**
   * Must run only once, since a ViewStub can be inflated only once.
   */
  protected final void initShakeView()
  {
    ViewStub localViewStub = (ViewStub)findViewById(getIdRes("recommend_shake_layout"));
    this.shakeEnabled = true;
    localViewStub.inflate();
    ((LinearLayout)findViewById(getIdRes("recommend_shake_linearlayout"))).setOnTouchListener(new NoTouchListener(this));
    ((CheckBox)findViewById(getIdRes("recommend_cb_nomore"))).setOnCheckedChangeListener(new NoMoreCheckedListener(this));
    ((Button)findViewById(getIdRes("recommend_shake_btn"))).setOnClickListener(new StubClickListener(this, localViewStub));
  }

  /**
   * Interceptors see every event first and their results are ignored; normal dispatch always
   * follows. Changing the list from inside dispatchTouch would break this for-each loop.
   */
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    for (Object localObject : this.touchInterceptors)
      ((TouchInterceptor)localObject).dispatchTouch(paramMotionEvent);
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  public void onBackPressed()
  {
    if (this.detailShowing)
    {
      hideDetail();
      return;
    }
    // Without an open panel, RecommendManager.markReady runs before the default back handling.
    RecommendManager.markReady();
    super.onBackPressed();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // ResourceUtils is set up before setContentView because the layout id is looked up by name.
    ResourceUtils.init(getApplicationContext());
    setContentView(ResourceUtils.getLayoutRes("ku_activity_recommend"));
    this.inflater = LayoutInflater.from(getApplicationContext());
    this.detailBgView = this.inflater.inflate(getLayoutRes("ku_recommend_detile_bg"), null);
    this.detailView = this.inflater.inflate(getLayoutRes("ku_recommend_detile_view"), null);
    this.loadingView = findViewById(getIdRes("recommend_loading_layout"));
    this.rootLayout = ((RelativeLayout)findViewById(getIdRes("recommend_layout")));
    this.gridView = ((RecommendShelfGridView)findViewById(getIdRes("recommend_grid")));
    this.adapter = new AppGridAdapter(this, (byte) 0);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(new AppItemClickListener(this));
    this.detailFragment = new RecommendProductFragment();
    this.finishView = ((DownLoadFinishView)findViewById(getIdRes("finish_view")));
    this.folderView = ((ImageView)findViewById(getIdRes("download_folder")));
    this.folderView.setVisibility(4);
    this.moreLayout = ((RelativeLayout)findViewById(getIdRes("btn_more_layout")));
    this.moreLayout.setOnClickListener(new MoreClickListener(this));
    this.itemManager = new AppRecommendUtils();
    // Apps load in the background with the activity's handler while the loading view is shown.
    this.itemManager.loadAppsAsync(this, this.handler, getIntent());
    this.loadingView.setVisibility(0);
    this.shakeListener = new ShakeDetector(this);
    this.shakeListener.setListener(new ShakeRefreshListener(this, (byte) 0));
    getIntent();
    // Restores folder bitmaps: 4 cached bitmaps give firstBitmap = [0], bitmapCount = 3 and
    // bitmaps [1], [2], [3].
    if (cachedBitmaps != null)
    {
      this.firstBitmap = cachedBitmaps[0];
      this.bitmapCount = (-1 + cachedBitmaps.length);
      int i = 0;
      while (i < this.bitmapCount)
      {
        this.bitmaps.add(cachedBitmaps[(i + 1)]);
        i ++;
      }
    }
    this.installReceiver = new ConnectivityReceiver(this, (byte) 0);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("update_action");
    // Registered here for update_action and unregistered in onDestroy.
    registerReceiver(this.installReceiver, localIntentFilter);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.installReceiver);
    this.handler.removeCallbacks(this.periodicTask);
    if (cachedBitmaps != null)
    {
      // Every element must be non-null; firstBitmap and the folder list hold these same bitmaps.
      Bitmap[] arrayOfBitmap = cachedBitmaps;
      int i = arrayOfBitmap.length;
      for (int j = 0; j < i; j++)
        arrayOfBitmap[j].recycle();
    }
    cachedBitmaps = null;
  }

  protected void onPause()
  {
    super.onPause();
    this.shakeListener.unregister();
    // Apps are saved as JSON only when a non-empty moreUrl is known.
    if ((this.apps != null) && (AppRecommendUtils.moreUrl != null) && (!AppRecommendUtils.moreUrl.equals("")))
    {
      AppRecommendUtils localAppRecommendUtils = this.itemManager;
      AppRecommendUtils.saveAppsToJson(this.apps);
    }
    // The periodic task stops on pause and is posted again 1 s after each resume.
    this.handler.removeCallbacks(this.periodicTask);
  }

  protected void onResume()
  {
    super.onResume();
    // Shake detection is active only between resume and pause.
    this.shakeListener.register();
    this.handler.postDelayed(this.periodicTask, 1000L);
  }

}
