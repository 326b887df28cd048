/*
 * Base for the logging strategies used by HttpLoggingInterceptor: subclasses supply getResponse
 * and levelRank and share helpers that print request and response data through LogUtil.
 * getJsonResponse runs the call and, for successful responses, replaces the body with either the
 * decoded "result" payload or the original text. Body text is always read from a cloned buffer, so
 * logging it leaves the response readable for later consumers.
 */
package com.ralrimex.workgroup.retrofitUtil.interceptor;

import com.google.gson.JsonIOException;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public abstract class Level {

    public abstract int levelRank();

    public abstract Response getResponse(Interceptor.Chain chain) throws IOException;


    /**
     * Logs the response code, and also the body when the request was not successful.
     *
     * @param isSuccessful
     * @param response
     * @throws IOException
     */
    protected final void logWithoutContext(boolean isSuccessful, @NotNull Response response) throws IOException {

        // A success prints only the status code; a failure also prints the body text.
        if (isSuccessful) {
            print(String.format(" --> %s", response.code()));
        }


        if (!isSuccessful) {
            print(String.format(" --> %s %n%s", response.code(), getBodyCopy(response)));
        }
    }


    protected void logRequestHeaders(Request request) {

        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            print(String.format("--> header %s %s", headers.name(i), headers.value(i)));
        }
    }

    protected void logResponseHeaders(Response response) {

        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            print(String.format("--> header %s %s", headers.name(i), headers.value(i)));
        }
    }

    protected String getBodyCopy(Response response) throws IOException {

        // The response must have a body, because source() is called on it without a null check.
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE bytes buffers the whole body in memory before it is read.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = StandardCharsets.UTF_8;

        MediaType contentType = responseBody.contentType();

        if (contentType != null) {
            // The charset comes from the Content-Type header, falling back to UTF-8 when it names
            // none.
            charset = contentType.charset(StandardCharsets.UTF_8);
        }

        // Reading from a clone leaves the original buffer unread, so the body can be copied
        // several times and still be consumed downstream.
        return buffer.clone().readString(charset);

    }


    /**
     * 打印拦截器日志
     *
     * @param msg
     */
    protected final void print(@NotNull String msg) {
        // Every log line from these levels goes through this single call with the same tag.
        LogUtil.e("打印拦截器日志",msg,true);
    }

    /**
     * When response.isSuccessful() is false the response is returned untouched and its body is never read.
     */
    public Response getJsonResponse(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        if (response.isSuccessful()) {
            // The body is turned into a string once; every successful response then gets a new
            // body built from a string, so the original stream is no longer needed.
            String bodyJson = getBodyCopy(response);
            print("bodyJson" + bodyJson);
            try {
                JSONObject json = new JSONObject(bodyJson);

                // a non-empty "result" field holds the encoded payload
                if (!json.isNull("result") && !json.getString("result").isEmpty()) {
                    // The decoded text must itself parse as a JSON object, otherwise the catch
                    // below is reached.
                    String data = Base64JsonCodec.decode(json.getString("result"));
                    JSONObject json1 = new JSONObject(data);
                    print("json" + data);
                    return response.newBuilder()
                            .body(ResponseBody.create(responseBody.contentType(), data))
                            .build();
                } else {
                    return response.newBuilder()
                            .body(ResponseBody.create(responseBody.contentType(), bodyJson))
                            .build();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a body that is not JSON, becomes Gson's JsonIOException,
                // a JsonParseException, which CustomException.retrofitException maps to
                // PARSE_ERROR.
                throw new JsonIOException("解析异常--->bodyJson:"+bodyJson+":"+e.getMessage());
            }

        } else {
            return response;
        }

    }


}
