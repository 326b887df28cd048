package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

/**
 * 打开网页界面（WebViewActivity）的参数
 */
public class WebViewBean implements Serializable {

    private static final long serialVersionUID = 6371392199968763159L;

    /** 显示网页 */
    public static final int SHOW_WEBPAGE = 0;
    /** 抓取网页内容（编辑软文） */
    public static final int ZHUAQU_HTML = 1;
    /** 抓取网页内容（另一入口） */
    public static final int ZHUAQU_HTML1 = 2;
    /** 号码查询 */
    public static final int SERACH_NUMBER = 3;
    /** 抽奖 */
    public static final int SHOW_CHOUJIANG = 4;
    /** 签到 */
    public static final int SHOW_SIGN = 5;
    /** 签到（另一入口） */
    public static final int SHOW_SIGN1 = 6;
    /** 限时抢购 */
    public static final int FLASH_SALE = 7;
    /** 橙色主题 */
    public static final int ORANGE = 1;

    /** 允许缩放 */
    public boolean isEnableZoom = true;
    /** 允许滚动 */
    public boolean isEnableScroll = true;

    /** 网址 */
    private String url;
    /** 打开方式，上面的常量之一 */
    private int type;
    /** 标题 */
    private String topBarString;
    /** 传给网页的内容 */
    private String contentJson;
    /** 主题 */
    private int theme;
    /** 以对话框样式显示 */
    private boolean dilogStyle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTopBarString() {
        return topBarString;
    }

    public void setTopBarString(String topBarString) {
        this.topBarString = topBarString;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public boolean isDilogStyle() {
        return dilogStyle;
    }

    public void setDilogStyle(boolean dilogStyle) {
        this.dilogStyle = dilogStyle;
    }
}
