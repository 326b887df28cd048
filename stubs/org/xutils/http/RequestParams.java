// Stand-in for xUtils3's org.xutils.http.RequestParams: what x.http() sends (url, body, timeouts, TLS, where a download
// goes) and, for x.image(), which disk cache keeps the image.
package org.xutils.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.task.Priority;
import org.xutils.common.util.KeyValue;
import org.xutils.http.body.MultipartBody;
import org.xutils.http.body.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class RequestParams {

    private final String uri;
    private String charset = "UTF-8";
    private String bodyContent;
    private boolean asJsonContent;
    private RequestBody requestBody;
    private final List<KeyValue> bodyParams = new ArrayList<>();
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private SSLSocketFactory sslSocketFactory;
    private String saveFilePath;
    private boolean autoResume;
    private String cacheDirName;
    private Priority priority = Priority.DEFAULT;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /** The whole body as it is given (e.g. a JSON text); it comes before any body parameters. */
    public void setBodyContent(String content) {
        this.bodyContent = content;
    }

    /** Body parameters go as a JSON object instead of a url-encoded form. */
    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    /** The body itself; it comes before the body content and the body parameters. */
    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new KeyValue(name, value));
    }

    /** A file makes the body multipart/form-data. */
    public void addBodyParameter(String name, File value) {
        bodyParams.add(new KeyValue(name, value));
    }

    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 0) this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout > 0) this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    /** Where a download (a callback typed File) is written. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /** A download goes on from the end of a file that is already there. */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    /** The LruDiskCache an image loaded with these params is kept in. */
    public void setCacheDirName(String cacheDirName) {
        this.cacheDirName = cacheDirName;
    }

    public String getCacheDirName() {
        return cacheDirName;
    }

    public void setPriority(Priority priority) {
        if (priority != null) this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    public String getCharset() {
        return charset;
    }

    /** The url to send to: body parameters go into its query when the method carries no body. */
    public String buildUrl(HttpMethod method) throws IOException {
        if (HttpMethod.permitsRequestBody(method) || bodyParams.isEmpty()) return uri;
        StringBuilder sb = new StringBuilder(uri).append(uri.contains("?") ? "&" : "?");
        sb.append(encodeForm(bodyParams));
        return sb.toString();
    }

    /** The body: the RequestBody, else the body content, else the parameters (multipart with a file); or null. */
    public RequestBody getRequestBody() throws IOException {
        if (requestBody != null) return requestBody;
        if (!TextUtils.isEmpty(bodyContent)) return stringBody(bodyContent, "application/json;charset=" + charset);
        if (bodyParams.isEmpty()) return null;
        for (KeyValue kv : bodyParams) {
            if (kv.value instanceof File) return new MultipartBody(bodyParams, charset);
        }
        if (asJsonContent) {
            JSONObject json = new JSONObject();
            try {
                for (KeyValue kv : bodyParams) json.put(kv.key, kv.value);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            return stringBody(json.toString(), "application/json;charset=" + charset);
        }
        return stringBody(encodeForm(bodyParams), "application/x-www-form-urlencoded;charset=" + charset);
    }

    private String encodeForm(List<KeyValue> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (KeyValue kv : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(kv.key, charset)).append('=')
                    .append(kv.value == null ? "" : URLEncoder.encode(kv.value.toString(), charset));
        }
        return sb.toString();
    }

    private RequestBody stringBody(String text, final String contentType) throws UnsupportedEncodingException {
        final byte[] bytes = text.getBytes(charset);
        return new RequestBody() {
            @Override
            public long getContentLength() {
                return bytes.length;
            }

            @Override
            public String getContentType() {
                return contentType;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(bytes);
                out.flush();
            }
        };
    }

    @Override
    public String toString() {
        return uri;
    }
}
