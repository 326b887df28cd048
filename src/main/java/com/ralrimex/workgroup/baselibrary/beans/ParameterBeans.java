/*
 * Holds one named, typed parameter of a button function as two strings and an int code, and is
 * Serializable so it can be carried between components.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

/**
 * 按钮功能的一个参数
 */
public class ParameterBeans implements Serializable {

    private static final long serialVersionUID = 7700107507361282002L;

    /** 参数名 */
    private String name;
    /** 参数类型 */
    private int type;
    /** 参数值 */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
