/*
 * Middle Level (rank 2). It logs the method and URL, times getJsonResponse, then logs the status
 * and elapsed time on success, or the body on failure, and finally the status, time and body text
 * once more.
 */
package com.ralrimex.workgroup.retrofitUtil.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LevelInfo extends Level {

    @Override
    public int levelRank() {
        return 2;
    }

    @Override
    public Response getResponse(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        String method = request.method();
        String reqUrl = request.url().url().toString();
        request.body();
        print(String.format("%s --> %s ", method, reqUrl));

        long startNs = System.nanoTime();
        // Timing includes both the network call and the payload decoding.
        Response response = getJsonResponse(chain);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        int code = response.code();
        boolean isSuccessful = response.isSuccessful();
        logWithoutContext(isSuccessful, response);

        // On failure the body text is logged as well, since the elapsed time alone says little.
        if (isSuccessful) {
            print(String.format("%s --> %sms", code, tookMs));

        } else {
            print(String.format("%s --> %s", code, getBodyCopy(response)));
        }

        print(String.format(" --> %s %sms %n%s", response.code(), tookMs, getBodyCopy(response)));


        return response;

    }
}
