package com.ralrimex.workgroup.lisenter;

/**
 * 文件分享发送结果
 * 
 * 
 */
public interface ShareResultLisenter {

	/**
	 * Receives the outcome of sending a file share as a boolean.
	 */
	void getResult(boolean result);
}
