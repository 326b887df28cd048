package com.ralrimex.workgroup.im.lisenter;

import org.jivesoftware.smack.packet.Message;

/**
 * 
 * 类名:消息接收监听接口类<br>
 * 功能:消息接收接口监听,可自定义需要的监听参数<br>
 */
public interface JIMReciveMessagLisenter {
	/**执行返回结果逻辑处理*/
	public void  onRecived(String account);
	
	/**onRecived(String account)的更丰富的实现*/
	public void  onRecived(Message msg);
	

}
