package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

/**
 * Html.fromHtml(String) below is the deprecated single-argument form.
 */
@SuppressWarnings("deprecation")
public class SaleProductConfirmFragment extends BaseFragment {

	private SingleCheckView carshPay;// 现金
	private SingleCheckView payCard;// 刷卡
	private SingleCheckView arrearsPay;// 欠款
	/**
	 * The option titled R.string.free_single. Checking cash, card or arrears always unchecks it.
	 */
	private SingleCheckView cardPay;
	private float price = 0;// 总价格
	/**
	 * crash, arraas and usedCardTotal are decimal strings for the cash, arrears and card-balance
	 * parts of price. setPayView and the free option reset them to "0".
	 */
	private String crash,
			arraas,
			usedCardTotal;
	/**
	 * difference is what remains of price after arrears or after the card balance. secDifference
	 * is what remains after both. For example, price 100, arrears 40 and balance 25 give
	 * difference 60 and secDifference 35.
	 */
	private float difference,
			secDifference;
	/**
	 * Stays null until a customer is chosen. Cash, card and arrears clicks stop with a toast while
	 * it is null.
	 */
	private CustomerBean mCustomerBean;

	/**
	 * Rebuilds the payment rows inside mPatLayout and wires the four options, which share the
	 * amount fields above.
	 */
	private void setPayView(LinearLayout mPatLayout) {
		// Removing old rows first means a second call replaces the rows instead of stacking them.
		mPatLayout.removeAllViews();

		crash = "0";
		arraas = "0";
		usedCardTotal = "0";

		View inflate = SaleProductConfirmViewUtil
				.addPayItemView(mPatLayout);

		carshPay = (SingleCheckView) inflate.findViewById(R.id.carsh_pay);
		arrearsPay = (SingleCheckView) inflate.findViewById(R.id.charge_pay);
		payCard = (SingleCheckView) inflate.findViewById(R.id.pay_card);
		cardPay = (SingleCheckView) inflate.findViewById(R.id.free_pay);
		inflate.findViewById(R.id.bottom_line).setVisibility(View.GONE);

		carshPay.getTitleTextView().setText(R.string.carsh);
		arrearsPay.getTitleTextView().setText(R.string.arrears);
		payCard.getTitleTextView().setText(R.string.pay_card);
		cardPay.getTitleTextView().setText(R.string.free_single);

		arrearsPay.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		carshPay.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		payCard.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		cardPay.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		final LinearLayout layout = (LinearLayout) inflate
				.findViewById(R.id.pay_check_layout);

		carshPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (mCustomerBean == null) {
					showToast("请先选择客户", false);
					return;
				}
				// The checkbox is never toggled by the view itself: each handler reads isChecked
				// to decide whether this click deselects or selects cash, then sets the new state
				// by hand.
				if (carshPay.getCheckBoxEx().isChecked()) {
					if (!arrearsPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {// 两次都没勾选
						/** 其他两种可以点击 */
						arrearsPay.setClickable(true);
						payCard.setClickable(true);
					} else if (payCard.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()) {
						arrearsPay.setClickable(true);
					} else if (arrearsPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {
						float f = Float.valueOf(price)
								- Float.valueOf(arraas);
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(R.string.carsh_money,
										NumberUtil.numBerUnit(f)));
						/** 并且刷新现金ckb 的文本 */
						crash = String.valueOf(f);
					} else if (!payCard.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()) {
						payCard.setClickable(true);
					}

					/** 记录crash为0并且将现金的勾去掉 */
					crash = "0";
					carshPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					carshPay.getCheckBoxEx().setChecked(false);
					carshPay.getTitleTextView().setText(R.string.carsh);
				} else {// 未选中的时候
					cardPay.getCheckBoxEx().setChecked(false);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					// Cash is checked before any dialog opens. A card-balance choice in the dialog
					// later unchecks it or keeps it.
					carshPay.getCheckBoxEx().setChecked(true);
					carshPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_orange));
					if (!arrearsPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {// 两次都没勾选
						/** 首先判断余额为多少 */
						/** 并且刷新文本 */// crash为 全价
						if (Float.valueOf(mCustomerBean.getRemainder()) == 0) {// 当余额为零的时候

							carshPay.getTitleTextView().setText(
									ResourceUtil.getStringById(
											R.string.carsh_money,
											NumberUtil.numBerUnit(price)));

							crash = String.valueOf(price);
						} else if (Float.valueOf(mCustomerBean.getRemainder()) > 0) {
							// The first dialog applies only when the balance is strictly greater
							// than price. A balance equal to price goes to the split dialog, where
							// poor is 0.
							if (Float.valueOf(mCustomerBean.getRemainder()) > price) {
								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								// The content view must be set before findViewById on the dialog,
								// or the lookups return null.
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								// 适配不同屏幕
								LinearLayout mLinearLayout = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int screenWidth = CustomViewUtil
										.getScreenWidth(getActivity());

								// The dialog is 90% of the screen width, so 1080 px gives 972 px.
								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
										screenWidth * 9 / 10,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								layoutParms.setMargins(0, 0, 0, CustomViewUtil
										.computeDimension(getActivity()
												.getApplicationContext(), 80));
								mLinearLayout.setLayoutParams(layoutParms);
								// Bottom gravity plus the bottom margin keeps the dialog raised
								// off the screen edge by CustomViewUtil.computeDimension(80).
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								// Not cancelable, so only one of the two buttons can close it and
								// the checkbox state always matches a choice.
								dialog.setCancelable(false);
								TextView carsh = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView usedCard = (TextView) dialog
										.findViewById(R.id.used_card);
								carsh.setText("全现金支付");
								usedCard
										.setText(Html
												.fromHtml("从卡余额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(mCustomerBean.getRemainder())
														+ "</font>中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(price)
														+ "</font>"));
								carsh.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(price)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										payCard.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));
										crash = String.valueOf(price);
										dialog.dismiss();
									}

								});
								// The card covers everything: cash is unchecked and the whole
								// price goes to usedCardTotal.
								usedCard.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));
										carshPay.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setText(R.string.carsh);
										payCard.getCheckBoxEx().setChecked(true);
										payCard.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
										usedCardTotal = String.valueOf(price);
										dialog.dismiss();

									}
								});
								// show() returns at once. The amounts change only when a dialog
								// button is pressed.
								dialog.show();
							} else {

								// 值为现金的是总价格减去余额
								final float poor = Float.valueOf(price)
										- Float.valueOf(mCustomerBean.getRemainder());
								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								// 适配不同屏幕
								LinearLayout mLinearLayout = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int screenWidth = CustomViewUtil
										.getScreenWidth(getActivity());

								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
										screenWidth * 9 / 10,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								layoutParms.setMargins(0, 0, 0, CustomViewUtil
										.computeDimension(getActivity()
												.getApplicationContext(), 80));
								mLinearLayout.setLayoutParams(layoutParms);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								dialog.setCancelable(false);
								TextView carsh = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView usedCard = (TextView) dialog
										.findViewById(R.id.used_card);
								carsh.setText("全现金支付");
								usedCard
										.setText(Html
												.fromHtml("从卡余额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(mCustomerBean.getRemainder())
														+ "</font>中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(price)
														+ "</font>剩余<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>"
														+ NumberUtil
																.numBerUnit(difference)
														+ "</font>现金支付"));
								carsh.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										crash = String.valueOf(price);

										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(price)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										payCard.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));

										dialog.dismiss();
									}

								});
								// Split payment: the whole balance comes off the card and cash
								// pays poor. Both options stay checked.
								usedCard.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {

										usedCardTotal = mCustomerBean.getRemainder();
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(poor)));
										crash = String.valueOf(poor);
										payCard.getCheckBoxEx().setChecked(true);
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						}
					} else if (payCard.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()
							&& difference > 0) {
						// The card was already chosen and left difference unpaid, so cash takes
						// that shortfall.
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(difference)));
						crash = String.valueOf(difference);
					} else if (payCard.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()
							&& secDifference > 0) {
						// 现金文本刷新
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(secDifference)));
						// Card and arrears both left secDifference unpaid, so cash takes it.
						crash = String.valueOf(secDifference);
					} else if (!payCard.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()
							&& Float.valueOf(arraas) < price) {
						// Arrears only: cash pays the rest. Price 100 with arraas "40" gives
						// "60.0".
						crash = String.valueOf(price
								- Float.valueOf(arraas));
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(price
												- Float.valueOf(arraas))));
					} else {
						/** 恢复到之前的状态 */
						crash = "0";
						carshPay.getTitleTextView().setTextColor(
								ResourceUtil.getColorById(R.color.font_color_D));
						carshPay.getCheckBoxEx().setChecked(false);// 显示未被选中的样子
						carshPay.getTitleTextView().setText(R.string.carsh);
						showToast("选择的付款方式已付清！如须重新选择，请先移除之前的付款方式",
								false);
						return;
					}
				}

			}

		});
		payCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCustomerBean == null) {
					showToast("请先选择客户", false);
					return;
				}
				// Same rule as the cash handler: a checked box means this click deselects the card
				// balance.
				if (payCard.getCheckBoxEx().isChecked()) {// 选中的情况
					if (!carshPay.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()) {
						/** 让其余两种支付方式都可点击 */
						arrearsPay.setClickable(true);
						carshPay.setClickable(true);// 现金可点击
					} else if (carshPay.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()) {// 现金已经被勾选,但是欠款没被勾选
						/** 更改现金checkbox的文本 */
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(R.string.carsh_money,
										NumberUtil.numBerUnit(price)));
						// With the card removed, cash alone covers the full price again.
						crash = String.valueOf(price);
					} else if (carshPay.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()) {
						// 现金和欠款都已经被勾选
						/** 更改现金checkbox的文本 */
						/** crash为价格减去欠款 */
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(price
												- Float.valueOf(arraas))));
						// Cash and arrears remain, so cash becomes price minus arrears.
						crash = String.valueOf(price
								- Float.valueOf(arraas));
					}
					// The card part is cleared whichever branch ran above.
					usedCardTotal = "0";
					payCard.getCheckBoxEx().setChecked(false);// 使得其变成未被选中的状态
					payCard.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
				} else {// 未选中的情况
					cardPay.getCheckBoxEx().setChecked(false);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					payCard.getCheckBoxEx().setChecked(true);
					payCard.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_orange));

					// An empty balance is written back into the customer bean as "0", so the
					// Float.valueOf calls below do not throw NumberFormatException.
					if (TextUtils.isEmpty(mCustomerBean.getRemainder())) {
						mCustomerBean.setRemainder("0");
					}
					if (!carshPay.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()) {

						// Uses >=, so a balance equal to price lets the card cover the whole sale.
						if (Float.valueOf(mCustomerBean.getRemainder()) >= Float
								.valueOf(price)) {// 余额大于或者等于的情况

							final Dialog dialog = new Dialog(getActivity(),
									R.style.MapShowDialog);
							dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
							// 适配不同屏幕
							LinearLayout mLinearLayout = (LinearLayout) dialog
									.findViewById(R.id.layout);
							int screenWidth = CustomViewUtil
									.getScreenWidth(getActivity());

							FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
									screenWidth * 9 / 10,
									FrameLayout.LayoutParams.WRAP_CONTENT);
							layoutParms.setMargins(0, 0, 0, CustomViewUtil
									.computeDimension(getActivity()
											.getApplicationContext(), 80));
							mLinearLayout.setLayoutParams(layoutParms);
							dialog.getWindow().setGravity(Gravity.BOTTOM);
							dialog.setCancelable(false);
							TextView carsh = (TextView) dialog
									.findViewById(R.id.carsh);
							TextView usedCard = (TextView) dialog
									.findViewById(R.id.used_card);
							carsh.setText("全现金支付");
							usedCard
									.setText(Html
											.fromHtml("从卡余额<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil
															.numBerUnit(mCustomerBean.getRemainder())
													+ "</font>中减扣本次消费额<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil
															.numBerUnit(price)
													+ "</font>"));
							carsh.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									carshPay.getTitleTextView().setText(
											ResourceUtil.getStringById(
													R.string.carsh_money,
													NumberUtil.numBerUnit(price)));
									carshPay.getCheckBoxEx().setChecked(true);
									payCard.getCheckBoxEx().setChecked(false);
									carshPay.getTitleTextView().setTextColor(
											ResourceUtil.getColorById(R.color.font_color_orange));
									payCard.getTitleTextView().setTextColor(
											ResourceUtil.getColorById(R.color.font_color_D));
									crash = String.valueOf(price);
									dialog.dismiss();
								}
							});
							// The card stays checked from before the dialog. Both differences
							// become 0 because nothing is left unpaid.
							usedCard.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 全部从卡余额中扣除
									usedCardTotal = String.valueOf(price);
									difference = 0;
									secDifference = 0;
									dialog.dismiss();
								}
							});
							dialog.show();
						} else { /** 余额小于价格的情况 */
							// A zero balance cannot pay anything. The card is unchecked and
							// difference records the whole price as unpaid.
							if (Float.valueOf(mCustomerBean.getRemainder()) == 0) {
								showToast("该客户的卡余额为零，请重新选择付款方式", false);
								payCard.getCheckBoxEx().setChecked(false);
								payCard.getTitleTextView().setTextColor(
										ResourceUtil.getColorById(R.color.font_color_D));
								difference = price;
								return;
							}
							if (Float.valueOf(mCustomerBean.getRemainder()) < Float
									.valueOf(price)) {// 余额小于订单价格
								/** 差额为原价格减去余额 */
								difference = Float.valueOf(price)
										- Float.valueOf(mCustomerBean.getRemainder());

								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setCancelable(false);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								// 适配不同屏幕
								LinearLayout mLinearLayout = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int screenWidth = CustomViewUtil
										.getScreenWidth(getActivity());

								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
										screenWidth * 9 / 10,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								layoutParms.setMargins(0, 0, 0, CustomViewUtil
										.computeDimension(getActivity()
												.getApplicationContext(), 80));
								mLinearLayout.setLayoutParams(layoutParms);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								TextView carsh = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView usedCard = (TextView) dialog
										.findViewById(R.id.used_card);
								carsh.setText("全现金支付");
								usedCard
										.setText(Html
												.fromHtml("从卡余额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(mCustomerBean.getRemainder())
														+ "</font>中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(price)
														+ "</font>剩余<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>"
														+ NumberUtil
																.numBerUnit(difference)
														+ "</font>现金支付"));
								carsh.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										crash = String.valueOf(price);
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(price)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										payCard.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));
										dialog.dismiss();
									}

								});
								// The card keeps its checkbox. Cash is checked too and pays
								// difference.
								usedCard.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										/** 减去余额之后还差的部分用现金支付 */
										usedCardTotal = mCustomerBean.getRemainder();
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(difference)));
										crash = String.valueOf(difference);
										carshPay.getCheckBoxEx()
												.setChecked(true);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										dialog.dismiss();

									}
								});
								dialog.show();
							}
						}
					} else if (!carshPay.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()
							&& price - Float.valueOf(arraas) > 0) {

						// price - arraas is the amount left after arrears. The arrears dialog
						// stores the same value in difference, which the texts and crash below
						// use.
						if (Float.valueOf(mCustomerBean.getRemainder()) >= price
								- Float.valueOf(arraas)) {
							final Dialog dialog = new Dialog(getActivity(),
									R.style.MapShowDialog);
							dialog.setCancelable(false);
							dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
							// 适配不同屏幕
							LinearLayout mLinearLayout = (LinearLayout) dialog
									.findViewById(R.id.layout);
							int screenWidth = CustomViewUtil
									.getScreenWidth(getActivity());

							FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
									screenWidth * 9 / 10,
									FrameLayout.LayoutParams.WRAP_CONTENT);
							layoutParms.setMargins(0, 0, 0, CustomViewUtil
									.computeDimension(getActivity()
											.getApplicationContext(), 80));
							mLinearLayout.setLayoutParams(layoutParms);
							dialog.getWindow().setGravity(Gravity.BOTTOM);
							TextView carsh = (TextView) dialog
									.findViewById(R.id.carsh);
							TextView usedCard = (TextView) dialog
									.findViewById(R.id.used_card);
							carsh.setText("全现金支付");
							usedCard
									.setText(Html
											.fromHtml("从卡余额<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil
															.numBerUnit(mCustomerBean.getRemainder())
													+ "</font>中减扣本次消费额<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil
															.numBerUnit(difference)
													+ "</font>"));
							carsh.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 原价减去欠款是现金要刷新的值
									carshPay.getTitleTextView().setText(
											ResourceUtil.getStringById(
													R.string.carsh_money,
													NumberUtil.numBerUnit(price
															- Float.valueOf(arraas))));
									carshPay.getCheckBoxEx().setChecked(true);
									payCard.getCheckBoxEx().setChecked(false);
									carshPay.getTitleTextView().setTextColor(
											ResourceUtil.getColorById(R.color.font_color_orange));
									payCard.getTitleTextView().setTextColor(
											ResourceUtil.getColorById(R.color.font_color_D));
									crash = String.valueOf(difference);
									dialog.dismiss();
								}
							});
							// The card covers the part arrears left. It stays checked and nothing
							// remains for cash.
							usedCard.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 则secDifference为0
									usedCardTotal = String.valueOf(difference);
									secDifference = 0;
									dialog.dismiss();

								}
							});
							dialog.show();
						} else {// 当卡余额小于价格的情况

							// Zero balance: the card is refused and secDifference keeps the full
							// amount left after arrears.
							if (Float.valueOf(mCustomerBean.getRemainder()) == 0) {
								showToast("该客户的卡余额为零，请重新选择付款方式", false);
								payCard.getCheckBoxEx().setChecked(false);
								payCard.getTitleTextView().setTextColor(
										ResourceUtil.getColorById(R.color.font_color_D));
								carshPay.setClickable(true);// 现金可点击
								secDifference = difference;// 将差额赋值为欠款的差额
								return;
							}

							if (Float.valueOf(mCustomerBean.getRemainder()) < price
									- Float.valueOf(arraas)) {
								carshPay.setClickable(true);// 现金可点击
								usedCardTotal = mCustomerBean.getRemainder();
								// For example, price 100, arraas 40 (difference 60) and balance 25
								// give secDifference 35.
								secDifference = Float.valueOf(difference)
										- Float.valueOf(mCustomerBean.getRemainder());

								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setCancelable(false);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								// 适配不同屏幕
								LinearLayout mLinearLayout = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int screenWidth = CustomViewUtil
										.getScreenWidth(getActivity());

								FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
										screenWidth * 9 / 10,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								layoutParms.setMargins(0, 0, 0, CustomViewUtil
										.computeDimension(getActivity()
												.getApplicationContext(), 80));
								mLinearLayout.setLayoutParams(layoutParms);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								TextView carsh = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView usedCard = (TextView) dialog
										.findViewById(R.id.used_card);
								carsh.setText("全现金支付");

								usedCard
										.setText(Html
												.fromHtml("从卡余额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(mCustomerBean.getRemainder())
														+ "</font>中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(difference)
														+ "</font>剩余<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(secDifference)
														+ "</font>现金支付"));
								carsh.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										crash = String.valueOf(difference);
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil.numBerUnit(difference)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										payCard.getCheckBoxEx().setChecked(
												false);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										payCard.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_D));
										dialog.dismiss();
									}
								});
								// Three-way split: arrears, the whole card balance, and cash for
								// secDifference.
								usedCard.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										/** 即为卡余额和现金支付两部分 */
										usedCardTotal = mCustomerBean.getRemainder();
										// 现金为差额减去余额部分
										carshPay.getTitleTextView().setText(
												ResourceUtil.getStringById(
														R.string.carsh_money,
														NumberUtil
																.numBerUnit(secDifference)));
										carshPay.getCheckBoxEx().setChecked(
												true);
										carshPay.getTitleTextView().setTextColor(
												ResourceUtil.getColorById(R.color.font_color_orange));
										crash = String.valueOf(secDifference);
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						}
					} else {
						/** 恢复到之前的状态 */
						usedCardTotal = "0";
						payCard.getCheckBoxEx().setChecked(false);
						payCard.getTitleTextView().setTextColor(
								ResourceUtil.getColorById(R.color.font_color_D));
						showToast("您选择的付款方式已付清！如须重新选择，请先移除之前的付款方式", false);
						return;
					}
				}
			}

		});
		arrearsPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCustomerBean == null) {
					showToast("请先选择客户", false);
					return;
				}
				// A checked box means this click removes the arrears amount.
				if (arrearsPay.getCheckBoxEx().isChecked()) {
					arrearsPay.getCheckBoxEx().setChecked(false);
					arrearsPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					arrearsPay.getTitleTextView().setText(R.string.arrears);
					if (payCard.getCheckBoxEx().isChecked()
							&& !carshPay.getCheckBoxEx().isChecked()) {
						carshPay.setClickable(true);// 现金可点击
						/** 并且difference为arraas */
						difference = Float.valueOf(arraas);
					} else if (!carshPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {
						if (difference == 0) {// 那么刷卡和现金都是可以选的状态
							carshPay.setClickable(true);
							payCard.setClickable(true);
						} else {
							carshPay.setClickable(true);
							payCard.setClickable(true);
						}
					} else if (!payCard.getCheckBoxEx().isChecked()
							&& carshPay.getCheckBoxEx().isChecked()) {// 刷卡没选中而现金选中
						// Only cash remains, so it goes back to the full price.
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(R.string.carsh_money,
										NumberUtil.numBerUnit(price)));
						crash = String.valueOf(price);
					} else if (carshPay.getCheckBoxEx().isChecked()
							&& payCard.getCheckBoxEx().isChecked()) {
						// Cash absorbs the released arrears on top of difference.
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.carsh_money,
										NumberUtil.numBerUnit(difference
												+ Float.valueOf(arraas))));
						crash = String.valueOf(difference
								+ Float.valueOf(arraas));
					}
					// Cleared after the branches above, because they read the old arraas.
					arraas = "0";
				} else {// 未选中的时候
					cardPay.getCheckBoxEx().setChecked(false);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					arrearsPay.getCheckBoxEx().setChecked(true);
					arrearsPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_orange));
					if (!carshPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {
						// No other method is set yet, so the arrears amount is entered by hand.
						showDialog();
					} else if (payCard.getCheckBoxEx().isChecked()
							&& !carshPay.getCheckBoxEx().isChecked()
							&& difference > 0) {
						// The card left difference unpaid and arrears takes all of it. arraas is
						// stored as the float's string, so 70 becomes "70.0".
						arrearsPay.getTitleTextView().setText(
								ResourceUtil.getStringById(
										R.string.arrears_money,
										NumberUtil.numBerUnit(difference)));
						arraas = String.valueOf(difference);
						secDifference = 0;
					} else {
						// Arrears is refused when cash is already checked or nothing is left
						// unpaid.
						arrearsPay.getCheckBoxEx().setChecked(false);
						arrearsPay.getTitleTextView().setTextColor(
								ResourceUtil.getColorById(R.color.font_color_D));
						arrearsPay.getTitleTextView().setText(R.string.arrears);
						arraas = "0";
						showToast("您选择的付款方式已付清！如须重新选择，请先移除之前的付款方式",
								false);
						return;
					}
				}
			}

			// Asks for the arrears amount. It only closes through its two buttons.
			private void showDialog() {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.MapShowDialog);
				dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
				// 适配不同屏幕
				LinearLayout mLinearLayout = (LinearLayout) dialog
						.findViewById(R.id.layout);
				int screenWidth = CustomViewUtil.getScreenWidth(getActivity());

				FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
						screenWidth * 9 / 10,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParms.setMargins(0, 0, 0, CustomViewUtil
						.computeDimension(getActivity()
								.getApplicationContext(), 80));
				mLinearLayout.setLayoutParams(layoutParms);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.setCancelable(false);
				final TextView staff_no_okBtn = (TextView) dialog
						.findViewById(R.id.grn_change_dialog_right);
				final TextView staff_no_noBtn = (TextView) dialog
						.findViewById(R.id.grn_change_dialog_left);
				final EditText amountEt = (EditText) dialog
						.findViewById(R.id.grn_change_dialog_et);
				dialog.findViewById(R.id.title).setVisibility(View.GONE);
				// Cancel unchecks arrears but leaves arraas and the title as they were.
				staff_no_noBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						arrearsPay.getCheckBoxEx().setChecked(false);
						arrearsPay.getTitleTextView().setTextColor(
								ResourceUtil.getColorById(R.color.font_color_D));
						dialog.dismiss();
					}
				});

				staff_no_okBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/** 检查输入的条件 */
						String amount = amountEt.getText().toString();
						// Rejects empty input and a leading or trailing dot before Float.valueOf
						// parses it.
						if (TextUtils.isEmpty(amount)
								|| amount.startsWith(".")
								|| amount.endsWith(".")) {
							amountEt.setError(ResourceUtil
									.getStringById(R.string.input_error));
							return;
						} else if (Float.valueOf(amount) < 0) {
							amountEt.setError(ResourceUtil
									.getStringById(R.string.input_error));
							return;
						} else if (Float.valueOf(amount) > Float
								.valueOf(price)) {
							amountEt.setError("您输入的欠款大于商品总价，请重新输入");
							return;
						} else {
							/** 加上欠款的部分 */
							arraas = amount;
							// Arrears covers the whole sale, so both differences are 0.
							if (Float.valueOf(arraas).floatValue() == price) {
								difference = 0;
								secDifference = 0;
								arrearsPay.getTitleTextView().setText(
										ResourceUtil.getStringById(
												R.string.arrears_money,
												NumberUtil.numBerUnit(amount)));
							} else {
								arrearsPay.getTitleTextView().setText(
										ResourceUtil.getStringById(
												R.string.arrears_money,
												NumberUtil.numBerUnit(amount)));
								// For example, price 100 and arrears 40 give difference 60.
								difference = Float.valueOf(price)
										- Float.valueOf(amount);
								// With no card balance, cash is checked for the rest and the card
								// is made unclickable.
								if (0 == Float.valueOf(mCustomerBean
										.getRemainder())) {
									// 卡余额为零时剩余部分用现金支付
									carshPay.getCheckBoxEx().setChecked(true);
									carshPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
									carshPay.getTitleTextView().setText(
											ResourceUtil.getStringById(
													R.string.carsh_money,
													NumberUtil.numBerUnit(difference)));
									crash = String.valueOf(difference);
									payCard.setClickable(false);
								} else {
									// Otherwise the user picks cash or card for the rest.
									carshPay.setClickable(true);
									payCard.setClickable(true);
								}
							}
							dialog.dismiss();
							return;
						}
					}

				});
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						/** 延迟显示出键盘 */
						amountEt.postDelayed(new Runnable() {
							@Override
							public void run() {
								ViewUtil.showInputMethod(
										getActivity(), amountEt);
							}
						}, 300);

					}
				});
				dialog.show();
			}
		});
		cardPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This option needs no customer. Selecting it wipes every amount and checkbox;
				// deselecting it only makes the other three clickable again.
				if (cardPay.getCheckBoxEx().isChecked()) {// 已选中,点击之后变未选中
					cardPay.getCheckBoxEx().setChecked(false);
					carshPay.setClickable(true);
					payCard.setClickable(true);
					arrearsPay.setClickable(true);
					cardPay.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
				} else {// 未选中, 点击之后变选中

					/** 恢复到未点击之前的状态 */
					crash = "0";
					arraas = "0";
					usedCardTotal = "0";
					difference = 0;
					secDifference = 0;
					arrearsPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					carshPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					payCard.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_D));
					carshPay.getCheckBoxEx().setChecked(false);
					carshPay.getTitleTextView().setText(
							ResourceUtil.getStringById(R.string.carsh));
					payCard.getCheckBoxEx().setChecked(false);
					arrearsPay.getCheckBoxEx().setChecked(false);
					arrearsPay.getTitleTextView().setText(
							ResourceUtil.getStringById(R.string.arrears));
					cardPay.getCheckBoxEx().setChecked(true);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil.getColorById(R.color.font_color_orange));
				}
			}
		});
	}

}
