/*
 * Holds download progress read from a JSON string: how many bytes have arrived so far and the
 * total file size, both defaulting to 0.
 */
package com.yuntongxun.ecsdk.core.im;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileRateInfo {
	/**当前下载文件大小，即RateSize>0表示开始下载文件数据	*/
	public int rateSize;
	/**文件总大小	*/
	public int fileSize;
	
	public FileRateInfo() {
		super();
	}
	
	/**
	 * Never returns null; absent keys or unparseable JSON leave the fields at 0.
	 */
	public static FileRateInfo fromJson(String json) {
		FileRateInfo info = new FileRateInfo();
		try {
			JSONObject item = new JSONObject(json);
			if(item.has("rateSize")) {
				int temp = item.getInt("rateSize");
				info.rateSize = temp;
			}
			if(item.has("fileSize")) {
				int temp = item.getInt("fileSize");
				info.fileSize = temp;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
