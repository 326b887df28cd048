/*
 * Describes one choice in a single-choice list: an id, a display name, a substring to highlight
 * and an arbitrary attached object.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

/**
 * 单选项
 */
public class RadioItemBean implements Serializable {

    /**
     * Because object is typed Object, serializing an item throws NotSerializableException when the
     * attached value is not itself Serializable; object has no accessor and is used only through
     * the public field.
     */
    private static final long serialVersionUID = 1369349787712453831L;

    /** 选项id */
    public String id;
    /** 要高亮的部分 */
    public String highlight;
    /** 选项对应的数据 */
    public Object object;

    /** 显示名称 */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }
}
