/*
 * Holds one group row of followers: a display name, a count and the followers in it. count is a
 * separate value and is not derived from the list's size.
 */
package com.ralrimex.workgroup.WechatFuns.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of WeChat followers shown as one row, with its name and count.
 */
public class WechatFunsTypeBean {

    private String name;
    private int count;
    /**
     * Starts empty, so the getter returns a list until a setter call replaces it.
     */
    private List<WechatFunsBeans> wechatFunsBeansList = new ArrayList<>();

    public WechatFunsTypeBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<WechatFunsBeans> getWechatFunsBeansList() {
        return wechatFunsBeansList;
    }

    public void setWechatFunsBeansList(List<WechatFunsBeans> wechatFunsBeansList) {
        this.wechatFunsBeansList = wechatFunsBeansList;
    }
}
