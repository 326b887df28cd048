package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.ServiceItemBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.List;

/**
 * 未点评提醒消息内容展示view
 * 
 */
public class NoCommentReminderMessageContentView extends LinearLayout {

	private Context mContext;
	
	private LinearLayout mMoreView;
	
	private View[] itemViews;
	
	/**
	 * Five fixed row slots. At most five items are shown inline.
	 */
	private int[] itemIds = {R.id.item_data1,R.id.item_data2,R.id.item_data3,R.id.item_data4,R.id.item_data5};
	
	private View mView;

	public NoCommentReminderMessageContentView(Context context) {
		super(context);
		this.mContext = context;
		mView = LayoutInflater.from(context).inflate(R.layout.wc_no_comment_reminder_message_content_view, NoCommentReminderMessageContentView.this);
		mMoreView = (LinearLayout) mView.findViewById(R.id.more_view);
		itemViews = new View[itemIds.length];
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = mView.findViewById(itemIds[i]);
		}
		// All rows and the "more" entry start hidden, and setData shows only the ones it fills.
		ViewUtil.hide(itemViews);
		ViewUtil.hide(mMoreView);
	}

	/**
	 * 设置数据
	 * @param beans 评价项列表
	 */
	public void setData(final List<ServiceItemBean> beans) {
		// More than five items reveals the "more" entry, which opens the full list. Rows beyond
		// beans.size() keep whatever visibility they already had.
		if(beans.size()>5) ViewUtil.show(mMoreView);
		for(int i=0;i<beans.size()&&i<5;i++){
			setItemView(itemViews[i], beans.get(i));
			ViewUtil.show(itemViews[i]);
		}
		mMoreView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mContext is cast to Activity here, so this view must be created with an Activity
				// context.
				NavigateUtil.startNoCommentReminderMoreDialogActivity((Activity)mContext, beans);
			}
		});
	}
	
	/**
	 * 设置每个评价项的显示内容
	 * @param itemView 评价项
	 * @param bean 评价项数据
	 */
	private void setItemView(View itemView,final ServiceItemBean bean){
		// These ids are looked up inside the item view, not the whole layout.
		TextView name = (TextView)itemView.findViewById(R.id.data1);
		TextView itemName = (TextView)itemView.findViewById(R.id.data2);
		TextView paramedicName = (TextView)itemView.findViewById(R.id.data3);
		TextView phone = (TextView)itemView.findViewById(R.id.data4);
		// Falls back to the raw consumer value when the display name is empty. Taps on the name
		// and on the phone label both use getConsumer().
		if(!TextUtils.isEmpty(bean.getConsumername())) name.setText(bean.getConsumername());
		else name.setText(bean.getConsumer());
		itemName.setText(bean.getItemname());
		if(!TextUtils.isEmpty(bean.getPname())) paramedicName.setText(bean.getPname());
		else paramedicName.setText(bean.getParamedic());
		name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavigateUtil.startCustomerDetailActivity(mContext, bean.getConsumer());
			}
		});
		phone.setText(ResourceUtil.getStringById(R.string.sms_dialog_phone));
		phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavigateUtil.callPhone(mContext, bean.getConsumer());
			}
		});
	}
	
}
