package com.ralrimex.workgroup.utils;

/**
 * 对话界面用到的颜色常量（用于 HTML 的 font 标签）
 */
public class Constants {

    /** 置灰（不可用）的菜单项文字颜色 */
    public static final String Z_COLOR = "#b4b4b4";

    /** 晓鸽子橙色，用于文件状态等提示文字 */
    public static final String XXTX_COLOR = "#ff9138";
}
