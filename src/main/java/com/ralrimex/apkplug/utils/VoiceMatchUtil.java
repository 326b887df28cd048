/*
 * Turns a WAV file into cepstral feature vectors and either saves them as a model, matches them
 * against saved models, or checks saved models for readability. match and AudoiRecognize share one
 * front end: AudioProcess extracts samples and inputs under 240 samples are rejected.
 * Lpc.Wave2Ceps then fills a dataLength-by-16 array and returns the number of rows used, or -1 on
 * failure. match writes those rows through FileUtil; AudoiRecognize hands them to Dtw with the
 * cache directory path.
 */
package com.ralrimex.apkplug.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Stack;

public class VoiceMatchUtil {
	/**
	 * 对wav文件建立模型
	 * 
	 * @param context
	 * @param wavePath
	 *            ,要建模的wav文件路径
	 * @param modelPath
	 *            ，建模输出文件路径。
	 * @return 执行结果，0表示正确，1001表示wav文件无法提取数据，1002表示无法提取倒谱系数
	 */
	public static int match(Context context, String wavePath, String modelPath) 
	{


		AudioProcess mAudioProcess = new AudioProcess(160);
		short[] data = mAudioProcess.ExtractRealAudioData(wavePath);

		if (data == null) 
		{
			return 1001;
		}

		// modelLen随着数据长度变化而变化
		int dataLength = data.length;

		if (dataLength < 240) 
		{
			return 1001;
		}

		double[][] mcep = new double[dataLength][16];
		int modelLen = 0;

		Lpc lpc = new Lpc();
		modelLen = lpc.Wave2Ceps(data, dataLength, mcep, 160,
				13, 16, 10);

		if (modelLen == -1) 
		{
			return 1002;
		}

		FileUtil mFileUtil = new FileUtil();
		mFileUtil.openFileForWrite(modelPath);
	
		// A nonzero status from the writer is reported as 1002, the same code as a
		// feature-extraction failure.
		if (mFileUtil.WriteLpcVector(mcep, modelLen) != 0)
		{
			return 1002;
		}

		return 0;
	}



	/**
	 * 识别对比
	 * 
	 * @param context
	 * @param wavePath
	 *            ，要比较wav文件路径
	 * @return 如果成功在模型库中找到匹配项，匹配信息存放至matchMsg内，否则时空值null。
	 */
	public static String AudoiRecognize(Context context, String wavePath) 
	{
		String matchMsg = null;
		
		AudioProcess mAudioProcess = new AudioProcess(160);
		short[] data = mAudioProcess.ExtractRealAudioData(wavePath);
		if (data == null) 
		{
			return null;
		}

		// modelLen随着数据长度变化而变化
		int dataLength = data.length;

		if (dataLength < 240) 
		{
			return null;
		}

		double[][] mcep = new double[dataLength][16];
		int modelLen = 0;

		Lpc lpc = new Lpc();
		modelLen = lpc.Wave2Ceps(data, dataLength, mcep, 160,
				13, 16, 10);

		if (modelLen == -1) 
		{
			return null;
		}
		
		
		Dtw mDtw = new Dtw();		
		matchMsg = mDtw.SimilarityMatch(mcep, FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("voiceInfoMatchCache") + File.separator, modelLen);
		Log.e("VoiceMatchUtil", "匹配名" + matchMsg);
		return matchMsg;

	}
	

	/** 验证模型库中的模型有效性 */
	
	public static String[] CheckModelValid(Context context, String dirPath)
	{
		String[] resmsg = null;
		Stack<String> s = new Stack<String>();
		File dirFile = new File(dirPath);
		
		if(dirFile.isDirectory())
		{
			File[] mFileList = dirFile.listFiles();
			FileUtil mFileUtil;
			for(int cnt=0;cnt<mFileList.length;cnt++)
			{
				if(mFileList[cnt].isFile())
				{
					mFileUtil = new FileUtil();
					mFileUtil.openFile(mFileList[cnt].getAbsolutePath());
					try
					{
						mFileUtil.ReadLpcVector();
					}
					catch(Exception e)
					{
						// A file whose model read throws is recorded by path and the scan moves
						// on; entries that are not files are skipped.
						s.push(mFileList[cnt].getAbsolutePath());
						continue;
					}
				}
			}
		}
		
		if(s.size()>0)
		{
			resmsg = new String[s.size()];
			int cnt=0;
			// Popping fills the array in reverse, so the last bad file found comes first; null is
			// returned when none fail or dirPath is not a directory.
			while(!s.empty())
			{
				resmsg[cnt] = s.pop();
				cnt++;
			}
		}
		return resmsg;
	}
}
