/*
 * Pairs one page with its configuration and a record count for a page-list entry. All three start
 * unset (null or zero) until the setters fill them.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/**
 *
 * 页面列表bean
 */
public class ViewPageItemBean implements Serializable{
    private int count;//记录条数
    private ViewPage viewPage;//页面
    private ViewPageConfig config;//配置信息

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ViewPage getViewPage() {
        return viewPage;
    }

    public void setViewPage(ViewPage viewPage) {
        this.viewPage = viewPage;
    }

    public ViewPageConfig getConfig() {
        return config;
    }

    public void setConfig(ViewPageConfig config) {
        this.config = config;
    }
}
