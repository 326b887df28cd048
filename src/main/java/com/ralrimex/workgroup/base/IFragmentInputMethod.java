/*
 * Lets a fragment hide its input method when pages switch.
 */
package com.ralrimex.workgroup.base;

/**
 * 隐藏Fragment中的输入法
 */
public interface IFragmentInputMethod {
    void hideInputMethodSwitchPage();
}
