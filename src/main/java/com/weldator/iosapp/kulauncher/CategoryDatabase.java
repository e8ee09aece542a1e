/*
 * Maps package names to an AppCategory using a bundled SQLite database, which is copied from a raw
 * resource on first use. openDatabase begins a transaction that closeDatabase commits before
 * closing, so calls follow the order open, getCategory any number of times, then close. Rows are
 * keyed by the MD5 hex of the package name with a fixed suffix.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class CategoryDatabase
{
	/**
	 * open the category database and begin a transaction on it
	 * 
	 * @param context
	 * @return SQLiteDatabase
	 */
	public static SQLiteDatabase openDatabase(Context context)
	{
		File database = getDatabaseFile(context);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(database, null);
		db.beginTransaction();
		return db;
	}

	/**
	 * get application category
	 * 
	 * @param db
	 * @param packageName
	 * @return AppCategory
	 */
	public static AppCategory getCategory(SQLiteDatabase db, String packageName)
	{
		int categoryId = queryCategoryId(packageName, db);
		// Ids of seven or more digits drop two digits first. Example: 1020304 becomes 10203, and
		// 10203/100 = 102 gives GAME.
		if (categoryId / 1000000 > 0)
			categoryId = categoryId / 100;
		switch (categoryId / 100)
		{
		case 101:
			return AppCategory.COMMON;
		case 102:
			return AppCategory.GAME;
		case 103:
			return AppCategory.SOCIALITY;
		case 104:
			return AppCategory.MEDIA;
		case 105:
			return AppCategory.LIFE;
		case 106:
			return AppCategory.TOOL;
		default:
			return AppCategory.UNKNOW;
		}
	}

	/**
	 * query application category id
	 * 
	 * @param packageName
	 * @param db
	 * @return int
	 */
	private static int queryCategoryId(String packageName, SQLiteDatabase db)
	{
		packageName = md5Hex(packageName);
		String columns[] = new String[] { "category" };
		String args[] = new String[] { packageName };
		String table = "category";
		String whereClause = "packageName=?";
		// Stays -1 when there is no row or the query fails, and -1/100 = 0 falls to UNKNOW.
		int categoryId = -1;
		try
		{
			Cursor cs = db.query(table, columns, whereClause, args, null, null,
					null);
			if (cs.moveToFirst())
				categoryId = Integer.parseInt(cs.getString(0));
			cs.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return categoryId;
	}

	/**
	 * commit the transaction and close the database
	 * 
	 * @param db
	 */
	public static void closeDatabase(SQLiteDatabase db)
	{
		// Marks the transaction successful so that endTransaction commits instead of rolling back.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * get the category database file
	 * 
	 * @param context
	 * @return File
	 */
	private static File getDatabaseFile(Context context)
	{
		// The app's own databases folder (/data/data/<package>/databases on a single-user device).
		File dataDir = context.getDatabasePath("local_category.db").getParentFile();
		if (!dataDir.exists())
		{
			dataDir.mkdirs();
		}
		File database = new File(dataDir, "local_category.db");

		// Copies the bundled resource only when the file is missing, so an existing file is never
		// replaced.
		if (!database.exists())
		{
			try
			{
				database.createNewFile();
				InputStream is = context.getResources().openRawResource(
						R.raw.local_category);
				FileOutputStream fos = new FileOutputStream(database);
				// Reads the whole resource in one read, sized by available().
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				fos.write(buffer);

				is.close();
				fos.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return database;
	}

	private static String md5Hex(String packageName)
	{
		String hexString = null;
		try
		{
			byte[] secretBytes = null;
			packageName = packageName + "UPrui";
			secretBytes = packageName.getBytes();
			MessageDigest localMessageDigest = MessageDigest
					.getInstance("MD5");

			localMessageDigest.update(secretBytes);

			// The key must be formatted exactly as the stored packageName column, or no row
			// matches.
			hexString = new BigInteger(localMessageDigest.digest()).toString(16);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return hexString;
	}

}
