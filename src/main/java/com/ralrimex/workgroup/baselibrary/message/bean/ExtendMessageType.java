package com.ralrimex.workgroup.baselibrary.message.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 扩展消息类型：服务器下发的扩展消息种类（type，即消息的 extendtype）、显示名称、图标地址和处理它的页面类名，
 * 保存在本地库里供收到扩展消息时查找。
 */
@Table(name = "ExtendMessageType")
public class ExtendMessageType implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "type")
    private String type;// 扩展消息类型

    @Column(name = "typeName")
    private String typeName;// 类型名称

    @Column(name = "typeImageUrl")
    private String typeImageUrl;// 类型图标

    @Column(name = "handleActivityName")
    private String handleActivityName;// 处理该类消息的页面

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeImageUrl() {
        return typeImageUrl;
    }

    public void setTypeImageUrl(String typeImageUrl) {
        this.typeImageUrl = typeImageUrl;
    }

    public String getHandleActivityName() {
        return handleActivityName;
    }

    public void setHandleActivityName(String handleActivityName) {
        this.handleActivityName = handleActivityName;
    }
}
