/*
 * Checks for mounted external storage and writes a bitmap as a compressed file in a folder under
 * the app's storage directory.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImage {

	public static boolean isExternalStorageAvailable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Writes the bitmap to GetDirectoryList.getDirectoryPath(context) + "/" + folder + "/" + name +
	 * "." + extension, creating the folder. With recycle the bitmap is freed afterwards.
	 */
	public static void saveTemporaryImage1(Context context, Bitmap bitmap, String name,
			String folder, String extension, Bitmap.CompressFormat format, int quality,
			boolean recycle) throws IOException {
		File dir = new File(GetDirectoryList.getDirectoryPath(context), folder);
		dir.mkdirs();
		File file = new File(dir, name + "." + extension);
		// The stream is closed even when compression throws; a failure to open the file reaches
		// the caller as an IOException.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, quality, out);
		}
		// Recycling waits until the stream is closed, and it leaves the bitmap unusable for the
		// caller.
		if (recycle) {
			bitmap.recycle();
		}
	}
}
