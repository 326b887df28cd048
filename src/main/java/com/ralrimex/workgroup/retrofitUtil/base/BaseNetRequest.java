package com.ralrimex.workgroup.retrofitUtil.base;

/**
 * The reply of the net server's GET services: the same keys as BaseRequest, with datas a single
 * object instead of a list. RequestNetModule takes firstMsg "1" as success.
 */
public class BaseNetRequest<T> extends BaseRequest<T> {

    public BaseNetRequest() {
    }
}
