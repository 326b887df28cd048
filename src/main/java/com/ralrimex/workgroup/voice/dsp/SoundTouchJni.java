/*
 * Loads the soundtouch_jni native library on class load and builds a native SoundTouch instance
 * from TransformParams arguments.
 */
package com.ralrimex.workgroup.voice.dsp;

import com.ralrimex.workgroup.dsp.TransformParams;

public class SoundTouchJni {

    static {
        System.loadLibrary("soundtouch_jni");
    }

    public static int createSoundTouch(TransformParams params){
        return makeSoundTouch(params.toArgs());
    }

    private static native int makeSoundTouch(String[] args);
}
