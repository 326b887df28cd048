/*
 * Shows a settings-style row with a title, an optional subtitle, a left icon, a switch and a
 * bottom divider. All of these are inflated from one layout and handed to the BaseOnTouchView
 * parent through setView. Both constructors end in initView, which looks up every child before any
 * setter can run. The row itself reacts to focus changes, while the switch is made non-focusable.
 * The remaining methods expose the children or forward text, images and the checked-change
 * listener to them.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BaseOnTouchView;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;

/**
 * 开关控件
 */
public class ContactsSwitchButton extends BaseOnTouchView {

	/**
	 * 文本
	 */
	protected TextView mTextView;

	/**
	 * 副标题文本
	 */
	protected TextView mSubTextView;

	/**
	 * 开关
	 */
	protected CommonSwitch mSwitchButton;

	/**
	 * 最左边的小图
	 */
	protected ImageView mLeftImageView;

	/**
	 * 底部的线
	 */
	protected View mBottomLine;

	public View.OnKeyListener mListener = null;

	public ContactsSwitchButton(Context context) {
		this(context, null);
	}

	public ContactsSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setBackgroundDrawable(null);
		Context context = getContext();
		// Inflated with a null root, so the item layout's root layout_ attributes are dropped
		// before the view is passed to setView.
		View view = LayoutInflater.from(context).inflate(R.layout.wc_setting_list_item_layout, null);
		mTextView = (TextView) view.findViewById(com.zenralia.phone.R.id.mian_textview);
		mSubTextView = (TextView) view.findViewById(com.zenralia.phone.R.id.sub_textview);
		mSwitchButton = (CommonSwitch) view.findViewById(R.id.commonswitch);
		// 左边的小图
		mLeftImageView = (ImageView) view.findViewById(com.zenralia.phone.R.id.setting_left_image);
		// 底部的线
		mBottomLine = view.findViewById(com.zenralia.phone.R.id.setting_list_bottom_line);

		// The bottom line is coloured by default; setShowBottomLine can clear it.
		mBottomLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
		setView(view);

		// 焦点改变时要触发
		setFocusChangeListener(true);

		// 开关控件不要焦点了
		mSwitchButton.setFocusable(false);
	}

	// ------------------------------------------------------------------
	//
	// 文本
	//
	// ------------------------------------------------------------------

	/**
	 * 获取textView
	 * 
	 * @return TextView
	 */
	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * 设置文本 resId对应的值
	 * 
	 * @param resId
	 *            对应的值
	 */
	public final void setText(int resId) {
		mTextView.setText(resId);
	}

	/**
	 * 设置文本
	 * 
	 * @param text
	 *            文本
	 */
	public final void setText(String text) {
		mTextView.setText(text);
	}

	// ------------------------------------------------------------------
	//
	// 副标题文本
	//
	// ------------------------------------------------------------------

	public TextView getSubTextView() {
		return mSubTextView;
	}

	/**
	 * 设置副标题文本 resId对应的值
	 * 
	 * @param resId
	 *            对应的值
	 */
	public final void setSubText(int resId) {
		// Setting a subtitle also forces it visible, whatever visibility the layout gave it;
		// nothing in this view hides it again.
		mSubTextView.setVisibility(View.VISIBLE);
		mSubTextView.setText(resId);
	}

	/**
	 * 设置副标题文本 text文本
	 * 
	 * @param text
	 *            文本
	 */
	public final void setSubText(String text) {
		mSubTextView.setVisibility(View.VISIBLE);
		mSubTextView.setText(text);
	}

	// ------------------------------------------------------------------
	//
	// 开关按钮
	//
	// ------------------------------------------------------------------

	/**
	 * 设置开关按钮监听
	 * 
	 * @param listener
	 *            监听
	 */
	public final void setSwitchButtonListener(CommonSwitch.OnCheckedChangeListener listener) {
		// The listener is attached to the switch itself, not to the row.
		mSwitchButton.setOnCheckedChangeListener(listener);
	}

	/**
	 * 获取图标
	 * 
	 * @return 图标
	 */
	public final ImageView getLeftImageView() {
		return mLeftImageView;
	}

	/**
	 * 设置左边小图
	 * 
	 * @param drawable
	 *            图片
	 */
	public void setLeftImageViewDrawable(Drawable drawable) {
		mLeftImageView.setImageDrawable(drawable);
	}

	/**
	 * 设置左边小图
	 * 
	 * @param resId
	 *            图片
	 */
	public void setLeftImageViewResource(int resId) {
		mLeftImageView.setImageResource(resId);
	}

	/**
	 * 获取按钮
	 * 
	 * @return 开关按钮
	 */
	public final CommonSwitch getSwitchButton() {
		return mSwitchButton;
	}

	/**
	 * 设置底部线的显示
	 * 
	 * @param isShow
	 *            是否显示
	 */
	public final void setShowBottomLine(boolean isShow) {
		// Hiding clears the line's background instead of changing its visibility, so the line
		// keeps its space in the layout. Showing restores the same colour that initView set.
		if (isShow) {
			// 底部的线
			mBottomLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
		} else {
			// 底部的线
			mBottomLine.setBackgroundDrawable(null);
		}
	}

}
