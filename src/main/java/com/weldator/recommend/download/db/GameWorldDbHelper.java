/*
 * Creates and migrates the SQLite database game_world at schema version 10 through one shared
 * SQLiteOpenHelper. onCreate builds eight tables and their indexes with IF NOT EXISTS, so it can
 * run on a database that already holds some of them. onUpgrade walks numbered steps from the
 * stored version up to 10, and each step raises oldVersion so the next step runs. Databases older
 * than version 4 are wiped and rebuilt. An SQLiteException in any step falls back to
 * dropAllTables, which drops tables and then rebuilds the schema through onCreate.
 */
package com.weldator.recommend.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 应用游戏数据库管理器
 * 
 */
public final class GameWorldDbHelper extends SQLiteOpenHelper {
	/**
	 * Created lazily by getInstance and shared by every caller, so all code works through one
	 * helper for this database.
	 */
	private static GameWorldDbHelper instance = null;
	
	private GameWorldDbHelper(Context context) {
		// SQLiteOpenHelper compares 10 with the stored version: a missing database goes to
		// onCreate, and a lower stored version goes to onUpgrade. The upgrade steps stop at the
		// 9-to-10 step, so raising this number needs a new step there.
		super(context, "game_world", null, 10);
	}
	
	public static final synchronized GameWorldDbHelper getInstance(Context ctx) {
		// Synchronized so that two threads cannot build two helpers; only the first call's context
		// is used.
		if (instance == null) {
			instance = new GameWorldDbHelper(ctx);
		}
		return instance;
	}
	
	/**
	 * Drops seven of the current tables and then rebuilds the schema through onCreate, losing all
	 * rows in the dropped tables. The pre-4 upgrade path and the onUpgrade error handler use it.
	 */
	private final void dropAllTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + "tb_game");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_installed");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_download");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_album");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_notgame");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_search_history");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_gamelist");
		// Recreation must follow the drops. Because onCreate uses IF NOT EXISTS, any table not
		// dropped above is left as it is.
		onCreate(db);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// IF NOT EXISTS lets dropAllTables and the upgrade steps call this on a database that
		// still holds some tables.
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tb_game");
		sb.append(" (");
		sb.append("_id");
		// AUTOINCREMENT keeps row ids rising, so the id of a deleted row is not handed out again.
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", ");
		sb.append("gm_app_type_code");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_package_name");
		// tb_game has five NOT NULL columns: package name, game name, version name, icon address
		// and download count. An insert that leaves out any of them fails.
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("gm_game_name");
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("gm_version_name");
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("gm_version_code");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_rating");
		// gm_rating is the only REAL column in the database; every other column is TEXT or
		// INTEGER.
		sb.append(" REAL");
		sb.append(", ");
		sb.append("gm_supported_language");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_excellent");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_offical");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_chinesize");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_no_add");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_description");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_short_desc");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_first_publish");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_version_code_num");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_developer_id");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_developer_name");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_author_pro_num");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_icon_addr");
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("gm_publish_date");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_definition");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_download_count");
		// gm_download_count is stored as TEXT, so ordering by it compares strings, not numbers:
		// '9' sorts after '10'.
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("gm_comments_num");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_language");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_lca_id");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_size");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_price");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_discount");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_hot");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_snap_list");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_full_snap_list");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_real_down_count");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_overflow_rice");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_sms_support");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_is_pay");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_brief_commnets");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_one_Star");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_two_stars");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_three_stars");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_four_stars");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_five_stars");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_recommend");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("gm_favorite");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("gm_check_time");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(");");
		// Each table goes through its own execSQL call because execSQL runs a single statement.
		db.execSQL(sb.toString());

		// The columns of tb_installed line up with InstalledContract.projection, which
		// DownloadCache reads by position from index 1 to 10.
		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tb_installed");
		sb.append(" (");
		sb.append("_id");
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(",");
		sb.append("it_package_name");
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("it_upgradable");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("it_new_version_name");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("it_new_version_code");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("it_new_app_size");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("it_publish_date");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("it_is_smart");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("it_lmd5");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("it_tmd5");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("it_patch_size");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());

		// The tb_download layout is repeated in the 5-to-6 and 8-to-9 upgrade steps. A change here
		// must be copied there, or new and upgraded databases will differ.
		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tb_download");
		sb.append(" (");
		sb.append("_id");
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(", ");
		sb.append("dl_package_name");
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("dl_game_name");
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("dl_version_code");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("dl_type");
		// dl_type is the only column in this table that defaults to 1 instead of 0.
		sb.append(" INTEGER DEFAULT 1");
		sb.append(", ");
		sb.append("dl_icon_addr");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("dl_lca_file_name");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("dl_apk_file_name");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("dl_file_size");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("dl_url");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("dl_md5");
		sb.append(" TEXT");
		sb.append(", ");
		sb.append("dl_status");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("dl_offset");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("dl_percentage");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("dl_is_smart");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(", ");
		sb.append("dl_start_time");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());
		
		// tb_album keeps album detail text under an album uuid, which its index below makes
		// unique, plus a check time that defaults to 0.
		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tb_album");
		sb.append(" (");
		sb.append("_id");
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(",");
		sb.append("ab_album_uuid");
		sb.append(" TEXT NOT NULL");
		sb.append(",");
		sb.append("ab_album_detail");
		sb.append(" TEXT NOT NULL");
		sb.append(",");
		sb.append("ab_check_time");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());
		
		// tb_notgame, like tb_gamelist below, holds only a package name, and its unique index
		// allows each name once.
		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tb_notgame");
		sb.append(" (");
		sb.append("_id");
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(",");
		sb.append("ng_package_name");
		sb.append(" TEXT NOT NULL");
		sb.append(");");
		db.execSQL(sb.toString());
		
		// tb_notexist pairs a package name with a version code, and its unique index covers both
		// columns together.
		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tb_notexist");
		sb.append(" (");
		sb.append("_id");
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(",");
		sb.append("ne_package_name");
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("ne_version_code");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());
		
		// tb_search_history stores each keyword with the time it was added, and the keyword index
		// allows each keyword once.
		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tb_search_history");
		sb.append(" (");
		sb.append("_id");
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(",");
		sb.append("sh_keyword");
		sb.append(" TEXT NOT NULL");
		sb.append(", ");
		sb.append("sh_add_time");
		sb.append(" INTEGER DEFAULT 0");
		sb.append(");");
		db.execSQL(sb.toString());
		
		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tb_gamelist");
		sb.append(" (");
		sb.append("_id");
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(",");
		sb.append("gl_package_name");
		sb.append(" TEXT NOT NULL");
		sb.append(");");
		db.execSQL(sb.toString());

		// Unique indexes turn repeated keys into constraint failures. For example, inserting a
		// second tb_game row with a package name already present fails unless the insert uses a
		// conflict strategy such as replace.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_game_packge_name" 
				+ " ON " + "tb_game" 
				+ "(" + "gm_package_name" + ")" + ";");
		// This index is not unique, so many games may share a gm_favorite value; it only speeds up
		// lookups on that column.
		db.execSQL("CREATE INDEX IF NOT EXISTS " + "idx_game_favorite"
				+ " ON " + "tb_game" + "(" + "gm_favorite" + ")" + ";");
		// Allows one installed row per package, so DownloadCache's delete by it_package_name
		// removes at most one row.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_installed_packge_name" 
				+ " ON " + "tb_installed" 
				+ "(" + "it_package_name" + ")" + ";");
		// Allows at most one download row per package, which DownloadCache.loadByPackage relies on
		// when it reads only the first row.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_download_pn"
				+ " ON " + "tb_download"
				+ "(" + "dl_package_name" + ")" + ";");
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_album_uuid"
				+ " ON " + "tb_album"
				+ "(" + "ab_album_uuid" + ")" + ";");
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_notgame_packge_name"
				+ " ON " + "tb_notgame"
				+ "(" + "ng_package_name" + ")" + ";");
		// Uniqueness is on the pair: (pkg, 3) and (pkg, 4) may both exist, but a second (pkg, 3)
		// is rejected.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_notexist_pkgvc"
				+ " ON " + "tb_notexist"
				+ "(" + "ne_package_name" + ", " 
				+ "ne_version_code" + ")" + ";");
		// A repeated search keyword violates this index, so each keyword appears at most once.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_search_history_keyword"
				+ " ON " + "tb_search_history"
				+ "(" + "sh_keyword" + ")" + ";");
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_gamelist_packge_name" 
				+ " ON " + "tb_gamelist" 
				+ "(" + "gl_package_name" + ")" + ";");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Versions below 4 first drop older tables, several of which are not in the current
			// schema. dropAllTables then creates the full current schema. oldVersion becomes 4 so
			// the later steps still run, and they leave that new, empty schema in the same form.
			if (oldVersion < 4) {
				db.execSQL("DROP TABLE IF EXISTS " + "tb_category_detail");
				db.execSQL("DROP TABLE IF EXISTS " + "tb_game");
				db.execSQL("DROP TABLE IF EXISTS " + "tb_installed");
				db.execSQL("DROP TABLE IF EXISTS " + "tb_downloading");
				db.execSQL("DROP TABLE IF EXISTS " + "tb_apkid");
				db.execSQL("DROP TABLE IF EXISTS " + "tb_banner_data");
				db.execSQL("DROP TABLE IF EXISTS " + "tb_album");
				db.execSQL("DROP TABLE IF EXISTS " + "tb_news");
				dropAllTables(db);
				oldVersion = 4;
			}
			
			// The 4-to-5 step adds tb_notgame and its unique index without touching existing data.
			if (oldVersion == 4) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + "tb_notgame" + " ("
						+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT"
						+ "," + "ng_package_name" + " TEXT NOT NULL"
						+ ");");
				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_notgame_packge_name" + " ON "
						+ "tb_notgame" + "(" + "ng_package_name" + ")" + ";");
				oldVersion = 5;
			}

			// The 5-to-6 step drops and recreates tb_download, so all stored download rows are
			// lost. The new column list is the same as the one in onCreate.
			if (oldVersion == 5) {
				// The drop comes first because CREATE TABLE IF NOT EXISTS would otherwise keep the
				// old table and its old layout.
				db.execSQL("DROP TABLE IF EXISTS " + "tb_download");
				StringBuilder sb = new StringBuilder();
				sb.append("CREATE TABLE IF NOT EXISTS ");
				sb.append("tb_download");
				sb.append(" (");
				sb.append("_id");
				sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				sb.append(", ");
				sb.append("dl_package_name");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("dl_game_name");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("dl_version_code");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_type");
				sb.append(" INTEGER DEFAULT 1");
				sb.append(", ");
				sb.append("dl_icon_addr");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_lca_file_name");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_apk_file_name");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_file_size");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_url");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_md5");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_status");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_offset");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_percentage");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_is_smart");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_start_time");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(");");
				db.execSQL(sb.toString());

				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_download_pn"
						+ " ON " + "tb_download"
						+ "(" + "dl_package_name" + ")" + ";");
				oldVersion = 6;
			}

			// The 6-to-7 step rebuilds tb_search_history empty, discarding saved keywords, and
			// adds the unique keyword index.
			if (oldVersion == 6) {
				db.execSQL("DROP TABLE IF EXISTS " + "tb_search_history");
				StringBuilder sb = new StringBuilder();
				sb.append("CREATE TABLE IF NOT EXISTS ");
				sb.append("tb_search_history");
				sb.append(" (");
				sb.append("_id");
				sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				sb.append(",");
				sb.append("sh_keyword");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("sh_add_time");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(");");
				db.execSQL(sb.toString());
				
				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_search_history_keyword"
						+ " ON " + "tb_search_history"
						+ "(" + "sh_keyword" + ")" + ";");
				oldVersion = 7;
			}

			// The 7-to-8 step rebuilds tb_game empty with its two indexes, discarding existing
			// game rows, and creates tb_notexist.
			if (oldVersion == 7) {
				// This tb_game layout repeats the one in onCreate, and the two copies must stay
				// equal for new and upgraded databases to match.
				db.execSQL("DROP TABLE IF EXISTS " + "tb_game");
				StringBuilder sb = new StringBuilder();
				sb.append("CREATE TABLE IF NOT EXISTS ");
				sb.append("tb_game");
				sb.append(" (");
				sb.append("_id");
				sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				sb.append(", ");
				sb.append("gm_app_type_code");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_package_name");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("gm_game_name");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("gm_version_name");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("gm_version_code");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_rating");
				sb.append(" REAL");
				sb.append(", ");
				sb.append("gm_supported_language");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_excellent");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_offical");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_chinesize");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_no_add");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_description");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_short_desc");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_first_publish");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_version_code_num");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_developer_id");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_developer_name");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_author_pro_num");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_icon_addr");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("gm_publish_date");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_definition");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_download_count");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("gm_comments_num");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_language");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_lca_id");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_size");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_price");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_discount");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_hot");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_snap_list");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_full_snap_list");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_real_down_count");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_overflow_rice");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_sms_support");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_is_pay");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_brief_commnets");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_one_Star");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_two_stars");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_three_stars");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_four_stars");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_five_stars");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_recommend");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("gm_favorite");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("gm_check_time");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(");");
				db.execSQL(sb.toString());

				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_game_packge_name" 
						+ " ON " + "tb_game" 
						+ "(" + "gm_package_name" + ")" + ";");
				db.execSQL("CREATE INDEX IF NOT EXISTS " + "idx_game_favorite"
						+ " ON " + "tb_game" + "(" + "gm_favorite" + ")" + ";");

				// tb_notexist first appears in this step and is built the same way as in onCreate.
				sb = new StringBuilder();
				sb.append("CREATE TABLE IF NOT EXISTS ");
				sb.append("tb_notexist");
				sb.append(" (");
				sb.append("_id");
				sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				sb.append(",");
				sb.append("ne_package_name");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("ne_version_code");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(");");
				db.execSQL(sb.toString());

				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_notexist_pkgvc"
						+ " ON " + "tb_notexist"
						+ "(" + "ne_package_name" + ", " 
						+ "ne_version_code" + ")" + ";");

				oldVersion = 8;
			}
			
			// The 8-to-9 step drops and recreates tb_download again, which again loses its rows.
			if (oldVersion == 8) {
				db.execSQL("DROP TABLE IF EXISTS " + "tb_download");
				StringBuilder sb = new StringBuilder();
				sb.append("CREATE TABLE IF NOT EXISTS ");
				sb.append("tb_download");
				sb.append(" (");
				sb.append("_id");
				sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				sb.append(", ");
				sb.append("dl_package_name");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("dl_game_name");
				sb.append(" TEXT NOT NULL");
				sb.append(", ");
				sb.append("dl_version_code");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_type");
				sb.append(" INTEGER DEFAULT 1");
				sb.append(", ");
				sb.append("dl_icon_addr");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_lca_file_name");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_apk_file_name");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_file_size");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_url");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_md5");
				sb.append(" TEXT");
				sb.append(", ");
				sb.append("dl_status");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_offset");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_percentage");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_is_smart");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(", ");
				sb.append("dl_start_time");
				sb.append(" INTEGER DEFAULT 0");
				sb.append(");");
				db.execSQL(sb.toString());

				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_download_pn"
						+ " ON " + "tb_download"
						+ "(" + "dl_package_name" + ")" + ";");
				oldVersion = 9;
			}
			
			// The 9-to-10 step only creates tb_gamelist and its index. No assignment follows
			// because 10 is the current version.
			if (oldVersion == 9) {
				StringBuilder sb = new StringBuilder();
				sb.append("CREATE TABLE IF NOT EXISTS ");
				sb.append("tb_gamelist");
				sb.append(" (");
				sb.append("_id");
				sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
				sb.append(",");
				sb.append("gl_package_name");
				sb.append(" TEXT NOT NULL");
				sb.append(");");
				db.execSQL(sb.toString());

				db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "idx_gamelist_packge_name" 
						+ " ON " + "tb_gamelist" 
						+ "(" + "gl_package_name" + ")" + ";");
			}
		} catch (SQLiteException ex) {
			Log.e("gw", "SQLiteException -> onUpgrade, recreating db. (oldVersion was " 
					+ oldVersion + ")", ex);
			// Falls back to an empty current schema. This call is outside the try, so an exception
			// thrown while dropping or recreating tables escapes onUpgrade.
			dropAllTables(db);
		}
	}
}
