/*
 * Serializable wrapper holding one list of GrnBean so the list travels as a single object. getList
 * returns null until setList is called.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import java.util.List;

public class IntentGrnBean implements Serializable{
	private List<GrnBean> list;

	private static final long serialVersionUID = 1488089158291222299L;

	public List<GrnBean> getList() {
		return list;
	}

	public void setList(List<GrnBean> list) {
		this.list = list;
	}
	
}
