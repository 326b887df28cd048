/*
 * Serializable pair tying one control to the value filled into it. ZCFrameDataBean stores a list
 * of these as JSON in its content.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 一个控件的值：vid 为控件的视图UUID
 */
public class ZcValueBean implements Serializable {

	private String vid;//视图UUID
	private ViewElementValue elementValue;//控件的值

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public ViewElementValue getElementValue() {
		return elementValue;
	}

	public void setElementValue(ViewElementValue elementValue) {
		this.elementValue = elementValue;
	}
}
