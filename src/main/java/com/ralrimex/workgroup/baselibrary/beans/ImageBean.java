/*
 * Describes one picture from the phone's album by its original and thumbnail paths and its size,
 * as a plain serializable holder with no logic of its own.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

/**
 * 手机相册里的一张图片
 */
public class ImageBean implements Serializable {

    private static final long serialVersionUID = 4716123721843285577L;

    /** 原图路径 */
    private String originalPath;
    /** 缩略图路径 */
    private String thumbtailsPath;
    /** 宽 */
    private int width;
    /** 高 */
    private int height;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getThumbtailsPath() {
        return thumbtailsPath;
    }

    public void setThumbtailsPath(String thumbtailsPath) {
        this.thumbtailsPath = thumbtailsPath;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width and height stay 0 until set; nothing here checks that they match the files at the
     * paths.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
