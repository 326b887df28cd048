package com.ralrimex.workgroup.baselibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.x;

/**
 * 图片工具类: picture sizes and compressed copies for upload.
 */
public class ImageUtils {

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * @return the width in pixels of the picture file, -1 when it is no picture
     */
    public static int getImageWidth(String path) {
        return readBounds(path).outWidth;
    }

    /**
     * @return the height in pixels of the picture file, -1 when it is no picture
     */
    public static int getImageHeight(String path) {
        return readBounds(path).outHeight;
    }

    /**
     * Receives the path of the made copy, or null when none could be made.
     */
    public interface createBitmapCacheListener {
        void getPath(String path);
    }

    /**
     * Makes a JPEG copy of the picture in the folder at the given quality (0-100) on a background
     * thread and hands its path to the listener on the main thread.
     */
    public static void createthumbnail(final String localPath, final String cacheDir, final int quality,
                                       final createBitmapCacheListener listener) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                String path = null;
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                if (bitmap != null) {
                    File dir = new File(cacheDir);
                    dir.mkdirs();
                    File target = new File(dir, System.currentTimeMillis() + "_" + new File(localPath).getName());
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(target);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                        path = target.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        bitmap.recycle();
                    }
                }
                final String result = path;
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.getPath(result);
                    }
                });
            }
        });
    }
}
