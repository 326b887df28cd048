/*
 * Builds a bordered input row: a drop-list label on the left, a 1-pixel divider, and a weighted
 * frame holding a single-line edit text with a hidden delete icon pinned to its right edge. Every
 * constructor calls initView, which reads mIsDateType and mIsShowRemindView once, so changing them
 * afterwards does not rebuild the layout. With mIsDateType set, the view stacks vertically and may
 * add a hidden reminder drop list; otherwise all parts sit in one horizontal row. The remaining
 * methods forward text, colour, length and IME settings to the label or the edit text.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.ralrimex.apkplug.common.view.DropListButton;
import com.ralrimex.apkplug.common.view.XdroidEditText;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

/**
 * 联系人编辑框
 */
public class ContactsEditText extends LinearLayout {

	/**
	 * 左边的下拉框
	 */
	protected DropListButton dropListButton;

	/**
	 * 开始提醒的下拉框
	 */
	protected DropListButton remindDayDropListButton;

	/**
	 * 编辑框
	 */
	protected XdroidEditText editTextEx;

	/**
	 * 是否显示开始提醒的下拉框
	 */
	protected boolean mIsShowRemindView;

	/** 编辑框的删除按钮 */
	protected ImageView rightImage;

	/**
	 * Computed as the instance is created, before the constructor body runs, so initView can
	 * already use it. It comes from the application context, not this view's context.
	 */
	protected int padding = ViewUtil.dip2px(MainApplication.getContext(), 8);

	/** rightImage的宽度 */
	protected static int rightImageWidth = -1;

	/** 是否是时间类型 */
	protected boolean mIsDateType = false;

	public ContactsEditText(Context context) {
		super(context);
		initView();
	}

	public ContactsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ContactsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void initView() {
		// These params are set inside the constructor, so a parent that adds this view with its
		// own params, as XML inflation does, replaces them.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.edit_fixedtext_marginTop), 0, 0);
		setLayoutParams(params);

		// 左边的下拉框控件
		dropListButton = new DropListButton(getContext());
		dropListButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		// The label gets a fixed width and height from dimension resources rather than wrapping
		// its text.
		LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.edit_fixedtext_width), getResources().getDimensionPixelSize(R.dimen.edit_fixedtext_height));

		dropListButton.setLayoutParams(layoutParams);
		dropListButton.setGravity(Gravity.CENTER_VERTICAL);
		dropListButton.setDropListWidth(LayoutParams.WRAP_CONTENT);
		dropListButton.setBackgroundDrawable(null);

		// 编辑框 (要放在FrameLayout里)
		FrameLayout editTextLayout = new FrameLayout(this.getContext());
		// Zero width with weight 1 lets the edit frame take all the horizontal space left after
		// the label and the divider.
		LayoutParams editLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		editLayoutParams.weight = 1;
		editLayoutParams.setMargins(0, 0, 0, 0);
		editTextLayout.setLayoutParams(editLayoutParams);
		
		// 编辑框
		editTextEx = new XdroidEditText(getContext());
		editTextEx.getEditText().getInputView().setSingleLine();
		editTextEx.setPadding(padding, 0, padding, 0);
		editTextEx.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.edit_fixedtext_height));
		editTextEx.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		editTextEx.setBackgroundDrawable(null);
		editTextEx.getInputView().setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));

		// The icon width lives in a static field, so it is shared by every instance and decoded
		// only once; -1 marks it unset. The padding is added to the decoded width, e.g. a 40 px
		// image with 16 px padding gives 56.
		if(rightImageWidth == -1){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true; //只解析图片边沿，获取宽高
			BitmapFactory.decodeResource(getContext().getResources(), R.drawable.wc_people_del, options);
			rightImageWidth = options.outWidth + padding;
		}
		
		rightImage = new ImageView(getContext());
		// Square icon area, right-aligned and vertically centred over the edit text because both
		// share the FrameLayout. It stays GONE until setInputText reveals it.
		FrameLayout.LayoutParams rightImageLayoutParams = new FrameLayout.LayoutParams(rightImageWidth, rightImageWidth);
		rightImageLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		rightImage.setScaleType(ScaleType.CENTER);
		rightImage.setImageResource(R.drawable.wc_people_del);
		rightImage.setBackgroundDrawable(ViewUtil.getCommonSelector(getContext()));
		rightImage.setVisibility(GONE);
		rightImage.setLayoutParams(rightImageLayoutParams);
		
		editTextLayout.addView(editTextEx);
		editTextLayout.addView(rightImage);

		// 下拉框与编辑框之间的分隔竖线
		View lineView = new View(getContext());
		LayoutParams params0 = new LayoutParams(1, LayoutParams.MATCH_PARENT);
		lineView.setLayoutParams(params0);
		lineView.setBackgroundColor(getContext().getResources().getColor(com.zenralia.phone.R.color.font_color_Z));

		// Date layout: the outer view turns vertical, and the label and edit frame move into an
		// inner horizontal row.
		if (mIsDateType) {
			this.setOrientation(LinearLayout.VERTICAL);
			LinearLayout i_linearLayout = new LinearLayout(getContext());
			i_linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams linearLayoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			i_linearLayout.setLayoutParams(linearLayoutParams1);
			i_linearLayout.addView(dropListButton);
			addView(lineView);
			i_linearLayout.addView(editTextLayout);
			addView(i_linearLayout);
			if (mIsShowRemindView) {
				// The reminder drop list exists only when both flags are set. It starts GONE with
				// half the usual top margin, and remindDayDropListButton stays null otherwise.
				remindDayDropListButton = new DropListButton(getContext());
				LayoutParams layoutParams0 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams0.setMargins(0, getResources().getDimensionPixelSize(R.dimen.edit_fixedtext_marginTop) / 2, 0, 0);
				remindDayDropListButton.setLayoutParams(layoutParams0);
				remindDayDropListButton.setGravity(Gravity.CENTER_VERTICAL);
				remindDayDropListButton.setDropListWidth(LayoutParams.WRAP_CONTENT);
				remindDayDropListButton.setVisibility(View.GONE);
				addView(remindDayDropListButton);
			}
		} else {
			this.setOrientation(LinearLayout.HORIZONTAL);
			addView(dropListButton);
			addView(lineView);
			addView(editTextLayout);
		}
		setBackgroundResource(R.drawable.wc_login_edit_bg);
	}

	protected String getString(int resId) {
		return getContext().getString(resId);
	}

	/**
	 * 获取编辑框控件
	 */
	public XdroidEditText getInputView() {
		return editTextEx;
	}

	public EditText getEditText() {
		return editTextEx.getInputView();
	}

	/**
	 * 获取输入的文本
	 */
	public CharSequence getInputText() {
		return editTextEx.getInputText();
	}

	/**
	 * 设置文本框文字
	 */
	public void setInputText(CharSequence cs) {
		editTextEx.setInputText(cs);
		// Only the date variant reveals the delete icon, and only for non-empty text; this method
		// never hides it again.
		if (mIsDateType) {
			if (cs != null && StringUtil.isNotEmpty(cs.toString())) {
				rightImage.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * 设置输入文本框文字颜色
	 */
	public void setInputTextColor(int colorId) {
		// colorId is a colour resource id that is resolved to a ColorStateList, not a colour
		// value.
		editTextEx.setInputTextColor(getContext().getResources().getColorStateList(colorId));
	}

	/**
	 * 设置输入文本框文字颜色
	 */
	public void setInputTextColor(ColorStateList colors) {
		editTextEx.setInputTextColor(colors);
	}

	/**
	 * 设置左边显示文字的文本内容
	 */
	public void setFixedText(CharSequence content) {
		dropListButton.setText(content);
	}

	/**
	 * 获得左边显示文字的文本内容
	 */
	public CharSequence getFixedText() {
		return dropListButton.getText();
	}

	public void setFixedText(int resourceId) {
		String content = getResources().getString(resourceId);
		dropListButton.setText(content);
	}

	public void setPrivateImeOptions(String privateOptions) {
		editTextEx.setPrivateImeOptions(privateOptions);
	}

	/**
	 * 输入框的最大长度
	 */
	public void setInputMaxLength(int number) {
		editTextEx.setInputMaxLength(number);
	}

	/**
	 * 获得dropListButton
	 */
	public DropListButton getDropListButton() {
		return dropListButton;
	}

	/**
	 * 设置dropListButton
	 */
	public void setDropListButton(DropListButton dropListButton) {
		// Only the field changes. The button added in initView stays in the layout, while later
		// setFixedText and getFixedText calls use the new one.
		this.dropListButton = dropListButton;
	}

	/**
	 * 获得Xdroid编辑器
	 */
	public XdroidEditText getXdroidEditText() {
		return editTextEx;
	}

	/**
	 * 设置Xdroid编辑器
	 */
	public void setXdroidEditText(XdroidEditText editTextEx) {
		// Only the field changes. The edit text already placed in the frame stays there, while the
		// getters and forwarding methods use the new reference.
		this.editTextEx = editTextEx;
	}

}
