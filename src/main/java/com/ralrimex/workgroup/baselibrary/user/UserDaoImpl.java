/*
 * Stores UserBean rows in the xxtx_user SQLite table through the shared DatabaseManager, and
 * fetches the signed-in user from a remote web service. Each database method takes a reference
 * with getDatabase and maps rows with UserBeanMapper. On an exception it logs it and returns a
 * default value (an empty list, null, false or 0) instead of throwing. Writes go through
 * saveUpdateUser or insetUser, which check whether the username exists and then update or insert.
 * The synchronized methods lock this instance, and calls from one to another re-enter that lock.
 */
package com.ralrimex.workgroup.baselibrary.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.http.logic.HttpPostManager;
import com.ralrimex.workgroup.im.beans.UserBean;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserDaoImpl implements UserDao{

	/**
	 * DatabaseManager.initialize keeps only its first helper, so creating more instances does not
	 * replace the database.
	 */
	public UserDaoImpl(Context context) {
		DatabaseManager.initialize(new UserDatabaseHelper(context));
	}
	
	private static UserDaoImpl instance;

	public static UserDaoImpl getInstance(Context context) {
		if (instance == null) {
			synchronized (UserDaoImpl.class) {
				// Passes the application context, so the helper is tied to the application rather
				// than to the caller's context.
				instance = new UserDaoImpl(context.getApplicationContext());
			}
		}
		return instance;
	}
	
	@Override
	public ArrayList<UserBean> queryAllUser() {
		UserBean u = new UserBean();
		ArrayList<UserBean> list = new ArrayList<UserBean>();

		try {
			Cursor c = DatabaseManager.getInstance().getDatabase().query("xxtx_user", null, null, null, null,
					null, null);
			if (c != null) {
				// isAfterLast is true for an empty cursor, so the loop body never runs and an
				// empty list is returned.
				c.moveToFirst();
				while (!c.isAfterLast()) {
					u = new UserBeanMapper().fromCursor(c);
					list.add(u);
					c.moveToNext();
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	@Override
	public synchronized UserBean queryUser(String username) {
		// Stays null when no row matches or the query fails. username is the table's primary key,
		// so at most one row can match.
		UserBean c = null;
		try {
			Cursor cursor = DatabaseManager.getInstance().getDatabase().query("xxtx_user", null,
					"username = ?", new String[] { username }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					c = new UserBeanMapper().fromCursor(cursor);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return c;
	}
	
	@Override
	public synchronized long insetUser(UserBean user) {// 插入用户信息

		long update = 0L;
		try {
			// An existing username is updated in place. Otherwise the mapper's values are
			// inserted, and the result is the new row id, or -1 if SQLite rejects the insert.
			if (isUsernameExists(user.getUsername())) {
				update = updateUser(user);
			} else {
				SQLiteDatabase db = DatabaseManager
						.getInstance()
						.getDatabase();
				update = db.insert("xxtx_user", null,
						new UserBeanMapper().toContentValues(user));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return update;
	}

	@Override
	public long deleteUser(String username){ // 删除用户信息
		long update = 0L;

		try {
			SQLiteDatabase db = DatabaseManager
					.getInstance()
					.getDatabase();
			update = db.delete("xxtx_user",
					"username= ?",
					new String[] { username });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return update;
	}
	
	@Override
	public synchronized long updateUser(UserBean user) { // 更新用户信息
		long update = 0L;
		// A null or empty username returns 0 without touching the database, because the update is
		// matched by username.
		if (TextUtils.isEmpty(user.getUsername())) {
			return update;
		}
		String username = user.getUsername();

		try {
			SQLiteDatabase db = DatabaseManager
					.getInstance().getDatabase();
			// Returns the number of rows changed: 1 for a stored username, 0 otherwise.
			update = db.update("xxtx_user", new UserBeanMapper().toContentValues(user),
					"username= ?", new String[] { username });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return update;
	}

	@Override
	public synchronized long saveUpdateUser(UserBean user) {// 保存或更新用户信息
		long update = 0L;
		try {
			// A null user or empty username leaves the result at 0. insetUser repeats the
			// existence check before it inserts.
			if (user != null) {
				if (!TextUtils.isEmpty(user.getUsername())) {
					boolean isUsernameExists = isUsernameExists(user.getUsername());
					if (isUsernameExists) {
						update = updateUser(user);
					} else {
						update = insetUser(user);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return update;
	}
	
	public boolean isUsernameExists(String username) {// 判断用户名是否存在
		boolean result = false;
		try {
			Cursor cursor = DatabaseManager.getInstance().getDatabase().query("xxtx_user", null,
					"username = ?", new String[] { username.trim() }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					result = true;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public synchronized boolean queryIsXxtxUser(String username) {// 判断用户名是否存在
		boolean isXxtx = false;
		try {
			Cursor cursor = DatabaseManager.getInstance().getDatabase().query("xxtx_user", null,
					"username =?", new String[] { username }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					isXxtx = true;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// Releases the reference taken by getDatabase. The database closes once no other
			// reference is open.
			DatabaseManager.getInstance().closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isXxtx;
	}
	
	public boolean isValidMobile(String mobile) {
		if(TextUtils.isEmpty(mobile)){
			return false;
		}
		// Accepts eleven digits: 13, 15, 17 or 18 followed by any digit, or 145 or 147, and then
		// eight more digits.
		String pattern = "^((13[0-9])|(14[5,7])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
		return Pattern.compile(pattern).matcher(mobile).matches();
	}

	public interface IXxtxUserListener {
		void getUser(UserBean user);
	}
	@Override
	public void getSelfUserInfo(final UserBean selfUser,final IXxtxUserListener listener) {
		// A missing, empty or non-mobile username returns without calling the listener.
		if (selfUser == null || TextUtils.isEmpty(selfUser.getUsername())) {
			return;
		}
		boolean isValidMobile = isValidMobile(selfUser.getUsername());
		if(!isValidMobile){
			return;
		}
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		try {
			UserBean user = new UserBean();
			user.setUsername(selfUser.getUsername());
			// The request carries a new UserBean that holds only the username, so no other local
			// fields are sent.
			Msg msg = new Msg("xxtx_reg", "userinfoWebService", "queryUser");
			msg.getParaList().add(user);
			jsonObject.put("json", Base64JsonCodec.encode(msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
		params.setBodyContent(jsonObject.toString());
		x.http().post(params, new Callback.CommonCallback<String>(){

			@Override
			public void onSuccess(String arg0) {
				if (arg0 != null) {
					try {
						org.json.JSONObject jtemp = new org.json.JSONObject(arg0);
						// If decoding gives null, the listener gets selfUser. A missing code or
						// datas key throws JSONException, which also falls back to selfUser.
						org.json.JSONObject jsonObject = Base64JsonCodec.decode(jtemp);
						if (jsonObject != null) {
							int code = jsonObject.getInt("code");
							// A code other than 1 ends here without calling the listener.
							if (code == 1) {
								if (jsonObject.get("datas") != null) {
									org.json.JSONArray jsonarray = jsonObject.getJSONArray("datas");
									UserBean userxinit = null;
									// An empty datas array reports null, not selfUser.
									if (jsonarray.length() > 0) {
										org.json.JSONObject json = jsonarray.getJSONObject(0);
										userxinit = new UserBean(json);
									}
									if(listener != null) {
										listener.getUser(userxinit);
									}
								}
							}
						} else {
							if(listener != null) {
								listener.getUser(selfUser);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if(listener != null) {
							listener.getUser(selfUser);
						}
					}
				} else {
					if(listener != null) {
						listener.getUser(selfUser);
					}
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if(listener != null) {
					listener.getUser(selfUser);
				}
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	
	@Override
	public void createXxUserTable() {
		final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		if (db == null) {
			return;
		}
		db.beginTransaction();
		// 检查表格是否存在
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name = ?", new String[] {"xxtx_user"});
		cursor.moveToNext();
		// COUNT(*) is 0 only when no table named xxtx_user exists. Every column, including the
		// username primary key, is stored as TEXT.
		if (cursor.getLong(0) == 0) {
			db.execSQL("CREATE TABLE xxtx_user (username TEXT PRIMARY KEY,nationality TEXT,radomcode TEXT,"
					+ "password TEXT,birthday TEXT,y_animal TEXT,constellation TEXT,name TEXT,sex TEXT,"
					+ "byname TEXT,photo TEXT,miniphoto TEXT,level TEXT,address TEXT,email TEXT,age TEXT,"
					+ "wealth TEXT,habbit TEXT,duty TEXT,mark TEXT,ownname TEXT,owncount TEXT,qq TEXT,"
					+ "wechat TEXT,organization TEXT,position TEXT,bank TEXT,useragent TEXT,experience TEXT);");

		}
		if (cursor != null) {
			cursor.close();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		DatabaseManager.getInstance().closeDatabase();
	}
}
