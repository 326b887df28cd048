package com.ralrimex.workgroup.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.NotifyBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.AdvertorailMessageView;
import com.ralrimex.wq.message.R;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders one notification-type chat message into a shared set of views: a text line or a content
 * container, up to four buttons, a hint row and a bottom bar. Each show method hides or shows only
 * the views it names.
 */
public class NotifyMessageView extends LinearLayout {

	private Context context;
	private LinearLayout contentContainer;
	private TextView contentText;
	private View bottomLayout;
	private View bottomLine;
	private View hintRow;
	private TextView hintText;
	private TextView leftButton;
	private TextView middleButton;
	private TextView rightButton;
	private TextView fourthButton;
	private ColorStateList buttonTextColor;
	private Activity activity;
	private View divider;

	/**
	 * Two-button confirm notification. Button behaviour depends on message.getStatus(). With 0,
	 * both buttons are live; with 1 or 2, both are greyed out; with any other value, only the
	 * texts are set. A JSONException from the payload leaves the views as they were before the
	 * call.
	 */
	private void showConfirmNotify(final MessageBean message, String json,
			String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.ok));

			int status = message.getStatus();
			// Status 0 is the only state that attaches click listeners. The greyed states set no
			// listener here.
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Ignore pairs bean status "0" with handle code 2. Confirm (below) pairs
						// bean status "1" with handle code 1. Keep each pair together if either
						// value changes.
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(1));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								1,
								message.getPacketId(), json, message.getTcid());
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bespoke notification with a single action button. The button is greyed once extend1 is
	 * "done", and stays live otherwise.
	 */
	private void showBespokeNotify(final MessageBean message, String json,
			String showContent) {
		try {
			BespokingBean bean = new BespokingBean(json);
			String consumername = bean.getConsumername();
			String stime = bean.getStime();
			String itemsname = bean.getItemsname();
			String itemtimes = bean.getItemtimes();
			final String bicode = bean.getBicode();
			// parseColor returns a packed ARGB int, so the markup holds a signed decimal number.
			// For "#39b4de" that is 0xFF39B4DE, which is -12995362, not the hex text.
			int nusingsitemscol = Color.parseColor("#39b4de");
			String message_down_nusingstart_message = ResourceUtil.getStringById(
					R.string.bespoke_down_nusingstart_message, "<font color='"
							+ nusingsitemscol + "'>" + consumername + "</font>",
					"<font color='" + nusingsitemscol + "'>" + stime + "</font>",
					"<font color='" + nusingsitemscol + "'>" + itemsname + "</font>",
					"<font color='" + nusingsitemscol + "'>" + itemtimes
							+ "</font>");
			contentText.setText(Html.fromHtml(message_down_nusingstart_message));

			ViewUtil.hide(middleButton);
			ViewUtil.hide(leftButton);
			rightButton.setText(ResourceUtil
					.getStringById(R.string.add_nusingrecord));
			String extend1 = message.getExtend1();
			// "done" is written by the click handler below. A message that is already done gets no
			// listener here.
			if ("done".equals(extend1)) {
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_Z));
			} else {
				rightButton.setTextColor(buttonTextColor);

				rightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LogicHttpImpl.create(activity).selectBespokeItemById(
								bicode, true,
								new IInterFace.ISelectBespokeItemByDate() {

									@Override
									public void getResult(
											List<BespokingBean> bespokeBeans) {
										// An empty or null lookup result changes nothing, and the
										// button stays live.
										if (bespokeBeans != null
												&& bespokeBeans.size() > 0) {
											BespokingBean bean = bespokeBeans.get(0);
											// The message is marked done, the chat list item
											// refreshed, and the extend1 column persisted before
											// navigating. This way the button is greyed when the
											// user returns.
											message.setExtend1("done");
											InitMessageDatas
													.getmRefreshChatListLisenter()
													.updateItem(message);
											// Only the extend1 column is written back.
											MessageDao
													.getInstance()
													.update(message, "extend1");
											InitMessageDatas
													.forceXxtxMessageRefreshCache(
															message.getUid(),
															message.getTcid(),
															2);
											// This is the first result of the lookup, which
											// shadows the outer bean parsed from json.
											NavigateUtil.startNursingRecordActivity(activity,bean);
										}
									}
								});
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advertorial message. Its data comes from message.getContentjsons(), not from the json
	 * parameter. A null message leaves the container empty but visible.
	 */
	private void showAdvertorialMessage(MessageBean message, String json,
			String showContent) {
		// The container is cleared first so a reused view does not stack a second advertorial
		// under an old one.
		contentContainer.removeAllViews();
		ViewUtil.hide(leftButton);
		ViewUtil.hide(middleButton);
		ViewUtil.hide(rightButton);
		ViewUtil.hide(hintRow);
		ViewUtil.hide(bottomLine);
		ViewUtil.hide(bottomLayout);
		ViewUtil.hide(contentText);
		ViewUtil.show(contentContainer);
		if (message != null) {
			try {
				JSONObject whole = new JSONObject(message.getContentjsons());
				AdvertorialExecuteBean detailBean = new AdvertorialExecuteBean(
						whole);

				AdvertorailMessageView advertorialMessageView = new AdvertorailMessageView(activity);
				advertorialMessageView.setData(detailBean);
				contentContainer.addView(advertorialMessageView);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collective red-bag message. It shows one button per channel in the comma-separated sendtype
	 * list, and every button starts out hidden.
	 */
	private void showCollectiveRedBag(MessageBean message, String json,
			String showContent) {
		ViewUtil.show(hintText);
		ViewUtil.show(contentContainer);
		ViewUtil.hide(contentText);
		ViewUtil.hide(leftButton);
		ViewUtil.hide(middleButton);
		ViewUtil.hide(fourthButton);
		ViewUtil.hide(rightButton);
		contentContainer.removeAllViews();

		try {
			// Keys: collectivedate, sendtype (comma-separated channels),
			// executename, batchid, activetime
			JSONObject jsonObject = new JSONObject(json);

			// A key that fails the check keeps its "" default. That default flows into the labels
			// and into batchid for the click handler.
			String batchid = "";
			if (!jsonObject.j("batchid")) {
				batchid = jsonObject.h("batchid");
			}

			String sendType = "";
			if (!jsonObject.j("sendtype")) {
				sendType = jsonObject.h("sendtype");
			}

			String activeTime = "";
			if (!jsonObject.j("activetime")) {
				activeTime = jsonObject.h("activetime");
			}

			String executeName = "";
			if (!jsonObject.j("executename")) {
				executeName = jsonObject.h("executename");
			}

			String collectiveDate = "";
			if (!jsonObject.j("collectivedate")) {
				collectiveDate = jsonObject.h("collectivedate");
			}

			hintText.setText(ResourceUtil.getStringById(R.string.collective_send_redbag_activetime));
			View groupSendRedBagView = LayoutInflater.from(context).inflate(
					R.layout.wc_collective_send_redbag_message_view, null);

			TextView data1 = (TextView) groupSendRedBagView
					.findViewById(R.id.data1);
			TextView data2 = (TextView) groupSendRedBagView
					.findViewById(R.id.data2);
			TextView data3 = (TextView) groupSendRedBagView
					.findViewById(R.id.data3);

			data1.setText(ResourceUtil.getStringById(R.string.collective_send_redbag_start_time, collectiveDate));
			data2.setText(ResourceUtil.getStringById(R.string.collective_send_redbag_time, activeTime));
			data3.setText(ResourceUtil.getStringById(R.string.collective_send_redbag_send_people, executeName));

			contentContainer.addView(groupSendRedBagView);

			// An empty sendtype splits to one "" element. That gives a middle button whose label
			// is "", because getChannelName returns "" for unknown codes. A list of more than four
			// channels matches no case, so all buttons stay hidden.
			String[] split = sendType.split(",");
			if (split == null) {
				return;
			}

			// The slot order is 1 → middle; 2 → left, right; 3 → left, middle, right; 4 → left,
			// middle, fourth, right. In the four-channel case, the third channel goes to
			// fourthButton.
			switch (split.length) {
			case 1:
				ViewUtil.show(middleButton);
				middleButton.setText(getChannelName(split[0]));

				bindRedBagClick(middleButton, split[0], batchid);
				break;
			case 2:
				ViewUtil.show(leftButton);
				ViewUtil.show(rightButton);

				leftButton.setText(getChannelName(split[0]));
				rightButton.setText(getChannelName(split[1]));

				bindRedBagClick(leftButton, split[0], batchid);
				bindRedBagClick(rightButton, split[1], batchid);
				break;
			case 3:
				ViewUtil.show(leftButton);
				ViewUtil.show(middleButton);
				ViewUtil.show(rightButton);

				leftButton.setText(getChannelName(split[0]));
				middleButton.setText(getChannelName(split[1]));
				rightButton.setText(getChannelName(split[2]));

				bindRedBagClick(leftButton, split[0], batchid);
				bindRedBagClick(middleButton, split[1], batchid);
				bindRedBagClick(rightButton, split[2], batchid);

				break;
			case 4:
				ViewUtil.show(leftButton);
				ViewUtil.show(middleButton);
				ViewUtil.show(fourthButton);
				ViewUtil.show(rightButton);

				leftButton.setText(getChannelName(split[0]));
				middleButton.setText(getChannelName(split[1]));
				fourthButton.setText(getChannelName(split[2]));
				rightButton.setText(getChannelName(split[3]));

				bindRedBagClick(leftButton, split[0], batchid);
				bindRedBagClick(middleButton, split[1], batchid);
				bindRedBagClick(fourthButton, split[2], batchid);
				bindRedBagClick(rightButton, split[3], batchid);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each listener captures its own channel and the shared batchid. The same batchid is sent
	 * whichever channel is tapped.
	 */
	private void bindRedBagClick(final TextView channelTextView,
			final String channel, final String batchid) {
		channelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startTransparentActivityForSendRedBag(activity, channel,
						batchid);
			}
		});
	}

	/**
	 * Maps a channel code to its label. Matching is exact and case-sensitive. Any other code,
	 * including "", returns "".
	 */
	private String getChannelName(String channel) {
		String channelName = "";

		if ("QQ".equals(channel)) {
			channelName = ResourceUtil
					.getStringById(R.string.send_qq);
		} else if ("WX".equals(channel)) {
			channelName = ResourceUtil
					.getStringById(R.string.send_weixin);
		} else if ("PYQ".equals(channel)) {
			channelName = ResourceUtil
					.getStringById(R.string.send_pengyouquan);
		} else if ("DX".equals(channel)) {
			channelName = ResourceUtil.getStringById(R.string.send_message);
		}

		return channelName;
	}

	/**
	 * Invite or join text with clickable member names. The span offsets come from marker words in
	 * getContent(), so the text layout must keep those markers.
	 */
	private void setInviteView(MessageBean bean) {
		ViewUtil.hide(leftButton);
		ViewUtil.hide(middleButton);
		ViewUtil.hide(rightButton);
		ViewUtil.hide(hintRow);
		ViewUtil.hide(bottomLine);
		ViewUtil.hide(bottomLayout);
		ViewUtil.show(contentText);

		String contentjsons = bean.getContentjsons();
		// These stay null when the payload fails to parse. The click handlers below then do
		// nothing.
		String inviteId = null;
		String inviterId = null;
		try {
			JSONObject jsonObject = new JSONObject(
					contentjsons);
			if (!jsonObject.j("username")) {
				inviteId = jsonObject.h("username");
			}

			if (!jsonObject.j("inviter")) {
				inviterId = jsonObject.h("inviter");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String content = bean.getContent();
		SpannableString spannableString = new SpannableString(content);
		// Without an inviter, the member link starts two characters after "批准". With an inviter,
		// it starts two characters after "邀请". Either way it ends at "加入". Both markers are two
		// characters long, which is the reason for the +2.
		int indexOf2 = content.indexOf("批准");
		int indexOf3 = content.indexOf("加入");
		final String inviterName = inviterId;
		// The inviter link runs from offset 3 up to the first "于". The text must contain "于" after
		// offset 3 for setSpan to accept the range.
		if (!TextUtils.isEmpty(inviterName)) {
			int indexOf = content.indexOf("于");
			indexOf2 = content.indexOf("邀请");
			spannableString.setSpan(new ClickableSpan() {
				// 重写updateDrawState方法我们可以给链接自定义属性。比如颜色，是否有下划线
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#FF39b4de"));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					if (inviterName != null) {
						NavigateUtil.startMemberDetailActivity(activity, inviterName);
					}
				}
			}, 3, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		final String member = inviteId;
		ClickableSpan clickableSpan = new ClickableSpan() {
			// 重写updateDrawState方法我们可以给链接自定义属性。比如颜色，是否有下划线
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#FF39b4de"));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				if (member != null) {
					NavigateUtil.startMemberDetailActivity(activity, member);
				}
			}
		};
		// For example, "批准" at index 5 and "加入" at index 9 underline characters 7–8. setSpan needs
		// the end to be no smaller than the start.
		spannableString.setSpan(clickableSpan, indexOf2 + 2, indexOf3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		contentText.setText(spannableString);

		// Without LinkMovementMethod, the ClickableSpans draw but never receive taps.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Friend request. Ignore sends handle code 2 like the other notices. Agree does not send
	 * anything here; it opens the add-employee screen with the bean and the message.
	 */
	private void showFriendApplyNotify(final MessageBean message, String json,
			String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));
			// Only this variant sets left and right background drawables. The other variants keep
			// whatever backgrounds the buttons already have.
			leftButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_left));
			rightButton.setBackgroundDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.wc_selector_background_right));

			int status = message.getStatus();
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Employee request, with the same status rules and button actions as the friend request, minus
	 * the background drawables.
	 */
	private void showEmployeeApplyNotify(final MessageBean message,
			String json, String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Join request, with the same status rules and button actions as the employee request.
	 */
	private void showJoinApplyNotify(final MessageBean message, String json,
			String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invite notice, with the same status rules and button actions as the employee request.
	 */
	private void showInviteNotify(final MessageBean message, String json,
			String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.startAddEmployeeActivity(activity, notifyBean, message);
					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignore sends handle code 2. Status 1 and 2 grey both buttons. Status 0 attaches a listener
	 * to the agree button.
	 */
	private void showAgreeOnlyNotify(final MessageBean message, String json,
			String showContent) {

		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same layout and status handling as showAgreeOnlyNotify.
	 */
	private void showAcknowledgeNotify(final MessageBean message, String json,
			String showContent) {
		try {
			final NotifyBean notifyBean = new NotifyBean(json);
			contentText.setText(notifyBean.getContent());

			ViewUtil.hide(middleButton);
			ViewUtil.hide(divider);
			leftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			rightButton.setText(ResourceUtil.getStringById(R.string.agree));

			int status = message.getStatus();
			if (status == 0) {
				leftButton.setTextColor(buttonTextColor);
				rightButton.setTextColor(buttonTextColor);

				leftButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyBean.setStatus(String.valueOf(0));
						String json = JsonBuilder.valueToJson(notifyBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(
								message.getUid(), message.getChatType(),
								2,
								message.getPacketId(), json, message.getTcid());
					}
				});

				rightButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} else if (status == 1) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			} else if (status == 2) {
				leftButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
				rightButton.setTextColor(ResourceUtil
						.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
