/*
 * Writes a bitmap into a file named fileName inside the directory path, creating the directory
 * first when it does not exist, in the given compression format at a fixed quality of 50.
 */
package com.weldator.iosapp.lockscreen;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class BitmapSaver {

	static long lastSaveTime;

	static boolean saveEnabled;

	static {
		lastSaveTime = 0;
		saveEnabled = true;
	}

	public static void saveBitmap(Bitmap bitmap, String path, String fileName,
			Bitmap.CompressFormat quality) {

		File file = new File(path);

		if (!file.exists()) {

			file.mkdirs();
		}

		File jpgFile = new File(file, fileName);
		try {

			bitmap.compress(quality, 50, new FileOutputStream(jpgFile));
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
	}
}
