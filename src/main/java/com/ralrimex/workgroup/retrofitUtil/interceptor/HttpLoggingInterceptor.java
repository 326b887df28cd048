/*
 * OkHttp interceptor that delegates every call to the Level it was built with; that Level decides
 * logging and response rewriting.
 */
package com.ralrimex.workgroup.retrofitUtil.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {


    private Level level;

    public HttpLoggingInterceptor(Level level) {
        this.level = level;
    }


    /**
     * synchronized makes calls through one interceptor instance run one at a time.
     */
    @Override
    public synchronized Response intercept(Chain chain) throws IOException {

        return level.getResponse(chain);

    }
}
