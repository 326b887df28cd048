// Stand-in for Glide's Transformation: one step that reshapes a decoded bitmap for a target size. The other stand-ins
// (CenterCrop, RoundedCorners, MultiTransformation, wasabeef's RoundedCornersTransformation and the circle crop of
// RequestOptions) implement it; RequestBuilder applies them on its loader thread.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface Transformation<T> {

    /** Returns the reshaped bitmap for a target of outWidth x outHeight pixels (0 when unknown). */
    Bitmap transform(Bitmap source, int outWidth, int outHeight);
}
