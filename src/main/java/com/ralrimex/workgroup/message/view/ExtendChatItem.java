/*
 * Renders a chat row whose body is a plug view supplied from outside. The sender photo, menu icon
 * and time sit on the right for outgoing messages and on the left for incoming ones.
 * bindMessage(bean, appkey, appMessage) stores the bean, runs the parent's bind, then
 * bindListeners, which lays out the date tag, style, times and send state before wiring the click
 * handlers. The body is set separately through setPlugView and does not depend on binding. The
 * retry button, progress bar, state label and date tag are inflated from ViewStubs on first need
 * and kept in fields.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

public class ExtendChatItem extends ChatCommonMessage {

	private ImageView leftImage, rightImage, leftMenuIcon, rightMenuIcon, sendAgainView;
	private TextView leftTimeView, rightTimeView, sendStateView, dateTagView;
	private ProgressBar sendProgressBar;
	private MessageBean message;

	private LinearLayout plugLayout, leftMenuLayout, rightMenuLayout, leftPhotoLayout, rightPhotoLayout;
	private ViewStub dateTagStub;

	private View plugView;

	public ExtendChatItem(Context context) {
		super(context);
		// context is inherited; it is assigned before inflation because the inflater, the click
		// handlers and the parent bindMessage call all use it.
		this.context = context;

		LayoutInflater.from(this.context).inflate(R.layout.wc_ku_chat_item_extend, this, true);

		initViews();

	}

	private void initViews() {
		plugLayout = (LinearLayout) findViewById(R.id.extend_plug_define_layout);
		leftPhotoLayout = (LinearLayout) findViewById(R.id.extend_left_photo_layout);
		rightPhotoLayout = (LinearLayout) findViewById(R.id.extend_right_photo_layout);
		leftImage = (ImageView) findViewById(R.id.extend_left_peoplePhoto);
		rightImage = (ImageView) findViewById(R.id.extend_right_peoplePhoto);
		leftMenuLayout = (LinearLayout) findViewById(R.id.extend_left_menu_layout);
		rightMenuLayout = (LinearLayout) findViewById(R.id.extend_right_menu_layout);
		leftMenuIcon = (ImageView) findViewById(R.id.extend_left_menu);
		rightMenuIcon = (ImageView) findViewById(R.id.extend_right_menu);
		leftTimeView = (TextView) findViewById(R.id.extend_left_smsTime);
		rightTimeView = (TextView) findViewById(R.id.extend_right_smsTime);

	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	public void bindMessage(MessageBean bean, String appkey, boolean appMessage) {
		this.message = bean;
		bindMessage(bean, context);
		bindListeners();
	}

	public View getPlugView() {
		return plugView;
	}

	/**
	 * The old plug view is removed first, so the container holds at most one child; passing null
	 * just empties it.
	 */
	public void setPlugView(View plugView) {
		this.plugView = plugView;
		plugLayout.removeAllViews();
		if (plugView != null) {
			plugLayout.addView(plugView);
		}
	}

	private void bindListeners() {
		setDate(message);
		applyStyle();
		updateTimeTexts();
		// updateSendState must run before the retry-listener check below: on the first failed bind
		// it is what inflates sendAgainView, and only after that can the listener be attached.
		updateSendState();

		// Both photos read message.getFrom() at click time, so they open the sender of the bean
		// bound most recently.
		rightImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NavigateUtil.startMemberDetailActivity(context, message.getFrom());
			}
		});

		leftImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NavigateUtil.startMemberDetailActivity(context, message.getFrom());
			}
		});

		leftMenuIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showMenu();
			}
		});

		rightMenuIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showMenu();
			}
		});

		if (sendAgainView != null) {
			sendAgainView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					resendMessage();
				}
			});
		}

		// needExtendViewOnclick comes from the parent class; when it is false the listener is
		// cleared, so a handler from an earlier bind does not stay on the body.
		if (needExtendViewOnclick) {
			plugLayout.setOnClickListener(this);
		} else {
			plugLayout.setOnClickListener(null);
		}

	}

	private void updateSendState() {
		// direction 0: sent by this user
		if (message.getMsgDirection() == 0) {
			ViewUtil.show(rightMenuLayout);
			ViewUtil.show(rightPhotoLayout);
			ViewUtil.hide(leftMenuLayout);
			ViewUtil.hideInvisible(leftPhotoLayout);
			// State 2 shows the retry button, state 3 the progress bar, and any other state may
			// show the read-state label; each case hides the other indicators that already exist.
			switch (message.getState()) {
			case 2: // send failed

				if (sendAgainView == null) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.extend_viewstub_sendagain);
					sendAgainView = (ImageView) viewStub.inflate().findViewById(R.id.chat_item_sendagain);
				}
				ViewUtil.show(sendAgainView);

				if (sendProgressBar != null) {
					ViewUtil.hide(sendProgressBar);
				}
				if (sendStateView != null) {
					ViewUtil.hide(sendStateView);
				}
				break;
			case 3: // sending

				if (sendProgressBar == null) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.extend_viewstub_sendprogressbar);
					sendProgressBar = (ProgressBar) viewStub.inflate().findViewById(R.id.chat_item_send_progressbar);
				}
				ViewUtil.show(sendProgressBar);

				if (sendAgainView != null) {
					ViewUtil.hide(sendAgainView);
				}
				if (sendStateView != null) {
					ViewUtil.hide(sendStateView);
				}
				break;

			default:
				// The label shows only for chat type 0 with a type other than 6; unRead 1 selects
				// the unread background and label, any other value the read ones.
				if (message.getChatType() == 0
						&& message.getType() != 6) {
					if (sendStateView == null) {
						ViewStub viewStub = (ViewStub) findViewById(R.id.extend_viewstub_sendstate);
						sendStateView = (TextView) viewStub.inflate().findViewById(R.id.chat_item_sendstate);
					}
					String text;
					if (message.getUnRead() == 1) {
						text = "送达";
						sendStateView.setBackgroundResource(R.drawable.wc_ku_unread_background);
					} else {
						text = "已读";
						sendStateView.setBackgroundResource(R.drawable.wc_ku_read_background);
					}
					sendStateView.setText(text);
					ViewUtil.show(sendStateView);
				} else {
					if (sendStateView != null) {
						ViewUtil.hide(sendStateView);
					}
				}
				if (sendAgainView != null) {
					ViewUtil.hide(sendAgainView);
				}
				if (sendProgressBar != null) {
					ViewUtil.hide(sendProgressBar);
				}

				break;
			}

		} else {// receive
			ViewUtil.hide(rightMenuLayout);
			ViewUtil.hideInvisible(rightPhotoLayout);
			ViewUtil.show(leftMenuLayout);
			ViewUtil.show(leftPhotoLayout);

			// Incoming rows show no send indicators, so any left inflated by an earlier outgoing
			// bind are hidden.
			if (sendAgainView != null) {
				ViewUtil.hide(sendAgainView);
			}
			if (sendProgressBar != null) {
				ViewUtil.hide(sendProgressBar);
			}
			if (sendStateView != null) {
				ViewUtil.hide(sendStateView);
			}
		}

	}

	private void setDate(MessageBean bean) {

		// The stub is inflated on the first bind whether or not a tag exists; afterwards,
		// setVisibility on the stub reaches the inflated view.
		if (dateTagView == null) {
			dateTagStub = (ViewStub) findViewById(R.id.extend_viewstub_todaytag);
			View v = dateTagStub.inflate();
			dateTagView = (TextView) v.findViewById(R.id.chat_item_todyTag);
		}

		if (bean.getDateTag() != null) {
			dateTagStub.setVisibility(View.VISIBLE);
			dateTagView.setText(bean.getDateTag());
		} else {
			if (dateTagStub != null) {
				dateTagStub.setVisibility(View.GONE);
			}
		}
	}

	private void updateTimeTexts() {
		leftTimeView.setText(message.getTime());
		rightTimeView.setText(message.getTime());
	}

	private void applyStyle() {
		leftTimeView.setTextColor(colorGray);
		rightTimeView.setTextColor(colorGray);

		leftMenuIcon.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
		rightMenuIcon.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));

		// Only the uid NOTIFYMESSAGE gets the bubble background around the plug area; every other
		// uid gets a transparent background.
		if (message.getUid().equals("NOTIFYMESSAGE")) {
			plugLayout.setBackgroundResource(R.drawable.wc_ku_people_sms_body_left_xxtx_bg);
		} else {
			plugLayout.setBackgroundColor(ResourceUtil.getColorById(R.color.transparent));
		}

	}

}
