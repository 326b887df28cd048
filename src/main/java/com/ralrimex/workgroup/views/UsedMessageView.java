/*
 * Shows a notice that a staff red bag was used, as a LinearLayout holding message text and bottom
 * buttons. Each constructor calls initView, which inflates the layout, looks up the child views
 * and loads a text color selector. show() must be called next; it stores the activity for later
 * clicks and handles only messages whose extend type is "AlertStaffRedBagUsed".
 * setRedbagUsedHintView parses the JSON content, fills in name and phone tags, makes the name
 * tappable to open a member page, and sets up the buttons by message status.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import org.json.JSONException;

public class UsedMessageView extends LinearLayout {

	private TextView mLeftButton;

	private TextView mMiddleButton;

	private TextView mRightButton;

	private TextView mThirdButton;

	private TextView mContentTextView;

	private View mLineView;

	private View mBottomView;

	private TextView mTopHintTextView;

	private MessageBean mCurruntMessageBean;

	private View mFirstLineView;

	private View mSendcondLineView;

	private View mThirdLineView;

	private Context mContext;

	private RedBagNotifyBean mBagNotifyBean;
	private Activity mActivity;
	private ColorStateList mColorStateList;

	public UsedMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public UsedMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UsedMessageView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {

		mContext = context;
		// Inflating with this view as root attaches the layout's children here, so the returned
		// view is this layout and every lookup below searches it.
		View messageView = LayoutInflater.from(mContext).cloneInContext(mContext).inflate(R.layout.wc_notify_message_item_layout, this);

		mContentTextView = (TextView) messageView.findViewById(R.id.content_textview);

		mLeftButton = (TextView) messageView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);

		mMiddleButton = (TextView) messageView.findViewById(R.id.bottom_middle_btn);
		mRightButton = (TextView) messageView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		mThirdButton = (TextView) messageView.findViewById(R.id.bottom_third_btn);
		mFirstLineView = messageView.findViewById(com.zenralia.phone.R.id.first_line);
		mSendcondLineView = messageView.findViewById(com.zenralia.phone.R.id.sencond_line);
		mThirdLineView = messageView.findViewById(R.id.third_line);
		mTopHintTextView = (TextView) messageView.findViewById(R.id.hint_top_textview);
		mLineView = messageView.findViewById(com.zenralia.phone.R.id.line);
		mBottomView = messageView.findViewById(com.zenralia.phone.R.id.bottom_layout);
		// The parsed selector colors the left and right buttons for status 0 and 1; if parsing
		// throws, mColorStateList stays null.
		XmlResourceParser xrp = getResources().getXml(com.zenralia.phone.R.color.selector_text_color);
		try {
			mColorStateList = ColorStateList.createFromXml(getResources(), xrp);
		} catch (Exception e) {
			// the color list stays unset
		} finally {
			// Closing in finally releases the parser whether or not parsing succeeded.
			xrp.close();
		}
	}

	/**
	 * The activity is stored before the type check because the click listeners read mActivity when
	 * they fire. Any other extend type leaves the view unchanged.
	 */
	public void show(MessageBean messageBean, Activity activity) {
		mActivity = activity;
		String contentjsons = messageBean.getContentjsons();
		String extendtype = messageBean.getExtendtype();
		if ("AlertStaffRedBagUsed".equals(extendtype)) {
			setRedbagUsedHintView(messageBean, contentjsons, extendtype);
		}

	}

	private void setRedbagUsedHintView(final MessageBean messageBean, String contentJsons, String extendType) {
		try {
			final RedBagNotifyBean joinBean = new RedBagNotifyBean(contentJsons);
			String content = joinBean.getContent();
			joinBean.getSendername();
			final String sender = joinBean.getSender();
			final String consumer = joinBean.getConsumer();
			joinBean.getConsumername();
			String recivename = joinBean.getRecivename();
			String recivephone = joinBean.getRecivephone();
			// Turns literal "u003c" and "u003e" text into angle brackets so the tag checks below
			// can match, e.g. "u003crecivename>" becomes "<recivename>".
			String temp = content.replaceAll("u003c", "<").replaceAll("u003e", ">");
			String linkName = "";
			int startIndex = -1;
			// startIndex is taken before the tag is replaced, so it marks where the inserted text
			// begins. If the name is empty, the phone is inserted instead and linkName becomes the
			// consumer.
			if (temp.contains("<recivename>")) {
				startIndex = temp.indexOf("<recivename>");
				if (!TextUtils.isEmpty(recivename)) {
					temp = temp.replace("<recivename>", recivename);
					linkName = recivename;
				} else {
					temp = temp.replace("<recivename>", recivephone);
					linkName = consumer;
				}
			}
			// A phone tag, if present, moves startIndex to that tag and makes recivename the
			// inserted text. Otherwise recivename takes linkName, and its length sets the span
			// end, e.g. "Member <recivename> used" with name "Li" gives span 7 to 9.
			if (temp.contains("<recivephone>")) {
				startIndex = temp.indexOf("<recivephone>");
				if (!TextUtils.isEmpty(recivephone)) {
					temp = temp.replace("<recivephone>", recivephone);
					recivename = recivephone;
				} else {
					temp = temp.replace("<recivephone>", recivename);
				}
			} else {
				recivename = linkName;
			}
			SpannableString spannableString = new SpannableString(temp);

			// A span is added only when a tag was found past the first character.
			if (startIndex > 0) {
				ClickableSpan clickableSpan = new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
						ds.setUnderlineText(false);
					};

					@Override
					public void onClick(View arg0) {
						// Tapping the linked text opens the member page of the sender.
						NavigateUtil.startMemberDetailActivity(mActivity, sender);
					}
				};
				spannableString.setSpan(clickableSpan, startIndex, startIndex + recivename.length(), 33);

			}
			mContentTextView.setText(spannableString);
			// ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
			mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());

			mLeftButton.setText(ResourceUtil.getStringById(R.string.ignore));
			int status = messageBean.getStatus();

			// Status 0 shows ignore and dial, with the middle button and its divider hidden. Dial
			// calls the consumer; ignore sends a handle message for this message's uid and packet.
			if (status == 0) {
				mLeftButton.setTextColor(mColorStateList);
				mRightButton.setTextColor(mColorStateList);
				ViewUtil.hide(mMiddleButton);
				ViewUtil.hide(mSendcondLineView);
				mRightButton.setText(ResourceUtil.getStringById(R.string.one_key_dial));
				mRightButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.callPhone(mActivity, consumer);
					}
				});

				mLeftButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The bean's status is set to "0" before it is serialized, so the handle
						// message carries that status.
						joinBean.setStatus("0");
						String json = JsonBuilder.valueToJson(joinBean);
						LogUtil.d("json", json);
						SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(), 2, messageBean.getPacketId(),
								json, messageBean.getTcid());
					}
				});

			} else if (status == 1) {
				// Status 1 keeps the same layout and dial action, but no listener is set on the
				// left button here.
				mLeftButton.setTextColor(mColorStateList);
				mRightButton.setTextColor(mColorStateList);
				mRightButton.setText(ResourceUtil.getStringById(R.string.one_key_dial));
				ViewUtil.hide(mMiddleButton);
				ViewUtil.hide(mSendcondLineView);
				mRightButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NavigateUtil.callPhone(mActivity, consumer);
					}
				});
			} else if (status == 2) {
				// Status 2 only greys both buttons; no listeners or texts other than the left
				// label are set.
				mLeftButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
				mRightButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			}
		} catch (JSONException e) {
			// A parse failure is only printed, and the remaining setup steps are skipped.
			e.printStackTrace();
		}
	}

}
