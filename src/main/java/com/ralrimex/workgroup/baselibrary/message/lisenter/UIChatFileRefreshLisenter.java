/*
 * Upload progress callbacks, each keyed by packId: failure state, current progress, and detail
 * messages.
 */
package com.ralrimex.workgroup.baselibrary.message.lisenter;

/**
 * 在回调通知适配器 改别界面，加入监控
 */
public interface UIChatFileRefreshLisenter {
    public void state(String msg, long packId);// 上传失败，状态
    public void current(int current, long packId);// 上传中
    public void net(String msg, long packId);// 详情
}
