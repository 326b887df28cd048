/*
 * Declares native per-frame voice processing: initialize with frame length and rate, process
 * frames, and close.
 */
package com.ralrimex.workgroup.dsp;

public abstract class VoiceDsp {
    public native void vp_init(int fLength, int sampleRate);
    public native int vp_process_frame(short[] inData, int len);
    public native void vp_close();
}
