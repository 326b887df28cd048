/*
 * Singleton BaseModule whose getAppError turns a parsed Response envelope into its payload. Code 1
 * counts as success and emits getResponseData, or a fresh instance of the data class when that is
 * null. Any other code becomes an error Observable carrying the server message and code.
 */
package com.ralrimex.workgroup.retrofitUtil.module;

import com.ralrimex.workgroup.retrofitUtil.Utrls.ClassType;
import com.ralrimex.workgroup.retrofitUtil.base.BaseModule;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.error.CustomException;
import com.ralrimex.workgroup.retrofitUtil.response.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public class RequestModule extends BaseModule {

    public static volatile RequestModule mInstance;

    /**
     * Double-checked locking on a volatile field, so each caller gets the one instance.
     */
    public static RequestModule getInstance() {
        if (mInstance == null) {
            synchronized (RequestModule.class) {
                if (mInstance == null) {
                    mInstance = new RequestModule();
                }
            }
        }
        return mInstance;
    }


    @Override
    @NotNull
    public <T> Function<Response<T>, ObservableSource<T>> getAppError() {
        //这里自行处理返回对象的Response的错误
        return new Function<Response<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(Response<T> tResponse) throws Exception {
                if (tResponse.getCode() == 1) {
                    if (tResponse.getResponseData() != null) {
                        return Observable.just(tResponse.getResponseData());
                    } else {
                        // newInstance needs an accessible no-argument constructor on the class
                        // from ClassType.getDataClass; if it throws, the exception leaves apply
                        // and reaches subscribers as an error.
                        return Observable.just(ClassType.getDataClass(tResponse).newInstance());
                    }
                } else {
                    // retrofitException returns an ApiException unchanged, so subscribers see the
                    // server's message and code.
                    return Observable.error(CustomException.retrofitException(new ApiException(tResponse.getMessage(), tResponse.getCode())));
                }
            }
        };
    }
}
