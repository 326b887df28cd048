/*
 * Trims low-energy audio from both ends of 16-bit samples. The samples are cut into frames of
 * iFrmSize that overlap by half, and each frame gets a log-energy score and a zero-crossing count.
 * The span between the first and last frames scoring at least 64 is widened outward while frames
 * score at least 50, and that span is copied out. prev_sample carries the last sample across
 * frames and across calls, so each frame's energy depends on what came before. iFrmSize must be at
 * least 2, so that frmShift is not zero.
 */
package com.ralrimex.apkplug.utils;

public class AudioProcess
{

	public AudioProcess()
	{
	}

	public AudioProcess(int iFrmSize)
	{
		this.iFrmSize = iFrmSize;
	}

	public long getAllSamleNum()
	{
		return 0;
	}

	public short[] ExtractRealAudioData(String fileName)
	{
		FileUtil audioData = new FileUtil();
		audioData.openFile(fileName);
		int len = audioData.getLen();
		// Each sample takes two bytes, so an odd trailing byte is left out of the count.
		int nSample = len / 2;
		short[] audioSamples = new short[nSample];
		audioData.readAll(audioSamples, len);
		audioData.close();
		return ExtractRealAudioData(audioSamples, nSample);
	}

	public short[] ExtractRealAudioData(short[] samples, int nSample)
	{
		int p1, p2;

		frmShift = iFrmSize / 2;
		// With iFrmSize 256 the shift is 128, so 1000 samples make 7 frames.
		int nFrame = nSample / frmShift;

		energyPow = new int[nFrame];
		zero_cross_rate = new int[nFrame];

		for (int m = 0; m < nFrame; m++)
			compute_frame_pow(samples, m);

		int start1 = 0, end1 = 0;
		int start2 = 0, end2 = 0;
		for (start2 = 0; start2 < nFrame; start2++)
		{
			if (energyPow[start2] >= 64)
			{
				break;
			}
		}
		// When no frame reaches 64, the search falls back to frame 0.
		if (start2 >= nFrame)
			start2 = 0;
		// walk back while the energy stays above the lower threshold
		for (start1 = start2; start1 > 0 && energyPow[start1] >= 50; start1--)
		{
		}
		// The backward walk stops on a frame below 50 or at frame 0, and the step forward moves
		// start1 to the next frame.
		start1++;
		for (end2 = nFrame - 1; end2 > start1; end2--)
		{
			if (energyPow[end2] >= 64)
			{
				break;
			}
		}
		// When no later frame reaches 64, the forward walk starts from the anchor frame.
		if (end2 <= start1)
			end2 = start2;
		// walk forward while the energy stays above the lower threshold
		for (end1 = end2; end1 < nFrame && energyPow[end1] >= 50; end1++)
		{
		}
		p1 = start1 * frmShift;
		// When the forward walk runs off the end, the cut stops at the start of the last frame.
		if (end1 < nFrame)
			p2 = end1 * frmShift;
		else
			p2 = (nFrame - 1) * frmShift;

		// Returns null when the span is empty, for example when there are no frames or the two cut
		// points meet.
		if (p2 <= p1)
			return null;

		short[] audio = new short[p2 - p1];
		System.arraycopy(samples, p1, audio, 0, p2 - p1);

		return audio;
	}

	private void compute_frame_pow(short[] samples, int i)
	{
		short[] frameData = new short[iFrmSize];
		int begin_id = i * frmShift;

		int frmLen = iFrmSize;
		// The last frames can run past the end of the samples. Only the available samples are
		// copied, and the rest of frameData stays zero.
		if ((frmShift * i + iFrmSize) > samples.length)
			frmLen = samples.length - frmShift * i;
		
		System.arraycopy(samples, begin_id, frameData, 0, frmLen);
		energyPow[i] = cont_ad_frame_pow(frameData, prev_sample, iFrmSize);

		zero_cross_rate[i] = 0;
		for (int j = 1; j < iFrmSize; j++)
		{
			// Each change of sign around 127 adds 2. A 256-sample frame whose sign flips at every
			// sample scores 510.
			zero_cross_rate[i] += Math.abs(Sgn(frameData[j] - 127) - Sgn(frameData[j - 1] - 127));
		}
	}

	private int cont_ad_frame_pow(short[] class_c1, int[] ad_history, int framlen)
	{
		double sum = 0.0;
		int prev, k;

		prev = ad_history[0];
		for (k = 0; k < framlen; k++)
		{
			double diff = class_c1[k] - prev;
			sum += diff * diff;
			prev = class_c1[k];
		}
		ad_history[0] = prev;
		// The floor at framlen keeps the log ratio at or above 0. The score is 10·log10 of the
		// mean squared first difference, rounded: a sum of 25600 over 256 samples gives 20.
		sum = (sum < framlen) ? framlen : sum;
		int av_log = (int) ((10 * (Math.log10(sum) - Math.log10(framlen))) + 0.5);
		av_log = (av_log < 0) ? 0 : av_log;
		return av_log;
	}

	private int Sgn(int value)
	{
		if (value < 0)
		{
			return -1;
		}
		else
		{
			return 1;
		}
	}

	int[] energyPow;
	int[] zero_cross_rate;
	int frmShift;
	int[] prev_sample = new int[1];
	int iFrmSize;
}
