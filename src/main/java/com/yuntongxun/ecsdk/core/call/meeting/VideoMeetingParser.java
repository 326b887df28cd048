/*
 * Converts video-meeting push payloads into ECVideoMeetingMsg subclasses, picking the class from
 * the event code given to parseVideoMeetingMsg. An empty payload is rejected before any branch
 * runs. Each branch then fills the common fields through fillBaseFields and adds its own, with
 * member ids resolved by PhoneNumberParser.parse. Joins and exits of other users, meeting deletion
 * and removal of non-mobile members are also reported to the dispatcher's listener through
 * dispatchEvent. JSON errors are logged and, like an unmatched event code, produce null.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.PhoneNumberParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.AppConfig;
import com.yuntongxun.ecsdk.core.util.StringUtil2;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingDeleteMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMemberForbidOpt;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRejectMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingRemoveMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingTransformMemberMsg;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingVideoFrameActionMsg;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.b;

public class VideoMeetingParser extends MeetingParser {

	private static final String tag = Logger.getTag(VideoMeetingParser.class);

	protected VideoMeetingParser(MeetingDispatcher dispatcher) {
		super(dispatcher);
	}
	
	public final ECVideoMeetingMsg parseVideoMeetingMsg(int event, String msg) {
		if (isEmptyMsg(msg)) {
			return null;
		}
		
		try {
			if (event == MeetingDispatcher.VideoEvent.JOIN) {
				ECVideoMeetingJoinMsg meetingMsg = new ECVideoMeetingJoinMsg();
				b jObject = new b(msg);
				fillBaseFields(meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					// The member is stored as a one-element array together with its mobile flag;
					// the self check below reads index 0 of that array.
					meetingMsg.setWhos(new String[]{parsedNumber.account});
					meetingMsg.setIsMobile(parsedNumber.isMobile);
				}

				if (jObject.i("videoState".toLowerCase())) {
					// Only the exact text "1" marks the member as publishing video; any other
					// value sets the flag to false.
					meetingMsg.setIsPublish("1".equals(jObject.h("videoState".toLowerCase())));
				}
				
				if (jObject.i("crypto")) {
					meetingMsg.setVideoCryptoType(jObject.h("crypto"));
				}
				
				if (jObject.i("cryptokey")) {
					meetingMsg.setVideoCryptoKey(jObject.h("cryptokey"));
				}

				if (jObject.i("videoSource".toLowerCase())) {
					String videoSource = jObject.h("videoSource".toLowerCase());
					if (!StringUtil2.isEmpty(videoSource)) {
						// The video source is split on ':' into address and port. For example,
						// "host:5000" gives ip "host" and port 5000. A value without ':' sets only
						// the ip, and the port text is parsed with 0 passed to
						// StringUtil2.parseInt.
						String[] addArgs = StringUtil2.split(videoSource, ":");
						if (addArgs != null) {
							if (addArgs.length > 0) {
								meetingMsg.setIp(addArgs[0]);
							}
							if (addArgs.length > 1) {
								meetingMsg.setPort(StringUtil2.parseInt(addArgs[1], 0));
							}
						}
					}
				}

				if (jObject.i("inviter")) {
					meetingMsg.setInviter(jObject.h("inviter"));
				}

				// A join by the local user, as given by AppConfig.getUserId(), is returned but not
				// reported as meeting_join.
				if (!AppConfig.getUserId().equals(meetingMsg.getWhos()[0])) {
					dispatchEvent("meeting_join", meetingMsg.getWhos()[0],
							meetingMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
				}
				return meetingMsg;

			} else if (event == MeetingDispatcher.VideoEvent.EXIT) {
				ECVideoMeetingExitMsg video_meetingMsg = new ECVideoMeetingExitMsg();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setWhos(new String[]{parsedNumber.account});
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}
				// As with joins, the local user's own exit produces no onMemberExit callback.
				if (!AppConfig.getUserId().equals(video_meetingMsg.getWhos()[0])) {
					dispatchEvent("meeting_exit",
							video_meetingMsg.getWhos()[0],
							video_meetingMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
				}
				return video_meetingMsg;

			} else if (event == MeetingDispatcher.VideoEvent.DELETE) {
				ECVideoMeetingDeleteMsg video_meetingMsg = new ECVideoMeetingDeleteMsg();
				JSONObject jObject = new JSONObject(msg);
				fillBaseFields(video_meetingMsg, jObject);
				// Deletion is reported on every parse, so the listener's onMeetingOver gets
				// whatever meeting number fillBaseFields found.
				dispatchEvent("meeting_over", null, video_meetingMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
				return video_meetingMsg;

			} else if (event == MeetingDispatcher.VideoEvent.REMOVE_MEMBER) {
				ECVideoMeetingRemoveMemberMsg video_meetingMsg = new ECVideoMeetingRemoveMemberMsg();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setWho(parsedNumber.account);
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}
				// Removal of a mobile member is returned without a callback. For anyone else,
				// dispatchEvent turns meeting_remove into onMeetingOver when the removed member is
				// the local one, and into onMemberExit otherwise.
				if (!video_meetingMsg.isMobile()) {
					dispatchEvent("meeting_remove",
							video_meetingMsg.getWho(),
							video_meetingMsg.getMeetingNo(), ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO);
				}
				return video_meetingMsg;

			} else if (event == MeetingDispatcher.VideoEvent.PUBLISH_VIDEO || event == MeetingDispatcher.VideoEvent.UNPUBLISH_VIDEO) {
				ECVideoMeetingVideoFrameActionMsg video_meetingMsg = new ECVideoMeetingVideoFrameActionMsg();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setMember(parsedNumber.account);
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}
				if (jObject.i("videoState".toLowerCase())) {
					video_meetingMsg.setIsPublish("1".equals(jObject.h("videoState".toLowerCase())));
				}
				
				if (jObject.i("videoSource".toLowerCase())) {
					String videoSource = jObject.h("videoSource".toLowerCase());
					String[] addArgs = StringUtil2.split(videoSource, ":");
					if (addArgs != null) {
						if (addArgs.length > 0) {
							video_meetingMsg.setIp(addArgs[0]);
						}
						if (addArgs.length > 1) {
							video_meetingMsg.setPort(StringUtil2.parseInt(addArgs[1], 0));
						}
					}
				}
				return video_meetingMsg;

			} else if (event == MeetingDispatcher.VideoEvent.REJECT) {
				ECVideoMeetingRejectMsg video_meetingMsg = new ECVideoMeetingRejectMsg();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setWho(parsedNumber.account);
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}
				// The custom string is read as a second object; cause takes precedence over
				// errorCode as the reject code, and an empty custom value leaves code unchanged.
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

			} else if (event == MeetingDispatcher.VideoEvent.TRANSFORM_MEMBER) {
				if (isEmptyMsg(msg)) {
					return null;
				}

				ECVideoMeetingTransformMemberMsg video_meetingMsg = new ECVideoMeetingTransformMemberMsg();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				// Only the mobile flag is taken from who; the member account is not stored in this
				// message.
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}
				if (jObject.i("confRole")) {
					video_meetingMsg.setConfRole(jObject.h("confRole"));
				}
				// confRole, userdate and mem_type are copied as strings without interpretation.
				if (jObject.i("userdate")) {
					video_meetingMsg.setUserDate(jObject.h("userdate"));
				}
				if (jObject.i("mem_type")) {
					video_meetingMsg.setMemType(jObject.h("mem_type"));
				}
				return video_meetingMsg;

			} else if (event == MeetingDispatcher.VideoEvent.FORBID) {
				if (isEmptyMsg(msg)) {
					return null;
				}

				ECVideoMeetingMemberForbidOpt video_meetingMsg = new ECVideoMeetingMemberForbidOpt();
				b jObject = new b(msg);
				fillBaseFields(video_meetingMsg, jObject);
				if (jObject.i("who")) {
					PhoneNumberParser.ParsedNumber parsedNumber = PhoneNumberParser.parse(jObject.h("who"));
					video_meetingMsg.setMember(parsedNumber.account);
					video_meetingMsg.setIsMobile(parsedNumber.isMobile);
				}
				// parseForbidOptions splits the combined forbid value into listen and speak flags,
				// e.g. 10 gives listen 1 and speak 0.
				if (jObject.i("forbid")) {
					video_meetingMsg.setForbid(parseForbidOptions(jObject));
				}
				return video_meetingMsg;
			}
		} catch (JSONException e) {
			// Any JSONException from the branches lands here; the method then returns null.
			Logger.printException(tag, e, "get JSONException");
		}
		
		return null;
	}
}
