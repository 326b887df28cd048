package com.ralrimex.workgroup.baselibrary.beans;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.task.AbsTask;

/**
 * The placeholder an image view shows while its photo loads. It remembers which photo (key) is
 * loading and the running requests, so that a later load into the same view can tell whether it is
 * the same photo or cancel the old requests.
 */
public class AsyncDrawable extends InsetDrawable {

    private final String key;
    private AbsTask<Bitmap> imageLoader;
    private final List<org.xutils.common.Callback.Cancelable> cancelLoader = new ArrayList<>();

    public AsyncDrawable(String key, Drawable placeholder) {
        super(placeholder, 0);
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public AbsTask<Bitmap> getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(AbsTask<Bitmap> imageLoader) {
        this.imageLoader = imageLoader;
    }

    public List<org.xutils.common.Callback.Cancelable> getCancelLoader() {
        return cancelLoader;
    }

    public void AddCancelLoader(org.xutils.common.Callback.Cancelable cancelable) {
        if (cancelable != null) {
            cancelLoader.add(cancelable);
        }
    }
}
