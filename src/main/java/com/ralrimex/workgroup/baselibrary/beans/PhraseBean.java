/*
 * Maps one row of the local PhraseBean table through xUtils annotations: a named quick phrase with
 * a type, a use count and a sort position. The class itself never changes rate or position. Any
 * ordering by use count or by position is therefore up to the code that updates and queries the
 * table.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 快捷短语（本地表 PhraseBean）
 */
@Table(name = "PhraseBean")
public class PhraseBean implements Serializable {

    private static final long serialVersionUID = 5817306872823407903L;

    /**
     * Primary key column, marked by isId.
     */
    @Column(name = "id", isId = true)
    private int id;
    /** 名称 */
    @Column(name = "name")
    private String name;
    /** 内容 */
    @Column(name = "content")
    private String content;
    /** 类型：0 系统预置 */
    @Column(name = "type")
    private int type;
    /** 使用次数 */
    @Column(name = "rate")
    private int rate;
    /** 排序 */
    @Column(name = "position")
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
