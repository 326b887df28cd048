/*
 * One boolean check over an id, number, previous number and type.
 */
package com.ralrimex.workgroup.base;

/**
 * 多选监听
 */
public interface ListMultiSelectListener {
    boolean isCheckNumber(String id, int number, long lastNumber, String type);
}
