/*
 * Most verbose Level (rank 1). It logs the method, the URL length and URL, and the request
 * headers, content type, length and body text. It then times getJsonResponse and logs the status,
 * the response headers on success, the elapsed milliseconds and the final body.
 */
package com.ralrimex.workgroup.retrofitUtil.interceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class LevelDebug extends Level {

    @Override
    public int levelRank() {
        return 1;
    }

    @Override
    public Response getResponse(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        String method = request.method();
        String reqUrl = request.url().url().toString();
        RequestBody requestBody = request.body();

        // Prints the URL length, then "----", then the URL itself.
        print(String.format("%s --> %s ", method, reqUrl.length()+"----"+reqUrl));
        logRequestHeaders(request);

        long requestContentLength = 0;
        String requestContentType = null;

        String reqBody = null;
        if (requestBody != null) {
            requestContentLength = requestBody.contentLength();
            // A body with zero or unknown length (-1) is not read, so the type and body logged
            // below stay null.
            if (requestContentLength > 0) {
                requestContentType = String.valueOf(requestBody.contentType());
                Buffer buffer = new Buffer();
                // The body is written into a local buffer only to turn it into text for the log.
                requestBody.writeTo(buffer);
                reqBody = buffer.readString(StandardCharsets.UTF_8);
            }
        }


        if (requestBody != null) {
            print(String.format(" --> Content-Type %s Content-Length %s", requestContentType, requestContentLength));
            print(String.format(" --> request body%n%s", reqBody));
        }

        long startNs = System.nanoTime();
        // The measured time covers the downstream call plus the decoding done in getJsonResponse.
        Response response = getJsonResponse(chain);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        boolean isSuccessful = response.isSuccessful();

        logWithoutContext(isSuccessful, response);

        if (isSuccessful) {
            logResponseHeaders(response);
        }

        //这里打印结果JSON数据.
        print(String.format(" --> %s %sms %n%s", response.code(), tookMs, getBodyCopy(response)));
        // The body is still readable here because getBodyCopy reads from a cloned buffer.
        return response;

    }
}
