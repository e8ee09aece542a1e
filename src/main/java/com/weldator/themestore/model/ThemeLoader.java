/*
 * Builds the theme lists the two grids show. loadOnlineThemes fetches the server's JSON list when
 * a network is up and caches a "200" reply in a file, falling back to that file otherwise. It then
 * turns each entry into a ThemeInfo unless its package is already installed. loadLocalThemes
 * starts with the app's own default theme and adds one entry per resolved theme activity whose
 * package matches either of two name patterns, reading that package's title and preview names.
 * Both methods look up installed themes through ThemeResources.queryThemeActivities.
 */
package com.weldator.themestore.model;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.weldator.themestore.StringResources;
import com.weldator.themestore.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeLoader {
	/**
	 * 加载服务器返回的主题数据列表
	 */
	public static List loadOnlineThemes(Context ctx) {
		List tmpThemes = new ArrayList();
		// A null context gives null, which ServiceThemeLoadTask reports as code 0.
		if (ctx == null) {
			return null;
		}
		//判断网络是否开启
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A connecting network counts as available.
		boolean hasNetwork = networkInfo != null && networkInfo.isConnectedOrConnecting();
		String jsonStr = null;
		String[] result = null;
		if (hasNetwork) {
			// result[0] is the status compared with "200" below, and result[1] is the body; the
			// reply is used only when a body is present.
			result = ThemeResources.fetchThemeList();
		}
		// 无网络或服务器无结果时读取本地缓存
		if (result != null && result[1] != null) {
			// Without network, or without a body, the cached file is read instead; if that also
			// yields null, the method returns null.
			jsonStr = result[1];
			String fileName = "themeslist_";
			// Only a "200" reply overwrites the cache, so a body with another status is shown but
			// not cached.
			if (result[0].equals("200")) {
				ThemeResources.writeStringToFile(ctx, jsonStr, fileName);
			}
		} else {
			jsonStr = ThemeResources.readStringFromFile(ctx, "themeslist_");
		}
		if (jsonStr == null) {
			return null;
		} else if (jsonStr != null) {
			try {
				// Malformed text, or any missing key, raises JSONException, because getString and
				// getJSONArray throw on absent keys. That ends parsing but keeps the themes built
				// so far; for example, if the third entry lacks "size", the list holds at most
				// two.
				JSONArray themes = new JSONArray(jsonStr);
				for (int i = 0; i < themes.length(); i++) {
					JSONObject theme = themes.getJSONObject(i);
					String name = theme.getString("name");
					String packageName = theme.getString("package_name");
					String version = theme.getString("version");
					String downloadUrl = theme.getString("download_url");
					String thumbnailUrl = theme.getString("thumbnail_url");
					JSONArray imgs = theme.getJSONArray("images");
					String description = theme.getString("description");
					String size = theme.getString("size");
					//将每个ThemeInfo对象拼装起来
					String[] images = new String[imgs.length()];
					for (int j = 0; j < imgs.length(); j++) {
						String img = imgs.getString(j);
						images[j] = img;
					}
					// Installed themes are queried again for each entry, and a server theme whose
					// package has a resolved theme activity is skipped.
					List plugins = ThemeResources.queryThemeActivities(ctx);
					boolean local = false;
					//查询本地安装的主题包中是否含有服务器的相对应包名，有则跳过
					ResolveInfo plugin = null;
					for (int k = 0; k < plugins.size(); k++) {
						plugin = (ResolveInfo) plugins.get(k);
						if (plugin.activityInfo.packageName.equals(packageName)) {
							local = true;
							break;
						}
					}
					if (local) {
						continue;
					}
					ThemeInfo info = new ThemeInfo();
					info.setName(name);
					info.setPackageName(packageName);
					info.setVersion(version);
					info.setDownloadUrl(downloadUrl);
					info.setThumbnailUrl(thumbnailUrl);
					info.setImages(images);
					info.setDescription(description);
					info.setSize(size);
					info.markRemote();
					tmpThemes.add(info);
				}
			} catch (JSONException e) {
				Log.e("net", "can not parse themelist: " + e.getMessage());
			}
		}
		return tmpThemes;
	}
	/**
	 * 加载本地安装的主题
	 */
	public static List loadLocalThemes(Context ctx) {
		List localThemes = new ArrayList();
		// A null context gives an empty list here, not null.
		if (ctx == null) {
			return localThemes;
		}
		//添加系统自带的默认主题
		ThemeInfo info = new ThemeInfo();
		// The default theme comes first and carries this app's own package, which
		// LocalThemeFragment.onItemClick uses to apply it directly.
		info.setPackageName(ctx.getPackageName());
		info.setName(ctx.getString(StringResources.default_theme));
		info.setPreview("themepreview");

		localThemes.add(info);
		//添加本地主题列表
		List themes = ThemeResources.queryThemeActivities(ctx);
		ResolveInfo resolveTheme = null;
		for (int i = 0; i < themes.size(); i++) {
			resolveTheme = (ResolveInfo) themes.get(i);
			ThemeInfo theme = new ThemeInfo();
			String pkgName = resolveTheme.activityInfo.packageName;
			// Only packages whose names contain one of these two strings are kept. Each matching
			// activity adds its own entry, so a package with two such activities appears twice.
			if (!pkgName.contains("com.op.weldator.launchertheme") && !pkgName.contains("com.gau.go.launcherex.theme")) {
				continue;
			}
			theme.setPackageName(pkgName);
			// The title is the "theme_title" string resource of the theme package.
			theme.setName(ThemeResources.getStringResource(ctx, pkgName, "theme_title"));
			try {
				List previewImages = ThemeResources.readPreviewAttributes(ctx, pkgName);
				// A theme with no preview attributes gets the default preview name plus three
				// screenshot names.
				if (previewImages == null || previewImages.size() == 0) {
					theme.setPreview("themepreview");
					theme.setPreviewImages(new String[] {"screen_preview_1", "screen_preview_2", "screen_preview_3"});
				} else {
					// The first element is the main preview and the rest are screenshots. For
					// example, ["p","s1","s2"] gives preview "p" and images {"s1","s2"}, while
					// ["p"] alone leaves previewImages null.
					if (previewImages.get(0) != null) {
						theme.setPreview((String)previewImages.get(0));
					} else {
						theme.setPreview("themepreview");
					}
					previewImages.remove(0);
					String[] images = null;
					if (previewImages.size() > 0) {
						images = new String[previewImages.size()];
						for (int j = 0; j < previewImages.size(); j++) {
							images[j] = (String)previewImages.get(j);
						}
					}
					theme.setPreviewImages(images);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while reading previews stops the scan and returns what was
				// collected, dropping this theme and all later ones.
				return localThemes;
			}
			localThemes.add(theme);
		}
		return localThemes;
	}
	
}
