/*
 * Tracks, across calls, whether a stream of 16-bit little-endian PCM buffers has started and then
 * stopped carrying speech. Each buffer is cut into 160-sample frames stepped by 80 samples, and
 * cont_ad_frame_pow scores each frame in decibels. A score above 66 moves VOICE_NULL to
 * VOICE_BEGIN. After that, 50 consecutive frames scoring 50 or below move it to VOICE_END.
 */
package com.ralrimex.apkplug.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VoiceEndDetect {
	private int[] prev_sample = new int[1];
	private VoiceStatus vs = VoiceStatus.VOICE_NULL;
	private int continueLow = 50;
	private int LowCountinueCnt = 0;
	
	public VoiceStatus VoiceDetect(byte[] speechData) {
		
		// 数据转换成short[]
		short[] speechSamples = new short[speechData.length / 2];
		ByteBuffer.wrap(speechData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(speechSamples);
		
		
		//短时能量检测
		int frameNum = speechSamples.length / 80;
		
		for (int i = 0; i < frameNum; i++) {
			short[] tempShortBuffer = new short[160];
			int copyLen = 0;
			
			// A frame near the end copies only the samples left and keeps zeros after them: with
			// 320 samples, frame 3 starts at 240 and copies 80.
			if (i*80 + 160 > speechSamples.length) {
				copyLen = speechSamples.length - i*80;
			} else {
				copyLen = 160;
			}
			
			System.arraycopy(speechSamples, i*80, tempShortBuffer, 0, copyLen);
			
			int powerDB = cont_ad_frame_pow(tempShortBuffer, prev_sample, 160);
			
			
			if ( powerDB > 66 && vs.equals(VoiceStatus.VOICE_NULL)) {
				vs = VoiceStatus.VOICE_BEGIN;
				break;
			} else if ( powerDB <= 50 && vs.equals(VoiceStatus.VOICE_BEGIN)){
				this.LowCountinueCnt++;
				
				if (this.LowCountinueCnt == this.continueLow) {
					vs = VoiceStatus.VOICE_END;
					break;
				}
			} else {
				this.LowCountinueCnt = 0;
			}
			
		}
		
		return this.vs;
	}
	
	
	
	private int cont_ad_frame_pow ( short[] data, int[] p_prev_spx, int len)
	{
		int i;
		int j = 0;
		int  prev_spx;
		double pow = 0;
		double ddf = 0;

		prev_spx = p_prev_spx[j];
		for ( i = 0; i < len; i++ ) 
		{
			ddf = (double) ((int)data[i] - prev_spx);
			prev_spx = (int)data[i];
			pow  += ddf*ddf;
		}

		p_prev_spx[j] = prev_spx;

		if ( pow < len )    /* 最小能量阈值，可根据音量设置微调 */
		{
			pow = len;
		}

		// Rounded decibel value of the mean squared sample-to-sample difference, floored at 0. For
		// example, pow 160000 over 160 samples gives 10*log10(1000) = 30.
		return (int)(0.5+10.0*(Math.log10(pow) - Math.log10((double)len)));
	}

}
