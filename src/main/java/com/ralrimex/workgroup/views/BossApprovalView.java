/*
 * A LinearLayout compound view that shows one approval message as a small member table with a
 * status icon and two bottom buttons. Construction inflates a fixed layout, adds a header row and
 * caches five reusable member rows, all hidden. show() parses the message's JSON contents into an
 * InviteMemberBean, fills up to five rows, and sets the hint, the buttons and the "more" area from
 * the message's direction and status. For status 0, 1 or 2 the right button opens the approval
 * screen through NavigateUtil, using the activity that show() stored. The more area and the row
 * cells open that screen only for pending messages whose direction is not 0.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.InviteMemberBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BossApprovalView extends LinearLayout {
	private View mView;
	private LinearLayout mHeadLayout;
	private LinearLayout mMoreLayout;
	/**
	 * Exactly five row slots, so show() caps the rows it fills at five, which matches this array's
	 * length.
	 */
	private int[] itemIds = { R.id.om_view1, R.id.om_view2, R.id.om_view3,
			R.id.om_view4, R.id.om_view5 };
	/**
	 * Parallel to itemIds, filled in initView by looking up each id in order.
	 */
	private View[] itemViews;
	private View mBottomView;
	private View mBottomLine;
	/**
	 * Set by show(); click listeners read it when clicked, so they use the activity from the
	 * latest show() call.
	 */
	private Activity mActivity;
	private TextView mHintTextView;
	private ImageView mStatusImageView;
	/**
	 * Captured in initView before any show() call, so status 0 can restore the layout's own colors
	 * after status 1 or 2 greyed the buttons on a reused view.
	 */
	private ColorStateList mLeftButColors;
	private ColorStateList mRightButColors;


	public BossApprovalView(Context context) {
		super(context);
		initView(context);
	}
	

	public BossApprovalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public BossApprovalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// With attachToRoot true, inflate returns this view itself, so mView lookups search this
		// view's own children.
		mView = LayoutInflater.from(context).inflate(R.layout.wc_boss_approval_view_layout, this,true);
		mHintTextView = (TextView) mView.findViewById(R.id.hint_textview);
		mHeadLayout = (LinearLayout) mView.findViewById(R.id.head_layout);
		mMoreLayout = (LinearLayout) mView.findViewById(R.id.more_view);
		mBottomView = mView.findViewById(R.id.bottom_layout);
		mBottomLine = mView.findViewById(R.id.bottom_button_line);
		mStatusImageView = (ImageView) mView.findViewById(R.id.status_view);
		mLeftButColors = ((TextView) mView.findViewById(R.id.bottom_left_btn)).getTextColors();
		mRightButColors = ((TextView) mView.findViewById(R.id.bottom_right_btn)).getTextColors();
		// Runs once per construction; calling it again would add a second header row.
		setHeadView();
		itemViews = new View[itemIds.length];
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = mView.findViewById(itemIds[i]);
		}
		// Rows stay hidden until show() decides how many to reveal.
		ViewUtil.hide(itemViews);
	}

	/**
	 * May be called again on the same view; each call re-hides the rows and replaces the button
	 * listeners. If the contents are not a valid JSON object, rows and buttons keep their previous
	 * state and only the status icon is updated.
	 */
	public void show(MessageBean messageBean,Activity activity) {
		mActivity = activity;
		try {
			String contentsjson = messageBean.getContentjsons();
			LogUtil.d("BossApprovalView", contentsjson);
			final JSONObject josn1 = new JSONObject(contentsjson);
			final InviteMemberBean inviteMemberBean = new InviteMemberBean(josn1);
			// For example, 7 members show the more area and fill rows 0 to 4; exactly 5 hide it.
			if (inviteMemberBean.getDatas().size()>5) {
				ViewUtil.show(mMoreLayout);
			} else {
				ViewUtil.hide(mMoreLayout);
			}
			int listSize = inviteMemberBean.getDatas().size();
			// Resets before refilling, so a 3-member message shown after a 5-member one leaves
			// rows 3 and 4 hidden.
			ViewUtil.hide(itemViews);
			for (int i = 0; i < inviteMemberBean.getDatas().size() && i < 5; i++) {
				// listSize is the full count, not the shown count. With 7 members index 6 is never
				// drawn, so row 4 keeps its separator line.
				setItemView(itemViews[i], inviteMemberBean.getDatas().get(i),
						i,listSize,messageBean,inviteMemberBean);
				ViewUtil.show(itemViews[i]);
			}
			
			final TextView leftBut =  (TextView) mView.findViewById(R.id.bottom_left_btn);
			final TextView rightBut = (TextView) mView.findViewById(R.id.bottom_right_btn);
			// 方向为0时不显示底部操作按钮
			if (messageBean.getMsgDirection() == 0) {
				ViewUtil.hide(mBottomView);
				ViewUtil.hide(mBottomLine);
				mHintTextView.setText(ResourceUtil.getStringById(R.string.noviec_invite_approval_hint));
			}else {
				ViewUtil.show(mBottomView);
				ViewUtil.show(mBottomLine);
				mHintTextView.setText(ResourceUtil.getStringById(R.string.noviec_boos_approval_hint));
			}
			// Codes follow setStatus: 0 pending, 1 agreed, 2 refused; any other value leaves the
			// buttons untouched.
			int qz_is_reviewed = messageBean.getStatus();
			if (qz_is_reviewed==0) {
				leftBut.setText(ResourceUtil.getStringById(R.string.not_to_know));
				rightBut.setText(ResourceUtil.getStringById(R.string.grant));
				leftBut.setTextColor(mLeftButColors);
				rightBut.setTextColor(mRightButColors);
				rightBut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigateUtil.startBossApprovalActivity(mActivity,inviteMemberBean,messageBean);
					}
				});
				
				// An empty listener still replaces whatever listener an earlier show() call
				// attached.
				leftBut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}else if (qz_is_reviewed==1) {
				rightBut.setText(ResourceUtil.getStringById(R.string.one_key_dial));
				leftBut.setText(ResourceUtil.getStringById(R.string.not_to_know));
				rightBut.setText(ResourceUtil.getStringById(R.string.already_approval));
				leftBut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				rightBut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigateUtil.startBossApprovalActivity(mActivity,inviteMemberBean,messageBean);
					}
				});
				// Both buttons are greyed for a finished approval, but the right button still
				// opens the approval screen.
				leftBut.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
				rightBut.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
			}else if (qz_is_reviewed==2) {
				leftBut.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
				rightBut.setTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
				leftBut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				rightBut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NavigateUtil.startBossApprovalActivity(mActivity,inviteMemberBean,messageBean);
					}
				});
			}
			
			// Uses the same condition as the row cell listeners: it acts only for a pending
			// message whose direction is not 0.
			mMoreLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (messageBean.getStatus()==0 &&
							messageBean.getMsgDirection() != 0) {
						NavigateUtil.startBossApprovalActivity(mActivity,inviteMemberBean,messageBean);
					}
				}
			});
			
		} catch (JSONException  e) {
			e.printStackTrace();
		}
		// Placed outside the try block, so the icon updates even when parsing fails.
		setStatus(messageBean.getStatus());
	}

	// 0 审批中，1 已同意，2 已拒绝
	private void setStatus(int status) {
		// A status outside 0 to 2 leaves the icon visible with whatever image it already had.
		ViewUtil.show(mStatusImageView);
		if (status==0) {
			mStatusImageView.setImageResource(R.drawable.plugcommon_ing);
		}else if(status==1){
			mStatusImageView.setImageResource(R.drawable.plugcommon_done);
		}else if(status==2){
			mStatusImageView.setImageResource(R.drawable.plugcommon_not_done);
		}
	}

	/**
	 * The header reuses the row column ids to hold the column labels name, duty and superior.
	 */
	private void setHeadView() {
		View view = BossApprovalViewUtil.addHeadView(mHeadLayout);
		TextView textView1 = (TextView) view.findViewById(R.id.item_data1);
		TextView textView2 = (TextView) view.findViewById(R.id.item_data2);
		TextView textView3 = (TextView) view.findViewById(R.id.item_data3);
		textView1.setText(ResourceUtil.getStringById(R.string.name));
		textView2.setText(ResourceUtil.getStringById(R.string.duty));
		textView3.setText(ResourceUtil.getStringById(R.string.employ_superior));
	}

	/**
	 * Fills one cached row from a member. Duty and superior cells get click listeners that check
	 * msg's status and direction when clicked, not when bound.
	 */
	private void setItemView(final View view, final MemberBean memberBean, int index, int listSize, final MessageBean msg, final InviteMemberBean inviteMemberBean) {
		CheckBoxEx checkBoxEx = (CheckBoxEx) view.findViewById(R.id.single_check_checkbox);
		MarqueeControllableTextView nameTextView = (MarqueeControllableTextView) view.findViewById(R.id.single_check_tv);
		TextView dutyTextView = (TextView) view.findViewById(R.id.item_data2);
		TextView sulordinateTextView = (TextView) view.findViewById(R.id.item_data3);
		dutyTextView.setHint(ResourceUtil.getStringById(R.string.add));
		sulordinateTextView.setHint(ResourceUtil.getStringById(R.string.add));
		dutyTextView.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		sulordinateTextView.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		// Direction 0 draws the cells in color Y and any other direction in color M, marking them
		// as editable.
		if (msg.getMsgDirection() == 0) {
			dutyTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
			sulordinateTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		}else{
			dutyTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
			sulordinateTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		}
		checkBoxEx.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
		checkBoxEx.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
		View bottomView = view.findViewById(R.id.bottom_line);
		// For example, with listSize 3 the row at index 2 hides its line and rows 0 and 1 show
		// theirs.
		if (index==listSize-1) {
			ViewUtil.hide(bottomView);
		}else{
			ViewUtil.show(bottomView);
		}
		// The checkbox is reset and hidden, so rows here are display-only.
		checkBoxEx.setChecked(false);
		ViewUtil.hide(checkBoxEx);

		// Falls back to the username when the display name is empty.
		if (!TextUtils.isEmpty(memberBean.getName()) ) {
			nameTextView.setText(memberBean.getName());
		}else {
			nameTextView.setText(memberBean.getUsername());
		}
		nameTextView.setControllable(true);
		
		if (!TextUtils.isEmpty(memberBean.getDutiename())) {
			dutyTextView.setText(memberBean.getDutiename());
		}else {
			dutyTextView.setText("-");
		}
		
		// The superior value is looked up in MemberCache. A cached member shows its name or
		// username, an uncached one shows the raw value, and an empty one shows "-".
		if (!TextUtils.isEmpty(memberBean.getSuperior())) {
			MemberBean superiorBean = MemberCache.getInstance().getMemberBean(memberBean.getSuperior());
			if (superiorBean != null) {
				if (!TextUtils.isEmpty(superiorBean.getName())) {
					sulordinateTextView.setText(superiorBean.getName());
				}else{
					sulordinateTextView.setText(superiorBean.getUsername());
				}
			}else{
				sulordinateTextView.setText(memberBean.getSuperior());
			}
		}else {
			sulordinateTextView.setText("-");
		}
		
		dutyTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (msg.getStatus()==0 &&
						msg.getMsgDirection() != 0) {
					NavigateUtil.startBossApprovalActivity(mActivity,inviteMemberBean,msg);
				}
			}
		});
		sulordinateTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (msg.getStatus()==0 &&
						msg.getMsgDirection() != 0) {
					NavigateUtil.startBossApprovalActivity(mActivity,inviteMemberBean,msg);
				}
			}
		});
	}

	private static class BossApprovalViewUtil {
		public static View addHeadView(ViewGroup target) {
			// Inflated with a null parent, so the head layout's root layout_* attributes are
			// ignored and addView applies the target's default parameters.
			ViewGroup view = (ViewGroup) LayoutInflater.from(target.getContext()).inflate(R.layout.wc_boss_approval_head_layout, null);
			target.addView(view);
			return view;
		}
	}
}
