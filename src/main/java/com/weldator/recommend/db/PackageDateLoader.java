/*
 * Reads every row of the provider's deleted table through the content resolver and returns a map
 * from package name to its date, parsed as a long.
 */
package com.weldator.recommend.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.weldator.recommend.RecommendContract;

import java.util.HashMap;

public final class PackageDateLoader {

	public static HashMap loadPackageDates(Context context) {

		HashMap packageDates = new HashMap();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(RecommendContract.deletedUri, new String[]{
				"packagename", "packagedate"}, null, null, null);
		// A null cursor skips the loop, so the result is an empty map rather than an error.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String dateString = cursor.getString(cursor.getColumnIndexOrThrow("packagedate"));
				// Rows with a null or empty date are left out. When two rows share a package name,
				// the date of the last row read wins.
				if (dateString == null || dateString.length() == 0) {
					continue;
				}
				long packageDate = Long.parseLong(dateString);
				String packageName = cursor.getString(cursor.getColumnIndexOrThrow("packagename"));
				packageDates.put(packageName, packageDate);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return packageDates;
	}

}
