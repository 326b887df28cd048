/*
 * Holds a single string constant shared with other code.
 */
package com.ralrimex.workgroup.baselibrary.util;

public class SettingManger {
    //语音播报通知
    public static final String VOICE_BROADCAST_REMINDER = "VoiceBroadcastReminder";
}
