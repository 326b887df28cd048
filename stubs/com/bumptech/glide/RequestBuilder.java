// Stand-in for Glide's RequestBuilder: collects the options of one load and, on into(ImageView), decodes
// the model off the main thread (downsampled to the target size), applies the transformations and sets the bitmap on
// the main thread. Meanwhile the placeholder shows; on failure the error drawable (else the placeholder). A newer load
// into the same view supersedes an older one. Decoded bitmaps without transformations are kept in a memory cache.
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<TranscodeType> {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request of each view; read and written on the main thread only. */
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();
    private static final LruCache<String, Bitmap> MEMORY =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private final Context context;
    private final Object model;
    private int placeholderId;
    private int errorId;
    private int overrideWidth;
    private int overrideHeight;
    private boolean skipMemoryCache;
    private final List<Transformation<?>> transformations = new ArrayList<>();

    RequestBuilder(Context context, Object model) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.model = model;
    }

    /** Applies the options; values set there replace earlier ones, transformations add up. */
    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        if (options.getPlaceholderId() != 0) placeholderId = options.getPlaceholderId();
        if (options.getErrorId() != 0) errorId = options.getErrorId();
        if (options.getOverrideWidth() > 0 && options.getOverrideHeight() > 0) {
            overrideWidth = options.getOverrideWidth();
            overrideHeight = options.getOverrideHeight();
        }
        transformations.addAll(options.getTransformations());
        return this;
    }

    /** Adds a transformation after those already set. */
    public RequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Transformations add up here and run in the order given, unlike Glide, where transform(t)
        // replaces the transformation set before it and several are chained with
        // MultiTransformation.
        transformations.add(transformation);
        return this;
    }

    /** true: neither read nor fill the memory cache for this load. */
    public RequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
        return this;
    }

    /** No cross-fade: the image is set at once (this loader never animates). */
    public RequestBuilder<TranscodeType> dontAnimate() {
        return this;
    }

    /** Starts the load into view. Call on the main thread. */
    public void into(final ImageView view) {
        final Object token = new Object();
        CURRENT.put(view, token);
        // A view that has not been laid out gives 0 here and the decode falls back to the screen
        // size, unlike Glide, which waits for the view's layout to learn its size.
        final int width = overrideWidth > 0 ? overrideWidth : view.getWidth();
        final int height = overrideHeight > 0 ? overrideHeight : view.getHeight();
        // A load with any transformation never reads or fills the memory cache here, unlike Glide,
        // which caches transformed images under a key that includes the transformations.
        final String key = transformations.isEmpty() && !skipMemoryCache && isCacheable(model)
                ? model + "@" + width + "x" + height : null;
        Bitmap cached = key != null ? MEMORY.get(key) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (model instanceof Drawable) {
            view.setImageDrawable((Drawable) model);
            return;
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(width, height);
                    if (bitmap != null) {
                        bitmap = transform(bitmap, width, height);
                    }
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                if (result != null && key != null) {
                    MEMORY.put(key, result);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CURRENT.get(view) != token) {
                            return;
                        }
                        CURRENT.remove(view);
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (showResourceDrawable(view)) {
                            // a resource that is no bitmap (shape, vector, colour): shown as it is
                        } else if (errorId != 0) {
                            view.setImageResource(errorId);
                        } else if (placeholderId != 0) {
                            view.setImageResource(placeholderId);
                        }
                    }
                });
            }
        });
    }

    private boolean showResourceDrawable(ImageView view) {
        if (!(model instanceof Integer) || (Integer) model == 0 || !transformations.isEmpty()) {
            return false;
        }
        try {
            Drawable drawable = context.getDrawable((Integer) model);
            if (drawable == null) {
                return false;
            }
            view.setImageDrawable(drawable);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private static boolean isCacheable(Object model) {
        return model instanceof String || model instanceof Uri || model instanceof File || model instanceof Integer;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Bitmap transform(Bitmap bitmap, int width, int height) {
        for (Transformation transformation : transformations) {
            bitmap = transformation.transform(bitmap, width, height);
        }
        return bitmap;
    }

    private Bitmap decode(int width, int height) throws IOException {
        if (model instanceof Bitmap) {
            return (Bitmap) model;
        }
        if (model instanceof Integer) {
            int id = (Integer) model;
            return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
        }
        byte[] data;
        if (model instanceof byte[]) {
            data = (byte[]) model;
        } else if (model instanceof File) {
            data = read(new FileInputStream((File) model));
        } else if (model instanceof Uri) {
            data = readUri((Uri) model);
        } else if (model instanceof String && !((String) model).isEmpty()) {
            String text = (String) model;
            if (text.startsWith("http://") || text.startsWith("https://")) {
                // No disk cache exists in this stub, so each http(s) load not found in memory
                // downloads again, unlike Glide, which by default also caches on disk.
                data = download(text);
            } else if (text.contains("://")) {
                data = readUri(Uri.parse(text));
            } else {
                data = read(new FileInputStream(text));
            }
        } else {
            return null;
        }
        return decodeSampled(data, width, height);
    }

    private byte[] readUri(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return read(new FileInputStream(uri.getPath()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        return read(in);
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes with the largest power-of-two subsampling that keeps the image at least the target size. */
    private Bitmap decodeSampled(byte[] data, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        int sample = 1;
        if (bounds.outWidth > 0 && bounds.outHeight > 0 && width > 0 && height > 0) {
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
