/*
 * Describes one group of emoticons for the emoticon panel: its name and type, the list of emoticon
 * marks in date, whether it is the basic set, and the row and column counts. It is a plain
 * serializable holder with no logic; every value is passed in and returned unchanged.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 表情面板的一组表情
 */
public class EmotionBean implements Serializable {

    /**
     * Kept fixed so that Java serialization still accepts previously serialized groups as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 3136445013538829701L;

    /** 名称 */
    private String name;
    /** 类型 */
    private String type;
    /** 表情标记（如 [zem1]） */
    private List<String> date;
    /** 是否基本表情 */
    private boolean baseEmotion;
    /** 行数 */
    private int lineNum;
    /** 列数 */
    private int columnNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the list held by the bean, not a copy, so edits to it show up here.
     */
    public List<String> getDate() {
        return date;
    }

    /**
     * Stores the caller's list reference; a null list stays null.
     */
    public void setDate(List<String> date) {
        this.date = date;
    }

    public boolean isBaseEmotion() {
        return baseEmotion;
    }

    public void setBaseEmotion(boolean baseEmotion) {
        this.baseEmotion = baseEmotion;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }
}
