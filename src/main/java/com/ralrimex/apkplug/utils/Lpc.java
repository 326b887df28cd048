/*
 * Turns 16-bit audio samples into weighted LPC cepstral coefficients, one vector per frame.
 * Wave2Ceps slices the signal into half-overlapping windows and runs LPC_Analyses on each.
 * LPC_Analyses applies pre-emphasis, a Hamming window, normalized autocorrelation, the Durbin
 * recursion and the cepstral conversion in that order, each step writing into an array that the
 * next step reads.
 */
package com.ralrimex.apkplug.utils;

public class Lpc {

	public static final float M_PI = 3.1415925F;

	// 按半窗长重叠分帧，返回帧数
	public int Wave2Ceps( short cc[],int total,double ceps[][], int win_len,  int shift_len,
			int N, int orderCeps) {
		int i, count;
		short[] tt;
		float [] y=new float[(N+1)];

		// Example: total 1000 and win_len 256 give 3 × 2 − 1 = 5 frames starting at 0, 128, 256,
		// 384 and 512, so the last ends at 768 and later samples are not used. ceps needs at least
		// nframe rows of orderCeps columns, and orderCeps must not exceed N + 1.
		int nframe = (total / win_len) * 2 - 1;

		for (count = 0; count < nframe; count++) {
			tt = new short[win_len];

			System.arraycopy(cc, (count * win_len) / 2, tt, 0, win_len);
			LPC_Analyses(tt, win_len, y, shift_len, N, orderCeps);
			for (i = 0; i < orderCeps; i++)
                ceps[count][i]=y[i];
		}

		return nframe;
	}

	void LPC_Analyses(short[] dd, int nStart, float y[], int shift_len, int N,
			int orderCeps) {
		float[] d=new float[nStart];
		float[] e=new float[nStart];
		float[] w=new float[nStart];
		float[] a=new float[N + 5];// 数组多开了5份空间，恐怕是为了防止越界
		float[] g=new float[N + 5];// 数组多开了5份空间
		float[] R=new float[N + 5];// 数组 多开了5份空间，在LPC函数中有CC[i]形式
		
		int M = 0;
		int i = 0;

		M = N;
		for (i = 0; i < nStart; i++)
			d[i]=dd[i];

		PreEmphasize( d, e, nStart);
		Hamming( e, w, nStart);
		// shift_len is the highest autocorrelation lag; it must be at least N for DUrbin to find
		// R[1..N], and at most N + 4 to fit in R.
		AutoCorrelation( w, nStart, shift_len, R);
		DUrbin( M, R, a, g);
		LPC_Cepstrum( M, orderCeps, a, y);
	}

	// 第二步： 加窗
	static void Hamming(float d[], float w[], int n) {
		int i = 0;
		for (i = 0; i < n; i++) {
			// n must be at least 2, or the divisor n − 1 is zero.
			w[i] = (float) (0.54 - 0.46 * Math.cos(i * (double) (2 * M_PI) / (n - 1)));
		}

		for (i = 0; i < n; i++) {
			w[i] *= d[i];
		}
	}

	// 第一步： 预加重
	static void PreEmphasize(float d[], float e[], int n) {
		int i = 0;

		for (i = 1; i < n; i++) {
			e[i] = (float) (d[i] - 0.97 * d[i - 1]);
		}
		// e[0] has no previous sample, so it copies e[1]; this also needs n of at least 2.
		e[0] = e[1];
	}

	// 第三步：自相关，并按R[0]归一化
	static void AutoCorrelation(float w[], int n, int shift_len, float R[]) {
		int i, m;

		for (m = 0; m <= shift_len; m++) {
			R[m] = 0.0f;
			for (i = 0; i < n - m; i++)
				R[m] = R[m] + w[i] * w[i + m];
		}

		float E = 0;
		E = R[0];

		for (m = 0; m <= shift_len; m++) {
			// A silent frame makes E zero, and the float division then turns every R[m] into NaN.
			R[m] = R[m] / E;
		}
	}

	/**
	 * Durbin recursion on the normalized autocorrelation CC with indices shifted by one: A[1]
	 * holds the leading 1 and the predictor builds up in A[2..p+1]. At the end A[1..p] get the
	 * negated predictor, A[0] the final prediction error alpha, and K[1..p] keep the reflection
	 * coefficients. A needs p + 2 slots.
	 */
	static void DUrbin(int p, float CC[], float A[], float K[]) {
		int i, m;
		float alpha, sum;

		float temp[] = new float[p + 1];

		System.out.println("DUrbin:A");

		A[1] = 1;
		K[1] = -CC[1] / CC[0];

		alpha = (1 - K[1] * K[1]) * CC[0];

		if (alpha == 0.0)
			System.out.println("alpha == 0\n");

		A[2] = K[1];
		for (m = 2; m <= p; m++) {
			sum = 0;
			for (i = 1; i <= m; i++)
				sum = sum + (A[i] * CC[m + 1 - i]);
			K[m] = -(sum / alpha);
			alpha = (1 - K[m] * K[m]) * alpha;
			A[m + 1] = K[m];
			for (i = 2; i <= m; i++)
				temp[i] = A[i] + K[m] * A[m + 2 - i];
			for (i = 2; i <= m; i++)
				A[i] = temp[i];
		}

		A[0] = alpha;
		for (i = 1; i <= p; i++) {
			A[i] = -A[i + 1];
		}
	}

	static void LPC_AutoCorrelation(int N, int M, int i, float A[], float CC[]) {
		int k, n;
		float sum;

		for (n = M + 1; n <= N; n++) {
			sum = 0;
			for (k = 1; k <= i; k++)
				sum = A[k] * CC[n - k] + sum;
			CC[n] = sum;
		}
	}

	static void LPC_Cepstrum(int p, int N, float a[], float c[]) {
		int m;
		int k;
		float sum;
		float hhat[] = new float[p + 1];

		System.out.println("LPC+Cepstrum:hhat");

		hhat[1] = a[1];

		// hhat[m] = a[m] + Σ (k/m) · hhat[k] · a[m−k], where any term whose index of a is above N
		// counts as zero.
		for (m = 2; m <= p; m++) {

			sum = 0;
			if (m <= N) {
				sum = a[m];
			} else
				sum = 0.0f;

			for (k = 1; k <= m - 1; k++) {
				if ((m - k) <= N) {
					sum += (float) k / m * hhat[k] * a[m - k];
				} else
					sum += 0.0;
			}
			hhat[m] = sum;
		}

		// c[0] is the log of the prediction error from a[0], then c[m] = hhat[m] × sqrt(m), so for
		// example m = 4 is scaled by 2. A zero error gives negative infinity and a negative one
		// gives NaN.
		c[0] = (float) Math.log(a[0]);

		for (m = 1; m <= p; m++)
			c[m] = (float) ((hhat[m]) * (Math.pow(m, 0.5)));

	}
}
