/*
 * Loads the aac_jni native library once, when this VoiceCodec subclass is first initialized, and
 * logs it.
 */
package com.ralrimex.workgroup.dsp;

import android.util.Log;

public class AacVoiceCodec extends VoiceCodec {
    static {
        System.loadLibrary("aac_jni");
        Log.e("voiceCodec", " aac voiceCodec库加载完毕");
    }
}
