/*
 * Converts voice-meeting push payloads into ECVoiceMeetingMsg subclasses, selecting the class by
 * the event code passed to parseVoiceMeetingMsg. Each branch yields null for an empty payload.
 * Otherwise it fills the common fields through fillBaseFields and then its own, with member ids
 * resolved by PhoneNumberParser.parse and forbid codes by parseForbidOptions. Only deletion and
 * removal of non-mobile members reach the dispatcher's listener through dispatchEvent; joins and
 * exits are returned without a callback. JSON errors are logged and yield null, as does an
 * unmatched event code.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.PhoneNumberParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRejectMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingTransformMemberMsg;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.b;

public class VoiceMeetingParser extends MeetingParser {
	
	private static final String tag = Logger.getTag(VoiceMeetingParser.class);

	protected VoiceMeetingParser(MeetingDispatcher dispatcher) {
		super(dispatcher);
	}

	public final ECVoiceMeetingMsg parseVoiceMeetingMsg(int event, String msg) {

		try {
			if (event == MeetingDispatcher.VoiceEvent.JOIN) {

				if (isEmptyMsg(msg)) {
					return null;
				}

				ECVoiceMeetingJoinMsg voice_meetingMsg = new ECVoiceMeetingJoinMsg();
				b jObject = new b(msg);
				fillBaseFields(voice_meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					// The member goes into a one-element whos array with its mobile flag, matching
					// the layout of the video join message.
					voice_meetingMsg.setWhos(new String[]{parsedNumber.account});
					voice_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}

				if (jObject.i("forbid")) {
					// The combined forbid value is split into listen and speak flags, e.g. 11
					// gives 1 and 1.
					voice_meetingMsg.setForbid(MeetingParser.parseForbidOptions(jObject));
				}

				if (jObject.i("inviter")) {
					voice_meetingMsg.setInviter(jObject.h("inviter"));
				}

				return voice_meetingMsg;
			} else if (event == MeetingDispatcher.VoiceEvent.EXIT) {
				if (MeetingParser.isEmptyMsg(msg)) {
					return null;
				}

				ECVoiceMeetingExitMsg video_meetingMsg = new ECVoiceMeetingExitMsg();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setWhos(new String[]{parsedNumber.account});
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}
				return video_meetingMsg;

			} else if (event == MeetingDispatcher.VoiceEvent.DELETE) {
				// An empty payload leaves this null, which both skips the meeting_over callback
				// and becomes the return value.
				ECVoiceMeetingDeleteMsg voice_meetingMsg = null;
				if (!MeetingParser.isEmptyMsg(msg)) {
					voice_meetingMsg = new ECVoiceMeetingDeleteMsg();
					JSONObject jObject = new JSONObject(msg);
					fillBaseFields(voice_meetingMsg, jObject);
				}
				if (voice_meetingMsg != null) {
					// dispatchEvent swaps the null member for its marker, so every parsed deletion
					// ends as onMeetingOver for the voice meeting.
					dispatchEvent("meeting_over", null, voice_meetingMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
				}
				return voice_meetingMsg;

			} else if (event == MeetingDispatcher.VoiceEvent.REMOVE_MEMBER) {
				ECVoiceMeetingRemoveMemberMsg voice_meetingMsg = null;
				if (!MeetingParser.isEmptyMsg(msg)) {

					voice_meetingMsg = new ECVoiceMeetingRemoveMemberMsg();
					b jObject = new b(msg);
					fillBaseFields(voice_meetingMsg, jObject);
					if (jObject.i("who")) {
						PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
						voice_meetingMsg.setWho(parsedNumber.account);
						voice_meetingMsg.setIsMobile(parsedNumber.isMobile);
					}
				}
				// Removal of a mobile member gets no callback. Otherwise the local member's
				// removal becomes onMeetingOver and anyone else's becomes onMemberExit.
				if (voice_meetingMsg != null && !voice_meetingMsg.isMobile()) {
					dispatchEvent("meeting_remove", voice_meetingMsg.getWho(), voice_meetingMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE);
				}
				return voice_meetingMsg;

			} else if (event == MeetingDispatcher.VoiceEvent.FORBID) {
				if (isEmptyMsg(msg)) {
					return null;
				}

				ECVoiceMeetingMemberForbidOpt video_meetingMsg = new ECVoiceMeetingMemberForbidOpt();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setMember(parsedNumber.account);
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}

				if (jObject.i("forbid")) {
					video_meetingMsg.setForbid(MeetingParser.parseForbidOptions(jObject));
				}

				return video_meetingMsg;

			} else if (event == MeetingDispatcher.VoiceEvent.REJECT) {
				if (MeetingParser.isEmptyMsg(msg)) {
					return null;
				}

				ECVoiceMeetingRejectMsg video_meetingMsg = new ECVoiceMeetingRejectMsg();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setWho(parsedNumber.account);
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}

				// In the custom object, cause takes precedence over errorCode as the reject code;
				// an empty custom string leaves code unchanged.
				if (jObject.i("custom")) {
					String customStr = jObject.h("custom");
					if (!TextUtils.isEmpty(customStr)) {
						b customJson = new b(customStr);
						if (customJson.i("cause")) {
							video_meetingMsg.code = customJson.d("cause");
						} else if (customJson.i("errorCode")) {
							video_meetingMsg.code = customJson.d("errorCode");
						}
					}
				}
				return video_meetingMsg;

			} else if (event == MeetingDispatcher.VoiceEvent.TRANSFORM_MEMBER) {
				if (MeetingParser.isEmptyMsg(msg)) {
					return null;
				}

				ECVoiceMeetingTransformMemberMsg video_meetingMsg = new ECVoiceMeetingTransformMemberMsg();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				// As in the video parser, only the mobile flag is kept from who, not the account.
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}
				if (jObject.i("confRole")) {
					video_meetingMsg.setConfRole(jObject.h("confRole"));
				}
				if (jObject.i("userdate")) {
					video_meetingMsg.setUserdate(jObject.h("userdate"));
				}
				if (jObject.i("mem_type")) {
					video_meetingMsg.setMem_type(jObject.h("mem_type"));
				}
				return video_meetingMsg;
			}
		} catch (JSONException e) {
			// Errors from any branch, including the nested custom object, are logged here and the
			// method returns null.
			Logger.printException(tag, e, "get JSONException");
		}
		return null;
	}
}
