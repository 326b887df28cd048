/*
 * Collects a dialling code and a user name and hands them to ValidateActivity to start a password
 * reset. onCreate builds a custom top bar and calls initViews to bind the fields. It then applies
 * any code and user name passed in the intent, and a passed code also starts an async lookup of
 * the country name. Tapping the code field opens CountryCodenActivity, whose result comes back
 * through onActivityResult and rewrites nationCode. Both the top bar action and the OK button run
 * the same validateAndNext check.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.TextImage;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.CountyCode;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

public class ToFindPasswordActivity extends BaseActivity {
	private EditText nationalityCodeEdit, nationalityNameEdit, userNameEdit;
	private RelativeLayout nationalityLayout, userNameLayout; // 输入框背景
	private TextView hintText, userNameText; // 提示语,用户名
	private Button okButton;
	private View nationCodeLine, phoneLine; // 国籍号码底线，电话号码下底线
	private TextImage topBarOperation;
	private ImageButton topBarExitButton;
	private TextView topBarTitle;
	/**
	 * Dialling code without the plus sign. It starts as 86, is replaced by the intent extra or the
	 * picker result, and is the value validateAndNext sends.
	 */
	private String nationCode = "86";
	/**
	 * Only filled from the intent extra; validateAndNext reads the edit text, not this field.
	 */
	private String username = "";

	/**
	 * Shared by the OK button and the three edit texts, but only the OK button and the code field
	 * have branches here. Clicks on the country-name and user-name fields match neither id and do
	 * nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.find_ok_btn) {
				validateAndNext();
			} else if (id == R.id.find_nationality_code) {
				CountryCodenActivity.start(ToFindPasswordActivity.this);
			}
		}
	};

	/**
	 * Switches the box background and underline colour to the pressed look with an orange line
	 * when the country-name or user-name field gains focus, and back to the normal look when it
	 * loses focus. The code field has no focus listener.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int id = v.getId();
			if (id == R.id.find_nationality_name) {
				if (hasFocus) {
					nationalityLayout.setBackgroundResource(R.drawable.wc_login_edit_bg_press);
					nationCodeLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				} else {
					nationalityLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
					nationCodeLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
				}
			} else if (id == R.id.find_user_name) {
				if (hasFocus) {
					userNameLayout.setBackgroundResource(R.drawable.wc_login_edit_bg_press);
					phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				} else {
					userNameLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
					phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the application reports a first launch, the activity closes before any layout or
		// listener is set up.
		if (MainApplication.getInstance().isFirstLaunch()) {
			finish();
			return;
		}
		View bodyview = setBodyLayout(R.layout.wc_to_find_password_activity);
		// Pads the body down by the top bar height so the content starts below the bar.
		bodyview.setPadding(0, getTopBarHeight(), 0, 0);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.wc_login_top_layout, null);
		topBarExitButton = (ImageButton) customView.findViewById(com.zenralia.phone.R.id.topbar_batch_exit);
		topBarExitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		topBarOperation = (TextImage) customView.findViewById(com.zenralia.phone.R.id.topbar_batch_op);
		topBarOperation.setText(getString(R.string.people_ok));
		topBarOperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndNext();
			}
		});

		topBarTitle = (TextView) customView.findViewById(com.zenralia.phone.R.id.topbar_title_panel);
		topBarTitle.setText(R.string.login_question);
		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
		getTopBar().setTopBarCustomView(customView);

		invalidateTopBar();

		// Must run before the intent extras are applied, because the code below writes into the
		// edit texts that initViews binds.
		initViews();

		if (getIntent().getStringExtra("naotionacode") != null) {
			nationCode = getIntent().getStringExtra("naotionacode");
			// Overwrites the default +86 that initViews wrote into the field.
			nationalityCodeEdit.setText("+" + nationCode);
			loadCountryName(nationCode);
		}
		if (getIntent().getStringExtra("username") != null) {
			username = getIntent().getStringExtra("username");
			userNameEdit.setText(username);
		}

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		nationalityLayout = (RelativeLayout) findViewById(R.id.find_nationality_layout);
		userNameLayout = (RelativeLayout) findViewById(R.id.find_user_name_layout);

		hintText = (TextView) findViewById(R.id.find_hint_text);
		nationCodeLine = findViewById(R.id.nation_code_line);
		phoneLine = findViewById(R.id.phone_line);

		/**
		 * 设置提示语中有颜色的字
		 */
		String string = hintText.getText().toString();
		SpannableStringBuilder style = new SpannableStringBuilder(string);
		ForegroundColorSpan foregroundColorSpanStyle = new ForegroundColorSpan(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
		// Colours two ranges counted from the end of the hint: from length-11 up to length-7, and
		// the last four characters. For a 20-character hint that is indexes 9 to 12 and 16 to 19.
		// The hint must be at least 11 characters long or setSpan throws.
		style.setSpan(new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color)),
				string.length() - 11, string.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(foregroundColorSpanStyle, string.length() - 4, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		hintText.setText(style);

		userNameText = (TextView) findViewById(R.id.find_user_name_tv);

		nationalityCodeEdit = (EditText) findViewById(R.id.find_nationality_code);
		nationalityCodeEdit.setText("+" + nationCode);
		nationalityCodeEdit.setOnClickListener(clickListener);

		nationalityNameEdit = (EditText) findViewById(R.id.find_nationality_name);
		nationalityNameEdit.setOnClickListener(clickListener);
		nationalityNameEdit.setOnFocusChangeListener(focusChangeListener);

		userNameEdit = (EditText) findViewById(R.id.find_user_name);
		userNameEdit.setOnClickListener(clickListener);
		userNameEdit.setOnFocusChangeListener(focusChangeListener);

		okButton = (Button) findViewById(R.id.find_ok_btn);
		okButton.setOnClickListener(clickListener);
	}

	/**
	 * 校验身份
	 */
	private void validateAndNext() {
		// nationCode is only empty if an extra or the picker set it so, so in practice the typed
		// user name decides. An empty name shows a toast and the user stays on this screen.
		if (!TextUtils.isEmpty(nationCode) && !TextUtils.isEmpty(userNameEdit.getText().toString())) {
			UserBean bean = new UserBean();
			bean.setNationality(nationCode);
			bean.setUsername(userNameEdit.getText().toString());
			ValidateActivity.startWithNewPass(this, bean, true);
		} else {
			Toast.makeText(this, getString(R.string.people_elder_detail_desktop_telnum_null_hint), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 加载国家名称
	 */
	protected void loadCountryName(String nationCode) {

		// Runs the lookup asynchronously. Only a non-empty Chinese name is written to the name
		// field, and errors leave the field as it was.
		CountyCodeTask task = new CountyCodeTask(ToFindPasswordActivity.this, false);
		task.setCallBack(new XxtxBaseAsyncTask.OnAsyncCallBack() {
			@Override
			public void onSuccess(Object obj) {

				if (obj != null) {
					CountyCode code = (CountyCode) obj;
					if (code != null) {
						if (!TextUtils.isEmpty(code.getChinaName())) {
							nationalityNameEdit.setText(code.getChinaName());
						}
					}
				}

			}

			@Override
			public void onError(Object obj) {

			}
		});
		task.execute(new String[] { nationCode });

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the request code this screen accepts from the country picker; the picked
		// CountyCode arrives in the "code" extra.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			CountyCode code = (CountyCode) data.getSerializableExtra("code");
			if (code != null) {
				if (!TextUtils.isEmpty(code.getPhoneCode())) {
					// Drops the last two characters of the picked phone code before storing it;
					// for example, a 5-character code keeps its first 3.
					nationCode = code.getPhoneCode().substring(0, code.getPhoneCode().length() - 2);
					nationalityCodeEdit.setText("+" + nationCode);
				}
				if (!TextUtils.isEmpty(code.getChinaName())) {
					nationalityNameEdit.setText(code.getChinaName());
				}
			}
		}
	}

}
