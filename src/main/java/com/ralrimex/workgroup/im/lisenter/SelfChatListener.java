/*
 * Watches the sender's side of a chat for a delivery receipt, a message carrying a "received"
 * extension. When one arrives, it reports success with a message timestamp to the result listener
 * and stops the timeout executor, so the pending send timeout is abandoned.
 */
package com.ralrimex.workgroup.im.lisenter;

import com.ralrimex.apkplug.utils.LogUtil;

import java.util.concurrent.ScheduledExecutorService;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 消息发送人的监听类
 *
 *
 */
public class SelfChatListener implements MessageListener {

	private ScheduledExecutorService timeoutExecutor;
	
	private SendJIMResultLisenter resultListener;

	/**
	 * 构造方法
	 * @param timeoutExecutor 消息发送超时的线程服务
	 * @param resultListener 消息发送应答结果监听类
	 */
	public SelfChatListener( ScheduledExecutorService timeoutExecutor, SendJIMResultLisenter resultListener ) {
		this.timeoutExecutor = timeoutExecutor;
		this.resultListener = resultListener;
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		LogUtil.e("selfChat-->"+message.toXML().toString());
		String body = message.getBody();
		// Takes the text after the last opening timestamp tag and strips the closing tag. For
		// example, "hi<timestamp>12345</timestamp>" yields "12345". A missing tag leaves "", which
		// fails parseLong, so the current time in milliseconds is used instead, as it is for any
		// non-numeric text.
		int index = body == null ? -1 : body.lastIndexOf("<timestamp>");
		String timestamp = index < 0 ? "" : body.substring(index+"<timestamp>".length());
		if(timestamp.contains("</timestamp>")){
			timestamp = timestamp.replace("</timestamp>", "");
		}
		try {
			Long.parseLong(timestamp);
		}catch (Exception e){
			timestamp = String.valueOf(System.currentTimeMillis());
		}
		// Only the first "received" extension counts. The executor is nulled after shutdown, so a
		// later receipt reports success again but does not touch the executor.
		for (PacketExtension packetExtension : message.getExtensions()) {
			if(!packetExtension.getElementName().equals("received"))
				continue;
			// 消息发送成功
			resultListener.getResult(true,Long.valueOf(timestamp));
			// 消息发送成功,及时关闭超时线程服务
			if ( timeoutExecutor != null ) {
				timeoutExecutor.shutdownNow();
				timeoutExecutor = null;
			}
			break;
		}
	}
}
