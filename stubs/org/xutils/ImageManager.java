// Stand-in for xUtils3's ImageManager (x.image()): loads a local path or an http url into an ImageView, or as a
// Drawable for a callback (see image.ImageLoader).
package org.xutils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageLoader;
import org.xutils.image.ImageOptions;

public final class ImageManager {

    static final ImageManager INSTANCE = new ImageManager();

    private ImageManager() {
    }

    public void bind(ImageView view, String url) {
        bind(view, url, null, null);
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        bind(view, url, options, null);
    }

    public void bind(ImageView view, String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
        ImageLoader.bind(view, url, options == null ? new ImageOptions.Builder().build() : options, callback);
    }

    public Callback.Cancelable loadDrawable(String url, ImageOptions options,
                                            Callback.CommonCallback<Drawable> callback) {
        return ImageLoader.load(url, options == null ? new ImageOptions.Builder().build() : options, callback);
    }
}
