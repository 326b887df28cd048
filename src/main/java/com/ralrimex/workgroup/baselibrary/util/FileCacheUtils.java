package com.ralrimex.workgroup.baselibrary.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.ralrimex.workgroup.baselibrary.beans.FileBean;

import debug.BaseApplication;

import java.io.File;

import org.xutils.common.task.AbsTask;
import org.xutils.x;

/**
 * The app's folders for kept files and for cache files.
 */
public class FileCacheUtils {

    private static FileCacheUtils instance;

    public static synchronized FileCacheUtils getInstance() {
        if (instance == null) {
            instance = new FileCacheUtils();
        }
        return instance;
    }

    /**
     * The folder for files kept until the app is removed (app files on external storage), created
     * when missing; null when external storage is not mounted.
     */
    public String getSavePerpetualFileDirectoryPath(String path) {
        return com.ralrimex.apkplug.utils.FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath(path);
    }

    /**
     * The folder for files the system may delete (the app's cache), created when missing.
     */
    public String getCacheFileDirectoryPath(String path) {
        File root = BaseApplication.getContext().getExternalCacheDir();
        if (root == null) {
            root = BaseApplication.getContext().getCacheDir();
        }
        File dir = new File(root, path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Shows a thumbnail of the video file in the view, made on a background thread.
     */
    public void loadVideoThum(final ImageView view, final FileBean bean) {
        final String path = bean.getOriginalPath();
        x.task().start(new AbsTask<Bitmap>() {
            @Override
            protected Bitmap doBackground() throws Throwable {
                return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            }

            @Override
            protected void onSuccess(Bitmap result) {
                if (result != null) {
                    view.setImageBitmap(result);
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                ex.printStackTrace();
            }
        });
    }
}
