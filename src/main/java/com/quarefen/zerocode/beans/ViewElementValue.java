/*
 * Serializable value a control holds at run time. text, image, selects and voice are independent
 * and each starts null, so one object can carry any mix of them.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 控件在运行时填写的值
 */
public class ViewElementValue implements Serializable {

	private String text;//文本
	private String image;//图片地址
	/**
	 * One string holds all the picks, and splitting it on commas yields the individual items.
	 */
	private String selects;//选择的条目--逗号分隔
	private String voice;//录音地址

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSelects() {
		return selects;
	}

	public void setSelects(String selects) {
		this.selects = selects;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}
}
