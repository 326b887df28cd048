/*
 * Extracts displayable text from an incoming chat message whose body holds an escaped XML payload
 * followed by a timestamp element. The payload is cut before the timestamp and unescaped. If
 * ContentFilter flags its body attribute, that attribute is blanked, and the payload is then
 * parsed with dom4j. Depending on the configured service name, the root element is wrapped as
 * WorkCirlce or JungeMessage. Only normal text messages yield their body; everything else returns
 * null.
 */
package com.ralrimex.workgroup.im.utils;

import android.text.TextUtils;
import android.util.Log;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.jivesoftware.smack.packet.Message;

import com.ralrimex.workgroup.im.session.ImSession;

public class MessageParser {
	private static MessageParser parser;

	public MessageParser() {

	}

	/**
	 * Creates one shared parser lazily on the first call.
	 */
	public static MessageParser getInstance() {
		if (parser == null) {
			parser = new MessageParser();
		}
		return parser;
	}
	
	public String parseMessageBody(Message message) {
		String bodyXml = message.getBody();

		// The body is escaped XML followed by a trailing <timestamp> element
		int tsStart = bodyXml.lastIndexOf("<timestamp>");
		// postStion marks where the timestamp digits begin. For example, the body
		// "X<timestamp>123</timestamp>" gives tsStart 1, postStion 12 and timestamp
		// "123</timestamp>". Without a timestamp element, postStion equals the body length and the
		// timestamp text is empty.
		int postStion = tsStart < 0 ? bodyXml.length() : tsStart + ("<timestamp>").length();
		String timestamp = bodyXml.substring(postStion);
		String realTimestamp = null;
		if (timestamp.contains("</timestamp>")) {
			realTimestamp = timestamp.replace("</timestamp>", "");
		} else {
			realTimestamp = timestamp;
		}
		try {
			Long.parseLong(realTimestamp);
		} catch (Exception e) {
			String longTimeStr = String.valueOf(System.currentTimeMillis());
		}
		// Keeps only the payload before the timestamp element, or the whole body when there is
		// none.
		bodyXml = bodyXml.substring(0, tsStart < 0 ? postStion : tsStart);
		// Unescapes the payload so dom4j can parse it; &amp;quot; is mapped straight to a double
		// quote.
		bodyXml = bodyXml.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;quot;", "\"");
		Log.d("wg", bodyXml);
		// Takes the text between the first body=" and the quote that follows it.
		int msgIndex = bodyXml.indexOf("body=\"")+"body=\"".length();
		int msgEndIndex = bodyXml.indexOf("\"", msgIndex);
		String msg = bodyXml.substring(msgIndex, msgEndIndex);
		if (!TextUtils.isEmpty(msg) && ContentFilter.isFiltered(msg)) {
			// Swaps the whole attribute for an empty one. A filtered message therefore still
			// parses, but with an empty body.
			bodyXml = bodyXml.replace("body=\"" + msg + "\"", "body=\"\"");
		}
		Log.d("wg", msg);
		Document document = DocumentHelper.createDocument();
		// Any parse failure ends in a null return below.
		try {
			document = DocumentHelper.parseText(bodyXml);
		} catch (Exception e) {
			e.printStackTrace();
			document = null;
		}
		
		if (document == null) {
			return null;
		}
		
		// The service name only selects the wrapper, and both branches apply the same rules. A
		// read receipt gives null, a normal text message gives its body, other content types give
		// null, and any other message type falls through to the final null.
		if (ImSession.getXmppConfig().serviceName.equals("workcircle")) {
			WorkCirlce wc = new WorkCirlce(document.getRootElement());
			
			
			
			if (wc.getXxContentType().equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.read.toString()))) {
				return null;
			} else if (wc.getType().equals(WorkCirlce.Type.valueOf(WorkCirlce.Type.normal.toString()))) {
				if (wc.getXxContentType().equals(WorkCirlce.XxContentType.valueOf(WorkCirlce.XxContentType.text.toString()))) {
					return wc.getBody();
				} else {
					return null;
				}
			}
			
			
		} else {
			JungeMessage jmsg = new JungeMessage(document.getRootElement());

			if (jmsg.getXxContentType().equals(JungeMessage.XxContentType.valueOf(JungeMessage.XxContentType.read.toString()))) {
				return null;
			}
			if (jmsg.getType().equals(JungeMessage.Type.valueOf(JungeMessage.Type.normal.toString()))) {
				if (jmsg.getXxContentType().equals(JungeMessage.XxContentType.valueOf(JungeMessage.XxContentType.text.toString()))) {
					return jmsg.getBody();
				} else {
					return null;
				}
			}
		}
		return null;
	}
}
