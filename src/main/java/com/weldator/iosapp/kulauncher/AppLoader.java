/*
 * Builds the launcher's layout in the background: a dock array plus a vector of page arrays, with
 * stored locations read from and written back to the shortcut database. doInBackground gathers
 * launcher activities and stored shortcuts. On a first run it also fills the dock, sorts apps into
 * category folders and sets the wallpaper. It then places folders and items at their stored
 * locations, puts leftovers in the first free cells and rewrites every location without gaps. A
 * location encodes page and cell as page * maxCells + cell, with page 0 the dock. Modes 0 and 2
 * build new page views through onProgressUpdate, while mode 1 refreshes the existing views in
 * onPostExecute.
 */
package com.weldator.iosapp.kulauncher;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.weldator.iosapp.common.bitmap.BitmapUtils;
import com.weldator.iosapp.kulauncher.utilities.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Raw AsyncTask with Object parameters; in mode 1 the caller passes its current item Vector as the
 * first argument and a HashMap from folder id to ItemGroup as the second.
 */
final class AppLoader extends AsyncTask {

	 /**
	  * Taken and cleared in onPostExecute, so it runs at most once, and only in modes other than
	  * 1.
	  */
	 public Runnable callback;
	    /**
	     * One slot per dock column; the slot index is the cell part of a page-0 location.
	     */
	    private AppItem[] dockItems;
	    /**
	     * Set only on a first run; onPostExecute then adds it to the first free slot.
	     */
	    private ShortcutItem cleaner;
	    /**
	     * Mode 1 merges into the caller's items and updates existing views; modes 0 and 2 build
	     * views and scroll to targetPage. PageScrollRunnable also reads this.
	     */
	    int loadMode;
	    private WeakReference homeRef;
	    /**
	     * Element p is an AppItem[rows * columns] for workspace page p + 1 in the location
	     * encoding.
	     */
	    private Vector pages;
	    /**
	     * 1-based page to show; doInBackground clamps it into 1..pages.size() in modes 0 and 2.
	     */
	    public int targetPage;

	    public AppLoader(Home home, int i)
	    {
	        // Held weakly so the running task does not keep the activity alive; each callback
	        // checks for null.
	        homeRef = new WeakReference(home);
	        loadMode = i;
	    }
	    
	    /**
	     * Appends empty pages until at least i exist, so with one page ensurePages(3) adds two and
	     * ensurePages(1) adds none.
	     */
	    private void ensurePages(int i)
	    {
	        while(pages.size() < i)
	            addPage();
	    }
	    
	    // First run: sorts the installed apps into category folders and lays out the rest
	    private static void arrangeItems(Home home, Vector vector){
			// All eight folders are created in the database up front, even those that receive no
			// app; only non-empty ones are given a location below.
			ItemGroup foldertool = home.shortcutDb.createFolder(home.getString(2131231062));
			ItemGroup foldergame = home.shortcutDb.createFolder(home.getString(2131231063));
			ItemGroup folderother = home.shortcutDb.createFolder(home.getString(2131230885));
			ItemGroup foldercommon = home.shortcutDb.createFolder(home.getString(2131231064));
			ItemGroup foldersociality = home.shortcutDb.createFolder(home.getString(2131231065));
			ItemGroup foldermedia = home.shortcutDb.createFolder(home.getString(2131231066));
			ItemGroup folderlife = home.shortcutDb.createFolder(home.getString(2131231067));
			ItemGroup folderdisabled = home.shortcutDb.createFolder(home.getString(2131231068));
			
			// Start of category folders: the first cell of workspace page 2, e.g. 40 when maxCells
			// is 20.
			int i = ScreenConfig.maxCells * 2;
			// Opened once for the whole loop and closed after the layout is written.
			SQLiteDatabase sqlitedatabase = CategoryDatabase.openDatabase(home);
			Vector vector1 = new Vector();
			for(int j = 0; j < vector.size();j++){
				AppItem appitem = (AppItem)vector.get(j);
				if(appitem == null)
					continue;
				String s = appitem.getPackageName2();
				String s1 = appitem.getClassName2();
				// True only for plain apps, so shortcuts never go into a category or disabled
				// folder and always end up loose in vector1.
				boolean flag; 
				if(!(appitem instanceof ShortcutItem))
				    flag = true;
				else
				    flag = false;
				// A positive sort order is a fixed slot; the item is stored there and skips
				// categorisation.
				int k = home.computeSortOrder(appitem, Home.iconCache);
				if(k > 0){
					home.shortcutDb.setItemLocation(appitem, k);
					continue;
				}
				// Looked up by package name alone, so every activity of a package lands in the
				// same folder.
				AppCategory appcategory = CategoryDatabase.getCategory(sqlitedatabase, s);
				int l;
				
				// Branch order matters: a disabled app with a known category goes to that
				// category's folder, and only uncategorised disabled apps reach the disabled
				// folder.
				if(flag && appcategory == AppCategory.TOOL){
					// insertItem returns the item's index inside the folder, which is stored with
					// the folder id as its folder position.
					l = foldertool.insertItem(appitem);
					LauncherDatabase p1 = home.shortcutDb;
					Long long1 = ((ItemGroup) (foldertool)).folderId;
					p1.setAppFolder(s, s1, long1.longValue(), l);
					continue;
				}
				else if(flag && appcategory == AppCategory.GAME){
					l = foldergame.insertItem(appitem);
					LauncherDatabase p2 = home.shortcutDb;
					Long long2 = ((ItemGroup) (foldergame)).folderId;
					p2.setAppFolder(s, s1, long2.longValue(), l);
					continue;
				}
				else if(flag &&appcategory == AppCategory.COMMON ){
					l= foldercommon.insertItem(appitem);
					LauncherDatabase p2 = home.shortcutDb;
					Long long2 = ((ItemGroup)(foldercommon)).folderId;
					p2.setAppFolder(s,s1,long2.longValue(),l);
					continue;
				}
				else if(flag&&appcategory == AppCategory.LIFE){
					l = folderlife.insertItem(appitem);
					LauncherDatabase p2 = home.shortcutDb;
					Long long2 = ((ItemGroup) (folderlife)).folderId;
					p2.setAppFolder(s, s1, long2.longValue(), l);
					continue;
				}
				else if(flag &&appcategory == AppCategory.MEDIA){
					l = foldermedia.insertItem(appitem);
					LauncherDatabase p2 = home.shortcutDb;
					Long long2 = ((ItemGroup) (foldermedia)).folderId;
					p2.setAppFolder(s, s1, long2.longValue(), l);
					continue;
				}
				else if(flag && appcategory == AppCategory.SOCIALITY){
					l = foldersociality.insertItem(appitem);
					LauncherDatabase p2 = home.shortcutDb;
					Long long2 = ((ItemGroup) (foldersociality)).folderId;
					p2.setAppFolder(s, s1, long2.longValue(), l);
					continue;
				}
				// disabled apps
				else if((flag && appitem.disabled)){
					l = folderdisabled.insertItem(appitem);
					LauncherDatabase p2 = home.shortcutDb;
					Long long2 = ((ItemGroup) (folderdisabled)).folderId;
					p2.setAppFolder(s, s1, long2.longValue(), l);
					continue;
				}else{
				vector1.add(appitem);
			}
		}
			// Non-empty folders take consecutive cells from i in the order tool, game, common,
			// media, sociality, life, disabled; with maxCells 20 and only game and life filled
			// they get 40 and 41.
			int j1 = i;
			if(foldertool.getItemCount() > 0)
			    {
			        LauncherDatabase p3 = home.shortcutDb;
			        int i2 = j1 + 1;
			        p3.setItemLocation(foldertool, j1);
			        j1 = i2;
			    }
			if(foldergame.getItemCount() > 0)
			    {
			        LauncherDatabase p4 = home.shortcutDb;
			        int j2 = j1 + 1;
			        p4.setItemLocation(foldergame, j1);
			        j1 = j2;
			    }
			
			if(foldercommon.getItemCount() > 0)
			    {
			        LauncherDatabase p5 = home.shortcutDb;
			        int k2 = j1 + 1;
			        p5.setItemLocation(foldercommon, j1);
			        j1 = k2;
			    }
			if(foldermedia.getItemCount() > 0)
		    {
		        LauncherDatabase p6 = home.shortcutDb;
		        int l2 = j1 + 1;
		        p6.setItemLocation(foldermedia, j1);
		        j1 = l2;
		    }
			if(foldersociality.getItemCount() > 0)
		    {
		        LauncherDatabase p7 = home.shortcutDb;
		        int i3 = j1 + 1;
		        p7.setItemLocation(foldersociality, j1);
		        j1 = i3;
		    }
			if(folderlife.getItemCount() > 0)
		    {
		        LauncherDatabase p8 = home.shortcutDb;
		        int j3 = j1 + 1;
		        p8.setItemLocation(folderlife, j1);
		        j1 = j3;
		    }
			if(folderdisabled.getItemCount() > 0)
			    {
				LauncherDatabase p9 = home.shortcutDb;
			        int j99 = j1 + 1;
			        p9.setItemLocation(folderdisabled, j1);
			        j1 = j99;
			    }
			
			// Loose items start one past the last folder, leaving cell j1 free for the recommend
			// activities below, which all share that cell.
			int k1 = j1 + 1;
			
			for(int l1 = 0; l1 < vector1.size(); l1++)
			{
				AppItem appitem1 = (AppItem)vector1.get(l1);
				String s2 = appitem1.getPackageName2();
				String s3 = appitem1.getClassName2();
				if(Home.iconCache.isRecommendActivity(s2, s3))
				{
					home.shortcutDb.setItemLocation(appitem1, j1);
					continue;					
				}
				
				// k1 stops growing at maxCells * 4 + 12 (92 when maxCells is 20), so the item that
				// reaches it and every later one goes into the "other" folder, which then takes
				// that cell itself.
				if(k1 == ScreenConfig.maxCells * 4 + 12){
					int i3 = folderother.insertItem(appitem1);
					LauncherDatabase p10 = home.shortcutDb;
					Long long3 = folderother.folderId;
					p10.setAppFolder(s2, s3, long3.longValue(), i3);					
				}else{
					home.shortcutDb.setItemLocation(appitem1, k1);
				}
				if(k1 < ScreenConfig.maxCells * 4 + 12)
				    k1++;
			}
			if(folderother.getItemCount() > 0)
				{
					LauncherDatabase p10 = home.shortcutDb;
					p10.setItemLocation(folderother, k1);					
				}
			vector1.clear();
			CategoryDatabase.closeDatabase(sqlitedatabase);
			// scrollOffsetSavedY holds the launcher-activity count set in doInBackground;
			// scrollOffsetSavedX is overwritten with the game folder size before it is logged.
			AnalyticsKeys.logEvent("event_all_app", Home.scrollOffsetSavedY);
			Home.scrollOffsetSavedX = foldergame.getItemCount();
			AnalyticsKeys.logEvent("event_games", Home.scrollOffsetSavedX);
		}
	    
	    /**
	     * Returns the new array so a caller can fill cell 0 at once.
	     */
	    private AppItem[] addPage()
	    {
	        AppItem aappitem[] = new AppItem[ScreenConfig.rows * ScreenConfig.columns];
	        pages.add(aappitem);
	        return aappitem;
	    }
	    
	    protected final Object doInBackground(Object aobj[])
	    {
	        // The activity is gone or closing, so there is nothing to load into.
	        Home home = (Home)homeRef.get();
	        if(home == null || home.isFinishing())
	            return null;
	        Vector vector;
	        boolean flag;
	        HashMap hashmap;
	        // Mode 1 appends to the caller's vector and map so only new entries are added; other
	        // modes start empty.
	        if(loadMode == 1)
	        {
	            vector = (Vector)aobj[0];
	            hashmap = (HashMap)aobj[1];
	            flag = true;
	        } else
	        {
	            vector = new Vector();
	            hashmap = new HashMap();
	            flag = false;
	        }
	        android.content.pm.PackageManager packagemanager = home.getPackageManager();
	        Intent intent1 = new Intent("android.intent.action.MAIN", null);
	        intent1.addCategory("android.intent.category.LAUNCHER");
	        List list = packagemanager.queryIntentActivities(intent1, 0);
	        // Counted before the two custom actions are appended, so only launcher activities are
	        // included.
	        Home.scrollOffsetSavedY = list.size();
	        Intent intent;
	        // brandType 1 selects the "One" actions; any other value uses the "Weldator" ones.
	        if(Application.launcherType == 1)
	            intent = new Intent("One.intent.MYSETTINGS", null);
	        else
	            intent = new Intent("Weldator.intent.MYSETTINGS", null);
	        // Activities answering the custom settings action are appended so they show as
	        // ordinary apps.
	        List list1 = packagemanager.queryIntentActivities(intent, 0);
	        if(list1 != null)
	            list.addAll(list1);
	        Intent intent6;
	        if(Application.launcherType == 1)
	            intent6 = new Intent("One.intent.THEME_STORE", null);
	        else
	            intent6 = new Intent("Weldator.intent.THEME_STORE", null);
	        List list2 = packagemanager.queryIntentActivities(intent6, 0);
	        if(list2 != null)
	            list.addAll(list2);
	        if(list == null)
	            return null;
	        int i = 0;
	        while(i < list.size()) 
	        {
	            // Checked on each entry so a finishing activity stops the scan early.
	            if(home.isFinishing())
	                return null;
	            ResolveInfo resolveinfo = (ResolveInfo)list.get(i);
	            String s = ((ResolveInfo) (resolveinfo)).activityInfo.packageName;
	            String s2 = ((ResolveInfo) (resolveinfo)).activityInfo.name;
	            // Skips the launcher's own home activity and class names that DefaultAppResolver
	            // filters by prefix.
	            if(!Home.iconCache.isLauncherHome(s, s2) && !DefaultAppResolver.hasFilteredPrefix(s2))
	            {
	                boolean flag2;
	                if(loadMode != 1)
	                {
	                    flag2 = true;
	                } else
	                {
	                    // Mode 1 only: a linear search for an existing item equal to this
	                    // ResolveInfo; flag2 ends true only when none matches, so a reload adds
	                    // just newly installed activities.
	                    int j = 0;
	                    do
	                    {
	                        int k = vector.size();
	                        flag2 = false;
	                        if(j < k)
	                        {
	                            if(vector.get(j) != null && ((AppItem)vector.get(j)).equals(resolveinfo))
	                                break;
	                            j++;
	                            continue;
	                        }
	                        flag2 = true;
	                        break;
	                    } while(true);
	                }
	                if(flag2)
	                    vector.add(home.createAppItem(resolveinfo, packagemanager, flag));
	            }
	            i++;
	        }
	        
	        // Home is told about the apps after they are created and before stored shortcuts are
	        // merged in.
	        home.onAppsQueried();
	        home.onAppItemsCreated();
	        // Each stored shortcut id is checked; in mode 1 ids already equal to an item in the
	        // vector are skipped the same way as apps.
	        Iterator iterator = home.shortcutDb.getShortcutIds().iterator();
	        do
	        {
	            if(!iterator.hasNext())
	                break;
	            Long long1 = (Long)iterator.next();
	            boolean flag1;
	            int l;
	            Intent intent2;
	            if(loadMode != 1)
	            {
	                flag1 = true;
	            } else
	            {
	                l = 0;
	                do
	                {
	                    int i1 = vector.size();
	                    flag1 = false;
	                    if(l < i1)
	                    {
	                        if(!((AppItem)vector.get(l)).equals(long1))
	                        {
	                            l++;
	                            continue;
	                        }
	                        break;
	                    }
	                    flag1 = true;
	                    break;
	                } while(true);
	            }
	            if(flag1)
	            {
	                // Only three kinds are kept: shortcuts without a type extra, recommendAlone
	                // shortcuts, and memory-cleaner shortcuts; any other type is dropped.
	                ShortcutItem shortcutitem = home.shortcutDb.getShortcut(long1.longValue(), home.config);
	                intent2 = shortcutitem.intent;
	                // Recommend shortcuts in state 3 or 4 are left out; shortcuts made by a
	                // CREATE_SHORTCUT picker carry no EXTRA_TYPE.
	                if(intent2 != null && intent2.getStringExtra(ShortcutItem.EXTRA_TYPE) == null)
	                {
	                    vector.add(shortcutitem);
	                    continue;
	                }
	                // Reaching this line means the type extra is non-null, so equals cannot throw
	                // here.
	                if(intent2 != null && intent2.getStringExtra(ShortcutItem.EXTRA_TYPE).equals("recommendAlone")
	                        && intent2.getIntExtra("recommendstate",0) != 3 && intent2.getIntExtra("recommendstate",0) != 4)
	                {
	                    shortcutitem.bind(home, intent2.getStringExtra("recommendPackageName"), home.shortcutDb, ShortcutItem.TYPE_RECOMMEND);
	                    vector.add(shortcutitem);
	                    continue;
	                }
	                if(intent2 != null && intent2.getStringExtra(ShortcutItem.EXTRA_TYPE).equals(ShortcutItem.TYPE_CLEAN_MEMORY))
	                {
	                    shortcutitem.bind(home, "", home.shortcutDb, ShortcutItem.TYPE_CLEAN_MEMORY);
	                    vector.add(shortcutitem);
	                }
	            }
	        } while(true);
	        // Rebuilt on every run so stale dock entries from an earlier load are never reused.
	        dockItems = new AppItem[ScreenConfig.dockColumns];
	        // An empty applications table outside mode 1 marks a first run.
	        if(home.shortcutDb.getApplicationCount() <= 0 && loadMode != 1)
	        {
	            // First run: fill the dock, sort the apps and set the default wallpaper
	            DockBar.sortIconsIntoSlots(vector, dockItems, Home.iconCache);
	            // k4 counts only filled slots, so dock slots [A, null, B] are stored as A at 0 and
	            // B at 1.
	            home.shortcutDb.database.beginTransaction();
	            int k4 = 0;
	            for(int l4 = 0; l4 < dockItems.length; l4++)
	            {
	                AppItem dockitem = dockItems[l4];
	                if(dockitem != null)
	                {
	                    home.shortcutDb.setItemLocation(dockitem, k4);
	                    k4++;
	                }
	            }
	            home.shortcutDb.database.setTransactionSuccessful();
	            home.shortcutDb.database.endTransaction();
	            // First run: the memory cleaner shortcut, put in the first free cell once the pages are shown
	            cleaner = home.shortcutDb.createShortcut(home.getString(2131231131), BitmapFactory.decodeResource(home.getResources(), 2131427561),
	                    new Intent().putExtra(ShortcutItem.EXTRA_TYPE, ShortcutItem.TYPE_CLEAN_MEMORY));
	            cleaner.bind(home, "", home.shortcutDb, ShortcutItem.TYPE_CLEAN_MEMORY);
	            // The locations written here are read back below through getItemPosition like any
	            // stored layout.
	            arrangeItems(home, vector);
	            Display display = ((WindowManager)home.getSystemService("window")).getDefaultDisplay();
	            // A failed setBitmap is only logged; the desired wallpaper dimensions are still
	            // suggested afterwards.
	            Bitmap bitmap = BitmapUtils.fitToScreen(home,
	                    BitmapFactory.decodeResource(home.getResources(), 2131427420), true);
	            try
	            {
	                ((WallpaperManager)home.getSystemService("wallpaper")).setBitmap(bitmap);
	            }
	            catch(Exception exception)
	            {
	                CommonUtils.log("setBitmap error == " + exception);
	            }
	            ((WallpaperManager)home.getSystemService("wallpaper"))
	                    .suggestDesiredDimensions(display.getWidth(), display.getHeight());
	        }
	        // Starting with one page guarantees pages.get(targetPage - 1) is valid later.
	        pages = new Vector();
	        ensurePages(1);
	        // Each pair holds a folder and its stored location; folders with a negative location
	        // are not placed.
	        Vector vector1 = home.shortcutDb.loadFolders();
	        Iterator iterator1 = vector1.iterator();
	        do
	        {
	            if(!iterator1.hasNext())
	                break;
	            ObjectPair objectpair = (ObjectPair)iterator1.next();
	            int i3 = ((Integer)objectpair.second).intValue();
	            if(i3 >= 0)
	            {
	                ItemGroup folderitem = (ItemGroup)objectpair.first;
	                // In mode 1 the caller's existing ItemGroup for the same id is reused, so its
	                // views keep the same object.
	                if(hashmap.containsKey(folderitem.folderId))
	                    folderitem = (ItemGroup)hashmap.get(folderitem.folderId);
	                // page = location / maxCells and cell = location % maxCells; with maxCells 20,
	                // 43 is pages[1] cell 3 and 2 is dock slot 2.
	                int j3 = i3 / ScreenConfig.maxCells;
	                int k3 = i3 % ScreenConfig.maxCells;
	                if(j3 != 0)
	                {
	                    if(k3 >= 0)
	                    {
	                        ensurePages(j3);
	                        AppItem aappitem[] = (AppItem[])pages.get(j3 - 1);
	                        // An occupied cell keeps its first occupant, and a folder that loses
	                        // it stays out of the map, so apps stored in it are later placed
	                        // loose.
	                        if(aappitem[k3] == null)
	                        {
	                            aappitem[k3] = folderitem;
	                            hashmap.put(folderitem.folderId, folderitem);
	                        }
	                    } else
	                    {
	                        hashmap.put(folderitem.folderId, folderitem);
	                    }
	                } else
	                if(k3 >= 0 && k3 < dockItems.length && dockItems[k3] == null)
	                {
	                    dockItems[k3] = folderitem;
	                    hashmap.put(folderitem.folderId, folderitem);
	                }
	            }
	        } while(true);
	        for(int l1 = 0; l1 < vector.size(); l1++)
	        {
	            AppItem appitem = (AppItem)vector.get(l1);
	            if(appitem != null)
	            {
	                // A negative folder or location marks a loose item; an item inside a mapped
	                // folder is attached to it and removed from the vector.
	                ItemPosition itemposition = home.shortcutDb.getItemPosition(appitem);
	                boolean flag3 = false;
	                if(itemposition != null)
	                {
	                    if(itemposition.folder < 0L || itemposition.location < 0)
	                    {
	                        flag3 = true;
	                    } else
	                    {
	                        ItemGroup folderitem1 = (ItemGroup)hashmap.get(itemposition.folder);
	                        if(folderitem1 != null)
	                        {
	                            if(!folderitem1.containsItem(appitem))
	                            {
	                                appitem.badgeY = itemposition.location;
	                                folderitem1.setItemAt(itemposition.location, appitem);
	                                // Dropped so the folder icon is redrawn with its new contents.
	                                folderitem1.cachedBitmap = null;
	                            }
	                            vector.set(l1, null);
	                        }
	                    }
	                }
	                // 0x80000000 is Integer.MIN_VALUE; items at that location, in an unmapped
	                // folder or with no stored position skip this block and stay in the vector for
	                // free-cell placement.
	                if(flag3 && itemposition.location != 0x80000000)
	                    if(itemposition.location < 0)
	                    {
	                        if(appitem instanceof ShortcutItem)
	                        {
	                            String s3 = appitem.intent.getStringExtra(ShortcutItem.EXTRA_TYPE);
	                            if("recommendAlone".equals(s3)||ShortcutItem.TYPE_CLEAN_MEMORY.equals(s3))
	                                continue;
	                        }
	                        vector.set(l1, null);
	                    } else
	                    {
	                        // Same decoding as for folders; an item whose cell is taken or out of
	                        // range stays in the vector for free-cell placement.
	                        int k2 = itemposition.location / ScreenConfig.maxCells;
	                        int l2 = itemposition.location % ScreenConfig.maxCells;
	                        if(k2 != 0)
	                        {
	                            ensurePages(k2);
	                            AppItem aappitem1[] = (AppItem[])pages.get(k2 - 1);
	                            if(l2 < aappitem1.length && aappitem1[l2] == null)
	                            {
	                                aappitem1[l2] = appitem;
	                                vector.set(l1, null);
	                            }
	                        } else
	                        if(l2 < dockItems.length && dockItems[l2] == null)
	                        {
	                            dockItems[l2] = appitem;
	                            vector.set(l1, null);
	                        }
	                    }
	            }
	        }
	        // Every placed folder is compacted, and any folder left with no items is deleted from
	        // the folders table.
	        Iterator iterator2 = hashmap.values().iterator();
	        do
	        {
	            if(!iterator2.hasNext())
	                break;
	            ItemGroup folderitem2 = (ItemGroup)iterator2.next();
	            folderitem2.compactItems();
	            if(folderitem2.getItemCount() == 0)
	            {
	                LauncherDatabase p11 = home.shortcutDb;
	                Long long2 = folderitem2.folderId;
	                p11.database.execSQL((new StringBuilder("delete from folders where id = ")).append(long2).toString());
	            }
	        } while(true);
	        // In mode 1 this also empties the caller's map, since it is the same object.
	        hashmap.clear();
	        // Every location write from here to the final commit happens in a single transaction.
	        home.shortcutDb.database.beginTransaction();
	        // i2 remembers the page where the last free cell was found, so the search resumes
	        // there rather than rescanning full pages.
	        int i2 = 0;
	        int j1 = 0;
	        while(j1 < vector.size()) 
	        {
	            AppItem appitem1 = (AppItem)vector.get(j1);
	            if(appitem1 != null)
	            {
	                boolean flag5 = false;
	                for(int l3 = i2; l3 < pages.size(); l3++)
	                {
	                    AppItem aappitem2[] = (AppItem[])pages.get(l3);
	                    int i4 = 0;
	                    do
	                    {
	                        if(i4 >= aappitem2.length)
	                            break;
	                        if(aappitem2[i4] == null)
	                        {
	                            aappitem2[i4] = appitem1;
	                            // (l3 + 1) * maxCells + i4 converts page index and cell back into
	                            // a location, e.g. page index 0 cell 5 is 25 when maxCells is 20.
	                            home.shortcutDb.setItemLocation(appitem1, (l3 + 1) * ScreenConfig.maxCells + i4);
	                            flag5 = true;
	                            break;
	                        }
	                        i4++;
	                    } while(true);
	                    if(flag5)
	                    {
	                        i2 = l3;
	                        break;
	                    }
	                    i2 = l3;
	                }
	
	                if(!flag5)
	                {
	                    // With no free cell anywhere, a new page is added and the item takes its
	                    // cell 0, at pages.size() * maxCells.
	                    addPage()[0] = appitem1;
	                    home.shortcutDb.setItemLocation(appitem1, pages.size() * ScreenConfig.maxCells);
	                    i2 = -1 + pages.size();
	                }
	            }
	            j1++;
	        }
	        // The dock and each page show their icons without the empty cells between them
	        // (DockBar and IconGridView2.setIcons), so the cell each one is shown in is what is stored.
	        int cell = 0;
	        for(AppItem item : dockItems)
	            if(item != null)
	                home.shortcutDb.setItemLocation(item, cell++);
	        // With maxCells 20, page index 1 holding [null, A, null, B] stores A at 40 and B at
	        // 41; the arrays themselves keep their gaps.
	        for(int p = 0; p < pages.size(); p++)
	        {
	            cell = 0;
	            for(AppItem item : (AppItem[])pages.get(p))
	                if(item != null)
	                    home.shortcutDb.setItemLocation(item, (p + 1) * ScreenConfig.maxCells + cell++);
	        }
	
	        home.shortcutDb.database.setTransactionSuccessful();
	        home.shortcutDb.database.endTransaction();
	        Log.d("kuLauncher", "end -----1 loader");
	        // Modes 0 and 2 preload icons for the dock and the target page before the views are
	        // built.
	        switch(loadMode)
	        {
	        case 0: // '\0'
	        case 2: // '\002'
	    	
	            for(int j2222= 0; j2222 < dockItems.length; j2222++)
	                if(dockItems[j2222] != null)
	                    home.iconLoader.ensureIconLoaded(dockItems[j2222]);
	
	            // e.g. targetPage 0 becomes 1, and 5 with three pages becomes 3.
	            targetPage = Math.min(Math.max(targetPage, 1), pages.size());
	            AppItem aappitem3[] = (AppItem[])pages.get(targetPage - 1);
	            int k1 = 0;
	            do
	            {
	                if(k1 >= aappitem3.length)
	                    break;
	                if(aappitem3[k1] != null)
	                    home.iconLoader.ensureIconLoaded(aappitem3[k1]);
	                k1++;
	            } while(true);
	            // Progress code 0 makes onProgressUpdate build the page views on the UI thread.
	            publishProgress(new Object[] {
	                Integer.valueOf(0)
	            });
	            // Clears the cached flag and icon on every applications row whose cached value is
	            // non-zero.
	            LauncherDatabase p12 = home.shortcutDb;
	            ContentValues contentvalues = new ContentValues();
	            contentvalues.put("cached", Integer.valueOf(0));
	            contentvalues.putNull("icon");
	            p12.database.update("applications", contentvalues, "cached <> 0", null);
	            Log.d("kuLauncher", "end -----2 loader");
	            break;
	        default:
	            break;
	        }
	    
	        return null;
	    }
	    
	    protected final void onCancelled()
	    {
	        // Clears Home's handle so it no longer points at a cancelled task.
	        Home home = (Home)homeRef.get();
	        if(home != null)
	        {
	            home.appLoadTask = null;
	            Log.d("kuLauncher", "apploader canceled, set null");
	        }
	        
	    }
	    
	    protected final void onPostExecute(Object obj)
	    {
	        // The callback is taken and cleared before any early return, so it can never run
	        // twice; if Home is gone it is dropped.
	        Runnable runnable = callback;
	        callback = null;
	        Home home = (Home)homeRef.get();
	        if(home == null)
	            return;
	        if(home.ratingDialog != null && home.ratingDialog.isShowing()){
	            home.ratingDialog.dismiss();
	        }
	        home.appLoadTask = null;
	        
	        // No pages means doInBackground returned before the layout was built.
	        if(home.isFinishing() || pages == null || pages.size() == 0)
	            return;
	        switch(loadMode)
	        {
	        // For modes other than 1 the views were built during progress, so the page arrays are
	        // released before the cleaner is placed and the callback runs.
	        default:
	            pages.clear();
	            pages = null;
	            if(cleaner != null)
	                home.addItemToFirstFreeSlot(cleaner);
	            if(runnable != null){
	            	runnable.run();
	            }
	            break;
	        // Mode 1 updates the existing dock and page views in place.
	        case 1: // '\001'
	            Home home1 = (Home)homeRef.get();
	            if(home1 != null)
	            {
	                home1.dockBar.setIcons(dockItems);
	                home1.dockBar.setPages(pages.size());
	                home1.dockBar.invalidate();
	                // If the current scroll lies beyond the last page, any running scroll
	                // animation is cancelled and the view jumps to x = pages.size() * pageWidth.
	                int i = home1.pageContainer.getScrollX();
	                int k = pages.size() * home1.pageWidth;
	                if(i > k)
	                {
	                    if(home1.isScrollAnimating())
	                        home1.scrollAnimator.cancel();
	                    home1.workspaceScrollView.scrollTo(k, 0);
	                }
	                int l;
	                // Page views sit between two other children, so childCount - 2 is the page
	                // count; with 7 children and 3 pages, indices 5 and 4 are cleared and removed.
	                for(l = -2 + home1.pageContainer.getChildCount(); pages.size() < l; l = -2 + home1.pageContainer.getChildCount())
	                {
	                    home1.getPageView(l).clearIcons(false);
	                    home1.pageContainer.removeViewAt(l);
	                }
	
	                // Adds page views until the count matches pages.size().
	                for(int i1 = -2 + home1.pageContainer.getChildCount(); pages.size() > i1; i1 = -2 + home1.pageContainer.getChildCount())
	                    home1.addNewPage();
	
	                for(int j = 0; j < pages.size(); j++)
	                {
	                    IconGridView2 pageview = home1.getPageView(j + 1);
	                    // Page j is shown by view j + 1; marking bitmaps stale makes it redraw
	                    // with the new icons.
	                    pageview.setIcons((AppItem[])pages.get(j));
	                    pageview.markBitmapsStale();
	                }
	
	            }
	            break;
	        }
	        
	    }
	    
	    protected final void onProgressUpdate(Object aobj[])
	    {
	        Home home = (Home)homeRef.get();
	        if(home==null)
	            return;
	        // Code 1 carries a page index in the second argument; code 0 builds every page view.
	        switch(((Integer)aobj[0]).intValue())
	        {
	        default:
	            break;
	
	        case 1: // '\001'
	            home.getPageView(((Integer)aobj[1]).intValue()).markBitmapsStale();
	            break;
	
	        case 0: // '\0'
	        {
	        	 if(home.ratingDialog!=null&&home.ratingDialog.isShowing()){
			        	 home.ratingDialog.dismiss();
			         }	
	            Home home1 = (Home)homeRef.get();
	            if(home1 != null)
	            {
	                home1.dockBar.setIcons(dockItems);
	                home1.dockBar.setPages(pages.size());
	                home1.dockBar.setCurrentPage(0);
	                LinearLayout linearlayout = home1.pageContainer;
	                int i = home1.pageWidth;
	                boolean flag = home1.prefs.getBoolean("hideShadow", false);
	                int j;
	                android.widget.LinearLayout.LayoutParams layoutparams;
	                // Shadow type 0 when the hideShadow preference is set, otherwise 1.
	                if(flag)
	                    j = 0;
	                else
	                    j = 1;
	                // Each page is pageWidth wide and full height, since -1 is MATCH_PARENT.
	                layoutparams = new android.widget.LinearLayout.LayoutParams(i, -1);
	                for(int k = 0; k < pages.size(); k++)
	                {
	                    AppItem aappitem[] = (AppItem[])pages.get(k);
	                    IconGridView2 icongridview2 = new IconGridView2(home1);
	                    icongridview2.initialize(home1.config, home1.dockIconBuffer, home1.iconRenderer, home1.folderIconBuffer, home1.iconDragListener, home1.folderController);

	                    icongridview2.setShadowType(j);
	                    icongridview2.setIcons(aappitem);
	                    // Inserted before the last child, so that trailing child stays last as
	                    // pages are added.
	                    linearlayout.addView(icongridview2, -1 + linearlayout.getChildCount(), layoutparams);
	                }

	                BitmapUtils.sLowMemoryCallback = home1.particleHelper;
	                home1.scheduleRefresh();
	                PageScrollView pagescrollview = home1.workspaceScrollView;
	                // Posted so the scroll runs after the new pages have been laid out.
	                pagescrollview.post(new PageScrollRunnable(this, home1, pagescrollview, i));
	                home1.dockBar.invalidate();
	            }
	        	}
        
	        break;

	        }
	        
	    }
}
