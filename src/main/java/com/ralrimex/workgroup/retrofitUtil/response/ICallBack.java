/*
 * Callback for a request result: onSuccess receives the data, and onFail receives a non-null
 * ApiException.
 */
package com.ralrimex.workgroup.retrofitUtil.response;

import com.ralrimex.workgroup.retrofitUtil.error.ApiException;

import org.jetbrains.annotations.NotNull;

public interface ICallBack<T> {
    void onSuccess(T t);
    void onFail(@NotNull ApiException apiException);
}
