/*
 * Shows an incoming image chat row built on a zoomable PhotoView. bindData stores the message,
 * calls the inherited bindMessage and sets the sender name and role and the image's click
 * handlers. It then refreshes the date tag, time and menu icon and wires the avatar and menu taps.
 * The download ring and the load-failure icon are not derived from the message: callers drive them
 * through setProgress, setOnlayoutVisible and setOnLoadFailLayoutVisible, and reach the PhotoView
 * and hint text through the getters. Optional views come from ViewStubs that are inflated once and
 * cached in fields.
 */
package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.RoundProgressBar;
import com.ralrimex.workgroup.utils.NavigateUtil;

public class ChatImageLeftMessage extends ChatCommonMessage {
	private Context mContext;
	private ImageView peoplePhoto;
	private PhotoView imageView;
	private TextView timeView;
	private RoundProgressBar progressBar;
	private RelativeLayout dataLayout;
	private MessageBean messageBean;
	private ImageView menuView;
	private TextView largeImageHintView;
	private ViewStub todayTagStub;
	private TextView dateTagView;
	private int bubbleColor = Color.parseColor("#D9D2CF");
	public CheckBoxEx checkBoxEx;

	private TextView nicknameView;
	private TextView memberRoleView;
	public boolean visible = true;
	private ImageView loadFailView;

	
	public ChatImageLeftMessage(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.wc_ku_chat_item_image_left,
				this);
		initViews();

	}

	private void initViews() {
		imageView = (PhotoView) findViewById(R.id.image_left_data_view);
		peoplePhoto = (ImageView) findViewById(R.id.image_left_peoplePhoto);
		dataLayout = (RelativeLayout) findViewById(R.id.image_left_data_layout);
		timeView = (TextView) findViewById(R.id.image_left_smsTime);
		menuView = (ImageView) findViewById(R.id.image_left_menu);
		largeImageHintView = (TextView) findViewById(R.id.image_left_large_hint);
	}

	/**
	 * messageBean is stored first because setTime, reached through setupListeners, reads the
	 * field.
	 */
	public void bindData(MessageBean bean, String bubbleType, boolean bubbleSend) {

		this.messageBean = bean;
		bindMessage(bean, mContext);
		setupImage(bean, bubbleType, bubbleSend);
		setupListeners(bean);

	}

	/**
	 * Shares its stub with setOnlayoutVisible: whichever is called first inflates the ring and the
	 * other reuses the cached one, since a stub inflates only once. Setting progress does not
	 * change the ring's visibility.
	 */
	public void setProgress(int mProgress) {
		if (progressBar == null) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.image_left_viewstub_load_layout);
			View view = viewStub.inflate();
			progressBar = (RoundProgressBar) view
					.findViewById(R.id.chat_item_loadbar);
		}
		progressBar.setProgress(mProgress);
	}
	

	/**
	 * Only a request to show inflates the failure icon. Hiding before it was ever shown does
	 * nothing, as there is no view yet.
	 */
	public void setOnLoadFailLayoutVisible(int visibility){
		if(visibility == View.VISIBLE){
			if (loadFailView == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.image_left_viewstub_load_fail_layout);
				View view = viewStub.inflate();
				loadFailView = (ImageView) view
						.findViewById(R.id.chat_item_load_fail);
			}
			loadFailView.setVisibility(visibility);
		}else{
			if (loadFailView != null) {
				loadFailView.setVisibility(visibility);
			}
		}
	}
	
	/**
	 * Hiding is skipped until the ring exists, so passing GONE or INVISIBLE before any setProgress
	 * or show never inflates the stub.
	 */
	public void setOnlayoutVisible(int visibility) {

		if (visibility == View.VISIBLE) {
			if (progressBar == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.image_left_viewstub_load_layout);
				View view = viewStub.inflate();
				progressBar = (RoundProgressBar) view
						.findViewById(R.id.chat_item_loadbar);
			}
			progressBar.setVisibility(visibility);

		} else {
			if (progressBar != null) {
				progressBar.setVisibility(visibility);
			}
		}

	}

	public ImageView getPhoto() {
		return peoplePhoto;
	}

	public TextView getLargeImageTextHintView() {
		return largeImageHintView;
	}

	public PhotoView getImage() {
		return imageView;
	}

	public CheckBoxEx getCheckBoxEx() {
		return checkBoxEx;
	}

	private void setupListeners(final MessageBean bean) {
		setDate(bean);
		setStyle();
		setTime();

		peoplePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For a message flagged iswechat the context is cast to Activity, so in that case
				// this row must be built with an Activity context. Otherwise the member page opens
				// for the sender id from getFrom.
				if (bean.iswechat()) {
					NavigateUtil.startWeChatFunsDetailActivity((Activity) mContext, bean.getFrom(), "");
				} else {
					NavigateUtil.startMemberDetailActivity(mContext, bean.getFrom());
				}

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
	 * The stub is inflated on the first bind. After that, its visibility follows whether the
	 * message has a non-null date tag.
	 */
	private void setDate(MessageBean bubble) {
		if (dateTagView == null) {
			todayTagStub = (ViewStub) findViewById(R.id.image_left_viewstub_todaytag);
			View view = todayTagStub.inflate();
			dateTagView = (TextView) view.findViewById(R.id.chat_item_todyTag);
		}
		if (bubble.getDateTag() != null) {
			todayTagStub.setVisibility(VISIBLE);
			dateTagView.setText(bubble.getDateTag());
		} else {
			if (todayTagStub != null) {
				todayTagStub.setVisibility(GONE);
			}
		}
	}

	private void setTime() {
		timeView.setText(messageBean.getTime() + "");
	}

	private void setStyle() {
		timeView.setTextColor(colorGray);
		menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
	}

	/**
	 * Sets the sender name first, then routes image taps and long presses to this view's own
	 * handlers.
	 */
	private void setupImage(final MessageBean bean, String bubbleType,
			boolean bubbleSend) {
		setMulileftnickname(bean);
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);

	}

	/**
	 * Only rows whose chat type isn't 0 show the sender's name and role. For chat type 0, any
	 * views inflated by an earlier bind are hidden and no new ones are created.
	 */
	private void setMulileftnickname(MessageBean bubble){
		if(bubble.getChatType() != 0){
			if(nicknameView == null){
				ViewStub  stub =(ViewStub) findViewById(R.id.image_left_viewstub_nickname);
				View view = stub.inflate();
				nicknameView = (TextView) view.findViewById(R.id.chat_item_muli_nickname);
			}
			
			if(memberRoleView == null){
				ViewStub  stub =(ViewStub) findViewById(R.id.image_left_viewstub_memberrole);
				View view = stub.inflate();
				memberRoleView = (TextView) view.findViewById(R.id.chat_item_memberrole);
			}
			
			ViewUtil.show(nicknameView);
			nicknameView.setTextColor(colorGray);
			memberRoleView.setTextColor(colorOrange);
			
			// The name comes from the contact lookup by sender id. An empty result sets empty text
			// so that a name from an earlier bind does not stay.
			String contactName = ContactDao.getIntance(mContext).getContactNameByPhone(bubble.getFrom());
			if(!TextUtils.isEmpty(contactName)){
				nicknameView.setText(contactName);
			}else{
				nicknameView.setText("");
			}
			
			MemberBean member = MemberCache.getInstance().getMemberBean(bubble.getFrom());
			// The role shows only when MemberCache knows the sender and has a non-empty duty name
			// for them; otherwise the role view is hidden.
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
