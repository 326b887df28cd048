/*
 * Holds one option of a single- or multiple-choice list as plain serializable state: an id,
 * display texts, a checked flag, an enabled flag and a payload object. It has no logic, and the
 * setters are its only way to change state.
 */
package com.ralrimex.workgroup.baselibrary.base;

import java.io.Serializable;

/**
 * 单选/多选列表中的一项
 */
public class SingleBean implements Serializable {

    /**
     * Fixed so that an item serialized, for example into an Intent extra, reads back after the
     * class is rebuilt; changing it makes copies saved earlier fail to load.
     */
    private static final long serialVersionUID = 4078296726591547344L;

    /** 选项id */
    private long id;
    /** 显示名称 */
    private String name;
    /** 带高亮的显示文字 */
    private String spannable;
    /** 要高亮的部分 */
    private String highlightStr;
    /** 备注 */
    private String remake;
    /** 是否选中 */
    private boolean check;
    /** 是否可选 */
    private boolean canUsed;
    /** 选项对应的数据 */
    private Object object;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpannable() {
        return spannable;
    }

    public void setSpannable(String spannable) {
        this.spannable = spannable;
    }

    public String getHighlightStr() {
        return highlightStr;
    }

    public void setHighlightStr(String highlightStr) {
        this.highlightStr = highlightStr;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCanUsed() {
        return canUsed;
    }

    public void setCanUsed(boolean canUsed) {
        this.canUsed = canUsed;
    }

    /**
     * The payload must itself be serializable, or null, for the whole item to serialize; otherwise
     * serialization throws NotSerializableException.
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
