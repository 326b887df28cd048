/*
 * Shows a bottom-anchored dialog-style Activity where the user sets up a red bag for sending in
 * "PYQ" mode: amount, money, a validity end date and a name built from the count and city.
 * onCreate reads two authority flags and the bean from the Intent, then runs initViews, initDate
 * and initValues in that order, because initValues reads startDate and termLabel that initDate
 * sets. The date picker and the edit dialog change the shared date fields and the bean. The send
 * button fills in the bean, checks it and posts it through LogicHttpImpl. The result is returned
 * to the caller and the Activity finishes; requests still pending are cancelled in onDestroy.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 发朋友圈红包弹窗
 *
 */

public class SendPengYouQuanDialogActivity extends Activity {
	/**
	 * Read from the Intent in onCreate, changed by the location callback, the edit dialog and the
	 * send click, and then posted by insertRedBag.
	 */
	private RedBagsBasicBean redBagBean;

	/**
	 * Filled by addRequest; onDestroy cancels every entry and clears the set.
	 */
	public Set<Callback.Cancelable> pendingRequests = new HashSet<Callback.Cancelable>();

	private RelativeLayout closeButton;
	private ImageView addButton;
	private EditText nameEdit;
	private TextView moneyText;
	private TextView amountText;
	private TextView termText;
	private Button sendButton;

	/**
	 * Set only in onCreate; each flag decides whether its TextView opens the edit dialog and which
	 * check branch the send click runs.
	 */
	private boolean hasMoneyAuthority;
	private boolean hasAmountAuthority;

	// 存储当前时间
	private int currentYear;
	/**
	 * Today's year, month and day from initDate; updateValidity measures the validity date against
	 * these.
	 */
	private int currentMonth;
	private int currentDay;

	// 存储有效期
	private int validYear;
	/**
	 * The chosen end date, with a 1-based month: the picker's 0-based month gets +1 on the way in
	 * and -1 on the way out.
	 */
	private int validMonth;
	private int validDay;

	// 有效天数
	private int effectiveDays = 0;

	// 存储日期的中文注释
	private String termLabel;// 时间类型 月、年
	/**
	 * Built by updateValidity and shown in termText; it is also sent as the bean's uneffective
	 * date.
	 */
	private String endDateText; // 规范后的结束日期(补零)

	/**
	 * Today's date string, used as the base for day arithmetic with the "yyyy-MM-dd" pattern, both
	 * for adding days and for counting the days to a picked date.
	 */
	private String startDate; // 起始日期
	/**
	 * When it is 1, initViews hides the add button.
	 */
	private int addButtonMode = 0;
	/**
	 * Holds at most one edit dialog; showEditDialog dismisses any earlier one before it builds a
	 * new one.
	 */
	private Dialog editDialog;
	private boolean showRemind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_send_peng_you_quan_layout);

		// A touch outside the window does not close this Activity, so it closes only through the
		// close button or after a send succeeds.
		setFinishOnTouchOutside(false);

		int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());

		LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.main_dialog_view);
		// The panel is 90% of the screen width (for example 1080 gives 972) and wraps its content
		// height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		mainLinearLayout.setLayoutParams(params);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);

		if (AuthorityManager.getInstance().getMyAuthorityBean(1002) != null) // 自定义总金额权限
		{
			hasMoneyAuthority = true;
		}

		if (AuthorityManager.getInstance().getMyAuthorityBean(1003) != null) // 自定义红包个数权限
		{
			hasAmountAuthority = true;
		}

		// The starting Intent must carry extras with a Serializable "redBagsBasicBean"; initViews
		// uses the bean at once.
		redBagBean = (RedBagsBasicBean) getIntent().getExtras().getSerializable("redBagsBasicBean"); // 获取红包相关信息

		initViews();
		initDate();
		initValues();
	}

	private void initDate() {
		// 今天
		Date today = new Date();

		currentYear = DateUtil.getYearOfNow(today);
		currentMonth = DateUtil.getMonthOfNow(today);
		currentDay = DateUtil.getDayOfMonth(today);
		startDate = ResourceUtil.getStringById(R.string.term_of_validity_times, currentYear, currentMonth, currentDay);
		// With today passed in, dd, dm and dy are all 0, so termLabel starts as "1天".
		updateValidity(currentYear, currentMonth, currentDay);// 刚进入界面执行
	}

	// 更新年月日并拼接起始时间至结束时间
	private void updateValidity(int year, int month, int day) {
		validYear = year;
		validMonth = month;
		validDay = day;
		// These signed differences pick the label. A call with dy below 0 matches no branch and
		// keeps the previous termLabel.
		int dy = validYear - currentYear;
		int dm = validMonth - currentMonth;
		int dd = validDay - currentDay;

		// Any day difference uses effectiveDays, so callers set effectiveDays before they call
		// here, as initValues and the picker do.
		if (dd != 0) // 天
		{
			termLabel = ResourceUtil.getStringById(R.string.red_bag_time_type, String.valueOf(effectiveDays));
		} else // 年或月
		{
			if (dy == 0) // 小于一年
			{
				// For example, current month 3 and valid month 9 in the same year with the same
				// day gives dm = 6, so the label is half a year.
				if (dm == 6) // 半年
				{
					termLabel = ResourceUtil.getStringById(R.string.half_a_year);
				} else if (dm == 0) // 一天
				{
					termLabel = "1天";
				} else {
					termLabel = ResourceUtil.getStringById(R.string.several_months, String.valueOf(dm));
				}
			} else if (dy > 0) // 大于一年
			{
				// Counts the months across years as dy*12 - currentMonth + validMonth: current
				// month 10 and valid month 4 of the next year gives 12 - 10 + 4 = 6, which is half
				// a year. Current month 3 and month 3 two years later gives dm = 0, so the label
				// is 2 years.
				int d = dy * 12;

				if ((d - currentMonth + validMonth) == 6) // 半年
				{
					termLabel = ResourceUtil.getStringById(R.string.half_a_year);
				} else if (dm == 0) // 整年
				{
					termLabel = ResourceUtil.getStringById(R.string.several_years, String.valueOf(dy));
				} else {
					termLabel = ResourceUtil.getStringById(R.string.several_months, String.valueOf(d - currentMonth + validMonth));
				}
			}
		}

		// Pads a single-digit month with the zero string, so month 4 becomes zero followed by "4",
		// and the day below gets the same treatment.
		StringBuffer bufferMonth = new StringBuffer();
		if (validMonth < 10) {
			bufferMonth.append(ResourceUtil.getStringById(R.string.zero));
		}

		bufferMonth.append(String.valueOf(validMonth));

		StringBuffer bufferDay = new StringBuffer();
		if (validDay < 10) {
			bufferDay.append(ResourceUtil.getStringById(R.string.zero));
		}

		bufferDay.append(String.valueOf(validDay));
		// 得到最终规范的日期以供使用
		endDateText = ResourceUtil.getStringById(R.string.term_of_validity_times, validYear + "", bufferMonth.toString(), bufferDay.toString());
	}

	private void initViews() {
		closeButton = (RelativeLayout) findViewById(R.id.close);
		addButton = (ImageView) findViewById(R.id.add);
		nameEdit = (EditText) findViewById(R.id.red_paper_name);
		moneyText = (TextView) findViewById(R.id.money_text);
		amountText = (TextView) findViewById(R.id.amount_text);
		termText = (TextView) findViewById(R.id.term_of_validity_text);
		sendButton = (Button) findViewById(R.id.pengyouquan);

		nameEdit.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
		// 查看用户是第几次打开朋友圈小弹窗
		int count = SystemPreferences.getInt("SendPengYouQuanDialogActivity");

		// A stored count of 0 to 3 shows the reminder and saves 1 to 4, so only the first four
		// opens show it.
		if (count < 4) { // 打开4次后不再提示
			showRemind = true;
			SystemPreferences.save("SendPengYouQuanDialogActivity", ++count);
		} else {
			showRemind = false;
		}

		if (showRemind) {
			findViewById(R.id.remind).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.remind).setVisibility(View.GONE);
		}

		// Starts with Beijing as the city in the name and in the bean, so the rename in the edit
		// dialog has a city even before the location arrives.
		nameEdit.setText(ResourceUtil.getStringById(R.string.red_bag_rbname, redBagBean.getAmount() + "个", ResourceUtil.getStringById(R.string.bei_jing)));// 默认显示北京的红包名称
		redBagBean.setCity(ResourceUtil.getStringById(R.string.bei_jing));

		// Runs asynchronously and updates the city and the name only if a usable address comes
		// back.
		LocationUtil.getLocation(new LocationUtil.IGetAddress() {

			@Override
			public void getResult(String address) {
				if (TextUtils.isEmpty(address))
					return;

				// Takes the fourth "&map#" segment as the city and drops "市", so the address needs
				// at least four segments.
				String[] addressArr = address.split("&map#");

				addressArr[3] = addressArr[3].replace("市", "");

				if (!TextUtils.isEmpty(addressArr[3])) // 地址的城市名称
				{
					redBagBean.setCity(addressArr[3]);
					nameEdit.setText(ResourceUtil.getStringById(R.string.red_bag_rbname, redBagBean.getAmount() + "个", addressArr[3]));
				}
			}
		});

		if (addButtonMode == 1) {
			ViewUtil.hide(addButton);
		}

		// 关闭按钮的监听器
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 发送按钮的监听器
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty name stops the send with a toast before any bean field is touched.
				if (TextUtils.isEmpty(nameEdit.getText().toString())) {
					Toast.makeText(SendPengYouQuanDialogActivity.this, ResourceUtil.getStringById(R.string.red_paper_name_hint), Toast.LENGTH_SHORT).show();
					return;
				}

				// 复制到粘贴板
				NavigateUtil.copy(SendPengYouQuanDialogActivity.this, nameEdit.getText().toString());

				// These fixed values, including send mode "PYQ", replace whatever the bean held.
				redBagBean.setConsumername(ResourceUtil.getStringById(R.string.peng_you_quan));
				redBagBean.setReconsumer("11111111111");
				redBagBean.setRbname(ResourceUtil.getStringById(R.string.red_bag_title));
				redBagBean.setEffectivedate(String.valueOf(effectiveDays));
				redBagBean.setUneffectivedate(endDateText); // 结束日期
				redBagBean.setSendmode("PYQ");

				// The branches exclude each other: with money authority only the money is checked,
				// the amount is checked only without it, and with neither flag all three displayed
				// texts must be non-empty.
				if (hasMoneyAuthority) // 拥有自定义红包金额权限
				{
					if (TextUtils.isEmpty(redBagBean.getMoney())) {
						Toast.makeText(SendPengYouQuanDialogActivity.this, ResourceUtil.getStringById(R.string.red_paper_monery_hint), Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} else if (hasAmountAuthority) // 拥有自定义红包个数权限
				{
					if (TextUtils.isEmpty(redBagBean.getAmount())) {
						Toast.makeText(SendPengYouQuanDialogActivity.this, ResourceUtil.getStringById(R.string.red_paper_amount_hint), Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} else // 检查三项是否都已填写
				{
					if (TextUtils.isEmpty(moneyText.getText().toString()) || TextUtils.isEmpty(amountText.getText().toString())
							|| TextUtils.isEmpty(termText.getText().toString())) {
						Toast.makeText(SendPengYouQuanDialogActivity.this, ResourceUtil.getStringById(R.string.hava_no_set_red_bage), Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// Share code 4 goes back to the caller through the result Intent.
				insertRedBag(redBagBean, 4);
			}
		});
	}

	private void initValues() {
		// Both texts show the bean's values formatted by NumberUtil.numBerUnit.
		moneyText.setText(ResourceUtil.getStringById(R.string.red_bag_money_type, NumberUtil.numBerUnit(redBagBean.getMoney())));
		amountText.setText(ResourceUtil.getStringById(R.string.red_bag_amount_type, NumberUtil.numBerUnit(redBagBean.getAmount())));
		if (hasMoneyAuthority) // 拥有自定义红包金额权限
		{
			moneyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showEditDialog(moneyText, ResourceUtil.getStringById(R.string.red_paper_sum), 2);
				}
			});
		}

		if (hasAmountAuthority) // 拥有红包个数自定义权限
		{
			amountText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showEditDialog(amountText, ResourceUtil.getStringById(R.string.red_paper_amount), 1);
				}
			});
		}

		// When a value cannot be edited and is empty, a "-" hint fills its place.
		if (!hasMoneyAuthority && TextUtils.isEmpty(redBagBean.getMoney())) {
			moneyText.setHint("-");
		}

		if (!hasAmountAuthority && TextUtils.isEmpty(redBagBean.getAmount())) {
			amountText.setHint("-");
		}

		// 如果有有效期则计算否则默认
		if (TextUtils.isEmpty(redBagBean.getEffectivedate())) {
			// 默认进来的时候就已经赋值完毕
			termText.setText(startDate + "  (" + termLabel + ")"); // 默认开始时间就是当前时间，有效期则是在随后的计算下得到的结果
		} else {
			// The stored validity is a whole number of days, so a non-numeric value fails to parse
			// here. The end date is found by adding that many days to startDate, and effectiveDays
			// is set first so that updateValidity can use it for day-based labels.
			effectiveDays = Integer.valueOf(redBagBean.getEffectivedate());
			validYear = Integer.valueOf(DateUtil.getSpecifiedDayAfter(startDate, "yyyy-MM-dd", "yyyy", effectiveDays));
			validMonth = Integer.valueOf(DateUtil.getSpecifiedDayAfter(startDate, "yyyy-MM-dd", "MM", effectiveDays));
			validDay = Integer.valueOf(DateUtil.getSpecifiedDayAfter(startDate, "yyyy-MM-dd", "dd", effectiveDays));
			updateValidity(validYear, validMonth, validDay);
			termText.setText(endDateText + "  (" + termLabel + ")");
		}

		// 点击选择有效期问题
		termText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens at the current validity date. A picked date is turned into a
				// day count from startDate; a negative count shows an error toast, and 0 is
				// accepted as a same-day validity.
				LunarCalendarPickerDialog datePickerDialog = new LunarCalendarPickerDialog(SendPengYouQuanDialogActivity.this,
						3, new LunarCalendarPickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(LunarCalendarPicker view, int year, int month, int day, boolean isLunarMode, boolean success) {

								String userDate = ResourceUtil.getStringById(R.string.term_of_validity_times, year, month + 1, day);

								int days = DateUtil.getDaysNumBetweenTwoDate(startDate, userDate, "yyyy-MM-dd");

								if (days >= 0) {
									validYear = year;
									validMonth = month + 1;
									validDay = day;
									effectiveDays = days;
									updateValidity(validYear, validMonth, validDay);
									termText.setText(endDateText + "  (" + termLabel + ")");
								} else {
									Toast.makeText(SendPengYouQuanDialogActivity.this, ResourceUtil.getStringById(R.string.term_of_validity_times_error),
											Toast.LENGTH_LONG).show();
								}
							}
						}, validYear, validMonth - 1, validDay, false, true, 1);

				datePickerDialog.setOrangeTheme(true);
				datePickerDialog.show();
			}
		});
	}

	// 当框架Activity销毁时，取消所有的网络请求
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels each pending request and then clears the set, so no callback runs for a
		// destroyed Activity.
		if (pendingRequests.size() > 0) {
			for (Callback.Cancelable c : pendingRequests) {
				c.cancel();
			}
			pendingRequests.clear();
		}
	}

	/**
	 * 将xUtil网络请求添加到集合中
	 *
	 * @param request
	 *            继承于xUtils.common.Callback.Cancelable的httpClient网络请求变量
	 */
	protected void addRequest(Callback.Cancelable request) {
		// Null requests are ignored.
		if (pendingRequests != null && request != null) {
			pendingRequests.add(request);
		}
	}

	private void insertRedBag(RedBagsBasicBean redBagBean, final int share) {
		// The request is registered so onDestroy can cancel it. A non-null result goes back with
		// RESULT_OK and the share code and the Activity finishes; a null result leaves the dialog
		// open with no message.
		addRequest(LogicHttpImpl.create(SendPengYouQuanDialogActivity.this).insertRedBagsBasic(redBagBean, true, new IInterFace.IInsertRedBagsBasicListener() {
			@Override
			public void getResult(final RedBagsBasicBean redBagsBasicBean) {
				if (redBagsBasicBean != null) {
					Intent intent = new Intent();
					intent.putExtra("RedBagsBasicBean", redBagsBasicBean);
					intent.putExtra("share", share);
					setResult(Activity.RESULT_OK, intent);

					finish();
				}
			}
		}));
	}

	// 创建自定义对话框
	private void showEditDialog(final TextView target, String title, final int type) {
		// Dismissing the earlier dialog also hides the keyboard through its dismiss listener.
		if (editDialog != null) {
			editDialog.dismiss();
		}

		editDialog = new Dialog(this, R.style.MapShowDialog);
		editDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		editDialog.getWindow().setGravity(Gravity.BOTTOM);

		TextView titleTextView = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.title);
		titleTextView.setText(title);

		final EditText editText = (EditText) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		final TextView leftButton = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		final TextView rightButton = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

		Editable etext = editText.getText();
		// Puts the cursor at the end of the input text.
		Selection.setSelection(etext, etext.length());

		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editDialog.dismiss();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String input = editText.getText().toString();
				if (TextUtils.isEmpty(input)) {
					Toast.makeText(SendPengYouQuanDialogActivity.this, ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
				} else {
					// Type 1 sets the amount and rebuilds the name with the current city; type 2
					// sets only the money. Any other type changes nothing but still closes the
					// dialog.
					if (1 == type) {
						target.setText(ResourceUtil.getStringById(R.string.red_bag_amount_type, NumberUtil.numBerUnit(input)));
						redBagBean.setAmount(input);
						nameEdit.setText(ResourceUtil.getStringById(R.string.red_bag_rbname, redBagBean.getAmount() + "个", redBagBean.getCity()));
					} else if (2 == type) {
						target.setText(ResourceUtil.getStringById(R.string.red_bag_money_type, NumberUtil.numBerUnit(input)));
						redBagBean.setMoney(input);
					}

					// The dialog closes only after non-empty input; empty input leaves it open
					// with a toast.
					editDialog.dismiss();
				}
			}
		});

		editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 关闭键盘
				ViewUtil.hideInputMethod(SendPengYouQuanDialogActivity.this, editText);
			}
		});

		// The keyboard opens when the dialog is shown and closes when it is dismissed, whether
		// through the buttons or otherwise.
		editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// 打开键盘
				ViewUtil.showInputMethod(SendPengYouQuanDialogActivity.this, editText);
			}
		});
		editDialog.show();
	}
}
