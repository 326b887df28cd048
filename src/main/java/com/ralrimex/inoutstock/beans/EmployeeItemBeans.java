/*
 * Plain serializable holder for one position in a staff listing: the position id and name, its
 * superior's id and name, and the users under that position, exposed both as public fields and
 * through matching getters and setters.
 */
package com.ralrimex.inoutstock.beans;

import com.ralrimex.workgroup.im.beans.UserBean;

import java.io.Serializable;
import java.util.List;

public class EmployeeItemBeans implements Serializable {
	
	/**
	 * A fixed serial version keeps serialized instances readable while the field set stays the
	 * same.
	 */
	private static final long serialVersionUID = 1358101287083598933L;

	public String eoid;
	public String postionid;									//职位的id
	public String postionName;									//职位名称
	public String superior;				 						//上级id
	public String superiorName;									//上级名称
	/**
	 * This list is never created here, so getWorkUserBeans returns null until it is set.
	 */
	public List<UserBean> workUserBeans;						//此职位下的所有员工

	public String getEoid() {
		return eoid;
	}

	public void setEoid(String eoid) {
		this.eoid = eoid;
	}

	public String getPostionid() {
		return postionid;
	}

	public void setPostionid(String postionid) {
		this.postionid = postionid;
	}

	public String getPostionName() {
		return postionName;
	}

	public void setPostionName(String postionName) {
		this.postionName = postionName;
	}

	public String getSuperior() {
		return superior;
	}

	public void setSuperior(String superior) {
		this.superior = superior;
	}

	public String getSuperiorName() {
		return superiorName;
	}

	public void setSuperiorName(String superiorName) {
		this.superiorName = superiorName;
	}

	public List<UserBean> getWorkUserBeans() {
		return workUserBeans;
	}

	public void setWorkUserBeans(List<UserBean> workUserBeans) {
		this.workUserBeans = workUserBeans;
	}
	
	
}
