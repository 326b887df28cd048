/*
 * Adapts CustomException.retrofitException as an RxJava error function: any throwable becomes an
 * error Observable carrying the mapped ApiException.
 */
package com.ralrimex.workgroup.retrofitUtil.error;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Desc: 统一的请求异常包装类
 */

public class HttpErrorHandler<T> implements Function<Throwable, Observable<T>> {

    @NotNull
    @Override
    public Observable apply(@NotNull Throwable throwable) throws Exception {
        //这里统一处理异常从api返回的异常狸猫换太子...
        return Observable.error(CustomException.retrofitException(throwable));
    }

}
