/*
 * Holds one pitch detection result: a pitch value, a confidence and a voiced flag. A new instance
 * starts at pitch -1, confidence -1 and voiced false. copy() and clone() both go through the copy
 * constructor, so each produces a separate object with the same three primitive values.
 */
package com.ralrimex.workgroup.dsp;

/**
 * 此类表示从音频块中检测到的基音结果。
 *
 *
 */
public class PitchResult {


@Override
public Object clone() throws CloneNotSupportedException
{
	return copy();
}

	/**
	 * 默认构造方法，设置pitch和一致性为-1，voiced=false
	 */
	public PitchResult() {
		this.pitch = -1;
		this.confidence = -1;
		this.voiced = false;
	}
	
	/**
	 * 拷贝构造方法
	 * @param pitchResult
	 */
	public PitchResult(PitchResult pitchResult) {
		this.pitch = pitchResult.pitch;
		this.confidence = pitchResult.confidence;
		this.voiced = pitchResult.voiced;
	}

	/**
	 * 检测到的音高值
	 */
	private float pitch;
	
	/**
	 * 概率值
	 */
	private float confidence;
	
	/**
	 * 表示pitch是否应该被认为是有声的。
	 */
	private boolean voiced;

    public PitchResult copy() {
        return new PitchResult(this);
    }

    
}
