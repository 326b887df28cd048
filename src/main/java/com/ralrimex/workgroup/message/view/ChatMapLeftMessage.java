/*
 * Shows an incoming location chat row whose content is a SmsChattingShowMapView. bindData stores
 * the message, calls the inherited bindMessage and sets the sender name and role and the map's
 * click handlers. It then refreshes the date tag, time and menu icon along with the avatar and
 * menu taps, and last resets the bubble background. Callers reach the map view through
 * getMapImageView. Optional views come from ViewStubs that are inflated once and cached.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

public class ChatMapLeftMessage extends ChatCommonMessage {
	private Context mContext;
	private ImageView peoplePhoto;
	private SmsChattingShowMapView mapView; // 对于地图的展示
	private TextView timeView;
	private LinearLayout dataLayout;
	private MessageBean messageBean;
	private ImageView menuView;
	private ViewStub todayTagStub;
	private TextView dateTagView;
	private int bubbleColor = Color.parseColor("#D9D2CF");
	public CheckBoxEx checkBoxEx;
	private TextView nicknameView;
	private TextView memberRoleView;

	public ChatMapLeftMessage(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.wc_ku_chat_item_map_left,
				this);
		initViews();

	}

	private void initViews() {
		// 获取对应的view对象
		mapView = (SmsChattingShowMapView) findViewById(R.id.map_left_data_view);
		peoplePhoto = (ImageView) findViewById(R.id.map_left_peoplePhoto);
		dataLayout = (LinearLayout) findViewById(R.id.map_left_data_layout);
		timeView = (TextView) findViewById(R.id.map_left_smsTime);
		menuView = (ImageView) findViewById(R.id.map_left_menu);
	}

	/**
	 * setBubbleBackground runs last, so the left bubble drawable is applied again on every bind.
	 */
	public void bindData(MessageBean bean, String bubbleType, boolean bubbleSend) {
		this.messageBean = bean;
		bindMessage(bean, mContext);
		setupMap(bean, bubbleType, bubbleSend);
		setupListeners(bean);
		setBubbleBackground();

	}

	public SmsChattingShowMapView getMapImageView() {
		return mapView;
	}

	public ImageView getPhoto() {
		return peoplePhoto;
	}
	
	public CheckBoxEx getCheckBoxEx() {
		return checkBoxEx;
	}

	/**
	 * Sets the fixed left-bubble drawable on the data layout. Being public, it can also be called
	 * outside a bind.
	 */
	public void setBubbleBackground() {
		dataLayout.setBackgroundResource(R.drawable.wc_ku_people_sms_body_left_xxtx_bg);
	}

	private void setupListeners(final MessageBean bean) {
		setDate(bean);
		setTimeStyle();
		setTimeText();

		peoplePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Always opens the member page for the sender id from getFrom; unlike the image
				// row, there is no iswechat branch.
				NavigateUtil.startMemberDetailActivity(mContext, bean.getFrom());
			}
		});

		// 显示菜单
		menuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();
			}
		});

	}

	/**
	 * Inflates the date-tag stub on the first bind. The inflated stub then passes visibility on to
	 * the tag, which shows only for a non-null date tag.
	 */
	private void setDate(MessageBean bubble) {
		if (dateTagView == null) {
			todayTagStub = (ViewStub) findViewById(R.id.map_left_viewstub_todaytag);
			View view = todayTagStub.inflate();
			dateTagView = (TextView) view.findViewById(R.id.chat_item_todyTag);
		}
		if (bubble.getDateTag() != null) {
			todayTagStub.setVisibility(VISIBLE);
			dateTagView.setText(bubble.getDateTag());
		}else{
			if(todayTagStub != null){
				todayTagStub.setVisibility(GONE);
			}
		}
	}

	private void setTimeText() {
		// Reads messageBean, so bindData has to store the message before setupListeners runs.
		timeView.setText(messageBean.getTime() + "");
	}

	private void setTimeStyle() {
		timeView.setTextColor(colorGray);
		menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
	}
	
	/**
	 * Sets the sender name first, then routes map taps and long presses to this view's own
	 * handlers.
	 */
	private void setupMap(final MessageBean bean, String bubbleType,
			boolean bubbleSend) {
		setMulileftnickname(bean);
		mapView.setOnClickListener(this);
		mapView.setOnLongClickListener(this);
	}
	
	private void setMulileftnickname(MessageBean bubble){
		// Only chat types other than 0 show the sender's name and role. The two views are inflated
		// on first need, and for chat type 0 any existing ones are hidden.
		if(bubble.getChatType() != 0){
			if(nicknameView == null){
				ViewStub  stub =(ViewStub) findViewById(R.id.map_left_viewstub_nickname);
				View view = stub.inflate();
				nicknameView = (TextView) view.findViewById(R.id.chat_item_muli_nickname);
			}
			
			if(memberRoleView == null){
				ViewStub  stub =(ViewStub) findViewById(R.id.map_left_viewstub_memberrole);
				View view = stub.inflate();
				memberRoleView = (TextView) view.findViewById(R.id.chat_item_memberrole);
			}
			
			ViewUtil.show(nicknameView);
			nicknameView.setTextColor(colorGray);
			memberRoleView.setTextColor(colorOrange);
			
			// An empty contact name clears the text so that an earlier bind's name does not
			// remain.
			String contactName = ContactDao.getIntance(mContext).getContactNameByPhone(bubble.getFrom());
			if(!TextUtils.isEmpty(contactName)){
				nicknameView.setText(contactName);
			}else{
				nicknameView.setText("");
			}
			
			MemberBean member = MemberCache.getInstance().getMemberBean(bubble.getFrom());
			// The role is shown only when MemberCache has the sender with a non-empty duty name.
			if(member == null || TextUtils.isEmpty(member.getDutiename())){
				ViewUtil.hide(memberRoleView);
			}else{
				ViewUtil.show(memberRoleView);
				memberRoleView.setText(member.getDutiename());
			}
		}else{
			if(nicknameView != null){
				ViewUtil.hide(nicknameView);
			}
			if(memberRoleView != null){
				ViewUtil.hide(memberRoleView);
			}
		}
	}
	

}
