/*
 * Runs a screen-less relay between the red-bag send screen and a share channel. onCreate starts
 * the send screen for request 1000 and passes on the send_type and batchid extras. When that
 * screen returns OK and was not left with the back key, onActivityResult rewrites the returned
 * RedBagsBasicBean's title and content. It then hands the bag to the ShareUtils method picked by
 * the "share" extra. Every share callback shows a toast, posts two EventBus events and finishes.
 * Any other outcome finishes at once.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralrimex.share.ShareResultLisenter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class TransparentActivityForSendRedBag extends Activity{
	/**
	 * Each handle held here is cancelled, and the set emptied, when the activity is destroyed.
	 */
	public Set<Callback.Cancelable> vecCallbacks = new HashSet<Callback.Cancelable>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A bare View is the whole content, so this activity shows nothing of its own while the
		// screen it launches is in front.
		View v = new View(this);
		setContentView(v);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String send_type = bundle.getString("send_type");
		String batchid =bundle.getString("batchid");
		// Request code 1000 is the value onActivityResult checks before reading the returned bag.
		NavigateUtil.startSendRedBagActivityFromCollective(this, send_type, batchid, 1000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK closes this activity at once. An OK result carrying
		// another request code takes no branch and leaves it open.
		if(Activity.RESULT_OK==resultCode){
			if(requestCode==1000){
				RedBagsBasicBean redBagsBasicBean = (RedBagsBasicBean) data.getSerializableExtra("RedBagsBasicBean");
				int shareType = data.getIntExtra("share", 1);
				// A true is_key_back extra skips sharing and finishes.
				boolean keyBack = data.getBooleanExtra("is_key_back", false);
				if(!keyBack){
					// The bag's name moves into content and the name becomes the fixed title
					// string. For example, rbname "Spring sale" ends as content "Spring sale", and
					// that same text is then passed on as time.
					redBagsBasicBean.setContent(redBagsBasicBean.getRbname());
					redBagsBasicBean.setRbname(ResourceUtil.getStringById(R.string.red_bag_title));
					final String title=redBagsBasicBean.getRbname();
					String time = redBagsBasicBean.getContent();
					String address = redBagsBasicBean.getSendaddress();
					// The "share" extra defaults to 1. Values 1 to 4 call shareRedBagQQ,
					// shareRedBagWechat, shareRedBagSms and shareRedBagWechatTimeline; any other
					// value matches no branch.
					if(shareType==1){
						ShareUtils.getInstance().shareRedBagQQ(this, title, time, address, null, new ShareResultLisenter() {
							@Override
							public void getResult(boolean result) {
								// Failure and success differ only in the toast text. Both then
								// post events 210 and 209 in that order and finish.
								if(!result){
									showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
									//如果分享失败,也要发消息,以便是撤销.
									EventBus.getDefault().post(new EventBusBean(210));
									//跳一个消息来区分是否分享了
									EventBus.getDefault().post(new EventBusBean(209));
									finish();
									return ;
								}else{
									//如果分享成功
									showToast(ResourceUtil.getStringById(R.string.share_success), false);
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									finish();
									return ;
								}
							}
						});
					} else if (shareType==2) {
						ShareUtils.getInstance().shareRedBagWechat(this, title, time, address, null, new ShareResultLisenter() {
							@Override
							public void getResult(boolean result) {
								if(!result){
									showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
									//如果分享失败,也要发消息,以便是撤销.
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									finish();
									return ;
								}else{
									//如果分享成功
									showToast(ResourceUtil.getStringById(R.string.share_success), false);
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									finish();
									return ;
								}
							}
						});
					}else if (shareType==3) {
						// Members with rid "1" or "3" look up the bag's store by sid in the full
						// store list; others read the single current store. storeAddress stays
						// empty when there is no member or no sid matches.
						MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
						String storeAddress = "";
						if(memberBean!=null){
							String rid = memberBean.getRid();
							if(rid.equals("1")||rid.equals("3")){
								List<StoreBean>  storeBeans =PersonInfoManager.getInstance().getStoreBeans();
								for (StoreBean storeBean : storeBeans) {
									if(storeBean.getSid().equals(redBagsBasicBean.getSid())) {
										storeBean.getName();
										storeAddress = storeBean.getAddress();
										break;
									} 
								}
							}else {
								StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
								storeBean.getName();
								storeAddress = storeBean.getAddress();
							}
						}
						
						String sendContent  ;
						// storeAddress only chooses the message template. Both templates get the
						// same arguments: the bag amount and its sendaddress.
						if(StringUtil.isEmpty(storeAddress)){
							sendContent  = ResourceUtil.getStringById(R.string.red_bag_title_message_noadress, redBagsBasicBean.getAmount(),address);
						}else{
							sendContent  = ResourceUtil.getStringById(R.string.red_bag_title_message, redBagsBasicBean.getAmount(),address);
						}
						
						// The SMS callback also gets a message id, which this branch does not
						// read. Both outcomes again post 210 then 209 and finish.
						ShareUtils.getInstance().shareRedBagSms(sendContent,title, address, redBagsBasicBean.getReconsumer(), new SendJIMResultLisenter() {
							public void getResult(boolean result,final long messageid) {
								if(result){
									//如果分享成功
									showToast(ResourceUtil.getStringById(R.string.share_success), false);
	                                EventBus.getDefault().post(new EventBusBean(210));
	                                EventBus.getDefault().post(new EventBusBean(209));
	                                finish();
	                                return ;
								}else { //如果分享失败,也要发消息,以便是撤销.
									showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                                    EventBus.getDefault().post(new EventBusBean(210));
                                    EventBus.getDefault().post(new EventBusBean(209));
                                    finish();
                                    return ;
                                }
							}
						});
						
					}else if(shareType==4){
						ShareUtils.getInstance().shareRedBagWechatTimeline(this, title, time, address, null, new ShareResultLisenter() {
							@Override
							public void getResult(boolean result) {
								if(!result){
									showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
									//如果分享失败,也要发消息,以便是撤销.
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									finish();
									return ;
								}else{
									//如果分享成功
									showToast(ResourceUtil.getStringById(R.string.share_success), false);
									EventBus.getDefault().post(new EventBusBean(210));
									EventBus.getDefault().post(new EventBusBean(209));
									finish();
									return ;
								}
							}
						});
					}
				}else{
					finish();
				}
			}
		}else {
			finish();
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling before clear() stops any outstanding handle from reporting back into a
		// destroyed activity.
		Iterator<Callback.Cancelable> it = vecCallbacks.iterator();
		while (it.hasNext()) {
			Callback.Cancelable ca = it.next();
			ca.cancel();
		}
		vecCallbacks.clear();
	}
	
	
	
	/**
	 * A null msg shows nothing. Long_or_short true picks LENGTH_LONG, false picks LENGTH_SHORT.
	 * Any exception from Toast is printed and swallowed.
	 */
	protected final void showToast(String msg, boolean Long_or_short) {
		if(null!=msg){
			try{
				if (Long_or_short) {
					Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
