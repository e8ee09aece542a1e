// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent). It asks no server: the
// newer version is whatever the system property "umeng.update.version" names (a version code);
// when it is unset or not above this package's versionCode, the answer is "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;

	/**
	 * Ignored here, so the check runs on any network; Umeng by default checks only on Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void setUpdateUIStyle(int style) {
	}

	public static void setDownloadListener(Object l) {
	}

	public static void setDialogListener(Object l) {
	}

	public static void update(final Context context) {
		final UmengUpdateListener l = listener;
		final boolean popup = autoPopup;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				UpdateResponse response = check(context);
				if (l != null) {
					l.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
				} else if (popup && response.hasUpdate) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		if (response != null && response.hasUpdate) {
			// Shows only a toast with the version, where Umeng opens an update dialog.
			Toast.makeText(context, response.version, Toast.LENGTH_LONG).show();
		}
	}

	static UpdateResponse check(Context context) {
		UpdateResponse response = new UpdateResponse();
		String setting = System.getProperty("umeng.update.version");
		if (setting == null || setting.trim().length() == 0) return response;
		try {
			int newer = Integer.parseInt(setting.trim());
			int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			if (newer > own) {
				response.hasUpdate = true;
				response.version = String.valueOf(newer);
			}
		} catch (Exception e) {
			// unreadable setting or unknown package: no update
		}
		return response;
	}
}
