/*
 * Decodes image files and shrinks them by sampling, cropping and lowering JPEG quality, then
 * writes the result to a file or returns it as a Bitmap. The file-based methods first decode only
 * the bounds with inJustDecodeBounds, pass those sizes to calculateInSampleSize, and then decode
 * again at that sample size. New file names come from the current milliseconds under a
 * FileCacheUtils cache folder. Bitmaps decoded inside a method are recycled once their bytes are
 * written.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import debug.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类功能说明：压缩图片
 */
public class BitmapCompressor {
	/**
	 * 功能说明：转化为图片为jpg
	 * @param path 原文件路径
	 * @return 生成的jpg文件路径
	 */
	public static String compressBitmapToJpg (String path) {
		// The output goes in the cache "image" folder and is named by the current milliseconds.
		String imgPath = FileCacheUtils.getInstance().getCacheFileDirectoryPath("image") + File.separator + System.currentTimeMillis() + ".jpg";
		Bitmap bm = BitmapFactory.decodeFile(path);
		FileOutputStream fos = null;
        try {
        	fos = new FileOutputStream(imgPath);
        	// decodeFile returns null for a file it cannot read, so path must name a decodable
        	// image.
        	bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
            return imgPath;
        } finally {
        	// The finally block runs after the early return too, so the bitmap is recycled and the
        	// stream closed in both cases.
        	if (bm != null) {
            	bm.recycle();
        	} 
        	if (fos != null) {
        		try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
		return imgPath;
	}
	/**
	 * 功能说明：压缩图片
	 * @param filePath 原文件路径
	 * @param targetPath  要保存在本地路径
	 * @param maxSize 要压缩到的大小 KB
	 * @return 保存路径
	 */
	public static String compressBitmap(String filePath,String targetPath,int maxSize) {
		byte[] bytes;
		// 对图片文件进行压缩
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		// 计算最优图片大小，宽高使用一样
		BaseApplication.getInstance();
		// One target side for both width and height, a quarter of the screen width: a 1080 px
		// screen gives 270.
		int smallWidth = CustomViewUtil.getScreenWidth(BaseApplication.getContext()) / 4;
		options.inSampleSize = calculateInSampleSize(options, smallWidth, smallWidth);

		// 按采样率解码图片
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(filePath, options);

		// 裁剪宽高
		if (bitmap.getWidth() > smallWidth && bitmap.getHeight() < smallWidth) {
			// 宽图片
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, smallWidth, bitmap.getHeight());
		} else if (bitmap.getWidth() > smallWidth && bitmap.getHeight() > smallWidth) {
			// Keeps the top-left smallWidth square. A side exactly equal to smallWidth matches
			// none of the branches, so 400x270 with smallWidth 270 is left uncropped.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, smallWidth, smallWidth);
		} else if (bitmap.getWidth() < smallWidth && bitmap.getHeight() > smallWidth) {
			// 高图片
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), smallWidth);
		}

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		// Size in whole KB by integer division, so anything under 1024 bytes counts as 0.
		int byLength = byteArrayOutputStream.toByteArray().length / 1024;
		if (byLength > maxSize) {
			// ratio is byLength / maxSize rounded up, and the quality is 100 / ratio, done in a
			// single pass with no second check. For 250 KB and maxSize 100, ratio = 349 / 100 = 3
			// and quality 33. maxSize must be positive.
			int ratio = (byLength + maxSize - 1) / maxSize;
			byteArrayOutputStream.reset();
			int can = 100 / ratio;
			// A ratio above 100 would give quality 0, so it is raised to 1, the lowest quality
			// used.
			if (can == 0) {
				can = 1;
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, can, byteArrayOutputStream);
		}
		bytes = byteArrayOutputStream.toByteArray();
		// 写入文件
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetPath);
			fos.write(bytes);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
			try {
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The same path is returned whether or not the write succeeded.
		return targetPath;
	}
	/**
	 * 功能说明：对一个图片进行压缩由外部获得bitmap
	 * @param bitMap 要压缩的图片
	 * @param maxSize 要压缩到的大小 KB
	 * @return 压缩后的图片
	 */
	public static Bitmap compressBitmap(Bitmap bitMap,int maxSize){
		byte[] bytes;
		// resultMap starts as the caller's bitmap, and that bitmap is never recycled here.
		Bitmap resultMap = bitMap;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		resultMap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		int byLength = byteArrayOutputStream.toByteArray().length / 1024;
		int quality = 100;
		// Each pass re-encodes the same bitmap at 10 points lower quality until the size in whole
		// KB fits or the quality reaches 0.
		while (byLength > maxSize && quality > 0) {
			byteArrayOutputStream.reset();
			quality = quality - 10;
			Log.d("image", "压缩");
			resultMap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
			byLength = byteArrayOutputStream.toByteArray().length / 1024;
		}
		bytes = byteArrayOutputStream.toByteArray();
		InputStream input = new ByteArrayInputStream(bytes);
		BitmapFactory.Options opts = null;
		// Decodes the final JPEG bytes into a new Bitmap with default options. It has the same
		// size as the input but the lower quality, and it is returned even if it is still over
		// maxSize at quality 0.
		resultMap = BitmapFactory.decodeStream(input, null, opts);
		return resultMap;
	}
	/**
	 * 功能说明：对一个图片文件进行压缩， 不裁剪
	 * @param imgPath 本地文件路径
	 * @param maxSize 限制的文件大小 单位KB
	 * @return 保存路径
	 */
	public static String compressBitmap(String imgPath,int maxSize){
		// A new cache file under "image", named by the current milliseconds.
		String targetPath = FileCacheUtils.getInstance().getCacheFileDirectoryPath("image") + File.separator + System.currentTimeMillis() + ".jpg";
		byte[] bytes;
		// 对图片文件进行压缩
		int screenWidth =CustomViewUtil.getScreenWidth(BaseApplication.getContext());
		int screenHeight = CustomViewUtil.getScreenHeight(BaseApplication.getContext());
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = null;
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imgPath, options);
		// 计算最优图片大小，根据纵比
		if(options.outWidth>screenWidth&&options.outHeight>screenHeight){
			// Sampling applies only when both sides exceed the screen; otherwise the image is
			// decoded at full size. For a 4000x3000 image on a 1080x1920 screen the sample size is
			// 2, giving 2000x1500.
			options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight);
			// 按采样率解码图片
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imgPath, options);
		}else{
			bitmap = BitmapFactory.decodeFile(imgPath);
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		int byLength = byteArrayOutputStream.toByteArray().length / 1024;
		int quality = 100;
		// Quality stops at 30 after at most seven re-encodes (90 down to 30), so the file can
		// still exceed maxSize.
		while (byLength > maxSize && quality >30) {
			byteArrayOutputStream.reset();
			quality = quality - 10;
			Log.d("image", "压缩");
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
			byLength = byteArrayOutputStream.toByteArray().length / 1024;
		}
		bytes = byteArrayOutputStream.toByteArray();
		// 写入文件
		FileOutputStream fos = null;
		try {
			File file = new File(targetPath);
			fos = new FileOutputStream(file);
			fos.write(bytes);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
            try {
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
			// Recycled only after its bytes have been written, since compress needs the pixels.
			if(bitmap!=null){
				bitmap.recycle();
				bitmap = null;
			}
		}
		return targetPath;
	}
	
	/**
	 * 按给定的宽和高采样解码图片
	 * 
	 * @param imgPath 图片文件路径
	 * @param newWidth 目标宽
	 * @param newHeight 目标高
	 * @return new Bitmap
	 */
	public static Bitmap decodeSampledBitmapFromFile(String imgPath, int newWidth, int newHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first decode only fills outWidth and outHeight; no pixels are loaded.
		Bitmap bm = BitmapFactory.decodeFile(imgPath, options);
		options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgPath, options);
	}

	/**
	 * Raises the sample size by 1 at a time, not by powers of two, while both divided sides are
	 * still at least the requested ones, and stops once either side drops below. For 4000x3000
	 * with a request of 1080x1920: at 2 the height is 1500, below 1920, so it returns 2. If one
	 * side is already below its target, as with 2000x100 against 270x270, the loop never runs and
	 * 1 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		// 源图片的高度和宽度
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			height = options.outHeight;
			width = options.outWidth;
			inSampleSize = 1;
			while (height >= reqHeight && width >= reqWidth) {
				inSampleSize++;
				height = options.outHeight / inSampleSize;
				width = options.outWidth / inSampleSize;
			}
		}
		return inSampleSize;
	}
}
