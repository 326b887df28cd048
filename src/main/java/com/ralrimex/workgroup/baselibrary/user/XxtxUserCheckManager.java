/*
 * Looks up users on a remote web service in the background by their mobile-number usernames and
 * stores the results locally. checkUser reports one lookup to a listener, passing null on failure,
 * and then saves the user it found. queryBatchUsers fetches many users at once, saves each one,
 * and announces completion through EventBus. Both encode a Msg whose parameter list holds one
 * UserBean through Base64JsonCodec, post it to HOST_POST with xUtils, and decode the reply. Only
 * code 1 with a non-empty datas array counts as success.
 */
package com.ralrimex.workgroup.baselibrary.user;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.http.logic.HttpPostManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.beans.UserBean;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.task.Priority;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Xxtx用户检查类（后台查询）
 * 
 *
 */
public class XxtxUserCheckManager {

	
	/**
	 * Receives the user that was found, or null when the username is invalid, the reply cannot be
	 * used or the request fails.
	 */
	public interface XxtxUserCheckLisetener {
		void checkResult(UserBean user);
	}
	
	/**
	 * Uses the same pattern as UserDaoImpl.isValidMobile: 13, 15, 17 or 18 plus a digit, or 145 or
	 * 147, then eight digits.
	 */
	public static boolean isValidMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}
		String pattern = "^((13[0-9])|(14[5,7])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
		return Pattern.compile(pattern).matcher(mobile).matches();
	}
	
	public static Callback.Cancelable checkUser(final String username, final XxtxUserCheckLisetener listener) {
		// Invalid input reports null to the listener at once, on the caller's thread, and returns
		// null instead of a Cancelable.
		if (!TextUtils.isEmpty(username) && isValidMobile(username)) {
			
		}else{
			if(listener != null){
				listener.checkResult(null);
			}
			return null;
		}
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		try {
			UserBean user = new UserBean();
			user.setUsername(username);
			Msg msg = new Msg("xxtx_reg", "userinfoWebService", "queryUser");
			msg.getParaList().add(user);
			jsonObject.put("json", Base64JsonCodec.encode(msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
		// Runs at low background priority, while the batch query keeps the default priority.
		params.setPriority(Priority.BG_LOW);
		params.setBodyContent(jsonObject.toString());
		// The returned Cancelable lets the caller abort the request. onCancelled does not notify
		// the listener.
		Callback.Cancelable post= x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if (listener != null) {
					listener.checkResult(null);
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String arg0) {
				if (arg0 != null) {
					try {
						org.json.JSONObject jtemp = new org.json.JSONObject(arg0);
						org.json.JSONObject jsonObject = Base64JsonCodec.decode(jtemp);
						if (jsonObject != null) {
							// A missing or JSON-null code reports null through the else branch
							// instead of throwing in getInt.
							boolean wrong = jsonObject.isNull("code");
							if (!wrong) {
								int code = jsonObject.getInt("code");
								if (code == 1) {
									if (jsonObject.get("datas") != null) {
										org.json.JSONArray jsonarray = jsonObject.getJSONArray("datas");
										if (jsonarray.length() > 0) {
											org.json.JSONObject json = jsonarray.getJSONObject(0);
											UserBean user = new UserBean(json);
											if (listener != null) {
												// The listener gets the user before it is saved. The
												// database write and the cache update then run on a
												// new thread.
												listener.checkResult(user);
											}
											new Thread(new Runnable() {
												
												@Override
												public void run() {
													UserDaoImpl.getInstance(ResourceUtil.getContext()).saveUpdateUser(user);
													UserCache.getInstance().cacheUser(user);
												}
											}).start();
										} else {
											if(listener != null){
												listener.checkResult(null);
											}
										}
									} else {
										if(listener != null){
											listener.checkResult(null);
										}
									}
								} else {
									if(listener != null){
										listener.checkResult(null);
									}
								}
							} else {
								if(listener != null){
									listener.checkResult(null);
								}
							}
						} else {
							if(listener != null){
								listener.checkResult(null);
							}
						}
					} catch (Exception e) {
						if(listener != null){
							listener.checkResult(null);
						}
					}
				}
			}
		});
		return post;
	}
	
	/**
	 * The whole officeworkers string is sent as the username of a single UserBean under
	 * queryBatchUserByOther. Errors and cancellations are ignored.
	 */
	public static void queryBatchUsers(final String officeworkers) {
		// The callback captures this set and fills it on each reply. Being a HashSet, it merges
		// users that UserBean's equals and hashCode treat as the same.
		final HashSet<UserBean> users = new HashSet<UserBean>();
		if (TextUtils.isEmpty(officeworkers.toString())) {
			return;
		}

		org.json.JSONObject jsonObject = new org.json.JSONObject();
		try {
			UserBean user = new UserBean();
			user.setUsername(officeworkers.toString());
			Msg msg = new Msg("xxtx_reg", "userinfoWebService", "queryBatchUserByOther");
			msg.getParaList().add(user);
			jsonObject.put("json", Base64JsonCodec.encode(msg));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
		params.setBodyContent(jsonObject.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String arg0) {
				if (arg0 != null) {
					try {
						org.json.JSONObject jtemp = new org.json.JSONObject(arg0);
						org.json.JSONObject jsonObject = Base64JsonCodec.decode(jtemp);
						// Cleared before parsing, so a reply with a failing code or no datas
						// leaves the set empty.
						users.clear();
						if (jsonObject != null) {
							boolean wrong = jsonObject.isNull("code");
							if (!wrong) {
								int code = jsonObject.getInt("code");
								if (code == 1) {
									if (jsonObject.get("datas") != null) {
										org.json.JSONArray jsonarray = jsonObject.getJSONArray("datas");
										if (jsonarray.length() > 0) {
											for (int i = 0; i < jsonarray.length(); i++) {
												org.json.JSONObject json = jsonarray.getJSONObject(i);
												UserBean user = new UserBean(json);
												users.add(user);
											}
										}
									}
								}
							}
						}
						
						// The set is copied before it is handed off, so the background task
						// iterates its own set rather than the HashSet the callback fills.
						final CopyOnWriteArraySet<UserBean> snapshot = new CopyOnWriteArraySet<UserBean>(users);
						// Runs even when nothing was parsed. In that case no user is saved, but
						// refreshUserPhoto is still posted.
						x.task().run(new Runnable() {
							
							@Override
							public void run() {
								for (final UserBean userBean : snapshot) {
									UserDaoImpl.getInstance(ResourceUtil.getContext()).saveUpdateUser(userBean);
									UserCache.getInstance().cacheUser(userBean);
								}
								// The event is posted on the main thread only after every user in
								// the snapshot has been saved and cached.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									
									@Override
									public void run() {
										EventBus.getDefault().post("refreshUserPhoto");
									}
								});
							}
						});

					} catch (Exception e) {
					}
				}
			}
		});
	}
	
	
	public interface IQueryResult{
		public void setQueryXxtxUserResult(HashSet<UserBean> hashset);
	}
}
