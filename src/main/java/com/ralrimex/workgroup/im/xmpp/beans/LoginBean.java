/*
 * A plain holder for the values of one login attempt, filled through setters and read through
 * getters, with no logic of its own.
 */
package com.ralrimex.workgroup.im.xmpp.beans;

/**
 * 一次 XMPP 登录的结果：账号、密码、是否成功、错误码（0 无/连接失败，1 需重新输入密码，2 账号或密码错误）
 * 以及这次登录是否走的公网地址查询。
 */
public class LoginBean {

	private String userName;
	private String passWord;
	private String nationality;
	/**
	 * Starts false with errorCode 0, so a bean that is never updated reads as a failed attempt.
	 */
	private boolean result;
	private int errorCode;
	private boolean isPublic;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getNationality() {
		return nationality;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
}
