/*
 * Updates the application's current user from a login outcome. On success it merges the returned
 * name, password and nationality into the stored user, starting a new user when the names differ,
 * and saves it; online, it also asks the user DAO for fresh details. For public logins it then
 * configures XMPP and work-circle hosts from the locally stored company and calls reLogin;
 * otherwise it calls InitDataUtil.sendSenddingMessage. On failure it falls back to credentials
 * from preferences, but only when there is no current user and the login is not public.
 */
package com.ralrimex.workgroup.lisenter;

import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.user.UserDaoImpl;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.im.utils.XmppConnectionManager;
import com.ralrimex.workgroup.im.xmpp.beans.LoginBean;
import com.ralrimex.workgroup.manager.InitDataUtil;

import debug.MainApplication;

public class LoginResultListener implements LoginManager.loginListenter {
	private UserBean currentUser = null;

	@Override
	public void getResult(LoginBean login) {
		if (login.isResult()) {
			currentUser = MainApplication.getInstance().getCurrentUser();
			if (null == currentUser) {
				currentUser = new UserBean();
			}

			// The name is copied only when both the login name and the stored name are non-empty,
			// so a stored user with no name stays nameless and is then not saved in the online
			// branch. Example: stored "alice" and login "bob" give a new user named bob, keeping a
			// password or nationality only if the login supplies one.
			if (!TextUtils.isEmpty(login.getUserName()) && !TextUtils.isEmpty(currentUser.getUsername())) {
				if (!login.getUserName().equals(currentUser.getUsername())) {
					currentUser = new UserBean();
				}
				currentUser.setUsername(login.getUserName());
			}
			if (!TextUtils.isEmpty(login.getPassWord())) {
				currentUser.setPassword(login.getPassWord());
			}
			if (!TextUtils.isEmpty(login.getNationality())) {
				currentUser.setNationality(login.getNationality());
			}

			// With a non-zero network state the user is saved only if it has both a name and a
			// nationality, and the DAO callback later replaces it with the returned user; with
			// state 0 it is saved as-is.
			if (NetUtil.getNetworkState(MainApplication.getContext()) != 0) {
				if (!TextUtils.isEmpty(currentUser.getUsername()) && !TextUtils.isEmpty(currentUser.getNationality())) {
					MainApplication.getInstance().setCurrentUser(currentUser);
					UserDaoImpl.getInstance(MainApplication.getContext())
							.getSelfUserInfo(currentUser, new UserDaoImpl.IXxtxUserListener() {

								@Override
								public void getUser(UserBean user) {
									MainApplication.getInstance().setCurrentUser(user);
								}

							});
				}
			} else {
				MainApplication.getInstance().setCurrentUser(currentUser);
			}

			if (login.isPublic()) {
				CompanyBeanDao companyDao = CompanyBeanDao.getInstance();
				CompanyBean companyBean = companyDao.getCurrentCompany(currentUser.getUsername());
				if (null != companyBean) {
					Log.d("login", "after login success when ip is public local have company");
					InitMessageDatas.getInstance().setCid(companyBean.getCid());
					PersonInfoManager.getInstance().setCid(companyBean.getCid());
					// The XMPP config username is set to the company cid, not to the user name.
					ImSession.getXmppConfig().username = companyBean.getCid();
					XmppConnectionManager.getInstance().setServer(companyBean.getXmpphost(), companyBean.getXmppport());
					InitMessageDatas.getInstance().setXmppHost(companyBean.getXmpphost(), companyBean.getXmppport());
					// getWcsport is preferred; when it is empty getWcport is used and the flag
					// passed to setWorkCircleHost becomes false.
					String wcPort = companyBean.getWcsport();
					boolean flag = true;
					if (TextUtils.isEmpty(wcPort)) {
						wcPort = companyBean.getWcport();
						flag = false;
					}
					InitMessageDatas.getInstance().setWorkCircleHost(companyBean.getWchost(), wcPort, flag);

					InitMessageDatas.getInstance().setPacketName(MainApplication.getContext().getPackageName());
					InitMessageDatas.getInstance().initMsgCache();
					LoginManager.getInstance(MainApplication.getContext()).reLogin(false);
				}
			} else {
				InitDataUtil.getInstance().sendSenddingMessage();
			}
		} else {
			// The currentUser field persists across calls, so on failure it may still hold a user
			// from an earlier success, which also blocks the preference fallback.
			if (MainApplication.getInstance().getCurrentUser() != null) {
				currentUser = MainApplication.getInstance().getCurrentUser();
			}
			if (null == currentUser && !login.isPublic()) {
				String username = PreferenceStore
						.getString2("account_username");
				String password = PreferenceStore
						.getString2("account_password");
				UserBean user = new UserBean();
				user.setUsername(username);
				user.setPassword(password);
				MainApplication.getInstance().setCurrentUser(user);
			}
		}
	}

}
