/*
 * Exposes the deleted and installed tables of DatabaseHelper as a content provider under one
 * authority. URIs map to four codes: 1 and 3 for a whole table, 2 and 4 for one row by _id. Every
 * operation matches the URI, picks the table from the code and, for row URIs, adds an _id
 * condition ahead of any caller selection. Inserts and deletes notify observers of the affected
 * URI, while update only returns its row count.
 */
package com.weldator.recommend.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.weldator.recommend.RecommendContract;

import java.sql.SQLException;
import java.util.HashMap;

public class RecommendProvider extends ContentProvider {
	/**
	 * The matched code is the switch key in every method below. An unmatched URI gives NO_MATCH
	 * and reaches a default branch that throws IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;
	private static HashMap projectionMap;

	static {
		uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.weldator.recommend.items.db", "deleted", 1);
		uriMatcher.addURI("com.weldator.recommend.items.db", "deleted/#", 2);
		uriMatcher.addURI("com.weldator.recommend.items.db", "installed", 3);
		uriMatcher.addURI("com.weldator.recommend.items.db", "installed/#", 4);
        
		// Each column name maps to itself. This lets SQLiteQueryBuilder accept only these three
		// names in a projection and select all three when the projection is null.
		projectionMap=new HashMap();
		projectionMap.put("_id", "_id");
		projectionMap.put("packagename", "packagename");
		projectionMap.put("packagedate", "packagedate");
	}
	
	/**
	 * Set in onCreate and shared by every call. Each method opens the database through it, so
	 * onCreate must have run first.
	 */
	private DatabaseHelper dbHelper;
	
	@Override
	public int delete(Uri uri,String whereClause,String[] whereArgs) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		int count=0;
		
		switch(uriMatcher.match(uri)) {
		case 1:
			count=db.delete("deleted", whereClause, whereArgs);
			break;
		case 2:
			// The second path segment is the # part. For example, deleted/5 with caller clause x=?
			// becomes _id=5 AND (x=?), and the parentheses keep an OR inside the caller clause
			// from escaping the _id condition.
			String id=uri.getPathSegments().get(1);
			String w = "_id=" + id
				+ (!TextUtils.isEmpty(whereClause) ? " AND ("
						+ whereClause + ')' : "");
			count = db.delete("deleted",w, whereArgs);
			break;
		case 3:
			count=db.delete("installed", whereClause, whereArgs);
			break;
		case 4:
			id=uri.getPathSegments().get(1);
		    w = "_id=" + id
					+ (!TextUtils.isEmpty(whereClause) ? " AND ("
							+ whereClause + ')' : "");
			count = db.delete("installed",w, whereArgs);
			break;
		default:
			throw new IllegalArgumentException(" delete Unknow uri " + uri);			 
		}
        
		// The notification goes out even when nothing was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;		
	}

	@Override
	public String getType(Uri uri) {
		// Table URIs get a dir type and row URIs an item type. Both tables report the same two
		// strings.
		switch (uriMatcher.match(uri)) {
			case 1:
				return "vnd.android.cursor.dir/vnd.lenovo.delete";
			case 2:
				return "vnd.android.cursor.item/vnd.lenovo.delete";
			case 3:
				return "vnd.android.cursor.dir/vnd.lenovo.delete";
			case 4:
				return "vnd.android.cursor.item/vnd.lenovo.delete";
			default:
				throw new IllegalArgumentException("Unknow uri " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only table URIs are accepted. A row URI such as deleted/3 skips this block and throws at
		// the end.
		if(uriMatcher.match(uri)==1 || uriMatcher.match(uri)==3) {
		    ContentValues values2;
		    long rowId;
		    
		    if(values!=null) {
		    	// Works on a copy, so the defaults added below never change the caller's object.
		    	values2=new ContentValues(values);
		    }else {
		    	values2=new ContentValues();
		    }		    
		    
		    SQLiteDatabase db;
		    
		    // Missing name and date columns are filled with empty strings, so every inserted row
		    // has both columns non-null.
		    if(!values2.containsKey("packagename")) {
		    	values2.put("packagename", "");
		    }
		    if(!values2.containsKey("packagedate")) {
		    	values2.put("packagedate", "");
		    }
		    
		    db=dbHelper.getWritableDatabase();

			// The returned URI is built from the contract's table URI, not from the URI the caller
			// passed.
			Uri resultUri=null;
		    String tableName = null;

			switch (uriMatcher.match(uri)) {
				case 1:
				case 2:
					tableName = "deleted";
					resultUri = RecommendContract.deletedUri;
		            break;
				case 3:
				case 4:
					tableName = "installed";
					resultUri = RecommendContract.installedUri;
					break;
				default:
					tableName = "deleted";
					break;
			}

			// SQLiteDatabase.insert returns -1 on failure. A row id of 7 would give deletedUri
			// with /7 appended, and the notification goes to that row URI.
			rowId=db.insert(tableName, "packagename", values2);
			if(rowId>0) {
				resultUri=ContentUris.withAppendedId(resultUri, rowId);
				getContext().getContentResolver().notifyChange(resultUri, null);
				return resultUri;
		    }
		    
		    // The exception is thrown and caught right here just to print its trace. The caller
		    // sees only the null return.
		    try {
		    	throw new SQLException("Failed to insert row into " + uri);
		    }catch(Exception e) {
		    	e.printStackTrace();
		    }
		    return null;
    	}
    		    
		throw new IllegalArgumentException("insert Unknow uri " + uri);
	}

	@Override
	public boolean onCreate() {
		// The database file is not opened here; the first getWritableDatabase or
		// getReadableDatabase call opens it.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb=new SQLiteQueryBuilder();
		// deleted is the default table, and cases 3 and 4 switch to installed. SQLiteQueryBuilder
		// combines an appendWhere condition with the caller's selection using AND.
		qb.setTables("deleted");
		
		switch(uriMatcher.match(uri)) {
		case 1:
			qb.setProjectionMap(projectionMap);
			break;
		case 2:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case 3:
			qb.setProjectionMap(projectionMap);
			qb.setTables("installed");
			break;		
		case 4:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			qb.setTables("installed");
			break;	
		default:
			throw new IllegalArgumentException(" delete Unknow uri " + uri);
		}
		
		String orderBy;
		
		// The default order is looked up but the caller's sort order is what gets used
		if(TextUtils.isEmpty(sortOrder)) {
			orderBy=RecommendContract.defaultSelection;
		}
		
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor c=qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the requested URI, so the notifyChange calls in insert and delete can
		// tell it to refresh.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String whereClause,
			String[] whereArgs) {
		// Row URIs combine _id and the caller's clause the same way delete does. The count is
		// returned straight away, with no change notification.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		int count;
		switch(uriMatcher.match(uri)) {
		case 1:
            count=db.update("deleted", values, whereClause, whereArgs);
            return count;
		case 2:
			String id=uri.getPathSegments().get(1);
            count=db.update("deleted", values, "_id="+id+(!TextUtils.isEmpty(whereClause)?" AND ("+whereClause+')':""), whereArgs);
            return count;
		case 3:
            count=db.update("installed", values, whereClause, whereArgs);
            return count;	
		case 4:
			id=uri.getPathSegments().get(1);
            count=db.update("installed", values, "_id="+id+(!TextUtils.isEmpty(whereClause)?" AND ("+whereClause+')':""), whereArgs);
            return count;
		default:
			throw new IllegalArgumentException(" update Unknow uri " + uri);
		}
	}
}
