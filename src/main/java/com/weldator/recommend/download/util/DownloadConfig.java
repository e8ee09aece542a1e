/*
 * Static helpers that read device and package facts on demand from Android services, Build
 * constants and /proc, plus the size and date formats. They keep no state of their own beyond the
 * public fields, and the only method that acts on the device is init, which creates the download
 * directory. Lookups that can fail return null, -1 or 0 instead of throwing.
 */
package com.weldator.recommend.download.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Settings and device facts of the download manager.
 */
public final class DownloadConfig {
	public static boolean testMode = false;
	public static boolean showNotifications = true;
	/**
	 * init does not fill any of these fields; the get methods below return their values without
	 * storing them.
	 */
	public static String appVersion;
	public static String deviceModel;
	public static String channel;
	public static String androidId;
	public static String osVersion;
	public static String macAddress;
	public static String cpuInfo;
	public static int screenWidth;
	public static int screenHeight;
	public static int totalMemory;
	public static float density;
	public static boolean isGameWorldInstall;

	public static void init(Context context) {
		// The mkdirs result is ignored, so an existing or uncreatable directory both pass
		// silently.
		getDownloadDir(context).mkdirs();
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public static File getDownloadDir(Context context) {
		// getExternalFilesDir returns null while external storage is unavailable, so the download
		// directory then falls back to the app's internal files directory.
		File dir = context.getExternalFilesDir("download");
		return dir != null ? dir : new File(context.getFilesDir(), "download");
	}

	public static String formatSize(long size) {
		// Divides by 1048576 (bytes in a MiB): 5242880 bytes gives "5.00M". String.format uses the
		// default locale, so the decimal mark can be a comma.
		return String.format("%.2fM", size / 1048576F);
	}

	public static String formatDate(long time) {
		// A new formatter is built on every call and uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static PackageInfo loadInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not installed yields null, which exists and getAppVersion turn
			// into false and null.
			return null;
		}
	}

	public static boolean exists(Context context, String packageName) {
		return loadInfo(context, packageName) != null;
	}

	/** Type of the active network, -1 when there is none. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// An active but not yet connected network also counts as none, e.g. Wi-Fi that is still
		// associating.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	public static String getAppVersion(Context context, String packageName) {
		PackageInfo info = loadInfo(context, packageName);
		return info != null ? info.versionName : null;
	}

	public static String getDeviceModel(Context context) {
		return Build.MODEL;
	}

	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Null when the manifest has no meta-data or no entry for key; Bundle.getString also
			// gives null when the entry is not a string.
			return info.metaData != null ? info.metaData.getString(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Null when there is no Wi-Fi service or no connection info.
		return wifi != null && wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getMacAddress() : null;
	}

	/** Total memory in MB from /proc/meminfo, 0 when unknown. */
	public static int getTotalMemory() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line = reader.readLine();
			reader.close();
			// Only the first line is read; for "MemTotal: 2048000 kB" every non-digit is stripped,
			// leaving 2048000, and 2048000 / 1024 = 2000 MB. A missing file, an empty file (null
			// line) or an unparsable number all land in the catch below.
			return Integer.parseInt(line.replaceAll("\\D", "")) / 1024;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getCpuInfo(Context context) {
		return Build.HARDWARE;
	}
}
