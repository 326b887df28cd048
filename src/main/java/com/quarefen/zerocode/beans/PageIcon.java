/*
 * Serializable icon settings for a page, together with the actions tied to touching it. Left
 * unchanged, a new icon shows the text "表" on the colour #F5811F and opens on a single click.
 * doubleClick and longClick start null, meaning no action is set until a value is assigned.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 页面图标：有 path 时显示图片，否则以 color 为底色显示 text
 */
public class PageIcon implements Serializable {

	/**
	 * When this path is null, the colour and text defaults below are what describe the icon.
	 */
	private String path;//图片地址
	private String color = "#F5811F";//底色
	private String text = "表";//文字
	private String click = "open";//单击--open
	/**
	 * This field and longClick have no default, unlike click.
	 */
	private String doubleClick;//双击--open/show_dialog
	private String longClick;//长按--open/show_dialog

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getDoubleClick() {
		return doubleClick;
	}

	public void setDoubleClick(String doubleClick) {
		this.doubleClick = doubleClick;
	}

	public String getLongClick() {
		return longClick;
	}

	public void setLongClick(String longClick) {
		this.longClick = longClick;
	}
}
