package com.weldator.themestore;

import android.app.Application;

import com.f.a.a.a.b.c;
import com.f.a.b.f_2;
import com.f.a.b.g_2;
import com.f.a.b.i;
import com.f.a.b.a.h;

import java.util.HashMap;
import java.util.Map;

/**
 * Application subclass; the image loader is configured here so it exists before any activity asks
 * it for images.
 */
public final class StoreApplication extends Application {

	/**
	 * Static map, so its entries stay for the life of the process and are shared by every
	 * component.
	 */
	public static final Map imageCache = new HashMap();

	@Override
	public final void onCreate() {
		super.onCreate();
		// 配置并初始化图片加载器，任务按后进先出处理
		g_2 imageLoaderConfig = new i(
				this).a()
						.b()
						.b(new c())
						.a(h.LIFO).d();
		// The configuration is handed to the shared loader instance once, at process start.
		f_2.a().a(imageLoaderConfig);

	}

}
