/*
 * Turns an existing Drawable into a decoder result. The untyped handles and decode overrides cast
 * the source to Drawable and forward to the typed a overloads. Those overloads accept every
 * Drawable and return whatever c.a gives for it.
 */
package com.bumptech.glide.load.resource.b;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes {@link Drawable}s from existing {@link Drawable}s.
 */
public class e implements ResourceDecoder {

  @Override
  public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
    // A source that is not a Drawable throws ClassCastException here instead of returning false.
    return a((Drawable) source, options);
  }

  @Nullable
  @Override
  public Resource decode(@NonNull Object source, int width, int height,
      @NonNull Options options) throws IOException {
    return a((Drawable) source, width, height, options);
  }

  public boolean a(@NonNull Drawable object, @NonNull Options options) {
    // Accepts every Drawable, whatever the options.
    return true;
  }

  @Nullable
  public Resource<Drawable> a(@NonNull Drawable source, int requestedWidth,
      int requestedHeight, @NonNull Options options) {
    // The requested width, height and options are never used; the result depends only on the
    // source.
    return c.a(source);
  }
}
