package com.ralrimex.workgroup.im.lisenter;

/**
 * 类名:消息发送结果监听接口类<br>
 * 功能:获取消息发送结果及时间戳<br>
 */
public interface SendJIMResultLisenter {
	/**执行返回结果逻辑处理*/
	public void getResult(boolean success, long timetemp);
}
