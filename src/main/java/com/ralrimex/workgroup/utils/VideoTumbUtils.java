/*
 * Produces a JPEG thumbnail for a local or remote video on a background thread and returns its
 * path on the main thread. getVideoTumb starts a new thread per call, createThumb grabs a frame
 * with MediaMetadataRetriever and writes it under the cache directory, and the shared main-thread
 * Handler posts the result. The single instance keeps the first Context it was given, stored as
 * the application context.
 */
package com.ralrimex.workgroup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 取视频的缩略图（第一帧），存成 JPEG 文件后把文件路径交给回调
 */
public class VideoTumbUtils {

    private static VideoTumbUtils instance;

    private Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IGetVideoTumbLisenter {
        /**
         * @param path 缩略图文件路径；取不到时为 null
         */
        void getResult(String path);
    }

    private VideoTumbUtils(Context context) {
        // Keeping the application context avoids holding an Activity in this long-lived singleton;
        // later getInstance calls ignore their context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static VideoTumbUtils getInstance(Context context) {
        if (instance == null) {
            instance = new VideoTumbUtils(context);
        }
        return instance;
    }

    /**
     * 在后台线程取帧并保存到缓存目录，在主线程回调
     */
    public void getVideoTumb(final String videoPath, final IGetVideoTumbLisenter listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because retrieving frames, especially from a network
                // URL, can block.
                final String path = createThumb(videoPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.getResult(path);
                        }
                    }
                });
            }
        }).start();
    }

    private String createThumb(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            if (videoPath.startsWith("http")) {
                // Paths starting with http go through the overload that takes headers, here an
                // empty map, so the retriever treats them as network sources.
                retriever.setDataSource(videoPath, new java.util.HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs whether or not a frame was obtained, and its own errors are only
            // logged.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "videothumb");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name derives from the path's hash, so the same video path always maps to the
        // same file and a later call overwrites it.
        File file = new File(dir, Math.abs(videoPath.hashCode()) + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            // The return inside try still runs the finally block, which recycles the bitmap and
            // closes the stream after the path is chosen.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
