package com.ralrimex.workgroup.message.view;

/**
 * <p>
 * Description: 保存回调接口
 * </p>
 */

public interface OnSaveGifListener {
    /**
     * Receives a file path.
     */
    public void savagif(String path);
}
