/*
 * Callbacks across a request's lifetime: start, waiting, progress as total and current, then the
 * raw response string on success or a throwable on failure.
 */
package com.ralrimex.workgroup.baselibrary.httplogic;

/**
 * 接口回调
 */
public interface LogicBaseUploadListener  {
    /**
     * 网络请求开始的回调接口
     */
    public void onStart();

    /**
     * 网络请求等待的回调接口
     */
    public void onWaiting();

    /**
     * 网络请求执行的回调接口，当前进度，和总进度
     */
    public void onLoading(long total, long current, boolean isDownloading);

    /**
     * 服务器返回的数据解析成功
     *
     * @param result 原始数据
     */
    public void onSuccess(String result);

    public void onFailure(Throwable ex, String isOnCallback);

    public void resSuccessFailure(String str);
}
