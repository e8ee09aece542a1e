/*
 * Application subclass that sets up process-wide state once at startup and exposes it through
 * static fields and getters. onCreate publishes the instance, classifies the screen size and
 * initialises the image loader, theme manager and uninstall detector. It then reads the version,
 * the distribution channel, SDK-dependent flags, the UI language, a region-based recommendation
 * limit and a launcher type chosen by package name. The static getters return meaningful values
 * only after onCreate has run. getHome and onLowMemory reach the Home screen through a weak
 * reference, so the application object does not keep it alive.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldator.iosapp.common.bitmap.ThemeManager;
import com.weldator.iosapp.kulauncher.utilities.CommonUtils;
import com.weldator.iosapp.kulauncher.utilities.UninstallDetector;
import com.weldator.recommend.RecommendManager;
import com.weldator.themestore.CurrentStringHolder;

import java.lang.ref.WeakReference;

public class Application extends android.app.Application  {
	/**
	 * Set to this object in onCreate. getInstance casts it back, so it must only ever hold an
	 * Application.
	 */
	public static Context instance = null;
	public static String appName	= null;

	private static boolean animationsEnabled = true;
	
	public static boolean intenseModeDefault = false;
	
	private static String channel = "";
	private static String appLanguage = "";
	private static String versionName;
	private static int versionCode; 
	private static boolean largeHeapEnabled = false;
	public static int launcherType= -1;
	public static String launcherName= null;
	private boolean initialized = false;
	private static boolean largeScreen;
	public static boolean lowMemoryMode = false;
	public static boolean compactLayout = false;
	public static boolean useShortcutBackground = false;
	public static final String DATABASE_NAME = "launcher.db";
	
	
	/**
	 * Weak reference to the Home screen. getHome returns null when it is unset or the Home has
	 * been collected, so callers must check the result.
	 */
	public WeakReference  homeRef;
	public ItemGroup currentFolder;

	/**
	 * Returns null until onCreate has stored the instance.
	 */
	public static Application getInstance() {
		if (instance == null) {
			return null;
		}
		return (Application) instance;
	}
	/**
	 * Returns the human-readable language name of the context's current locale, not a language
	 * code.
	 */
	public static String getLanguage(Context context){
		return context.getResources().getConfiguration().locale.getDisplayLanguage();
	}
	
	public static String getVersionName() {
		return versionName;
	}
	
	public static String getChannel(){
		return channel;
	}
	
	public static boolean isAnimationsEnabled(){
		return animationsEnabled;
	}

	
	public static String getAppLanguage() {
		return appLanguage;
	}
	
	public static boolean isLargeScreen(){
		return largeScreen;
	}

    public final Home getHome() {
        if (homeRef == null) {
            return null;
        }
        return  (Home) homeRef.get();
    }

    public void onCreate() {
		super.onCreate();
		instance = this;
		appName = getResources().getString(R.string.app_name);
		int i = getResources().getConfiguration().screenLayout;
		// Masking keeps only the size bits of screenLayout. Large and xlarge count as a large
		// screen; normal and small do not.
		int sizeSize = i & Configuration.SCREENLAYOUT_SIZE_MASK;

		
		largeScreen = sizeSize == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| sizeSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.denyCacheImageMultipleSizesInMemory().writeDebugLogs().discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.build();
		// The image loader is initialised here, early in onCreate, before any code can ask it to
		// load images.
		ImageLoader.getInstance().init(config);
		ThemeManager.getInstance().init(this);
		UninstallDetector.start2(this);
		
		
		// Version details are read only once per process. If the package lookup fails, the
		// defaults 1.0 and 1 are used.
		if (versionName == null) {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = pm.getPackageInfo(getPackageName(), 0);
				versionName = packageInfo.versionName;
				versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				versionName = "1.0";
				versionCode = 1;
			}
		}

		// The channel comes from manifest meta-data when none is set yet, and is also handed to
		// CurrentStringHolder so it holds the same value.
		if (channel == null || "".equals(channel)) {
			channel = CommonUtils.getMetaData(this, "UMENG_CHANNEL");
			CurrentStringHolder.setValue(channel);
		}
		
			int sdk = Build.VERSION.SDK_INT;
			// Animations and the large-heap flag are enabled only above SDK level 11. On level 11
			// and below, low-memory mode is switched on instead.
			Application.animationsEnabled =  sdk > 11;
			Application.largeHeapEnabled = sdk > 11;
			lowMemoryMode = !largeHeapEnabled;
		String ALanguage = getResources().getString(R.string.applanguage);
        String[] language = getResources().getStringArray(R.array.language_array);
        boolean iscontains = false;
        // Linear search for the configured language string in the supported-language array. If it
        // is absent, the applanguage3 string is used as a fallback.
        for(String e : language){
        	if(e.equals(ALanguage)){
        		iscontains = true;
        		break;
        	}
        }
        if(!iscontains){
        	appLanguage = getResources().getString(R.string.applanguage3);
		}else{
			appLanguage = getResources().getString(R.string.applanguage);
		}
        String country = getResources().getConfiguration().locale.getCountry();
        // Devices whose locale country is CN or TW get a recommendation limit of 0; all others get
        // 1.
        if (country.equals("CN") || country.equals("TW")) {
            RecommendManager.setMaxExisting(this,0);
        }else{
        	 RecommendManager.setMaxExisting(this,1);
        }
        // Launcher type is 1, with one name, for this one package name; any other package gets
        // type 0 and the other name.
        if(getPackageName().equals("com.one.appx.launcher")) {
        	launcherType = 1;
        	launcherName = "oneLauncher";
        }else {
        	launcherType = 0;
        	launcherName = "aiLauncher";
        }
	}

    /**
     * On low memory, the Home's particle helper is run, but only if the Home still exists.
     */
    public void onLowMemory() {
		super.onLowMemory();
		Home home = getHome();
		
		if (home != null) {
			home.particleHelper.run();
		}
	}

}
