/*
 * Builds a downscaled PNG copy of an image file off the main thread and reports its path.
 * createthumbnail packs the source path, the target directory and the scale (percent divided by
 * 100) into string parameters for an AsyncTask. doInBackground decodes the image with a sample
 * size derived from that scale and writes cache.png. onPostExecute passes the path to the listener
 * only if the file exists.
 */
package com.ralrimex.inoutstock.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	private static Bitmap bitmap;
	
	public static void createthumbnail(String path, String cachePath, int percent, createBitmapCacheListener listener){
		
		new AsyncTask<String, Void, String>() {
			
			private File file;
			
			@Override
			protected String doInBackground(String... params) {
				String path = params[0];
				String cachePath = params[1];
				float percent = Float.valueOf(params[2]);
				Log.d("image", "image scale value=" + percent);
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeFile(path, option);
				option.inJustDecodeBounds = false;
				// The scale is inverted and truncated: 25 percent gives 0.25 and a sample size of
				// 4, while 60 percent gives 1/0.6 ≈ 1.67 and so 1, meaning no reduction.
				option.inSampleSize = (int) (1/percent);
				bitmap = BitmapFactory.decodeFile(path, option);
				if (bitmap != null) {
					// Every call writes the same file name, so a later call replaces the previous
					// thumbnail in that directory.
					file = new File(cachePath, "cache.png");
					try {
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						// The stream is always closed; the file is removed when compress fails.
						try {
							if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
								fos.flush();
							} else {
								file.delete();
							}
						} finally {
							fos.close();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						file.delete();
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
					} catch (NullPointerException e) {
						e.printStackTrace();
						file.delete();
					}
				}
				return file != null ? file.getAbsolutePath() : null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				if (result != null && new File(result).exists()) {
				if (listener != null) listener.getPath(result);
				}
			}
		}.execute(new String[]{path, cachePath, String.valueOf(percent/(float)100)});
	}
	
	public interface createBitmapCacheListener{
		void getPath(String path);
	}
}
