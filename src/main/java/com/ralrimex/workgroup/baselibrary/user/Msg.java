/*
 * Describes a remote call as a system name, a class name, a method name and an ordered list of
 * parameters. It can be sent as a serialized Java object or as JSON through JsonBuilder.
 */
package com.ralrimex.workgroup.baselibrary.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 传递信息对象
 *
 */
public class Msg implements Serializable {
	private static final long serialVersionUID = 8117115348537842864L;
	private String systemname;
	private String classname;
	private String methodname;
	/**
	 * Starts as an empty list so callers can add parameters through getParaList without setting a
	 * list first.
	 */
	private List<Object> paraList = new ArrayList<Object>();


	public Msg(String systemname, String classname, String methodname) {
		super();
		this.systemname = systemname;
		this.classname = classname;
		this.methodname = methodname;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getMethodname() {
		// Trims on every read, but the stored field keeps its spaces, and toJsonString writes the
		// untrimmed value. A null name throws here.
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

	/**
	 * Prints only the parameters, each prefixed with object: and with no separator. An empty list
	 * gives an empty string.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		for (Iterator<Object> iterator = paraList.iterator(); iterator.hasNext();) {
			Object object = iterator.next();
			str.append("object:" + String.valueOf(object));
		}
		return str.toString();
	}
	
	public String toJsonString() {
		JsonBuilder j = new JsonBuilder();
		j.put("systemname", systemname);
		j.put("classname", classname);
		j.put("methodname", methodname);
		// The list goes through listToJson, so bean parameters become objects built from their get
		// methods, and fields whose getter returns null are left out.
		j.put("paraList", paraList);
		return j.toString();
	}
}
