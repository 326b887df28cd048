/*
 * Routes an incoming intent to the right screen and closes itself, reusing the same intent so all
 * its extras travel on. A message of content type 16 goes to the shop screen or to MainActivity,
 * depending on its extend type. Any other message opens ChattingActivity, filling in the contact
 * name from ContactDao when the given name is empty or is the fixed default.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.message.base.ChattingActivity;

import debug.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class TurnToWorkGroup extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MainApplication.getInstance().isFirstLaunch()) {
			finish();
			return;
		}
		Intent intent = getIntent();
		intent.setClass(this, ChattingActivity.class);
		// setFlags replaces any flags the incoming intent carried with NEW_TASK alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String toname = intent.getStringExtra("toname");
		String tonumber = intent.getStringExtra("tonumber");
		MessageBean messageBean = (MessageBean) intent.getSerializableExtra("messagebean");

		// Other extend types start nothing and close this activity.
		if (messageBean != null && messageBean.getContentType() == 16) {
			if (messageBean.getExtendtype() != null && messageBean.getExtendtype().equals("AddWeChatVenditionAccount")) {
				// 跳转商铺信息
				intent.setClassName(this, "com.ralrimex.workgroup.Ecshop.activity.EcshopMainActivity");
				intent.putExtra("fragment_key", "com.ralrimex.workgroup.Ecshop.fragment.StoreEcshopTabFragment");

				Bundle bundle = new Bundle();
				String content = messageBean.getContentjsons();

				StoreBean sbean = new StoreBean();
				try {
					JSONObject json = new JSONObject(content);
					// Without an sid, or on invalid JSON, the store bean is sent with no sid or
					// name.
					if (json.isNull("sid") == false) {
						String sid = json.getString("sid");
						sbean.setSid(sid);
						sbean.setName(ContactDao.getIntance(this).getContactNameByPhone(sid, 1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				bundle.putSerializable("store_bean", sbean);
				intent.putExtras(bundle);
				try {
					// If the start throws, the error is only printed and this activity stays open,
					// since finish is skipped.
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (messageBean.getExtendtype() != null && messageBean.getExtendtype().equals("InsertWCConsumer")) {
				// 跳转好友添加
				intent.setClass(this, MainActivity.class);
				intent.putExtra("startType", 1);
				try {
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				finish();
			}

		} else if ((!TextUtils.isEmpty(toname) && !toname.equals("小鸽子")) || tonumber.equals("NOTIFYMESSAGE")) {
			// A non-empty name other than the fixed default, or the NOTIFYMESSAGE number, is
			// passed through unchanged.
			startActivity(intent);
			finish();
		} else {
			// Otherwise the toname extra is replaced with the contact name looked up by tonumber.
			intent.putExtra("toname", ContactDao.getIntance(this).getContactNameByPhone(intent.getStringExtra("tonumber")));
			startActivity(intent);
			finish();
		}

	}
}
