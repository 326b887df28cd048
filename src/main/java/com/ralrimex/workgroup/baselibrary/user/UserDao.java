/*
 * Declares local storage of UserBean records keyed by username, plus a remote lookup of the
 * signed-in user.
 */
package com.ralrimex.workgroup.baselibrary.user;

import com.ralrimex.workgroup.im.beans.UserBean;

import java.util.ArrayList;

public interface UserDao {
	public ArrayList<UserBean> queryAllUser();


	public UserBean queryUser(String username);

	/**
	 * 保存或更新用户信息
	 */
	public long saveUpdateUser(UserBean user);

	/**
	 * 用户表不存在时创建
	 */
	public void createXxUserTable();
	
	/**
	 * True when a row with exactly this username exists.
	 */
	boolean queryIsXxtxUser(String username);
	
	/**
	 * 更新用户
	 * 
	 * @param user
	 *            参数
	 * @return 更新的行数
	 */
	public long updateUser(UserBean user);
	
	/**
	 * 插入用户（已存在则更新）
	 */

	public long insetUser(UserBean user);
	
	/**
	 * 删除指定用户
	 * 
	 * @return 删除的行数
	 */
	public long deleteUser(String username);

	/**
	 * The result arrives asynchronously through the listener, not as a return value.
	 */
	public void getSelfUserInfo(UserBean selfUser, UserDaoImpl.IXxtxUserListener listener);

}
