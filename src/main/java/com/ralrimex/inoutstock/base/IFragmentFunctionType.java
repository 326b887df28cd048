/*
 * Declares one no-argument callback, initBottom, for implementing classes.
 */
package com.ralrimex.inoutstock.base;

public interface IFragmentFunctionType {
    void initBottom();
}
