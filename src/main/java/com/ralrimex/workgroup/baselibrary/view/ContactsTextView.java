/*
 * A settings-style list row built on RelativeLayout. The constructor reads XML attributes,
 * inflates a fixed row layout into itself, caches the children in fields, and applies the
 * attribute values to them. Afterwards, callers change the row through setters that write to those
 * cached children, or reach the children directly through the getters. Many setters also make
 * their target child visible. The setters assume initView found each child id in the inflated
 * layout.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

public class ContactsTextView extends RelativeLayout {
	protected TextView mTextView;
	protected View mBottomLine;
    protected ImageView mRightImageView;
    protected ImageView mLeftImageView;
    protected TextView mCenterTextView;
    protected TextView mRightTextView;
	protected TextView mSubTextView;
	protected View mLeftView;
	protected TextView mUnreadTextView;
	protected TextView mMiddleTextView;
	/**
	 * setSwtBtn replaces this reference, so getSwtBtn returns whichever view was set last, and
	 * that view need not belong to this row's layout.
	 */
	protected ImageView swtBtn;
	

	public ContactsTextView(Context context) {
		// Passes null attrs, so obtainStyledAttributes yields every default: flags false, strings
		// null, resource ids -1. Nothing optional is applied.
		this(context, null);
	}

	public ContactsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * 加载布局
	 * @param context
	 * @param attrs
	 * @return void
	 */
	private void initView(Context context, AttributeSet attrs) {

		// Each text and color attribute is read twice, as a literal string and as a resource id,
		// so either form works; the string form is tried first below.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.ContactsTextView);
		boolean isMust = array.getBoolean(
				R.styleable.ContactsTextView_isMust, false);
		boolean showRight = array.getBoolean(
				R.styleable.ContactsTextView_showRight, false);
		boolean showBottomLine = array.getBoolean(
				R.styleable.ContactsTextView_showBottomLine, false);
		String title = array
				.getString(R.styleable.ContactsTextView_title);
		String subTitle = array
				.getString(R.styleable.ContactsTextView_subTitle);
		int titleResource = array.getResourceId(
				R.styleable.ContactsTextView_title, -1);
		int subTitleResource = array.getResourceId(
				R.styleable.ContactsTextView_subTitle, -1);
		String middletext = array.getString(R.styleable.ContactsTextView_middleText);
		int middletextResource = array.getResourceId(
				R.styleable.ContactsTextView_middleText, -1);
		String middletextColor = array
				.getString(R.styleable.ContactsTextView_middleTextColor);
		int middletextColorResource = array.getResourceId(
				R.styleable.ContactsTextView_middleTextColor, -1);
		String titleColor = array
				.getString(R.styleable.ContactsTextView_titleColor);
		int titleColorResource = array.getResourceId(
				R.styleable.ContactsTextView_titleColor, -1);

		// Recycling hands the array back for reuse, so every attribute must be read before this
		// line.
		array.recycle();
		
		// Clears any background given to this container through attrs or a style.
		setBackgroundDrawable(null);

		// Inflating with this as root attaches the row's children directly to this layout, so the
		// lookups below search this layout.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.wc_people_setting_list_item_choic_layout, this);
		mLeftView = view.findViewById(R.id.left_text_layout);
		mTextView = (TextView) view.findViewById(R.id.mian_textview);
		mSubTextView = (TextView) view.findViewById(R.id.sub_textview);
		mCenterTextView = (TextView) view.findViewById(R.id.center_text_view);
		mLeftImageView = (ImageView) view.findViewById(R.id.setting_left_image);
		mRightImageView = (ImageView) view.findViewById(R.id.right_image_view);
		mRightTextView = (TextView) view.findViewById(R.id.right_text_view);
		mBottomLine = view.findViewById(R.id.setting_list_bottom_line);
		mUnreadTextView = (TextView) view.findViewById(R.id.unread_text);
		mMiddleTextView = (TextView) view.findViewById(R.id.middle_text_view);
		swtBtn = (ImageView)view.findViewById(R.id.swt_btn);
		
		// This default title color must be set before the titleColor handling below, so that an
		// attribute value can still override it.
		mTextView.setTextColor(getResources().getColor(R.color.font_color_Y));

		view.findViewById(R.id.must_tag).setVisibility(
				isMust ? View.VISIBLE : View.GONE);
		
		mRightImageView.setVisibility(showRight ? View.VISIBLE : View.GONE);
		mBottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
		// The literal string wins. A resource id is used only when positive, since -1 means not
		// set; for example, no title and titleResource -1 keep the layout's own text.
		if (title != null) {
			mTextView.setText(title);
		} else if (titleResource > 0) {
			mTextView.setText(titleResource);
		}
		// The subtitle is made visible only when an attribute supplies text; otherwise its
		// visibility stays as the layout declares it.
		if (subTitle != null) {
			mSubTextView.setText(subTitle);
			mSubTextView.setVisibility(View.VISIBLE);
		} else if (subTitleResource > 0) {
			mSubTextView.setText(subTitleResource);
			mSubTextView.setVisibility(View.VISIBLE);
		}
		if (middletext != null) {
			mMiddleTextView.setText(middletext);
		} else if (middletextResource > 0) {
			mMiddleTextView.setText(middletextResource);
		}
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so an
		// unparseable middleTextColor or titleColor value makes construction fail.
		if (middletextColor != null) {
			mMiddleTextView.setTextColor(Color.parseColor(middletextColor));
		} else if (middletextColorResource > 0) {
			mMiddleTextView.setTextColor(ResourceUtil.getColorById(middletextColorResource));
		}
		if (titleColor != null) {
			mTextView.setTextColor(Color.parseColor(titleColor));
		} else if (titleColorResource > 0) {
			mTextView.setTextColor(ResourceUtil.getColorById(titleColorResource));
		}
	}
	
	public TextView getMiddleTextView(){
		return mMiddleTextView;
	}
	
	public View getLeftTextView(){
		return mLeftView;
	}
	
	/**
	 * 设置文字
	 * @param text
	 * @return void
	 */
	public void setText(String text) {
		mTextView.setText(text);
	}
	
	public void setText(CharSequence text) {
		mTextView.setText(text);
	}
	
	/**
	 * 设置文字
	 * @param resId
	 * @return void
	 */
	public void setText(int resId) {
		mTextView.setText(resId);
	}
	
	public TextView getTextView(){
		return mTextView;
	}
	
	/**
	 * 设置文字
	 * @param subText
	 * @return void
	 */
	public void setSubText(String subText) {
		// Shows the subtitle before setting it, matching the constructor's rule that a subtitle
		// with text is visible; nothing in this class hides it again.
		mSubTextView.setVisibility(View.VISIBLE);
		mSubTextView.setText(subText);
	}
	
	/**
	 * 设置文字
	 * @param subText
	 * @return void
	 */
	public void setSubText(int subText) {
		mSubTextView.setVisibility(View.VISIBLE);
		mSubTextView.setText(subText);
	}
	
	/**
	 * 设置中间文字
	 * @param subText
	 * @return void
	 */
	public void setCenterText(int subText){
		// Visibility goes through ViewUtil.show here, while setSubText sets VISIBLE directly.
		ViewUtil.show(mCenterTextView);
		mCenterTextView.setText(subText);
	}
	
	
	public void setSwtBtn(ImageView swtBtn) {
        this.swtBtn = swtBtn;
    }
	
    public ImageView getSwtBtn() {
        return swtBtn;
    }
	
	/**
	 * 设置未读数量，针对布局包含unreadView
	 * @param unread
	 * @return void
	 */
	public void setUnread(String unread ) {
		ViewUtil.show(mUnreadTextView);
		mUnreadTextView.setText(unread);
	}

	/**
	 * 设置中间文字
	 * @param subText
	 * @return void
	 */
	public void setCenterText(CharSequence subText){
		ViewUtil.show(mCenterTextView);
		mCenterTextView.setText(subText);
	}
	
	
	public TextView getCenterTextView(){
		return mCenterTextView;
	}

	/**
	 * 获取副标题view
	 * 
	 * @return TextView
	 */
	public TextView getSubTextView() {
		return mSubTextView;
	}
	
	/**
	 * 得到左边的图片
	 * @return ImageView
	 */
	public ImageView getLeftImageView(){
		return mLeftImageView;
	}

	/**
	 * @param drawable
	 * @return void
	 */
	public void setLeftImageViewDrawable(Drawable drawable) {
		mLeftImageView.setVisibility(View.VISIBLE);
		mLeftImageView.setImageDrawable(drawable);
	}

	/**
	 * @param resId
	 * @return void
	 */
	public void setLeftImageViewResource(int resId) {
		mLeftImageView.setVisibility(View.VISIBLE);
		mLeftImageView.setImageResource(resId);
	}
	
	/**
	 * 获取右侧箭头图片
	 * 
	 * @return ImageView
	 */
	public ImageView getRightImageView() {
		return mRightImageView;
	}
	
	/**
	 * The argument is a color resource id resolved through getResources().getColor, not a packed
	 * ARGB value.
	 */
	public void setRightTextViewColor(int color){
		mRightTextView.setTextColor(getResources().getColor(color));
	}

	/**
	 * Unlike the left image setters, these leave visibility alone, so the image appears only if
	 * showRight or setShowRightImageView made it visible.
	 */
	public void setRightImageViewDrawable(Drawable drawable) {
		mRightImageView.setImageDrawable(drawable);
	}

	public void setRightImageViewResource(int resId) {
		mRightImageView.setImageResource(resId);
	}

	/**
	 * 获取右侧textview
	 * 
	 * @return TextView
	 */
	public TextView getRightTextView() {
		return mRightTextView;
	}

	/**
	 * 获取底边分隔线
	 * 
	 * @return View
	 */
	public View getBottomLine() {
		return mBottomLine;
	}
	
	public void setRightTextViewText(CharSequence text) {
		ViewUtil.show(mRightTextView);
		mRightTextView.setText(text);
	}
	
	/**
	 * 右侧文本
	 * @param text
	 */
	public void setRightText(int text){
		ViewUtil.show(mRightTextView);
		mRightTextView.setText(text);
	}

	/**
	 * 隐藏底线
	 * @param showLine false 时移除底线背景
	 */
	public final void setShowBottomLine(boolean showLine) {
		// Only removes the line's background, and passing true does nothing. The line keeps the
		// visibility set from showBottomLine, so a visible line still takes its size, just without
		// a background.
		if (!showLine) {
			mBottomLine.setBackgroundDrawable(null);
		}
	}
	
	/**
	 * 设置右侧箭头
	 * @param show
	 */
	public void setShowRightImageView(boolean show) {
		if(show){
			ViewUtil.show(mRightImageView);
		}else{
			ViewUtil.hide(mRightImageView);
		}
	}

}
