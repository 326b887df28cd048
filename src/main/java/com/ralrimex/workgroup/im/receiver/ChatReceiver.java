/*
 * Receives incoming chat messages from Smack and processes them on a dedicated HandlerThread, off
 * Smack's thread. chatCreated attaches the shared ChatMessageListener to each chat. Its
 * processMessage wraps the chat and message in a MessageEnvelope and posts it to ReceiveHandler.
 * There, receipts are dropped, every other message is answered with a delivery receipt, and
 * messages with a body are handed to the message listener in ImSession's XMPP config.
 */
package com.ralrimex.workgroup.im.receiver;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.im.login.XmppSessionManager;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.MessageParser;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

public class ChatReceiver implements ChatManagerListener {
	public static boolean receivingEnabled = false;
	private Handler handler;
	private String loginAccount = XmppSessionManager.userJid;

	public ChatMessageListener messageListener = new ChatMessageListener();
	private HandlerThread receiverThread = new HandlerThread(
			"mReceiverChatThread");
	public ChatReceiver() {
		// The thread must be started before getLooper, which waits until the thread's looper
		// exists; the handler is built on that looper.
		this.receiverThread.start();
		this.handler = new ReceiveHandler(this.receiverThread.getLooper());
	}

	/* 处理消息接收 */
	class ReceiveHandler extends Handler {
		public ReceiveHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Every exception is caught and logged, so one bad message cannot stop the receiver thread.
			try {

				super.handleMessage(msg);
				final MessageEnvelope payload = (MessageEnvelope) msg.obj;
				if (payload == null)
					return;
				Chat chat = payload.chat;
				org.jivesoftware.smack.packet.Message msg2 = payload.message;

				// Strips the resource, for example "user@host/res" becomes "user@host".
				String fromAccount = msg2.getFrom().split("/")[0];
				// 回执消息不再分发
				for (PacketExtension packetExtension : msg2.getExtensions()) {
					if (packetExtension.getElementName().equals("received"))
						return;
				}
				// A message with an empty body is still acknowledged but is not dispatched.
				if (msg2 == null || TextUtils.isEmpty(msg2.getBody())) {
					sendDeliveryReceipt(chat, msg2);
					return;
				}

				sendDeliveryReceipt(chat, msg2);
				dispatchMessage(msg2);
			} catch (Exception ex) {
				Log.e("ChatReceiver", "Failed to handle incoming message", ex);
			}

		}

		/**
		 * Builds the reply with from and to swapped, carrying a DeliveryReceipt for the received
		 * packet's ID. A DeliveryReceipt's element is "received", which is what SelfChatListener
		 * looks for on the sending side.
		 */
		private void sendDeliveryReceipt(Chat chat, org.jivesoftware.smack.packet.Message receivedMessage2) {
			if (chat == null || receivedMessage2 == null)
				return;

			// Send a delivery receipt.
			org.jivesoftware.smack.packet.Message receiptMessage = new org.jivesoftware.smack.packet.Message();
			receiptMessage.setTo(receivedMessage2.getFrom());
			receiptMessage.setFrom(receivedMessage2.getTo());

			// Set the receipt ID.
			receiptMessage
					.addExtension(new DeliveryReceipt(receivedMessage2
							.getPacketID()));

			// A failed receipt send is only printed; the caller still dispatches the message
			// afterwards.
			try {
				chat.sendMessage(receiptMessage);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Each message reaches the listener twice: first as the raw Smack Message, then as the
		 * result of MessageParser's parseMessageBody. With no listener set, the message is dropped
		 * silently.
		 */
		private void dispatchMessage(org.jivesoftware.smack.packet.Message message) {
			if (ImSession.getXmppConfig().messageListener != null) {
				ImSession.getXmppConfig().messageListener
						.onRecived(message);
				ImSession
						.getXmppConfig()
						.messageListener
						.onRecived(
								MessageParser.getInstance()
										.parseMessageBody(message));
			}
		}
	}

	/**
	 * Carries the chat and message together as the single obj of an Android Message.
	 */
	class MessageEnvelope {

		Chat chat;
		org.jivesoftware.smack.packet.Message message;

	}

	/**
	 * 为新建的会话注册消息监听器
	 * 
	 */
	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		// Removing the shared listener before adding it keeps it from being registered twice on
		// one chat; other listeners on the chat stay.
		if (!chat.getListeners().isEmpty()) {
			chat.removeMessageListener(messageListener);
		}
		chat.addMessageListener(messageListener);

	}

	public class ChatMessageListener implements MessageListener {

		@Override
		public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
			Log.d("message", "收到消息1");  
			MessageEnvelope envelope = new MessageEnvelope();
			envelope.chat = chat;
			envelope.message = message;
			// Message.obtain takes a pooled Android Message. Sending it queues the envelope on
			// receiverThread, where envelopes are handled one at a time in arrival order.
			Message msg = Message.obtain();
			msg.obj = envelope;
			if (handler != null)
				handler.sendMessage(msg);

		}

	}

}
