package com.ralrimex.workgroup.dsp;

/**
 * 代表一个基音检测器。
 */
public interface PitchDetector {
    /**
     * 从一段采样中提取基音。
     *
     * @param pcmFloat 待检测的采样数据
     * @return 检测结果
     */
    public PitchResult getPitch(final float[] pcmFloat);

}
