/*
 * Pairs a fixed ShapeDrawable with a mutable center point and size that drawing code reads back
 * through the getters. Radius can only be written.
 */
package com.ralrimex.inoutstock.timepickview;

import android.graphics.drawable.ShapeDrawable;

/**
 * 选中格子的背景：一个形状，带它的中心位置和大小。画的时候按中心平移，并把形状缩放到 width × height。
 */
public class BGDrawable {

    /**
     * The same instance is handed out by getShape, so changes made through it affect this
     * background.
     */
    private final ShapeDrawable shape;
    private float x;        // 中心 x
    private float y;        // 中心 y
    /**
     * Both start at 0 until their setters run, so a shape scaled before then gets no size.
     */
    private int width;
    private int height;
    private int radius;

    public BGDrawable(ShapeDrawable shape) {
        this.shape = shape;
    }

    public ShapeDrawable getShape() {
        return shape;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
