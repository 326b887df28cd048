/*
 * Renders one outgoing message row whose body is drawn by a MessageBurnShowView, plus a date tag,
 * time, sender photo and a send-state indicator chosen from the message state. setBeanDate is the
 * only entry point. It stores the bean in the message field, which the later helpers read. It then
 * binds the body, wires the body's delete callback unless the message is recalled, and finally
 * lays out the send-state views. Progress bar, retry button, state label, recall button and date
 * tag are inflated from ViewStubs on first need and kept in fields, so they stay null until then
 * and their later uses check for null. Deletion and recall both remove the row through the
 * parent's refresh listener, update MessageDao and force a cache refresh for the message's uid and
 * tcid.
 */
package com.ralrimex.workgroup.message.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

public class BurnRightChatItem extends ChatCommonMessage{

	private ImageView photo,burnForeverView,sendAgainView;
	private TextView timeView,sendStateView,dateTagView;

	private MessageBean message;
	private ProgressBar sendProgressBar;
	private Context context3;
	private ViewStub dateTagStub;

	private MessageBurnShowView burnDataView;
	private CheckBoxEx checkBox;
	
	private Toast toast;
	
	@SuppressWarnings("deprecation")
	private int defaultColor = Color.parseColor("#D9D2CF");

	public BurnRightChatItem(Context context) {
		super(context);
		this.context3 = context;
		LayoutInflater.from(context3).inflate(
				R.layout.wc_ku_chat_item_burn_right, this, true);

		initViews();
	}

	private void initViews() {
		// Runs after the constructor inflates the layout, because every findViewById here searches
		// that layout; the body view gets its own initViews before bindMessage is ever called on
		// it.
		burnDataView=(MessageBurnShowView) findViewById(R.id.burn_right_data_view);
		burnDataView.initViews(context3);
		photo = (ImageView) findViewById(R.id.burn_right_peoplePhoto);
		timeView = (TextView) findViewById(R.id.burn_right_smsTime);		
	}

	public ImageView getPhoto() {
		return photo;
	}
	
	public CheckBoxEx getCheckBoxEx(){
		return checkBox;
	}
	
	private void registerBurnListener(){
		burnDataView.setBurnMessageListener(new MessageBurnShowView.IBurnMessageListener(){
			
			@Override
			public void deleteMessage(String packetId, int position) {
				// The stored row is looked up by packet id and position before
				// deleteMessageByPacketId runs, so removeItem receives it before the delete; the
				// cache refresh uses the message field, which is the bean last bound to this item.
				if(messageRefreshLisenter!=null){
					messageRefreshLisenter.removeItem(MessageDao.getInstance().getMessageByPacktId(packetId, position));
				}
				MessageDao.getInstance().deleteMessageByPacketId(packetId, position);
				InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);
			}
		});
	}

	// bind model to view
	public void setBeanDate(final MessageBean bean) {
		// The field must be set first: updateTimeText, updateSendState and the recall click
		// handler read message, not the parameter.
		this.message = bean;
		bindMessage(bean, context3);
		setDate(bean);

		updateTimeColor();

		updateTimeText();

		photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NavigateUtil.startMemberDetailActivity(context3, bean.getFrom());
			}
		});
		burnDataView.bindMessage(bean);
		// Only isRecall 0 gets the delete callback; otherwise the callback is set to null, which
		// replaces any callback left by an earlier bind of this item, and the recall button is
		// hidden if it exists.
		if(bean.isRecall==0){
			registerBurnListener();
		}else{
			burnDataView.setBurnMessageListener(null);
			if(burnForeverView!=null)ViewUtil.hide(burnForeverView);
		}
		updateSendState();
	}
	
    @SuppressWarnings("deprecation")
	private void setRecallListener(){
    	burnForeverView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Read once per click with a default of 1; the first recall shows the first-time
				// hint and stores 2, so each later click shows the other hint.
				final int hintCount = SystemPreferences.getInt("burn_forever_key", 1);
				burnDataView.cancelAnimation();
				ViewUtil.hide(burnForeverView);
				
				if(messageRefreshLisenter!=null){
					messageRefreshLisenter.removeItem(message);
				}
				// The recall flag is written both through MessageDao by packet id and on the bean
				// itself before the cache refresh.
				MessageDao.getInstance().updateMessageRecall(message.getPacketId(),1);
				
				message.setIsRecall(1);
				InitMessageDatas.forceXxtxMessageRefreshCache(message.getUid(), message.getTcid(), 3);
				// The toast is shown from the main looper; a toast still held from an earlier
				// click is cancelled first, so repeated clicks replace the hint rather than queue
				// it.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if(toast!=null){
							toast.cancel();
							toast=null;
						}
						String hint = null;
						if(hintCount==1){
							hint=ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.people_sms_hint_sendburn_forever_first);
							SystemPreferences.save("burn_forever_key", 2);
						}else{
							hint=ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.people_sms_hint_sendburn_forever);
						}
						toast=Toast.makeText(context3, hint, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
			}
		});
    }
    
    private void updateSendState() {
		// 3: sending
		if (message.getState() == 3) {
			// The progress stub is inflated only the first time a sending state is bound; the
			// retry button, state label and recall button are hidden if they exist, so only the
			// spinner shows.
			if (sendProgressBar == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.burn_right_viewstub_sendprogressbar);
				sendProgressBar = (ProgressBar) viewStub.inflate()
						.findViewById(R.id.chat_item_send_progressbar);
			}
			if (sendAgainView != null) {
				ViewUtil.hide(sendAgainView);
			}
			ViewUtil.show(sendProgressBar);

			if (sendStateView != null) {
				ViewUtil.hide(sendStateView);
			}
			if(burnForeverView!=null)ViewUtil.hide(burnForeverView);
		// 2: send failed
		} else if (message.getState() == 2) {
			if (sendAgainView == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.burn_right_viewstub_sendagain);
				sendAgainView = (ImageView) viewStub.inflate()
						.findViewById(R.id.chat_item_sendagain);
			}
			ViewUtil.show(sendAgainView);

			if (sendProgressBar != null) {
				ViewUtil.hide(sendProgressBar);
			}
			if (sendStateView != null) {
				ViewUtil.hide(sendStateView);
			}
			if (burnForeverView != null) {
				ViewUtil.hide(burnForeverView);
			}

			sendAgainView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					resendMessage();
				}
			});
		}else {
			// The read-state label needs chat type 0, a type other than 6 and the parent's
			// isCangKu flag false; unRead 1 selects the unread background and its label, any other
			// value the read ones. Otherwise all four indicators are hidden.
			if (message.getChatType() == 0
					&& message.getType() != 6 && !isCangKu) {
				if (sendStateView == null) {
					ViewStub viewStub = (ViewStub) findViewById(R.id.burn_right_viewstub_sendstate);
					sendStateView = (TextView) viewStub.inflate()
							.findViewById(
									R.id.chat_item_sendstate);
				}
				String text;
				if (message.getUnRead() == 1) {
					text = "送达";
					sendStateView
							.setBackgroundResource(R.drawable.wc_ku_unread_background);
				} else {
					text = "已读";
					sendStateView
							.setBackgroundResource(R.drawable.wc_ku_read_background);
				}
				sendStateView.setText(text);
				if (sendAgainView != null) {
					ViewUtil.hide(sendAgainView);
				}
				if (sendProgressBar != null) {
					ViewUtil.hide(sendProgressBar);
				}
				ViewUtil.show(sendStateView);
				if (burnForeverView != null) {
					ViewUtil.hide(burnForeverView);
				}
			} else {
				if (sendAgainView != null) {
					ViewUtil.hide(sendAgainView);
				}
				if (sendStateView != null) {
					ViewUtil.hide(sendStateView);
				}
				if (sendProgressBar != null) {
					ViewUtil.hide(sendProgressBar);
				}
				if (burnForeverView != null) {
					ViewUtil.hide(burnForeverView);
				}
			}
			// Runs after either branch above, so for state 0 with isRecall 0 it re-shows the
			// recall button those branches just hid. Example: state 0, chat type 0, type 1 shows
			// the label, hides the button, then shows the button again here and re-registers its
			// handler.
			if(message.getState()==0 && message.isRecall==0){
				if(burnForeverView==null){
					ViewStub viewStub = (ViewStub) findViewById(R.id.burn_right_viewstub_forever);
					burnForeverView = (ImageView) viewStub.inflate()
							.findViewById(R.id.chat_item_burn_forever);
				}
				ViewUtil.show(burnForeverView);
				setRecallListener();
			}
		}

	}

	private void setDate(MessageBean bean) {

		// The date-tag stub is inflated on the first bind even when the bean has no tag; after
		// inflation, setVisibility on the stub is passed on to the inflated view, which is how
		// later binds show or hide it.
		if (dateTagView == null) {
			dateTagStub = (ViewStub) findViewById(R.id.burn_right_viewstub_todaytag);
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

	private void updateTimeText() {
		// Concatenating with an empty string turns whatever getTime returns into a String for
		// setText.
		timeView.setText(message.getTime() + "");
	}

	private void updateTimeColor() {
		timeView.setTextColor(colorGray);
	}
}
