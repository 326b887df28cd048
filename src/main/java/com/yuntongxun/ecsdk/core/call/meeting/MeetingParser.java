/*
 * Holds the MeetingDispatcher whose listener receives meeting callbacks and supplies the helpers
 * that the intercom, voice and video parsers call while parsing. fillBaseFields copies sender,
 * receiver and meeting number into a message, and parseForbidOptions splits the combined forbid
 * code. dispatchEvent maps a textual event name to onMeetingOver, onMemberExit or onMemberJoin on
 * the listener. Callbacks are skipped when the dispatcher or its listener is null.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.model.IdInfo;
import com.yuntongxun.ecsdk.core.util.StringUtil2;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;

import org.json.JSONObject;
import org.json.b;

public class MeetingParser {

	private static final String tag = Logger.getTag(MeetingParser.class);
	protected MeetingDispatcher dispatcher;
	
	protected MeetingParser(MeetingDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	// "forbid" packs the listen flag in the tens digit and the speak flag in the units digit
	protected static ECMeetingMsg.ForbidOptions parseForbidOptions(b jObject) {
		ECMeetingMsg.ForbidOptions forbidOpt = new ECMeetingMsg.ForbidOptions();
		if (jObject.i("forbid")) {
			int forbid = jObject.d("forbid");
			// For example, forbid 12 gives inListen 1 and inSpeak 2; without a forbid key both
			// stay at the ForbidOptions defaults.
			int inListen = forbid / 10;
			int inSpeak = forbid % 10;
			forbidOpt.inListen = inListen;
			forbidOpt.inSpeak = inSpeak;
		}

		return forbidOpt;
	}
	
	protected static void fillBaseFields(ECMeetingMsg meetingMsg, b jObject) {
		if (jObject.i("sender")) {
			meetingMsg.setSender(jObject.h("sender"));
		}
		if (jObject.i("receiver")) {
			meetingMsg.setReceiver(jObject.h("receiver"));
		}
		
		String meetingNo = null;

		// The meeting number source is checked in the order chatroomid, interphoneid, roomid; only
		// a chatroomid goes through buildIdInfo, so a long one is cut to its first 30 characters.
		if (jObject.i("chatroomid")) {
			meetingNo = buildIdInfo(jObject.h("chatroomid")).id;
		} else if (jObject.i("interphoneid")) {
			meetingNo = jObject.h("interphoneid");
		} else if (jObject.i(buildIdInfo("roomId".toLowerCase()).id)) {
			meetingNo = jObject.h("roomId".toLowerCase());
		} else {
			// With none of the three keys the meeting number on the message is left as it was.
			return;
		}

		meetingMsg.setMeetingNo(meetingNo);
	}
	
	/**
	 * Both exits and removals of other members end here, so the listener sees both as
	 * onMemberExit.
	 */
	private void notifyEvent(String meetingNo, String member, ECMeetingManager.ECMeetingType type) {
		if (dispatcher != null && dispatcher.listener != null) {
			dispatcher.listener.onMemberExit(meetingNo, member, type);
		}
	}
	
	/**
	 * Logs the rejected value before reporting it; callers treat true as having no message to
	 * build.
	 */
	protected static boolean isEmptyMsg(String msg) {
		if(StringUtil2.isEmpty(msg)) {
			Logger.printf(tag,"Meeting push msg error %s", new Object[]{msg});
			return true;
		}
		return false;
	}

	// ids longer than 30 characters carry a type suffix after the first 30 characters
	private static IdInfo buildIdInfo(String paramString) {

		IdInfo localIMIdInfo = new IdInfo();
		localIMIdInfo.rawId = paramString;

		if ((StringUtil2.isEmpty(paramString))
				|| (paramString.length() <= 30)) {
			localIMIdInfo.id = paramString;
			localIMIdInfo.type = 11;
			return localIMIdInfo;
		}

		localIMIdInfo.id = paramString.substring(0, 30);
		// The text left after the first 30 characters is parsed as the type, with 11 passed to
		// StringUtil2.parseInt; a 32-character id ending in "12" gives type 12.
		String tid = paramString.replace(localIMIdInfo.id, "");

		localIMIdInfo.type = StringUtil2.parseInt(tid, 11);
		return localIMIdInfo;
	}
	
	/**
	 * meeting_over always ends as onMeetingOver. meeting_remove gives onMeetingOver only when the
	 * member equals dispatcher.getSelfId(), and onMemberExit otherwise. meeting_exit goes to
	 * onMemberExit and meeting_join to onMemberJoin. Any other name does nothing.
	 */
	protected final void dispatchEvent(String event, String member, String meetingNo, ECMeetingManager.ECMeetingType type) {
		if ("meeting_over".equals(event) || "meeting_remove".equals(event)) {

			// a finished meeting is marked through the member value
			if (!"meeting_remove".equals(event)) {
				member = "meeting_over";
			}

			if (this.dispatcher != null) {

				// getSelfId() is called first, so it must return a non-null value whenever a
				// dispatcher is set.
				if (this.dispatcher.getSelfId().equals(member) || "meeting_over".equals(member)) {
					if (this.dispatcher.listener != null) {
						this.dispatcher.listener.onMeetingOver(meetingNo, type);
					}
				} else {
					notifyEvent(meetingNo, member, type);
				}
			}
		} else if ("meeting_exit".equals(event)) {

			notifyEvent(meetingNo, member, type);
		}

		if ("meeting_join".equals(event)) {
			if (dispatcher != null && dispatcher.listener != null) {
				// onMemberJoin takes the member before the meeting number, the reverse of the
				// onMemberExit call in notifyEvent.
				dispatcher.listener.onMemberJoin(member, meetingNo, type);
			}
		}
	}
}
