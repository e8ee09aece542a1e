/*
 * Subclasses Application so that process start-up configures the shared image loader once, and
 * exposes a static bitmap cache map. onCreate builds the loader configuration from this context
 * and hands it to the ImageLoader singleton.
 */
package com.weldator.themestore;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public final class StoreApplication extends Application {

	/**
	 * The values are SoftReferences, so the collector may clear a bitmap under memory pressure,
	 * and a caller must treat a null get() as a cache miss.
	 */
	public static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	@Override
	public final void onCreate() {
		super.onCreate();
		// 配置并初始化图片加载器，任务按后进先出处理
		ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(
				this).denyCacheImageMultipleSizesInMemory()
						.writeDebugLogs()
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Android calls Application.onCreate before creating any activity or service, so loader
		// calls from those components find the loader already initialised.
		ImageLoader.getInstance().init(imageLoaderConfig);

	}

}
