/*
 * Keeps one process-wide ThemeManager that decides whether drawables, colors, booleans and XML
 * assets come from the launcher itself or from an installed theme package. init must run first: it
 * builds the ResourceLoader, reads the saved package through ThemeHelper and reapplies it. Every
 * method that calls ensureInitialized throws IllegalStateException when init has not run.
 * applyTheme points the loader at another package's context and records the choice under the
 * preference "applying_now". The getters then read named resources through that loader, and the
 * random getters pick uniformly from the name lists of an IconThemeData.
 */
package com.weldator.iosapp.common.bitmap;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.weldator.iosapp.kulauncher.ThemeHelper;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.ResourceLoader;
import com.weldator.iosapp.kulauncher.theme.IconThemeData;
import com.weldator.iosapp.kulauncher.utilities.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * Provide theme related functions.Maintain a ResourceLoader instance for load
 * theme resources.
 * 
 * 
 */
public final class ThemeManager {
    // The package names of themes now supported.
    public static final String[] themePackageNames = {
        "com.gau.go.launcherex.theme", "com.op.weldator.launchertheme" };

    // 0 : use launcher resources.
    // 1 : use current theme resources.
    private int themeMode = 0;

    /**
     * Serves only as the monitor for getInstance, so that two threads entering together do not
     * both create an instance.
     */
    private static byte[] instanceLock = new byte[0];

    private ResourceLoader themeResources;
    private Context context;

    private String currentPackage;
    private String hostPackageName;
    private static ThemeManager instance = null;

    private ThemeManager() { }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public final void init(Context context) {
        themeResources = new ResourceLoader(context);
        this.context = context;
        hostPackageName = this.context.getPackageName();
        currentPackage = ThemeHelper.getApplyingPackage(this.context);
        themeMode = isOtherThemePackage(currentPackage);
        if (themeMode == 1) {
            // Reopens the saved theme package, so a restart keeps the applied theme.
            applyTheme(currentPackage);
        }
    }

    /**
     * Returns 1 only when the package is not the host app and starts with one of
     * themePackageNames. For example, "com.op.weldator.launchertheme.blue" from another app gives
     * 1, while the host's own package gives 0 even if it matches a prefix.
     */
    private int isOtherThemePackage(String packageName) {
        return (packageName.equals(context.getPackageName()) || !isThemePackage(packageName)) ? 0
                : 1;
    }

    private static boolean isThemePackage(String packageName) {
        boolean isThemePkg = false;
        for (String pkgName : themePackageNames) {
            if (packageName.startsWith(pkgName)) {
                isThemePkg = true;
                break;
            }
        }
        return isThemePkg;
    }

  //如果主题里面有定义就用主题里面定义的，否则就用launcher里面定义的
    public final Drawable getIconBackDrawable() {
        this.ensureInitialized();

        Drawable drawable;
        // In mode 0 the loader is bypassed and the host's iconback resource is used directly.
        switch (themeMode) {
            case 1:
                drawable = themeResources.getDrawableOrDefault("iconback",
                        R.drawable.iconback);
    
                break;
            default:
                drawable = context.getResources().getDrawable(
                        R.drawable.iconback);
                break ;
        }
        return drawable;
    }

    /**
     * A null themeData or an empty iconMasks list falls back to getDefaultIconMask. Otherwise each
     * name in the list has an equal chance of being chosen.
     */
    public final Drawable getRandomIconDrawable(IconThemeData themeData) {
        this.ensureInitialized();

        if (themeData == null) {
            return getDefaultIconMask();
        }

        List<String> iconMasks = themeData.iconMasks;
        int size = iconMasks.size();
        if (size == 0) {
            return getDefaultIconMask();
        } else {
            int random = (int)(new Random().nextInt(size));
            String maskResName = iconMasks.get(random);
            return themeResources.getDrawable(maskResName);
        }
    }

    private Drawable getDefaultIconMask() {
        ensureInitialized();
        Drawable drawable;
        switch (themeMode) {
            case 1:
                drawable = themeResources.getDrawableOrDefault("iconmask",
                        R.drawable.iconmask);
 
                break;
            default:
                drawable = context.getResources().getDrawable(
                        R.drawable.iconmask);
                break;
        }
        return drawable;
    }

    /**
     * Draws from themeData.iconBacks and returns null when themeData is null or the list is empty;
     * it has no default drawable.
     */
    public final Drawable getRandomWallpaperDrawable(IconThemeData themeData) {
        this.ensureInitialized();

        Drawable drawable = null;
        if (themeData != null) {
            List<String> iconBacks = themeData.iconBacks;
            int size = iconBacks.size();
            if (size != 0) {
                int random = (int)(new Random().nextInt(size));
                String wallpaperResName = iconBacks.get(random);
                drawable = themeResources.getDrawable(wallpaperResName);
            }
        }

        return drawable;
    }

    /**
     * Same selection rule as getRandomWallpaperDrawable, but applied to the iconUpons list.
     */
    public final Drawable getRandomClockDrawable(IconThemeData themeData) {
        this.ensureInitialized();

        Drawable drawable = null;
        if (themeData != null) {
            List<String> iconUpons = themeData.iconUpons;
            int size = iconUpons.size();
            if (size != 0) {
                int random = (int)(new Random().nextInt(size));
                String clockResName = iconUpons.get(random);
                drawable = themeResources.getDrawable(clockResName);
            }
        }

        return drawable;
    }

    private void ensureInitialized() {
        if (themeResources == null || context == null) {
            throw new IllegalStateException("ThemeManager must be init with"
                    + " context before using");
        }
    }

    /**
     * The empty-name check comes before the init check, so an empty name throws RuntimeException
     * even before init has run.
     */
    public final boolean isCurrentTheme(String pkgName) {
        if (StringUtils.isEmpty(pkgName)) {
            throw new RuntimeException("pkgName can't be empty");
        }
        ensureInitialized();
        return currentPackage.equals(pkgName);
    }

    public final ResourceLoader getThemeResources() {
        return themeResources;
    }

    public final void applyTheme(String packageName) {
        ensureInitialized();
        // The mode is set before the package context is created, and the catch block resets it to
        // 0. After a failed lookup, the loader, the mode and the stored preference all point back
        // to the host.
        themeMode = isOtherThemePackage(packageName);
        try {
            themeResources.setContext(context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY));
            ThemeHelper.putPreference(context,
                    "applying_now", packageName);
        } catch (PackageManager.NameNotFoundException e) {
            themeMode = 0;
            themeResources.setContext(context);
            ThemeHelper.putPreference(context,
                    "applying_now", hostPackageName);
        }
        // Reading the package back from the preference makes currentPackage match whatever the try
        // or catch block stored.
        currentPackage = ThemeHelper.getApplyingPackage(context);
    }

    public final int getThemeMode() {
        return themeMode;
    }

    /**
     * The argument only decides which resource name is requested. The bitmap comes from the
     * loader's current context, and R.drawable.m_wallpaper is passed as the fallback id in both
     * cases. An IOException from setBitmap is printed and the wallpaper stays unchanged.
     */
    public final void applyWallpaper(String packageName) {
        ensureInitialized();
        WallpaperManager wallpaperManager = (WallpaperManager) context
                .getSystemService(Context.WALLPAPER_SERVICE);
        String wallpaperDrawableRes = isThemePackage(packageName) ? "default_wallpaper"
                : "";
        Bitmap wallpaper = themeResources.getBitmapOrDefault(
                wallpaperDrawableRes, R.drawable.m_wallpaper);

        try {
            wallpaperManager.setBitmap(wallpaper);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final String getCurrentPackage() {
        return currentPackage;
    }

    public final boolean supportsDynamicClock() {
        ensureInitialized();
        return themeResources
                .getBoolean("config_support_dynamic_clock");
    }

    public final int getSecondHandColor() {
        ensureInitialized();
        // Each color is looked up by name in the loader, with a host color resource id given as
        // the fallback.
        return themeResources.getColor("config_clock_second_hand_color",
                R.color.defaultClockSecondHandColor);
    }

    public final int getHourMinuteHandColor() {
        ensureInitialized();
        return themeResources.getColor(
                "config_clock_minute_hour_hand_color",
                R.color.defaultClockMinuteHourHandColor);
    }

    public final boolean supportsDynamicCalendar() {
        ensureInitialized();
        return themeResources
                .getBoolean("config_support_dynamic_calendar");
    }

    public final int getWeekColor() {
        ensureInitialized();
        return themeResources.getColor("config_calendar_color_week",
                R.color.defaultCalendarWeekColor);
    }

    public final int getDayColor() {
        ensureInitialized();
        return themeResources.getColor("config_calendar_color_day",
                R.color.defaultCalendarDayColor);
    }

    /**
     * Uses the context stored by init, so init must have run before this is called.
     */
    public final void hideThemeIcon(String packageName) {
        Intent intent = new Intent("com.op.weldator.launchertheme.action.hide_theme_icon");
        intent.putExtra("pkgname", packageName);
        context.sendBroadcast(intent);
    }

    public final XmlPullParser openThemeXml(String name) {
        ensureInitialized();

        XmlPullParser parser = Xml.newPullParser();
        int mode = this.themeMode;
        // Assets come from the ResourceLoader rather than the host context, so the file is opened
        // from whatever package the loader currently uses, and it is read as UTF-8.
        AssetManager assets = themeResources.getAssets();

        try {
            final InputStream inputStream = assets.open(name);
            parser.setInput(inputStream, "utf-8");
        } catch (Exception e) {
        }
        return parser;
    }
}
