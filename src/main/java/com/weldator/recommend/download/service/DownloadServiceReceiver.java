/*
 * Entry point for download command broadcasts. It checks connectivity, refreshes device and app
 * details in DownloadConfig's static fields, and then repacks the extras into a new Intent for
 * DownloadController.enqueue. With no network, every action except query and delete is refused: it
 * shows a toast, broadcasts STATUS_PAUSED_RETURN for the package, and queues nothing.
 */
package com.weldator.recommend.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.weldator.recommend.download.util.DownloadConfig;

/**
 * 用於接收廣播處理下載的BroadcastReceiver
 */
public class DownloadServiceReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packagename = intent.getStringExtra("packagename");
		//没有网络的处理（查询和删除动作不做网络检测）
		if(DownloadConfig.getNetworkType(context) == -1 && !"com.weldator.ioslauncher.ACTION_STATUS_QUERY".equals(action) 
				&&  !"com.weldator.ioslauncher.ACTION_STATUS_DELETE".equals(action)){
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
			//下载暂停了
			Intent goingIntent = new Intent();
			goingIntent.setAction("com.weldator.ioslauncher.STATUS_PAUSED_RETURN");
			goingIntent.putExtra("packagename", packagename);//包名用户标识是那个包在下载
			goingIntent.putExtra("pause", "true");
			context.sendBroadcast(goingIntent);
			return;
		} 
	
		// These static fields are overwritten on every broadcast, so later requests read the
		// current values.
		DownloadConfig.appVersion =  DownloadConfig.getAppVersion(context, context.getPackageName());
		DownloadConfig.deviceModel = DownloadConfig.getDeviceModel(context);
		String channel = DownloadConfig.getMetaData(context,
				"lenovo:channel");
		// When the meta-data entry is absent, a fixed channel name is used instead.
		DownloadConfig.channel = (null == channel) ? "lestore" : channel;
		DownloadConfig.androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);// android-id
		DownloadConfig.osVersion = DownloadConfig.getOsVersion();// OS版本号
		DownloadConfig.macAddress = DownloadConfig.getMacAddress(context);// Mac地址
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		DownloadConfig.screenWidth = dm.widthPixels;
		DownloadConfig.screenHeight = dm.heightPixels;
		DownloadConfig.density = dm.density;// 像素
		SharedPreferences mShared = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Total memory is measured once and cached in preferences. Because 0 means "not stored
		// yet", a device that measures 0 is measured again on every broadcast.
		DownloadConfig.totalMemory = mShared.getInt("key_total_memory", 0);
		if (DownloadConfig.totalMemory == 0) {
			DownloadConfig.totalMemory = DownloadConfig
					.getTotalMemory();
			SharedPreferences.Editor mEditor = mShared.edit();
			mEditor.putInt("key_total_memory", DownloadConfig.totalMemory);
			mEditor.commit();
		}
		DownloadConfig.cpuInfo = DownloadConfig.getCpuInfo(context);
		
		String gamename = intent.getStringExtra("gamename");
		int versioncode = intent.getIntExtra("versioncode", 0);
		String downloadurl = intent.getStringExtra("downloadUrl");
		String iconurl = intent.getStringExtra("iconurl");
		long appsize = intent.getLongExtra("appsize", -1);
		
		SharedPreferences mShare = PreferenceManager.getDefaultSharedPreferences(context);
		DownloadConfig.isGameWorldInstall = mShare.getBoolean("isGameWorldInstall", false);
		
		Intent taskIntent = new Intent();
		// The broadcast's action is copied into an extra because handleIntent reads it from there;
		// the new Intent has no action of its own.
		taskIntent.putExtra("action", action);
		taskIntent.putExtra("packagename", packagename);
		taskIntent.putExtra("gamename", gamename);
		taskIntent.putExtra("versioncode", versioncode);
		taskIntent.putExtra("downloadUrl", downloadurl);
		taskIntent.putExtra("iconurl", iconurl);
		taskIntent.putExtra("appsize", appsize);
		DownloadController.enqueue(context, taskIntent);
	}

}
