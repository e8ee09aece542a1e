/*
 * Represents a launcher shortcut that is either a memory cleaner or a downloadable recommendation
 * and draws that type's overlay over the inherited icon; other types get only the inherited
 * drawing. For recommendations, bind registers RecommendStatusReceiver and queries the status. The
 * receiver calls updateState, which starts sweep or pulse animators whose listeners write
 * sweepRatio, pulseScale and the running flags back here and call notifyHomeChanged.
 * drawIconLayers then builds a dimmed ring layer from those fields and masks it with the icon.
 * stopListening or onDownloadFinished unregisters the receiver.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.weldator.iosapp.common.bitmap.BitmapUtils;
import com.weldator.iosapp.common.bitmap.ThemeManager;
import com.weldator.recommend.App;
import com.weldator.recommend.RecommendManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class ShortcutItem extends AppItem implements ItemMarker {

    /**
     * equals compares only this id. A bare Long holding the same value also counts as equal. It
     * stays -1 until something assigns it.
     */
    public long itemId = -1;
    /**
     * Compared with each broadcast's packagename extra by the status receiver.
     */
    String packageName = "";
    
    private Home home = null;
    /**
     * Persists the shortcut intent whenever its recommendstate extra changes.
     */
    LauncherDatabase callback = null;
    
    
    /**
     * Selects the overlay branch in drawIconLayers. That method calls equals on it, so it must be
     * non-null by the time the item is drawn.
     */
    private String type = "";
    public static String TYPE_CLEAN_MEMORY = "cleanMemory";
    public static String TYPE_RECOMMEND = "recommend";
    public static String EXTRA_TYPE = "type";
    
    // clean memory
    private int memoryPercent = 0;
    /**
     * Spins the percentage text. While it runs, drawIconLayers shows the memoryPercent snapshot
     * instead of a live reading.
     */
    private ValueAnimator memoryAnimator = null;
    private Paint numberPaint = null;
    private Paint symbolPaint = null;
    
    private BroadcastReceiver statusReceiver = null;
    Context context = null;
    /**
     * Controls both what a tap does and which overlay is drawn.
     */
    DownloadState state = DownloadState.Normal;
    /**
     * Last percentage reported through updateState. It sets the sweep of the cleared and
     * redarkened pies.
     */
    private int progress = 0;
    
    // 推荐位图片
    private Bitmap iconBitmap2;
    
    /**
     * Off-screen layer the size of the icon, created once. The dim fill, ring, pie and pause bars
     * are drawn into it before it is masked with the icon.
     */
    private Bitmap ringLayerBitmap = null;
    /**
     * Last composed overlay, rebuilt on every draw that reaches the compose step.
     */
    private Bitmap resultBitmap = null;
    private Canvas ringLayerCanvas = null;
    private Path ringPath = new Path();
    private Path clipPath = new Path();
    /**
     * Fraction, from the sweep's start up to 1, of the icon's half-diagonal used as the intro clip
     * radius. SweepUpdateListener writes it.
     */
    float sweepRatio = 0;
    /**
     * innerScale is the ring oval's diameter as a fraction of the icon size. strokeScale is the
     * ring stroke as a fraction of that oval's radius.
     */
    final float innerScale = 0.62f;
    final float strokeScale = 0.2f;
    
    private Paint clearStrokePaint = null;
    private Paint ringPaint = null;
    private Paint sectorClearPaint = null;
    private Paint barClearPaint = null;
    /**
     * Starts true and is cleared when a sweep ends or is cancelled. While it is true and a sweep
     * runs, drawing is clipped to the growing circle. The pause bars are never cut out while it is
     * true.
     */
    boolean introPlaying = true;
    /**
     * True only between a sweep's start and its end or cancel.
     */
    boolean animationRunning = false;
    /**
     * Set by PulseAnimationListener. When true, the paused pie is drawn scaled by pulseScale.
     */
    boolean pulseRunning = false;
    /**
     * Scale factor for the paused pie, running from 1 down to 0 or from 0 up to 1.
     */
    float pulseScale = 1;
    
    
    public ShortcutItem()
    {
    }
    
    /**
     * Builds a white, anti-aliased paint in the default typeface. Callers override the color.
     */
    private static Paint createTextPaint(float textSize)
    {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        
        return paint;
    }
    
    /**
     * Replaces any running pulse with a 900 ms eased animation of pulseScale from from to to.
     * pulseScale is set at once, so a draw before the first update already uses the start value.
     */
    private void animatePulse(float from, float to)
    {
        // Cancelling runs the old PulseAnimationListener, which clears pulseRunning before the new
        // start sets it again.
        if (pulseAnimator2 != null)
            pulseAnimator2.cancel();
        
        pulseScale = from;
        pulseAnimator2 = ValueAnimator.ofFloat(from, to);
        pulseAnimator2.setDuration(900);
        pulseAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator2.addUpdateListener(new PulseUpdateListener(this));
        pulseAnimator2.addListener(new PulseAnimationListener(this));
        pulseAnimator2.start();
    }
    
    /**
     * Returns false for a null item or a null type.
     */
    public static boolean isCleanMemoryMode(ShortcutItem item)
    {
        if (item == null || item.type == null)
            return false;
        else if (item.type.equals(ShortcutItem.TYPE_CLEAN_MEMORY))
            return true;
        else
            return false;
    }
    
    private ValueAnimator sweepAnimator = null;
    private ValueAnimator pulseAnimator2 = null;
    
    /**
     * Animates sweepRatio from the given start up to 1 over 900 ms. Starting at 0 reveals from the
     * centre; starting at 0.5 shows half the half-diagonal at once.
     */
    private void animateSweep(float to)
    {
        // Cancelling runs the old SweepAnimationListener, which clears animationRunning and
        // introPlaying.
        if (sweepAnimator != null)
            sweepAnimator.cancel();
        
        sweepAnimator = ValueAnimator.ofFloat(to, 1);
        sweepAnimator.setDuration(900);
        sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        sweepAnimator.addUpdateListener(new SweepUpdateListener(this));
        sweepAnimator.addListener(new SweepAnimationListener(this));
        sweepAnimator.start();
    }
    
    /**
     * Logs an analytics event and asks RecommendManager to pause. State is not changed here; it
     * changes only when the receiver gets a reply.
     */
    private void pauseDownload()
    {
        MobclickAgent.onEvent(context, "recommend_pause_download");
        RecommendManager.pauseDownload(context, buildRecommendApp());
    }
    
    /**
     * Packs the title and the recommendation extras stored in the shortcut intent into the App
     * object that every RecommendManager call takes.
     */
    private App buildRecommendApp()
    {
        return new App(
                title.toString(),
                intent.getStringExtra("recommendIconURL"),
                intent.getStringExtra("recommendDownloadURL"),
                intent.getStringExtra("recommendPackageName"),
                intent.getStringExtra("recommendversioncode"));
    }
    
    /**
     * Does nothing until setHome supplies a Home, so animations running before then only update
     * fields.
     */
    final void notifyHomeChanged()
    {
        if (home != null)
            home.invalidateRecommendIcon(this);
    }
    
    // memory
    public final void cleanMemory(Context context)
    {
        // clean memory
        MobclickAgent.onEvent(this.context, "memory_clean");
        // Snapshot taken before any process is killed. The spin displays this value.
        memoryPercent = MemoryUtil.getMemoryPercent(context);
        
        // A call while the spin is still running only refreshes the snapshot; no second kill pass
        // starts.
        if (memoryAnimator == null || !memoryAnimator.isRunning())
        {
            // Rotates from 0 to 4 × 360 = 1440 degrees, four full turns, over 2000 ms.
            memoryAnimator = ValueAnimator.ofInt(new int[] {0, 4 * 360});
            memoryAnimator.setDuration(2000);
            memoryAnimator.addUpdateListener(new CleanMemoryUpdateListener(this));
            memoryAnimator.start();
            
            try
            {
                System.gc();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes != null) {
                    for (int i=0; i<processes.size(); ++i) {
                        ActivityManager.RunningAppProcessInfo processInfo = processes.get(i);
                        String[] packageNames = processInfo.pkgList;
                        // Targets only processes less important than services (a larger importance
                        // value) and skips this app's own package.
                        if (packageNames != null && processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                            for (int j=0; j<packageNames.length; ++j) {
                               if (!packageNames[j].equals(context.getPackageName())) {
                                   activityManager.killBackgroundProcesses(packageNames[j]);
                               }
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                
            }
            
            // Runs whether or not the cleanup threw, because the catch ignores any exception.
            notifyHomeChanged();
        }
    }
    
    /**
     * Draws the inherited icon shifted by sOffsetX plus the grid spacing, then draws the type's
     * overlay at the unshifted x and y.
     */
    @Override
    public final void drawIconLayers(ScreenConfig screenConfig, IconDrawables bitmapCache, Canvas canvas, int x, int y, Paint paint, int iconSize, boolean hasIconBackground)
    {
        // Without a caller paint the shared sDefaultPaint is used, and anti-aliasing is turned on
        // for that shared paint.
        if (paint == null)
            paint = sDefaultPaint;
        
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        
        super.drawIconLayers(screenConfig, bitmapCache, canvas, x+sOffsetX+screenConfig.hSpacing, y+screenConfig.vSpacing, paint, iconSize, hasIconBackground);
        
        if (type.equals(TYPE_RECOMMEND))
        {
            switch (state)
            {
            case Normal:
                // The highlight mask is built once per cache. It uses the theme's bitmap if the
                // theme has one, otherwise the bundled drawable, and passes it through
                // frameIconCopy.
                if (bitmapCache.highlightBitmap == null)
                {
                    Bitmap mask = ThemeManager.getInstance().getThemeResources().getBitmap("weldator_recommend_mask");
                    if (mask == null)
                        mask = BitmapUtils.decodeResource(bitmapCache.appContext, R.drawable.weldator_recommend_mask);
                    bitmapCache.highlightBitmap = bitmapCache.bitmapHelper.frameIconCopy(mask);
                }
                
                canvas.drawBitmap(bitmapCache.highlightBitmap, x, y, paint);
                break;
            case Downloading:
            case Pausing:
            case Downloaded:
            {
                if (iconBitmap2 == null)
                    iconBitmap2 = iconBitmap;
                
                if (iconBitmap2 != null)
                {
                    // Allocated once, at the icon size it has at that moment.
                    if (ringLayerBitmap == null)
                    {
                        ringLayerBitmap = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        ringLayerCanvas = new Canvas(ringLayerBitmap);
                    }
                    
                    Canvas c_ = ringLayerCanvas;
                    boolean animationInProgress = introPlaying && animationRunning;
                    boolean reveal = animationInProgress;
                    
                    // In Downloaded with no intro sweep running, the switch is left here and no
                    // overlay is drawn, so only the plain icon shows.
                    reveal = reveal || state != DownloadState.Downloaded;
                    if (!reveal)
                        break;
                    
                    // Clips the layer to a circle of radius sweepRatio times the half-diagonal.
                    // For a 100×100 icon that is sqrt(50·50+50·50) ≈ 70.7, so at 0.5 the radius is
                    // about 35. The clear below is also clipped, so pixels outside the circle keep
                    // the previous frame. As a result, the dim spreads outward when a download
                    // starts and is wiped from the centre when it finishes.
                    if (animationInProgress)
                    {
                        c_.save();
                        ringPath.reset();
                        float maxDist = (float) Math.sqrt((iconBitmap.getWidth()/2)*(iconBitmap.getWidth()/2)+(iconBitmap.getHeight()/2)*(iconBitmap.getHeight()/2));
                        float radius = maxDist*sweepRatio;
                        ringPath.addCircle(iconBitmap.getWidth()/2, iconBitmap.getHeight()/2, radius, Path.Direction.CCW);
                        c_.clipPath(ringPath, Region.Op.INTERSECT);
                    }
                    
                    ringLayerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // States other than Downloaded fill the layer with the same color ringPaint
                    // uses.
                    if (state != DownloadState.Downloaded)
                        ringLayerCanvas.drawColor(0xc2000000);
                    
                    Canvas c;
                    c = ringLayerCanvas;
                    
                    float centerX = iconBitmap.getWidth()/2;
                    float centerY = iconBitmap.getHeight()/2;
                    // For a 100 px icon: centre 50, half-extent 50·0.62 = 31, oval 19 to 81,
                    // radius 31, strokeWidth 6.2.
                    float left = centerX - iconBitmap.getWidth()/2*innerScale;
                    float top = centerY - iconBitmap.getHeight()/2*innerScale;
                    float right = centerX + iconBitmap.getWidth()/2*innerScale;
                    float bottom = centerY + iconBitmap.getHeight()/2*innerScale;
                    
                    float radius = (right-left)/2f;
                    float strokeWidth = radius*strokeScale;
                    // These paints are built once, so the stroke width stays fixed from the first
                    // draw's icon size.
                    if (clearStrokePaint == null)
                    {
                        clearStrokePaint = new Paint();
                        clearStrokePaint.setAntiAlias(true);
                        clearStrokePaint.setColor(Color.TRANSPARENT);
                        clearStrokePaint.setStrokeWidth(strokeWidth);
                        clearStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        clearStrokePaint.setAlpha(0);
                        clearStrokePaint.setStyle(Paint.Style.STROKE);
                    }
                    
                    if (ringPaint == null)
                    {
                        ringPaint = new Paint();
                        ringPaint.setAntiAlias(true);
                        ringPaint.setColor(0xc2000000);
                    }
                    
                    if (sectorClearPaint == null)
                    {
                        sectorClearPaint = new Paint();
                        sectorClearPaint.setAntiAlias(true);
                        sectorClearPaint.setColor(Color.TRANSPARENT);
                        sectorClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        sectorClearPaint.setAlpha(0);
                    }
                    
                    if (barClearPaint == null)
                    {
                        barClearPaint = new Paint();
                        barClearPaint.setAntiAlias(true);
                        barClearPaint.setColor(Color.TRANSPARENT);
                        barClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        barClearPaint.setAlpha(0);
                    }
                    
                    RectF oval = new RectF();
                    oval.set(left, top, right, bottom);
                    // Cuts a transparent ring around the oval, then a pie that starts at 12
                    // o'clock and runs clockwise in proportion to progress. Progress 25 gives
                    // 25·360/100 = 90 degrees, so the icon shows through the quarter up to 3
                    // o'clock.
                    c.drawArc(oval, 0, 360, false, clearStrokePaint);
                    c.drawArc(oval, -90, (float) progress*360/100, true, sectorClearPaint);
                    
                    // Applies when paused, or when a pulse is still running after a state change
                    // and no sweep is running.
                    if (state == DownloadState.Pausing || (pulseRunning && !animationRunning))
                    {
                        boolean transformInProgress = pulseRunning;
                        float scale = pulseScale;
                        // A zero scale would make the inverse 1/scale below infinite, so it is
                        // raised to 0.001.
                        if (scale == 0)
                            scale = 0.001f;
                        
                        if (transformInProgress)
                        {
                            c.save();
                            // Scales around the layer centre so the pie grows or shrinks in place.
                            c.scale(scale, scale, c.getWidth()/2, c.getHeight()/2);
                        }
                        
                        RectF oval2 = new RectF();
                        float radius2 = radius*0.7f;
                        oval2.set(centerX-radius2, centerY-radius2, centerX+radius2, centerY+radius2);
                        // Redarkens the same sweep within 70 percent of the radius, leaving a
                        // cleared arc band between it and the ring. With radius 31, the inner
                        // pie's radius is 21.7.
                        c.drawArc(oval2, -90, (float) progress*360/100, true, ringPaint);
                        
                        if (transformInProgress)
                        {
                            c.scale(1.0f/scale, 1.0f/scale, c.getWidth()/2, c.getHeight()/2);
                            c.restore();
                        }
                        
                        // With radius 31 and stroke 6.2: bar height 31·0.7·0.9 ≈ 19.5, width 7.44
                        // and gap 2.48. After int truncation, the left bar spans x 41 to 48 and
                        // the right bar 51 to 58, both from y 40 to 59.
                        float innerBarFallingMaxHeightRatio = 0.4f;
                        float dualBarHeightRatio = 0.9f;
                        float barHeight = radius*0.7f*dualBarHeightRatio;
                        float barWidth = 1.2f*strokeWidth;
                        float barInterval = innerBarFallingMaxHeightRatio*strokeWidth;
                        Rect leftBarRect = new Rect(
                            (int) (centerX-barWidth-barInterval/2),
                            (int) (centerY-barHeight/2),
                            (int) (centerX-barInterval/2),
                            (int) (centerY+barHeight/2));
                        Rect rightBarRect = new Rect(
                            (int) (centerX+barInterval/2),
                            (int) (centerY-barHeight/2),
                            (int) (centerX+barWidth+barInterval/2),
                            (int) (centerY+barHeight/2));
                        
                        // While pulsing, the bars are clipped to the scaled inner-pie circle so
                        // they appear and vanish with it.
                        if (transformInProgress)
                        {
                            c.save();
                            Path _backgroundClipRoundRect = clipPath;
                            _backgroundClipRoundRect.reset();
                            _backgroundClipRoundRect.addCircle(centerX, centerY, radius*0.7f*scale, Path.Direction.CCW);
                            c.clipPath(_backgroundClipRoundRect, Region.Op.INTERSECT);
                        }
                        
                        // Bars are cut out only after the intro sweep, so they never appear during
                        // it.
                        if (!introPlaying)
                        {
                            c.drawRect(leftBarRect, barClearPaint);
                            c.drawRect(rightBarRect, barClearPaint);
                        }
                        
                        if (transformInProgress)
                            c.restore();
                    }
                    
                    if (animationInProgress)
                        c_.restore();
                    
                    Bitmap b = ringLayerBitmap;
                    Bitmap b2 = iconBitmap2;
                    // Builds a new bitmap on every frame. It draws the layer, then draws the icon
                    // with DST_IN, which keeps the layer only where the icon is opaque, so the
                    // overlay takes the icon's shape.
                    Bitmap result = Bitmap.createBitmap(b2.getWidth(), b2.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas resultCanvas = new Canvas(result);
                    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    resultCanvas.drawBitmap(b, 0, 0, null);
                    resultCanvas.drawBitmap(b2, 0, 0, maskPaint);
                    maskPaint.setXfermode(null);
                    resultBitmap = result;
                }
                
                if (resultBitmap != null)
                    canvas.drawBitmap(resultBitmap, x, y, paint);
                break;
            }
            default:
                break;
            }
        }
        else if (type.equals(TYPE_CLEAN_MEMORY))
        {
            // Moves x to the icon's horizontal middle. While the spin runs, the canvas rotates
            // about that point and the icon's mid-height.
            int iconSize2 = screenConfig.getIconWidth();
            x = x + (iconSize2 / 2);
            canvas.save();
            
            int percent = 0;
            int iconY = y + (screenConfig.iconHeight / 2);
            
            if (memoryAnimator != null && memoryAnimator.isRunning())
            {
                percent = memoryPercent;
                int angle = (Integer) memoryAnimator.getAnimatedValue();
                canvas.rotate(angle, x, iconY);
            }
            else
            {
                // When no spin is running, the percentage is read live on every draw.
                percent = MemoryUtil.getMemoryPercent(context);
            }
            
            if (numberPaint == null)
            {
                // The number uses the smaller of the icon-scaled and density-scaled size 24; the
                // percent sign uses 12. Each paint is built once.
                numberPaint = createTextPaint(Math.min(screenConfig.iconScale(24), screenConfig.scaleDensity(24)));
                numberPaint.setColor(0xff12b6ec);
            }
            
            // Text alpha follows the caller's paint, so the text fades with the icon.
            if (paint != null)
                numberPaint.setAlpha(paint.getAlpha());
            
            if (symbolPaint == null)
            {
                symbolPaint = createTextPaint(Math.min(screenConfig.iconScale(12), screenConfig.scaleDensity(12)));
                symbolPaint.setColor(0xff12b6ec);
            }
            
            if (paint != null)
                symbolPaint.setAlpha(paint.getAlpha());
            
            // The label shows 100 minus the reported percent. A reading of 63 is drawn as 37.
            int numberWidth = FontHelper.measureText(numberPaint, Integer.toString(100-percent));
            int symbolWidth = FontHelper.measureText(symbolPaint, "%");
            int fontHeight = 5;
            
            // Centres number and sign together on x. With a number width of 20 and a sign width of
            // 8, numberX is x−14 and symbolX is x+6, right where the number ends.
            int numberX = x - ((numberWidth+symbolWidth) >> 1);
            int numberY = (screenConfig.iconHeight >> 1) + y + screenConfig.vSpacing + fontHeight;
            canvas.drawText(Integer.toString(100-percent), numberX, numberY, numberPaint);
            
            int symbolX = x - ((symbolWidth-numberWidth) >> 1);
            int symbolY = (screenConfig.iconHeight >> 1) + y + screenConfig.vSpacing + fontHeight;
            canvas.drawText("%", symbolX, symbolY, symbolPaint);
            
            canvas.restore();
        }
    }
    
    /**
     * Stores the context, package, database and type. The recommendstate extra is read from
     * intent, which must already be set, only on the default_recommend channel and only for types
     * other than the cleaner.
     */
    public final void bind(Context context, String _packageName, LauncherDatabase appDatabase, String type)
    {
        this.context = context;
        packageName = _packageName;
        callback = appDatabase;
        this.type = type;
        
        if (Application.getChannel().equals(Application.getInstance().getString(R.string.default_recommend)) && !this.type.equals(TYPE_CLEAN_MEMORY))
        {
            // A missing extra reads as 0. Values 0 and 1 start listening; anything else, such as
            // the 2 written by onDownloadFinished, means Downloaded without a receiver.
            int recommendState = intent.getIntExtra("recommendstate", 0);
            switch (recommendState)
            {
            case 0:
            case 1:
                statusReceiver = new RecommendStatusReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.weldator.iosapp.recommend_download_progress");
                filter.addAction("com.weldator.ioslauncher.STATUS_QUERY_RETURN");
                filter.addAction("com.weldator.ioslauncher.STATUS_PAUSED_RETURN");
                filter.addAction("recommend_ensure_network_return");
                // The registration is undone by stopListening or by onDownloadFinished.
                context.registerReceiver(statusReceiver, filter);
                state = DownloadState.Normal;
                // The state stays Normal until the status reply reaches the receiver.
                RecommendManager.queryStatus(this.context, buildRecommendApp());
                break;
            default:
                state = DownloadState.Downloaded;
                break;
            }
        }
    }
    
    public final void setHome(Home home)
    {
        this.home = home;
    }
    
    /**
     * Progress is always stored, but animations start only on a state change. While the intro is
     * playing, any change restarts the sweep from 0. After that, reaching 100 replays the intro
     * from 0.5. A change to Downloading shrinks the pulse from 1 to 0, and any other change grows
     * it from 0 to 1, so moving to Pausing at 40 fades the paused pie in.
     */
    public final void updateState(DownloadState _newState, int _progress)
    {
        progress = _progress;
        
        if (state != _newState)
        {
            if (introPlaying)
            {
                animateSweep(0);
            }
            else
            {
                if (_progress == 100)
                {
                    introPlaying = true;
                    animateSweep(0.5f);
                }
                else
                {
                    if (_newState == DownloadState.Downloading)
                        animatePulse(1, 0);
                    else
                        animatePulse(0, 1);
                }
            }
        }
        
        // The new state is assigned after the animators start, and the redraw then uses it.
        state = _newState;
        this.notifyHomeChanged();
    }
    
    @Override
    public final String getPackageName2()
    {
        return packageName;
    }
    
    @Override
    public final String getClassName2()
    {
        return "";
    }
    
    /**
     * Equal to another ShortcutItem or a Long holding the same itemId. Anything else, including
     * null, is unequal.
     */
    @Override
    public final boolean equals(Object srcValue)
    {
        boolean equal = true;
        
        if (this == srcValue)
            return true;

        if (srcValue instanceof Long)
            equal = ((Long) srcValue).longValue() == itemId;
        else if (srcValue instanceof ShortcutItem)
            equal = itemId == ((ShortcutItem) srcValue).itemId;
        else
            equal = false;
        
        return equal;
    }
    
    /**
     * Looks up the title by itemId in the current Home's shortcut database, and returns null while
     * there is no Home.
     */
    @Override
    protected final String loadLabel2()
    {
        String title = null;
        
        Home home = Application.getInstance().getHome();
        
        if (home == null)
            return null;
        
        title = home.shortcutDb.getShortcutTitle(itemId);
        return title;
    }
    
    /**
     * Downloading pauses, Pausing resumes, and Normal asks for confirmation in a dialog. Any other
     * state ignores the tap.
     */
    public final void handleClick()
    {
        switch (state)
        {
        case Downloading:
            pauseDownload();
            break;
        case Pausing:
            startDownload();
            break;
        case Normal:
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(super.getLabel());
            alert.setIcon(new BitmapDrawable(iconBitmap));
            
            // The recommenddescribe extra must be present. Its line breaks are removed and the
            // download prompt is appended.
            String description = intent.getStringExtra("recommenddescribe").replaceAll("\n", "");
            description = description + context.getString(R.string.desc_download);
            alert.setMessage(description);
            // Confirming runs DownloadConfirmListener; declining just closes the dialog.
            alert.setPositiveButton(android.R.string.yes, new DownloadConfirmListener(this));
            alert.setNegativeButton(android.R.string.no, null);
            alert.show();
            break;
        default:
            break;
        }
    }
    
    /**
     * State changes only when progress broadcasts reach the receiver.
     */
    public final void startDownload()
    {
        MobclickAgent.onEvent(context, "recommend_start_download");
        RecommendManager.startDownload(context, buildRecommendApp());
    }
    
    /**
     * Stops listening and records recommendstate 2 in the persisted intent. On the next bind the
     * shortcut is treated as Downloaded and gets no receiver.
     */
    public final void onDownloadFinished()
    {
        MobclickAgent.onEvent(context, "recommend_finish_download");
        context.unregisterReceiver(statusReceiver);
        statusReceiver = null;
        intent.putExtra("recommendstate", 2);
        callback.updateShortcutIntent(itemId, intent);
    }
    
    /**
     * Can be called repeatedly; it unregisters only while a receiver is held.
     */
    public final void stopListening()
    {
        if (statusReceiver != null)
            context.unregisterReceiver(statusReceiver);
        
        statusReceiver = null;
    }
    
    public final int getProgress()
    {
        return progress;
    }
    
    /**
     * Other channels open the download URL in a viewer. On the default_recommend channel, an
     * active download is paused. Otherwise the tap goes to handleClick only when Wi-Fi or mobile
     * data is connected, and the download error toast is shown when neither is.
     */
    public final void onRecommendTapped()
    {
        if (!Application.getChannel().equals(Application.getInstance().getString(R.string.default_recommend)))
        {
            String url = intent.getStringExtra("recommendDownloadURL");
            Uri uri = Uri.parse(url);
            // This local intent shadows the field, so the shortcut's stored intent is left
            // unchanged.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            MobclickAgent.onEvent(context, "recommend_start_download");
        }
        else
        {
            if (state == DownloadState.Downloading)
            {
                pauseDownload();
            }
            else
            {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileState = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                
                if (wifiState != null && wifiState.isConnected())
                    handleClick();
                else if (mobileState != null && mobileState.isConnected())
                    handleClick();
                else
                    Toast.makeText(context, R.string.error_download, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    public final String getType()
    {
        return type;
    }
}
