// Stand-in for Glide's RequestManager: load(model) starts a request (RequestBuilder) for a model: an http(s) URL, a
// file path or file:// / content:// string, a Uri, a File, a resource id (Integer), a byte array, a Bitmap or a
// Drawable.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** A request that loads model. */
    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, model);
    }
}
