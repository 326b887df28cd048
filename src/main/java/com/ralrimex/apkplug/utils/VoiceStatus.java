/*
 * States VoiceEndDetect reports as it sees speech begin and end.
 */
package com.ralrimex.apkplug.utils;

public enum VoiceStatus {
		VOICE_NULL,				//空状态
		VOICE_BEGIN,
		VOICE_CONTINUE,
		VOICE_END
}
