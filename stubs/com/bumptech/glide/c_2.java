// Stand-in for Glide's entry point (obfuscated "c_2"): c_2.b(context) gives the request manager of that context and
// a(model) starts a request (f) for a model: an http(s) URL, a file path or file:// / content:// string, a Uri, a
// File, a resource id (Integer), a byte array, a Bitmap or a Drawable.
package com.bumptech.glide;

import android.content.Context;

public class c_2 {

    private final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    /** The request manager for this context. */
    public static c_2 b(Context context) {
        return new c_2(context);
    }

    /** A request that loads model. */
    public f a(Object model) {
        return new f(context, model);
    }
}
