/*
 * Pairs a menu label with the value it stands for; both start null and are set only through the
 * setters, with no checks.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

/**
 * 退出/修改/删除菜单的一项：显示的名称和它的值。
 */
public class ExitAlterDeleteBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;	// 显示的名称
	private String value;	// 值

	public ExitAlterDeleteBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
