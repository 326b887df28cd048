/*
 * Serializable holder of a business card's fields. It is built empty through the no-argument
 * constructor and filled through setters, and nothing is validated.
 */
package com.ralrimex.workgroup.zeroDetails.entity;

import java.io.Serializable;

/**
 * A user's business card: whether it is opened and the card shared to WeChat.
 */
public class OpenCard implements Serializable {

    /**
     * Fixed serialization version; changing it makes earlier serialized forms of this class
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * cardId is 0 and the String fields are null until their setters run.
     */
    private int cardId;
    private String pid;
    private String title;
    private String desc;
    private String link;
    private String img;
    private String icode;
    /**
     * is_open defaults to false, so a card whose flag was never set reads as not opened. isIs_open
     * and setIs_open are its accessors.
     */
    private boolean is_open;

    public OpenCard() {
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIcode() {
        return icode;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }
}
