/*
 * Shows a bottom-anchored dialog-style screen that builds one red bag for a chosen customer and
 * sends it through the single channel the caller picked. onCreate reads the store, customer, index
 * and send type from the extras and seeds redBagBasic with store, company and sender data.
 * initViews wires the send buttons, initValidityDate sets today as the start date, and
 * loadRedBagsSet fetches preset values that applyRedBagsSet later writes into the bean and the
 * text views. A send button checks the inputs, then submitRedBag posts the bean and returns the
 * saved bean to the caller with a "share" code. The friend-circle button instead hands the bean to
 * another screen under request 1001 and passes its result back; every network handle goes into
 * pendingRequests and is cancelled in onDestroy.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.Utils;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class AwardABonusActivity extends Activity{

	private LinearLayout closeView;

	private TextView titleView;

	private TextView customerNameView;

	private ImageView addView;;

	private EditText redPaperNameEdit;

	private TextView moneyText;

	private TextView amountText;

	private TextView termOfValidityText;

	/**
	 * Today's date, formatted with term_of_validity_times, used as the starting point when
	 * counting days in applyRedBagsSet and in the date picker.
	 */
	private String termOfValidity;

	/**
	 * Label for the length of the validity span; computeValidity rebuilds it each time the end
	 * date changes.
	 */
	private String validityText;

	/**
	 * End date with month and day padded to two digits; send buttons store it as uneffectivedate.
	 */
	private String validityDate;

	private Button friendCircleButton;

	private Button qqButton;

	private Button weixinButton;

	private Button smsButton;

	/**
	 * Channel code from the extras: 4 QQ, 1 WeChat, 2 friend circle, 3 SMS. It picks the visible
	 * button, and code 3 also requires a mobile number when a customer is chosen.
	 */
	private int sendType;

	/**
	 * Set in onCreate when authority 1002 exists; it lets the user edit the money and makes the
	 * send buttons require bean money.
	 */
	private boolean hasMoneyAuthority;

	/**
	 * Set when authority 1003 exists; it lets the user edit the amount and makes the send buttons
	 * require a bean amount.
	 */
	private boolean hasAmountAuthority;

	private Dialog changeDialog;

	private String storeId;

	private StoreBean store;

	public Set<Callback.Cancelable> pendingRequests = new HashSet<Callback.Cancelable>();

	private String companyId;

	private CompanyBean company;

	private MemberBean member;

	private CustomerBean customer;

	/**
	 * Start date parts come from today; end date parts use a 1-based month, which is why the
	 * picker gets endMonth - 1.
	 */
	private int startYear;

	private int startMonth;

	private int startDay;

	private int endYear;

	private int endMonth;

	private int yearNum;

	private int monthNum;

	private int validDay;

	private View firstLine;

	private View secondLine;

	private View messageLine;

	/**
	 * Day count from start to end. It stays 0 until a preset or the picker sets it, and it is sent
	 * as effectivedate.
	 */
	private int validityDays = 0;

	private boolean isFromSalerOrder;

	private TextView titleHint;

	/**
	 * When the extras give 1, the add-customer icon is hidden, so the customer passed in cannot be
	 * changed.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_award_a_bonus_layout);
		setFinishOnTouchOutside(false);
		// Sizes the main panel to 90% of screen width and lifts it 80 units above the bottom edge.
		int width = CustomViewUtil.getScreenWidth(this
				.getApplicationContext());

		LinearLayout lineLayout = (LinearLayout) findViewById(R.id.main_dialog_view);
		FrameLayout.LayoutParams lineLayoutParams = new FrameLayout.LayoutParams(
				width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		lineLayoutParams.setMargins(0, 0, 0, CustomViewUtil
				.computeDimension(this.getApplicationContext(), 80));
		lineLayout.setLayoutParams(lineLayoutParams);
		getWindow().setGravity(Gravity.BOTTOM);

		member = PersonInfoManager.getInstance().getMemberBean();
		company = PersonInfoManager.getInstance().getCompanyBean();

		// 判断是否有授权
		if (AuthorityManager.getInstance().getMyAuthorityBean(1002) != null) {
			hasMoneyAuthority = true;
		}
		if (AuthorityManager.getInstance().getMyAuthorityBean(1003) != null) {
			hasAmountAuthority = true;
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// A store bean takes priority for the store id; without one, the "sid" extra is used.
		store = (StoreBean) bundle
				.getSerializable("store_bean");

		// customerBean 不一定传入，为空时后面会新建
		customer = (CustomerBean) bundle
				.getSerializable("customer_bean");
		index = bundle.getInt("index");

		sendType = bundle
				.getInt("send_redbug_type");

		// Created before initViews and refreshCustomerInfo because both write into it.
		redBagBasic = new RedBagsBasicBean();

		if (store != null) {
			storeId = store.getSid();
		} else {
			storeId = bundle.getString("sid");
		}
		isFromSalerOrder = bundle.getBoolean("is_from_saler_order", false);
		companyId = company.getCid();
		redBagBasic.setSid(storeId);
		redBagBasic.setCid(companyId);
		redBagBasic.setSendphone(member.getUsername());
		redBagBasic.setSendpeople(member.getName());

		// Views must exist before showSendMode and refreshCustomerInfo touch them. termOfValidity
		// must be set before the async settings callback reads it in applyRedBagsSet.
		initViews();

		initValidityDate();

		loadRedBagsSet();

		// When no customer was passed, an empty bean is created and reconsumer stays unset, so
		// every send except friend circle is refused until a customer is picked.
		if (customer == null) {
			customer = new CustomerBean();
		} else {
			refreshCustomerInfo();
		}

		showSendMode(sendType);
	}

	/**
	 * 初始化时间相关
	 */
	private void initValidityDate() {
		// 开始时间
		Date date = new Date();
		startYear = DateUtil.getYearOfNow(date);
		startMonth = DateUtil.getMonthOfNow(date);
		startDay = DateUtil.getDayOfMonth(date);

		termOfValidity = ResourceUtil.getStringById(
				R.string.term_of_validity_times, startYear, startMonth,
				startDay);

		// 初始化结束时间
		computeValidity(startYear, startMonth, startDay);
	}

	// 根据结束时间计算有效期
	private void computeValidity(int year, int month, int day) {
		// Keeps the chosen end date. The label depends only on whole-month steps when the day of
		// month matches, and otherwise on validityDays.
		endYear = year;
		endMonth = month;
		validDay = day;

		yearNum = endYear - startYear;
		monthNum = endMonth - startMonth;

		// Examples with start month 3, day 15: end month 9, day 15, same year gives monthNum 6 and
		// the half-year label. End month 3, day 15 next year gives 12 - 3 + 3 = 12 and the
		// several-years label with 1. Start month 7 and end month 1 next year gives 12 - 7 + 1 = 6
		// and the half-year label.
		if (validDay - startDay == 0) {
			// The first call from initValidityDate passes today, so yearNum and monthNum are both
			// 0 and the fixed one-day text is used. A negative yearNum matches no branch, so
			// validityText keeps its previous value.
			if (yearNum == 0) {
				// month num,
				if (monthNum == 6) {
					validityText = ResourceUtil
							.getStringById(R.string.half_a_year);
				} else if (monthNum == 0) {
					validityText = "1\u5929";
				} else {
					validityText = ResourceUtil.getStringById(
							R.string.several_months, String.valueOf(monthNum));
				}
			} else if (yearNum > 0) {
				// year num
				if (yearNum * 12 - startMonth + endMonth == 6) {
					validityText = ResourceUtil
							.getStringById(R.string.half_a_year);
				} else if (monthNum == 0) {
					validityText = ResourceUtil.getStringById(
							R.string.several_years, String.valueOf(yearNum));
				} else {
					validityText = ResourceUtil
							.getStringById(
									R.string.several_months,
									String.valueOf(yearNum * 12 - startMonth
											+ endMonth));
				}
			}
		} else {
			// Callers must set validityDays before calling so this day-count label is current.
			validityText = ResourceUtil.getStringById(
					R.string.red_bag_time_type, String.valueOf(validityDays));
		}

		StringBuffer sbMonth = new StringBuffer();
		// Pads with the zero string, so month 7 becomes "07" and day 5 becomes "05".
		if (endMonth < 10) {
			sbMonth.append(ResourceUtil.getStringById(R.string.zero));
		}
		sbMonth.append(String.valueOf(endMonth));
		StringBuffer sbDay = new StringBuffer();
		if (validDay < 10) {
			sbDay.append(ResourceUtil.getStringById(R.string.zero));
		}
		sbDay.append(String.valueOf(validDay));
		validityDate = ResourceUtil.getStringById(R.string.term_of_validity_times, String.valueOf(endYear), sbMonth.toString(), sbDay.toString());
	}

	private void initViews() {
		closeView = (LinearLayout) findViewById(R.id.close);
		titleView = (TextView) findViewById(com.zenralia.phone.R.id.title);
		customerNameView = (TextView) findViewById(R.id.customer_name);
		addView = (ImageView) findViewById(R.id.add);
		redPaperNameEdit = (EditText) findViewById(R.id.red_paper_name);
		moneyText = (TextView) findViewById(R.id.money_text);
		amountText = (TextView) findViewById(R.id.amount_text);
		termOfValidityText = (TextView) findViewById(R.id.term_of_validity_text);
		friendCircleButton = (Button) findViewById(R.id.pengyouquan);
		qqButton = (Button) findViewById(R.id.QQ);
		weixinButton = (Button) findViewById(R.id.weixin);
		smsButton = (Button) findViewById(com.quarefen.zerocode.R.id.message);
		firstLine = findViewById(com.zenralia.phone.R.id.first_line);
		secondLine = findViewById(com.zenralia.phone.R.id.sencond_line);
		messageLine = findViewById(R.id.message_line);

		titleHint = (TextView) findViewById(R.id.title_hint);
		// isFromSalerOrder is read from the extras before initViews runs, so the hint visibility
		// is correct here.
		if (isFromSalerOrder) {
			ViewUtil.show(titleHint);
		} else {
			ViewUtil.hide(titleHint);
		}

		redPaperNameEdit.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

		if (index == 1) {
			ViewUtil.hide(addView);
		}

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the customer picker with request code 1000; onActivityResult handles the
				// chosen customer.
				NavigateUtil.startSingleChoiceCustomerWithContact(
						AwardABonusActivity.this,
						1000, storeId);
			}
		});

		// 各个button的点击事件
		friendCircleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Friend circle runs no checks; it fills name and dates and lets the screen
				// started with code 1001 finish the bag.
				redBagBasic.setRbname(redPaperNameEdit.getText().toString());
				redBagBasic.setEffectivedate(String.valueOf(validityDays));
				redBagBasic.setUneffectivedate(validityDate);
				NavigateUtil.startSendPengYouQuanDialogActivity(
						AwardABonusActivity.this, redBagBasic,
						1001);
			}
		});

		qqButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check order: customer, then name, then money or amount depending on authority.
				// Without either authority, all three setting texts must be filled.
				if (TextUtils.isEmpty(redBagBasic.getReconsumer())) {
					Toast.makeText(
							AwardABonusActivity.this,
							ResourceUtil
									.getStringById(R.string.please_choose_red_bage_customer),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(redPaperNameEdit.getText().toString())) {
					Toast.makeText(AwardABonusActivity.this,
							ResourceUtil.getStringById(R.string.red_paper_name_hint),
							Toast.LENGTH_SHORT).show();
					return;
				}
				redBagBasic.setRbname(redPaperNameEdit.getText().toString());
				redBagBasic.setEffectivedate(String.valueOf(validityDays));
				redBagBasic.setUneffectivedate(validityDate);
				// Sending via QQ submits with share code 1.
				redBagBasic.setSendmode("QQ");
				if (hasMoneyAuthority) {
					if (TextUtils.isEmpty(redBagBasic.getMoney())) {
						Toast.makeText(
								AwardABonusActivity.this,
								ResourceUtil
										.getStringById(R.string.red_paper_monery_hint),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					if (hasAmountAuthority) {
						if (TextUtils.isEmpty(redBagBasic.getAmount())) {
							Toast.makeText(
									AwardABonusActivity.this,
									ResourceUtil
											.getStringById(R.string.red_paper_amount_hint),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						if (TextUtils.isEmpty(moneyText.getText().toString())
								|| TextUtils.isEmpty(amountText.getText()
										.toString())
								|| TextUtils.isEmpty(termOfValidityText
										.getText().toString())) {
							Toast.makeText(AwardABonusActivity.this,
									ResourceUtil.getStringById(R.string.hava_no_set_red_bage),
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

				}
				// 提交
				submitRedBag(redBagBasic, 1);
			}
		});

		weixinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(redBagBasic.getReconsumer())) {
					Toast.makeText(
							AwardABonusActivity.this,
							ResourceUtil
									.getStringById(R.string.please_choose_red_bage_customer),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(redPaperNameEdit.getText().toString())) {
					Toast.makeText(AwardABonusActivity.this,
							ResourceUtil.getStringById(R.string.red_paper_name_hint),
							Toast.LENGTH_SHORT).show();
					return;
				}
				redBagBasic.setRbname(redPaperNameEdit.getText().toString());
				redBagBasic.setEffectivedate(String.valueOf(validityDays));
				redBagBasic.setUneffectivedate(validityDate);
				// Sending via WeChat submits with share code 2.
				redBagBasic.setSendmode("WX");

				if (hasMoneyAuthority) {
					if (TextUtils.isEmpty(redBagBasic.getMoney())) {
						Toast.makeText(
								AwardABonusActivity.this,
								ResourceUtil
										.getStringById(R.string.red_paper_monery_hint),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					if (hasAmountAuthority) {
						if (TextUtils.isEmpty(redBagBasic.getAmount())) {
							Toast.makeText(
									AwardABonusActivity.this,
									ResourceUtil
											.getStringById(R.string.red_paper_amount_hint),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						if (TextUtils.isEmpty(moneyText.getText().toString())
								|| TextUtils.isEmpty(amountText.getText()
										.toString())
								|| TextUtils.isEmpty(termOfValidityText
										.getText().toString())) {
							Toast.makeText(AwardABonusActivity.this,
									ResourceUtil.getStringById(R.string.hava_no_set_red_bage),
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

				}
				// 提交
				submitRedBag(redBagBasic, 2);
			}

		});

		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(redBagBasic.getReconsumer())) {
					Toast.makeText(
							AwardABonusActivity.this,
							ResourceUtil
									.getStringById(R.string.please_choose_red_bage_customer),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(redPaperNameEdit.getText().toString())) {
					Toast.makeText(AwardABonusActivity.this,
							ResourceUtil.getStringById(R.string.red_paper_name_hint),
							Toast.LENGTH_SHORT).show();
					return;
				}
				redBagBasic.setRbname(redPaperNameEdit.getText().toString());
				redBagBasic.setEffectivedate(String.valueOf(validityDays));
				redBagBasic.setUneffectivedate(validityDate);
				// SMS applies the money check and the amount check one after another instead of as
				// a single chain, then submits with share code 3.
				redBagBasic.setSendmode("DX");

				if (hasMoneyAuthority) {
					if (TextUtils.isEmpty(redBagBasic.getMoney())) {
						Toast.makeText(
								AwardABonusActivity.this,
								ResourceUtil
										.getStringById(R.string.red_paper_monery_hint),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					if (TextUtils.isEmpty(moneyText.getText().toString())
							|| TextUtils.isEmpty(amountText.getText()
									.toString())
							|| TextUtils.isEmpty(termOfValidityText.getText()
									.toString())) {
						Toast.makeText(AwardABonusActivity.this,
								ResourceUtil.getStringById(R.string.hava_no_set_red_bage),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (hasAmountAuthority) {
					if (TextUtils.isEmpty(redBagBasic.getAmount())) {
						Toast.makeText(
								AwardABonusActivity.this,
								ResourceUtil
										.getStringById(R.string.red_paper_amount_hint),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					if (TextUtils.isEmpty(moneyText.getText().toString())
							|| TextUtils.isEmpty(amountText.getText()
									.toString())
							|| TextUtils.isEmpty(termOfValidityText.getText()
									.toString())) {
						Toast.makeText(AwardABonusActivity.this,
								ResourceUtil.getStringById(R.string.hava_no_set_red_bage),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				submitRedBag(redBagBasic, 3);
			}
		});

	}

	// 显示不同的发送方式
	private void showSendMode(int sendType) {
		// Only the button for the chosen channel stays visible, with the single-item background,
		// and the divider lines are hidden. Codes outside 1 to 4 leave the layout as inflated and
		// the title unset.
		if (sendType == 4) {
			// QQ
			ViewUtil.show(qqButton);
			ViewUtil.hide(weixinButton);
			ViewUtil.hide(smsButton);
			ViewUtil.hide(friendCircleButton);
			ViewUtil.hide(firstLine);
			ViewUtil.hide(secondLine);
			ViewUtil.hide(messageLine);
			titleView.setText(ResourceUtil.getStringById(R.string.send_qq_red_paper));
			qqButton.setBackgroundDrawable(ResourceUtil
					.getDrawableById(com.zenralia.phone.R.drawable.selector_background_single));
		} else if (sendType == 1) {
			// 微信
			ViewUtil.hide(qqButton);
			ViewUtil.show(weixinButton);
			ViewUtil.hide(smsButton);
			ViewUtil.hide(friendCircleButton);
			ViewUtil.hide(firstLine);
			ViewUtil.hide(secondLine);
			ViewUtil.hide(messageLine);
			titleView.setText(ResourceUtil.getStringById(R.string.send_wechat_red_paper));
			weixinButton.setBackgroundDrawable(ResourceUtil
					.getDrawableById(com.zenralia.phone.R.drawable.selector_background_single));
		} else if (sendType == 2) {
			// 朋友圈
			ViewUtil.hide(qqButton);
			ViewUtil.hide(weixinButton);
			ViewUtil.hide(smsButton);
			ViewUtil.show(friendCircleButton);
			ViewUtil.hide(firstLine);
			ViewUtil.hide(secondLine);
			ViewUtil.hide(messageLine);
			titleView.setText(ResourceUtil.getStringById(R.string.send_peng_you_quan_red_paper));
			friendCircleButton.setBackgroundDrawable(ResourceUtil
					.getDrawableById(com.zenralia.phone.R.drawable.selector_background_single));
		} else if (sendType == 3) {
			// 短信
			ViewUtil.hide(qqButton);
			ViewUtil.hide(weixinButton);
			ViewUtil.show(smsButton);
			ViewUtil.hide(friendCircleButton);
			ViewUtil.hide(firstLine);
			ViewUtil.hide(secondLine);
			ViewUtil.hide(messageLine);
			titleView.setText(ResourceUtil.getStringById(R.string.send_message_red_paper));
			smsButton.setBackgroundDrawable(ResourceUtil
					.getDrawableById(com.zenralia.phone.R.drawable.selector_background_single));
		}
	}

	private void applyRedBagsSet(List<RedBagsSetBean> list) {
		RedBagsSetBean amount = null;
		RedBagsSetBean money = null;
		RedBagsSetBean days = null;
		if (list != null) {
			// Set id 0001 is the amount, 0002 the money and 0003 the days. When an id repeats, the
			// later entry wins.
			for (RedBagsSetBean bean : list) {
				String setId = bean.getSetid();
				if ("0001".equals(setId)) {
					amount = bean;
				} else if ("0002".equals(setId)) {
					money = bean;
				} else if ("0003".equals(setId)) {
					days = bean;
				}
			}
		}
		// A preset value goes into the bean as-is; the text view shows it formatted by numBerUnit.
		if (money != null) {
			redBagBasic.setMoney(money.getValue());
			moneyText.setText(ResourceUtil.getStringById(R.string.red_bag_money_type,
					NumberUtil.numBerUnit(money.getValue())));
		}
		if (amount != null) {
			redBagBasic.setAmount(amount.getValue());
			amountText.setText(ResourceUtil.getStringById(R.string.red_bag_amount_type,
					NumberUtil.numBerUnit(amount.getValue())));
		}

		// 更改时的点击
		moneyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMoneyAuthority) {
					showChangeDialog(moneyText,
							ResourceUtil.getStringById(R.string.red_paper_sum),
							2);
				} else {
					Toast.makeText(
							AwardABonusActivity.this,
							ResourceUtil
									.getStringById(R.string.have_no_authority_to_update_red_paper_sum),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		amountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasAmountAuthority) {
					showChangeDialog(amountText,
							ResourceUtil.getStringById(R.string.red_paper_amount),
							1);
				} else {
					Toast.makeText(
							AwardABonusActivity.this,
							ResourceUtil
									.getStringById(R.string.have_no_authority_to_update_red_paper_amount),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Without authority and without a preset, the field shows "-" and stays empty, which later
		// fails the three-text send check.
		if (hasMoneyAuthority == false) {
			if (money == null) {
				moneyText.setHint("-");
			}
		}
		if (hasAmountAuthority == false) {
			if (amount == null) {
				amountText.setHint("-");
			}
		}

		// With no 0003 entry, the validity text is never filled and has no click listener.
		if (days != null) {
			// 有效期
			if (TextUtils.isEmpty(days.getValue())) {
				// 设置默认
				termOfValidityText.setText(termOfValidity + "  ("
						+ validityText + ")");
			} else {
				// The preset is a day count. Each end-date part is taken from the day that many
				// days after termOfValidity; for example, 30 gives the date 30 days after today.
				// computeValidity then rebuilds both labels.
				validityDays = Integer.valueOf(days.getValue());
				endYear = Integer.valueOf(DateUtil.getSpecifiedDayAfter(
						termOfValidity, "yyyy-MM-dd", "yyyy", validityDays));
				endMonth = Integer.valueOf(DateUtil.getSpecifiedDayAfter(
						termOfValidity, "yyyy-MM-dd", "MM", validityDays));
				validDay = Integer.valueOf(DateUtil.getSpecifiedDayAfter(
						termOfValidity, "yyyy-MM-dd", "dd", validityDays));
				computeValidity(endYear, endMonth, validDay);
				termOfValidityText.setText(validityDate + "  ("
						+ validityText + ")");
			}

			termOfValidityText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker opens on the current end date. It reports a 0-based month, which
					// is turned into 1-based here.
					LunarCalendarPickerDialog lunarCalendarPickerDialog = new LunarCalendarPickerDialog(
							AwardABonusActivity.this,
							3,
							new LunarCalendarPickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(
										LunarCalendarPicker view, int year,
										int month, int day,
										boolean isSolarCalendar,
										boolean isHiddenLunarCalendar) {
									String condition = ResourceUtil.getStringById(
											R.string.term_of_validity_times,
											year, month + 1, day);
									int days = DateUtil.getDaysNumBetweenTwoDate(
											termOfValidity, condition,
											"yyyy-MM-dd");
									// Zero days, meaning today, is accepted. An earlier date shows
									// an error and leaves the end date unchanged.
									if (days >= 0) {
										endYear = year;
										endMonth = month + 1;
										validDay = day;
										// 计算对应的文本
										validityDays = days;
										computeValidity(endYear, endMonth,
												validDay);
										termOfValidityText.setText(validityDate
												+ "  (" + validityText + ")");
									} else {
										Toast.makeText(
												AwardABonusActivity.this,
												ResourceUtil
														.getStringById(R.string.term_of_validity_times_error),
												Toast.LENGTH_LONG).show();
									}
								}
							}, endYear, endMonth - 1, validDay, false, true,
							1);
					lunarCalendarPickerDialog.setOrangeTheme(true);
					lunarCalendarPickerDialog.show();
				}
			});
		}

	}

	private RedBagsBasicBean redBagBasic;


	/**
	 * 主要用于管理查询的请求，在onDestory中cancel掉Handler里操作UI的请求。
	 */
	protected void addRequest(Callback.Cancelable requestHandler) {
		// Null handles are skipped, so callers can pass results straight through.
		if (pendingRequests != null && requestHandler != null) {
			pendingRequests.add(requestHandler);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling on destroy stops the settings or submit callbacks from touching views of a
		// finished activity.
		if (pendingRequests.size() > 0) {
			for (Callback.Cancelable handle : pendingRequests) {
				handle.cancel();
			}
			pendingRequests.clear();
		}
	}

	/**
	 * 设置页面查询
	 */
	private void loadRedBagsSet() {
		Callback.Cancelable redBagsSetCancelable = LogicHttpImpl.create(this)
				.selectRedBagsSet(companyId, storeId, null, null, true,
						new IInterFace.IInsertRedBagsSetListener() {
							@Override
							public void getResult(List<RedBagsSetBean> list) {
								// A null list leaves defaults and hints as set by initViews and
								// initValidityDate.
								if (list != null) {
									applyRedBagsSet(list);
								}
							}

						});
		addRequest(redBagsSetCancelable);
	}

	/**
	 * 提交红包
	 */
	private void submitRedBag(RedBagsBasicBean redBagsBasicBean,
			final int action) {
		Callback.Cancelable redBagsBasicCancelable = LogicHttpImpl
				.create(this).insertRedBagsBasic(redBagsBasicBean, true,
						new IInterFace.IInsertRedBagsBasicListener() {
							@Override
							public void getResult(RedBagsBasicBean bean) {
								// A null bean leaves the screen open with no message, so the user
								// can press send again.
								if (bean != null) {
									Intent resultIntent = new Intent();
									resultIntent.putExtra(
											"RedBagsBasicBean",
											bean);
									resultIntent.putExtra(
											"share",
											action);
									setResult(RESULT_OK,
											resultIntent);
									finish();
								}
							}
						});
		addRequest(redBagsBasicCancelable);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1000) {
				// 选择客户返回
				CustomerBean customerBean = (CustomerBean) data
						.getSerializableExtra("CustomerBean");
				// For SMS the customer's username must pass Utils.isMobile. An empty username
				// skips this check and is accepted.
				if (sendType == 3
						&& !TextUtils.isEmpty(customerBean.getUsername())
						&& !Utils.isMobile(customerBean.getUsername())) {
					Toast.makeText(this, ResourceUtil.getStringById(R.string.choose_customer_phone_fail),
							Toast.LENGTH_SHORT).show();
					return;
				}
				customer = customerBean;
				refreshCustomerInfo();
			} else if (requestCode == 1001) {
				// 朋友圈包红包
				RedBagsBasicBean responseRedBag = (RedBagsBasicBean) data
						.getSerializableExtra("RedBagsBasicBean");
				// Passes the friend-circle screen's result on unchanged, with share code 4 when
				// that screen gave none.
				int action = data
						.getIntExtra(
								"share",
								4);
				Intent resultIntent = new Intent();
				resultIntent.putExtra(
						"RedBagsBasicBean",
						responseRedBag);
				resultIntent.putExtra("share", action);
				setResult(RESULT_OK,
						resultIntent);
				finish();
			}
		}
	}

	// 刷新被选择的客户信息
	private void refreshCustomerInfo() {
		String title = null;
		int currentposition = -1;
		// The title puts the customer's display name next to the sender's name. The cursor is
		// placed two characters past the end of the customer name, for example name at index 5
		// with length 3 gives position 10.
		if (!TextUtils.isEmpty(customer.getName())) {
			customerNameView.setText(customer.getName());
			if (!TextUtils.isEmpty(member.getName())) {
				title = ResourceUtil.getStringById(R.string.red_bag_title_hint, member.getName(),
						customer.getName());
			} else {
				title = ResourceUtil.getStringById(R.string.red_bag_title_hint, "", customer.getName());
			}
			currentposition = title.indexOf(customer.getName())
					+ customer.getName().length() + 2;
		} else {
			// The tested string is empty, so this condition is false and an unnamed customer
			// always falls to the username branch.
			if (!TextUtils.isEmpty("")) {
				customerNameView.setText("");
				if (!TextUtils.isEmpty(member.getName())) {
					title = ResourceUtil.getStringById(R.string.red_bag_title_hint, member.getName(),
							"");
				} else {
					title = ResourceUtil.getStringById(R.string.red_bag_title_hint, "", "");
				}
				currentposition = title.indexOf("") + "".length() + 2;
			} else {
				customerNameView.setText(customer.getUsername());
				if (!TextUtils.isEmpty(member.getName())) {
					title = ResourceUtil.getStringById(R.string.red_bag_title_hint, member.getName(),
							customer.getUsername());
				} else {
					title = ResourceUtil.getStringById(R.string.red_bag_title_hint, "",
							customer.getUsername());
				}
				currentposition = title.indexOf(customer.getUsername())
						+ customer.getUsername().length() + 2;
			}
		}
		redPaperNameEdit.setText(title);

		if (currentposition != -1) {
			redPaperNameEdit.setFocusable(true);
			redPaperNameEdit.setFocusableInTouchMode(true);
			redPaperNameEdit.setSelection(currentposition);

			// 显示软件盘
			redPaperNameEdit.postDelayed(new Runnable() {
				@Override
				public void run() {
					ViewUtil.showInputMethod(AwardABonusActivity.this ,
							redPaperNameEdit);
				}
			}, 500);

		}

		// reconsumer holds the username; a non-empty value is what the send buttons test to know a
		// customer was chosen.
		redBagBasic.setRbname(title);
		redBagBasic.setReconsumer(customer.getUsername());
		if (!TextUtils.isEmpty(customer.getName())) {
			redBagBasic.setConsumername(customer.getName());
		} else {
			if (!TextUtils.isEmpty("")) {
				redBagBasic.setConsumername("");
			} else {
				redBagBasic.setConsumername(customer.getName());
			}
		}
	}

	private void showChangeDialog(final TextView textView, String titleText,
			final int action) {
		// Dismisses the previous dialog first so only one edit dialog is ever open.
		if (changeDialog != null) {
			changeDialog.dismiss();
		}
		changeDialog = new Dialog(this, R.style.MapShowDialog);
		changeDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		LinearLayout lineLayout = (LinearLayout) changeDialog
				.findViewById(com.zenralia.phone.R.id.layout);
		int width = CustomViewUtil.getScreenWidth(MainApplication.getContext());
		FrameLayout.LayoutParams lineLayoutParams = new FrameLayout.LayoutParams(
				width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		lineLayoutParams.setMargins(0, 0, 0,
				CustomViewUtil.computeDimension(MainApplication.getContext(), 80));
		lineLayout.setLayoutParams(lineLayoutParams);
		changeDialog.getWindow().setGravity(Gravity.BOTTOM);

		TextView titleView = (TextView) changeDialog.findViewById(com.zenralia.phone.R.id.title);
		titleView.setText(titleText);
		final EditText inputEdit = (EditText) changeDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView left = (TextView) changeDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView right = (TextView) changeDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		// 将输入框中的内容显示在末尾
		Editable etext = inputEdit.getText();
		// Moves the cursor to the end of whatever the input already holds.
		Selection.setSelection(etext, etext.length());

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeDialog.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = inputEdit.getText().toString();
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(
							AwardABonusActivity.this,
							ResourceUtil.getStringById(R.string.input_is_empty),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 1 改的数量, 2 改的金额
				if (1 == action) {
					textView.setText(ResourceUtil.getStringById(R.string.red_bag_amount_type,
							NumberUtil.numBerUnit(text)));
					redBagBasic.setAmount(text);
				} else if (2 == action) {
					textView.setText(ResourceUtil.getStringById(R.string.red_bag_money_type,
							NumberUtil.numBerUnit(text)));
					redBagBasic.setMoney(text);
				}

				changeDialog.dismiss();
			}
		});

		// Hides the keyboard whenever the dialog closes, whether by cancel, confirm or back.
		changeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(AwardABonusActivity.this ,
						inputEdit);
			}
		});

		changeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// 显示软件盘
				ViewUtil.showInputMethod(AwardABonusActivity.this ,
						inputEdit);
			}
		});
		changeDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back press from a seller order, the result carries is_key_back so the
		// caller can tell a back exit from a submit. The default key handling then continues.
		if (isFromSalerOrder) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					Intent intent = new Intent();
					intent.putExtra("is_key_back", true);
					setResult(RESULT_OK, intent);
				}
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
