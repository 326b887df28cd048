/*
 * Builds an editable list of profile phrases inside a scroll view. initView inflates the container
 * and the add button, setList renders one row per MyInfoPhrase, and the add button appends blank
 * rows. Text watchers write each edit back into its phrase and, for labelled contact fields, into
 * myUserBean, which initView points at the same object as the current user from MainApplication.
 * saveUserContent clones that user and copies the edited contact fields onto the clone, which
 * getSaveUserBean hands out. initView must run before setList, and setList before the add button
 * is pressed, because the inflater, container and list are null until then.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.MyInfoPhrase;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.List;

public class MyInfoEditTextView extends ScrollView {

	private Context mContext;
	private LinearLayout mLayout;
	private TextView maddView;
	private LayoutInflater inflater;
	/**
	 * Backing list held by reference: setList stores the caller's list as is and addViewToLayout
	 * appends to it, so getList returns that same list.
	 */
	private List<MyInfoPhrase> mList;
	
	/**
	 * Working user that the two-argument setUserBeanContent writes to; it holds the same reference
	 * as oriUserBean, so those writes land on the current-user object itself.
	 */
	private UserBean myUserBean;
	/**
	 * User read in initView; the three-argument setUserBeanContent prefers its non-empty fields
	 * over phrase content when filling rows, and saveUserContent clones it.
	 */
	private UserBean oriUserBean;
	/**
	 * Result of the last successful saveUserContent; null until then.
	 */
	private UserBean mSaveUserBean;

	public MyInfoEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyInfoEditTextView(Context context) {
		super(context);
	}

	/**
	 * 初始化 hasBackGroundDrawable 添加按钮是否使用背景图片
	 */
	public void initView(Context context, boolean hasBackGroundDrawable) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		View view = View.inflate(context, R.layout.wc_edittextviewlayout, this);

		mLayout = (LinearLayout) view.findViewById(R.id.view_layout);
		maddView = (TextView) view.findViewById(R.id.view_add);
		// Without the flag the add button keeps whatever background the inflated layout gives it.
		if (hasBackGroundDrawable) {
			maddView.setBackgroundResource(R.drawable.wc_btn_selector5);
		}
		maddView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addViewToLayout();
			}
		});
		
		// Both user fields are bound only here, so both setUserBeanContent overloads and
		// saveUserContent depend on initView having run.
		this.oriUserBean = MainApplication.getInstance().getCurrentUser();
		myUserBean = oriUserBean;
	}

	/**
	 * Appends a blank editable row. The new phrase's rate is the list size minus one, taken before
	 * the phrase is added, so with three phrases it gets 2 and the list grows to four. Only the
	 * content field is wired; the name field is hidden, its text is never copied, and nothing
	 * reaches myUserBean.
	 */
	private void addViewToLayout() {
		final MyInfoPhrase bean = new MyInfoPhrase();
		bean.setRate(mList.size() - 1);
		View mView = inflater.inflate(R.layout.wc_addtextview_item, null);
		EditText nameET = (EditText) mView.findViewById(R.id.add_lv_name);
		EditText contentET = (EditText) mView.findViewById(R.id.add_lv_content);
		ImageView soundView = (ImageView) mView.findViewById(R.id.add_lv_sound);

		nameET.requestFocus();
		soundView.setVisibility(View.GONE);
		ViewUtil.hide(nameET);
		contentET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String content = arg0.toString();
				bean.setContent(content);
			}
		});

		mLayout.addView(mView);
		// Each row is followed by a one-pixel, full-width separator in font_color_Z; setList does
		// the same, so rows and lines alternate.
		View line = new View(mContext);
		line.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		line.setBackgroundColor(mContext.getResources().getColor(
				com.zenralia.phone.R.color.font_color_Z));
		mLayout.addView(line);

		mList.add(bean);
	}

	/**
	 * Replaces every row with one per phrase and picks a layout from the phrase name. A name
	 * containing the people_my_bankcard text gets a bank-card row, one containing people_mycompany
	 * gets a company row, and any other name, null included, gets a plain row. Each watcher
	 * captures its own phrase, so edits change the caller's objects directly.
	 */
	public void setList(List<MyInfoPhrase> list) {
		mList = list;
		mLayout.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			final MyInfoPhrase bean = mList.get(i);
			View mView = inflater.inflate(R.layout.wc_edittextview_item, null);

			TextView nameTV = (TextView) mView.findViewById(R.id.edit_lv_name);
			EditText contentET = (EditText) mView
					.findViewById(R.id.edit_lv_content);

			// Card number, holder and bank are each bound to their own phrase field; this branch
			// never touches myUserBean, and null fields leave their inputs empty.
			if (bean.getName() != null && bean.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_bankcard))) {
				LinearLayout bankCardLayout = (LinearLayout) mView
						.findViewById(R.id.bank_card_layout);
				ViewUtil.show(bankCardLayout);
				TextView cardUserName = (TextView) mView
						.findViewById(R.id.card_username_name);
				TextView cardBankName = (TextView) mView
						.findViewById(R.id.card_bank_name);
				EditText cardUserNameContent = (EditText) mView
						.findViewById(R.id.card_username_content);
				EditText cardBankNameContent = (EditText) mView
						.findViewById(R.id.card_bank_content);
				cardUserName.setText("开户名：");
				cardBankName.setText("开户行：");
				// Fields are filled before the watchers are attached, so this initial setText does
				// not write back into the phrase.
				if (bean.getCartId() != null){
					contentET.setText(bean.getCartId());
				}
			    if (bean.getCardname() != null){
					cardUserNameContent.setText(bean.getCardname());
				}
				if (bean.getCardbank() != null){
					cardBankNameContent.setText(bean.getCardbank());
				}
				nameTV.setText(bean.getName());
				contentET.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						String content = s.toString();
						bean.setCartId(content);
					}
				});
				
				cardUserNameContent.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						String content = s.toString();
						bean.setCardname(content);
					}
				});
				
				cardBankNameContent.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						String content = s.toString();
						bean.setCardbank(content);
					}
				});
			}else if(bean.getName() != null && bean.getName().contains(ResourceUtil.getStringById(R.string.people_mycompany))){
				TextView company = (TextView) mView.findViewById(R.id.email_3);
				ViewUtil.show(company);
				nameTV.setText(bean.getName());
				company.setText(ResourceUtil.getStringById(R.string.people_company));
				// The people_company text is stripped for display and re-appended on every edit.
				// Taking that text as S, stored content "AcmeS" shows as "Acme", and typing
				// "Acme2" stores "Acme2S".
				if (bean.getContent() != null){
					contentET.setText(bean.getContent().replace(ResourceUtil.getStringById(R.string.people_company),""));
				}
				
				contentET
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s,
							int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						String content = s.toString();
						bean.setContent(content + ResourceUtil.getStringById(R.string.people_company));
						// The suffixed value reaches myUserBean only if the name also contains one
						// of the labels checked in the two-argument overload.
						setUserBeanContent(bean, content + ResourceUtil.getStringById(R.string.people_company));
					}
				});
			}else {
				nameTV.setText(bean.getName());
				// Fills the field before its watcher exists, possibly from the user's stored value
				// rather than the phrase, so this prefill is not echoed back into the phrase or
				// user.
				setUserBeanContent(bean, contentET, bean.getContent());
				contentET
						.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								String content = s.toString();
								bean.setContent(content);
								setUserBeanContent(bean, content);
							}
						});
			}
			
			mLayout.addView(mView);
			View line = new View(mContext);
			line.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(getResources().getColor(
					com.zenralia.phone.R.color.font_color_Z));
			mLayout.addView(line);
		}
	}
	
	/**
	 * Chooses a plain row's initial text. Labels are tested in the order people_my_email,
	 * people_my_adress, people_my_company, people_my_wechat, people_my_QQ, people_my_duty; for the
	 * first one the name contains, it shows the matching oriUserBean field when that field is
	 * non-empty and otherwise the given content. A null or empty name, or a name matching no
	 * label, shows the content unchanged.
	 */
	private void setUserBeanContent(MyInfoPhrase phrase, EditText contentET, String content) {
		if (contentET == null){
			return;
		}
		if (TextUtils.isEmpty(phrase.getName())){
			contentET.setText(content);
			return;
		}
		if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_email))) {
			if(StringUtil.isNotEmpty(oriUserBean.getEmail())){
				contentET.setText(oriUserBean.getEmail());
			}else {
				contentET.setText(content);
			}
		}else if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_adress))) {
			if(StringUtil.isNotEmpty(oriUserBean.getAddress())){
				contentET.setText(oriUserBean.getAddress());
			}else {
				contentET.setText(content);
			}
		}else if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_company))) {
			if(StringUtil.isNotEmpty(oriUserBean.getOrganization())){
				contentET.setText(oriUserBean.getOrganization());
			}else {
				contentET.setText(content);
			}
		}else if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_wechat))) {
			if(StringUtil.isNotEmpty(oriUserBean.getWechat())){
				contentET.setText(oriUserBean.getWechat());
			}else {
				contentET.setText(content);
			}
		}else if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_QQ))) {
			if(StringUtil.isNotEmpty(oriUserBean.getQq())){
				contentET.setText(oriUserBean.getQq());
			}else {
				contentET.setText(content);
			}
		}else if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_duty))) {
			if(StringUtil.isNotEmpty(oriUserBean.getPosition())){
				contentET.setText(oriUserBean.getPosition());
			}else {
				contentET.setText(content);
			}
		}else {
			contentET.setText(content);
		}
	}
	
	/**
	 * Writes an edited value into myUserBean for every label the name contains. Unlike the
	 * three-argument overload these checks are independent, so a name containing two labels
	 * updates both fields. A null phrase or an empty name does nothing.
	 */
	private void setUserBeanContent(MyInfoPhrase phrase, String content) {
		if (phrase == null){
			return;
		}
		if (TextUtils.isEmpty(phrase.getName())){
			return;
		}
		if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_email))) {
			myUserBean.setEmail(content);
		}
		if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_adress))) {
			myUserBean.setAddress(content);
		}
		if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_company))) {
			myUserBean.setOrganization(content);
		}
		if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_wechat))) {
			myUserBean.setWechat(content);
		}
		if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_QQ))) {
			myUserBean.setQq(content);
		}
		if (phrase.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_duty))) {
			myUserBean.setPosition(content);
		}
	}

	/**
	 * Returns the list passed to setList, including rows appended by the add button, with edits
	 * already applied.
	 */
	public List<MyInfoPhrase> getList() {
		return mList;
	}

	/**
	 * 保存所有修改过的联系人资料内容
	 */
	public void saveUserContent() {
		// The clone is rebuilt from oriUserBean on each call. If cloning throws, the field keeps
		// its previous value; on a first call that value is null and the method returns.
		try {
			mSaveUserBean = (UserBean) oriUserBean.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		if (mSaveUserBean == null){
			return;
		}
		// Copies the six contact fields the watchers can change, plus the bank field, from the
		// working user.
		mSaveUserBean.setEmail(myUserBean.getEmail());
		mSaveUserBean.setOrganization(myUserBean.getOrganization());
		mSaveUserBean.setWechat(myUserBean.getWechat());
		mSaveUserBean.setQq(myUserBean.getQq());
		mSaveUserBean.setPosition(myUserBean.getPosition());
		mSaveUserBean.setAddress(myUserBean.getAddress());
		mSaveUserBean.setBank(myUserBean.getBank());
	}
	
	/**
	 * 获取待更新的联系人资料
	 */
	public UserBean getSaveUserBean(){
		// Null until saveUserContent has completed once.
		return mSaveUserBean;
	}
}
