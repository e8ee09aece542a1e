/*
 * Routes download commands that arrive as Intents to the DownloadManager, and turns the manager's
 * progress reports into notifications and toasts. enqueue starts one shared worker thread the
 * first time it is called and posts each Intent to it. A WorkerTask builds the single instance on
 * first use and then calls handleIntent, so construction and every command run on that thread. The
 * constructor registers package, storage and network receivers and subscribes to the manager as an
 * Observer. update forwards each report Bundle as a Message to DownloadHandler, which reads the
 * notification fields held here.
 */
package com.weldator.recommend.download.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.weldator.recommend.util.ResourceUtils;
import com.weldator.recommend.download.DownloadManager;
import com.weldator.recommend.download.util.DownloadConfig;
import com.weldator.recommend.download.db.DownloadCache;
import com.weldator.recommend.download.receiver.NetworkChangeReceiver;
import com.weldator.recommend.download.receiver.PackageChangeReceiver;
import com.weldator.recommend.download.receiver.StorageReceiver;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 接收intent的控制器
 */
public class DownloadController implements Observer {

	final public static String className = DownloadController.class.getCanonicalName();

	/**
	 * Both are created together under the class lock in enqueue, and only when the thread is still
	 * null; every queued Intent then runs on this thread's looper.
	 */
	private static HandlerThread workerThread = null;
	private static WorkerHandler workerHandler = null;

	/**
	 * Written and read only by WorkerTask under its lock; it is package-private so that task can
	 * reach it.
	 */
	static DownloadController instance = null;

	/**
	 * First id for completion and failure notifications. DownloadHandler increments it after each
	 * one, so those notifications stay side by side. Progress notifications instead use the
	 * package name's hashCode as their id.
	 */
	int notificationId = 201080;

	private final ConcurrentHashMap pendingTasks = new ConcurrentHashMap();
	private final IntentFilter packageFilter = new IntentFilter();
	private final IntentFilter storageFilter = new IntentFilter();
	private IntentFilter networkFilter = new IntentFilter();
	Context context = null;
	private SharedPreferences preferences;
	private DownloadHandler handler;
	private PackageChangeReceiver packageReceiver;
	private StorageReceiver storageReceiver;
	private NetworkChangeReceiver networkReceiver;
	NotificationManager notificationManager;
	/**
	 * One builder is shared by all notifications. DownloadHandler overwrites its title, text,
	 * icon, intent and flags before each notify, so every use must set all of them again.
	 */
	NotificationCompat.Builder notificationBuilder;
	/**
	 * Format strings loaded in the constructor. DownloadHandler formats downloadingTitle,
	 * completeTitle and failedText with the game name, and percentageText with the percentage.
	 */
	String downloadingTitle;
	String completeTitle;
	String completedText;
	String failureTitle;
	String failedText;
	String percentageText;
	PendingIntent contentIntent;
	DownloadManager taskManager;

	/**
	 * Order matters here. DownloadHandler is created before the storage and network receivers that
	 * are given it. Its no-argument Handler constructor binds to the calling thread's looper,
	 * which is the worker thread when this is reached through WorkerTask.
	 */
	private DownloadController(Context context) {
		this.context = context;

		// 初始化本地数据库
		DownloadCache.getInstance(this.context);

		// 初始化配置文件信息
		DownloadConfig.init(this.context);

		// 读取配置文件
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

		// init handler
		handler = new DownloadHandler(this);

		// init package filter
		packageReceiver = new PackageChangeReceiver(this.context);

		// init storage filter
		storageReceiver = new StorageReceiver(handler);

		// init network receiver
		networkReceiver = new NetworkChangeReceiver(handler);

		// init notification manager
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

		// init notification builder
		notificationBuilder = new NotificationCompat.Builder(this.context);
		// Ids are looked up by resource name at runtime through ResourceUtils, not through
		// generated constants.
		downloadingTitle = this.context.getResources().getString(getResourceId("downloading_game"));
		completeTitle = this.context.getResources().getString(getResourceId("download_complete"));
		completedText = this.context.getResources().getString(getResourceId("download_completed"));
		failureTitle = this.context.getResources().getString(getResourceId("download_failure"));
		failedText = this.context.getResources().getString(getResourceId("download_failed"));
		percentageText = this.context.getResources().getString(getResourceId("percentage"));
		Intent tintent = new Intent();

		tintent.setAction("android.intent.action.VIEW");
		tintent.addCategory("android.intent.category.DEFAULT");
		// This bare VIEW intent has the DEFAULT category and no data, and it is attached to every
		// notification. FLAG_IMMUTABLE stops senders from filling it in. FLAG_UPDATE_CURRENT
		// reuses an existing matching PendingIntent and updates its extras.
		contentIntent = PendingIntent.getActivity(this.context, 0, tintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// 设置接受系统卸载广播类型
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry package: URIs, so the filter matches them
		// only when it declares this scheme.
		packageFilter.addDataScheme("package");
		// 设置接受SDCard事件广播
		storageFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media eject broadcasts carry file: URIs, so this scheme is needed for the filter to
		// match.
		storageFilter.addDataScheme("file");
		// 设置接受网络变化的广播类型
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 注册广播
		this.context.getApplicationContext().registerReceiver(packageReceiver, packageFilter);
		// Registered on the application context, so they do not depend on the lifetime of the
		// context passed in.
		this.context.getApplicationContext().registerReceiver(storageReceiver, storageFilter);
		this.context.getApplicationContext().registerReceiver(networkReceiver, networkFilter);
		// init task manager
		taskManager = DownloadManager.getInstance(this.context);
		// From here on, update receives every report the manager publishes.
		taskManager.addObserver(this);
	}

	/**
	 * Package-private route to the private constructor for WorkerTask; the byte argument is
	 * ignored.
	 */
	DownloadController(Context context, byte unused) {
		this(context);
	}

	private int getResourceId(String name) {
		return DownloadController.resolveResourceId(context, name);
	}

	public static void enqueue(Context context, Intent intent) {
		// The class lock makes concurrent first callers create the thread and handler only once.
		// Posted Intents then run one at a time, in the order they were posted.
		synchronized (DownloadController.class) {
			if (workerThread == null) {
				workerThread = new HandlerThread("sWorker");
				workerThread.start();
				workerHandler = new WorkerHandler(workerThread.getLooper());
			}

			workerHandler.postTask(context, intent);
		}
	}

	/**
	 * Initialises ResourceUtils with the application context on every call, then looks up the
	 * string id by name. It is static so DownloadHandler can call it without an instance.
	 */
	static int resolveResourceId(Context context, String name) {
		Context appContext = context.getApplicationContext();
		ResourceUtils.init(appContext);
		return ResourceUtils.getStringRes(name);
	}

	public final void handleIntent(Intent intent) {
		// The command is read from the "action" extra, where DownloadServiceReceiver puts it, not
		// from the Intent's own action. A null action does nothing, and so does an unrecognised
		// one.
		String action = intent.getStringExtra("action");
		if (action == null)
			return;

		String packageName = intent.getStringExtra("packagename");
		String gameName = intent.getStringExtra("gamename");
		String downloadUrl = intent.getStringExtra("downloadUrl");
		String iconUrl = intent.getStringExtra("iconurl");
		// If the extra is missing, the size defaults to -1 and the version code to 0.
		long appSize = intent.getLongExtra("appsize", -1);
		int versionCode = intent.getIntExtra("versioncode", 0);
		if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_GOING")) {
			taskManager.startDownload(packageName, gameName, downloadUrl,iconUrl, appSize, versionCode);
		} else if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_PAUSED")) {
			taskManager.pauseDownload(packageName);
		} else if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_DELETE")) {
			taskManager.deletePackage(packageName);
		} else if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_QUERY")) {
			// Index 0 of the result is sent back as the download status and index 1 as the
			// percentage.
			int[] statusInfo = taskManager.queryStatus(packageName, versionCode);
			Intent goingIntent = new Intent();
			goingIntent.setAction("com.weldator.ioslauncher.STATUS_QUERY_RETURN");
			goingIntent.putExtra("packagename", packageName);// 包名用户标识是那个包在下载
			goingIntent.putExtra("downloadingstatus", statusInfo[0]);
			goingIntent.putExtra("percentage", statusInfo[1]);
			Log.d("PERCENTAGE", "DownloadService STATUS_QUERY_RETURN = percentage " + statusInfo[1]);
			context.sendBroadcast(goingIntent);
		}

	}

	/**
	 * Posting the report as a Message moves the notification and toast work onto DownloadHandler's
	 * looper, whichever thread the manager notifies from. If the Bundle has no key_message_type,
	 * what becomes -1 and the report falls to the handler's default branch.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Bundle b = (Bundle) data;
		int actualWhat = b.getInt("key_message_type", -1);
		// 测试模式下一律按存储空间不足(167)处理
		if (DownloadConfig.testMode)
			actualWhat = 167;
		Message msg = handler.obtainMessage(actualWhat);
		msg.setData(b);
		msg.sendToTarget();
	}

}
