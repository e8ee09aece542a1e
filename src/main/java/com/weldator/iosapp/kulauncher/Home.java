/*
 * Runs the home screen activity: onCreate finds the views, builds the shared helpers and registers
 * touch, gesture, search and broadcast listeners. pageWidth stays 0 until prepareLayout reads the
 * root's width, and many methods check it before scrolling or placing pages. Because every
 * workspace child, including the spacer at each end, is made pageWidth wide, page n starts at
 * scrollX n * pageWidth. Items live in the page views and the dock; collectAllItems and
 * collectPageItems read them back for saving, searching and reloading. The first-run guide state
 * sits in public static fields that clearStaticWallpaperCache resets.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

/**
 * The home screen: workspace pages of icons (pageContainer inside workspaceScrollView; children 0
 * and last are edge spacers, pages are 1..n), the dock with the page indicator, the pager of an
 * open folder (backgroundPageContainer) and the pull-down search.
 */
public class Home extends Activity {

    // first-run guide overlay (see IconGridView2.setIcons)
    public static boolean isFirstStart;
    public static boolean shouldShowWorkspace;
    public static boolean wallpaperLoaded;
    /**
     * This is the item placeGuide looks for on the pages; if it is still null once pages exist,
     * placeGuide ends the first-run state.
     */
    public static AppItem defaultIconItem;
    public static Bitmap wallpaperBitmap;
    public static Bitmap cachedBackgroundBitmap;
    public static Bitmap cachedMaskBitmap;
    public static Bitmap cachedFolderBitmap;
    /** x and y of the guide icon */
    public static int dockPageCount;
    /**
     * placeGuide writes the guide icon's y here and its x into dockPageCount, each at least 1;
     * clearStaticWallpaperCache puts both back to 0.
     */
    public static int pendingRecommendCount;
    /** icon width, icon height and screen width, written by ScreenConfig */
    public static int lastOrientation;
    public static int lastFolderIndex;
    public static int recentUnreadCount;
    /** games-folder size and number of apps, for analytics */
    public static int scrollOffsetSavedX;
    public static int scrollOffsetSavedY;
    public static DefaultAppResolver iconCache;

    ScreenConfig config;
    LauncherDatabase shortcutDb;
    DockBar dockBar;
    HomeFolderController folderController;
    DragView recommendManager;
    DragListener modeState;
    ItemGroup gestureHelper;
    /**
     * Its pendingLoads counter gates scheduleRefresh, which sets the counter back to 0 when it
     * starts a load.
     */
    BitmapTransformer iconLoader;
    IconDrawables iconRenderer;
    BitmapPool dockIconBuffer;
    /**
     * Pool for single-icon renders; its slot count and sizes are set in access$2100 once the grid
     * is measured.
     */
    BitmapPool folderIconBuffer;
    RenderState iconDragListener;
    FontHelper iconStore;
    LinearLayout pageContainer;
    PageScrollView workspaceScrollView;
    LinearLayout backgroundPageContainer;
    PageScrollView backgroundScrollView;
    /**
     * Root width in pixels, 0 until prepareLayout runs; every workspace child gets this width, so
     * page n starts at n * pageWidth.
     */
    int pageWidth;
    FrameLayout rootFrame;
    View bottomBar;
    View topBar;
    FolderTitleView folderTitleView;
    SearchBar searchBar;
    SearchList searchList;
    SearchLayout searchLayout;
    ShowSearcherScrollView searchScrollView;
    SearchTask pendingLoadTask;
    DelayedRunnable shortcutLoader;
    AppLoader appLoadTask;
    AsyncTask iconPreloadTask;
    /**
     * isScrollAnimating treats any non-null value as an animation that is still running.
     */
    ScrollerRunnable scrollAnimator;
    Scroller overScroller;
    GestureDetector gestureDetector;
    GestureDetector searchGestureDetector;
    View.OnTouchListener workspaceTouch;
    View.OnTouchListener dockTouch;
    Handler uiHandler = new Handler();
    SharedPreferences prefs;
    Dialog ratingDialog;
    Runnable particleHelper;
    /**
     * The same pool object as dockIconBuffer, assigned in onCreate.
     */
    BitmapPool pageDecorator;
    Bitmap wallpaperSnapshot;
    boolean wallpaperDirty = true;
    boolean liteMode;
    Integer pendingDropSlot = Integer.valueOf(-1);
    Integer pendingPageIndex = Integer.valueOf(-1);
    /**
     * isDraggingInDock counts a drag as being in the dock only while this value is 0 or more.
     */
    int pendingDockPage = -1;
    int savedPage = -1;
    int highlightPage = -1;
    /** folder state: 2 capture pending, 4 open, 8 opening, 16 closing */
    int workspaceState;
    int pendingAction;
    int touchLock;
    int pagesPerScreen = 1;
    boolean capturing;
    boolean dragActive;
    boolean folderMode;
    boolean folderOpenFlag;
    boolean hideDock;
    boolean ignoreTouch;
    boolean isDraggingIcon;
    boolean isResumed;
    boolean locked;
    boolean longPressArmed;
    boolean pauseDrawing;
    boolean preferencesOpen;
    boolean reloadRequested;
    boolean screenOff;

    private MenuDialog menuDialog;
    LauncherOverlay overlay;
    /**
     * At most one save task is held: scheduleAppLoad cancels the previous task, and access$8200
     * clears the field.
     */
    private SaveItemsTask saveTask;
    /**
     * Created at the end of onCreate; onDestroy checks it for null before unregistering.
     */
    private BroadcastReceiverSet receivers;

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = (Application) getApplication();
        // A weak reference, so the application does not keep the activity alive; onDestroy clears
        // it only while it still points at this instance.
        application.homeRef = new WeakReference(this);
        AnalyticsKeys.context = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        TransitionEffects.loadPreferences(this);
        setContentView(R.layout.home);

        rootFrame = (FrameLayout) findViewById(R.id.rootFrame);
        workspaceScrollView = (PageScrollView) findViewById(R.id.workspace);
        pageContainer = (LinearLayout) findViewById(R.id.pages);
        backgroundScrollView = (PageScrollView) findViewById(R.id.folder_workspace);
        backgroundPageContainer = (LinearLayout) findViewById(R.id.folder_pages);
        dockBar = (DockBar) findViewById(R.id.dock);
        folderTitleView = (FolderTitleView) findViewById(R.id.folder_title_view);
        searchScrollView = (ShowSearcherScrollView) findViewById(R.id.search_scroll);
        searchLayout = (SearchLayout) findViewById(R.id.search_layout);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchList = (SearchList) findViewById(R.id.search_list);
        // a folder opens by zooming the pages (top) and growing the folder layer (bottom)
        topBar = searchScrollView;
        bottomBar = findViewById(R.id.folder_layer);

        // The tabletLayout preference is read only here, when the config is built.
        config = new ScreenConfig(this, true, prefs.getBoolean("tabletLayout", false));
        shortcutDb = new LauncherDatabase(this);
        iconCache = new DefaultAppResolver(this);
        iconStore = new FontHelper(this);
        // Construction order matters: each helper takes the ones built above it, so iconCache and
        // iconStore must exist before iconLoader, and iconLoader before iconRenderer and
        // recommendManager.
        iconLoader = new BitmapTransformer(this, config, iconCache, iconStore, shortcutDb);
        iconRenderer = new IconDrawables(this, config, iconStore, iconLoader);
        recommendManager = new DragView(this, config, iconRenderer, uiHandler);
        dockIconBuffer = new BitmapPool();
        folderIconBuffer = new BitmapPool();
        pageDecorator = dockIconBuffer;
        folderController = new HomeFolderController(this);
        modeState = new HomeWorkspaceState(this);
        menuDialog = new MenuDialog(this);
        overScroller = new Scroller(this);
        particleHelper = new LowMemoryTrimmer();

        // first run: nothing saved yet, the guide marks the launcher settings icon
        if (shortcutDb.getApplicationCount() <= 0) {
            isFirstStart = true;
            shouldShowWorkspace = true;
        }

        // HomeTouchListener goes on the workspace scroller and is also kept as dockTouch;
        // PagerTouchListener goes on the folder pager and is also kept as workspaceTouch.
        HomeTouchListener homeTouch = new HomeTouchListener(this);
        PagerTouchListener pagerTouch = new PagerTouchListener(this);
        dockTouch = homeTouch;
        workspaceTouch = pagerTouch;
        gestureDetector = new GestureDetector(this, new HomeGestureListener(this));
        searchGestureDetector = new GestureDetector(this, new HomeGestureListener2(this));
        workspaceScrollView.setOnTouchListener(homeTouch);
        backgroundScrollView.setOnTouchListener(pagerTouch);
        workspaceScrollView.setOnScrollChangedListener(new ScrollPositionListener());

        searchScrollView.setObserverView(searchLayout);
        searchScrollView.setUpFlingListener(new MenuUpCallback(this));
        searchBar.addTextWatcher(new SearchTextWatcher(this));
        searchList.setOnItemSelectedListener(new SearchItemSelectedListener(this));
        searchList.setOnScrollStartListener(new SearchClearCallback(this));
        searchList.setSources(iconStore, config);

        // The edge spacers start 0 wide. access$2100 later widens every child to pageWidth, which
        // puts page n at scrollX n * pageWidth, and addNewPage inserts pages before the right
        // spacer.
        View left = new View(this);
        View right = new View(this);
        pageContainer.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        pageContainer.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));

        InitialLayoutListener layoutListener = new InitialLayoutListener(this, (byte) 0);
        // The page requested by the launching intent's "page" extra, 0 when absent, is handed to
        // the layout listener.
        layoutListener.pendingTarget = getIntent().getIntExtra("page", 0);
        pageContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        receivers = new BroadcastReceiverSet();
        uiHandler.postDelayed(new ReloadRunnable(this), 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        preferencesOpen = false;
        // The effect preferences are read again on every resume, and updateOverlay applies a
        // changed scene at once.
        TransitionEffects.loadPreferences(this);
        updateOverlay();
        uiHandler.post(new ResumeRunnable(this));
    }

    /** Scene mode: shows the particle overlay of the chosen scene over the pages ("None" is the first value). */
    private void updateOverlay() {
        // The saved scene's index in the values array, minus one: the first value gives -1 (no
        // overlay), the second gives scene 0, and a value missing from the array gives -2, which
        // also means no overlay.
        int scene = java.util.Arrays.asList(getResources().getStringArray(R.array.scene_mode_values))
                .indexOf(TransitionEffects.getSceneMode()) - 1;
        // An overlay built for a different scene is taken off the frame and destroyed before any
        // new overlay is made.
        if (overlay != null && overlay.layer.loadedIndex != scene) {
            rootFrame.removeView(overlay.surfaceView);
            overlay.destroy();
            overlay = null;
        }
        // Only a new overlay needs animations enabled; an existing overlay of the same scene is
        // kept and resumed even when animations are off.
        if (overlay == null && scene >= 0 && Application.isAnimationsEnabled()) {
            overlay = new LauncherOverlay(scene, this);
            rootFrame.addView(overlay.surfaceView);
        }
        if (overlay != null) {
            overlay.renderer.resume();
        }
    }

    @Override
    protected void onPause() {
        if (overlay != null) {
            overlay.renderer.pause();
        }
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // HOME pressed again: leave the folder or edit mode, else go to the first page
        if (folderController.isFolderOpen()) {
            folderController.closeFolder();
        } else if (modeState.isDragInProgress()) {
            modeState.onDragEnd();
        } else if (isResumed && pageWidth > 0) {
            showScreen(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed, so it never finishes the activity; handleBackAction undoes
            // the innermost state instead.
            handleBackAction();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenuDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Rotation (Home handles orientation changes itself): lay the pages out again at the new size. */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape counts as not portrait, so square or undefined orientations are treated
        // as portrait.
        config.isPortrait = newConfig.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        if (pageWidth > 0) {
            // The page index is read now, while the old pageWidth still applies, and the relayout
            // is posted to run after this callback returns.
            uiHandler.post(new LayoutRunnable(this, currentPageIndex()));
        }
    }

    @Override
    protected void onDestroy() {
        if (appLoadTask != null) {
            // cancel(false) lets a running background step finish instead of interrupting its
            // thread.
            appLoadTask.cancel(false);
        }
        if (receivers != null) {
            receivers.unregister();
        }
        if (overlay != null) {
            overlay.destroy();
        }
        new HomeDestroyRunnable(this).run();
        Application application = (Application) getApplication();
        // A newer Home may already have replaced the reference, so the entry is cleared only while
        // it is this instance's own.
        if (application.getHome() == this) {
            application.homeRef = null;
        }
        super.onDestroy();
    }

    /** Registers the receivers Home owns. */
    private final class BroadcastReceiverSet {
        /**
         * Field initializers run before the constructor body, so every receiver exists by the time
         * it is registered.
         */
        final android.content.BroadcastReceiver packageReceiver = new PackageChangeReceiver(Home.this);
        final android.content.BroadcastReceiver themeReceiver = new ThemeChangeReceiver(Home.this);
        final android.content.BroadcastReceiver reloadReceiver = new HomeReloadReceiver(Home.this);
        final android.content.BroadcastReceiver recommendReceiver = new RecommendReceiver(Home.this);
        final android.content.BroadcastReceiver screenReceiver = new ScreenStateReceiver(Home.this);
        final android.content.BroadcastReceiver configReceiver = new ConfigChangeReceiver(Home.this);

        BroadcastReceiverSet() {
            IntentFilter packages = new IntentFilter();
            packages.addAction(Intent.ACTION_PACKAGE_ADDED);
            packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
            packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: data URI, and a filter with these actions but no
            // matching scheme would not receive them.
            packages.addDataScheme("package");
            registerReceiver(packageReceiver, packages);
            registerReceiver(themeReceiver, new IntentFilter("com_weldator_action_themecenter_themechange_launcher"));
            registerReceiver(reloadReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
            IntentFilter recommend = new IntentFilter("com.weldator.iosapp.recommend_list_update");
            recommend.addAction("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP");
            registerReceiver(recommendReceiver, recommend);
            IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            screen.addAction(Intent.ACTION_SCREEN_ON);
            screen.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenReceiver, screen);
            registerReceiver(configReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        }

        /**
         * All six receivers were registered together by the constructor, so each call here matches
         * exactly one registration.
         */
        void unregister() {
            unregisterReceiver(packageReceiver);
            unregisterReceiver(themeReceiver);
            unregisterReceiver(reloadReceiver);
            unregisterReceiver(recommendReceiver);
            unregisterReceiver(screenReceiver);
            unregisterReceiver(configReceiver);
        }
    }

    /** Keeps the page bitmap prefetch in step with the workspace scroll. */
    private final class ScrollPositionListener implements android.view.ViewTreeObserver.OnScrollChangedListener {
        private final PageScrollHandler prefetch = new PageScrollHandler(Home.this, new int[] { -1 });

        public void onScrollChanged() {
            if (pageWidth > 0) {
                prefetch.onPositionChanged(workspaceScrollView.getScrollX());
            }
        }
    }

    /** Frees the page bitmaps that can be drawn again (Application.onLowMemory). */
    private final class LowMemoryTrimmer implements Runnable {
        public void run() {
            // The visible page keeps its bitmaps; every other page releases them, and then idle
            // slots in folderIconBuffer are recycled.
            int current = currentPageIndex();
            for (int i = 1; i <= getWorkspacePageCount(); i++) {
                if (i != current) {
                    getPageView(i).releaseBitmaps();
                }
            }
            folderIconBuffer.recycleIdle();
        }
    }

    // ---------------------------------------------------------------- layout (InitialLayoutListener)

    /** Measures the grid from the laid-out views; the page width is the root's width. */
    static void access$2100(Home home) {
        // prepareLayout must run first, because it sets the pageWidth used for every child below.
        prepareLayout(home);
        // render slots of single icons (drag, folder pages, icon loading): one cell each
        home.folderIconBuffer.setConfig(ScreenConfig.maxCells + ScreenConfig.dockColumns, home.config.getContentRight(),
                home.config.getContentTop(), Bitmap.Config.ARGB_8888);
        // the folder pager: one page square, centred (the touch code takes its top from translationY)
        android.view.ViewGroup.LayoutParams folderLp = home.backgroundScrollView.getLayoutParams();
        folderLp.width = home.config.pageWidth;
        folderLp.height = home.config.pageWidth;
        home.backgroundScrollView.setLayoutParams(folderLp);
        // Centres the square pager vertically; e.g. a container 1000 high with pages 720 wide
        // gives a translation of 140.
        home.backgroundScrollView.setTranslationY((home.config.containerHeight - home.config.pageWidth) / 2);
        // Every child, spacers included, gets pageWidth, so with a width of 720 page 2 starts at
        // scrollX 1440.
        for (int i = 0; i < home.pageContainer.getChildCount(); i++) {
            View child = home.pageContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.width = home.pageWidth;
            child.setLayoutParams(lp);
        }
    }

    /** Joins the views to the core objects once the grid is known. */
    static void access$5800(Home home) {
        home.dockBar.initialize(home.config, home.iconRenderer, home.modeState, home.recommendManager, home.iconLoader, home.folderController);
        home.dockBar.createBackground();
        home.workspaceScrollView.setHome(home.folderController);
    }

    /** The grid measured again from the root view (first layout, rotation). */
    static void prepareLayout(Home home) {
        home.config.layoutGrid(home.rootFrame, home.iconRenderer);
        // pageWidth is the root frame's full width, while the folder pager uses config.pageWidth.
        home.pageWidth = home.rootFrame.getWidth();
    }

    // ---------------------------------------------------------------- pages

    IconGridView2 getPageView(int i) {
        // Valid pages run from 1 to childCount - 2; the spacers at both ends and any index outside
        // that range give null. Every child in between is cast to IconGridView2.
        if (i < 1 || i > pageContainer.getChildCount() - 2) {
            return null;
        }
        return (IconGridView2) pageContainer.getChildAt(i);
    }

    IconGridView2 getPageView(Integer i) {
        return getPageView(i.intValue());
    }

    int getWorkspacePageCount() {
        return Math.max(0, pageContainer.getChildCount() - 2);
    }

    int currentPageIndex() {
        // Before layout, page 1 is assumed. The division rounds down, so a workspace scrolled
        // part-way into a page counts as the page on its left; e.g. scrollX 1500 with a width of
        // 720 gives 2.
        if (pageWidth <= 0) {
            return 1;
        }
        return workspaceScrollView.getScrollX() / pageWidth;
    }

    IconGridView2 currentPageView() {
        return getPageView(currentPageIndex());
    }

    int getDockPageCount() {
        return Math.max(0, backgroundPageContainer.getChildCount() - 2);
    }

    /**
     * Takes a raw child index, spacers included, unlike getPageView; a child that is not an
     * IconGridView2 gives null.
     */
    IconGridView2 getDockPageView(int i) {
        if (i < 0 || i >= backgroundPageContainer.getChildCount()) {
            return null;
        }
        View v = backgroundPageContainer.getChildAt(i);
        return v instanceof IconGridView2 ? (IconGridView2) v : null;
    }

    IconGridView getFolderPage() {
        return folderController.folderPage instanceof IconGridView ? (IconGridView) folderController.folderPage : null;
    }

    static int getFolderPageIndex(Home home) {
        if (home.config.pageWidth <= 0) {
            return 0;
        }
        // Rounds down; with folder page N at (N + 1) * pageWidth, a resting pager returns N + 1,
        // which is a child position rather than a page number.
        return home.backgroundScrollView.getScrollX() / home.config.pageWidth;
    }

    IconGridView2 addNewPage() {
        IconGridView2 page = new IconGridView2(this);
        page.initialize(config, dockIconBuffer, iconRenderer, folderIconBuffer, iconDragListener, folderController);
        page.setShadowType(prefs.getBoolean("hideShadow", false) ? 0 : 1);
        page.setIcons(new AppItem[ScreenConfig.maxCells]);
        // Inserted before the right spacer, so the new page becomes the last page; its cells start
        // as an empty array of maxCells entries.
        pageContainer.addView(page, pageContainer.getChildCount() - 1, new LinearLayout.LayoutParams(pageWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        updatePageIndicator();
        return page;
    }

    void setAllPageShadows(int type) {
        for (int i = 1; i <= getWorkspacePageCount(); i++) {
            getPageView(i).setShadowType(type);
            getPageView(i).invalidate();
        }
    }

    void updatePageIndicator() {
        int count = getWorkspacePageCount();
        // The indicator counts from 0, so workspace page 1 is indicator page 0; the max keeps the
        // value at 0 if the scroll rests on the left spacer.
        int page = Math.max(0, currentPageIndex() - 1);
        dockBar.setPages(count);
        dockBar.setCurrentPage(page);
        placeGuide();
    }

    /** Puts the first-run guide over the launcher settings icon, or ends it when there is none. */
    private void placeGuide() {
        // Returns until first run is on, layout has set pageWidth and pages exist; since every
        // indicator update calls this method, a later update tries again.
        if (!isFirstStart || pageWidth <= 0 || getWorkspacePageCount() == 0) {
            return;
        }
        if (defaultIconItem == null) {
            // the pages are set and hold no launcher settings icon: no guide
            clearStaticWallpaperCache();
            return;
        }
        for (int i = 1; i <= getWorkspacePageCount(); i++) {
            // Stops at the first page that holds the icon, and the point is clamped to at least 1.
            // If no page holds the icon, nothing changes and the guide stays pending.
            int index = getPageView(i).indexOfIcon(defaultIconItem);
            if (index >= 0) {
                android.graphics.Point p = getPageView(i).getIconPoint(index);
                dockPageCount = Math.max(1, p.x);
                pendingRecommendCount = Math.max(1, p.y);
                return;
            }
        }
    }

    /**
     * Ends the first-run state: flags, guide bitmaps, item and position are reset, and then the
     * Home the application holds, if any, redraws its root, visible page and dock.
     */
    static void clearStaticWallpaperCache() {
        isFirstStart = false;
        shouldShowWorkspace = false;
        wallpaperLoaded = false;
        defaultIconItem = null;
        wallpaperBitmap = null;
        cachedBackgroundBitmap = null;
        cachedMaskBitmap = null;
        cachedFolderBitmap = null;
        dockPageCount = 0;
        pendingRecommendCount = 0;
        Application app = Application.getInstance();
        Home home = app == null ? null : app.getHome();
        if (home != null) {
            home.rootFrame.invalidate();
            IconGridView2 page = home.currentPageView();
            if (page != null) {
                page.invalidate();
            }
            home.dockBar.invalidate();
        }
    }

    void showScreen(int index) {
        scrollToPageIndex(index);
    }

    void scrollToPageIndex(int index) {
        // A running scroll animation is cancelled first, so it does not move the view after the
        // jump.
        if (isScrollAnimating()) {
            scrollAnimator.cancel();
        }
        // Clamped to 1 through the page count; with 3 pages, 0 gives 1 and 9 gives 3, and with no
        // pages the result is 1.
        index = Math.max(1, Math.min(index, getWorkspacePageCount()));
        workspaceScrollView.scrollTo(index * pageWidth, 0);
        updatePageIndicator();
    }

    void snapToNearestPage() {
        int scrollX = workspaceScrollView.getScrollX();
        // offset is the distance past the start of the page on the left. With a width of 720,
        // scrollX 1000 gives an offset of 280, under half, so the view snaps back to 720; scrollX
        // 1200 gives 480 and snaps on to 1440.
        int offset = pageWidth > 0 ? scrollX % pageWidth : 0;
        if (offset == 0) {
            updatePageIndicator();
        } else if (offset < pageWidth / 2) {
            snapBackward(this, scrollX, offset);
        } else {
            snapForward(this, scrollX, offset);
        }
    }

    boolean isScrollAnimating() {
        return scrollAnimator != null;
    }

    static boolean isPagingLocked(Home home) {
        // Paging is locked only while a drag is in progress and recommendManager holds an item.
        return home.modeState.isDragInProgress() && home.recommendManager.hasItem();
    }

    private void scrollWorkspaceTo(int targetX, int duration, Runnable after) {
        int scrollX = workspaceScrollView.getScrollX();
        // The shared overScroller restarts from the current scroll position; the folder pager uses
        // the same Scroller object.
        overScroller.startScroll(scrollX, 0, targetX - scrollX, 0, duration);
        new ScrollerRunnable(this, after).start(overScroller);
    }

    /** Back to the start of the page under the finger. */
    static void snapBackward(Home home, int scrollX, int offset) {
        home.scrollWorkspaceTo(Math.max(home.pageWidth, scrollX - offset), 250, null);
    }

    /** On to the start of the next page. */
    static void snapForward(Home home, int scrollX, int offset) {
        // last is the start of the last page, so a forward snap never reaches the right spacer.
        int last = home.getWorkspacePageCount() * home.pageWidth;
        home.scrollWorkspaceTo(Math.min(last, scrollX - offset + home.pageWidth), 250, null);
    }

    /** To the page left of the one the finger started on (scrollX may be part-way). */
    static void scrollToPreviousPage(Home home, Runnable after) {
        // Rounds scrollX up to a page boundary and steps back one page; with a width of 720, both
        // scrollX 1000 and exactly 1440 give page 1. The result is never below page 1.
        int page = Math.max(1, (home.workspaceScrollView.getScrollX() + home.pageWidth - 1) / home.pageWidth - 1);
        home.scrollWorkspaceTo(page * home.pageWidth, 300, after);
    }

    static void scrollToNextPage(Home home, Runnable after) {
        // Rounds down and steps on one page; scrollX 1000 with a width of 720 gives page 2, capped
        // at the last page.
        int page = Math.min(home.getWorkspacePageCount(), home.workspaceScrollView.getScrollX() / home.pageWidth + 1);
        home.scrollWorkspaceTo(page * home.pageWidth, 300, after);
    }

    // folder pager: page N sits at (N + 1) * config.pageWidth

    private void scrollFolderPagerTo(int targetX, Runnable after) {
        int scrollX = backgroundScrollView.getScrollX();
        overScroller.startScroll(scrollX, 0, targetX - scrollX, 0, 250);
        // Uses the same overScroller as the workspace, with a fixed 250 ms, and the
        // ScrollerRunnable constructor that takes the extra byte argument.
        new ScrollerRunnable(this, after, (byte) 0).start(overScroller);
    }

    static void scrollToPreviousFolderPage(Home home, int scrollX, int offset, Runnable after) {
        home.scrollFolderPagerTo(Math.max(home.config.pageWidth, scrollX - offset), after);
    }

    static void scrollToNextFolderPage(Home home, int scrollX, int offset, Runnable after) {
        // With the pages plus two spacers, (childCount - 2) * width is where the last folder page
        // starts; e.g. 3 pages give 5 children, and last is 3 * width, the start of page 2.
        int last = (home.backgroundPageContainer.getChildCount() - 2) * home.config.pageWidth;
        home.scrollFolderPagerTo(Math.min(last, scrollX - offset + home.config.pageWidth), after);
    }

    void scrollToPreviousFolderPage(int scrollX, int offset, Runnable after) {
        scrollToPreviousFolderPage(this, scrollX, offset, after);
    }

    void scrollToNextFolderPage(int scrollX, int offset, Runnable after) {
        scrollToNextFolderPage(this, scrollX, offset, after);
    }

    /** After a folder-pager scroll step. */
    static void access$8500(Home home) {
        for (int i = 0; i < home.backgroundPageContainer.getChildCount(); i++) {
            home.backgroundPageContainer.getChildAt(i).invalidate();
        }
    }

    static boolean isDraggingInDock(Home home) {
        return home.recommendManager.hasItem() && home.pendingDockPage >= 0;
    }

    /** A folder is opening or closing: touches wait. */
    boolean isFolderMode() {
        return workspaceState == 8 || workspaceState == 16;
    }

    boolean isOutsideIconArea(int x, int y) {
        // getTop does not include the translation set in access$2100, so it is added to get the
        // pager's drawn top; only y is tested, and x is ignored.
        int top = backgroundScrollView.getTop() + (int) backgroundScrollView.getTranslationY();
        return y < top || y > top + backgroundScrollView.getHeight();
    }

    static void refreshFolderState(Home home) {
        home.folderMode = true;
    }

    static void refreshPages(Home home) {
        for (int i = 1; i <= home.getWorkspacePageCount(); i++) {
            home.getPageView(i).invalidate();
        }
        home.dockBar.invalidate();
    }

    static void refreshEditLayout(Home home) {
        refreshPages(home);
        for (int i = 0; i < home.backgroundPageContainer.getChildCount(); i++) {
            home.backgroundPageContainer.getChildAt(i).invalidate();
        }
    }

    static void reloadAllPages(Home home) {
        // The request is cleared first; then the wallpaper is flagged, every page's bitmaps are
        // marked stale, and all pages and the dock are redrawn.
        home.reloadRequested = false;
        home.refreshWallpaperBackground();
        for (int i = 1; i <= home.getWorkspacePageCount(); i++) {
            home.getPageView(i).markBitmapsStale();
            home.getPageView(i).invalidate();
        }
        home.dockBar.invalidate();
    }

    static void refreshAfterResume(Home home) {
        // A pending reload request is handled here; the indicator is updated only once layout has
        // run.
        if (home.reloadRequested) {
            reloadAllPages(home);
        }
        if (home.pageWidth > 0) {
            home.updatePageIndicator();
        }
    }

    static void access$5900(Home home) {
        // Acts only while an animation runs: the animation is cancelled and the workspace is
        // snapped, so it never rests between pages.
        if (home.isScrollAnimating()) {
            home.scrollAnimator.cancel();
            home.snapToNearestPage();
        }
    }

    void refreshWallpaperBackground() {
        wallpaperDirty = true;
        rootFrame.invalidate();
    }

    void suggestWallpaperSize() {
        try {
            // Asks for a wallpaper the size of the root; any failure from the wallpaper service is
            // ignored.
            WallpaperManager.getInstance(this).suggestDesiredDimensions(rootFrame.getWidth(), rootFrame.getHeight());
        } catch (Throwable t) {
        }
    }

    /** The wallpaper as a bitmap of the root's size. */
    Bitmap captureWallpaperBitmap() {
        // At least 1x1, because createBitmap rejects zero sizes, which the root has before layout.
        int w = Math.max(1, rootFrame.getWidth());
        int h = Math.max(1, rootFrame.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Drawable wallpaper = null;
        try {
            wallpaper = WallpaperManager.getInstance(this).getDrawable();
        } catch (Throwable t) {
        }
        // If the wallpaper cannot be read, the bitmap is returned blank.
        if (wallpaper != null) {
            wallpaper.setBounds(0, 0, w, h);
            wallpaper.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** Slides the hidden dock in (unless hideDock keeps it hidden). */
    void animateDockHide() {
        // hideDock wins, and the dock is hidden without animation. A dock that is already visible
        // is left alone, so repeated calls do not restart the slide.
        if (hideDock) {
            dockBar.setVisibility(View.GONE);
            return;
        }
        if (dockBar.getVisibility() == View.VISIBLE) {
            return;
        }
        dockBar.setVisibility(View.VISIBLE);
        // Starts one dock height below its place and slides up into it over 250 ms.
        TranslateAnimation slide = new TranslateAnimation(0, 0, dockBar.getHeight(), 0);
        slide.setDuration(250);
        dockBar.startAnimation(slide);
    }

    // ---------------------------------------------------------------- items

    /** An item for a launcher activity; its label comes from the database when renamed there. */
    AppItem createAppItem(ResolveInfo info, PackageManager pm, boolean loadIcon) {
        AppItem item = new AppItem();
        item.setActivity(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        // A title stored in the database wins over the package label; when there is no label, the
        // activity class name is used.
        String title = shortcutDb.getAppTitle(info.activityInfo.packageName, info.activityInfo.name);
        if (title == null) {
            CharSequence label = info.loadLabel(pm);
            title = label == null ? info.activityInfo.name : label.toString();
        }
        item.title = title;
        // Disabled when either the activity or its application is disabled.
        item.disabled = !info.activityInfo.enabled || !info.activityInfo.applicationInfo.enabled;
        if (loadIcon) {
            iconLoader.ensureIconLoaded(item);
        }
        return item;
    }

    /**
     * First run: well-known apps get a fixed cell of the first page, in this order; 0 for the
     * others (they go to category folders or after them).
     */
    int computeSortOrder(AppItem item, DefaultAppResolver resolver) {
        String pkg = item.getPackageName2();
        String cls = item.getClassName2();
        // The array index is the target cell, and the first true entry wins. Results are offset by
        // maxCells, which is page 1 under the page * maxCells + slot locations used by
        // addItemToFirstFreeSlot; e.g. a camera app is index 2 and gets maxCells + 2. Entries past
        // maxCells are never checked.
        boolean[] order = {
                DefaultAppResolver.isCalendarApp(pkg, cls), resolver.isGallery(pkg, cls),
                DefaultAppResolver.isCamera(pkg, cls), DefaultAppResolver.isWeather(pkg, cls),
                DefaultAppResolver.isClock(pkg, cls), DefaultAppResolver.isGoogleMaps(pkg, cls),
                DefaultAppResolver.isVideo(pkg, cls), DefaultAppResolver.isNotes(pkg, cls),
                DefaultAppResolver.isContacts(pkg, cls), resolver.isEmail(pkg, cls),
                DefaultAppResolver.isCalculator(pkg, cls), DefaultAppResolver.isStock(pkg, cls),
                DefaultAppResolver.isPlayStore(pkg), DefaultAppResolver.isSettings(pkg, cls),
                resolver.isThemeStore(pkg, cls), resolver.isLauncherSettings(pkg, cls) };
        for (int i = 0; i < order.length && i < ScreenConfig.maxCells; i++) {
            if (order[i]) {
                return ScreenConfig.maxCells + i;
            }
        }
        return 0;
    }

    /** Title of the folder made from two apps dropped together: the category of the target. */
    String computeSortOrder(AppItem dragged, AppItem target) {
        return folderTitleFor(target, dragged);
    }

    static String allocateFolderId(Home home, AppItem target, AppItem dragged) {
        return home.folderTitleFor(target, dragged);
    }

    private String folderTitleFor(AppItem a, AppItem b) {
        // The category database is opened for each call and closed in finally, even if a lookup
        // throws.
        android.database.sqlite.SQLiteDatabase db = CategoryDatabase.openDatabase(this);
        try {
            AppCategory category = CategoryDatabase.getCategory(db, a.getPackageName2());
            // The second item is consulted only when the first has no category or has UNKNOW;
            // null, UNKNOW and any other category without a case below give the default title
            // string.
            if ((category == null || category == AppCategory.UNKNOW) && b != null) {
                category = CategoryDatabase.getCategory(db, b.getPackageName2());
            }
            if (category == null) {
                return getString(2131230885);
            }
            switch (category) {
            case TOOL: return getString(2131231062);
            case GAME: return getString(2131231063);
            case COMMON: return getString(2131231064);
            case SOCIALITY: return getString(2131231065);
            case MEDIA: return getString(2131231066);
            case LIFE: return getString(2131231067);
            default: return getString(2131230885);
            }
        } finally {
            CategoryDatabase.closeDatabase(db);
        }
    }

    /**
     * Every item of the pages, and of the dock when includeDock; folders are replaced by their
     * apps when expandFolders.
     */
    Vector collectAllItems(boolean includeDock, boolean expandFolders) {
        // Dock items come first, then the pages in order; empty cells are skipped.
        Vector<AppItem> all = new Vector<AppItem>();
        if (includeDock) {
            addItems(all, dockBar.getIcons(), expandFolders);
        }
        for (int i = 1; i <= getWorkspacePageCount(); i++) {
            addItems(all, getPageView(i).getIcons(), expandFolders);
        }
        return all;
    }

    private static void addItems(Vector<AppItem> into, List items, boolean expandFolders) {
        for (Object o : items) {
            if (o instanceof ItemGroup && expandFolders) {
                // Passes false, so only one level of folders is expanded, and a folder nested
                // inside a folder is added as an item.
                addItems(into, ((ItemGroup) o).getItems(), false);
            } else if (o != null) {
                into.add((AppItem) o);
            }
        }
    }

    /** Snapshot for saving: element 0 is the dock, element n page n, each a Vector of cells. */
    Vector collectPageItems() {
        Vector screens = new Vector();
        // Each list is copied into a new Vector, so the snapshot does not change with later edits
        // to a page; empty cells stay null, which keeps their positions.
        screens.add(new Vector(dockBar.getIcons()));
        for (int i = 1; i <= getWorkspacePageCount(); i++) {
            screens.add(new Vector(getPageView(i).getIcons()));
        }
        return screens;
    }

    void populatePagesFromList(Vector items) {
        // Pages are removed from the last down to 1, so the indices still to be removed do not
        // shift; the spacers stay.
        for (int i = getWorkspacePageCount(); i >= 1; i--) {
            getPageView(i).clearIcons(false);
            pageContainer.removeViewAt(i);
        }
        AppItem[] cells = null;
        int n = 0;
        for (Object o : items) {
            // the dock keeps its own icons
            if (o == null || dockBar.indexOfIcon((AppItem) o) >= 0) {
                continue;
            }
            // A page is added only when its cells are full or the list ends, so no empty page is
            // made; e.g. 20 items with 16 cells give pages of 16 and 4, and an empty list leaves
            // no pages.
            if (cells == null || n == cells.length) {
                if (cells != null) {
                    addNewPage().setIcons(cells);
                }
                cells = new AppItem[ScreenConfig.maxCells];
                n = 0;
            }
            cells[n++] = (AppItem) o;
        }
        if (cells != null) {
            addNewPage().setIcons(cells);
        }
        scrollToPageIndex(1);
        scheduleAppLoad();
    }

    static void access$8200(Home home) {
        home.saveTask = null;
    }

    void addItemToFirstFreeSlot(AppItem item) {
        for (int i = 1; i <= getWorkspacePageCount(); i++) {
            IconGridView2 page = getPageView(i);
            int slot = page.getEmptySlot();
            if (slot >= 0) {
                page.setIconSlot(slot, item);
                // The location is page * maxCells + slot; e.g. with 16 cells, page 2 slot 3 is
                // stored as 35.
                shortcutDb.setItemLocation(item, i * ScreenConfig.maxCells + slot);
                iconLoader.ensureIconLoaded(item);
                page.markBitmapsStale();
                page.invalidate();
                return;
            }
        }
        // When no page has a free slot, a new last page takes the item in slot 0, and the page
        // count read after adding is that page's number.
        IconGridView2 page = addNewPage();
        page.setIconSlot(0, item);
        shortcutDb.setItemLocation(item, getWorkspacePageCount() * ScreenConfig.maxCells);
        iconLoader.ensureIconLoaded(item);
        page.invalidate();
    }

    /** Takes the item off the pages (it was moved into a folder or deleted). */
    void removeFromPages(AppItem item) {
        for (int i = 1; i <= getWorkspacePageCount(); i++) {
            if (getPageView(i).removeIcon(item)) {
                getPageView(i).invalidate();
                return;
            }
        }
    }

    /** Redraws the item where it stands after its icon or contents changed. */
    void redrawOnPages(AppItem item) {
        // Every page holding the item has its bitmaps marked stale and is redrawn; the dock is
        // always redrawn.
        for (int i = 1; i <= getWorkspacePageCount(); i++) {
            IconGridView2 page = getPageView(i);
            if (page.indexOfIcon(item) >= 0) {
                page.markBitmapsStale();
                page.invalidate();
            }
        }
        dockBar.invalidate();
    }

    void notifyItemChanged(AppItem item) {
        item.labelMeasured = false;
        redrawOnPages(item);
    }

    void invalidateRecommendIcon(ShortcutItem item) {
        redrawOnPages(item);
    }

    AppItem findItemByKey(long shortcutId) {
        // Searches the dock, the pages and folder contents; the first shortcut with that itemId
        // wins, and the result is null when none has it.
        for (Object o : collectAllItems(true, true)) {
            if (o instanceof ShortcutItem && ((ShortcutItem) o).itemId == shortcutId) {
                return (AppItem) o;
            }
        }
        return null;
    }

    AppItem findItemByKey(String pkg, String cls) {
        for (Object o : collectAllItems(true, true)) {
            AppItem item = (AppItem) o;
            // Only plain app items match: shortcuts and folders are skipped even when they have
            // the same package and class.
            if (!(item instanceof ShortcutItem) && !(item instanceof ItemGroup)
                    && pkg.equals(item.getPackageName2()) && cls.equals(item.getClassName2())) {
                return item;
            }
        }
        return null;
    }

    AppItem findItemByKey(Object[] key) {
        // A Long first element selects the shortcut lookup; otherwise both elements are cast to
        // String, package first and class second.
        if (key[0] instanceof Long) {
            return findItemByKey(((Long) key[0]).longValue());
        }
        return findItemByKey((String) key[0], (String) key[1]);
    }

    static void addRecommendIcon(Home home, ShortcutItem icon) {
        // A null icon is ignored; otherwise the icon goes into the first free cell, or onto a new
        // page.
        if (icon != null) {
            home.addItemToFirstFreeSlot(icon);
        }
    }

    static void refreshRecommendList(Home home) {
        refreshPages(home);
    }

    void onAppsQueried() {
    }

    void onAppItemsCreated() {
    }

    /** Loads the pages again when a package change is pending and no load is running. */
    void scheduleRefresh() {
        // Nothing starts while a load is running, when no loads are pending, or when the activity
        // is finishing; the counter is reset before the load starts.
        if (appLoadTask != null || iconLoader.pendingLoads <= 0 || isFinishing()) {
            return;
        }
        iconLoader.pendingLoads = 0;
        // Folders are keyed by folderId from the unexpanded list, and the expanded list gives
        // every app, so the loader receives both the items and their folders.
        java.util.HashMap folders = new java.util.HashMap();
        Vector items = collectAllItems(true, false);
        for (Object o : items) {
            if (o instanceof ItemGroup) {
                folders.put(((ItemGroup) o).folderId, o);
            }
        }
        Vector all = collectAllItems(true, true);
        appLoadTask = new AppLoader(this, 1);
        appLoadTask.execute(new Object[] { all, folders });
    }

    /** Saves the order of the pages (after edit mode) in the database. */
    void scheduleAppLoad() {
        // A save that is still running is cancelled without interrupting it before the new save
        // starts.
        if (saveTask != null) {
            saveTask.cancel(false);
        }
        saveTask = new SaveItemsTask(this);
        saveTask.execute(new Object[0]);
    }

    // ---------------------------------------------------------------- icon loading

    /** Stops the running load (a backup is being restored). */
    void stopIconLoading() {
        if (appLoadTask != null) {
            appLoadTask.cancel(false);
        }
    }

    /** Lays the pages out again from the database (a backup was restored); called off the UI thread. */
    void startIconLoading() {
        // Posted so that the page views are read and the loader is started on the UI thread; the
        // folder map passed to the loader is empty.
        uiHandler.post(new Runnable() {
            public void run() {
                // the restored shortcuts have new ids: the loader reads them from the database
                Vector all = collectAllItems(true, true);
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i) instanceof ShortcutItem) {
                        all.remove(i);
                    }
                }
                appLoadTask = new AppLoader(Home.this, 1);
                appLoadTask.execute(new Object[] { all, new java.util.HashMap() });
            }
        });
    }

    /** Loads the icons that are still missing, so a caller can read all items with icons. */
    void waitForIconLoading() {
        // Runs on the calling thread, one item at a time, with folder contents included.
        for (Object o : collectAllItems(true, true)) {
            iconLoader.ensureIconLoaded((AppItem) o);
        }
    }

    static void cancelIconPreload(Home home) {
        home.iconPreloadTask = null;
    }

    // ---------------------------------------------------------------- touch helpers

    static void flushPendingAction(Home home) {
        home.pendingAction = 0;
    }

    static void clearDragState(Home home) {
        if (home.modeState.isDragInProgress()) {
            home.modeState.onDragEnd();
        }
    }

    boolean isDragInProgress() {
        return modeState.isDragInProgress();
    }

    boolean isDropCancelled() {
        return !recommendManager.hasItem();
    }

    void handleBackAction() {
        // The pending action is dropped first; then the innermost state is undone: an open folder
        // first, else a drag in progress, else the search scroller is snapped closed.
        pendingAction = 0;
        if (folderController.isFolderOpen()) {
            folderController.closeFolder();
        } else if (modeState.isDragInProgress()) {
            modeState.onDragEnd();
        } else {
            searchScrollView.snapClosed();
        }
    }

    // ---------------------------------------------------------------- menu, search, themes

    boolean canShowMenu() {
        // The menu is refused during a drag, while the folder controller is transitioning, and
        // while the activity is finishing.
        return !modeState.isDragInProgress() && !folderController.isTransitioning() && !isFinishing();
    }

    void showMenuDialog() {
        if (canShowMenu() && !menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    static String normalizeKeyword(String keyword) {
        // Null gives an empty string; e.g. "  Maps " gives "maps". toLowerCase uses the default
        // locale.
        return keyword == null ? "" : keyword.trim().toLowerCase();
    }

    /** Applies an icon theme behind the loading dialog (QueryRunnable, ProgressSaveTask). */
    void switchTheme(String themePackage) {
        uiHandler.post(new QueryRunnable(this, themePackage));
    }

    /** ProgressSaveTask's background work: apply the theme and load every icon again with it. */
    static void access$6600(final Home home, String themePackage) {
        // Order matters: the theme is applied and the loader picks it up before any icon is
        // cleared and loaded again, so no icon keeps a bitmap from the old theme.
        com.weldator.iosapp.common.bitmap.ThemeManager.getInstance().applyTheme(themePackage);
        home.iconLoader.loadTheme();
        for (Object o : home.collectAllItems(true, true)) {
            ((AppItem) o).iconBitmap = null;
            home.iconLoader.ensureIconLoaded((AppItem) o);
        }
        // The expanded list holds no folders, so a second pass over the unexpanded list reloads
        // the folder icons themselves.
        for (Object o : home.collectAllItems(true, false)) {
            if (o instanceof ItemGroup) {
                ((AppItem) o).iconBitmap = null;
                home.iconLoader.ensureIconLoaded((AppItem) o);
            }
        }
        // The redraw is posted to the UI thread, since this method runs as background work.
        home.uiHandler.post(new Runnable() {
            public void run() {
                reloadAllPages(home);
            }
        });
    }
}
