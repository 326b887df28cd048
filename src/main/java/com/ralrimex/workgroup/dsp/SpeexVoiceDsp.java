package com.ralrimex.workgroup.dsp;

import android.util.Log;

public class SpeexVoiceDsp extends VoiceDsp {
    static {
        // Must load before any inherited native method is called, or those calls fail to link.
        System.loadLibrary("speex_jni");
        Log.e("voiceDsp", " speex voiceDsp库加载完毕");
    }
}
