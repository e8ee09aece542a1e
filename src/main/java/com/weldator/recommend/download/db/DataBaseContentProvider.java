/*
 * Exposes the app's SQLite tables through one content provider authority and routes each URI to a
 * table by its match code. Each table gets an even code for the whole table and the next odd code
 * for one trailing path segment. The exception is 8 and 9, which name a joined download and
 * installed view that only query and getType handle. query expands the caller's columns through a
 * per-table projection map in SQLiteQueryBuilder and registers the URI for change notices. insert,
 * delete and update write through the helper stored in onCreate and call notifyChange so those
 * cursors see the change. Only update turns the trailing segment into a row condition, and the key
 * column differs by table.
 */
package com.weldator.recommend.download.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

public class DataBaseContentProvider extends ContentProvider {

    /**
     * Set in onCreate, which the platform calls before any query or write, and used by every data
     * method here.
     */
    private GameWorldDbHelper databaseHelper;
    
    /**
     * Starts as NO_MATCH, so a URI not added below matches -1 and falls through every switch
     * without choosing a table.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Each projection map turns a column name a caller asks for into the SQL the builder emits;
     * most entries map a name to itself, and only listed names can be requested.
     */
    private static HashMap gameProjection;
    private static HashMap downloadProjection;
    private static HashMap fullDownloadProjection;
    private static HashMap albumProjection;
    private static HashMap installedProjection;
    private static HashMap notGameProjection;
    private static HashMap searchHistoryProjection;
    private static HashMap notExistProjection;
    private static HashMap gameListProjection;

    static {
    	
    	//matcher binding
        uriMatcher.addURI("com.weldator.recommend.download.db", "game", 2);
        // The * matches exactly one path segment of any text, so game/x matches code 3 while
        // game/x/y matches nothing.
        uriMatcher.addURI("com.weldator.recommend.download.db", "game/*", 3);
        
        uriMatcher.addURI("com.weldator.recommend.download.db", "download", 6);
        uriMatcher.addURI("com.weldator.recommend.download.db", "download/*", 7);
        
        // fulldownload has no table of its own; query turns it into a join of tb_download and
        // tb_installed.
        uriMatcher.addURI("com.weldator.recommend.download.db", "fulldownload", 8);
        uriMatcher.addURI("com.weldator.recommend.download.db", "fulldownload/*", 9);
        
        uriMatcher.addURI("com.weldator.recommend.download.db", "album", 10);
        uriMatcher.addURI("com.weldator.recommend.download.db", "album/*", 11);
        
        uriMatcher.addURI("com.weldator.recommend.download.db", "installed", 12);
        uriMatcher.addURI("com.weldator.recommend.download.db", "installed/*", 13);
        
        uriMatcher.addURI("com.weldator.recommend.download.db", "notgame", 14);
        uriMatcher.addURI("com.weldator.recommend.download.db", "notgame/*", 15);
        
        uriMatcher.addURI("com.weldator.recommend.download.db", "searchhistory", 16);
        uriMatcher.addURI("com.weldator.recommend.download.db", "searchhistory/*", 17);
        
        uriMatcher.addURI("com.weldator.recommend.download.db", "notexist", 18);
        uriMatcher.addURI("com.weldator.recommend.download.db", "notexist/*", 19);
        
        uriMatcher.addURI("com.weldator.recommend.download.db", "gamelist", 20);
        uriMatcher.addURI("com.weldator.recommend.download.db", "gamelist/*", 21);

        //tb_gamelist projection map
        gameListProjection = new HashMap();
        // Only _id and gl_package_name can be requested through gamelist URIs.
        gameListProjection.put("_id", "_id");
        gameListProjection.put("gl_package_name", "gl_package_name");
        
        //tb_game projection map
        gameProjection = new HashMap();
        // A null projection from the caller selects every value in this map, so adding an entry
        // here widens what a bare query on game returns.
        gameProjection.put("_id", "_id");
        gameProjection.put("gm_app_type_code", "gm_app_type_code");
        gameProjection.put("gm_package_name", "gm_package_name");
        gameProjection.put("gm_game_name", "gm_game_name");
        gameProjection.put("gm_version_name", "gm_version_name");
        gameProjection.put("gm_version_code", "gm_version_code");
        gameProjection.put("gm_rating", "gm_rating");
        gameProjection.put("gm_supported_language", "gm_supported_language");
        gameProjection.put("gm_excellent", "gm_excellent");
        gameProjection.put("gm_offical", "gm_offical");
        gameProjection.put("gm_chinesize", "gm_chinesize");
        gameProjection.put("gm_no_add", "gm_no_add");
        gameProjection.put("gm_description", "gm_description");
        gameProjection.put("gm_short_desc", "gm_short_desc");
        gameProjection.put("gm_first_publish", "gm_first_publish");
        // This key equals its value. A projection asking for "gm_version_code_num" gets
        // the "gm_version_code_num" column.
        gameProjection.put("gm_version_code_num", "gm_version_code_num");
        gameProjection.put("gm_developer_id", "gm_developer_id");
        gameProjection.put("gm_developer_name", "gm_developer_name");
        gameProjection.put("gm_author_pro_num", "gm_author_pro_num");
        gameProjection.put("gm_icon_addr", "gm_icon_addr");
        gameProjection.put("gm_publish_date", "gm_publish_date");
        gameProjection.put("gm_definition", "gm_definition");
        gameProjection.put("gm_download_count", "gm_download_count");
        gameProjection.put("gm_comments_num", "gm_comments_num");
        gameProjection.put("gm_language", "gm_language");
        gameProjection.put("gm_lca_id", "gm_lca_id");
        gameProjection.put("gm_size", "gm_size");
        gameProjection.put("gm_price", "gm_price");
        gameProjection.put("gm_discount", "gm_discount");
        gameProjection.put("gm_hot", "gm_hot");
        gameProjection.put("gm_snap_list", "gm_snap_list");
        gameProjection.put("gm_full_snap_list", "gm_full_snap_list");
        gameProjection.put("gm_real_down_count", "gm_real_down_count");
        gameProjection.put("gm_overflow_rice", "gm_overflow_rice");
        gameProjection.put("gm_sms_support", "gm_sms_support");
        gameProjection.put("gm_is_pay", "gm_is_pay");
        gameProjection.put("gm_brief_commnets", "gm_brief_commnets");
        gameProjection.put("gm_one_Star", "gm_one_Star");
        gameProjection.put("gm_two_stars", "gm_two_stars");
        gameProjection.put("gm_three_stars", "gm_three_stars");
        gameProjection.put("gm_four_stars", "gm_four_stars");
        gameProjection.put("gm_five_stars", "gm_five_stars");
        gameProjection.put("gm_recommend", "gm_recommend");
        gameProjection.put("gm_favorite", "gm_favorite");
        gameProjection.put("gm_check_time", "gm_check_time");

        //tb_download projection map
        downloadProjection = new HashMap();
        downloadProjection.put("_id", "_id");
        downloadProjection.put("dl_package_name", "dl_package_name");
        downloadProjection.put("dl_game_name", "dl_game_name");
        downloadProjection.put("dl_version_code", "dl_version_code");
        downloadProjection.put("dl_type", "dl_type");
        downloadProjection.put("dl_icon_addr", "dl_icon_addr");
        downloadProjection.put("dl_lca_file_name", "dl_lca_file_name");
        downloadProjection.put("dl_apk_file_name", "dl_apk_file_name");
        downloadProjection.put("dl_file_size", "dl_file_size");
        downloadProjection.put("dl_url", "dl_url");
        downloadProjection.put("dl_md5", "dl_md5");
        downloadProjection.put("dl_status", "dl_status");
        downloadProjection.put("dl_offset", "dl_offset");
        downloadProjection.put("dl_percentage", "dl_percentage");
        // dl_is_smart is readable here but absent from fullDownloadProjection, which offers
        // it_is_smart from the installed row instead.
        downloadProjection.put("dl_is_smart", "dl_is_smart");
        downloadProjection.put("dl_start_time", "dl_start_time");
        
        //tb_download joined with tb_installed projection map
        fullDownloadProjection = new HashMap();
        // Both joined tables have an _id column, so the bare name would be ambiguous; qualifying
        // it makes _id the download row's id in every fulldownload result.
        fullDownloadProjection.put("_id", "tb_download._id");
        fullDownloadProjection.put("dl_package_name", "dl_package_name");
        fullDownloadProjection.put("dl_game_name", "dl_game_name");
        fullDownloadProjection.put("dl_version_code", "dl_version_code");
        fullDownloadProjection.put("dl_type", "dl_type");
        fullDownloadProjection.put("dl_icon_addr", "dl_icon_addr");
        fullDownloadProjection.put("dl_lca_file_name", "dl_lca_file_name");
        fullDownloadProjection.put("dl_apk_file_name", "dl_apk_file_name");
        fullDownloadProjection.put("dl_file_size", "dl_file_size");
        fullDownloadProjection.put("dl_url", "dl_url");
        fullDownloadProjection.put("dl_md5", "dl_md5");
        fullDownloadProjection.put("dl_status", "dl_status");
        fullDownloadProjection.put("dl_offset", "dl_offset");
        fullDownloadProjection.put("dl_percentage", "dl_percentage");
        fullDownloadProjection.put("dl_start_time", "dl_start_time");
        
        // These it_ columns come through the LEFT OUTER JOIN, so a download with no installed row
        // for its package still appears, with these columns null.
        fullDownloadProjection.put("it_upgradable", "it_upgradable");
        fullDownloadProjection.put("it_new_version_name", "it_new_version_name");
        fullDownloadProjection.put("it_new_version_code", "it_new_version_code");
        fullDownloadProjection.put("it_new_app_size", "it_new_app_size");
        fullDownloadProjection.put("it_publish_date", "it_publish_date");
        fullDownloadProjection.put("it_is_smart", "it_is_smart");
        fullDownloadProjection.put("it_lmd5", "it_lmd5");
        fullDownloadProjection.put("it_tmd5", "it_tmd5");
        fullDownloadProjection.put("it_patch_size", "it_patch_size");

        
        //tb_album projection map
        albumProjection = new HashMap();
        albumProjection.put("_id", "_id");
        albumProjection.put("ab_album_uuid", "ab_album_uuid");
        albumProjection.put("ab_album_detail", "ab_album_detail");
        albumProjection.put("ab_check_time", "ab_check_time");
        
        //tb_installed projection map
        installedProjection = new HashMap();
        installedProjection.put("_id", "_id");
        // it_package_name is the column that fulldownload joins on against dl_package_name.
        installedProjection.put("it_package_name", "it_package_name");
        installedProjection.put("it_upgradable", "it_upgradable");
        installedProjection.put("it_new_version_name", "it_new_version_name");
        installedProjection.put("it_new_version_code", "it_new_version_code");
        installedProjection.put("it_new_app_size", "it_new_app_size");
        installedProjection.put("it_publish_date", "it_publish_date");
        installedProjection.put("it_is_smart", "it_is_smart");
        installedProjection.put("it_lmd5", "it_lmd5");
        installedProjection.put("it_tmd5", "it_tmd5");
        installedProjection.put("it_patch_size", "it_patch_size");

        
        //tb_notgame projection map
        notGameProjection = new HashMap();
        notGameProjection.put("_id", "_id");
        notGameProjection.put("ng_package_name", "ng_package_name");

        
        //tb_search_history projection map
        searchHistoryProjection = new HashMap();
        searchHistoryProjection.put("_id", "_id");
        searchHistoryProjection.put("sh_keyword", "sh_keyword");
        searchHistoryProjection.put("sh_add_time", "sh_add_time");

        
        //tb_notexist projection map
        notExistProjection = new HashMap();
        notExistProjection.put("_id", "_id");
        notExistProjection.put("ne_package_name", "ne_package_name");
        notExistProjection.put("ne_version_code", "ne_version_code");

    }

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        int count = 0;
        String tableName = null;

        // getType only labels this log line; it gives null for an unmatched URI.
        Log.e("gw", "delete uri match: "+getType(uri));
        
        switch (uriMatcher.match(uri)) {
        case 2:
            //falls through
        case 3:
            tableName = "tb_game";
            break;
        case 6:
        	//falls through
        case 7:
        	 tableName = "tb_download";
        	break;
        case 10:
        	//falls through
        case 11:
        	 tableName = "tb_album";
        	break;
        case 12:
        	//falls through
        case 13:
        	 tableName = "tb_installed";
        	break;
        case 14:
        	//falls through
        case 15:
        	 tableName = "tb_notgame";
        	break;
        case 16:
        	//falls through
        case 17:
        	 tableName = "tb_search_history";
        	break;
        case 18:
        	//falls through
        case 19:
        	 tableName = "tb_notexist";
        	break;
        case 20:
        	//falls through
        case 21:
        	 tableName = "tb_gamelist";
        	break;
        }
        
        // The null check keeps unmatched URIs from reaching the database and from sending a change
        // notice.
        if (tableName != null) {
            count = databaseHelper.getWritableDatabase().delete(tableName, whereClause, whereArgs);
            // Notifies the URI the caller passed, so cursors that query registered on it, or on a
            // URI above it, are told to requery; this happens even when count is 0.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        String str = null;

        switch (uriMatcher.match(uri)) {
        case 2:
            str = "vnd.android.cursor.dir/vnd.lenovo.game";
            break;
        case 3:
            str = "vnd.android.cursor.item/vnd.lenovo.game";
            break;
        case 6:
            str = "vnd.android.cursor.dir/vnd.lenovo.download";
            break;
        case 7:
            str = "vnd.android.cursor.item/vnd.lenovo.download";
            break;
        case 8:
            str = "vnd.android.cursor.dir/vnd.lenovo.download";
            break;
        case 9:
            str = "vnd.android.cursor.item/vnd.lenovo.download";
            break;
        case 10:
            str = "vnd.android.cursor.dir/vnd.lenovo.album";
            break;
        case 11:
            str = "vnd.android.cursor.item/vnd.lenovo.album";
            break;
        case 12:
            str = "vnd.android.cursor.dir/vnd.lenovo.installed";
            break;
        case 13:
            str = "vnd.android.cursor.item/vnd.lenovo.installed";
            break;
        case 14:
            str = "vnd.android.cursor.dir/vnd.lenovo.notgame";
            break;
        case 15:
            str = "vnd.android.cursor.item/vnd.lenovo.notgame";
            break;
        case 16:
            str = "vnd.android.cursor.dir/vnd.lenovo.searchhistory";
            break;
        case 17:
            str = "vnd.android.cursor.item/vnd.lenovo.searchhistory";
            break;
        case 18:
            str = "vnd.android.cursor.dir/vnd.lenovo.notexist";
            break;
        case 19:
            str = "vnd.android.cursor.item/vnd.lenovo.notexist";
            break;
        case 20:
            str = "vnd.android.cursor.dir/vnd.lenovo.gamelist";
            break;
        case 21:
            str = "vnd.android.cursor.item/vnd.lenovo.gamelist";
            break;
        }

        return str;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = null;
        Uri contentUri = null;
        
        Log.e("gw", "insert uri match: "+getType(uri));
        
        switch (uriMatcher.match(uri)) {
        case 2:
            //falls through
        case 3:
            tableName = "tb_game";
            contentUri = GameContract.contentUri;
            break;
        case 6:
        	//falls through
        case 7:
            tableName = "tb_download";
            contentUri = DownloadContract.contentUri;
        	break;
        case 10:
        	//falls through
        case 11:
            tableName = "tb_album";
            contentUri = AlbumContract.contentUri;
        	break;
        case 12:
        	//falls through
        case 13:
            tableName = "tb_installed";
            contentUri = InstalledContract.contentUri;
        	break;
        case 14:
        	//falls through
        case 15:
            tableName = "tb_notgame";
            contentUri = NotGameContract.contentUri;
        	break;
        case 16:
        	//falls through
        case 17:
            tableName = "tb_search_history";
            contentUri = SearchHistoryContract.contentUri;
        	break;
        case 18:
        	//falls through
        case 19:
            tableName = "tb_notexist";
            contentUri = NotExistContract.contentUri;
        	break;
        case 20:
        	//falls through
        case 21:
            tableName = "tb_gamelist";
            contentUri = GameListContract.contentUri;
        	break;
        }
        
        if (tableName != null) {
            // SQLiteDatabase.insert returns -1 on error, and the > 0 test sends that case to the
            // null return with no notification.
            long rowId = databaseHelper.getWritableDatabase().insert(tableName, null, values);
            if (rowId > 0) {
                Uri insertUri = ContentUris.appendId(contentUri.buildUpon(), rowId).build();
                // Cursors from query register with descendants included, so one registered on the
                // contract URI also sees this per-row notice.
                getContext().getContentResolver().notifyChange(insertUri, null);
                return insertUri;
            }
        }
        
        // Reached for an unmatched URI, for fulldownload URIs, which have no case here, and for a
        // failed insert.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful load; the helper stored here serves every later
        // call.
        databaseHelper = GameWorldDbHelper.getInstance(this.getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        
        Log.e("gw", "query uri match: "+getType(uri));

        switch (uriMatcher.match(uri)) {
        case 2:
            queryBuilder.setTables("tb_game");
            queryBuilder.setProjectionMap(gameProjection);
            break;
        case 3:
            queryBuilder.setTables("tb_game");
            queryBuilder.setProjectionMap(gameProjection);
            break;
        case 6:
            queryBuilder.setTables("tb_download");
            queryBuilder.setProjectionMap(downloadProjection);
            break;
        case 7:
            queryBuilder.setTables("tb_download");
            queryBuilder.setProjectionMap(downloadProjection);
            break;
        case 8:
            // Joining on package name gives each download row the installed columns for the same
            // package, or nulls when no such row exists.
            queryBuilder.setTables("tb_download LEFT OUTER JOIN tb_installed ON (dl_package_name = it_package_name)");
            queryBuilder.setProjectionMap(fullDownloadProjection);
            break;
        case 9:
            queryBuilder.setTables("tb_download LEFT OUTER JOIN tb_installed ON (dl_package_name = it_package_name)");
            queryBuilder.setProjectionMap(fullDownloadProjection);
            break;
        case 10:
            queryBuilder.setTables("tb_album");
            queryBuilder.setProjectionMap(albumProjection);
            break;
        case 11:
            queryBuilder.setTables("tb_album");
            queryBuilder.setProjectionMap(albumProjection);
            break;
        case 12:
            queryBuilder.setTables("tb_installed");
            queryBuilder.setProjectionMap(installedProjection);
            break;
        case 13:
            queryBuilder.setTables("tb_installed");
            queryBuilder.setProjectionMap(installedProjection);
            break;
        case 14:
            queryBuilder.setTables("tb_notgame");
            queryBuilder.setProjectionMap(notGameProjection);
            break;
        case 15:
            queryBuilder.setTables("tb_notgame");
            queryBuilder.setProjectionMap(notGameProjection);
            break;
        case 16:
            queryBuilder.setTables("tb_search_history");
            queryBuilder.setProjectionMap(searchHistoryProjection);
            break;
        case 17:
            queryBuilder.setTables("tb_search_history");
            queryBuilder.setProjectionMap(searchHistoryProjection);
            break;
        case 18:
            queryBuilder.setTables("tb_notexist");
            queryBuilder.setProjectionMap(notExistProjection);
            break;
        case 19:
            queryBuilder.setTables("tb_notexist");
            queryBuilder.setProjectionMap(notExistProjection);
            break;
        case 20:
            queryBuilder.setTables("tb_gamelist");
            queryBuilder.setProjectionMap(gameListProjection);
            break;
        case 21:
            queryBuilder.setTables("tb_gamelist");
            queryBuilder.setProjectionMap(gameListProjection);
            break;
        default:
        	// Returns null for unmatched URIs before any database access, so callers must handle a
        	// null cursor.
        	return cursor;
        }
        
        // The builder rejects any requested column not in the map with IllegalArgumentException,
        // and a null projection selects every mapped column. No grouping or having clause is
        // applied.
        cursor = queryBuilder.query(databaseHelper.getReadableDatabase(), projection, selection,
                selectionArgs, null, null, sortOrder);
        // Registers the requested URI so a later notifyChange on it, or on a URI below it, marks
        // this cursor as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // The writable database is fetched before the match, so even an unmatched URI opens it.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        Log.e("gw", "update uri match: "+getType(uri));
        
        switch (uriMatcher.match(uri)) {
        case 2:
            count = db.update("tb_game", values, selection, selectionArgs);
            break;
        case 3:
            // Key column for each odd code: gm_package_name for game, dl_package_name for
            // download, ab_album_uuid for album, it_package_name for installed, ng_package_name
            // for notgame, sh_keyword for searchhistory, ne_package_name for notexist,
            // gl_package_name for gamelist.
            count = db.update("tb_game", values, "gm_package_name=?"
                    , new String[] {(String)uri.getPathSegments().get(1)});
            break;
        case 6:
            count = db.update("tb_download", values, selection, selectionArgs);
        	break;
        case 7:
            count = db.update("tb_download", values, "dl_package_name=?"
                    , new String[] {(String)uri.getPathSegments().get(1)});
        	break;
        case 10:
            count = db.update("tb_album", values, selection, selectionArgs);
        	break;
        case 11:
            count = db.update("tb_album", values, "ab_album_uuid=?"
                    , new String[] {(String)uri.getPathSegments().get(1)});
        	break;
        case 12:
            count = db.update("tb_installed", values, selection, selectionArgs);
        	break;
        case 13:
            count = db.update("tb_installed", values, "it_package_name=?"
                    , new String[] {(String)uri.getPathSegments().get(1)});
        	break;
        case 14:
            count = db.update("tb_notgame", values, selection, selectionArgs);
        	break;
        case 15:
            count = db.update("tb_notgame", values, "ng_package_name=?"
                    , new String[] {(String)uri.getPathSegments().get(1)});
        	break;
        case 16:
            count = db.update("tb_search_history", values, selection, selectionArgs);
        	break;
        case 17:
            count = db.update("tb_search_history", values, "sh_keyword=?"
                    , new String[] {(String)uri.getPathSegments().get(1)});
        	break;
        case 18:
            count = db.update("tb_notexist", values, selection, selectionArgs);
        	break;
        case 19:
            // Only the package name is matched, so every notexist row for that package is updated
            // whatever its ne_version_code.
            count = db.update("tb_notexist", values, "ne_package_name=?"
                    , new String[] {(String)uri.getPathSegments().get(1)});
        	break;
        case 20:
            count = db.update("tb_gamelist", values, selection, selectionArgs);
        	break;
        case 21:
            count = db.update("tb_gamelist", values, "gl_package_name=?"
                    , new String[] {(String)uri.getPathSegments().get(1)});
        	break;
        }
        
        // Sent on every call, including unmatched URIs, fulldownload URIs and updates that changed
        // no rows; delete, by contrast, notifies only after a table matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
