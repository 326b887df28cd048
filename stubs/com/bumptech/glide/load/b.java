// Stand-in for Glide's MultiTransformation (obfuscated "load.b"): applies several transformations in their order.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

public class b<T> implements Transformation<T> {

    private final List<Transformation<T>> transformations;

    @SafeVarargs
    public b(Transformation<T>... transformations) {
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
