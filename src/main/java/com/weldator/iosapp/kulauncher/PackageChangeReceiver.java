/*
 * Keeps the home screen in step with package installs, removals and updates. When the launcher is
 * idle, a removal marks the package dead and strips its icons from the dock, the folder pages and
 * the workspace pages. An install puts each launcher activity back in its remembered folder, dock
 * cell or page cell, or in a recommended shortcut's place, and otherwise in the first free slot. A
 * change or replace swaps in fresh icons. While loading, locked or holding a recommended item, the
 * receiver only schedules a reload.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.weldator.iosapp.common.bitmap.ThemeManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

final class PackageChangeReceiver extends BroadcastReceiver {
	final Home home;

	PackageChangeReceiver(Home home) {
		this.home = home;
	}

	/**
	 * Looks for a stored recommendAlone shortcut whose recommendPackageName matches the installed
	 * app. If one is found, it sets that shortcut to state 3 in the database, logs an analytics
	 * event, and tries to swap the app into the matching icon's place in the dock, the dock's
	 * folders or the workspace pages. Returns true once an icon is replaced, or whenever a
	 * matching shortcut was found.
	 */
	private boolean installRecommendedApp(AppItem recommendItem) {

		Iterator<?> ids = home.shortcutDb.getShortcutIds().iterator();

		ItemPosition pos = null;
		boolean needInstall = false;
		while (ids.hasNext()) {
			// The loop stops at the first matching shortcut, so pos and the state change cover
			// only that one.
			Long id = (Long) ids.next();

			ShortcutItem temp = home.shortcutDb.getShortcut(id
					.longValue(), home.config);
			Intent tempIntent = temp.intent;
			if ((tempIntent != null)
					&& "recommendAlone".equals(tempIntent
							.getStringExtra(ShortcutItem.EXTRA_TYPE))
					&& recommendItem.getPackageName2().equals(
							tempIntent.getStringExtra("recommendPackageName"))) {
				pos = home.shortcutDb.getItemPosition(temp);
				temp.intent.putExtra("recommendstate", 3);
				home.shortcutDb.updateShortcutIntent(temp.itemId, temp.intent);
				MobclickAgent.onEvent(home,
						"recommend_install_download");
				needInstall = true;
				break;
			}
		}
		// pos is the position stored for that shortcut; the app is given that location, not the
		// old icon's.
		if (pos != null) {
			for (int i = 0; i < home.dockBar.getCount(); i++) {
				AppItem item = home.dockBar.getIcon(i);
				if ((item != null)
						&& recommendItem.getPackageName2().equals(item.getPackageName2())) {
					home.dockBar.replaceByKey(recommendItem);
					home.shortcutDb.setItemLocation(recommendItem, pos.location);
					return true;
				}
				// An empty or non-folder dock cell makes installIntoFolder return false, so the
				// loop goes on to the next cell.
				if (installIntoFolder(item, recommendItem, pos)) {
					return true;
				}
			}
			// Children 0 and last are skipped: the bounds run from 1 to count - 2, as they do
			// throughout this class.
			for (int i = 1; i < home.pageContainer.getChildCount() - 1; i++) {
				IconGridView2 screen = home.getPageView(i);
				int count = screen.getNonFolderCount();
				AppItem item;
				for (int j = 0; j < count; j++) {
					item = screen.getIconAt(j);
					if ((item != null)
							&& recommendItem.getPackageName2().equals(item.getPackageName2())) {
						screen.replaceSameIcon(recommendItem);
						home.shortcutDb.setItemLocation(recommendItem, pos.location);
						return true;
					}
					installIntoFolder(item, recommendItem, pos);
				}
			}

		}
		return needInstall;
	}

	/**
	 * Replaces a folder child that has the same package with the recommended app and stores it
	 * under pos.folder at pos.location. It then returns true only when a folder-page grid also
	 * shows an icon of that package, after replacing that icon. Returns false for null or
	 * non-folder items.
	 */
	private boolean installIntoFolder(AppItem item, AppItem recommendItem,
			ItemPosition pos) {
		if ((item == null) || !(item instanceof ItemGroup)) {
			return false;
		}
		List<AppItem> items = ((ItemGroup) item).getItems();
		for (int k = 0; k < items.size(); k++) {
			AppItem child = items.get(k);
			if ((child != null)
					&& recommendItem.getPackageName2().equals(child.getPackageName2())) {
				((ItemGroup) item).replaceByKey(recommendItem);
				home.shortcutDb.setItemFolder(recommendItem, pos.folder,
						pos.location);
				for (int i = 1; i < home.backgroundPageContainer
						.getChildCount() - 1; i++) {
					IconGridView2 screen = home.getDockPageView(i);
					int count = screen.getNonFolderCount();
					for (int j = 0; j < count; j++) {
						AppItem pageItem = screen.getIconAt(j);
						if ((pageItem != null)
								&& recommendItem.getPackageName2().equals(pageItem.getPackageName2())) {
							screen.replaceSameIcon(recommendItem);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public final void onReceive(Context context, Intent intent) {
		// Only handle the change when idle; otherwise schedule a reload.
		if ((this.home.appLoadTask == null) && (this.home.iconPreloadTask == null)
				&& !this.home.locked && !this.home.recommendManager.hasItem()) {
			// The data URI has the form package:<name>, so the text after the first colon is the
			// package name.
			String str = intent.getData().toString();
			String pkg = str.substring(str.indexOf(':') + 1);
			str = intent.getAction();

			if (str.equals(Intent.ACTION_PACKAGE_REMOVED)
					|| str.equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
				// If the removed package supplied the current theme, the launcher switches back to
				// the theme of its own package.
				if (ThemeManager.getInstance().isCurrentTheme(pkg)) {
					home.switchTheme(home.getPackageName());
				}
				this.home.shortcutDb.markAppDead(pkg);

				if (this.home.recommendManager.hasItem()
						&& this.home.recommendManager.item.getPackageName2().equals(
								pkg)) {
					AppItem app = this.home.recommendManager.takeItem();
					app.clearIcons();
					this.home.iconDragListener.releaseTo(app);
				}
				// The dock is cleaned first, then every folder page, then every workspace page;
				// each page passes its index to removePackage.
				this.home.dockBar.removePackage(pkg,
						this.home.shortcutDb);

				int num;
				int currentPage = this.home.currentPageIndex();

				for (num = 1; num < this.home.backgroundPageContainer
						.getChildCount() - 1; num++) {
					IconGridView2 page = this.home.getDockPageView(num);
					page.removePackage(pkg, num,
							this.home.shortcutDb);
				}
				for (num = 1; num < this.home.pageContainer.getChildCount() - 1; num++) {
					IconGridView2 screen = this.home.getPageView(num);
					if (screen.removePackage(pkg, num,
							this.home.shortcutDb)) {
						if (num == currentPage) {
							// If the page we just removed the icons from is the
							// current
							// page, figure out what slot the next icon is
							// going into
							// and assign that as pending drop slot
							this.home.pendingDropSlot = screen.getIndexNull();
						}
						// A highlighted page that lost icons has its selection cleared and its
						// highlight reset to -1.
						if (this.home.highlightPage == num) {
							screen.clearSelection();
							this.home.highlightPage = -1;
						}
					}
				}

				// With more than 3 children, the last real page sits at count - 2 and is removed
				// when it is empty, so a lone page is never removed. Example: 5 children hold
				// pages 1 to 3, and page 3 goes if it is empty.
				if (this.home.pageContainer.getChildCount() > 3) {
					final IconGridView2 lastScreen = this.home
							.getPageView(this.home.pageContainer
									.getChildCount() - 2);
					if (lastScreen.getCount() == 0) {
						lastScreen.clearAllIcons();
						this.home.pageContainer
								.removeViewAt(this.home.pageContainer
										.getChildCount() - 2);
					}
				}

			} else if (str.equals(Intent.ACTION_PACKAGE_ADDED)) {
				PackageManager packageManager = this.home
						.getPackageManager();
				// Only activities in this package with MAIN and LAUNCHER are added, and each one
				// becomes its own icon.
				Intent i = new Intent(Intent.ACTION_MAIN, null);
				i.setPackage(pkg);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				List<ResolveInfo> apps = packageManager.queryIntentActivities(
						i, 0);

				// One transaction wraps every database write for the new package's activities and
				// is committed after the loop.
				this.home.shortcutDb.database.beginTransaction();
				for (ResolveInfo info : apps) {
					if (DefaultAppResolver
							.hasFilteredPrefix(info.activityInfo.name)) {
						continue;
					}

					AppItem app = this.home.createAppItem(info,
							packageManager, true);

					// During a drag, each new icon is given a FrameSprite drag animation.
					if (home.modeState.isDragInProgress()) {
						app.iconInfo = new FrameSprite(home.config, app);
					}

					ItemPosition position = this.home.shortcutDb.getItemPosition(app);
					// package was uninstalled but its location has been
					// remembered;
					// add the icon there instead of in a new slot
					boolean success = false;

					if (position != null) {
						// folder >= 0 means the remembered place was inside a folder. The dock's
						// folders are searched first, then each workspace page.
						if (position.folder >= 0) {
							ItemGroup folder = this.home.dockBar
									.findFolderById(position.folder);
							if (folder != null) {
								folder.setItemAt(position.location, app);
								folder.buildBitmap(this.home.config);
								if (folder.iconInfo != null) {
									folder.iconInfo
											.refresh(this.home.dockBar.icons);
								}
								if (this.home.workspaceState == 4) {
									this.home.currentPageView()
											.markBitmapsStale();
								} else {
									this.home.dockBar.invalidate();
								}
								this.home.shortcutDb.markAppAlive(app);
								success = true;
							}

							if (!success) {
								// check through all workspace screens for
								// enclosing
								// folder
								for (int ndx = 1; ndx <= this.home
										.getWorkspacePageCount(); ndx++) {
									IconGridView2 screen = this.home
											.getPageView(ndx);
									folder = screen.findFolder(position.folder);

									if (folder != null) {
										folder.setItemAt(position.location, app);
										folder.buildBitmap(this.home.config);
										if (folder.iconInfo != null) {
											folder.iconInfo
													.handleDrop(this.home.iconDragListener);
										}
										screen.markBitmapsStale();
										this.home.shortcutDb
												.markAppAlive(app);
										success = true;
									}
								}
							}
						} else if (position.location >= 0) {
							// Outside folders, location encodes row * maxCells + column, where row
							// 0 is the dock and row N is workspace page N. Example: if maxCells
							// were 20, location 45 gives page 2, column 5.
							int row = position.location / ScreenConfig.maxCells;
							if (row == 0) {
								int col = position.location % ScreenConfig.maxCells;
								// A full dock leaves success false, so the icon is placed by the
								// later steps.
								if (this.home.dockBar.getCount() >= ScreenConfig
										.dockColumns) {
									success = false;
								} else {
									if (this.home.dockBar.getCount() > col) {
										this.home.dockBar
												.insertIconAt(col, app);
									} else {
										// Just add to the rightmost slot in the
										// hotseat
										this.home.dockBar
												.addIcon(app);
									}
									// Inserting shifts the later dock icons, so each dock icon's
									// stored location is rewritten to its index.
									for (int k = 0; k < this.home.dockBar.getCount(); k++)
										if (this.home.dockBar.getIcon(k) != null)
											this.home.shortcutDb.setItemLocation(this.home.dockBar.getIcon(k), k);
									this.home.shortcutDb
											.markAppAlive(app);
									success = true;
								}
							} else if (row <= this.home.getWorkspacePageCount()
									&& row > 0) {
								IconGridView2 screen = this.home.getPageView(row);
								int col = position.location % ScreenConfig.maxCells;
								// A full page also leaves success false, and the icon falls
								// through to the later steps.
								if (screen.getCount() >= ScreenConfig.maxCells) {
									success = false;
								} else {
									if (screen.getCount() > col) {
										screen.addIconAt(col, app);
									} else {
										screen.addIconLast(app);
									}
									// the icons after it have moved a cell on: each is stored where it is shown
									for (int k = 0; k < screen.getCount(); k++)
										if (screen.getIconAt(k) != null)
											this.home.shortcutDb.setItemLocation(screen.getIconAt(k), row * ScreenConfig.maxCells + k);
									this.home.shortcutDb
											.markAppAlive(app);
									success = true;
								}
							}
						}
					}

					// package was uninstalled with no memory of previous
					// location;
					// so add the icon in the first free slot
					if (installRecommendedApp(app)) {
						success = true;
					}

					// An icon placed neither from memory nor by a recommended shortcut goes to the
					// first free slot.
					if (!success) {
						this.home.addItemToFirstFreeSlot(app);
					}
				}

				this.home.shortcutDb.database.setTransactionSuccessful();
				this.home.shortcutDb.database.endTransaction();
			} else if (str.equals(Intent.ACTION_PACKAGE_CHANGED) || str.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				// Each launcher activity of a changed or replaced package gets a new item. The
				// dock tries to absorb it first; when it can't, the workspace pages are tried in
				// order until one replaces the icon.
				PackageManager packageManager = this.home.getPackageManager();
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.setPackage(pkg);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

				List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);

				for (ResolveInfo info : apps) {
					AppItem app = this.home.createAppItem(info, packageManager, true);
					if (home.modeState.isDragInProgress()) {
						app.iconInfo = new FrameSprite(home.config, app);
					}

					boolean wasClearedFromHomescreen = !(this.home.dockBar.absorbIcon(app));

					if (wasClearedFromHomescreen) {
						for (int screenIndex = 1; screenIndex < this.home.pageContainer.getChildCount()-1; screenIndex++) {
							IconGridView2 screen = (IconGridView2) this.home.pageContainer.getChildAt(screenIndex);
							if (null != screen) {
								if (screen.replaceIcon(app)) {
									break;
								}
							}
						}
					}
				}
			}
		} else {
			// pendingLoads is raised to at least 1, keeping any larger count, before a refresh is
			// scheduled.
			this.home.iconLoader.pendingLoads =
					Math.max(this.home.iconLoader.pendingLoads, 1);
			this.home.scheduleRefresh();
		}
	}
}
