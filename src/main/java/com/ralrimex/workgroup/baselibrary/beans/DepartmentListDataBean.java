/*
 * Describes one entry of a department list, which may carry a name, a DepartmentBean, a
 * MessageBean, an unread count and several display flags. It has no logic beyond getters and
 * setters, so callers decide which fields apply to which kind of entry.
 */
package com.ralrimex.workgroup.baselibrary.beans;

public class DepartmentListDataBean  {
	
	private String name;
	private DepartmentBean mDepartmentBean;
	private MessageBean mMessageBeans;
	/**
	 * isOnline starts true while the other three flags start false, so an entry reads as online
	 * until setOnline(false) is called.
	 */
	private boolean isStick,isPersonList,isOnline = true,isServerNotifyList;

	
	public boolean isServerNotifyList() {
		return isServerNotifyList;
	}

	public void setServerNotifyList(boolean isServerNotifyList) {
		this.isServerNotifyList = isServerNotifyList;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * Starts at 0 and is stored exactly as given; nothing here limits its range.
	 */
	private int unreadCount;
	
	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	
	public boolean isPersonList() {
		return isPersonList;
	}

	public void setPersonList(boolean isPersonList) {
		this.isPersonList = isPersonList;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DepartmentBean getmDepartmentBean() {
		return mDepartmentBean;
	}

	public void setmDepartmentBean(DepartmentBean mDepartmentBean) {
		this.mDepartmentBean = mDepartmentBean;
	}

	public MessageBean getmMessageBeans() {
		return mMessageBeans;
	}

	public void setmMessageBeans(MessageBean mMessageBeans) {
		this.mMessageBeans = mMessageBeans;
	}

	public boolean isStick() {
		return isStick;
	}

	public void setStick(boolean isStick) {
		this.isStick = isStick;
	}

}
