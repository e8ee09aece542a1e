/*
 * Static helpers for a theme store that read other installed packages and the network. Remote
 * preview images go through a shared image loader, which initImageLoader must configure before
 * displayImage runs. fetchThemeList downloads the theme list and returns a status and body pair.
 * queryThemeActivities finds theme packages by intent action, and the load and read methods pull
 * bitmaps, strings and themecfg.xml preview attributes from those packages through
 * createPackageContext. Both bitmap loaders share StoreApplication.imageCache, keyed by package
 * name concatenated with resource name, and keep soft references that the runtime may clear under
 * memory pressure.
 */
package com.weldator.themestore.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.themestore.DrawableResources;
import com.weldator.themestore.CurrentStringHolder;
import com.weldator.themestore.LauncherThemePackages;
import com.weldator.themestore.StoreApplication;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 各种 各样 的 工具 类
 *
 */
public final class ThemeResources {
	/**
	 * Refreshed by every queryThemeActivities call.
	 */
	private static PackageManager  packageManager;
	/**
	 * Set only by initImageLoader and passed on each displayImage call.
	 */
	private static DisplayImageOptions displayOptions;
	private static ImageLoader imageLoader;
	
	
	/**
	 * 加载网络 大图 
	 * 初始化 ImageLoader
	 */
	public static void initImageLoader(){
			// Shows a loading placeholder while an image loads and the empty preview when the URI
			// is empty or loading fails. Results are cached in memory and on disk, EXIF
			// orientation is honoured, and bitmaps use full ARGB_8888 color.
			displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(DrawableResources.resource_loading_bg)
			.showImageForEmptyUri(DrawableResources.resource_preview_empty)
			.showImageOnFail(DrawableResources.resource_preview_empty)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Config.ARGB_8888)
			.build();
			imageLoader = ImageLoader.getInstance();
	}
	
	public static void destroyImageLoader(){
		// Does nothing if initImageLoader never ran or the loader reports it is not initialized.
		if(imageLoader!=null&&imageLoader.isInited())
			imageLoader.stop();
	}
	
	
	/**
	 * @param imgView
	 * @param uri
	 */
	public static void displayImage(ImageView imgView, String uri){
		
		// Needs initImageLoader to have run first; before that imageLoader is null.
		imageLoader.displayImage(uri, imgView, displayOptions);
	}
	
	
	/**
	 * Returns a two-element array: the HTTP status code as a string, then the whole body for a 200
	 * response or null for any other status. Any exception makes the method return null instead of
	 * an array.
	 */
	public static final String[] fetchThemeList() {
		// The list language follows CurrentStringHolder: "GooglePlay" selects English, any other
		// value selects Chinese.
		// The system property "themestore.server" points the list at another server (e.g. a local one).
		String server = System.getProperty("themestore.server", "http://api.example:6790");
		String queryURL = CurrentStringHolder.getValue().equals("GooglePlay")?server+"/api/theme/?format=json&lang=en":server+"/api/theme/?format=json&lang=cn"; 
		HttpURLConnection connection = null;
		BufferedReader bufReader = null;
		String result[] = new String[2];
		result[0] = "400";
		try {
			connection = (HttpURLConnection) new URL(queryURL).openConnection();
			// Read and connect timeouts are 20 seconds each.
			connection.setReadTimeout(20 * 1000);
			connection.setConnectTimeout(20 * 1000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Charset", "UTF-8");
			// The expression evaluates to 172800000.
			connection.addRequestProperty("Cache-Control", "max-stale=" + 60 * 60 * 24 * 2 * 1000);
			connection.connect();
			int responseCode = connection.getResponseCode();
			result[0] = String.valueOf(responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				bufReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line;
				// Lines are joined without separators, so line breaks in the body are dropped.
				while ((line = bufReader.readLine()) != null) {
					sb.append(line);
				}
				result[1] = sb.toString();
				bufReader.close();
			}else{
				result[1]  = null;
			}
		} catch (MalformedURLException e) {
			// Both catch branches return null, so callers cannot tell a bad URL from a network
			// failure.
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) connection.disconnect(); // null when the URL setting is malformed
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}
	
	
	
	/** 
	 * 加载 大图
	 * @param context
	 * @param pkgName
	 * @param resourceName
	 * @return
	 */
	public static  Bitmap loadScaledDrawable(Context context, String pkgName, String resourceName,int expectedHeight){
		
		/**
		 * 缓存还是要的
		 */
		if(StoreApplication.imageCache.containsKey(pkgName+resourceName))
		{
			// A live reference returns the cached bitmap; a cleared one falls through and the
			// bitmap is decoded again. loadDrawable writes the same key, so whichever loader
			// cached first answers for both.
			SoftReference<Bitmap> softReference = StoreApplication.imageCache.get(pkgName+resourceName);
			if(softReference.get()!=null)
			{
				//命中
				return softReference.get();
			}
		}
		Bitmap processBitmap = null;
		// A null or empty name yields the app's own empty-preview bitmap, which is not cached.
		if(resourceName == null||"".equals(resourceName)){
			processBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.resource_preview_empty);
		}else{
			try{
				// An uninstalled package throws NameNotFoundException, so the method returns null
				// rather than a placeholder.
				Context themeContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
				Resources   themeResources   = themeContext.getResources();
				try{
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					// Bounds-only pass: no pixels are decoded, only opts.outHeight is filled in
					// for the sample-size calculation. expectedHeight must not be zero, because
					// the division below would throw ArithmeticException, which nothing here
					// catches.
					processBitmap = BitmapFactory.decodeResource(themeResources,themeResources.getIdentifier(resourceName, "drawable", pkgName),opts);
					int height = opts.outHeight;
					// Integer division of the bounds height by expectedHeight. A preview shorter than
					// expectedHeight gets a ratio of 0, and any ratio of 1 or less is forced up to
					// 2, so every decode is at least halved. Example: height 800, expected 400
					// gives 2; height 300, expected 400 gives 0, then 2.
					opts.inSampleSize = height/expectedHeight;
					if(opts.inSampleSize<=1)
						opts.inSampleSize = 2;
					Log.v("TAG","opts.inSampleSize = "+opts.inSampleSize);
					opts.inJustDecodeBounds = false;
					// Second pass decodes real pixels at the reduced size chosen above.
					processBitmap =  BitmapFactory.decodeResource(themeResources, themeResources.getIdentifier(resourceName, "drawable", pkgName),opts);

					// A failed decode falls back to the placeholder, uncached; only real theme
					// bitmaps enter the cache.
					if(processBitmap ==null)
						processBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.resource_preview_empty);
					else	
						StoreApplication.imageCache.put(pkgName+resourceName, new SoftReference<Bitmap>(processBitmap));
				} catch(NotFoundException e){
					processBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.resource_preview_empty);
				}
				
				
			}catch(NameNotFoundException nnfe){
				Log.v("debugtheme", nnfe.getMessage());
			}catch(OutOfMemoryError oom){
				// On running out of memory, asks for garbage collection and returns the small
				// placeholder instead.
				System.gc();
				processBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.resource_preview_empty);
			}
			
		}
		
		return processBitmap;
		
	}

	
	
	/**
	 * 加载图片
	 * @param context
	 * @param pkgName
	 * @param resourceName
	 * @return
	 */
	public static  Bitmap loadDrawable(Context context, String pkgName, String resourceName){
		
		/**
		 * 缓存还是要的
		 */
		if(StoreApplication.imageCache.containsKey(pkgName+resourceName))
		{
			// Same shared cache and key as loadScaledDrawable, so an entry may hold a downsampled
			// bitmap stored by that method.
			SoftReference<Bitmap> softReference = StoreApplication.imageCache.get(pkgName+resourceName);
			if(softReference.get()!=null)
			{
				//命中
				return softReference.get();
			}
		}
		
		Bitmap processBitmap = null;
		if(resourceName == null||"".equals(resourceName)){
			processBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.resource_preview_empty);
		}else{
			try{
				Context themeContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
				Resources   themeResources   = themeContext.getResources();
				try{
					// A name missing from the package gives identifier 0, which makes getDrawable
					// throw NotFoundException; that lands in the catch below. The resource must be
					// a bitmap drawable for the cast to succeed.
					BitmapDrawable drawable  =  ((BitmapDrawable)themeResources.getDrawable(themeResources.getIdentifier(resourceName, "drawable", pkgName)));
					if(drawable ==null){
						processBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.resource_preview_empty);
					}else{
						// The drawable's full-size bitmap is returned and cached without scaling.
						processBitmap  = drawable.getBitmap();
						StoreApplication.imageCache.put(pkgName+resourceName, new SoftReference<Bitmap>(processBitmap));
					}
				} catch(NotFoundException e){
					processBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.resource_preview_empty);
				}
				
				
			}catch(NameNotFoundException nnfe){
				Log.v("debugtheme", nnfe.getMessage());
			}catch(OutOfMemoryError oom){
				System.gc();
				processBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResources.resource_preview_empty);
			}
			
		}
		
		return processBitmap;
		
	}
	/**
	 * 查询能响应各主题 action 的 Activity
	 * @param context
	 * @return
	 */
	public static  List queryThemeActivities(Context context){
		// Queries once per action listed in LauncherThemePackages. A package that answers several
		// actions appears once for each, because results are appended without removing duplicates.
		packageManager  = context.getPackageManager();
		List resolveList = new ArrayList();
		
		for(int i=0;i<LauncherThemePackages.themePackages.length;i++){
			Intent themeIntent = new Intent(LauncherThemePackages.themePackages[i], null);
			resolveList.addAll(packageManager.queryIntentActivities(themeIntent, 0));
		}
		return resolveList;
	}
	
	
	
	/**
	 * 读取主题包配置文件 themecfg.xml 文件，获取preview 里面的 属性值 
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static  List  readPreviewAttributes(Context context, String pkgName){
		try {
			Context themeContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
			AssetManager assetManager = themeContext.getAssets();
			try {
				// Reads themecfg.xml from the theme package's assets, not from its resources.
				InputStream is =  assetManager.open("themecfg.xml");
				XmlPullParser parser = Xml.newPullParser();
				try{
					parser.setInput(is, "utf-8");
					int eventType = parser.getEventType();
					while(eventType != XmlPullParser.END_DOCUMENT){
						switch(eventType){
							case XmlPullParser.START_TAG:
								// Only the first preview element counts; its attribute values are
								// returned in document order, and the list is empty if the element
								// has none.
								if("preview".equals(parser.getName())){
									int length = parser.getAttributeCount();
									List list = new ArrayList();
									for(int i = 0;i<length;i++){
										String attributeName = parser.getAttributeName(i);
										// Looks each value up by name with no namespace.
										String value =  parser.getAttributeValue(null, attributeName);
										list.add(value);
										Log.e("tag", "bg ="+value);
									}
									return list;
								}
							
								break;
						}
						eventType  =  parser.next();
					}
					is.close();
				}catch(XmlPullParserException xpe){
					xpe.printStackTrace();
				}
			}catch(IOException ioe){
				ioe.printStackTrace();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the package is missing, the file can't be opened or parsed, or no preview
		// element exists.
		return null;
		
	}
	
	/**
	 * 保存静态字符串
	 * @param context
	 * @param key
	 * @param value
	 */
	public static  void saveStringPreference(Context context ,String key,String value){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor  spEditor  =  sharedPrefs.edit();
		spEditor.putString(key, value);
		// commit writes synchronously; its success flag is ignored.
		spEditor.commit();
	}
	
	
	 /**
     * 从本地文件中读入序列化存储的string
     * @param c
     * @param fname
     */
    public static String readStringFromFile(Context c, String fname) {
    	// A missing file yields null without trying to open it.
    	if (!c.getFileStreamPath(fname).exists()) {
    		return null;
    	}
    	FileInputStream f_in = null;
    	ObjectInputStream out = null;
    	String s = null;
		try {
			f_in = c.openFileInput(fname);
			out = new ObjectInputStream(f_in);
			// Expects one serialized String as written by writeStringToFile. Any other content
			// throws, is logged below and leaves s null.
			s = (String) out.readObject();

		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Either stream may still be null if opening failed; the resulting exception is
				// swallowed.
				out.close();
			} catch (Exception e) {
			}
			try {
				f_in.close();
			} catch (Exception e) {
			}
		}
		return s;
    }
    
    
    public static String getStringResource(Context context, String pkgName, String resourceName){
    	try {
			Context themeContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
			Resources   themeResources   = themeContext.getResources();
			// getIdentifier returns 0 when the package has no string of that name, and the method
			// then returns null.
			int stringResId = themeResources.getIdentifier(resourceName, "string", pkgName); 
			if(stringResId!=0){
				return themeResources.getString(stringResId);
			}
		} catch (NameNotFoundException e) {
			// An uninstalled package also gives null.
			Log.v("debugtheme", e.getMessage());
		}
		return null;
    }
	
	
	  /**将string序列化保存到本地文件
    *
    * @param c
    * @param data
    * @param fname
    */
	public static boolean writeStringToFile(Context c, String data, String fname) {
		FileOutputStream f_out = null;
		ObjectOutputStream out = null;
		
		try {
			// MODE_PRIVATE replaces any existing file of that name in app-private storage.
			f_out = c.openFileOutput(fname, Context.MODE_PRIVATE);
			out = new ObjectOutputStream(f_out);
			// Uses Java object serialization so that readStringFromFile can read the value back
			// with readObject.
			out.writeObject(data);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns false; the finally block still tries to close both streams,
			// ignoring nulls and errors.
			return false;
		} finally {
			
			try {
				out.close();
			} catch (Exception e) {
			}
			try {
				f_out.close();
			} catch (Exception e){
			}
		}
		return true;
    }
	

}
