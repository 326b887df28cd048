// Stand-in for Glide's entry point: Glide.with(context) gives the request manager of that context, whose
// load(model) starts a request (RequestBuilder) for a model.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    private Glide() {
    }

    /** The request manager for this context. */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
