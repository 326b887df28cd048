// Stand-in for Glide's RequestOptions: placeholder and error drawables, a fixed target size, centre crop, circle crop
// and bitmap transformations, applied by the loader in RequestBuilder.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestOptions {

    private int placeholderId;
    private int errorId;
    private int overrideWidth;
    private int overrideHeight;
    private final List<Transformation<?>> transformations = new ArrayList<>();

    /** Options whose only setting is the given transformation. */
    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions();
        options.transformations.add(transformation);
        return options;
    }

    /** Placeholder shown while loading (a drawable or colour resource). */
    public RequestOptions placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    /** Drawable shown when the load fails. */
    public RequestOptions error(int errorId) {
        this.errorId = errorId;
        return this;
    }

    /** Decodes for this size in pixels instead of the view's size. */
    public RequestOptions override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    /** Centre crop to the target size. */
    public RequestOptions centerCrop() {
        transformations.add(new CenterCrop());
        return this;
    }

    /** Circle crop: the largest centred circle of the image. */
    public RequestOptions circleCrop() {
        transformations.add(new CircleCrop());
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public List<Transformation<?>> getTransformations() {
        return Collections.unmodifiableList(transformations);
    }

    private static class CircleCrop implements Transformation<Bitmap> {
        @Override
        public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = CenterCrop.centerCrop(source, size, size);
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }
    }
}
