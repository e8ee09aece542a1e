/*
 * Turns download report Messages into status-bar notifications and toasts, branching on the what
 * codes set by DownloadController.update. It holds the controller weakly and drops messages once
 * the controller is gone. All notification state is read from the controller: the builder, the
 * strings, the id counter and the PendingIntent. Progress notifications are keyed by the package
 * name's hashCode, so the success, failure and already-exists cases can cancel them. Finished
 * results get fresh ids from notificationId.
 */
package com.weldator.recommend.download.service;

import android.app.Notification;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.weldator.recommend.download.util.DownloadConfig;

import java.lang.ref.WeakReference;

/**
 * 下载处理者
 */
final class DownloadHandler extends Handler {

		private final WeakReference serviceRef;
		private final String installFailedText;

		public DownloadHandler(DownloadController service) {
			serviceRef = new WeakReference(service);
			// Resolved once here, while other toasts resolve their ids per message; this string is
			// formatted with the game name.
			installFailedText = service.context.getString(DownloadController.resolveResourceId(service.context,"install_game_failed"));
		}

		public final void handleMessage(Message msg) {
			DownloadController service = (DownloadController) serviceRef.get();
			if (service == null)
				return;

			switch (msg.what) {
			// 下载失败（带异常类型）
			case 158: {
				Bundle b = msg.getData();
				String packageName = b.getString("key_package_name");
				// A value of 1 shows the network toast and 0 shows the storage toast. Any other
				// value, including -1 when the key is absent, shows no toast, but the progress
				// notification is still cancelled.
				switch (b.getInt("key_exception", -1)) {
				case 1: {
					Toast.makeText(service.context,DownloadController.resolveResourceId(service.context,"download_failed_network") , Toast.LENGTH_SHORT).show();
					break;
				}
				case 0: {
					Toast.makeText(service.context,DownloadController.resolveResourceId(service.context, "download_failed_storage"), Toast.LENGTH_SHORT).show();
					break;
				}
				}
				service.notificationManager.cancel(packageName.hashCode());
			}
				break;
			// 下载中
			case 156: {
				Bundle b = msg.getData();
				String packageName = b.getString("key_package_name");
				String gameName = b.getString("key_game_name");
				int percentage = b.getInt("key_percentage");
				// Every progress update for one package uses this id, so notify replaces the
				// earlier entry; 10% and then 20% appear as a single notification.
				int notificationKey = packageName.hashCode();

				// 通知栏
				if (DownloadConfig.showNotifications) {
					
					service.notificationBuilder.setContentTitle(String.format(service.downloadingTitle, gameName));
					service.notificationBuilder.setContentText(String.format(service.percentageText, percentage));
					NotificationCompat.Builder buider = service.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
					buider.setContentIntent(service.contentIntent);
					// Ongoing and not auto-cancelled, so the entry stays until a later report
					// cancels it by the same hashCode.
					buider.setOngoing(true);
					buider.setAutoCancel(false);
					service.notificationManager.notify(notificationKey, service.notificationBuilder.getNotification());
				}

				Log.e("gw", "[DownloadTaskService] MSG_DOWNLOAD_GOING: "
						+ gameName + " -> " + percentage + "%");
			}
				break;
			// 下载成功
			case 157: {
				Bundle b = msg.getData();
				String packageName = b.getString("key_package_name");
				String gameName = b.getString("key_game_name");
				// The progress notification is cancelled even when showNotifications is off.
				service.notificationManager.cancel(packageName.hashCode());
				if (DownloadConfig.showNotifications) {
					
					// Here completedText is the title, and completeTitle, formatted with the game
					// name, is the body text.
					service.notificationBuilder.setContentTitle(service.completedText);
					service.notificationBuilder.setContentText(String.format(service.completeTitle, gameName));
					NotificationCompat.Builder buider = service.notificationBuilder
							.setSmallIcon(android.R.drawable.stat_sys_download_done);
					buider.setContentIntent(service.contentIntent);
					buider.setOngoing(false);
					buider.setAutoCancel(true);
					// Post-increment gives each result its own id, for example 201080 and then
					// 201081, so earlier results are not replaced.
					service.notificationManager.notify(service.notificationId++, service.notificationBuilder.getNotification());
				}
				break;
			}
			// 下载失败
			case 159: {
				Bundle b = msg.getData();
				String packageName = b.getString("key_package_name");
				String gameName = b.getString("key_game_name");
				service.notificationManager.cancel(packageName.hashCode());
				if (DownloadConfig.showNotifications) {
					
					service.notificationBuilder.setContentTitle(service.failureTitle);
					service.notificationBuilder.setContentText(String.format(service.failedText, gameName));
					NotificationCompat.Builder buider = service.notificationBuilder
							.setSmallIcon(android.R.drawable.stat_notify_error);
					buider.setContentIntent(service.contentIntent);
					buider.setOngoing(false);
					buider.setAutoCancel(true);
					service.notificationManager.notify(service.notificationId++, service.notificationBuilder.getNotification());
				}
			}
				break;
			// 已存在
			case 160: {
				String packageName = msg.getData().getString("key_package_name");
				service.notificationManager
						.cancel(packageName.hashCode());
			}
				break;
			// 安装失败提示
			case 164: {
				Bundle b = msg.getData();
				String gameName = b.getString("key_game_name");

				// Without a game name a generic message is shown; otherwise the name is filled
				// into installFailedText.
				if (gameName == null) {
					Toast.makeText(service.context, DownloadController.resolveResourceId(service.context,"install_failed") , Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(service.context,String.format(installFailedText, gameName), Toast.LENGTH_SHORT).show();
				}
			}
				break;
			// 停止全部下载
			case 120:
			// Both codes cancel every download, but only when the manager exists and reports
			// active downloads.
			case 122: {
				if (service.taskManager != null && service.taskManager.hasActiveDownloads()) {
					service.taskManager.cancelAll();
				}
			}
				break;
			// 没有下载地址
			case 152: {
				String gameName = msg.getData().getString("key_game_name");
				Toast.makeText(service.context,
						String.format(service.context.getResources().getString(DownloadController.resolveResourceId(service.context,"no_download_url")), gameName)
								, Toast.LENGTH_SHORT).show();
			}
				break;
			// 存储空间不足
			case 167: {
				// Reached for storage reports and, in test mode, for every report. The warning
				// toast appears only when downloads were actually cancelled.
				if (service.taskManager.hasActiveDownloads()) {
					service.taskManager.cancelAll();
					
					Toast.makeText(service.context, DownloadController.resolveResourceId(service.context, "sdcard_space_warning_detail"), Toast.LENGTH_SHORT)
							.show();
				}
			}
				break;
			// Unhandled codes, including -1, go to Handler's default handleMessage, which does
			// nothing.
			default:
				super.handleMessage(msg);
			}
		}
	}
