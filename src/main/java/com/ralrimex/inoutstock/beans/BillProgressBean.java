/*
 * Holds the drawing settings for one progress node: top and bottom text with their sizes, circle
 * radius, line thickness, spacing, and flags for whether the node and its connecting lines are
 * highlighted.
 */
package com.ralrimex.inoutstock.beans;

/**
 * <p>
 * 功能：进度节点的绘制设置相关对象
 */
public class BillProgressBean {
    public BillProgressBean() {
    }

    public String topString = "";

    public float topTextSize = 13;

    public String bottomString = "";

    public float bottomTextSize = 10;

    public int radius = 4;

    /**
     * 连接线的粗细
     */
    public float lineSize = 0.5f;

    /**
     * 每个圆圈之间的距离
     */
    public int spacing = 6;

    /**
     * 是否进行中
     */
    public boolean isInProgress = false;

    /**
     * 连接线是否高亮表示
     */
    public boolean isFirstLineHighlight;
    /**
     * Defaults to false, like isFirstLineHighlight, because neither has an initializer.
     */
    public boolean isLastLineHighlight;
}
