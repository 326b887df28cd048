package com.ralrimex.inoutstock.base;

/**
 * Fragment 和输入法接口
 */

public interface IFragmentInputMethod {
    /**
     * 隐藏输入法提示
     */
    void hideInputMethodSwitchPage();
}
