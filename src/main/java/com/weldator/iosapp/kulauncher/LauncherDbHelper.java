/*
 * Creates and versions the SQLite schema that LauncherDatabase opens for writing through this
 * helper. Version 3 holds applications keyed by package and activity, plus folders and shortcuts
 * with autoincrement ids; onUpgrade brings older files to that shape.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LauncherDbHelper extends SQLiteOpenHelper {
	private boolean created;

	public LauncherDbHelper(Context context) {
		// Schema version 3; a file at a lower version runs onUpgrade when the database is first
		// opened.
		super(context, Application.DATABASE_NAME, null, 3);
		created = false;
	}

	/**
	 * folder -1 means no folder, dead 1 marks a row for LauncherDatabase's purge, and cached 1
	 * marks a cached icon against 0 for a user-picked one.
	 */
	public final void onCreate(SQLiteDatabase sqlite) {
		created = true;
		sqlite
				.execSQL("create table applications (package varchar not null, activity varchar not null, location int not null, icon blob default null, folder int default -1, title varchar default null, dead int default 0, cached int default 0, primary key (package, activity));");
		sqlite
				.execSQL("create table folders (id integer primary key autoincrement not null, title varchar not null, location int default -1)");
		sqlite
				.execSQL("create table shortcuts (id integer primary key autoincrement not null, title varchar not null, location int default -1, icon blob not null, intent blob not null, folder int default -1)");
	}

	/**
	 * An upgrade from 1 takes both steps: it creates shortcuts and adds applications.cached.
	 */
	public final void onUpgrade(SQLiteDatabase sqlite, int i, int j) {
		switch (i) {
		case 1:
			sqlite
					.execSQL("create table shortcuts (id integer primary key autoincrement not null, title varchar not null, location int default -1, icon blob not null, intent blob not null, folder int default -1)");
			sqlite.execSQL("alter table applications add column cached int default 0");
			break;

		case 2:
			sqlite.execSQL("alter table applications add column cached int default 0");
			break;

		// From any other old version, applications and folders are dropped and rebuilt by
		// onCreate, so their stored layout is lost.
		default:
			sqlite.execSQL("drop table if exists applications");
			sqlite.execSQL("drop table if exists folders");
			onCreate(sqlite);
			break;
		}
	}
}
