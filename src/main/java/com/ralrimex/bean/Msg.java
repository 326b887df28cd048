/*
 * A serializable message naming a target system, class and method, plus a list of parameters. It
 * can be rendered as a plain concatenation of those parameters or as a JSON object built with
 * JsonBuilder.
 */
package com.ralrimex.bean;

import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Msg implements Serializable{
	
	/**
	 * Fixed UID, so serialized Msg objects stay readable only while the field layout stays
	 * compatible with it.
	 */
	private static final long serialVersionUID = 8117115348537842864L;
	private String systemname, classname, methodname;
	/**
	 * Starts as an empty list. setParaList can replace it, but toString iterates it, so a null
	 * list or a null element there throws.
	 */
	private List<Object> paraList=new ArrayList<Object>();
	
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
		// Trimmed only here; toJsonString writes the raw field, so "save " reads back as "save"
		// but is stored in the JSON as "save ".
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
	public String toString(){
		// Only the parameters are printed, each prefixed "object:" with no separator: ["a", 1]
		// gives "object:aobject:1", and an empty list gives "".
		StringBuffer sb=new StringBuffer();
		Iterator<Object> iter = paraList.iterator();
		while(iter.hasNext()){
			sb.append("object:"+iter.next().toString());
		}
		return sb.toString();
	}
	
	public String toJsonString(){
		JsonBuilder job=new JsonBuilder();
		job.put("systemname", systemname);
		job.put("classname", classname);
		job.put("methodname", methodname);
		job.put("paraList", paraList);
		return job.toString();
	}
}
