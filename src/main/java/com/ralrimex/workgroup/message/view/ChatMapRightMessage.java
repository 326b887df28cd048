/*
 * Shows an outgoing map message row in a chat list. It inflates the right-hand map item layout,
 * binds a MessageBean into it and keeps the send-state widgets in step with the message's state.
 * bindMessage stores the message and runs the inherited binding. It then routes map taps to this
 * view's inherited handlers and fills the date tag, style, time, send status and click handlers,
 * in that order. Widgets inflated from ViewStubs are cached in fields so that a rebound row reuses
 * them.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

public class ChatMapRightMessage extends ChatCommonMessage {

	private Context context;

	public ChatMapRightMessage(Context context) {
		super(context);
		this.context = context;
		// Inflating with this as root attaches the item layout to this view, so initViews must run
		// after this call to find its children.
		LayoutInflater.from(this.context).inflate(R.layout.wc_ku_chat_item_map_right, this);
		initViews();
	}

	private SmsChattingShowMapView mapView;
	private ImageView photoView;
	private TextView timeView;
	private LinearLayout dataLayout;

	private ImageView menuView;

	private ViewStub dateTagStub;
	private TextView dateTagView;
	private MessageBean message;
	public CheckBoxEx checkBox;

	private void initViews() {
		mapView = (SmsChattingShowMapView) findViewById(R.id.map_right_data_view);
		photoView = (ImageView) findViewById(R.id.map_right_peoplePhoto);
		dataLayout = (LinearLayout) findViewById(R.id.map_right_data_layout);
		timeView = (TextView) findViewById(R.id.map_right_smsTime);
		menuView = (ImageView) findViewById(R.id.map_right_menu);
	}

	public void bindMessage(final MessageBean message, String name, boolean merge) {
		// The field is set first because updateTime and updateSendStatus read this.message, not a
		// parameter.
		this.message = message;
		bindMessage(message, context);
		setMapListeners(message, name, merge);
		bindContent(message);
		setBubbleBackground();
	}

	public SmsChattingShowMapView getMapImageView() {
		return mapView;
	}

	public ImageView getPhoto() {
		return photoView;
	}

	public CheckBoxEx getCheckBoxEx() {
		return checkBox;
	}

	public void setBubbleBackground() {
		dataLayout.setBackgroundResource(R.drawable.wc_ku_people_sms_body_right_xxtx_bg);
	}

	private int backgroundColor = Color.parseColor("#D9D2CF");

	private void bindContent(final MessageBean message) {
		setDate(message);
		applyStyle();
		updateTime();
		updateSendStatus();
		photoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startMemberDetailActivity(context, message.getUsername());
			}
		});
		menuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();
			}
		});

		// sendAgainView exists only after updateSendStatus has inflated it for a state-2 message,
		// so this check must follow that call; until then no resend handler is attached.
		if (sendAgainView != null)
			sendAgainView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					resendMessage();
				}
			});
	}

	private ImageView sendAgainView;
	private ProgressBar sendProgressBar;
	private TextView sendStateView;

	/**
	 * Chooses one indicator by state. State 3 shows the progress bar and state 2 shows the resend
	 * icon. Any other state shows the read label only when chatType is 0, type is not 6 and
	 * isCangKu is false; otherwise all three are hidden. Each branch also hides any other
	 * indicator that already exists, because a rebound row may still show one from an earlier
	 * message.
	 */
	private void updateSendStatus() {
		if (message.getState() == 3) {
			// loading
			if (sendProgressBar == null) {
				// A ViewStub can be inflated only once, so the widget is kept in the field and the
				// null check stops a second inflate when the row is rebound.
				ViewStub sendState = (ViewStub) findViewById(R.id.map_right_viewstub_sendprogressbar);
				sendProgressBar = (ProgressBar) sendState.inflate().findViewById(R.id.chat_item_send_progressbar);
			}
			if (sendAgainView != null)
				ViewUtil.hide(sendAgainView);
			ViewUtil.show(sendProgressBar);
			if (sendStateView != null)
				ViewUtil.hide(sendStateView);
		} else if (message.getState() == 2) {
			// send again
			if (sendAgainView == null) {
				ViewStub sendAgain = (ViewStub) findViewById(R.id.map_right_viewstub_sendagain);
				sendAgainView = (ImageView) sendAgain.inflate().findViewById(R.id.chat_item_sendagain);
			}
			ViewUtil.show(sendAgainView);
			if (sendProgressBar != null)
				ViewUtil.hide(sendProgressBar);
			if (sendStateView != null)
				ViewUtil.hide(sendStateView);
		} else {
			// 只有对人(非餐库)单聊的时候
			if (message.getChatType() == 0 && message.getType() != 6 && !isCangKu) {
				if (sendStateView == null) {
					ViewStub sendstateViewStub = (ViewStub) findViewById(R.id.map_right_viewstub_sendstate);
					sendStateView = (TextView) sendstateViewStub.inflate().findViewById(R.id.chat_item_sendstate);
				}
				String readStateText = null;
				// unRead 1 gives the delivered label on the unread background; any other value
				// gives the read label on the read background.
				if (message.getUnRead() == 1) {
					readStateText = "送达";
					sendStateView.setBackgroundResource(R.drawable.wc_ku_unread_background);
				} else {
					readStateText = "已读";
					sendStateView.setBackgroundResource(R.drawable.wc_ku_read_background);
				}
				sendStateView.setText(readStateText);
				ViewUtil.show(sendStateView);
				if (sendAgainView != null)
					ViewUtil.hide(sendAgainView);
				if (sendProgressBar != null)
					ViewUtil.hide(sendProgressBar);
			} else {
				if (sendAgainView != null)
					ViewUtil.hide(sendAgainView);
				if (sendProgressBar != null)
					ViewUtil.hide(sendProgressBar);
				if (sendStateView != null)
					ViewUtil.hide(sendStateView);
			}
		}
	}

	private void setDate(final MessageBean message) {
		// The date tag is inflated on the first bind, whether or not that message has a tag, and
		// is reused after that.
		if (dateTagView == null) {
			dateTagStub = (ViewStub) findViewById(R.id.map_right_viewstub_todaytag);
			dateTagView = (TextView) dateTagStub.inflate().findViewById(R.id.chat_item_todyTag);
		}
		if (message.getDateTag() != null) {
			dateTagStub.setVisibility(View.VISIBLE);
			dateTagView.setText(message.getDateTag());
		} else {
			if (dateTagStub != null)
				dateTagStub.setVisibility(View.GONE);
		}
	}

	private void updateTime() {
		// Concatenating with an empty string always passes text, so setText never treats the value
		// as a string resource id.
		timeView.setText("" + message.getTime());
	}

	private void applyStyle() {
		timeView.setTextColor(colorGray);
		menuView.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_people_sms_menu));
	}

	private void setMapListeners(final MessageBean message, String name, boolean merge) {
		// Taps and long presses on the map go to the onClick and onLongClick that this view
		// inherits from ChatCommonMessage.
		mapView.setOnClickListener(this);
		mapView.setOnLongClickListener(this);
	}

}
