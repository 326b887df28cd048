/*
 * Resolves a folder for image files and creates it if needed. It uses FileCacheUtils' persistent
 * folder when external storage is mounted and the app's data folder otherwise.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片等文件存放路径获取
 * 
 */
public class CacheUtils {


	/**
	 * 获取图片目录路径，不存在时创建
	 * @param context
	 * @param cropImagePath 子目录
	 * @return 目录路径
	 */
	public static String getImagePath(Context context, String cropImagePath) {
		File cropImageFile;
		if (isSDCardExist()) {
			cropImageFile = new File(
					FileCacheUtils.getInstance()
							.getSavePerpetualFileDirectoryPath(cropImagePath));
		} else {
			// Gives /data/data/<package>/<subfolder>.
			cropImageFile = new File(getDataPath(context)
					+ "/"
					+ cropImagePath);
		}

		if (!cropImageFile.exists()) {
			cropImageFile.mkdirs();
		}

		return cropImageFile.getPath();
	}


	/**
	 * 判断sd卡是否存在
	 * 
	 * @return 是否已挂载
	 */
	public static boolean isSDCardExist() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public static String getDataPath(Context context) {
		return "/data/data/" + context.getPackageName();
	}

}
