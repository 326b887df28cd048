/*
 * Holds the RetrofitApi instance addressed to BASE_PUB_SERVER. It is built the same way as the
 * other two holders but has its own singleton, map and static service field. getInstance makes the
 * holder once. getRequest fills the static service on first use through getService, which asks
 * getRetrofit for a Retrofit cached under base address plus interface name. Each new Retrofit gets
 * a fresh OkHttp client that logs traffic and waits up to 300 seconds to connect, read or write.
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

public class RetrofitPubHttpRequest<T> {
    private static RetrofitPubHttpRequest mInstance;
    private static volatile RetrofitApi request;
    private HashMap<String, Retrofit> retrofitHashMap;
    /**
     * One value sets the connect, read and write timeouts and the pool's idle keep-alive, so
     * changing it moves all four together.
     */
    private static final long HTTP_TIME = 300;

    public static RetrofitPubHttpRequest getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitPubHttpRequest.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitPubHttpRequest();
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

    private Retrofit getRetrofit(Class clazz) {
        if (retrofitHashMap == null) retrofitHashMap = new HashMap<>();
        if (retrofitHashMap.get(Constant.BASE_PUB_SERVER + clazz.getName()) != null)
            return retrofitHashMap.get(Constant.BASE_PUB_SERVER + clazz.getName());
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(Constant.BASE_PUB_SERVER)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        // This line runs only after baseUrl has accepted the address. A malformed BASE_PUB_SERVER
        // throws from the builder chain above and leaves the map without an entry, so the next
        // call tries the build again.
        retrofitHashMap.put(Constant.BASE_PUB_SERVER + clazz.getName(), retrofit);
        return retrofit;
    }

    public <T> T getService(Class<T> clazz) {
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
