// Part of the xUtils3 stand-in: one x.http() request as a task. The callback's type argument picks the result: a
// File is a download to params' save path (the progress to a ProgressCallback), anything else the body as a String.
package org.xutils.http;

import android.text.TextUtils;

import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.common.task.Priority;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.body.RequestBody;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpTask<T> extends AbsTask<T> {

    private static final PriorityExecutor HTTP = new PriorityExecutor("xHttp", 5);
    private static final int UPDATE_LOADING = 1;

    private final HttpMethod method;
    private final RequestParams params;
    private final Callback.CommonCallback<T> callback;
    private volatile HttpURLConnection connection;
    private long lastUpdate;

    public HttpTask(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T doBackground() throws Throwable {
        if (resultType(callback) == File.class) {
            String path = params.getSaveFilePath();
            File target = TextUtils.isEmpty(path)
                    ? new File(x.app().getCacheDir(),
                    "xUtils_download_" + Integer.toHexString(params.getUri().hashCode()))
                    : new File(path);
            return (T) download(params, method, target, params.isAutoResume(), this);
        }
        // Every result type other than File gets the body as a String here, passed on unchanged;
        // xUtils3 has loaders that parse the body into types such as JSONObject, JSONArray and
        // byte[].
        HttpURLConnection c = send(params, method, 0, this);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return (T) out.toString(charset(c, params.getCharset()));
        } finally {
            c.disconnect();
        }
    }

    /**
     * Downloads params' url into target (going on from its end when resume is set and the server sends a range).
     * task, if not null, hears the progress.
     */
    public static File download(RequestParams params, HttpMethod method, File target, boolean resume, HttpTask<?> task)
            throws IOException {
        long from = resume && target.exists() ? target.length() : 0;
        // The request is sent once and a failure is thrown at once; xUtils3 retries a failed
        // request up to the params' max retry count.
        HttpURLConnection c = send(params, method, from, task);
        try (InputStream in = c.getInputStream()) {
            boolean append = from > 0 && c.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? from : 0;
            long length = c.getContentLengthLong();
            long total = length < 0 ? -1 : current + length;
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            // Bytes go straight into target, so a failed download leaves a partial file there;
            // xUtils3 writes to a file named as target plus ".tmp" and renames it when the
            // download is done.
            try (OutputStream out = new FileOutputStream(target, append)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    current += n;
                    if (task != null) task.loading(total, current, true, false);
                }
            }
            if (task != null) task.loading(total, current, true, true);
            return target;
        } finally {
            c.disconnect();
        }
    }

    /** Opens the connection and sends the request; the response code is read and an HTTP error (>= 300) thrown. */
    private static HttpURLConnection send(RequestParams params, HttpMethod method, long rangeFrom, HttpTask<?> task)
            throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(params.buildUrl(method)).openConnection();
        if (task != null) task.connection = c;
        if (c instanceof HttpsURLConnection && params.getSslSocketFactory() != null) {
            ((HttpsURLConnection) c).setSSLSocketFactory(params.getSslSocketFactory());
        }
        if (c instanceof HttpsURLConnection && org.xutils.x.Ext.getDefaultHostnameVerifier() != null) {
            ((HttpsURLConnection) c).setHostnameVerifier(org.xutils.x.Ext.getDefaultHostnameVerifier());
        }
        c.setConnectTimeout(params.getConnectTimeout());
        c.setReadTimeout(params.getReadTimeout());
        c.setInstanceFollowRedirects(true);
        c.setRequestMethod(method.name());
        if (rangeFrom > 0) c.setRequestProperty("Range", "bytes=" + rangeFrom + "-");
        RequestBody body = HttpMethod.permitsRequestBody(method) ? params.getRequestBody() : null;
        if (body != null) {
            final long total = body.getContentLength();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.getContentType());
            if (total >= 0) c.setFixedLengthStreamingMode(total);
            else c.setChunkedStreamingMode(0);
            final HttpTask<?> t = task;
            try (OutputStream out = new FilterOutputStream(c.getOutputStream()) {
                long current;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    current += len;
                    if (t != null) t.loading(total, current, false, current == total);
                }
            }) {
                body.writeTo(out);
            }
        }
        int code = c.getResponseCode();
        if (code >= 300) {
            String message = c.getResponseMessage();
            c.disconnect();
            // A status of 300 or more is thrown as a plain IOException naming the code and url;
            // xUtils3 throws its HttpException, whose getCode() gives the status.
            throw new IOException("HTTP " + code + (message == null ? "" : " " + message) + ": " + params.getUri());
        }
        return c;
    }

    private static String charset(HttpURLConnection c, String fallback) {
        String type = c.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) return part.substring(8).replace("\"", "");
            }
        }
        return fallback;
    }

    /** The type argument the callback's class gives Callback.CommonCallback (String when none). */
    private static Type resultType(Object callback) {
        Class<?> c = callback == null ? null : callback.getClass();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType
                        && Callback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return String.class;
    }

    /** Progress to a ProgressCallback, at most every 300 ms and at the end. */
    private void loading(long total, long current, boolean isDownloading, boolean last) {
        if (!(callback instanceof Callback.ProgressCallback)) return;
        long now = System.currentTimeMillis();
        if (!last && now - lastUpdate < 300) return;
        lastUpdate = now;
        update(UPDATE_LOADING, total, current, isDownloading);
    }

    @Override
    protected PriorityExecutor getExecutor() {
        return HTTP;
    }

    @Override
    public Priority getPriority() {
        return params.getPriority();
    }

    @Override
    protected void cancelWorks() {
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    @Override
    protected void onWaiting() {
        if (callback instanceof Callback.ProgressCallback) ((Callback.ProgressCallback<T>) callback).onWaiting();
    }

    @Override
    protected void onStarted() {
        if (callback instanceof Callback.ProgressCallback) ((Callback.ProgressCallback<T>) callback).onStarted();
    }

    @Override
    protected void onUpdate(int flag, Object... args) {
        if (flag == UPDATE_LOADING && callback instanceof Callback.ProgressCallback) {
            ((Callback.ProgressCallback<T>) callback).onLoading((Long) args[0], (Long) args[1], (Boolean) args[2]);
        }
    }

    @Override
    protected void onSuccess(T result) {
        if (callback != null) callback.onSuccess(result);
    }

    @Override
    protected void onError(Throwable ex, boolean isCallbackError) {
        if (callback != null) callback.onError(ex, isCallbackError);
    }

    @Override
    protected void onCancelled(Callback.CancelledException cex) {
        if (callback != null) callback.onCancelled(cex);
    }

    @Override
    protected void onFinished() {
        if (callback != null) callback.onFinished();
    }
}
