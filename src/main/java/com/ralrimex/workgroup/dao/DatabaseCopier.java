/*
 * Makes a database shipped as a raw resource usable by SQLite by copying it into the app's private
 * files directory and opening it from there. Whether to copy depends on whether the file exists
 * and on an integer stored in SystemPreferences under "countryVersion". That value is set to 1
 * when a copy starts. If the copy fails, the partial file is deleted and the value is reset to 0,
 * so the next call tries again.
 */
package com.ralrimex.workgroup.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseCopier {
	private static final String TAG = "d";

	public static String getFilePath(Context context, String filename) {
		return context.getFileStreamPath(filename).getPath();

	}

	// Copy is needed when the file is missing or the stored version is older than 1
	private static boolean copyNeeded(Context context, String filename, int id) {
		boolean copyNeeded = false;

		String filePath = getFilePath(context, filename);
		File file = new File(filePath);

		String version = "countryVersion";
		if (!file.exists()) {
			copyNeeded = true;
			// The version is written before any bytes are copied; copyRawResourceToFile resets it
			// if the copy then fails.
			SystemPreferences.save(version, 1);
		} else {
			int prevVersion = SystemPreferences.getInt(version, 0);
			if (prevVersion < 1) {
				copyNeeded = true;
				SystemPreferences.save(version, 1);
			}
		}
		return copyNeeded;
	}

	public static String copyRawResourceToFile(Context context, String filename, int id) {
		String filePath = getFilePath(context, filename);
		if (copyNeeded(context, filename, id)) {
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				inputStream = context.getResources().openRawResource(id);
				fileOutputStream = new FileOutputStream(filePath);
				byte[] buffer = new byte[1024];
				int l = 0;
				// read returns -1 at end of stream, which ends the loop; data is moved in chunks
				// of at most 1024 bytes.
				while ((l = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, l);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				new File(filePath).delete();
				SystemPreferences.save("countryVersion", 0);
			} catch (IOException e) {
				e.printStackTrace();
				new File(filePath).delete();
				SystemPreferences.save("countryVersion", 0);
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (Exception e) {
				}
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return filePath;
	}

	public static SQLiteDatabase openRawDatabase(Context context, String filename, int id) {
		String filePath = copyRawResourceToFile(context, filename, id);
		// CREATE_IF_NECESSARY opens the file read-write and creates an empty database at that path
		// if no file is there.
		return SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	}
}
