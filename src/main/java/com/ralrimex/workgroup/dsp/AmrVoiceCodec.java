/*
 * Loads the amr_jni native library once, when this VoiceCodec subclass is first initialized, and
 * logs it.
 */
package com.ralrimex.workgroup.dsp;

import android.util.Log;

public class AmrVoiceCodec extends VoiceCodec {
    static {
        System.loadLibrary("amr_jni");
        Log.e("voiceCodec", " AMR voiceCodec库加载完毕");
    }
}
