/*
 * Shows an outgoing image chat row built on a zoomable PhotoView. bindData stores the message,
 * calls the inherited bindMessage and sets the image's click handlers. Then, in setupListeners, it
 * refreshes the date tag, time and send status before wiring the avatar, menu and resend taps.
 * Send status follows the message state: a spinner while sending, a resend button after a failure,
 * and otherwise a delivered or read label. Callers drive download progress and the load-failure
 * icon through setProgress, setOnlayoutVisible and setOnLoadFailLayoutVisible. Optional views are
 * inflated once from ViewStubs and cached.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.RoundProgressBar;
import com.ralrimex.workgroup.utils.NavigateUtil;

public class ChatImageRightMessage extends ChatCommonMessage {
	private Context mContext;
	private ImageView peoplePhoto;
	private PhotoView imageView;
	private TextView timeView;
	private RoundProgressBar progressBar;
	private RelativeLayout dataLayout;
	private MessageBean messageBean;
	private ImageView menuView;
	private TextView largeImageHintView;
	private TextView sendStateView;
	private ProgressBar sendProgressBar;
	private ImageView sendAgainView;
	private ViewStub todayTagStub;
	private TextView dateTagView;
	public CheckBoxEx checkBoxEx;

	public boolean visible = true;

	private ImageView loadFailView;

	public ChatImageRightMessage(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.wc_ku_chat_item_image_right,
				this);
		initViews();

	}

	private void initViews() {
		imageView = (PhotoView) findViewById(R.id.image_right_data_view);
		peoplePhoto = (ImageView) findViewById(R.id.image_right_peoplePhoto);
		dataLayout = (RelativeLayout) findViewById(R.id.image_right_data_layout);
		timeView = (TextView) findViewById(R.id.image_right_smsTime);
		menuView = (ImageView) findViewById(R.id.image_right_menu);
		largeImageHintView = (TextView) findViewById(R.id.image_right_large_hint);
	}

	/**
	 * The message is stored before setupListeners because setSendState and setTimeText read the
	 * field, not a parameter.
	 */
	public void bindData(MessageBean bean, String bubbleType, boolean bubbleSend) {
		this.messageBean = bean;
		bindMessage(bean, mContext);
		setupImage(bean, bubbleType, bubbleSend);
		setupListeners(bean);
	}


	/**
	 * Uses the same stub as setOnlayoutVisible. The null check keeps that stub from being inflated
	 * twice, which would fail.
	 */
	public void setProgress(int mProgress) {
		if (progressBar == null) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.image_right_viewstub_load_layout);
			View view = viewStub.inflate();
			progressBar = (RoundProgressBar) view
					.findViewById(R.id.chat_item_loadbar);
		}
		progressBar.setProgress(mProgress);
	}

	/**
	 * A request to show inflates the failure icon on first use. A request to hide does nothing
	 * until the icon exists.
	 */
	public void setOnLoadFailLayoutVisible(int visibility) {
		if (visibility == View.VISIBLE) {
			if (loadFailView == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.image_right_viewstub_load_fail_layout);
				View view = viewStub.inflate();
				loadFailView = (ImageView) view
						.findViewById(R.id.chat_item_load_fail);
			}
			loadFailView.setVisibility(visibility);
		} else {
			if (loadFailView != null) {
				loadFailView.setVisibility(visibility);
			}
		}
	}

	public void setOnlayoutVisible(int visibility) {

		if (visibility == View.VISIBLE) {
			if (progressBar == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.image_right_viewstub_load_layout);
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

	public CheckBoxEx getCheckBoxEx() {
		return checkBoxEx;
	}

	public PhotoView getImage() {
		return imageView;
	}

	public TextView getLargeImageTextHintView() {
		return largeImageHintView;
	}

	/**
	 * setSendState runs before the resend block below, so on a failed message the button it has
	 * just inflated gets the resendMessage handler in the same bind.
	 */
	private void setupListeners(final MessageBean bean) {
		setDate(bean);
		setTimeStyle();
		setTimeText();
		setSendState();
		setupEmpty();

		peoplePhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the member page for the message's username, using the bean captured by
				// this bind.
				NavigateUtil.startMemberDetailActivity(mContext, bean.getUsername());
			}
		});

		// 显示菜单
		menuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();
			}
		});

		// 重发
		if (sendAgainView != null) {
			// Reset on every bind once the button exists, replacing the empty handler that
			// setSendState installs.
			sendAgainView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					resendMessage();

				}
			});
		}
	}

	/**
	 * Unlike the animated-image row, there is no loading state here. Only 3 and 2 are special, and
	 * every other state value, including unknown ones, goes to the label branch.
	 */
	private void setSendState() {

		if (messageBean.getState() == 3) {// 添加正在发送提示

			if (sendProgressBar == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.image_right_viewstub_sendprogressbar);
				View view = viewStub.inflate();
				sendProgressBar = (ProgressBar) view
						.findViewById(R.id.chat_item_send_progressbar);
			}
			if (sendAgainView != null) {
				ViewUtil.hide(sendAgainView);
			}
			ViewUtil.show(sendProgressBar);
			if (sendStateView != null) {
				ViewUtil.hide(sendStateView);
			}

		} else if (messageBean.getState() == 2) {
			// The resend button is inflated on the first failure and kept; other states only hide
			// it.
			if (sendAgainView == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.image_right_viewstub_sendagain);
				View view = viewStub.inflate();
				sendAgainView = (ImageView) view
						.findViewById(R.id.chat_item_sendagain);
			}
			ViewUtil.show(sendAgainView);
			if (sendProgressBar != null) {
				ViewUtil.hide(sendProgressBar);
			}
			if (sendStateView != null) {
				ViewUtil.hide(sendStateView);
			}
			// Empty placeholder. The resend handler set in setupListeners right after this call
			// replaces it.
			sendAgainView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			// The label needs chat type 0, a message type other than 6 and isCangKu false.
			// Example: unRead 1 shows 送达 (delivered) on the unread background, while any other
			// unRead value shows 已读 (read).
			if (messageBean.getChatType() == 0 && messageBean.getType() != 6 && !isCangKu) {
				if (sendStateView == null) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.image_right_viewstub_sendstate);
					View view = viewStub.inflate();
					sendStateView = (TextView) view
							.findViewById(R.id.chat_item_sendstate);
				}
				String sendState = "";
				if (messageBean.getUnRead() == 1) {
					sendState = "送达";
					sendStateView
							.setBackgroundResource(R.drawable.wc_ku_unread_background);
				} else {
					sendState = "已读";
					sendStateView
							.setBackgroundResource(R.drawable.wc_ku_read_background);
				}
				sendStateView.setText(sendState);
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
		}
	}

	/**
	 * Inflates the date-tag stub on the first bind. Afterwards the stub forwards visibility to the
	 * inflated tag, which shows for any non-null date tag.
	 */
	private void setDate(MessageBean bubble) {
		if (dateTagView == null) {
			todayTagStub = (ViewStub) findViewById(R.id.image_right_viewstub_todaytag);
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

	/**
	 * Relies on messageBean already holding this bind's message.
	 */
	private void setTimeText() {
		timeView.setText(messageBean.getTime() + "");
	}

	private void setTimeStyle() {
		timeView.setTextColor(colorGray);
		menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
	}

	private void setupImage(final MessageBean bean, String bubbleType,
			boolean bubbleSend) {
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);
	}

	private void setupEmpty() {

	}

	
}
