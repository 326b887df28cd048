package com.ralrimex.inoutstock.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把一个已布局的 View 画成图片并存成文件（单据截图，用于分享）。
 */
public class ViewTurnBitmipUtil {

	/**
	 * Draws the view on a white background into imgTmp/name_time.jpg on external storage and returns
	 * the file's path; null when the view has no size yet or the file cannot be written.
	 */
	public static String viewSaveToImage(String name, View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);

		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
