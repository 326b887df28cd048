/*
 * Holds a voice clip's playback state in public fields: progress against maxLength and whether it
 * is playing.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

/**
 * 播放语音的状态bean
 */
public class VoiceStatusBean implements Serializable {

    private static final long serialVersionUID = -4288593937403765946L;

    /** 当前进度 */
    public int progress;
    /** 进度最大值(语音总长度)*/
    public int maxLength;
    /** 是否在播放*/
    public boolean isPlay;

    public VoiceStatusBean() {
        super();
    }

    /**
     * The max argument is stored in maxLength.
     */
    public VoiceStatusBean(int progress, int max, boolean isPlay) {
        this.progress = progress;
        this.maxLength = max;
        this.isPlay = isPlay;
    }

}
