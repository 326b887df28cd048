/*
 * Turns a JSON member-list payload into meeting member objects whose subtype matches the meeting
 * kind. parseMembers first applies an optional voip prefix, which pushes it to the native layer
 * and dispatches event 25. It then walks the "members" array and hands each entry, re-serialized
 * as a string, to the voice, video or intercom parser, skipping entries that come back null. Each
 * per-member parser fills fields from optional keys and ends with parseMemberType for the shared
 * type field. JSON errors are logged or printed and turn into a null result instead of
 * propagating.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.PhoneNumberParser;
import com.yuntongxun.ecsdk.core.event.EventDispatcher;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.AppConfig;
import com.yuntongxun.ecsdk.core.util.StringUtil2;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话会议成员相关解析
 */
public class MeetingMemberParser {

    private static final String logTag = Logger.getLogTag(MeetingMemberParser.class);

    /**
     * Returns null when param is null or empty, when there is no "members" key, or when any JSON
     * step fails; otherwise it returns a list, possibly empty, in array order.
     */
    public static List<ECMeetingMember> parseMembers(ECMeetingManager.ECMeetingType type, String param) {
        if (StringUtil2.isNullOrEmpty(param))
            return null;
        try {
            JSONObject object = new JSONObject(param);

            // The key is looked up in lowercase ("voipprefix"), and the prefix is applied even if
            // the payload carries no members.
            if (object.has("voipPrefix".toLowerCase())) {
                applyVoipPrefix(object.getString("voipPrefix".toLowerCase()));
            }

            String memberSection = "members";
            if (object.has(memberSection)) {
                JSONArray memArray = object.getJSONArray(memberSection);
                List<ECMeetingMember> members = new ArrayList<ECMeetingMember>();
                for (int i = 0; i < memArray.length(); ++i) {
                    // A non-object element throws JSONException, which abandons the whole list and
                    // ends in the null return below.
                    JSONObject memberItem = memArray.getJSONObject(i);

                    ECMeetingMember member = null;
                    // A meeting type other than these three leaves member null for every entry,
                    // giving an empty list.
                    if (ECMeetingManager.ECMeetingType.MEETING_INTERCOM == type) {
                        // 对讲会议成员解析
                        member = parseInterPhoneMember(memberItem.toString());
                    } else if (ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE == type) {
                        // 语音多方会议成员解析
                        member = parseVoiceMember(memberItem.toString());
                    } else if (ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO == type) {
                        // 视频多方会议成员解析
                        member = parseVideoMember(memberItem.toString());
                    }

                    if(member != null) {
                        members.add(member);
                    }
                }
                return members;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The optional "type" is treated as 1-based: after clamping to the enum size, a value n
     * selects values()[n - 1], so 1 picks the first constant. A JSON error only logs and leaves
     * the type unchanged.
     */
    private static void parseMemberType(ECMeetingMember member, JSONObject object) {
        try {
            if (object.has("type")) {
                int typeInt = object.getInt("type");
                int size = ECMeetingMember.Type.values().length;
                typeInt = StringUtil2.clamp(size, typeInt);
                member.setType(ECMeetingMember.Type.values()[typeInt - 1]);
            }
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException");
        }
    }

    /**
     * When an app prefix is configured, the native name prefix becomes voipPrefix plus "$", for
     * example "abc" gives "abc$"; otherwise the native prefix is cleared.
     */
    public static void applyVoipPrefix(String voipPrefix) {
        voipPrefix = StringUtil2.nullAsEmpty(voipPrefix);
        if(!StringUtil2.isBlank(AppConfig.getAppPrefix())) {
            int ret = IMeetingNativeInterface.setVideoConferenceLocalNamePrefix(voipPrefix + "$");
            Logger.d(logTag, "set app prefix %s , ret %d", voipPrefix, ret);
        } else {
            IMeetingNativeInterface.setVideoConferenceLocalNamePrefix("");
            Logger.d(logTag, "no need set self app prefix");
        }

        // Event 25 is dispatched in both branches, carrying the prefix as returned by nullAsEmpty.
        EventDispatcher.getInstance().dispatch(25, (Object) voipPrefix);
    }

    /**
     * 解析语音多方会议成员
     */
    private static ECVoiceMeetingMember parseVoiceMember(String param) {
        try {
            ECVoiceMeetingMember member = new ECVoiceMeetingMember();
            JSONObject object = new JSONObject(param);
            // member
            if (object.has("member")) {
                // Both the number and the mobile flag come from PhoneNumberParser's result.
                PhoneNumberParser.ParsedNumber parsed = PhoneNumberParser.parse(object.getString("member"));
                member.setNumber(parsed.number);
                member.setIsMobile(parsed.isMobile);
            }


            // forbid
            ECMeetingMsg.ForbidOptions foptions = new ECMeetingMsg.ForbidOptions();
            if (object.has("forbid")) {
                // "forbid" is a two-digit code: the tens digit is the listen setting and the units
                // digit is the speak setting, so "12" gives inListen 1 and inSpeak 2.
                int value = Integer.parseInt(object.getString("forbid"));
                int inListen = value / 10;
                int inSpeak = value % 10;
                foptions.inListen = inListen;
                foptions.inSpeak = inSpeak;
            }
            // The options are set even when "forbid" is absent, so the member always carries a
            // default ForbidOptions.
            member.setForbid(foptions);

            // type
            parseMemberType(member, object);

            return member;
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException");
        }
        return null;
    }

    /**
     * 视频多方会议成员解析
     */
    private static ECVideoMeetingMember parseVideoMember(String param) {
        try {
            ECVideoMeetingMember member = new ECVideoMeetingMember();
            JSONObject object = new JSONObject(param);

            if (object.has("member")) { // member
                PhoneNumberParser.ParsedNumber parsed = PhoneNumberParser.parse(object.getString("member"));
                member.setNumber(parsed.number);
                member.setIsMobile(parsed.isMobile);
            }

            // 视频加密类型
            if (object.has("videocryptotype")) {
                member.setVideoCryptoType(object.getString("videocryptotype"));
            }
            // 视频加密Key
            if (object.has("videocryptokey")) {
                member.setVideoCryptoKey(object.getString("videocryptokey"));
            }


            // forbid
            ECMeetingMsg.ForbidOptions foptions = new ECMeetingMsg.ForbidOptions();
            if (object.has("forbid")) {
                int value = Integer.parseInt(object.getString("forbid"));
                int inListen = value / 10;
                int inSpeak = value % 10;
                foptions.inListen = inListen;
                foptions.inSpeak = inSpeak;
            }
            member.setForbid(foptions);

            // Only the string "1" marks the member as publishing video; any other value sets it to
            // false.
            if(object.has("videoState".toLowerCase())) {
                member.setIsPublish("1".equals(object.getString("videoState".toLowerCase())));
            }

            if(object.has("videoSource".toLowerCase())) {
                String videoSource = object.getString("videoSource".toLowerCase());
                if(!StringUtil2.isNullOrEmpty(videoSource)) {
                    // "videosource" is read as host:port. For example, "a:8080" gives ip "a" and
                    // port 8080, and a non-numeric port falls back to 0. A value without a colon
                    // sets only the ip.
                    String[] atoms = StringUtil2.split(videoSource, ":");
                    if(atoms != null) {
                        if(atoms.length > 0) {
                            member.setIp(atoms[0]);
                        }
                        if(atoms.length > 1) {
                            member.setPort(StringUtil2.parseInt(atoms[1], 0));
                        }
                    }
                }
            }



            // type
            parseMemberType(member, object);

            return member;
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException");
        }
        return null;
    }

    /**
     * 对讲会议成员解析
     */
    private static ECInterPhoneMeetingMember parseInterPhoneMember(String param) {
        try {
            // Starts with an empty member string, which is replaced only when "member" is present.
            ECInterPhoneMeetingMember member = new ECInterPhoneMeetingMember("");
            JSONObject object = new JSONObject(param);
            if (object.has("member")) {
                // Only the number is kept here; the parsed mobile flag is not stored on intercom
                // members.
                member.setMember(PhoneNumberParser.parse(object.getString("member")).number);
            }

            if (object.has("mic")) {
                // The "mic" value is 1-based, like type: after clamping, n selects Mic.values()[n
                // - 1].
                int micInt = object.getInt("mic");
                int size = ECInterPhoneMeetingMember.Mic.values().length;
                micInt = StringUtil2.clamp(size, micInt);
                member.setMic(ECInterPhoneMeetingMember.Mic.values()[micInt - 1]);
            }

            if (object.has("online")) {
                int onlineInt = object.getInt("online");
                int size = ECInterPhoneMeetingMember.Mic.values().length;
                onlineInt = StringUtil2.clamp(size, onlineInt);
                member.setOnline(ECInterPhoneMeetingMember.Online.values()[onlineInt - 1]);
            }

            // type
            parseMemberType(member, object);

            return member;
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException");
        }
        return null;
    }
}
