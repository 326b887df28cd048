// Stand-in for Glide's MultiTransformation: applies several transformations in their order.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

public class MultiTransformation<T> implements Transformation<T> {

    private final List<Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // Here no transformations means source is returned; Glide throws IllegalArgumentException.
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        Bitmap result = source;
        for (Transformation<T> transformation : transformations) {
            result = transformation.transform(result, outWidth, outHeight);
        }
        return result;
    }
}
