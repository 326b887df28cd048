/*
 * Matches a feature sequence against stored models by dynamic time warping. SimilarityMatch reads
 * each file in a directory as a matrix of feature vectors. It scores each matrix against the input
 * with VDTWDistanceFun, which fills distance using Euclidean distances over the first 16 columns,
 * and keeps the file with the lowest score. distance is a field rebuilt on every call, so one
 * instance must not be shared across threads.
 */
package com.ralrimex.apkplug.utils;

import android.util.Log;

import java.io.File;

public class Dtw {

	double [][] distance;

	double VectorDistance(double[] v1, double[] v2, int vector_size) 
	{  
		double dis = 0.0; 
		for ( int i=0; i<vector_size; i++) 
			dis += Math.pow((v1[i] - v2[i]),2);			
		dis = Math.sqrt(dis);  
		return dis;
	}

	double VDTWDistanceFun(double[][] matrix1, int Rows1,double[][] matrix2, int Rows2,int DTWConWindow,int Cols) 
	{		
		distance = new double [Rows1][Rows2];

		int i,j;

		// These hold the last row index of each sequence. Both sequences need at least one row, or
		// distance[0][0] is out of range.
		int Cols1 = Rows1 - 1;
		int Cols2 = Rows2 - 1;

		distance[0][0] = VectorDistance( matrix1[0], matrix2[0], Cols);  
		for (j=1; j<=Cols2; j++)  
		{   
			distance[0][j] = distance[0][j-1] + VectorDistance( matrix1[0], matrix2[j], Cols);  
		}   

		for (i = 1; i<=Cols1; i++) 
		{  
			distance[i][0] = distance[i-1][0] + VectorDistance( matrix1[i], matrix2[0], Cols);  
			for (j = 1; j<=Cols2; j++) 
			{  	
				// Each cell adds the local distance to the cheapest of its upper, diagonal and
				// left neighbours. distance[i][j] is therefore the lowest total cost of aligning
				// the first i+1 vectors with the first j+1. Identical sequences stay at 0 along
				// the diagonal.
				distance[i][j] = Math.min(distance[i-1][j],Math.min(distance[i-1][j-1],distance[i][j-1])) + VectorDistance( matrix1[i], matrix2[j], Cols); 			
			}  
		}    

		return distance[Cols1][Cols2];
	}   

	/**
	 * Returns the path of the file with the smallest distance, or an empty string when
	 * fileDirTxtNormal is not a directory or no file scores. Unreadable models score infinity, so
	 * they are never chosen.
	 */
	public String SimilarityMatch(double[][] StandFeaturesVector, String fileDirTxtNormal,int TrainTxtRows) 
	{
		String shortFilePath = "";
		double shortDis = 1.0e30;
		FileUtil fileUtil;

		File f = new File(fileDirTxtNormal);
		if (f.isDirectory())
		{
			File[] fTxt = f.listFiles();
			for(int i=0; i<fTxt.length; i++) 
			{
				if(fTxt[i].isFile())
				{
					fileUtil = new FileUtil();
					fileUtil.openFile(fTxt[i].getAbsolutePath());
					double dis;
					try
					{
						double[][] TrainFeaturesVector = fileUtil.ReadLpcVector();
						if (TrainFeaturesVector!=null)
						{
							int rows = TrainFeaturesVector.length;
							int win = rows/20;
							dis = VDTWDistanceFun(TrainFeaturesVector, rows, StandFeaturesVector,TrainTxtRows,win,16);
						}
						else
							dis = Double.POSITIVE_INFINITY;
					}catch(Exception e){
						dis = Double.POSITIVE_INFINITY;
						Log.e("Read Model",fTxt[i].getAbsolutePath()+"read model error");
					}
					fileUtil.close();
					// The strict comparison keeps the first file found among equal scores. The
					// starting bound 1.0e30 rules out infinite scores.
					if (dis<shortDis)
					{
						shortFilePath = fTxt[i].getAbsolutePath();
						shortDis = dis;
					}
				}
			}
		}
		return shortFilePath;
	}
}
