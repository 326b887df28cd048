/*
 * Supplies a process-wide RetrofitApi bound to the BASE address. getInstance lazily creates the
 * single holder. getRequest builds the service once and keeps it in a static field. getService
 * goes through getRetrofit, which caches one Retrofit per base address plus interface name. Each
 * Retrofit is built on a fresh OkHttp client with logging, 300-second timeouts and a pool of 32
 * idle connections. init only fills that cache ahead of time, so the first real request skips the
 * build.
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

public class RetrofitHttpRequest<T> {
    private static RetrofitHttpRequest mInstance;
    /**
     * This field is static, so it outlasts any later change to Constant.BASE. Once it is set,
     * getRequest keeps returning the service built for the address that was current at the time.
     */
    private static volatile RetrofitApi request;
    private HashMap<String, Retrofit> retrofitHashMap;
    private static final long HTTP_TIME = 300;

    public static RetrofitHttpRequest getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitHttpRequest.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitHttpRequest();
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
        // The key joins the base address and the interface name, for example BASE followed by
        // com.ralrimex.workgroup.retrofitUtil.RetrofitApi. Another interface gets its own Retrofit
        // and its own OkHttp client.
        if (retrofitHashMap.get(Constant.BASE + clazz.getName()) != null)
            return retrofitHashMap.get(Constant.BASE + clazz.getName());
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(Constant.BASE)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        retrofitHashMap.put(Constant.BASE + clazz.getName(),retrofit);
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
