/*
 * Creates and versions the local SQLite database behind RecommendProvider. It holds two tables of
 * the same shape, deleted and installed, each keyed by _id with a package name and a date string.
 * Any version change drops both tables and rebuilds them empty through onCreate.
 */
package com.weldator.recommend.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on databases created
        // with a lower number.
        super(context, "recommend_weldator.db",null,2);     
    }    

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String dbString = "CREATE TABLE deleted (_id INTEGER PRIMARY KEY, packagename TEXT, packagedate TEXT );";
		Log.e("dbhelper", "dbString : " + dbString);
		db.execSQL(dbString);
		
		// The second log line repeats the statement of the deleted table
		Log.e("dbhelper", "dbString2 : " + dbString );
		dbString = "CREATE TABLE installed (_id INTEGER PRIMARY KEY, packagename TEXT, packagedate TEXT );";
	    db.execSQL(dbString);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	
		
		db.execSQL("DROP TABLE IF EXISTS deleted");
		db.execSQL("DROP TABLE IF EXISTS installed");
		onCreate(db);
	}
}
