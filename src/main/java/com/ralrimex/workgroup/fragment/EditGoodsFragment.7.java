package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;
import java.util.List;

public class EditGoodsFragment extends BaseFragment implements
		IFragmentRequestPermission {

	private View bottomDivider;
	private EditText goodsNameEdit;
	private TextView priceLabelView;
	private TextView purchasePriceView;
	private TextView totalCostText;
	private TextView profitRateView;

	private LinearLayout brandLayout;
	private LinearLayout attributeContainer;
	private LinearLayout rowLayout;
	private LinearLayout totalCostLayout;
	private TextView categoryView;

	private GoodsBean goods;
	private View profitDivider;

	/**
	 * Row holder for one attribute. The check box uses the radio button drawables for its checked
	 * and unchecked states.
	 */
	class AttributeViewHolder extends RecyclerView.ViewHolder {

		private CheckBoxEx checkBox;
		private TextView nameView;
		private TextView priceView;
		private EditText attributeEdit;

		public AttributeViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBoxEx) itemView.findViewById(com.zenralia.phone.R.id.check_box);
			nameView = (TextView) itemView.findViewById(R.id.name_view);
			priceView = (TextView) itemView.findViewById(R.id.price_view);
			attributeEdit = (EditText) itemView
					.findViewById(R.id.add_attribute_edit);
			checkBox
					.setCheckedDrawable(ResourceUtil
							.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
			checkBox.setUncheckDrawable(ResourceUtil
					.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
		}
	}

	class AddViewHolder extends RecyclerView.ViewHolder {

		private ImageView addIcon;
		public AddViewHolder(View itemView) {
			super(itemView);
			addIcon = (ImageView) itemView.findViewById(R.id.add);
		}
	}
	/**
	 * 支出佣金
	 */

	public void showCommissionDialog2(final TextView text,
			final TextView commissionView) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_good_commission_input_dialog_layout);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(com.zenralia.phone.R.id.layout);

		// The dialog is 90% of the screen width, so a 1080-pixel screen gives 972. It sits at the
		// bottom with a bottom margin computed from 80.
		int width = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity().getApplicationContext(),
						80));
		layout.setLayoutParams(lp);

		final Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		final ExtendedEditText commisionEt = (ExtendedEditText) dialog
				.findViewById(R.id.commision_per_ed);
		final ExtendedEditText commisionMoneyEt = (ExtendedEditText) dialog
				.findViewById(R.id.commission_monery_ed);
		// The amount field starts focusable and the percent field does not, so the amount field
		// takes focus first. Tapping the percent field makes it focusable and gives it focus.
		commisionMoneyEt.setFocusable(true);
		commisionMoneyEt.setFocusableInTouchMode(true);
		commisionEt.setFocusable(false);
		commisionEt.setFocusableInTouchMode(false);
		commisionEt.clearFocus();
		commisionEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commisionEt.setFocusable(true);
				commisionEt.setFocusableInTouchMode(true);
				commisionEt.requestFocus();
			}
		});
		// An empty or zero stored percent shows the hint instead of a "0" value.
		if (TextUtils.isEmpty(text.getText().toString()) || Float.valueOf(text.getText().toString()) == 0) {

			commisionEt.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
			commisionEt.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		} else {

			commisionEt.setText(text.getText().toString());
		}
		if (TextUtils.isEmpty(commissionView.getText().toString()) || Float.valueOf(commissionView.getText().toString()) == 0)  {
			commisionMoneyEt.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
			commisionMoneyEt.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		} else {
			commisionMoneyEt.setText(commissionView.getText().toString());
		}
		
		// Puts the cursor after any prefilled text in both fields.
		Editable etxtable = commisionEt.getText();
		Selection.setSelection(etxtable, etxtable.length());
		etxtable = commisionMoneyEt.getText();
		Selection.setSelection(etxtable, etxtable.length());
		TextView cancelBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView confirmBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The two fields are linked: the focused one recomputes the other. On focus gain, each
		// field first clears the other field's watchers and then adds its own. Without that, the
		// setText on the other field would fire its watcher and compute back into this one. Each
		// focus gain adds one more watcher to this field.
		commisionEt
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, boolean hasFocus) {
						if (hasFocus) {
							commisionMoneyEt.clearTextChangedListeners();
							commisionEt.addTextChangedListener(new TextWatcher() {
								@Override
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {

								}

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {

								}

								@Override
								public void afterTextChanged(Editable s) {
									String commPer = s.toString();
									// Without a unit price there is nothing to compute against.
									// The price label gets an error and the other field is left
									// unchanged.
									if (TextUtils.isEmpty(goods.getUnitprice())) {
										showToast(
												R.string.please_input_goods_sale_price,
												false);
										priceLabelView.setError(ResourceUtil
												.getStringById(R.string.input_empty));
										return;
									}
									if (!TextUtils.isEmpty(commPer)) {
										// Text starting with "." is rejected with an error and
										// nothing is recomputed.
										if (commPer.startsWith(".")) {
											commisionEt.setError(ResourceUtil
													.getStringById(R.string.input_error));
											return;
										}
									}
									if(TextUtils.isEmpty(commPer)){
										commPer = "0";
									}
									String price = goods.getUnitprice();
									if(TextUtils.isEmpty(price)){
										price = "0";
									}
									// Percent to amount: 5 (%) with a unit price of 200 gives 5 *
									// 200 / 100 = 10. An empty percent counts as 0.
									float value = Float.valueOf(commPer)
											* Float.valueOf(price) / 100;
									commisionMoneyEt.setText(NumberUtil
											.numBerUnit(value));
									// A zero result clears the field so its hint shows instead of
									// "0".
									if (value == 0) {
										commisionMoneyEt.setText("");
									}
								}
							});
						} else {
							commisionMoneyEt.clearTextChangedListeners();
						}
					}
				});
		commisionMoneyEt
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, boolean hasFocus) {
						if (hasFocus) {
							commisionEt.clearTextChangedListeners();
							commisionMoneyEt
									.addTextChangedListener(new TextWatcher() {
										@Override
										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {

										}

										@Override
										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {

										}

										@Override
										public void afterTextChanged(Editable s) {
											if (TextUtils.isEmpty(goods.getUnitprice())){
												showToast(
														R.string.please_input_goods_sale_price,
														false);
												priceLabelView.setError(ResourceUtil
														.getStringById(R.string.input_empty));
												return;
											}
											String commissionMoney = s
													.toString();
											if (!TextUtils
													.isEmpty(commissionMoney)) {
												if (commissionMoney
														.startsWith(".")) {
													commisionMoneyEt
															.setError(ResourceUtil
																	.getStringById(R.string.input_error));
													return;
												}
											}
											if(TextUtils.isEmpty(commissionMoney)){
												commissionMoney = "0";
											}
											String price = goods.getUnitprice();
											if(TextUtils.isEmpty(price)){
												price = "0";
											}
											// Amount to percent: 10 against a unit price of 200
											// gives 10 / 200 * 100 = 5.
											float value = Float
													.valueOf(commissionMoney)
													/ Float.valueOf(price)
													* 100;
											commisionEt.setText(NumberUtil
													.numBerUnit(value));
											if (value == 0) {
												commisionEt.setText("");
											}
										}
									});
						} else {
							commisionEt.clearTextChangedListeners();
						}
					}
				});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String per = commisionEt.getText().toString();
				String money = commisionMoneyEt.getText().toString();
				// The raw field text, which may be empty, is stored on the goods. Only the views
				// get the text formatted by numBerUnit. The total is recomputed because
				// hcommissions is part of it.
				goods.setHcommissionscale(per);
				goods.setHcommissions(money);
				text.setText(NumberUtil.numBerUnit(per));
				commissionView.setText(NumberUtil
						.numBerUnit(money));
				updateTotalCost();
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), commisionEt);
				ViewUtil.hideInputMethod(getActivity(), commisionMoneyEt);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Waits 300 ms after the dialog shows before opening the keyboard for the fields.
				commisionEt.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), commisionEt);
					}
				}, 300);
				commisionMoneyEt.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(),
								commisionMoneyEt);
					}
				}, 300);
			}
		});
		dialog.show();
	}
	
	/**
	 * 输入购进价、零售价格等
	 * 
	 * @param type
	 *            0 表示购进价，1表示零售价
	 */

	public void showNumberInputDialog(final TextView text, final int type) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
		title.setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(com.zenralia.phone.R.id.layout);

		int width = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity().getApplicationContext(),
						80));
		layout.setLayoutParams(lp);

		final Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		final EditText dialogEt = (EditText) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView cancelBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView confirmBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		if (type == 0) {
			dialogEt.setHint(ResourceUtil
					.getStringById(R.string.input_purchaseprice));
		} else if(type==1){
			dialogEt.setHint(ResourceUtil
					.getStringById(R.string.input_unitprice));
		} else if (type == 2){
			dialogEt.setHint("请输入商品价格");
		}
		dialogEt.setHintTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_D));
		Editable etext = dialogEt.getText();
		Selection.setSelection(etext, etext.length());
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text1 = dialogEt.getText().toString();
				if(!TextUtils.isEmpty(text1) && text1.startsWith(".")){
					showToast(R.string.input_error, false);
					dialogEt.setError(ResourceUtil
							.getStringById(R.string.input_error));
					return;
				}
				// type 0 sets the purchase price and type 1 the unit price. Type 2 only shows the
				// text with a 元 suffix. Type 3 only shows the plain number. Type 4 sets the
				// handling cost. Any other type only dismisses. For types 0, 1 and 4, an empty
				// input is stored as "0".
				if (type == 0) {
					if(TextUtils.isEmpty(text1)){
						text.setText(ResourceUtil
								.getStringById(R.string.RMB_unit_s,"0"));
						goods.setPurchaseprice("0");
					}else{
						text.setText(ResourceUtil
								.getStringById(R.string.RMB_unit_s,text1));
						goods.setPurchaseprice(text1);
					}
					updateTotalCost();
				} else if(type==1){
					if(TextUtils.isEmpty(text1)){
						text.setText(ResourceUtil
								.getStringById(R.string.RMB_unit_s,"0"));
						goods.setUnitprice("0");
					}else{
						text.setText(ResourceUtil
								.getStringById(R.string.RMB_unit_s,text1));
						goods.setUnitprice(text1);
						text.setError(null);
					}
					// A new unit price rescales the sale commission. A price of 200 with a scale
					// of 5 gives 200 * 5 / 100 = 10. A missing scale is written back to the goods
					// as "0".
					String unitprice = goods.getUnitprice();
					if(TextUtils.isEmpty(goods.getCommissionscale())){
						goods.setCommissionscale("0");
					}
					float valueRate = Float.valueOf(unitprice)*Float.valueOf(goods.getCommissionscale())/100;
					goods.setCommissions(String.valueOf(valueRate));
					bindSaleCommissionViews();
					updateTotalCost();
				} else if (type == 2) {
					if (TextUtils.isEmpty(text1)){
						text.setText("0元");
					} else {
						text.setText(text1+"元");
					}

				} else if (type == 3) {
					if (TextUtils.isEmpty(text1)){
						text.setText("0");
					} else {
						text.setText(text1);
					}
				} else if (type == 4) {
			    	// The handling cost is stored, but the total is not recomputed here.
			    	// updateTotalCost does not include it.
			    	if (TextUtils.isEmpty(text1)){
			    		text.setText("0");
						goods.setHandingcost("0");
					} else {
						goods.setHandingcost(text1);
						text.setText(NumberUtil
								.numBerUnit(text1));
					}
			    	
			    }
				dialog.dismiss();
			}

		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), dialogEt);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				dialogEt.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), dialogEt);
					}
				}, 300);
			}
		});
		dialog.show();
	}

	public void showAttributeInputDialog(final TextView text,
			final WeChatGoodsAttributes attribute, final int type) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		TextView title = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.title);
		title.setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(com.zenralia.phone.R.id.layout);

		int width = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity()
						.getApplicationContext(), 80));
		layout.setLayoutParams(lp);

		final Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		final EditText dialogEt = (EditText) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView cancelBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView confirmBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		// type 0 edits the attribute price with number-only input, and any other type edits its
		// name as text. TYPE_CLASS_NUMBER without the decimal flag does not let the keyboard enter
		// a decimal point.
		if (type == 0) {
			dialogEt.setHint("请输入商品价格");
			dialogEt.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		} else {
			dialogEt.setInputType(EditorInfo.TYPE_CLASS_TEXT);
			dialogEt.setHint("请输入二级分类");
		}
		dialogEt.setHintTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_D));
		Editable etext = dialogEt.getText();
		Selection.setSelection(etext, etext.length());

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text1 = dialogEt.getText().toString();
				if (!TextUtils.isEmpty(text1) && text1.startsWith(".")) {
					showToast(R.string.input_error, false);
					dialogEt.setError(ResourceUtil
							.getStringById(R.string.input_error));
					return;
				}
				if (type == 0) {
					if (TextUtils.isEmpty(text1)) {
						text.setText("0元");
						attribute.setPrice("0");
					} else {
						text.setText(text1 + "元");
						attribute.setPrice(text1);
					}
					// 更新商品属性
					if (!TextUtils.isEmpty(attribute.getId())) {
						LogicHttpImpl.create(getActivity())
								.updateWechatGoodsAttributes(attribute,
										true,
										new IInterFace.IGetWechatGoodsAttributesLisenter() {

											@Override
											public void getResult(
													List<WeChatGoodsAttributes> attributeses) {
												if (attributeses != null) {
													// After a successful update, attributes and tags are
													// reloaded.
													loadWechatAttributes(false);
													loadWechatTags(false);
													dialog.dismiss();
												} else {
													showToast("修改失败", false);
												}

											}

										});
					} else {
						dialog.dismiss();
					}

				} else {
					// An empty name is refused and the dialog stays open.
					if (TextUtils.isEmpty(text1)) {
						showToast("内容不能为空", false);
					} else {
						text.setText(text1);
						attribute.setName(text1);
						dialog.dismiss();
					}
				}
			}

		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), dialogEt);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				dialogEt.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), dialogEt);
					}
				}, 300);
			}
		});
		dialog.show();
	}

	/**
	 * 更新费用与利润信息
	 */
	private void updateTotalCost() {
		// 无 307 权限时隐藏费用栏
		if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
			ViewUtil.hide(totalCostLayout);
			ViewUtil.hide(profitDivider);
		}
		
		String purchasePrice = goods.getPurchaseprice();
		String commission = goods.getCommissions();
		String hcommissions = goods.getHcommissions();
		float purchasePriceFloatValue = TextUtils.isEmpty(purchasePrice) ? 0f
				: Float.valueOf(purchasePrice);
		float commissionFloatValue = TextUtils.isEmpty(commission) ? 0f
				: Float.valueOf(commission);
		float commissionDoFloatValue = TextUtils.isEmpty(hcommissions) ? 0f
				: Float.valueOf(hcommissions);
		float totalCost = purchasePriceFloatValue + commissionFloatValue+commissionDoFloatValue;

		// The total_cost_text placeholders take, in order: the purchase price, both commissions
		// summed, and the total.
		String html = ResourceUtil.getStringById(R.string.total_cost_text,
				"<font color='"
						+ Color.parseColor("#FF39b4de")
						+ "'>¥"
						+ NumberUtil.numBerUnit(purchasePriceFloatValue)+ "</font>",
				"<font color='"
						+ Color.parseColor("#FF39b4de")
						+ "'>¥"
						+ NumberUtil.numBerUnit(commissionFloatValue
								+ commissionDoFloatValue) + "</font>",
				"<font color='" + Color.parseColor("#FF39b4de") + "'>¥"
						+ NumberUtil.numBerUnit(totalCost) + "</font>");

		totalCostText.setText(Html.fromHtml(html));
		// Stored via String.valueOf(float), so 115 is saved as "115.0".
		goods.setCost(String.valueOf(totalCost));

		String unitPrice = goods.getUnitprice();
		// Profit rate is (unit price - total cost) / unit price. For example, (200 - 115) / 200 =
		// 0.425, shown as 42.5%. The rate view is left unchanged when there is no unit price.
		if (!TextUtils.isEmpty(unitPrice)) {
			float profitRate = (Float.valueOf(unitPrice) - totalCost)
					/ Float.valueOf(unitPrice);
			profitRateView.setText("利润率"
					+ NumberUtil.subZeroAndDot(profitRate * 100 + "") + "%");
		}
	}

}
