/*
 * Stores and reads back UTF-8 text files in a named folder under the app's storage directory.
 */
package com.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files kept under GetDirectoryList.getDirectoryPath(context) + "/" + folder.
 */
public class FileUtils {

	public static void writeToFile(String data, Context context, String folder, String fileName) {
		File dir = new File(GetDirectoryList.getDirectoryPath(context), folder);
		// Creates the folder and any missing parents; a failed write is only printed, so the
		// caller cannot tell that it happened.
		dir.mkdirs();
		try {
			Files.write(new File(dir, fileName).toPath(), data.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing or cannot be read.
	 */
	public static String readFromFile(Context context, String folder, String fileName) {
		File file = new File(new File(GetDirectoryList.getDirectoryPath(context), folder), fileName);
		try {
			// Decodes as UTF-8, matching what writeToFile wrote.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
