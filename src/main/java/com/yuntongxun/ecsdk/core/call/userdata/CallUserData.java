/*
 * Keeps a process-wide key/value map of call user data (nickname, tel, encrypted conference
 * password) and serializes it into a "key=value;" string for the native VoIP layer under data type
 * 2. The setters only fill the map, and nothing reaches the native side until pushUserData runs.
 * resetCallUserData sends an empty string without touching the map, while clearUserData empties
 * the map without telling the native side.
 */
package com.yuntongxun.ecsdk.core.call.userdata;

import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.CryptoUtil;
import com.yuntongxun.ecsdk.core.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * VoIP通话用户数据。
 */
public class CallUserData {
    private static final String logTag = Logger.getLogTag(CallUserData.class);

    /**
     * This is a single static HashMap shared by every method here, with no synchronization.
     */
    private static Map<String, String> userData = new HashMap<String, String>();

    /**
     * 设置用户昵称
     *
     * @param username
     * 		当前登陆帐号
     */
    public static void setUsername(String username) {
        if (StringUtil2.isNullOrEmpty(username)) {
            Logger.e(logTag, "setUsername error , name %s", username);
            return;
        }
        putUserData("nickname", username);
    }

    private static void putUserData(String key, String value) {
        // Empty or null keys and values are rejected with a log, so the map only ever holds
        // non-empty entries.
        if (StringUtil2.isNullOrEmpty(key) || StringUtil2.isNullOrEmpty(value)) {
            Logger.e(logTag, "setUserData error , key %s , value %s",
                    key, value);
            return;
        }
        userData.put(key, value);
    }

    public static boolean removeConfPassword() {
        // Returns true only when "confpwd" was present and has now been removed; otherwise it
        // returns false.
        return !(userData == null || !userData.containsKey("confpwd")) && null != userData.remove("confpwd");
    }

    /**
     * 推送用户数据
     */
    public static void pushUserData() {
        // "tel" is written first and "nickname" second, then every other entry in HashMap
        // iteration order, for example "tel=1;nickname=a;confpwd=x;". Each pair ends with ";".
        StringBuilder sb = new StringBuilder();
        if(userData.containsKey("tel")) {
            sb.append("tel=");
            sb.append(userData.get("tel"));
            sb.append(";");
        }
        if(userData.containsKey("nickname")) {
            sb.append("nickname=");
            sb.append(userData.get("nickname"));
            sb.append(";");
        }

        Set<Map.Entry<String, String>> entries = userData.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if("tel".equals(entry.getKey()) || "nickname".equals(entry.getKey())) {
                continue;
            }

            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append(";");
        }

        // The whole map is sent at once; calling setters afterwards has no native effect until
        // this runs again.
        setCallUserData(sb.toString());
    }

    /**
     * 设置手机号码
     *
     * @param mobile
     * 		当前登陆手机号
     */
    public static void setUserPhone(String mobile) {
        if (StringUtil2.isNullOrEmpty(mobile)) {
            Logger.e(logTag, "setUserPhone error , mobile %s", mobile);
            return;
        }
        putUserData("tel", mobile);
    }

    /**
     * 对会议设置访问密码
     */
    public static String setMeetingPassword(String password) {
        // Empty input is returned unchanged and nothing is stored.
        if (StringUtil2.isNullOrEmpty(password)) {
            Logger.e(logTag, "setMeetingPassword error , password %s", password);
            return password;
        }

        // The encrypted form is both stored under "confpwd" and returned to the caller.
        String encryPassword = CryptoUtil.encrypt("YOUR_MEETING_PASSWORD_KEY", password);

        putUserData("confpwd", encryPassword);
        return encryPassword;
    }

    public static void resetCallUserData() {
        setCallUserData("");
    }

    /**
     * 获取用户数据
     *
     * @param callId
     * 		呼叫ID
     * @return 用户数据
     */
    public static String getCallUserData(String callId) {
        // Uses data type 2, the same type that setCallUserData writes.
        String tmp = IVoIPNative.getUserData(2, callId);

        Logger.d(logTag, "get call UserData[ type = %d , value = %s]",
                2, tmp);
        return tmp;
    }

    public static void clearUserData() {
        if(null != userData) {
            userData.clear();
        }
    }

    /**
     * 设置用户数据
     *
     * @param userData
     * 		数据内容
     */
    private static int setCallUserData(final String userData) {
        Logger.d(logTag, "set call UserData[ type = %d , value = %s]",
                2, userData);
        return IVoIPNative.setUserData(2, userData);
    }
}
