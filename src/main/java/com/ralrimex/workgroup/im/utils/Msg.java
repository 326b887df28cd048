/*
 * Describes a call as a system name, class name, method name and ordered argument list, printable
 * as a parameter dump or convertible to JSON through JsonBuilder.
 */
package com.ralrimex.workgroup.im.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Msg implements Serializable {
	private static final long serialVersionUID = 8117115348537842864L;

	private String systemname;
	private String classname;
	private String methodname;
	/**
	 * Starts empty, and getParaList returns this same live list, so callers can append arguments
	 * directly.
	 */
	private List<Object> paraList = new ArrayList<Object>();

	public Msg(String systemname, String classname, String method) {
		this.systemname = systemname;
		this.classname = classname;
		this.methodname = method;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getMethodname() {
		// Trims surrounding whitespace only on read; the stored value keeps it, and toJsonString
		// writes the untrimmed field. methodname must be non-null when read.
		return methodname.trim();
	}

	public void setMethodname(String methodname) {
		this.methodname = methodname;
	}

	public List<Object> getParaList() {
		return paraList;
	}

	public void setParaList(List<Object> paraList) {
		this.paraList = paraList;
	}

	public String getSystemname() {
		return systemname;
	}

	public void setSystemname(String systemname) {
		this.systemname = systemname;
	}

	@Override
	public String toString() {
		// Lists only the parameters, each prefixed with object: and with no separator; e.g. [1,
		// "a"] gives object:1object:a.
		StringBuffer sb = new StringBuffer();
		Iterator<Object> o = paraList.iterator();
		while (o.hasNext())
			sb.append("object:" + o.next().toString());
		return sb.toString();
	}

	public String toJsonString() {
		JsonBuilder build = new JsonBuilder();
		build.put("systemname", systemname);
		build.put("classname", classname);
		build.put("methodname", methodname);
		build.put("paraList", paraList);
		return build.toString();
	}
}
