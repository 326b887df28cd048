/*
 * Singleton BaseModule like RequestModule, except that success is decided by getFirstMsg() instead
 * of the code. A successful envelope emits its data, or a new data-class instance when the data is
 * null. Otherwise an error Observable carries an ApiException with the server message and code.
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

public class RequestNetModule extends BaseModule {

    public static RequestNetModule mInstance;

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static RequestNetModule getInstance() {
        if (mInstance == null) {
            synchronized (RequestNetModule.class) {
                if (mInstance == null) {
                    mInstance = new RequestNetModule();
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
                // Only the boolean from getFirstMsg decides success here; the code is used only
                // when building the error.
                if (tResponse.getFirstMsg()) {
                    if (tResponse.getResponseData() != null) {
                        return Observable.just(tResponse.getResponseData());
                    } else {
                        // The data class must have an accessible no-argument constructor; if
                        // newInstance throws, the error goes to subscribers.
                        return Observable.just(ClassType.getDataClass(tResponse).newInstance());
                    }
                } else {
                    // The ApiException passes through retrofitException untouched, keeping the
                    // server's message and code.
                    return Observable.error(CustomException.retrofitException(new ApiException(tResponse.getMessage(), tResponse.getCode())));
                }
            }
        };
    }
}
