/*
 * Declares the native encoder calls: initialize with sample rate, channel count and parameter
 * text, encode PCM frames, and close.
 */
package com.ralrimex.workgroup.dsp;

public abstract class VoiceCodec {
    public native int codec_init(int sampleRate, int nChannels, String s);

    public native int codec_Encode(short[] pcmData, int pcmDataSize);

    public native void codec_close();
   
}
