/*
 * Shows a bottom-anchored summary card for one appointment, service record or nursing record
 * passed in the launching intent, and lets the user send that summary through the share helper or
 * by SMS. onCreate reads the extras, and initView looks up the views and inflates a single content
 * row. setData and setView then fill the title and row and rebuild the plain-text content string
 * that onClick sends. initData starts a store query whose callback reruns setData. Its Cancelable
 * is kept in mHttpHandlers so onDestroy can cancel it.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.QueryStoresListener;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ShareUtils;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback.Cancelable;

public class ReservationSuccessDialogActivity extends Activity implements OnClickListener{

	private StoreBean mStoreBean;
	private CustomerBean mCustomerBean;
	
	
	private TextView titleView,sendQQBnt,sendWXBnt,sendMsgBnt;
	private List<BespokingBean> mBespokingBeans;
	private BespokingBean mBespokingBean;
	/**
	 * Plain-text copy of the shown summary, rebuilt by each setView call and sent as-is by the
	 * share and SMS buttons; it stays null if no record type was passed.
	 */
	private String content;
	
	private ScrollView mScrollView;
	private LinearLayout mContentLayout;
	/**
	 * The one row view added to mContentLayout; setView looks up its four TextViews again on every
	 * call instead of caching them.
	 */
	private View inflate;
	private ServiceAccountBean serviceAccountBean;
	private NursingBean nursingBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_reservation_success_dialog_layout);
		
		int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		// The card takes nine tenths of the screen width, e.g. 1080 px gives 972 px, and wraps its
		// height.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth*9/10, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams );
		// Together with the bottom margin above, this pins the card near the bottom of the window
		// like a bottom sheet.
		getWindow().setGravity(Gravity.BOTTOM);
		
		// Every record extra is optional; a missing customer is replaced by an empty CustomerBean
		// so later getSid and getUsername calls have an object to call on.
		Bundle bundle = getIntent().getExtras();
		// Placeholder store until the query in initData returns a non-empty list.
		mStoreBean = new StoreBean();//店铺
		mBespokingBeans = (List<BespokingBean>) bundle.getSerializable("bespoking_beans");
		if(mBespokingBeans == null){
			mBespokingBeans = new ArrayList<BespokingBean>();
		}
		mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");//顾客信息
		serviceAccountBean = (ServiceAccountBean) bundle.getSerializable("service_account_bean");
		nursingBean =(NursingBean) bundle.getSerializable("nursingbean");
		if(mCustomerBean == null){
			mCustomerBean = new CustomerBean();
		}
		// Only the first appointment in the list is shown and shared; the rename dialog edits this
		// same object, which is also the list's first element.
		if(mBespokingBeans!=null&&mBespokingBeans.size()>0){
			mBespokingBean = mBespokingBeans.get(0);
		}
		
		// initView must run before setData, because setData and setView write into the views that
		// initView looks up.
		initData();
		initView();
		setData();
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.title_view);
		sendMsgBnt = (TextView) findViewById(R.id.button_msg);
		sendQQBnt = (TextView) findViewById(R.id.button_right);
		sendWXBnt = (TextView) findViewById(R.id.button_center);
		mContentLayout = (LinearLayout) findViewById(R.id.reservation_content);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		titleView.setOnClickListener(this);
		sendQQBnt.setOnClickListener(this);
		sendWXBnt.setOnClickListener(this);
		sendMsgBnt.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A view keeps only one click listener, so this replaces the activity listener set above;
		// tapping the title opens the rename dialog.
		titleView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChangeDialogView();
			}
		});
		// Inflated with no parent, then added as the only child of the content layout.
		inflate = getLayoutInflater().inflate(R.layout.wc_reservation_content_item, null);
		mContentLayout.addView(inflate);
		
	}

	private void initData(){
		// Asks for the current company's stores filtered by the customer's sid; the returned
		// Cancelable is registered so onDestroy can cancel the request.
		addHttpHandler(IInOutStockImpl.getInstance(this).selectStore(PersonInfoManager.getInstance().getCompanyBean().getCid(), mCustomerBean.getSid(), null, null,
				null, "1", false, new QueryStoresListener() {

					@Override
					public void getResult(List<StoreBean> list) {
						// An empty or null result keeps the placeholder store and leaves the
						// screen as it is.
						if(list!=null&&list.size()>0){
							mStoreBean = list.get(0);
							setData();
						}
					}
				}));
	}
	/**
	 * Runs once from onCreate and again after each successful store query; each run rebuilds the
	 * texts and recomputes the scroll height.
	 */
	private void setData(){
		setView();
		sendQQBnt.setText(ResourceUtil.getStringById(R.string.send_QQ));
		sendWXBnt.setText(ResourceUtil.getStringById(R.string.send_weixin));
		sendMsgBnt.setText(ResourceUtil.getStringById(R.string.send_msg));
		// Posting defers the measurement until the views have been laid out, so getMeasuredHeight
		// returns real sizes instead of zero.
		mScrollView.post(new Runnable() {
			
			@Override
			public void run() {
				int screenH=CustomViewUtil.getScreenHeight(ReservationSuccessDialogActivity.this);
				
				int childCount = mContentLayout.getChildCount();
				if(childCount<0){
					return;
				}
				int height = 0;
				for(int i = 0;i<childCount;i++){
					View childAt = mContentLayout.getChildAt(i);
					if(childAt!=null){
						height += childAt.getMeasuredHeight();
					}
				}
				// The scroll area is capped at half the screen: on a 1920 px screen, content of
				// 1200 px is clipped to 960 px and scrolls, while content of 500 px gets exactly
				// 500 px.
				if(height>screenH/2){
					LayoutParams layoutParams = mScrollView.getLayoutParams();
					layoutParams.height = screenH/2;
					mScrollView.setLayoutParams(layoutParams );
				}else{
					LayoutParams layoutParams = mScrollView.getLayoutParams();
					layoutParams.height = height;
					mScrollView.setLayoutParams(layoutParams );
				}
				
			}
		});
	}
	private void setView(){
		// Record types are checked in a fixed order (appointment, service record, nursing record)
		// and only the first present one is shown; if none is present the views and content are
		// left untouched.
		if(mBespokingBean != null){
	    //预约回访
		content = "";
		String titleStr;
		String shareTitle;
		if(TextUtils.isEmpty(mBespokingBean.getConsumername())){
			// Falls back to the consumer field when no consumer name is set. The title copy is
			// wrapped in a colored font tag for display, and the share copy is left plain.
			titleStr = ResourceUtil.getStringById(R.string.store_reservation_customer_hint1, "<font color='"+Color.parseColor("#39b4de")+"'>"+mBespokingBean.getConsumer()+"</font>");
			shareTitle = ResourceUtil.getStringById(R.string.store_reservation_customer_hint1, mBespokingBean.getConsumer());
		}else{
			titleStr = ResourceUtil.getStringById(R.string.store_reservation_customer_hint1, "<font color='"+Color.parseColor("#39b4de")+"'>"+mBespokingBean.getConsumername()+"</font>");
			shareTitle = ResourceUtil.getStringById(R.string.store_reservation_customer_hint1, mBespokingBean.getConsumername());
		}
		titleView.setText(Html.fromHtml(titleStr));
	
	
		TextView reservationDate = (TextView) inflate.findViewById(R.id.reservation_date);
		TextView reservationItem = (TextView) inflate.findViewById(R.id.reservation_item);
		TextView reservationButeaful = (TextView) inflate.findViewById(R.id.reservation_buteaful);
		TextView reservationAdviser = (TextView) inflate.findViewById(R.id.reservation_adviser);
		
		String time = mBespokingBean.getEtime();
	
		// Converts the stored date between the two patterns before it is shown.
		String date = DateUtil.changeDateFormat(mBespokingBean.getDate(), "yyyy-MM-dd","yyyyMMdd");
		
		// The closing font tag is passed inside the format argument, so the color covers only the
		// resource's label text before the placeholder and the value after it stays uncolored. The
		// same trick is used on every row below.
		reservationDate.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_date_hint, "</font>"+date+"日"+mBespokingBean.getStime(),time)));
		reservationItem.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_item_hint, "</font>【"+mBespokingBean.getItemsname()+"】")));
		reservationButeaful.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_buteaful_hint, "</font>"+mBespokingBean.getBeauticianname())));
		
		String adviserStr ;
		// With no adviser, the row shows the no_ask_people text plainly and the shared text uses
		// that same string.
		if(!TextUtils.isEmpty(mBespokingBean.getBeautician())){
			reservationAdviser.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_adviser_hint, "</font>"+mBespokingBean.getBeautician())));
			adviserStr = ResourceUtil.getStringById(R.string.reservation_adviser_hint, mBespokingBean.getBeautician());
		}else{
			reservationAdviser.setText(ResourceUtil.getStringById(R.string.no_ask_people));
			adviserStr = ResourceUtil.getStringById(R.string.no_ask_people);
		}
		
		// Same values as the displayed rows but without markup, one line each, e.g. date line,
		// item line, beautician line, adviser line.
		content = ResourceUtil.getStringById(R.string.reservation_date_hint, date+"日"+mBespokingBean.getStime(),time)+"\n"
				+ ResourceUtil.getStringById(R.string.reservation_item_hint, mBespokingBean.getItemsname())+"\n"
				+ ResourceUtil.getStringById(R.string.reservation_buteaful_hint, mBespokingBean.getBeauticianname())+"\n"
				+ adviserStr;
		
		
		// Final layout: share title, a blank line, the four detail lines, then a trailing newline.
		content = shareTitle+"\n\n"+content+"\n";
		
		}else if(serviceAccountBean!=null){
			//客情记录 
			content = "";
			String titleStr;
			String shareTitleStr;
			if(TextUtils.isEmpty(serviceAccountBean.getConsumername())){
				titleStr = ResourceUtil.getStringById(R.string.store_comment_customer_hint, "<font color='"+Color.parseColor("#39b4de")+"'>"+serviceAccountBean.getConsumer())+"</font>";
				shareTitleStr = ResourceUtil.getStringById(R.string.store_comment_customer_hint, serviceAccountBean.getConsumer());
			}else{
				titleStr = ResourceUtil.getStringById(R.string.store_comment_customer_hint, "<font color='"+Color.parseColor("#39b4de")+"'>"+serviceAccountBean.getConsumername()+"</font>");
				shareTitleStr = ResourceUtil.getStringById(R.string.store_comment_customer_hint, serviceAccountBean.getConsumername());
			}
			titleView.setText(Html.fromHtml(titleStr));
			
			
			TextView reservationDate = (TextView) inflate.findViewById(R.id.reservation_date);
			TextView reservationItem = (TextView) inflate.findViewById(R.id.reservation_item);
			TextView reservationButeaful = (TextView) inflate.findViewById(R.id.reservation_buteaful);
			TextView reservationAdviser = (TextView) inflate.findViewById(R.id.reservation_adviser);
			
			
			// This branch reads only the first service item, so it needs at least one item: get(0)
			// throws on an empty list.
			String time = serviceAccountBean.getTime();
			
			String date = DateUtil.changeDateFormat(serviceAccountBean.getDate(), "yyyy-MM-dd","yyyyMMdd");
			// Uses reservation_date_hint1, which takes one argument (date plus time), unlike the
			// appointment branch that passes start and end times separately.
			reservationDate.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_date_hint1, "</font>"+date+"日"+time)));
			reservationItem.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_item_hint, "</font>【"+serviceAccountBean.getServiceItems().get(0).getItemname()+"】")));
			reservationButeaful.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_buteaful_hint, "</font>"+serviceAccountBean.getServiceItems().get(0).getPname())));
			
			String adviserStr ;
			if(!TextUtils.isEmpty(serviceAccountBean.getServiceItems().get(0).getParamedic())){
				reservationAdviser.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_adviser_hint, "</font>"+serviceAccountBean.getServiceItems().get(0).getParamedic())));
				adviserStr = ResourceUtil.getStringById(R.string.reservation_adviser_hint, serviceAccountBean.getServiceItems().get(0).getParamedic());
			}else{
				reservationAdviser.setText(ResourceUtil.getStringById(R.string.no_ask_people));
				adviserStr = ResourceUtil.getStringById(R.string.no_ask_people);
			}
			
			content = ResourceUtil.getStringById(R.string.reservation_date_hint1, date+"日"+serviceAccountBean.getTime())+"\n"
					+ ResourceUtil.getStringById(R.string.reservation_item_hint, serviceAccountBean.getServiceItems().get(0).getItemname())+"\n"
					+ ResourceUtil.getStringById(R.string.reservation_buteaful_hint, serviceAccountBean.getServiceItems().get(0).getPname())+"\n"
					+ adviserStr;
			
			
			content = shareTitleStr+"\n\n"+content+"\n";
			
		}else if(nursingBean!=null){
			
			content = "";
			String titleStr;
			String shareTitleStr;
			if(TextUtils.isEmpty(nursingBean.getConsumername())){
				titleStr = ResourceUtil.getStringById(R.string.store_comment_customer_hint, "<font color='"+Color.parseColor("#39b4de")+"'>"+nursingBean.getCustomer())+"</font>";
				shareTitleStr = ResourceUtil.getStringById(R.string.store_comment_customer_hint, nursingBean.getCustomer());
			}else{
				titleStr = ResourceUtil.getStringById(R.string.store_comment_customer_hint, "<font color='"+Color.parseColor("#39b4de")+"'>"+nursingBean.getConsumername()+"</font>");
				shareTitleStr = ResourceUtil.getStringById(R.string.store_comment_customer_hint, nursingBean.getConsumername());
			}
			titleView.setText(Html.fromHtml(titleStr));
			
			TextView reservationDate = (TextView) inflate.findViewById(R.id.reservation_date);
			TextView reservationItem = (TextView) inflate.findViewById(R.id.reservation_item);
			TextView reservationButeaful = (TextView) inflate.findViewById(R.id.reservation_buteaful);
			TextView reservationAdviser = (TextView) inflate.findViewById(R.id.reservation_adviser);
			
			
			String time = nursingBean.getStime();
			reservationDate.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_date_hint2, "</font>"+time)));
			// The duration goes through NumberUtil.numBerUnit before the hour suffix is added; the
			// shared text builds it the same way.
			reservationItem.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_date_hint3, "</font>"+NumberUtil.numBerUnit(nursingBean.getDuration())+"小时")));
			reservationButeaful.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_buteaful_hint, "</font>"+nursingBean.getBeauticianname())));
			
			String adviserStr ;
			if(!TextUtils.isEmpty(nursingBean.getBeautician())){
				reservationAdviser.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>"+ResourceUtil.getStringById(R.string.reservation_adviser_hint, "</font>"+nursingBean.getBeautician())));
				adviserStr = ResourceUtil.getStringById(R.string.reservation_adviser_hint, nursingBean.getBeautician());
			}else{
				reservationAdviser.setText(ResourceUtil.getStringById(R.string.no_ask_people));
				adviserStr = ResourceUtil.getStringById(R.string.no_ask_people);
			}
			
			content = ResourceUtil.getStringById(R.string.reservation_date_hint2, time)+"\n"
					+ ResourceUtil.getStringById(R.string.reservation_date_hint3, NumberUtil.numBerUnit(nursingBean.getDuration()))+"小时"+"\n"
					+ ResourceUtil.getStringById(R.string.reservation_buteaful_hint, nursingBean.getBeauticianname())+"\n"
					+ adviserStr;
			
			content = shareTitleStr+"\n\n"+content+"\n";
		}
		
	}
	/*** 显示跟换名称的对话框*/
	private void showChangeDialogView(){
		// the name can only be edited for a reservation
		if(mBespokingBean == null){
			return;
		}
		// Built each time the title is tapped, with the same width, bottom margin and gravity as
		// the activity card so it overlays it in the same position.
		final Dialog mDialog = new Dialog(this,R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_reservation_success_change_dialog_layout);
		
		LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
		int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth*9/10, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams );
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
		TextView mLeft = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
		TextView mRight = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
		
		mEditText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
		// Prefills the current name and puts the cursor at its end so the user can append or
		// delete from the end.
		if(!TextUtils.isEmpty(mBespokingBean.getConsumername())){
			mEditText.setText(mBespokingBean.getConsumername());
			mEditText.setSelection(mBespokingBean.getConsumername().length());
		}
		mLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty name is rejected with an inline error and the dialog stays open.
				if(TextUtils.isEmpty(mEditText.getText().toString())){
					mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
				}else{
					// Changes the shared appointment object in place. setView then rebuilds the
					// title and content, so later shares and SMS use the new name.
					mBespokingBean.setConsumername(mEditText.getText().toString());
					setView();
					mDialog.dismiss();
				}
			}
			
		});
		// The keyboard is hidden on every dismiss path (cancel button, confirm, back press) and
		// shown as soon as the dialog appears.
		mDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(ReservationSuccessDialogActivity.this,mEditText);
				
			}
		});
		mDialog.setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				ViewUtil.showInputMethod(ReservationSuccessDialogActivity.this, mEditText);
				
			}
		});
		mDialog.show();
	}
	@Override
	public void onClick(View v) {
		// Dispatches the buttons that were given this activity as their listener.
		int id = v.getId();
		if (id == R.id.title_view) {
			//跳进顾客信息界面
			NavigateUtil.startCustomerDetailActivity(this, mCustomerBean.getUsername());
		} else if (id == R.id.button_left) {
			finish();
		} else if (id == R.id.button_center) {
			// The center and right buttons send the same content text and differ only in the type
			// code passed, 1 or 3.
			ShareUtils.getInstance().shareTextToWechatOrQQ(this, content, 1);
		} else if (id == R.id.button_right) {
			ShareUtils.getInstance().shareTextToWechatOrQQ(this, content, 3);
		} else if (id == R.id.button_msg) {
			// The smsto URI sets the customer's username as recipient and the sms_body extra
			// prefills the message with the summary.
			Uri uri = Uri.parse("smsto:"+mCustomerBean.getUsername());
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("sms_body", content);
			// Failures such as no app handling the SENDTO intent are caught and only logged, so
			// the screen stays open.
			try{
				startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Pending HTTP requests started by this screen, cancelled together when the activity is
	 * destroyed.
	 */
	public Set<Cancelable> mHttpHandlers = new HashSet<Cancelable>();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels each pending request, then empties the set so no handle outlives the activity.
		if (mHttpHandlers.size() > 0) {
			for (Cancelable httpHandler : mHttpHandlers) {
				httpHandler.cancel();
			}
			mHttpHandlers.clear();
		}
	}
	protected void addHttpHandler(Cancelable httpHandler) {
		// A null handle is ignored, so a query call that returns null needs no check at the call
		// site.
		if (mHttpHandlers != null && httpHandler != null) {
			mHttpHandlers.add(httpHandler);
		}
	}
	
}
