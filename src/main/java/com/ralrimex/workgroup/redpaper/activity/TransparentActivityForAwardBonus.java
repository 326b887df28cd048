/*
 * An invisible activity that opens the red-bag award screen at once, passing the store id and
 * customer from its extras with request code 1000. When that screen returns OK, it retitles the
 * returned red bag and shares it through the channel named by the "share" extra: 1 uses the QQ
 * share call, 2 WeChat, 3 SMS, and 4 the WeChat timeline. Each share callback shows a toast, posts
 * two refresh events and finishes the activity. A result other than OK finishes it at once.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class TransparentActivityForAwardBonus extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A blank View is the content, so nothing of this screen is drawn over the screen it
		// launches.
		setContentView(new View(this));

		//对页面初始化
		Bundle bnd = this.getIntent().getExtras();
		// sid and the customer are passed straight on to the award screen; 1000 is the request
		// code matched in onActivityResult.
		String sid = bnd.getString("sid");
		CustomerBean customer = (CustomerBean) bnd.getSerializable("customer_bean");

		//跳转到红包配置界面
		NavigateUtil.startAwardABonusActivityFromSalerOrder(TransparentActivityForAwardBonus.this, sid, customer, true, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK) {
			switch(requestCode) {
			case 1000:
				RedBagsBasicBean red = (RedBagsBasicBean) data.getSerializableExtra("RedBagsBasicBean");
				// If the share extra is missing it defaults to 1, so the QQ branch runs.
				int share = data.getIntExtra("share", 1);
				// The key-back flag marks a return from the award screen made with the back key;
				// the activity then finishes without sharing.
				boolean isKeyback =  data.getBooleanExtra("is_key_back", false);
				if(isKeyback){
					finish();
				}else{
				
					// Swaps the fields: the red bag's name becomes its content, and a fixed string
					// resource becomes its name. Title and content are then read back from the
					// bean.
					red.setContent(red.getRbname());//把红包的名称作为内容
					red.setRbname(ResourceUtil.getStringById(R.string.red_bag_title));
					String title = red.getRbname();
					String content = red.getContent();
					String sendaddress = red.getSendaddress();
					// The four branches are separate ifs, but their share values differ, so at
					// most one runs; a value outside 1 to 4 runs none of them.
					if (share == 1) {
						// 设置分享内容
						ShareUtils.getInstance().shareRedBagQQ(this, title, content, sendaddress, null,new ShareResultLisenter() {
							@Override
							public void getResult(boolean isOk) {
								// Both outcomes post the same two events and finish the activity;
								// only the toast text differs.
								if(!isOk) {
									showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
									//刷新列表
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									TransparentActivityForAwardBonus.this.finish();
								}else {
									showToast(ResourceUtil.getStringById(R.string.share_success),false);

									//刷新列表
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									TransparentActivityForAwardBonus.this.finish();
								}
							}
						});
					}
					if (share == 2) {// 微信

						// 设置分享内容
						ShareUtils.getInstance().shareRedBagWechat(this, title, content, sendaddress, null,new ShareResultLisenter() {
							@Override
							public void getResult(boolean isOk) {
								if(!isOk) {
									showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
									//刷新列表
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									TransparentActivityForAwardBonus.this.finish();
								}else {
									showToast(ResourceUtil.getStringById(R.string.share_success),false);
									//刷新列表
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									TransparentActivityForAwardBonus.this.finish();
								}
							}
						});

					}
					if (share == 3) {// 发送短信
						// The SMS branch looks up a store address. For operator roles "1" and "3"
						// it searches all stores for the one whose sid matches the red bag; for
						// other roles it uses the current store. With no operator or no match,
						// address stays empty.
						MemberBean operator = PersonInfoManager.getInstance().getMemberBean();
						String address = "";
						if(operator !=null){
							String rid = operator.getRid();
							if(rid.equals("1")||rid.equals("3")){
								List<StoreBean> stores= PersonInfoManager.getInstance().getStoreBeans();
								for(StoreBean store:stores){
									if(store.getSid().equals(red.getSid())){
										store.getName();
										address =  store.getAddress();
										break;
									}
								}

							}else{
								StoreBean sb = PersonInfoManager.getInstance().getStoreBean();
								sb.getName();
								address =  sb.getAddress();
							}

						}

						// address is then reused as the SMS body. The no-address template is used
						// when no store address was found, and the other template otherwise; both
						// are formatted with the amount and sendaddress.
						if(StringUtil.isEmpty(address)){
							// 店铺地址为空时，短信内容不带地址信息
							address =  ResourceUtil.getStringById(R.string.red_bag_title_message_noadress,red.getAmount(),sendaddress);

						}else{
							address =  ResourceUtil.getStringById(R.string.red_bag_title_message,red.getAmount(),sendaddress);

						}
						ShareUtils.getInstance().shareRedBagSms(address,title,sendaddress,red.getReconsumer(), new SendJIMResultLisenter() {
							@Override
							public void getResult(boolean isOk, long time) {
								if (isOk){
									showToast(ResourceUtil.getStringById(R.string.share_success), false);
									//刷新列表
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									TransparentActivityForAwardBonus.this.finish();
								}else {
									showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure),false);

									//刷新列表
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									TransparentActivityForAwardBonus.this.finish();
								}
							}
						});

						//刷新列表
						EventBus.getDefault().post(new EventBusBean(210));
						EventBus.getDefault().post(new EventBusBean(209));
						TransparentActivityForAwardBonus.this.finish();


					}
					if (share == 4) {// 微信朋友圈
						// 设置分享内容
						ShareUtils.getInstance().shareRedBagWechatTimeline(this, title, content, sendaddress, null,new ShareResultLisenter() {
							@Override
							public void getResult(boolean isOk) {
								if(!isOk) {
									showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);

									//刷新列表
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									TransparentActivityForAwardBonus.this.finish();
								}else {
									showToast(ResourceUtil.getStringById(R.string.share_success),false);

									//刷新列表
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									TransparentActivityForAwardBonus.this.finish();
								}
							}
						});
					}
				}

				break;
				default:break;
			}
		}
		else {
			this.finish();
		}
	}

	public Set<Callback.Cancelable> cancelables = new HashSet<Callback.Cancelable>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (Callback.Cancelable cancelable : cancelables) {
			cancelable.cancel();
		}
		cancelables.clear();
	}


	/**
	 * A null string shows nothing, and any exception thrown while making the toast is caught and
	 * printed so it does not reach the share callback.
	 */
	protected final void showToast(String str, boolean longtime) {
		if (str != null) {
			try {
				if (longtime) {
					Toast.makeText(this, str, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}


}
