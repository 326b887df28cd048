/*
 * Maps one row of the local MyInfoPhrase table through xUtils' @Table and @Column annotations.
 * Each row is a named piece of personal information, such as text, bank card details or a link,
 * together with a use count. The database layer reads and writes rows through the annotated
 * private fields, while other code uses the getters and setters. Because the class is
 * Serializable, whole instances can also be passed on or stored in serialized form.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 我的信息短语：可快速发送的个人信息（本地表 MyInfoPhrase）
 */
@Table(name = "MyInfoPhrase")
public class MyInfoPhrase implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after the class changes; changing this
     * value makes copies serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6640185318385305401L;

    /**
     * Primary key of the table, marked by isId; the other columns hold plain values.
     */
    @Column(name = "id", isId = true)
    private int id;
    /** 名称 */
    @Column(name = "name")
    private String name;
    /** 内容 */
    @Column(name = "content")
    private String content;
    /** 使用次数 */
    @Column(name = "rate")
    private int rate;
    /** 卡号 */
    @Column(name = "cartId")
    private String cartId;
    /** 户名 */
    @Column(name = "cardname")
    private String cardname;
    /** 开户行 */
    @Column(name = "cardbank")
    private String cardbank;
    /** 链接 */
    @Column(name = "url")
    private String url;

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

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCardbank() {
        return cardbank;
    }

    public void setCardbank(String cardbank) {
        this.cardbank = cardbank;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
