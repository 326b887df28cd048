/*
 * Turns intercom push payloads into typed message objects, with the class chosen by the event code
 * passed to parseInterPhoneMsg. Each branch yields null for an empty payload. Otherwise it fills
 * the shared sender, receiver and meeting number through the inherited fillBaseFields and then
 * copies any member field. Member ids go through PhoneNumberParser.parse, except in exit messages,
 * which split the id themselves in parseExitMsg. Exit and over events also reach the dispatcher's
 * listener through dispatchEvent. A JSONException is logged and gives null, as does an unmatched
 * event code.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.PhoneNumberParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.AppConfig;
import com.yuntongxun.ecsdk.core.util.StringUtil2;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneControlMicMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneExitMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneInviteMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneJoinMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneOverMsg;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneReleaseMicMsg;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.b;

public class InterPhoneParser extends MeetingParser {

	private static final String tag = Logger.getTag(InterPhoneParser.class);
	
	protected InterPhoneParser(MeetingDispatcher dispatcher) {
		super(dispatcher);
	}

	/**
	 * Builds the exit message without PhoneNumberParser.parse. A who value that
	 * StringUtil2.isVoipAccount accepts is kept whole. For example, "abc$user1" sets who to
	 * "user1".
	 */
	private static ECInterPhoneExitMsg parseExitMsg(String msg) throws JSONException {
		if (isEmptyMsg(msg)) {
			return null;
		}

		ECInterPhoneExitMsg meetingMsg = new ECInterPhoneExitMsg();
		b jObject = new b(msg);
		fillBaseFields(meetingMsg, jObject);
		if (jObject.i("who")) {
			String who = jObject.h("who");
			PhoneNumberParser.ParsedNumber parsedNumber = new PhoneNumberParser.ParsedNumber(who);
			// "prefix$account" form: the account follows the '$'
			if (!StringUtil2.isEmpty(who)
					&& who.contains("$")) {
				parsedNumber.isMobile = false;
				parsedNumber.account = who.substring(who.indexOf("$") + 1);
				// Only while AppConfig.hasVoipPrefix() is false is the text before the first '$'
				// handed to MeetingMemberParser.applyVoipPrefix.
				if (!AppConfig.hasVoipPrefix()) {
					MeetingMemberParser.applyVoipPrefix(who.substring(0, who.indexOf("$")));
				}
			} else if(StringUtil2.isVoipAccount(who)) {
				parsedNumber.isMobile = false;
				parsedNumber.account = who;
			}
			// A who value that is neither '$'-separated nor a VoIP account keeps whatever account
			// the ParsedNumber constructor set from it.
			meetingMsg.setWho(parsedNumber.account);
		}

		return meetingMsg;
	}
	
	public final ECInterPhoneMeetingMsg parseInterPhoneMsg(int event, String msg) {
		try {

			if (event == MeetingDispatcher.InterPhoneEvent.INVITE) {
				if (isEmptyMsg(msg)) {
					return null;
				}

				ECInterPhoneInviteMsg inPhoneMsg = new ECInterPhoneInviteMsg();
				b jObject = new b(msg);
				fillBaseFields(inPhoneMsg, jObject);

				if (jObject.i("from")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("from"));
					inPhoneMsg.setFrom(parsedNumber.account);
				}
				// The datecreated text goes through StringUtil2.parseDateTime before it is stored
				// as the invite time.
				if (jObject.i("datecreated")) {
					inPhoneMsg.setTime(StringUtil2.parseDateTime(jObject.h("datecreated")));
				}
				return inPhoneMsg;
			} else if (event == MeetingDispatcher.InterPhoneEvent.JOIN) {
				if (MeetingParser.isEmptyMsg(msg)) {
					return null;
				}

				ECInterPhoneJoinMsg inPhoneMsg = new ECInterPhoneJoinMsg();
				b jObject = new b(msg);
				fillBaseFields(inPhoneMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					inPhoneMsg.setWho(parsedNumber.account);
				}
				return inPhoneMsg;
			} else if (event == MeetingDispatcher.InterPhoneEvent.EXIT) {
				ECInterPhoneExitMsg exit = parseExitMsg(msg);
				// An empty payload gives null here and skips the callback; otherwise dispatchEvent
				// routes meeting_exit to the listener's onMemberExit with the parsed member and
				// meeting number.
				if (exit != null) {
					dispatchEvent("meeting_exit", exit.getWho(), exit.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
				}
				return parseExitMsg(msg);
			} else if (event == MeetingDispatcher.InterPhoneEvent.OVER) {
				// This branch checks emptiness without returning early: an empty payload leaves
				// the message null, which then skips the meeting_over dispatch and is returned as
				// is.
				ECInterPhoneOverMsg outPhoneMsg = null;
				if (!MeetingParser.isEmptyMsg(msg)) {
					outPhoneMsg = new ECInterPhoneOverMsg();
					JSONObject jObject = new JSONObject(msg);
					fillBaseFields(outPhoneMsg, jObject);
				}
				if (outPhoneMsg != null) {
					// The member is passed as null because dispatchEvent replaces it for
					// meeting_over and calls onMeetingOver with just the meeting number and type.
					dispatchEvent("meeting_over", null, outPhoneMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_INTERCOM);
				}
				return outPhoneMsg;
			} else if (event == MeetingDispatcher.InterPhoneEvent.CONTROL_MIC) {
				if (isEmptyMsg(msg)) {
					return null;
				}

				ECInterPhoneControlMicMsg mControlMicOpt = new ECInterPhoneControlMicMsg();
				b jObject = new b(msg);
				fillBaseFields(mControlMicOpt, jObject);

				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					mControlMicOpt.setWho(parsedNumber.account);
				}
				return mControlMicOpt;
			} else if (event == MeetingDispatcher.InterPhoneEvent.RELEASE_MIC) {
				if (isEmptyMsg(msg)) {
					return null;
				}

				ECInterPhoneReleaseMicMsg mReleaseOpt = new ECInterPhoneReleaseMicMsg();
				b jObject = new b(msg);
				fillBaseFields(mReleaseOpt, jObject);

				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					mReleaseOpt.setWho(parsedNumber.account);
				}
				return mReleaseOpt;
			}
		} catch (JSONException e) {
			Logger.printException(tag, e, "get JSONException");
		}
		return null;
		
	}
}
