/*
 * Provides the RetrofitApi instance aimed at BASE_NET, through which the relative xgzbm paths
 * resolve under /xgzapi/. getInstance creates one holder. getRequest asks getService once and
 * stores the service in its own static field, separate from the other two holders. getRetrofit
 * keeps a map from base address plus interface name to a Retrofit. Each Retrofit is built on a new
 * OkHttp client with the logging interceptor and 300-second connect, read and write timeouts. Its
 * pool keeps up to 32 idle connections, each for up to 300 seconds.
 */
package com.ralrimex.workgroup.retrofitUtil;

import com.ralrimex.workgroup.retrofitUtil.interceptor.HttpLoggingInterceptor;
import com.ralrimex.workgroup.retrofitUtil.interceptor.LevelDebug;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitNetHttpRequest<T> {
    private static RetrofitNetHttpRequest mInstance;
    private static volatile RetrofitApi request;
    private HashMap<String, Retrofit> retrofitHashMap;
    private static final long HTTP_TIME = 300;

    public static RetrofitNetHttpRequest getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitNetHttpRequest.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitNetHttpRequest();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        getRetrofit(RetrofitApi.class);
    }

    private OkHttpClient getOkHttpClient() {
        //自定义OKhttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor(new LevelDebug()))
                .connectTimeout(HTTP_TIME, TimeUnit.SECONDS)
                .readTimeout(HTTP_TIME, TimeUnit.SECONDS)
                .writeTimeout(HTTP_TIME, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(32, HTTP_TIME, TimeUnit.SECONDS));
        return builder.build();
    }

    /**
     * The map is created lazily. The first call, typically init, both creates the map and builds
     * the Retrofit; a later call with RetrofitApi.class finds the entry and reuses it.
     */
    private Retrofit getRetrofit(Class clazz) {
        if (retrofitHashMap == null) retrofitHashMap = new HashMap<>();
        if (retrofitHashMap.get(Constant.BASE_NET + clazz.getName()) != null)
            return retrofitHashMap.get(Constant.BASE_NET + clazz.getName());
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(Constant.BASE_NET)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        retrofitHashMap.put(Constant.BASE_NET + clazz.getName(),retrofit);
        return retrofit;
    }

    public <T> T getService(Class<T> clazz) {
        // Retrofit.create returns a new proxy on every call. All of them share the cached Retrofit
        // and its OkHttp client, so their connections come from one pool.
        return getRetrofit(clazz).create(clazz);
    }

    public RetrofitApi getRequest() {
        if (request == null) {
            synchronized (RetrofitApi.class) {
                request = getService(RetrofitApi.class);
            }
        }
        return request;
    }
}
