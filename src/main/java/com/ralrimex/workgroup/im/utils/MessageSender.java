/*
 * Sends one chat message over the shared XMPP connection and reports the outcome through a
 * SendJIMResultLisenter. If the session is down, or a chat cannot be created, the callback gets
 * false and a re-login starts. While a login is in progress the callback gets false and nothing is
 * sent. Otherwise a delivery receipt is requested, and a single-thread scheduler reports failure
 * after the configured timeout. That scheduler and the callback are also handed to
 * SelfChatListener for the chat.
 */
package com.ralrimex.workgroup.im.utils;

import android.util.Log;

import com.ralrimex.workgroup.im.constant.ImAccountConfig;
import com.ralrimex.workgroup.im.lisenter.SelfChatListener;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.login.XmppSessionManager;
import com.ralrimex.workgroup.im.session.ImSession;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

public class MessageSender {
	private static MessageSender sender;
	private static String jid;

	private MessageSender() {

	}

	/**
	 * Recomputes the static jid on every call from the session account, before returning the
	 * lazily created singleton.
	 */
	public static MessageSender getInstance() {
		jid = ImSession.getAccount();
		// When the session has no account, the jid is built from the stored username plus the
		// server domain and the configured suffix.
		if (jid == null) {
			jid = PreferenceStore.getString2("account_username") + "@chatserver.example"
					+ ImAccountConfig.defaultAccount;
		}
		if (sender == null) {
			sender = new MessageSender();
		}
		return sender;
	}

	public void sendMessage(String recordId, String body, final String packetID, final SendJIMResultLisenter callback) {
		// Fails fast: the caller hears false before reLogin is triggered, and the message is not
		// kept for a later retry.
		if (!ConnectionChecker.isConnected(ImSession.getAppContext())) {
			if (callback != null) {
				callback.getResult(false, 0L);
			}
			LoginManager loginManager = LoginManager.getInstance(ImSession.getAppContext());
			loginManager.reLogin(true);
			return;
		}

		// Bare ids get the server domain appended; ids that already contain it are used unchanged.
		if (!recordId.contains("@chatserver.example")) {
			recordId = recordId + "@chatserver.example" + ImAccountConfig.defaultAccount;
		}
		Log.d("xmpp", "sendXmppMessage: body=" + body);
		Log.d("xmpp", "sendXmppMessage: to=" + recordId);
		final Message message = new Message();
		// The caller's packet ID lets a later receipt or result be matched to this message.
		message.setPacketID(packetID);
		message.setBody(body);
		// Asks the recipient to return a delivery receipt for this packet.
		DeliveryReceiptManager.addDeliveryReceiptRequest(message);

		Chat mChat = null;
		// A new scheduler is created for each message. The timeout task shuts it down, and it is
		// also passed to the chat listener.
		final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// Reports a failed send when it runs after the configured timeout
		final Runnable timeOutListener = new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.getResult(false, 0L);
				}
				scheduledExecutorService.shutdown();
			}
		};

		// During a login the callback gets false at once, and no chat is created and no timer is
		// scheduled.
		if (LoginManager.getInstance(ImSession.getAppContext()).isLoggingIn()) {
			if (callback != null) {
				callback.getResult(false, 0L);
			}
		} else {
			try {
				mChat = XmppSessionManager.getInstance().getMChatManager().createChat(recordId,
						new SelfChatListener(scheduledExecutorService, callback));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// A chat that fails to be created, whether by throwing or by returning null, is
			// treated like a lost connection: report false and re-login.
			if (mChat == null) {
				if (callback != null) {
					callback.getResult(false, 0L);
				}
				LoginManager loginManager = LoginManager.getInstance(ImSession.getAppContext());
				loginManager.reLogin(true);
				return;
			}

			// The timeout is set before sending: a receipt that comes back at once shuts the executor down.
			scheduledExecutorService.schedule(timeOutListener,
					ImSession.getXmppConfig().timeout, TimeUnit.MILLISECONDS);
			if (mChat != null) {
				try {
					// A NotConnectedException is only printed. The timeout already scheduled still
					// reports false later.
					mChat.sendMessage(message);
				} catch (SmackException.NotConnectedException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
