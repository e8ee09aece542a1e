/*
 * Runs one launcher search on an AsyncTask over four sources in a fixed order: app items,
 * contacts, music tracks and SMS inbox messages. Each source keeps the entries whose fields fully
 * match the keyword according to TextMatcher. The constructor runs on the calling thread, hands
 * the keyword to the SearchList, clears it and snapshots the app items; onPreExecute then seeds
 * two fixed entries and notifies the start listener. Each source returns a Vector of SearchItems
 * that doInBackground publishes with its section label. onProgressUpdate applies each batch on the
 * UI thread, prepending a section header. Cancellation is checked by each source and again before
 * any published batch is applied.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.weldator.iosapp.common.bitmap.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class SearchTask extends AsyncTask
{
    /**
     * Base URI for album artwork; an album id is appended to it in both artwork loaders.
     */
    Uri albumArtUri;
    private BitmapTransformer dataSource;
    private Home home;
    private IconDrawables iconCache;
    /**
     * Search text that every source compares against; the constructor also pushes it into the
     * SearchList.
     */
    private String keyword;
    /**
     * App items captured in the constructor through collectAllItems(true, false) and walked later
     * on the worker thread.
     */
    private Vector apps;
    private SearchList searchList;
    private SearchStartListener startListener;
    /**
     * Copied into the tag of both fixed entries built in onPreExecute.
     */
    private String tag;
    /**
     * Section titles read from string resources; onProgressUpdate also uses them as group names
     * and header text.
     */
    private String contactsLabel;
    private String audioLabel;
    private String smsLabel;
    private String appsLabel;

    /**
     * Opens artwork through a read-only file descriptor. An album id of zero or more takes
     * priority and is appended to albumArtUri; otherwise the song id builds a per-song albumart
     * path. Passing both ids negative throws IllegalArgumentException, and a missing file is
     * logged and yields null.
     */
    private Bitmap loadAlbumArt(ContentResolver contentresolver, long l, long l1)
    {
        Bitmap bitmap = null;
        if(l1 < 0L && l < 0L)
            throw new IllegalArgumentException("Must specify an album or a song id");
        try
        {
            if(l1 < 0L)
            {
                ParcelFileDescriptor descriptor = contentresolver.openFileDescriptor(Uri.parse((new StringBuilder("content://media/external/audio/media/")).append(l).append("/albumart").toString()), "r");
                if(descriptor != null)
                    bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
            } else
            {
                ParcelFileDescriptor descriptor = contentresolver.openFileDescriptor(ContentUris.withAppendedId(albumArtUri, l1), "r");
                if(descriptor != null)
                    bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
            }
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns artwork for a track, falling back to the packaged default image. Example: album id
     * -1 with song id 42 tries the per-song path for 42 and then the default, while album id 7
     * streams albumArtUri/7 decoded as ARGB_8888, using the default if decoding gives null.
     */
    private Bitmap loadSongBitmap(ContentResolver contentresolver, Resources resources, long l, long l1)
    {
    	Bitmap bitmap = null;
    	if (l1 < 0L) {
    		if (l >= 0L)
    		{
    			bitmap = loadAlbumArt(contentresolver, l, -1L);
    			if (bitmap != null) {
    				return bitmap;
    			}
    		}
    		bitmap = loadDefaultBitmap(resources);
        return bitmap;
    	}
    	android.net.Uri localUri = ContentUris.withAppendedId(this.albumArtUri, l1);
    	if (localUri != null) {
    		InputStream localInputStream = null;
    	      try {
    			localInputStream = contentresolver.openInputStream(localUri);
    			android.graphics.BitmapFactory.Options localOptions = new android.graphics.BitmapFactory.Options();
    			localOptions.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
    			bitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);
    			if (bitmap == null) {
    				bitmap = loadDefaultBitmap(resources);
    			}
    	      } catch (FileNotFoundException localFileNotFoundException) {
    			// The stream could not be opened, so the file-descriptor route is tried next. A
    			// result with no known config is copied to ARGB_8888, and a failed copy also falls
    			// back to the default image.
    			bitmap = loadAlbumArt(contentresolver, l, l1);
    			if (bitmap == null) {
    				bitmap = loadDefaultBitmap(resources);
    			}
				else if (bitmap.getConfig() == null) {
    				Bitmap localBitmap = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
    				bitmap = localBitmap;
    			    if (localBitmap == null) {
    			    	bitmap = loadDefaultBitmap(resources);
    			    }
    			}
    	      }
    			finally
    			{
    				// The stream is closed in finally whichever branch ran; a close error is only
    				// logged.
    				if (localInputStream != null) {
    				      try {
    						localInputStream.close();
    				      } catch (IOException localIOException2) {
    						localIOException2.printStackTrace();
    				      }
    				    }
    			}
    	} else {
    		bitmap = loadDefaultBitmap(resources);
    	}

    		return bitmap;
      }

    /**
     * Queries the given audio URI for music tracks and keeps those whose artist, album or title
     * matches the keyword.
     */
    private Vector querySongs(ContentResolver contentresolver, Resources resources, Uri uri)
    {
        Object obj = new Vector();
        // The selection excludes non-music files and notification, alarm and ringtone sounds.
        // Columns are read back by index in this projection order, so reordering the array changes
        // every getString/getLong below.
        Cursor cursor = contentresolver.query(uri, new String[] {
            "_id", "artist", "album", "title", "album_id", "_data"
        }, "is_music<>0 and is_notification=0 and is_alarm=0 and is_ringtone=0", null, null);
        // With no cursor the method returns an empty Vector, so doInBackground publishes nothing
        // for songs.
        if(cursor == null)
            return ((Vector) (obj));
        // Cancellation ends the loop, but the partial Vector is still returned; onProgressUpdate
        // ignores it once the task is cancelled.
        while(cursor.moveToNext() && !isCancelled()) 
        {
            String s = cursor.getString(1);
            String s1 = cursor.getString(2);
            String s2 = cursor.getString(3);
            String s4 = cursor.getString(5);
            long l = cursor.getLong(0);
            long l1 = cursor.getLong(4);
            if(TextMatcher.matchLength(s, keyword) == keyword.length() || TextMatcher.matchLength(s1, keyword) == keyword.length() || TextMatcher.matchLength(s2, keyword) == keyword.length())
            {
                // The title becomes the row text, the album the first detail line and the artist
                // the second. The tag holds the _data file path and the action is 5.
                SearchItem searchitem = new SearchItem(0, s2);
                searchitem.text = s2;
                searchitem.details = s1;
                searchitem.details2 = s;
                searchitem.action = 5;
                searchitem.tag = s4;
                Bitmap songBitmap = loadSongBitmap(contentresolver, resources, l, l1);
                // The raw artwork is recycled right after createFilteredIcon, and the item keeps
                // only the value that createFilteredIcon returned.
                Bitmap bitmap = dataSource.createFilteredIcon(songBitmap, iconCache);
                songBitmap.recycle();
                searchitem.bitmap = bitmap;
                ((Vector) (obj)).add(searchitem);
            }
        }
        cursor.close();

        return ((Vector) (obj));
    }

    /**
     * Decodes the packaged fallback image from a raw resource as ARGB_8888; the song artwork path
     * uses it whenever no track artwork loads.
     */
    private static Bitmap loadDefaultBitmap(Resources resources)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeStream(resources.openRawResource(2131427685), null, options);
    }

    /**
     * Walks an app list depth-first. For each label that matches the keyword it appends a
     * SearchItem with action 3 and the AppItem as tag. A folder (ItemGroup) is not added itself;
     * its children are searched with the folder title as s, which becomes their details3. Null
     * entries and entries whose badgeX is 2, 4 or 5 are skipped.
     */
    private void addAppItems(Vector vector, Vector vector1, String s)
    {
        // Cancellation is checked once per call, not per item, so a flat list is walked to its end
        // even after cancel.
        if(isCancelled())
            return;
        for(Object obj : vector1)
        {
            AppItem appitem = (AppItem)obj;
            if(appitem instanceof ItemGroup)
            {
                ItemGroup folderitem = (ItemGroup)appitem;
                addAppItems(vector, folderitem.items, folderitem.title.toString());
                continue;
            }
            SearchItem searchitem = null;
            if(appitem != null && appitem.badgeX != 5 && appitem.badgeX != 4 && appitem.badgeX != 2)
            {
                String s2 = appitem.getLabel();
                if(TextMatcher.matchLength(s2, keyword) == keyword.length())
                {
                    searchitem = new SearchItem(0, s2);
                    searchitem.action = 3;
                    searchitem.tag = appitem;
                    // A missing icon is requested from home.iconLoader first, because the filtered
                    // icon is built from iconBitmap on the next line.
                    if(appitem.iconBitmap == null)
                    {
                        home.iconLoader.ensureIconLoaded(appitem);
                    }
                    searchitem.bitmap = dataSource.createFilteredIcon(appitem.iconBitmap, iconCache);
                    if(s != null)
                        searchitem.details3 = s;
                }
            }
            if(searchitem != null)
                vector.add(searchitem);
        }
    }

    /**
     * Reads the structured-name row for the given raw contact id and returns {family name, given
     * name} from columns data3 and data2. A missing row or a null column gives an empty string, so
     * callers can index both slots without null checks.
     */
    private static String[] queryContactNameParts(ContentResolver contentresolver, long l)
    {
        Object obj = ContactsContract.Data.CONTENT_URI;
        String as[] = {
            "data3", "data2"
        };
        String as1[] = {
            "", ""
        };
        String as2[] = {
            String.valueOf(l), "vnd.android.cursor.item/name"
        };
        obj = contentresolver.query(((Uri) (obj)), as, "raw_contact_id=? and mimetype=?", as2, null);
        if(((Cursor) (obj)).getCount() != 0)
        {
            ((Cursor) (obj)).moveToFirst();
            for(int i = 0; i < as.length; i++)
                if(((Cursor) (obj)).isNull(i))
                    as1[i] = "";
                else
                    as1[i] = ((Cursor) (obj)).getString(i);

        }
        ((Cursor) (obj)).close();
        return as1;
    }

    /**
     * Lists every contact and keeps those whose display name matches the keyword; each match gets
     * action 2 and its _id string as tag. The icon is the contact photo, else initials, else a
     * packaged default, composited by compositeOnBackground. The method returns null when
     * cancelled, which is why doInBackground null-checks this source alone.
     */
    private Vector queryContacts(ContentResolver contentresolver, Resources resources, Uri uri)
    {
        Vector vector = new Vector();
        String as2[] = new String[3];
        as2[0] = "_id";
        as2[1] = "display_name";
        as2[2] = "photo_id";
        Cursor cursor = contentresolver.query(uri, as2, null, null, null);
        if(cursor == null)
            return vector;
        while(cursor.moveToNext()) 
        {
            if(isCancelled())
            {
                cursor.close();
                return null;
            }
            if(TextMatcher.matchLength(cursor.getString(1), keyword) != keyword.length())
                continue;
            SearchItem searchitem = new SearchItem(0, cursor.getString(1));
            searchitem.action = 2;
            searchitem.tag = cursor.getString(0);
            long l = cursor.getInt(0);
            long l1 = cursor.getInt(2);
            cursor.getString(1);
        	Bitmap bitmap1 = null;
            // A photo is fetched only when both the contact id and photo_id are positive.
            // Otherwise, or if decoding yields null, the initials path below runs.
            if(l1 > 0L && l > 0L)
            {
                InputStream inputstream = ContactsContract.Contacts.openContactPhotoInputStream(contentresolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, l));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
                bitmap1 = BitmapUtils.decodeStream(inputstream, options);
            }
            if(bitmap1 == null)
            {
                // without a photo, show the initials or a default picture
                String as1[] = queryContactNameParts(contentresolver, l);
                String s = "";
                String s1 = "";
                
                // Initials take the first letter of the family name and then of the given name,
                // upper-cased. Example: family "lee" and given "ann" give "LA"; with only one part
                // present the label has one letter.
                if(!as1[0].equals(""))
                {
                	s = as1[0].substring(0, 1).toUpperCase();
                }
                if(!as1[1].equals(""))
                {
                	s1 = as1[1].substring(0, 1).toUpperCase();
                }
                // With neither name part present, a packaged image is decoded instead of drawing
                // an empty label.
                if((s + s1).length() == 0)
                {
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
                    bitmap1 = BitmapFactory.decodeStream(resources.openRawResource(2131427335), null, options1);
                } else
                {
                    bitmap1 = dataSource.createLabelBitmap((new StringBuilder()).append(s).append(s1).toString());
                }
            }
            searchitem.bitmap = dataSource.compositeOnBackground(bitmap1);
            vector.add(searchitem);
        }
        cursor.close();
        return vector;
  }
    /**
     * Scans the SMS inbox and keeps messages whose sender name or body matches the keyword. Each
     * match gets action 4, its thread_id as tag and the body as details. When the person column
     * holds an id, that contact's display name replaces the raw address before matching. On cancel
     * the partial Vector is returned rather than null.
     */
    private Vector querySmsMessages(ContentResolver contentresolver, Resources resources, Uri uri)
    {
        Vector vector = new Vector();
        String as[] = new String[4];
        as[0] = "thread_id";
        as[1] = "person";
        as[2] = "address";
        as[3] = "body";
        Cursor cursor = contentresolver.query(uri, as, null, null, null);
        if(cursor == null)
            return vector;
        dataSource.createFilteredIcon(BitmapUtils.decodeResource(home, 2131427352), iconCache);
        long l = SystemClock.uptimeMillis();
        while(cursor.moveToNext()) 
        {
            if(isCancelled())
            {
                cursor.close();
                return vector;
            }
            String s1 = cursor.getString(cursor.getColumnIndex("person"));
            String obj = cursor.getString(cursor.getColumnIndex("address"));
            String s = cursor.getString(cursor.getColumnIndex("body"));
            if(s1 != null)
            {
                String as1[] = new String[1];
                as1[0] = "display_name";
                String as2[] = new String[1];
                as2[0] = s1;
                Cursor contactCursor = contentresolver.query(ContactsContract.Contacts.CONTENT_URI, as1, "_id=?", as2, null);
                if(contactCursor != null)
                {
                    if(contactCursor.moveToFirst())
                        obj = contactCursor.getString(0);
                    contactCursor.close();
                }
            }
            if(TextMatcher.matchLength(obj, keyword) == keyword.length() || TextMatcher.matchLength(s, keyword) == keyword.length())
            {
                // An empty or null sender falls back to a string resource, so the row never has
                // blank text.
                if(obj == null || obj.length() <= 0)
                    obj = resources.getString(2131231052);
                SearchItem searchitem = new SearchItem(0, obj);
                searchitem.details = s;
                searchitem.action = 4;
                searchitem.tag = cursor.getString(0);
                // at most once a second a match is published on its own instead of being collected
                if(SystemClock.uptimeMillis() - l >= 1000L)
                {
                    // Example: with matches 200 ms and 1100 ms after the scan starts, the first is
                    // collected and the second is published alone, which resets the timer to 1100
                    // ms.
                    l = SystemClock.uptimeMillis();
                    // A timed match is collected instead when nothing has been collected yet.
                    if(vector.size() > 0)
                    {
                        // A single item reaches onProgressUpdate without a section header of its
                        // own.
                        publishProgress(new Object[] {
                            smsLabel, searchitem
                        });
                    } else
                    {
                        vector.add(searchitem);
                    }
                } else
                {
                    vector.add(searchitem);
                }
            }
        }
        cursor.close();
        return vector;
    }

    /**
     * Must be called before execute, because onPreExecute calls the listener without a null check.
     */
    public final void setStartListener(SearchStartListener searchstartlistener)
    {
        startListener = searchstartlistener;
    }

    /**
     * Runs the four sources in the order apps, contacts, songs, SMS and publishes each non-empty
     * result with its section label. It always returns null, so onPostExecute has nothing to
     * handle.
     */
    protected final Object doInBackground(Object aobj[])
    {

        ContentResolver contentresolver = home.getContentResolver();
        Resources resources = home.getResources();
        Vector vector = new Vector();
        // Passing null as the folder title leaves details3 unset for top-level apps.
        addAppItems(vector, apps, null);
        if(vector.size() > 0)
            publishProgress(new Object[] {
                appsLabel, vector
            });
        vector = queryContacts(contentresolver, resources, ContactsContract.Contacts.CONTENT_URI);
        if(vector != null && vector.size() > 0)
            publishProgress(new Object[] {
                contactsLabel, vector
            });
        vector = querySongs(contentresolver, resources, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        if(vector.size() > 0)
            publishProgress(new Object[] {
                audioLabel, vector
            });
        vector = querySmsMessages(contentresolver, resources, Uri.parse("content://sms/inbox"));
        if(vector.size() > 0)
            publishProgress(new Object[] {
                smsLabel, vector
            });
        return null;
    }

    /**
     * s becomes the tag of the fixed entries and s1 the keyword. Setting the keyword on the list
     * and clearing it here, before execute, removes an earlier search's results before any new
     * batch arrives.
     */
    public SearchTask(Home home1, SearchList searchlist, BitmapTransformer bitmaptransformer, IconDrawables icondrawables, String s, String s1)
    {
        albumArtUri = Uri.parse("content://media/external/audio/albumart");
        home = home1;
        dataSource = bitmaptransformer;
        iconCache = icondrawables;
        keyword = s1;
        tag = s;
        searchList = searchlist;
        searchList.setKeyWord(s1);
        searchList.clearAll();
        apps = home1.collectAllItems(true, false);
        contactsLabel = home.getString(2131231069);
        audioLabel = home.getString(2131231070);
        smsLabel = home.getString(2131231071);
        appsLabel = home.getString(2131231072);
    }

    protected final void onPostExecute(Object obj)
    {
        return;
    }

    /**
     * Runs on the UI thread before the background work. It adds an empty-named group, publishes
     * two fixed entries with actions 0 and 1 under the empty label, then notifies the start
     * listener and records an analytics event.
     */
    protected final void onPreExecute()
    {
        super.onPreExecute();
        searchList.addGroup("");
        Vector vector = new Vector();
        SearchItem searchitem = new SearchItem(0, home.getString(2131231050));
        searchitem.action = 0;
        searchitem.tag = tag;
        vector.add(searchitem);
        searchitem = new SearchItem(0, home.getString(2131231051));
        searchitem.action = 1;
        searchitem.tag = tag;
        vector.add(searchitem);
        publishProgress(new Object[] {
            "", vector
        });
        startListener.onSearchStart();
        MobclickAgent.onEvent(AnalyticsKeys.context, "s_search");
    }

    /**
     * Applies one published batch on the UI thread. aobj[0] is a section label, and aobj[1] is
     * either a Vector of items or a single SearchItem.
     */
    protected final void onProgressUpdate(Object aobj[])
    {
        if(isCancelled())
        {
            return;
        } else
        {
            String s = (String)aobj[0];
            Object obj = aobj[1];
            int k;
            if(s != null)
            {
                // The group index given to insertGroup and insertItem is groupCount - 1, computed
                // before any insert; a label already present is not added again.
                k = searchList.getGroupCount() - 1;
                if(searchList.indexOfGroup(s) == -1)
                    searchList.insertGroup(k, s);
            } else
            {
                // A null label targets index groupCount - 2 and adds no group.
                k = searchList.getGroupCount() - 2;
            }

            // A Vector gets a type-1 header carrying the label prepended in place, so the header
            // is inserted before its items; a lone SearchItem is inserted with no header.
            if(obj instanceof Vector)
            {	SearchItem searchitem = new SearchItem(1, s);
                ((Vector)obj).add(0, searchitem);
                for(Object item : (Vector)obj)
                {
                    searchList.insertItem(k, (SearchItem)item);
                }
            } else
            if(obj instanceof SearchItem)
                searchList.insertItem(k, (SearchItem)obj);
            return;
        }
    }

}
