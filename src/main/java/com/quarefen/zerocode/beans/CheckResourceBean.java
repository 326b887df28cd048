/*
 * Serializable holder for one option source for single and multiple choice controls: an id, a
 * title and the options as one comma-separated string.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

/*
 * 单选复选的选项来源：typename 为标题，content 为逗号分隔的选项
 */
public class CheckResourceBean implements Serializable {

	private String id;
	private String typename;//类别名称
	private String content;//选项--逗号分隔符切割

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	/**
	 * Returned unsplit. ChoiceCheckResourceDialog shows this whole string on its row and passes it
	 * on to its listener unchanged.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
