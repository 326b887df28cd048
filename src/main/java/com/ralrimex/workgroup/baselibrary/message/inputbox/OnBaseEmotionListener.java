/*
 * Receives the raw code string of a tapped basic emoji from FaceCategroyAdapter's first page.
 */
package com.ralrimex.workgroup.baselibrary.message.inputbox;

/**
 * 表情传输监听器
 */
public interface OnBaseEmotionListener {

    void sendContent(String content);

}
