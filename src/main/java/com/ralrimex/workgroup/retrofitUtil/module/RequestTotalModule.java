/*
 * Singleton BaseTotalModule whose getAppError emits the whole Response envelope rather than only
 * its data, so callers still see the code and message. Code 1 counts as success; any other code
 * becomes an error Observable carrying an ApiException with the server message and code.
 */
package com.ralrimex.workgroup.retrofitUtil.module;

import com.ralrimex.workgroup.retrofitUtil.base.BaseTotalModule;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.error.CustomException;
import com.ralrimex.workgroup.retrofitUtil.response.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public class RequestTotalModule extends BaseTotalModule {

    public static RequestTotalModule mInstance;

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static RequestTotalModule getInstance() {
        if (mInstance == null) {
            synchronized (RequestTotalModule.class) {
                if (mInstance == null) {
                    mInstance = new RequestTotalModule();
                }
            }
        }
        return mInstance;
    }


    @Override
    @NotNull
    public <T> Function<Response<T>, ObservableSource<Response<T>>> getAppError() {
        //这里自行处理返回对象的Response的错误
        return tResponse -> {
            // Unlike RequestModule, null data is not replaced here; the envelope is passed on as
            // received.
            if (tResponse.getCode() == 1) {
                //这里你也可以处理其他的逻辑
                //如果是正确的,只返回给通知
                return Observable.just(tResponse);
            } else {
                //否则直接返回异常
                return Observable.error(CustomException.retrofitException(new ApiException(tResponse.getMessage(), tResponse.getCode())));
            }
        };
    }
}
