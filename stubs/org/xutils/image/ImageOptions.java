// Stand-in for xUtils3's org.xutils.image.ImageOptions: how x.image() shows an image (size, square, crop, scale type,
// fade-in, loading and failure drawables) and where it caches it (ParamsBuilder -> RequestParams.setCacheDirName).
package org.xutils.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.http.RequestParams;

public class ImageOptions {

    int width;
    int height;
    boolean crop;
    boolean square;
    boolean fadeIn;
    boolean ignoreGif = true;
    Drawable loadingDrawable;
    int loadingDrawableId;
    Drawable failureDrawable;
    int failureDrawableId;
    ImageView.ScaleType imageScaleType;
    ParamsBuilder paramsBuilder;

    private ImageOptions() {
    }

    /** Lets the caller change the params an http image is fetched with (e.g. its disk cache). */
    public interface ParamsBuilder {
        RequestParams buildParams(RequestParams params, ImageOptions options);
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        /** The largest width and height the bitmap is decoded to (0: the view's, else the screen's). */
        public Builder setSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        /** Crop the bitmap to the size's aspect ratio, around its centre. */
        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        /** Width and height the same (the smaller of the two). */
        public Builder setSquare(boolean square) {
            options.square = square;
            return this;
        }

        public Builder setFadeIn(boolean fadeIn) {
            options.fadeIn = fadeIn;
            return this;
        }

        /** false would animate GIFs; this stand-in shows their first frame either way. */
        public Builder setIgnoreGif(boolean ignoreGif) {
            options.ignoreGif = ignoreGif;
            return this;
        }

        public Builder setLoadingDrawable(Drawable loadingDrawable) {
            options.loadingDrawable = loadingDrawable;
            return this;
        }

        public Builder setLoadingDrawableId(int loadingDrawableId) {
            options.loadingDrawableId = loadingDrawableId;
            return this;
        }

        public Builder setFailureDrawable(Drawable failureDrawable) {
            options.failureDrawable = failureDrawable;
            return this;
        }

        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        /** The scale type the view gets with the loaded image (unset: the view keeps its own). */
        public Builder setImageScaleType(ImageView.ScaleType imageScaleType) {
            options.imageScaleType = imageScaleType;
            return this;
        }

        public Builder setParamsBuilder(ParamsBuilder paramsBuilder) {
            options.paramsBuilder = paramsBuilder;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
