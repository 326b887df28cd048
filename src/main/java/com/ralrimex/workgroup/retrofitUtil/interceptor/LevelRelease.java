/*
 * Quietest Level (rank 3); it adds no logging beyond what getJsonResponse itself prints.
 */
package com.ralrimex.workgroup.retrofitUtil.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LevelRelease extends Level {
    @Override
    public Response getResponse(Interceptor.Chain chain) throws IOException {


        return getJsonResponse(chain);

    }

    @Override
    public int levelRank() {
        return 3;
    }
}
