/*
 * Finds directories under the app's external files area and creates any that are missing. The
 * context and package name come from PlugResourceUtil.getContext. getInstance builds a new object
 * whenever mInstance is null, and each new object overwrites the static context and package name.
 */
package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileCacheUtils {

	private static Context mContext;
	private static String mPacketName;
	private static FileCacheUtils mInstance = null;
	
	private FileCacheUtils(){
		mContext = PlugResourceUtil.getContext();
		mPacketName = mContext.getPackageName();
	}
	public static FileCacheUtils getInstance(){
		if(mInstance == null){
			return new FileCacheUtils();
		}else{
			return mInstance;
		}
		
	}
	public String getSavePerpetualFileDirectoryPath(String path){
		
		// Returns null when external storage is not mounted, so callers have to handle a null
		// path.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return null;
		}
		File dir = null;
		 Log.d("xxxx", "packName" + mPacketName);
		
		// When getExternalFilesDir returns null, the path is built by hand as external storage
		// root /Android/data/package/files/path/.
		if(mContext.getExternalFilesDir(path) == null ){
		 
			StringBuffer mStringBuffer = new StringBuffer();
			mStringBuffer.append(Environment.getExternalStorageDirectory().getPath());
			mStringBuffer.append("/Android/data/");
			mStringBuffer.append(mPacketName);
			mStringBuffer.append("/files/");
			mStringBuffer.append(path);
			mStringBuffer.append(File.separator);
			
			
			dir = new File(mStringBuffer.toString());
		}else{
			dir = mContext.getExternalFilesDir(path);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
