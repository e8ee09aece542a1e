/*
 * Process-wide application object holding the launcher's shared state: the home activity through a
 * weak reference, cached version and channel values, API-level flags and the default title.
 * onCreate fills these in, after configuring the image loader and running AppInitializer. Most
 * values live in static fields, so other classes read them without an instance. onLowMemory
 * forwards to the home's memory trimmer while a home is alive.
 */
package com.weldator.iosbxapp.kulauncher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.f.a.b.f_2;
import com.f.a.b.g_2;
import com.weldator.iosbxapp.kulauncher.utilities.AppInitializer;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class Application extends android.app.Application
{
    public static boolean debugMode = false;
    /**
     * The version name of this application.
     */
    private static String versionName;
    private static int versionCode;
    private static String channel = "";

    public static String appName;

    private static boolean highApi = true;
    private static boolean highApiFallback = false;
    
    private static String defaultTitle = "";

	/**
	 * Typed as Context; getInstance casts it back and returns null while it is unset.
	 */
	public static Context instance = null;
	
	/**
	 * A weak reference lets the home activity be collected; getHome returns null when the
	 * reference is unset or cleared.
	 */
	public WeakReference homeRef;
	
	public FolderInfo config;
	
    public static Application getInstance() {
		return instance == null ? null : (Application)instance;
	}
    
    public final void setInitialized(boolean flag) {
		initialized = flag;
	}

	public static String getLanguageName(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getDisplayLanguage();
    }

    /**
     * Gets the version name of this application.
     *
     * @return the version name of this application.
     */
    public static String getVersionName() {
        return versionName;
    }

    public static String getChannelId() {
        return channel;
    }

    public final Home getHome() {
		return homeRef == null ? null : (Home)homeRef.get();
	}
	
	public final boolean isInitialized() {
		return initialized;
	}

    /**
     * Indicates whether the API level of Android is above 11.
     *
     * @return <code>true</code> if the API level is above 11;
     *         <code>false</code> otherwise.
     */
    public static boolean isHighApi() {
        return Application.highApi;
    }

    public static String getDefaultTitle() {
        return defaultTitle;
    }

	private boolean initialized = false;
    @Override
    public void onCreate()
    {
        super.onCreate();
        appName = getResources().getString(R.string.app_name);
        
        g_2 imgConfig = new com.f.a.b.i(this).a().b()
                .a(new com.f.a.a.a.b.c())
                .a(com.f.a.b.a.h.LIFO).c()
                .d();
        // Initialize the image loader with the configuration.
        f_2.a().a(imgConfig);

        AppInitializer.init(this);
        
        // Static, so package info is read only once per process; if the package cannot be found,
        // "1.0" and 1 are used instead.
        if (versionName == null) {
            try {
                PackageManager packageManager = getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }
            catch (PackageManager.NameNotFoundException e) {
                versionName = "1.0";
                versionCode = 1;
            }
        }
        // The channel comes from a manifest meta-data entry; any exception, including a missing
        // meta-data bundle, leaves it as an empty string.
        if (channel == null || "".equals(channel)) {
            try {
                ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = app.metaData;
                channel = bundle.getString("UMENG_CHANNEL");
            }
            catch (Exception e) {
                channel = "";
            }
        }
        // The test is strictly greater than 11, so API 11 itself counts as low and API 12 as high.
        if (Build.VERSION.SDK_INT > 11)
        	highApi = true;
        else
        	highApi = false;
        if (Build.VERSION.SDK_INT > 11)
        	highApiFallback = true;
        else
        	highApiFallback = false;
        
        // The localized default title is kept only when it equals an entry of the supportLanages
        // array; otherwise the defaultTitleE string is used instead.
        String tmpDefaultTitle = getResources().getString(R.string.defaultTitle);
        boolean flag = false;
        for (String lanage : getResources().getStringArray(R.array.supportLanages)) {
        	if (lanage.equals(tmpDefaultTitle)) {
        		flag = true;
        		break;
        	}
        }
        if (!flag) {
        	tmpDefaultTitle = getResources().getString(R.string.defaultTitleE);
        }
        defaultTitle = tmpDefaultTitle;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        
        // The trimmer runs only while the home is still reachable through the weak reference.
        Home home = getHome();
        if (home != null) {
        	home.memoryTrimmer.run();
        }
    }
}
