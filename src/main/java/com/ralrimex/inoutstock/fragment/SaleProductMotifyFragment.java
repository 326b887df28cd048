/*
 * Lets the user revise a recorded sale and send the revision back. The sale comes from the
 * fragment arguments, or from a chat message's JSON content when one is present. Each goods or
 * card line is shown with its count, customer discount, subtotal and commission. The user can edit
 * those values, the mix of payment methods, the introducer, salesperson, approver and remark.
 * Setup must follow a fixed order: initDataWhenOnCreate fills venditionAccountBean and
 * mCustomerBean, then onActivityCreated runs initView, initData and initBottomView. The running
 * total lives in price, and the payment handlers split it using the shared fields crash, arraas,
 * usedCardTotal, difference and secDifference. On confirm, setVenditionAccountBean writes all of
 * this back into the bean and, for message-based screens, sends a revise message.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import debug.BaseApplication;

import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleProductMotifyFragment extends BaseFragment {

	private TextView mLeftView;
	private View mView;
	private LinearLayout mHeadViewLayout;
	private LinearLayout mProductLayout;
	private LinearLayout mBottomLayout;
	private LinearLayout mPayWayLayout;
	private TextView mRemarkTextview;
	private EditText mRemarkEditText;
	private TextView mIntroductionTextView;
	private ImageView mIntrodutionImg;
	private static final int INTRODUCTION_REQUESTCODE = 1001;// 请求码
	/**
	 * Introducer username and display name; only the INTRODUCTION_REQUESTCODE result fills them,
	 * and setVenditionAccountBean copies both into the bean whatever they hold.
	 */
	private String introducer;
	private String iname;
	private ImageView mSalesmanImg;
	/**
	 * Picked salesperson, or the customer's adviser or beautician chosen in setSalerInfo; it is
	 * passed to the commission screen so that screen knows the current salesperson.
	 */
	private MemberBean salerBean; // 业务员
	private TextView mSalesmanTextView;
	private static final int SALESMAN_REQUESTCODE = 1002;// 请求码
	/**
	 * Salesperson name and username come from setSalerInfo or the salesman picker; oname and
	 * operator come from the logged-in member in initView. All four are copied into the bean on
	 * confirm.
	 */
	private String sname;
	private String salesperson;
	private String oname;
	private String operator;
	private View mBottomView;
	private CustomerBean mCustomerBean;
	private TextView mStatisticsTextview;
	/**
	 * Sum of all line totals. initData and conculateTotalPrice recompute it from scratch, and
	 * every payment handler measures its amounts against it.
	 */
	private float price = 0f;
	private PlayVoiceView mRemarkVoice;
	/**
	 * Amount still owed after the card balance or arrears has been applied, e.g. price 100 with
	 * balance 60 leaves 40. The card and arrears handlers set it; the cash handler reads it when
	 * cash is added after card.
	 */
	private float difference;
	/**
	 * Amount still owed after both arrears and card balance, e.g. 70 left after arrears minus a
	 * balance of 50 gives 20. Cash uses it when all three methods are combined.
	 */
	private float secDifference;
	private SingleCheckView carshPay;// 现金支付
	private SingleCheckView payCard;// 刷卡支付
	private SingleCheckView arrearsPay;// 欠账支付
	private SingleCheckView cardPay;// 免单支付
	/**
	 * Pay type written into the bean; setVenditionAccountBean compares it with
	 * R.string.free_single to decide how gross profit is reported.
	 */
	private String payType = ResourceUtil.getStringById(R.string.carsh);
	private String mRemarkUrl;// 备注上传的录音链接
	/**
	 * Cash, arrears and card-balance amounts, held as decimal strings. setPayView resets all three
	 * to "0", setPayType seeds them from the stored sale, and the four pay handlers overwrite them
	 * as boxes are ticked.
	 */
	private String crash;
	private String arraas;
	private String usedCardTotal;
	private TextView mAuditPersonView;
	private VenditionAccountBean venditionAccountBean;
	private TextView mOriginatorTextView;
	/**
	 * Views of the row whose commission was last tapped, together with
	 * mCurrentCommissioncaleTextView. They are captured before leaving for the commission screen
	 * so onActivityResult can write into the right row.
	 */
	private TextView mCurrentCommissionTextView;
	private MessageBean messageBean;
	private TextView mCustomerReminderView;
	private TextView mCustomerView;
	private String Sid;
	private TextView mOrderTextView;
	private String mStoreName;
	private MarqueeControllableTextView mCurrentCommissioncaleTextView;
	/**
	 * Comma-joined goods ids and card ids built by initData, e.g. lines with goods ids g1 and g2
	 * give "g1,g2".
	 */
	private StringBuffer mutilGoodsid;
	private StringBuffer mutilCardsid;
	/**
	 * Line bean whose commission or discount was last tapped. A commission result in
	 * onActivityResult reads and mutates this bean, so the row's click handler must set it first.
	 */
	private VenditionBean mCurrentBean;
	private static final int GOODS_COMMISSION_REQUESTCODE = 1003;// 请求码
	private TextView mApprovaerView;
	private TextView mApprovaerAuditPersonView;
	private static final int CARDS_COMMISSION_REQUESTCODE = 1004;// 请求码
	private String mApproval;
	/**
	 * Request code for the approver picker; its result sets the audit person on the sale bean.
	 */
	private static final int APPROVAL_CHOOSE = 1005;
	private CompanyBean companyBean;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// A message_bean argument takes priority. Its content JSON is parsed into a new sale bean
		// that replaces the one passed as venditionaccountbean.
		Bundle bundle = getArguments();
		venditionAccountBean = (VenditionAccountBean) bundle
				.getSerializable("venditionaccountbean");
		messageBean = (MessageBean) bundle.getSerializable("message_bean");
		if (messageBean != null) {
			try {
				JSONObject jsonObject = new JSONObject(messageBean.getContentjsons());
				venditionAccountBean = new VenditionAccountBean(jsonObject);
			} catch (JSONException e) {
				// On a parse failure only the stack trace is printed, and the sale bean from the
				// arguments stays in use.
				e.printStackTrace();
			}
		}
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// Starts a customer bean with only name and username from the sale; initView fetches the
		// remainder and level later if they are missing.
		mCustomerBean = new CustomerBean();
		mCustomerBean.setName(venditionAccountBean.getConsumername());
		mCustomerBean.setUsername(venditionAccountBean.getConsumer());
		Sid = venditionAccountBean.getSid();
		mStoreName = venditionAccountBean.getStorename();

		// If the sale carries no store id, the customer bean's sid is used instead.
		if (mCustomerBean != null && TextUtils.isEmpty(Sid)) {
			Sid = mCustomerBean.getSid();
		}

		// initData appends ids to these buffers, so they must exist before it runs.
		mutilGoodsid = new StringBuffer();
		mutilCardsid = new StringBuffer();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without attaching, since the fragment machinery adds the returned view to
		// container itself.
		mView = inflater.inflate(R.layout.wc_sale_product_confirm_layout,
				container, false);
		// Pads the content by the bar heights so rows are not hidden under the top and bottom
		// bars.
		mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the application reports a first launch, all view setup below is skipped.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// initView must come first: it finds mProductLayout and mStatisticsTextview, which
		// initData fills, and builds the pay boxes that the confirm button later reads.
		initView();
		initData();
		initBottomView();
		// Pan mode keeps the bottom-anchored input dialogs visible above the soft keyboard instead
		// of resizing the layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Builds the custom two-button bottom bar. The left button finishes the activity without
	 * saving; the right button confirms the edits.
	 */
	private void initBottomView() {
		mBottomView = getActivity().getLayoutInflater().inflate(
				R.layout.wc_bottom_button_layout,
				null);
		mLeftView = (TextView) mBottomView.findViewById(R.id.bottom_left_btn);
		mLeftView.setText(ResourceUtil.getStringById(R.string.nagetive));
		mLeftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		final TextView rightTextView = (TextView) mBottomView
				.findViewById(R.id.bottom_right_btn);
		ViewUtil.setTextViewSize(getActivity(), rightTextView,
				R.dimen.BASIC_FONT_SIZE_C);
		rightTextView.setText(R.string.confirm);
		rightTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards the confirm button against a rapid second tap, which would otherwise send
				// the revise message twice.
				ViewUtil.avoidViewDoubleClick(rightTextView);
				// Copies the current totals, payment choices, people and remark into the sale bean
				// before it is serialized below.
				setVenditionAccountBean(venditionAccountBean);
				// A revise message goes out only when the screen was opened from a chat message.
				// It carries the whole bean as JSON and names the original message by uid, chat
				// type, packet id and tcid; the activity then closes.
				if (messageBean != null) {
					SendMessageUtil
							.getInstance(getActivity())
							.sendReviseMessage(
									messageBean.getUid(),
									messageBean.getChatType(),
									JsonBuilder
											.valueToJson(venditionAccountBean),
									messageBean.getPacketId(),
									messageBean.getTcid());
					getActivity().finish();
				}
			}
		});
		// The style has to be set to the custom style before the custom view is installed, and
		// show makes the bar visible.
		getBottomBar().setBottomBarStyle(
				BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(mBottomView);
		getBottomBar().show();
	}

	/**
	 * Walks the sale lines once. It builds the goods and card id lists, adds each line total into
	 * price, and inflates a row per line; then it shows the total and the sale code.
	 */
	private void initData() {
		price = 0f;
		// These flags put a comma only between ids, never before the first, so ids a and b give
		// "a,b".
		boolean isfirstGoodsid = true;
		boolean isfirstCardsid = true;

		List<VenditionBean> mListVenditionBean = venditionAccountBean
				.getVenditions();
		for (VenditionBean bean : mListVenditionBean) {
			if (!TextUtils.isEmpty(bean.getGoodsid())) {
				if (isfirstGoodsid) {
					isfirstGoodsid = false;
				} else {
					mutilGoodsid.append(",");
				}
				mutilGoodsid.append(bean.getGoodsid());
			}

			if (!TextUtils.isEmpty(bean.getCtid())) {
				if (isfirstCardsid) {
					isfirstCardsid = false;
				} else {
					mutilCardsid.append(",");
				}
				mutilCardsid.append(bean.getCtid());
			}

			// Lines with an empty total add nothing, e.g. totals "80", "" and "20.5" give a price
			// of 100.5.
			if (!TextUtils.isEmpty(bean.getTotal())) {
				price = price + Float.valueOf(bean.getTotal());
			}
			// setItemView may write default rebate and commission-scale values into the bean, so
			// the bean afterwards matches what the row shows.
			setItemView(mProductLayout, bean);
		}
		// R.string.sale_count_unit receives two HTML font spans, the currency sign and the
		// formatted price, and Html.fromHtml turns them into colored text.
		mStatisticsTextview.setText(Html.fromHtml(ResourceUtil
				.getStringById(
						R.string.sale_count_unit,
						"<font color='" + Color.parseColor("#f36d2e") + "'>¥</font>",
						"<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(price)
								+ "</font>")));
		// Shows the sale's code in the order number field.
		mOrderTextView.setText(venditionAccountBean.getSellcode());
	}

	/**
	 * Recomputes price from the line totals only, leaving rows and id lists untouched. The
	 * discount paths call it after one line's total changes, e.g. line totals 54 and 46 give 100.
	 */
	private void conculateTotalPrice() {
		price = 0f;
		price = 0f;
		List<VenditionBean> mListVenditionBean = venditionAccountBean
				.getVenditions();
		for (VenditionBean bean : mListVenditionBean) {
			if (!TextUtils.isEmpty(bean.getTotal())) {
				price = price + Float.valueOf(bean.getTotal());
			}
		}
		// Same rendering as in initData, so the total looks identical after a recompute.
		mStatisticsTextview.setText(Html.fromHtml(ResourceUtil
				.getStringById(
						R.string.sale_count_unit,
						"<font color='" + Color.parseColor("#f36d2e") + "'>¥</font>",
						"<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(price)
								+ "</font>")));
	}

	private SaleCommissionIntentBean getCardSaleCommissionIntentBean(
			VenditionBean bean) {
		// Packs a card line for the commission screen: its card id and name, with the line total
		// as the price.
		SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
		intentBean.setId(bean.getCtid());
		intentBean.setName(bean.getCtname());
		intentBean.setPrice(bean.getTotal());
		return intentBean;
	}

	@NonNull
	private SaleCommissionIntentBean getGoodSaleCommissionIntentBean(
			VenditionBean bean) {
		// Goods counterpart of getCardSaleCommissionIntentBean, using the goods id and name with
		// the line total as the price.
		SaleCommissionIntentBean intenBean = new SaleCommissionIntentBean();
		intenBean.setId(bean.getGoodsid());
		intenBean.setName(bean.getGoodsname());
		intenBean.setPrice(bean.getTotal());
		return intenBean;
	}

	// 添加一行商品或卡项明细
	private void setItemView(LinearLayout container, final VenditionBean bean) {
		// Appends one row to container and fills it from the bean. It wires three clicks: the name
		// opens details, the commission area opens the commission screen, and the discount opens
		// the edit dialog.
		final View itemView = SaleProductConfirmViewUtil
				.addItemView(container);
		final TextView name = (TextView) itemView.findViewById(R.id.item_name);
		// The name field is a marquee view only in some layouts, so scrolling is enabled only when
		// the cast is valid.
		if (name instanceof MarqueeControllableTextView) {
			((MarqueeControllableTextView) name).setControllable(true);
		}
		TextView count = (TextView) itemView.findViewById(R.id.item_count);
		TextView unit_price = (TextView) itemView.findViewById(R.id.item_price);
		final TextView discount = (TextView) itemView
				.findViewById(R.id.item_goods_discount);
		final TextView subtotal = (TextView) itemView
				.findViewById(R.id.item_customer_discount);

		final TextView commission = (TextView) itemView
				.findViewById(R.id.item_commission);
		final MarqueeControllableTextView commissionsle = (MarqueeControllableTextView) itemView
				.findViewById(R.id.item_commissioncale);
		commissionsle.setControllable(true);
		LinearLayout commission_layout = (LinearLayout) itemView
				.findViewById(R.id.commission_layout);
		discount.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		subtotal.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		commission.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		name.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		itemView.findViewById(R.id.bottom_line).setBackgroundColor(
				ResourceUtil.getColorById(R.color.font_color_Z));
		// The unit price column stays hidden; the unit price is shown inside the count text
		// through R.string.number_rebate.
		ViewUtil.hide(unit_price);
		// Amount and unit are joined as plain strings, e.g. "2" and "box" give "2box".
		final String _count = bean.getAmount() + bean.getUnit();// 数量
		String _unit_price = ResourceUtil.getStringById(R.string.RMB_unit_s,
				NumberUtil.numBerUnit(bean.getUnitprice()));// 单价
		count.setText(ResourceUtil.getStringById(R.string.number_rebate,
				_count, _unit_price));

		// Amount and unit price must both parse as numbers here, because Float.valueOf throws on
		// empty or non-numeric text.
		float amount = Float.valueOf(bean.getAmount());
		float unitprice = Float.valueOf(bean.getUnitprice());
		// An empty rebate, or one that formats to the zero resource, is replaced by the
		// R.string.ten resource. It is written into the bean so the total and the later discount
		// dialog see the same value.
		if (TextUtils.isEmpty(bean.getCustomerRebate())
				|| ResourceUtil.getStringById(R.string.zero)
						.equals(NumberUtil.numBerUnit(bean
								.getCustomerRebate()))) {
			bean.setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
		}
		// The rebate works on a scale where dividing by 10 gives the multiplier, e.g. amount 2,
		// unit price 50 and rebate 8 give 2*50*8/10 = 80.
		float sum = amount
				* unitprice
				* Float.valueOf(bean.getCustomerRebate())
				/ 10;

		discount.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(bean
				.getCustomerRebate())));// 客户折扣前端得显示
		subtotal.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
				NumberUtil.numBerUnit(sum)));
		// An empty scale becomes the zero resource. The scale is also forced to zero when the line
		// has no scheme id cbsid, whatever value was stored.
		if (TextUtils.isEmpty(bean.getCommisionscale())) {
			bean.setCommisionscale(ResourceUtil.getStringById(R.string.zero));
		}
		if (TextUtils.isEmpty(bean.getCbsid())) {
			bean.setCommisionscale(ResourceUtil.getStringById(R.string.zero));
		}
		float commissionscale = Float.valueOf(bean.getCommisionscale());

		// The persons-and-percentage line appears only when a persons count is stored; getPercent
		// gets the scale as a fraction, e.g. 5 becomes 0.05.
		if (TextUtils.isEmpty(bean.getCommissionPersons())) {
			ViewUtil.hide(commissionsle);
		} else {
			ViewUtil.show(commissionsle);
			commissionsle.setText(ResourceUtil.getStringById(
					R.string.persons_commissioncale,
					bean.getCommissionPersons(),
					NumberUtil.getPercent(commissionscale / 100)));
		}
		// A zero scale shows a "click to input" prompt instead of an amount.
		if (commissionscale == 0) {// 设置成0点击输入
			commission.setText(R.string.click_input);
		} else {
			// Commission is the subtotal times the scale percent, e.g. subtotal 80 at scale 5
			// gives 80*5/100 = 4.
			float c = sum * commissionscale / 100;
			commission.setText(ResourceUtil.getStringById(
					R.string.RMB_unit_s,
					NumberUtil.numBerUnit(c)));
		}

		// A goods id takes priority over a card id. A line with neither gets a name and count but
		// no name or commission click handler.
		if (!TextUtils.isEmpty(bean.getGoodsid())) {// 是商品
			name.setText(bean.getGoodsname());
			name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NavigateUtil.startGoodsDetailActivity(getActivity(),
							bean.getGoodsid(), bean.getSid());
				}
			});

			commission_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// mCustomerBean is set in initDataWhenOnCreate, so this toast branch only runs
					// if it has been cleared.
					if (mCustomerBean == null) {
						showToast(R.string.choice_consumer_hint, false);
						return;
					}
					// Captures this row's views and bean before leaving, so onActivityResult can
					// update the right row when the GOODS_COMMISSION_REQUESTCODE result comes
					// back.
					mCurrentCommissionTextView = commission;
					mCurrentCommissioncaleTextView = commissionsle;

					mCurrentBean = bean;

					SaleCommissionIntentBean intenBean = getGoodSaleCommissionIntentBean(bean);

					// The first flag follows whether the line already has a scheme id, which is
					// passed along only in that case. The second flag is true for goods, with the
					// goods intent bean in the goods slot.
					if (!TextUtils.isEmpty(bean.getCbsid())) {
						NavigateUtil.startCommissionSetActivity(getActivity(),
								true, true, bean.getCbsid(), intenBean, null,
								Sid, null, salerBean, GOODS_COMMISSION_REQUESTCODE);
					} else {
						NavigateUtil.startCommissionSetActivity(getActivity(),
								false, true, null, intenBean, null, Sid, null,
								salerBean,GOODS_COMMISSION_REQUESTCODE);
					}

				}
			});
		} else if (!TextUtils.isEmpty(bean.getCtid())) {// 是卡项
			name.setText(bean.getCtname());
			name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 跳转到卡项详情
					NavigateUtil.startCardItemsDetailActivity(getActivity(),
							bean.getCtid(), bean.getSid());

				}
			});

			commission_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCustomerBean == null) {
						showToast(R.string.choice_consumer_hint, false);
						return;
					}
					mCurrentCommissionTextView = commission;
					mCurrentCommissioncaleTextView = commissionsle;

					mCurrentBean = bean;

					SaleCommissionIntentBean intenBean = getCardSaleCommissionIntentBean(bean);

					// The second flag is false for cards. With a scheme id, the id is passed;
					// otherwise the joined amount-and-unit string goes in that argument position.
					if (!TextUtils.isEmpty(bean.getCbsid())) {
						NavigateUtil.startCommissionSetActivity(getActivity(),
								true, false, bean.getCbsid(), null, intenBean,
								Sid, null, salerBean,CARDS_COMMISSION_REQUESTCODE);
					} else {
						NavigateUtil.startCommissionSetActivity(getActivity(),
								false, false, _count, null, intenBean, Sid,
								null, salerBean,CARDS_COMMISSION_REQUESTCODE);
					}

				}
			});
		}
		// Final aliases let the anonymous listener below hand this row's views to the dialog.
		final TextView dicountTextView = discount;
		final TextView subtotalTextView = subtotal;
		// 点击客户折扣弹出修改框
		discount.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Records the tapped line so mCurrentBean matches the row being edited
						// while the dialog is open.
						mCurrentBean = bean;
						showChangeDialogView(dicountTextView,
								subtotalTextView, commission, bean);
					}
				});
	}

	private Dialog mDialog;

	/**
	 * Shows a bottom-anchored numeric input dialog for the tapped view. For the customer discount
	 * it validates the input, then either recomputes the row locally or, if the line has a
	 * commission scheme, goes through the server before the row changes.
	 */
	private void showChangeDialogView(final TextView textView,
			final TextView total_price, final TextView commission,
			final VenditionBean bean) {
		// Only one edit dialog exists at a time, since the field is reused; any previous one is
		// dismissed first.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);

		mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		LinearLayout viewById = (LinearLayout) mDialog
				.findViewById(R.id.layout);
		int width = CustomViewUtil.getScreenWidth(getActivity());
		// The dialog is 90% of the screen width, e.g. 972 px on a 1080 px screen, and sits above
		// the bottom bar by an 80-unit margin.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				width * 9 / 10, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(
				0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity()
						.getApplicationContext(), 80));
		viewById.setLayoutParams(layoutParams);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText mEditText = (EditText) mDialog
				.findViewById(R.id.grn_change_dialog_et);
		TextView mLeftTextView = (TextView) mDialog
				.findViewById(R.id.grn_change_dialog_left);
		TextView mRighTextView = (TextView) mDialog
				.findViewById(R.id.grn_change_dialog_right);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		Editable etext = mEditText.getText();
		// Places the cursor at the end of any existing text.
		Selection.setSelection(etext, etext.length());
		mLeftTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		mRighTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String str = "";
				if (!TextUtils.isEmpty(mEditText.getText().toString())) {
					str = mEditText.getText().toString();
				}

				// Input meant for the arrears view only needs to be non-empty; it is shown as a
				// currency amount.
				if (textView.getId() == R.id.arrears) {
					if (TextUtils.isEmpty(str)) {
						Toast.makeText(getActivity(),
								ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_SHORT)
								.show();
					} else {
						textView.setText(ResourceUtil.getStringById(
								R.string.RMB_unit_s,
								NumberUtil.numBerUnit(str)));
						mDialog.dismiss();
					}

				} else {
					// Discount input must be non-empty and at most 10, since 10 is the full-price
					// value on the rebate scale used in setItemView.
					if (TextUtils.isEmpty(str) || Float.valueOf(str) > 10) {
						Toast.makeText(getActivity(),
								ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_SHORT)
								.show();
					} else {

						// With no bean the listener returns early and the dialog stays open.
						if (bean == null) {
							return;
						}

						// Only the customer-discount view triggers recalculation; any other view
						// id simply closes the dialog below.
						if (textView.getId() == R.id.item_goods_discount) {// 客户折扣

							if (!TextUtils.isEmpty(bean.getGoodsid())) {// 是商品
								// When a commission scheme exists, the row, the bean and the total
								// change only after the scheme is re-saved on the server with
								// commissions based on the new discount.
								if (!TextUtils.isEmpty(bean.getCbsid())) {// 该商品设置过提成方案
									queryCommisionSchemeFromSever(textView,
											total_price, commission, bean,
											true, str, bean.getCbsid(), bean
													.getSid(),
											bean.getGoodsid(), null);
								} else {
									// Without a scheme the row is recomputed here, e.g. amount 3,
									// unit price 20 and new rebate 9 give 54. The total is stored
									// as "54.0", and conculateTotalPrice then refreshes the grand
									// total.
									bean.setCustomerRebate(str);
									float amount = Float.valueOf(bean
											.getAmount());
									float unitprice = Float.valueOf(bean
											.getUnitprice());
									float discount = Float.valueOf(bean
											.getCustomerRebate());
									float sum = amount * unitprice * discount
											/ 10;
									textView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(str)));
									total_price.setText(ResourceUtil
											.getStringById(R.string.RMB_unit_s,
													NumberUtil
															.numBerUnit(sum)));
									bean.setTotal(String.valueOf(sum));
									conculateTotalPrice();
								}
							} else if (!TextUtils.isEmpty(bean.getCtid())) {// 卡项
								// Card lines use the same two paths as goods, passing the card id
								// instead of the goods id to the scheme query.
								if (!TextUtils.isEmpty(bean.getCbsid())) {// 该卡项设置过提成方案
									queryCommisionSchemeFromSever(textView,
											total_price, commission, bean,
											true, str, bean.getCbsid(), bean
													.getSid(),
											null, bean.getCtid());
								} else {
									bean.setCustomerRebate(str);
									float amount = Float.valueOf(bean
											.getAmount());
									float unitprice = Float.valueOf(bean
											.getUnitprice());
									float discount = Float.valueOf(bean
											.getCustomerRebate());
									float sum = amount * unitprice * discount
											/ 10;
									textView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(str)));
									total_price.setText(ResourceUtil
											.getStringById(R.string.RMB_unit_s,
													NumberUtil
															.numBerUnit(sum)));
									bean.setTotal(String.valueOf(sum));
									conculateTotalPrice();
								}

							}

						}
						// The dialog closes right away even on the server path, so the row may
						// update a moment later, when the callback arrives.
						mDialog.dismiss();
					}
				}

			}
		});
		// The keyboard is hidden on dismiss and shown once the dialog is on screen, because the
		// EditText cannot take focus before that.
		mDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), mEditText);
			}
		});
		mDialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				ViewUtil.showInputMethod(getActivity(), mEditText);
			}
		});
		mDialog.show();
	}

	/**
	 * Fetches the line's commission scheme entries and recomputes each matching entry's commission
	 * from the new discount, then hands the list to insertCommisionSchemeToSever. A null or empty
	 * result does nothing, so the row keeps its old values.
	 */
	private void queryCommisionSchemeFromSever(final TextView textView,
			final TextView total_price, final TextView commission,
			final VenditionBean bean, final boolean isDiscount,
			final String changeValue, String cbsid, String sid,
			String goodsid, String ctid) {

		// The store and position ids come from the R.string.one and R.string.zero resources, not
		// from the sale.
		String storeid = ResourceUtil.getStringById(R.string.one);
		String positionid = ResourceUtil.getStringById(R.string.zero);

		// addHttpHandler registers the request with the base fragment; the listener runs when the
		// response arrives.
		addHttpHandler(IInOutStockImpl.getInstance(getActivity())
				.queryCommisionScheme(storeid, positionid, cbsid, sid, null,
						null, null, goodsid, ctid, true,
						new IInOutStockImpl.IQueryCommisionSchemeListener() {

							@Override
							public void getResult(
									final List<CommissionSchemeBean> listCommissionSchemeBean) {
								if (listCommissionSchemeBean != null
										&& listCommissionSchemeBean.size() > 0) {

									// A missing or zero rebate or customer rebate is defaulted to
									// 10 in the bean before any amounts are computed.
									if (TextUtils.isEmpty(bean.getRebate())
											|| Float.valueOf(bean
													.getRebate()) == 0) {
										bean.setRebate(String.valueOf(10));
									}
									// 客户折扣如果为零或为空则，默认为10
									if (TextUtils.isEmpty(bean.getCustomerRebate())
											|| Float.valueOf(bean
													.getCustomerRebate()) == 0) {
										bean.setCustomerRebate(String
												.valueOf(10));
									}

									// This local price is the line's unit price and shadows the
									// total field of the same name.
									float price = Float
											.valueOf(bean.getUnitprice());
									float dealprice = 0f;
									// The discounted unit price is new value / 10 * unit price,
									// e.g. 8/10*50 = 40.
									dealprice = dealprice
											+ Float.valueOf(changeValue)
											/ 10
											* Float.valueOf(price);

									// The amount is parsed as an integer and counts as 0 when
									// empty, so the line total is 40*2 = 80 for amount "2".
									int mermount = 0;
									if (!TextUtils.isEmpty(bean.getAmount())) {
										mermount = Integer.valueOf(bean
												.getAmount());
									}
									float commissionOldTotal = dealprice
											* mermount;

									if (!TextUtils.isEmpty(bean.getGoodsid())) {
										// Only entries for this line's goods id get a new
										// commission: scale percent of the line total, e.g. scale
										// 5 on 80 gives 4.0.
										for (CommissionSchemeBean cs : listCommissionSchemeBean) {
											if (cs.getGoodsid().equals(
													bean.getGoodsid())) {
												cs.setCommision(String
														.valueOf(Float
																.valueOf(cs
																		.getCommisionscale())
																* commissionOldTotal
																/ 100));
											}
										}

									} else if (!TextUtils.isEmpty(bean
											.getCtid())) {
										// The card path matches entries by card id, with the same
										// formula.
										for (CommissionSchemeBean cs : listCommissionSchemeBean) {
											if (cs.getCtid().equals(
													bean.getCtid())) {
												cs.setCommision(String
														.valueOf(Float
																.valueOf(cs
																		.getCommisionscale())
																* commissionOldTotal
																/ 100));
											}
										}

									}

									insertCommisionSchemeToSever(textView,
											total_price, commission, bean,
											isDiscount, changeValue,
											listCommissionSchemeBean);
								}
							}
						}));

	}

	/**
	 * Saves the recomputed scheme entries. Only on success does it apply the new discount to the
	 * row, the bean and the grand total, with the bean's commission set to the summed entry
	 * commissions.
	 */
	private void insertCommisionSchemeToSever(final TextView textView,
			final TextView totleAccount, final TextView commission,
			final VenditionBean bean, final boolean isDiscount,
			final String changeValue,
			final List<CommissionSchemeBean> listCommissionSchemeBean) {
		// IInsertCommisionSchemeListener.getResult回调参数result 1成功，其他失败
		addHttpHandler(IInOutStockImpl.getInstance(getActivity())
				.insertCommisionScheme(listCommissionSchemeBean, false,
						new IInOutStockImpl.IInsertCommisionSchemeListener() {

							@Override
							public void getResult(int result) {
								// Every entry in the returned list adds to the count, e.g.
								// commissions "2.4" and "1.6" give 4.0.
								if (result == 1) {
									float count = 0;
									for (CommissionSchemeBean cs : listCommissionSchemeBean) {
										count = count
												+ Float.valueOf(cs
														.getCommision());
									}
									textView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(changeValue)));
									bean.setCustomerRebate(changeValue);
									// The subtotal is recomputed the same way as in setItemView,
									// using the discount just stored in the bean.
									float amount = Float
											.valueOf(bean.getAmount());
									float unitprice = Float.valueOf(bean
											.getUnitprice());
									float discount = Float.valueOf(bean
											.getCustomerRebate());
									float sum = amount * unitprice * discount
											/ 10;
									totleAccount.setText(ResourceUtil
											.getStringById(R.string.RMB_unit_s,
													NumberUtil
															.numBerUnit(sum)));
									bean.setCommision(String.valueOf(count));
									commission.setText(ResourceUtil
											.getStringById(R.string.RMB_unit_s,
													NumberUtil.numBerUnit(bean
															.getCommision())));
									// The line total has to be stored before conculateTotalPrice,
									// which reads it back from the beans.
									bean.setTotal(String.valueOf(sum));
									conculateTotalPrice();

								} else {
									Toast.makeText(getActivity(), "新增失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						}));

	}

	/**
	 * Finds the views and sets the fixed labels and a zero total. It builds the header, bottom and
	 * pay sections and restores the stored pay choices. It then wires the approver and voice
	 * remark and fills the customer, originator, salesman, introducer and remark fields.
	 */
	private void initView() {
		mApprovaerAuditPersonView = (TextView) mView
				.findViewById(R.id.approver_audit_person);
		mApprovaerView = (TextView) mView.findViewById(R.id.approver_tv);
		mAuditPersonView = (TextView) mView.findViewById(R.id.audit_person);
		mCustomerView = (TextView) mView.findViewById(R.id.customer_tv);
		mCustomerReminderView = (TextView) mView
				.findViewById(R.id.customer_level);
		mRemarkTextview = (TextView) mView.findViewById(R.id.remark_textview);
		mRemarkEditText = (EditText) mView.findViewById(R.id.remark_edittext);
		mRemarkVoice = (PlayVoiceView) mView.findViewById(R.id.remark_voice);
		mOriginatorTextView = (TextView) mView
				.findViewById(R.id.originator_name);
		mOrderTextView = (TextView) mView
				.findViewById(R.id.saler_order_number);
		if (mOrderTextView instanceof MarqueeControllableTextView) {
			((MarqueeControllableTextView) mOrderTextView).setControllable(true);
		}
		mStatisticsTextview = (TextView) mView
				.findViewById(R.id.statistics_textview);
		mHeadViewLayout = (LinearLayout) mView
				.findViewById(R.id.head_view_layout);
		mProductLayout = (LinearLayout) mView
				.findViewById(R.id.product_detail_layout);
		mBottomLayout = (LinearLayout) mView
				.findViewById(R.id.saler_and_bottom_layout);
		mPayWayLayout = (LinearLayout) mView
				.findViewById(R.id.pay_way_lauout);
		mRemarkTextview.setText(ResourceUtil.getStringById(R.string.remark_text));
		mApprovaerView.setText(R.string.approvaer_star);
		mCustomerView.setText(R.string.customer);
		// A zero placeholder total; initData later replaces it with the real sum.
		mStatisticsTextview.setText(Html.fromHtml(ResourceUtil
				.getStringById(
						R.string.sale_count_unit,
						"<font color='" + Color.parseColor("#FF3824") + "'>¥</font>",
						"<font color='" + Color.parseColor("#FF3824") + "'>"
								+ ResourceUtil.getStringById(R.string.zero) + "</font>")));

		// setBottomView creates mSalesmanTextView and the introducer views used further down.
		// setPayView must run before setPayType, which ticks the boxes it creates.
		setHeadView(mHeadViewLayout);
		setBottomView(mBottomLayout);
		setPayView(mPayWayLayout);
		setPayType();

		mAuditPersonView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		mApprovaerAuditPersonView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the approver picker for the current store; the chosen member comes back
				// under APPROVAL_CHOOSE.
				NavigateUtil.startApprovalMemberChooseFragment(getActivity(),
						Sid, String.valueOf(308), APPROVAL_CHOOSE);
			}
		});

		// 录音
		mRemarkUrl = venditionAccountBean.getRemarkvoice();
		// Prepares playback of the stored voice remark, if there is one.
		mRemarkVoice.init(getActivity(), mRemarkUrl);

		mRemarkVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCustomerBean == null) {
					showToast(ResourceUtil.getStringById(R.string.choice_consumer_hint), false);
					return;
				} else {
					// A remark with a recording plays it. Otherwise a new recording is made under
					// the customer's username, and the uploaded server path becomes the new remark
					// voice.
					if (!TextUtils.isEmpty(mRemarkUrl)) {
						mRemarkVoice.play();
					} else {
						RecordVoiceUtil.StartRecord(getActivity(),
								mCustomerBean.getUsername(),
								new RecordDiallog.RecordAudioLisenter() {

									@Override
									public void getServerPath(String path) {

										mRemarkUrl = path;// 录音上传后的路径
										mRemarkVoice.init(getActivity(), path);
									}
								});
					}
				}
			}
		});

		// If the remainder or level is missing, the customer is looked up on the server by
		// username and company id. The request is asynchronous, so the labels and setSalerInfo
		// update only when the first result arrives.
		if (TextUtils.isEmpty(mCustomerBean.getRemainder())
				|| TextUtils.isEmpty(mCustomerBean.getLevelname())) {
			IInOutStockImpl
					.getInstance(getActivity())
					.selectConsumer(
							mCustomerBean.getUsername(),
							PersonInfoManager.getInstance().getCompanyBean()
									.getCid(),
							false,
							new IInOutStockImpl.ISelectConsumerListener() {
								@Override
								public void getResult(List<CustomerBean> array) {
									if (array != null && array.size() > 0) {
										mCustomerBean = array.get(0);

										// The display name falls back in order: stored name, then
										// the new-customer label plus index, then username.
										String customername = mCustomerBean
												.getName();
										if (TextUtils.isEmpty(customername)) {
											if (!TextUtils
													.isEmpty(mCustomerBean
															.getIndex())) {
												customername = ResourceUtil.getStringById(R.string.new_customer)
														+ mCustomerBean
																.getIndex();
											} else {
												customername = mCustomerBean
														.getUsername();
											}

										}
										// An empty balance is shown as "0", while the name and
										// level label is set the same way in both branches.
										if (TextUtils.isEmpty(mCustomerBean
												.getRemainder())) {
											mAuditPersonView.setText(customername + "("
													+ mCustomerBean.getLevelname() + ")");
											mCustomerReminderView
													.setText(ResourceUtil
															.getStringById(
																	R.string.card_balance_s,
																	"0"));
										} else {
											mAuditPersonView.setText(customername + "("
													+ mCustomerBean.getLevelname() + ")");
											mCustomerReminderView
													.setText(ResourceUtil
															.getStringById(
																	R.string.card_balance_s,
																	mCustomerBean
																			.getRemainder()));
										}

										// Runs after the lookup, so an adviser or beautician on
										// the fetched customer replaces any salesperson shown from
										// the stored sale.
										setSalerInfo();
									}

								}
							});
		} else {
			mAuditPersonView.setText(mCustomerBean.getName() + "("
					+ mCustomerBean.getLevelname() + ")");

			mCustomerReminderView.setText(ResourceUtil.getStringById(
					R.string.card_balance_s, mCustomerBean.getRemainder()));
		}
		// The originator is always the logged-in member, not the person who created the stored
		// sale.
		MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
		operator = bean.getUsername();
		oname = bean.getName();
		mOriginatorTextView.setText(bean.getName());// 设置发起人
		// The stored salesperson and introducer are shown by display name when present, otherwise
		// by username, and the empty-state icon is hidden.
		if (!TextUtils.isEmpty(venditionAccountBean.getSalesperson())) {
			ViewUtil.show(mSalesmanTextView);
			ViewUtil.hide(mSalesmanImg);
			if (!TextUtils.isEmpty(venditionAccountBean.getSname())) {
				mSalesmanTextView.setText(venditionAccountBean.getSname());
			} else {
				mSalesmanTextView.setText(venditionAccountBean.getSalesperson());
			}
		}
		if (!TextUtils.isEmpty(venditionAccountBean.getIntroducer())) {
			ViewUtil.show(mIntroductionTextView);
			ViewUtil.hide(mIntrodutionImg);
			if (!TextUtils.isEmpty(venditionAccountBean.getIname())) {
				mIntroductionTextView.setText(venditionAccountBean.getIname());
			} else {
				mIntroductionTextView.setText(venditionAccountBean
						.getIntroducer());
			}
		}
		mRemarkEditText.setText(venditionAccountBean.getRemark());
	}

	/**
	 * Sets the default salesperson from the customer: the adviser if set, else the beautician.
	 * salerBean is replaced whenever either exists, but the label and sname change only when the
	 * name is non-empty.
	 */
	private void setSalerInfo() {

		if (mCustomerBean != null) {
			if (!TextUtils.isEmpty(mCustomerBean.getAdviser())) {
				MemberBean advisorBean = new MemberBean();
				advisorBean.setName(mCustomerBean.getAdvisername());
				advisorBean.setUsername(mCustomerBean.getAdviser());
				salerBean = advisorBean;
				String name = salerBean.getName();
				String username = salerBean.getUsername();
				if (!TextUtils.isEmpty(name)) {
					sname = name;
					mSalesmanTextView.setText(name);
					ViewUtil.show(mSalesmanTextView);
					ViewUtil.hide(mSalesmanImg);
				}
				if (!TextUtils.isEmpty(username)) {
					salesperson = username;
				}

			} else if (!TextUtils.isEmpty(mCustomerBean.getBeautician())) {
				MemberBean benut = new MemberBean();
				benut.setName(mCustomerBean.getBeautyname());
				benut.setUsername(mCustomerBean.getBeautician());
				salerBean = benut;
				String name = salerBean.getName();
				String username = salerBean.getUsername();
				if (!TextUtils.isEmpty(name)) {
					sname = name;
					mSalesmanTextView.setText(name);
					ViewUtil.show(mSalesmanTextView);
					ViewUtil.hide(mSalesmanImg);
				}
				if (!TextUtils.isEmpty(username)) {
					salesperson = username;
				}
			}
		}
	}

	/**
	 * Copies the total, pay choices, people and remark into bean, then walks all lines to set each
	 * line's price and compute gross profit and cost.
	 */
	private void setVenditionAccountBean(VenditionAccountBean bean) {
		bean.setTotal(String.valueOf(price));
		bean.setPaytype(payType);

		float grossprofit = 0;// 毛收益
		float costprice = 0;// 成本
		// The cash and arrears amounts are written only when their box is ticked; otherwise "0" is
		// stored.
		if (carshPay.getCheckBoxEx().isChecked()) {
			bean.setCash(String.valueOf(crash));
		} else {
			bean.setCash("0");
		}
		if (arrearsPay.getCheckBoxEx().isChecked()) {
			bean.setArrears(arraas);
		} else {
			bean.setArrears("0");
		}

		// Card use is stored as a "1"/"0" flag, not as an amount.
		if (payCard.getCheckBoxEx().isChecked()) {
			bean.setIspaycard("1");
		} else {
			bean.setIspaycard("0");
		}

		// isfree is set to "1" when the free box is ticked; otherwise the bean's existing value is
		// left in place.
		if (cardPay.getCheckBoxEx().isChecked()) {
			bean.setIsfree("1");
		}

		bean.setOname(oname);
		bean.setOperator(operator);
		bean.setSalesperson(salesperson);
		bean.setSname(sname);
		bean.setStorename(mStoreName);

		bean.setIntroducer(introducer);
		bean.setIname(iname);
		// An existing remark voice is kept unless a new or loaded url is present.
		if (!TextUtils.isEmpty(mRemarkUrl)) {
			bean.setRemarkvoice(mRemarkUrl);
		}
		bean.setRemark(mRemarkEditText.getText().toString());

		List<VenditionBean> mListVenditionBean = bean.getVenditions();
		for (VenditionBean vb : mListVenditionBean) {
			float unitprice;
			// A unit price or cost that does not parse counts as 0 for profit, and the stack trace
			// is printed.
			try {
				unitprice = Float.valueOf(vb.getUnitprice());
			} catch (NumberFormatException e) {
				unitprice = 0;
				e.printStackTrace();
			}
			float _costprice;
			try {
				_costprice = Float.valueOf(vb.getCost());
			} catch (NumberFormatException e) {
				_costprice = 0;
				e.printStackTrace();
			}
			// Net unit price is rebate times customer rebate over 100 times unit price, e.g.
			// 10*8/10/10*50 = 40.
			float amount = Float.valueOf(vb.getRebate())
					* Float.valueOf(vb.getCustomerRebate()) / 10 / 10
					* unitprice;// 要乘上数量减去成本

			vb.setPrice(vb.getUnitprice());
			// The amount counts as 0 when empty, so such a line adds nothing to profit or cost.
			int g1 = 0;
			if (!TextUtils.isEmpty(vb.getAmount())) {
				g1 = Integer.valueOf(vb.getAmount());
			}
			float commision = 0;
			if (!TextUtils.isEmpty(vb.getCommision())) {
				commision = Float.valueOf(vb.getCommision());
			}
			// Profit per line is (net unit - cost) * amount - commission, e.g. (40-30)*2 - 4 = 16,
			// and cost adds 30*2 = 60.
			grossprofit = grossprofit + (amount - _costprice) * g1
					- commision;
			costprice = costprice + _costprice * g1;
		}
		// For the free pay type, gross profit is the negated total cost, e.g. -60, instead of the
		// summed line profits.
		if (payType.equals(ResourceUtil
				.getStringById(R.string.free_single))) {
			bean.setGrossprofit(String.valueOf(-costprice));
		} else {
			bean.setGrossprofit(String.valueOf(grossprofit));
		}
		bean.setVenditions(mListVenditionBean);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch handles one request code, and only results with RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == INTRODUCTION_REQUESTCODE
				&& resultCode == Activity.RESULT_OK) {
			// The introducer is shown by name if present, else by username. iname and introducer
			// are updated only when their value is non-empty, so an empty field keeps its earlier
			// value.
			CustomerBean customerBean = (CustomerBean) data
					.getSerializableExtra("CustomerBean");
			String name = customerBean.getName();
			String userName = customerBean.getUsername();
			if (!TextUtils.isEmpty(name)) {
				iname = name;
				mIntroductionTextView.setText(name);
				ViewUtil.show(mIntroductionTextView);
				ViewUtil.hide(mIntrodutionImg);
			} else {
				mIntroductionTextView.setText(userName);
				ViewUtil.show(mIntroductionTextView);
				ViewUtil.hide(mIntrodutionImg);
			}
			if (!TextUtils.isEmpty(userName)) {
				introducer = userName;
			}
		} else if (requestCode == SALESMAN_REQUESTCODE
				&& resultCode == Activity.RESULT_OK) {
			// The salesman result replaces salerBean and follows the same name/username fallback
			// rules as the introducer.
			salerBean = (MemberBean) data.getSerializableExtra("memberbean");
			String name = salerBean.getName();
			String username = salerBean.getUsername();
			if (!TextUtils.isEmpty(name)) {
				sname = name;
				mSalesmanTextView.setText(name);
				ViewUtil.show(mSalesmanTextView);
				ViewUtil.hide(mSalesmanImg);
			} else {
				mSalesmanTextView.setText(username);
				ViewUtil.show(mSalesmanTextView);
				ViewUtil.hide(mSalesmanImg);
			}
			if (!TextUtils.isEmpty(username)) {
				salesperson = username;
			}
		} else if (requestCode == GOODS_COMMISSION_REQUESTCODE
				&& resultCode == Activity.RESULT_OK) {

			// Sums commission and scale over the entries for the current row's goods id, counting
			// one person per entry with a username. Two entries of 2.4 and 1.6 at scales 3 and 2
			// give 4.0, scale 5, two persons and 5%.
			List<CommissionSchemeBean> mBeanArrayList = (List<CommissionSchemeBean>) data
					.getSerializableExtra("multi_commission_bean");
			StringBuilder builder = new StringBuilder();
			HashSet<String> hashSet = new HashSet<String>();

			float commission = 0;
			float commissionscale = 0;
			int persions = 0;
			if (mBeanArrayList != null && mBeanArrayList.size() > 0) {
				boolean first = true;
				for (CommissionSchemeBean bean : mBeanArrayList) {
					if (bean.getGoodsid().equals(mCurrentBean.getGoodsid())) {
						commission += Float.valueOf(bean.getCommision());
						commissionscale += Float.valueOf(bean
								.getCommisionscale());
						if (!TextUtils.isEmpty(bean.getUsername())) {
							persions++;
						}
						// The bean keeps the scheme id of the last matching entry.
						mCurrentBean.setCbsid(bean.getCbsid());
						if (first) {
							first = false;
						} else {
							builder.append(",");
						}
						builder.append(bean.getCbsid());
						hashSet.add(bean.getGoodsid());

					}
				}
			}

			// With no matching entries, zeros overwrite the bean's commission, scale and persons.
			mCurrentBean.setCommision(StringUtil
					.getDecimalFormatString(commission));
			mCurrentBean.setCommisionscale(StringUtil
					.getDecimalFormatString(commissionscale));
			mCurrentBean.setCommissionPersons(String.valueOf(persions));

			mCurrentCommissionTextView.setText(ResourceUtil.getStringById(
					R.string.RMB_unit_s, NumberUtil.numBerUnit(commission)));

			mCurrentCommissioncaleTextView.setText(ResourceUtil.getStringById(
					R.string.persons_commissioncale, String.valueOf(persions),
					NumberUtil.getPercent(commissionscale / 100)));

		} else if (requestCode == CARDS_COMMISSION_REQUESTCODE
				&& resultCode == Activity.RESULT_OK) {
			// Card results also require the entry's cstype to equal the R.string.sales_commission
			// resource; other entries are ignored.
			List<CommissionSchemeBean> ctBeanArrayList = (List<CommissionSchemeBean>) data
					.getSerializableExtra("multi_commission_bean");
			StringBuilder builder = new StringBuilder();
			HashSet<String> hashSet = new HashSet<String>();

			float commission = 0;
			float commissionscale = 0;
			int perssions = 0;
			if (ctBeanArrayList != null && ctBeanArrayList.size() > 0) {
				boolean first = true;
				for (CommissionSchemeBean bean : ctBeanArrayList) {
					if (bean.getCtid().equals(mCurrentBean.getCtid())
							&& bean.getCstype().equals(
									ResourceUtil.getStringById(R.string.sales_commission))) {
						commission += Float.valueOf(bean.getCommision());
						commissionscale += Float.valueOf(bean
								.getCommisionscale());
						mCurrentBean.setCbsid(bean.getCbsid());
						if (!TextUtils.isEmpty(bean.getUsername())) {
							perssions++;
						}
						if (first) {
							first = false;
						} else {
							builder.append(",");
						}
						builder.append(bean.getCbsid());
						hashSet.add(bean.getCtid());

					}
				}
			}

			mCurrentBean.setCommision(StringUtil
					.getDecimalFormatString(commission));
			mCurrentBean.setCommisionscale(StringUtil
					.getDecimalFormatString(commissionscale));
			mCurrentBean.setCommissionPersons(String.valueOf(perssions));

			mCurrentCommissionTextView.setText(ResourceUtil.getStringById(
					R.string.RMB_unit_s, NumberUtil.numBerUnit(commission)));

			mCurrentCommissioncaleTextView.setText(ResourceUtil.getStringById(
					R.string.persons_commissioncale, String.valueOf(perssions),
					NumberUtil.getPercent(commissionscale / 100)));

		} else if (requestCode == APPROVAL_CHOOSE
				&& resultCode == Activity.RESULT_OK) {// 选择审批人

			// The approver's username is stored as the sale's audit person and in mApproval, while
			// the label prefers the display name.
			MemberBean memberBean = (MemberBean) data
					.getSerializableExtra("memberbean");
			String name = memberBean.getName();
			String userName = memberBean.getUsername();

			String _name = TextUtils.isEmpty(name) ? userName : name;
			mApprovaerAuditPersonView.setText(_name);
			Log.d("APPROVAL_CHOOSE", userName);
			venditionAccountBean.setAuditperson(userName);
			mApproval = userName;

		}
	}

	/**
	 * Restores pay choices from the stored sale after setPayView has reset everything. Non-zero
	 * card, arrears and cash amounts tick their boxes and seed usedCardTotal, arraas and crash.
	 * Free is checked last, so isfree "1" overrides the others and zeroes every amount.
	 */
	private void setPayType() {
		if (!TextUtils.isEmpty(venditionAccountBean.getMispos())
				&& Float.valueOf(venditionAccountBean.getMispos()) != 0) {
			payCard.getCheckBoxEx().setChecked(true);
			payCard.getTitleTextView().setTextColor(
					ResourceUtil
							.getColorById(R.color.font_color_orange));
			usedCardTotal = venditionAccountBean.getMispos();
		}

		if (!TextUtils.isEmpty(venditionAccountBean.getArrears())
				&& Float.valueOf(venditionAccountBean.getArrears()) != 0) {
			arrearsPay.getCheckBoxEx().setChecked(true);
			arrearsPay.getTitleTextView().setTextColor(
					ResourceUtil
							.getColorById(R.color.font_color_orange));
			arrearsPay
					.getTitleTextView()
					.setText(
							ResourceUtil.getStringById(
									R.string.arrears_money,
									venditionAccountBean
											.getArrears()));

			arraas = venditionAccountBean.getArrears();
		}

		if (!TextUtils.isEmpty(venditionAccountBean.getCash())
				&& Float.valueOf(venditionAccountBean.getCash()) != 0) {
			carshPay.getCheckBoxEx().setChecked(true);
			carshPay.getTitleTextView().setTextColor(
					ResourceUtil
							.getColorById(R.color.font_color_orange));
			carshPay.getTitleTextView().setText(
					ResourceUtil.getStringById(R.string.carsh_money,
									venditionAccountBean.getCash()));

			crash = venditionAccountBean.getCash();

		}

		// isfree "1" clears all amounts and remainders, unticks cash, card and arrears, and
		// restores their plain labels.
		if (!TextUtils.isEmpty(venditionAccountBean.getIsfree())
				&& "1".equals(venditionAccountBean.getIsfree())) {
			crash = "0";
			arraas = "0";
			usedCardTotal = "0";
			difference = 0;
			secDifference = 0;

			arrearsPay.getTitleTextView().setTextColor(
					ResourceUtil
							.getColorById(R.color.font_color_D));
			carshPay.getTitleTextView().setTextColor(
					ResourceUtil
							.getColorById(R.color.font_color_D));
			payCard.getTitleTextView().setTextColor(
					ResourceUtil
							.getColorById(R.color.font_color_D));

			carshPay.getCheckBoxEx().setChecked(false);
			carshPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));
			payCard.getCheckBoxEx().setChecked(false);
			arrearsPay.getCheckBoxEx().setChecked(false);
			arrearsPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears));

			cardPay.getCheckBoxEx().setChecked(true);
			cardPay.getTitleTextView().setTextColor(
					ResourceUtil
							.getColorById(R.color.font_color_orange));
		}

	}

	/**
	 * Rebuilds the pay row with four options: cash, arrears, card balance and free. Each handler
	 * sets its own checkbox and reads the other boxes and the shared amounts to decide what is
	 * left to pay against price.
	 */
	private void setPayView(LinearLayout mPayWayLayout) {
		// Clearing first keeps a rebuild from adding a second pay row, and all three amounts
		// restart at "0".
		mPayWayLayout.removeAllViews();
		crash = "0";
		arraas = "0";
		usedCardTotal = "0";
		View productItem_pay = SaleProductConfirmViewUtil
				.addPayItemView(mPayWayLayout);
		carshPay = (SingleCheckView) productItem_pay
				.findViewById(R.id.carsh_pay);
		arrearsPay = (SingleCheckView) productItem_pay
				.findViewById(R.id.charge_pay);
		payCard = (SingleCheckView) productItem_pay
				.findViewById(R.id.pay_card);
		cardPay = (SingleCheckView) productItem_pay
				.findViewById(R.id.free_pay);
		productItem_pay.findViewById(R.id.bottom_line).setVisibility(
				View.GONE);
		carshPay.getTitleTextView().setText(R.string.carsh);
		arrearsPay.getTitleTextView().setText(R.string.arrears);
		payCard.getTitleTextView().setText(R.string.pay_card);
		cardPay.getTitleTextView().setText(R.string.free_single);
		// Every option starts grey; orange marks a ticked option throughout this screen.
		arrearsPay.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		carshPay.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		payCard.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));
		cardPay.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(R.color.font_color_D));

		LinearLayout pay_check_layout = (LinearLayout) productItem_pay
				.findViewById(R.id.pay_check_layout);

		carshPay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCustomerBean == null) {
					showToast("请先选择客户", false);
					return;
				}

				// Unticking cash resets the cash amount to "0", greys it and restores the plain
				// label, whatever the other boxes show.
				if (carshPay.getCheckBoxEx().isChecked()) {
					if (arrearsPay.getCheckBoxEx().isChecked()
							|| payCard.getCheckBoxEx().isChecked()) {
						if (payCard.getCheckBoxEx().isChecked()
								&& !arrearsPay.getCheckBoxEx().isChecked()) {
							arrearsPay.setClickable(true);
						} else if (arrearsPay.getCheckBoxEx().isChecked()
								&& !payCard.getCheckBoxEx().isChecked()) {
							float arrearstotal = Float.valueOf(price)
									- Float.valueOf(arraas);
							carshPay.getTitleTextView().setText(
									ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(arrearstotal)));
							crash = String.valueOf(arrearstotal);
						} else if (!payCard.getCheckBoxEx().isChecked()
								&& arrearsPay.getCheckBoxEx().isChecked()) {
							payCard.setClickable(true);
						}
					} else {
						arrearsPay.setClickable(true);
						payCard.setClickable(true);
					}

					crash = "0";
					carshPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));
					carshPay.getCheckBoxEx().setChecked(false);
					carshPay.getTitleTextView().setText(R.string.carsh);
				} else {
					// Ticking cash unticks free, since free cannot combine with any paid method.
					cardPay.getCheckBoxEx().setChecked(false);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));
					carshPay.getCheckBoxEx().setChecked(true);
					carshPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_orange));

					// With neither card nor arrears ticked, the card balance decides: an empty
					// balance counts as "0", and a zero balance means cash pays the whole price.
					if (!arrearsPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {

						// 刷卡和欠账都没有选择
						if (TextUtils.isEmpty(mCustomerBean.getRemainder())) {
							mCustomerBean.setRemainder("0");
						}
						if (Float.valueOf(mCustomerBean.getRemainder()) == 0) {// 卡余额为0
							carshPay.getTitleTextView().setText(
									ResourceUtil
											.getStringById(
													R.string.carsh_money,
													NumberUtil
															.numBerUnit(price)));
							crash = String.valueOf(price);
						} else if (Float.valueOf(mCustomerBean.getRemainder()) > 0) {// 卡余额大于0
							// A balance greater than price offers full cash or full deduction from
							// the card. A balance exactly equal to price takes the partial branch
							// below, with 0 left for cash.
							if (Float.valueOf(mCustomerBean.getRemainder()) > price) {// 卡里余额大于应付总额

								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								LinearLayout viewById = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int width = CustomViewUtil
										.getScreenWidth(getActivity());
								FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
										width * 9 / 10,
										LayoutParams.WRAP_CONTENT);
								layoutParams
										.setMargins(
												0,
												0,
												0,
												CustomViewUtil
														.computeDimension(
																getActivity()
																		.getApplicationContext(),
																80));
								viewById.setLayoutParams(layoutParams);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								// Not cancelable, so the user must pick one of the two options.
								dialog.setCancelable(false);
								TextView carshTextView = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView cardTextView = (TextView) dialog
										.findViewById(R.id.used_card);
								carshTextView.setText("全现金支付");
								cardTextView
										.setText(Html
												.fromHtml("从卡余额"
														+ "<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil.numBerUnit(mCustomerBean
																.getRemainder())
														+ "</font>"
														+ "中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil.numBerUnit(price)
														+ "</font>"));

								// Full cash: cash pays the whole price and card is unticked.
								carshTextView
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												carshPay.getTitleTextView()
														.setText(
																ResourceUtil
																		.getStringById(
																				R.string.carsh_money,
																				NumberUtil
																						.numBerUnit(price)));
												carshPay.getCheckBoxEx()
														.setChecked(true);
												payCard.getCheckBoxEx()
														.setChecked(false);
												carshPay.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_orange));
												payCard.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_D));
												crash = String.valueOf(price);
												dialog.dismiss();
												return;

											}
										});
								// Card chosen: cash is unticked and card is ticked, with
								// usedCardTotal set to the whole price.
								cardTextView
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												carshPay.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_D));
												carshPay.getCheckBoxEx()
														.setChecked(false);
												carshPay.getTitleTextView()
														.setText(
																R.string.carsh);
												payCard.getCheckBoxEx()
														.setChecked(true);
												payCard.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_orange));
												usedCardTotal = String
														.valueOf(price);
												dialog.dismiss();
												return;
											}
										});
								dialog.show();

							} else {
								// Cash left after using the whole balance, e.g. price 100 minus
								// balance 60 gives 40.
								final float laststr = Float.valueOf(price)
										- Float.valueOf(mCustomerBean
												.getRemainder());// 扣除卡余额后应付的现金
								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								LinearLayout viewById = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int width = CustomViewUtil
										.getScreenWidth(getActivity());
								FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
										width * 9 / 10,
										LayoutParams.WRAP_CONTENT);
								layoutParams
										.setMargins(
												0,
												0,
												0,
												CustomViewUtil
														.computeDimension(
																getActivity()
																		.getApplicationContext(),
																80));
								viewById.setLayoutParams(layoutParams);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								dialog.setCancelable(false);
								TextView carshTextView = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView cardTextView = (TextView) dialog
										.findViewById(R.id.used_card);

								carshTextView.setText("全现金支付");
								cardTextView
										.setText(Html
												.fromHtml("从卡余额"
														+ "<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil.numBerUnit(mCustomerBean
																.getRemainder())
														+ "</font>"
														+ "中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil.numBerUnit(price)
														+ "</font>" + "剩余"
														+ "<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>"
														+ NumberUtil.numBerUnit(laststr)
														+ "</font>" + "现金支付"));
								carshTextView.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(
													View v) {
												crash = String
														.valueOf(price);
												carshPay.getTitleTextView()
														.setText(
																ResourceUtil
																		.getStringById(
																				R.string.carsh_money,
																				NumberUtil
																						.numBerUnit(price)));
												carshPay.getCheckBoxEx()
														.setChecked(true);
												payCard.getCheckBoxEx()
														.setChecked(false);
												carshPay.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_orange));
												payCard.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_D));
												dialog.dismiss();
											}
										});
								// Card chosen: the whole balance is used, cash pays the rest (40
								// in the example above), and both options turn orange.
								cardTextView.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(
													View arg0) {
												usedCardTotal = mCustomerBean
														.getRemainder();
												carshPay.getTitleTextView()
														.setText(
																ResourceUtil
																		.getStringById(
																				R.string.carsh_money,
																				NumberUtil
																						.numBerUnit(laststr)));
												crash = String
														.valueOf(laststr);
												payCard.getCheckBoxEx()
														.setChecked(true);
												payCard.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_orange));
												carshPay.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_orange));
												dialog.dismiss();
												return;
											}
										});
								dialog.show();
							}
						}
					} else if (payCard.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()
							&& difference > 0) {
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(difference)));
						crash = String.valueOf(difference);
					} else if (payCard.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()
							&& secDifference > 0) {
						carshPay.getTitleTextView()
								.setText(
										ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(secDifference)));
						crash = String.valueOf(secDifference);
					} else if (!payCard.getCheckBoxEx().isChecked()
							&& arrearsPay.getCheckBoxEx().isChecked()
							&& Float.valueOf(arraas) < price) {
						crash = String.valueOf(price
								- Float.valueOf(arraas));
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(R.string.carsh_money, NumberUtil
												.numBerUnit(price - Float.valueOf(arraas))));
					} else {
						crash = "0";
						carshPay.getTitleTextView().setTextColor(
								ResourceUtil
										.getColorById(R.color.font_color_D));
						carshPay.getCheckBoxEx().setChecked(false);
						carshPay.getTitleTextView().setText(R.string.carsh);
						showToast("选择的付款方式已付清！如须重新选择，请先移除之前的付款方式",
								false);
					}
				}
			}
		});
		// PayCard
		payCard.setOnClickListener(new OnClickListener() {

			// Toggles paying from the customer's card balance. Unticking resets usedCardTotal;
			// ticking either offers a deduction dialog or rejects a zero balance.
			@Override
			public void onClick(View arg0) {
				
				if(mCustomerBean==null){
					showToast("请先选择客户", false);
					return;
				}

				// Unticking card moves its share back to cash: the full price when only cash is
				// ticked, or price minus arrears when arrears is ticked too.
				if (payCard.getCheckBoxEx().isChecked()) {
					if (carshPay.getCheckBoxEx().isChecked()
							|| arrearsPay.getCheckBoxEx().isChecked()) {
						if (carshPay.getCheckBoxEx().isChecked()
								&& !arrearsPay.getCheckBoxEx().isChecked()) {
							carshPay.getTitleTextView().setText(
									ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(price)));
							crash = String.valueOf((price));
						} else if (carshPay.getCheckBoxEx().isChecked()
								&& arrearsPay.getCheckBoxEx().isChecked()) {
							carshPay.getTitleTextView().setText(
									ResourceUtil.getStringById(R.string.carsh_money, NumberUtil
											.numBerUnit(price- Float.valueOf(arraas))));
							crash = String.valueOf((price- Float.valueOf(arraas)));
						}

					} else {
						arrearsPay.setClickable(true);
						carshPay.setClickable(true);
					}

					usedCardTotal = "0";
					payCard.getCheckBoxEx().setChecked(false);
					payCard.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));
				} else {
					// Ticking card unticks free; an empty remainder is normalized to "0" so the
					// comparisons below can parse it.
					cardPay.getCheckBoxEx().setChecked(false);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));
					payCard.getCheckBoxEx().setChecked(true);
					payCard.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_orange));

					if (TextUtils.isEmpty(mCustomerBean.getRemainder())) {
						mCustomerBean.setRemainder("0");
					}

					// With neither cash nor arrears ticked, a balance at least equal to price can
					// cover everything, so the dialog offers full cash or full card.
					if (!carshPay.getCheckBoxEx().isChecked()
							&& !arrearsPay.getCheckBoxEx().isChecked()) {

						// 现金和欠账都没有选择
						if (Float.valueOf(mCustomerBean.getRemainder()) >= Float
								.valueOf(price)) {// 卡里余额不小于应付总额
							final Dialog dialog = new Dialog(getActivity(),
									R.style.MapShowDialog);
							dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
							LinearLayout viewById = (LinearLayout) dialog
									.findViewById(R.id.layout);
							int width = CustomViewUtil
									.getScreenWidth(getActivity());
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
									width * 9 / 10, LayoutParams.WRAP_CONTENT);
							layoutParams
									.setMargins(
											0,
											0,
											0,
											CustomViewUtil
													.computeDimension(
															getActivity()
																	.getApplicationContext(),
															80));
							viewById.setLayoutParams(layoutParams);
							dialog.getWindow().setGravity(Gravity.BOTTOM);
							dialog.setCancelable(false);
							TextView carshTextView = (TextView) dialog
									.findViewById(R.id.carsh);
							TextView cardTextView = (TextView) dialog
									.findViewById(R.id.used_card);

							carshTextView.setText("全现金支付");
							cardTextView
									.setText(Html
											.fromHtml("从卡余额"
													+ "<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil.numBerUnit(mCustomerBean
															.getRemainder())
													+ "</font>"
													+ "中减扣本次消费额<font color='"
													+ Color.parseColor("#FF3824")
													+ "'>¥"
													+ NumberUtil
															.numBerUnit(price)
													+ "</font>"));

							carshTextView
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											carshPay.getTitleTextView()
													.setText(
															ResourceUtil
																	.getStringById(
																			R.string.carsh_money,
																			NumberUtil
																					.numBerUnit(price)));
											carshPay.getCheckBoxEx()
													.setChecked(true);
											payCard.getCheckBoxEx().setChecked(
													false);
											carshPay.getTitleTextView()
													.setTextColor(
															ResourceUtil
																	.getColorById(R.color.font_color_orange));
											payCard.getTitleTextView()
													.setTextColor(
															ResourceUtil
																	.getColorById(R.color.font_color_D));
											crash = String.valueOf(price);
											dialog.dismiss();
											return;

										}
									});
							cardTextView
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {

											// Card covers the whole price, so both remainders are
											// cleared and card stays ticked from above.
											usedCardTotal = String
													.valueOf(price);
											difference = 0;
											secDifference = 0;
											dialog.dismiss();
										}
									});
							dialog.show();
						} else {
							// A zero balance cannot be used: card is unticked, a toast asks for
							// another method, and difference is set to the full price.
							if (Float.valueOf(mCustomerBean.getRemainder()) == 0) {
								showToast("该客户的卡余额为零，请重新选择付款方式", false);
								payCard.getCheckBoxEx().setChecked(false);
								payCard.getTitleTextView().setTextColor(
										ResourceUtil
												.getColorById(R.color.font_color_D));
								difference = price;
								return;
							}
							// The balance covers only part of the price, e.g. 100 - 60 leaves a
							// difference of 40 that cash must pay.
							if (Float.valueOf(mCustomerBean.getRemainder()) < Float
									.valueOf(price)) {
								difference = Float.valueOf(price)
										- Float.valueOf(mCustomerBean
												.getRemainder());
								final Dialog dialog = new Dialog(getActivity(),
										R.style.MapShowDialog);
								dialog.setCancelable(false);
								dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
								LinearLayout viewById = (LinearLayout) dialog
										.findViewById(R.id.layout);
								int width = CustomViewUtil
										.getScreenWidth(getActivity());
								FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
										width * 9 / 10,
										LayoutParams.WRAP_CONTENT);
								layoutParams
										.setMargins(
												0,
												0,
												0,
												CustomViewUtil
														.computeDimension(
																getActivity()
																		.getApplicationContext(),
																80));
								viewById.setLayoutParams(layoutParams);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								TextView carshTextView = (TextView) dialog
										.findViewById(R.id.carsh);
								TextView cardTextView = (TextView) dialog
										.findViewById(R.id.used_card);
								carshTextView.setText("全现金支付");
								cardTextView
										.setText(Html
												.fromHtml("从卡余额"
														+ "<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil.numBerUnit(mCustomerBean
																.getRemainder())
														+ "</font>"
														+ "中减扣本次消费额<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>¥"
														+ NumberUtil
																.numBerUnit(price)
														+ "</font>" + "剩余"
														+ "<font color='"
														+ Color.parseColor("#FF3824")
														+ "'>"
														+ NumberUtil
																.numBerUnit(difference)
														+ "</font>" + "现金支付"));

								carshTextView
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												crash = String.valueOf(price);
												carshPay.getTitleTextView()
														.setText(
																ResourceUtil
																		.getStringById(
																				R.string.carsh_money,
																				NumberUtil
																						.numBerUnit(price)));
												carshPay.getCheckBoxEx()
														.setChecked(true);
												payCard.getCheckBoxEx()
														.setChecked(false);
												carshPay.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_orange));
												payCard.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_D));
												dialog.dismiss();
											}
										});
								cardTextView
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												// Card chosen: the whole balance is used and cash is
												// ticked for the difference.
												usedCardTotal = mCustomerBean
														.getRemainder();
												carshPay.getTitleTextView()
														.setText(
																ResourceUtil
																		.getStringById(
																				R.string.carsh_money,
																				NumberUtil
																						.numBerUnit(difference)));
												crash = String
														.valueOf(difference);
												carshPay.getCheckBoxEx()
														.setChecked(true);

												carshPay.getTitleTextView()
														.setTextColor(
																ResourceUtil
																		.getColorById(R.color.font_color_orange));
												dialog.dismiss();
											}
										});
								dialog.show();
							}
						}
					} else {
						// Arrears ticked without cash: card may cover what arrears leaves, which
						// is price minus arrears.
						if (!carshPay.getCheckBoxEx().isChecked()
								&& arrearsPay.getCheckBoxEx().isChecked()) {
							if ((price - Float.valueOf(arraas)) > 0) {// 欠账之外还有待付金额
								// If the balance covers that remainder, the dialog offers full
								// cash or full card. The amount shown is difference, which the
								// arrears dialog set to price minus arrears.
								if (Float.valueOf(mCustomerBean.getRemainder()) >= price
										- Float.valueOf(arraas)) {
									// 卡里余额大于 应付总额-欠款
									final Dialog dialog = new Dialog(
											getActivity(), R.style.MapShowDialog);
									dialog.setCancelable(false);
									dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
									LinearLayout viewById = (LinearLayout) dialog
											.findViewById(R.id.layout);
									int width = CustomViewUtil
											.getScreenWidth(getActivity());
									FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
											width * 9 / 10,
											LayoutParams.WRAP_CONTENT);
									layoutParams
											.setMargins(
													0,
													0,
													0,
													CustomViewUtil
															.computeDimension(
																	getActivity()
																			.getApplicationContext(),
																	80));
									viewById.setLayoutParams(layoutParams);
									dialog.getWindow().setGravity(
											Gravity.BOTTOM);
									TextView carshTextView = (TextView) dialog
											.findViewById(R.id.carsh);
									TextView cardTextView = (TextView) dialog
											.findViewById(R.id.used_card);
									carshTextView.setText("全现金支付");
									cardTextView
											.setText(Html
													.fromHtml("从卡余额"
															+ "<font color='"
															+ Color.parseColor("#FF3824")
															+ "'>¥"
															+ NumberUtil
																	.numBerUnit(mCustomerBean
																			.getRemainder())
															+ "</font>"
															+ "中减扣本次消费额<font color='"
															+ Color.parseColor("#FF3824")
															+ "'>¥"
															+ NumberUtil
																	.numBerUnit(difference)
															+ "</font>"));

									carshTextView
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(
														View arg0) {
													carshPay.getTitleTextView()
															.setText(
																	ResourceUtil
																			.getStringById(
																					R.string.carsh_money,
																					NumberUtil
																							.numBerUnit(price- Float.valueOf(arraas))));
													carshPay.getCheckBoxEx()
															.setChecked(true);
													payCard.getCheckBoxEx()
															.setChecked(false);
													carshPay.getTitleTextView()
															.setTextColor(
																	ResourceUtil
																			.getColorById(R.color.font_color_orange));
													payCard.getTitleTextView()
															.setTextColor(
																	ResourceUtil
																			.getColorById(R.color.font_color_D));
													crash = String
															.valueOf(difference);
													dialog.dismiss();

												}
											});
									cardTextView
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(
														View arg0) {
													// Card covers the rest after arrears, so nothing
													// remains for secDifference.
													usedCardTotal = String
															.valueOf(difference);
													secDifference = 0;
													dialog.dismiss();
												}
											});
									dialog.show();
								} else {
									// 卡里余额小于 应付总额-欠款
									if (Float.valueOf(mCustomerBean.getRemainder()) == 0) {
										showToast(
												"该客户的卡余额为零，请重新选择付款方式",
												false);
										payCard.getCheckBoxEx().setChecked(
												false);
										payCard.getTitleTextView()
												.setTextColor(
														ResourceUtil
																.getColorById(R.color.font_color_D));
										carshPay.setClickable(true);
										secDifference = difference;
										return;
									}
									// A partial balance is used in full, and secDifference is what
									// cash still owes, e.g. 70 - 50 = 20.
									if (Float.valueOf(mCustomerBean
											.getRemainder()) < (price - Float
											.valueOf(arraas))) {
										carshPay.setClickable(true);
										usedCardTotal = mCustomerBean
												.getRemainder();
										secDifference = Float.valueOf(difference)
												- Float.valueOf(mCustomerBean
														.getRemainder());
										final Dialog dialog = new Dialog(
												getActivity(),
												R.style.MapShowDialog);
										dialog.setCancelable(false);
										dialog.setContentView(R.layout.wc_choice_pay_style_carsh_or_card_dialog_layout);
										LinearLayout viewById = (LinearLayout) dialog
												.findViewById(R.id.layout);
										int width = CustomViewUtil
												.getScreenWidth(getActivity());
										FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
												width * 9 / 10,
												LayoutParams.WRAP_CONTENT);
										layoutParams
												.setMargins(
														0,
														0,
														0,
														CustomViewUtil
																.computeDimension(
																		getActivity()
																				.getApplicationContext(),
																		80));
										viewById.setLayoutParams(layoutParams);
										dialog.getWindow().setGravity(
												Gravity.BOTTOM);
										TextView carshTextView = (TextView) dialog
												.findViewById(R.id.carsh);
										TextView cardTextView = (TextView) dialog
												.findViewById(R.id.used_card);

										carshTextView.setText("全现金支付");
										cardTextView
												.setText(Html
														.fromHtml("从卡余额"
																+ "<font color='"
																+ Color.parseColor("#FF3824")
																+ "'>¥"
																+ NumberUtil
																		.numBerUnit(mCustomerBean
																				.getRemainder())
																+ "</font>"
																+ "中减扣本次消费额<font color='"
																+ Color.parseColor("#FF3824")
																+ "'>¥"
																+ NumberUtil
																		.numBerUnit(difference)
																+ "</font>"
																+ "剩余"
																+ "<font color='"
																+ Color.parseColor("#FF3824")
																+ "'>¥"
																+ NumberUtil
																		.numBerUnit(secDifference)
																+ "</font>"
																+ "现金支付"));
										carshTextView
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														crash = String
																.valueOf(difference);
														carshPay.getTitleTextView()
																.setText(
																		ResourceUtil
																				.getStringById(
																						R.string.carsh_money,
																						NumberUtil
																								.numBerUnit(difference)));
														carshPay.getCheckBoxEx()
																.setChecked(true);
														payCard.getCheckBoxEx()
																.setChecked(
																		false);
														carshPay.getTitleTextView()
																.setTextColor(
																		ResourceUtil
																				.getColorById(R.color.font_color_orange));
														payCard.getTitleTextView()
																.setTextColor(
																		ResourceUtil
																				.getColorById(R.color.font_color_D));
														dialog.dismiss();
													}
												});
										cardTextView
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														usedCardTotal = mCustomerBean
																.getRemainder();
														carshPay.getTitleTextView()
																.setText(
																		ResourceUtil
																				.getStringById(
																						R.string.carsh_money,
																						NumberUtil
																								.numBerUnit(secDifference)));
														carshPay.getCheckBoxEx()
																.setChecked(true);
														carshPay.getTitleTextView()
																.setTextColor(
																		ResourceUtil
																				.getColorById(R.color.font_color_orange));
														crash = String
																.valueOf(secDifference);
														dialog.dismiss();
														return;

													}
												});
										dialog.show();

									}
								}

							} else {
								usedCardTotal = "0";
								payCard.getCheckBoxEx().setChecked(false);
								payCard.getTitleTextView().setTextColor(
										ResourceUtil
												.getColorById(R.color.font_color_D));
								showToast("您选择的付款方式已付清！如须重新选择，请先移除之前的付款方式",
										false);
							}
						} else {
							usedCardTotal = "0";
							payCard.getCheckBoxEx().setChecked(false);
							payCard.getTitleTextView().setTextColor(
									ResourceUtil
											.getColorById(R.color.font_color_D));
							showToast("您选择的付款方式已付清！如须重新选择，请先移除之前的付款方式",
									false);
						}
					}

				}
			}
		});
		// ArrearsPay
		arrearsPay.setOnClickListener(new OnClickListener() {

			// Toggles paying part or all of the bill as arrears. Ticking with no other method
			// opens an amount dialog; ticking after card takes over card's remainder.
			@Override
			public void onClick(View arg0) {
				if (mCustomerBean == null) {
					showToast("请先选择客户", false);
					return;
				}
				// Unticking clears the label. With card only, difference becomes the old arrears
				// amount. With cash only, cash goes back to full price. With cash and card, cash
				// becomes difference plus arrears, e.g. 40 + 30 = 70.
				if (arrearsPay.getCheckBoxEx().isChecked()) {
					arrearsPay.getCheckBoxEx().setChecked(false);
					arrearsPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));
					arrearsPay.getTitleTextView().setText(R.string.arrears);
					if (payCard.getCheckBoxEx().isChecked()
							&& !carshPay.getCheckBoxEx().isChecked()) {
						carshPay.setClickable(true);
						difference = Float.valueOf(arraas);
					} else if (!carshPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {
						if (difference == 0) {
							carshPay.setClickable(true);
							payCard.setClickable(true);
						} else {
							carshPay.setClickable(true);
							payCard.setClickable(true);
						}
					} else if (!payCard.getCheckBoxEx().isChecked()
							&& carshPay.getCheckBoxEx().isChecked()) {
						carshPay.getTitleTextView().setText(
								ResourceUtil.getStringById(R.string.carsh_money, NumberUtil.numBerUnit(price)));
						crash = String.valueOf(price);
					} else if (carshPay.getCheckBoxEx().isChecked()
							&& payCard.getCheckBoxEx().isChecked()) {
						carshPay.getTitleTextView()
								.setText(
										ResourceUtil.getStringById(R.string.carsh_money, NumberUtil
														.numBerUnit(difference
																+ Float.valueOf(arraas))));
						crash = String.valueOf((difference + Float
								.valueOf(arraas)));
					}
					// The arrears amount is zeroed only after the branches above have used it.
					arraas = "0";
				} else { // 先判断现金或者刷卡选中没有 如果都未选中，则输入欠账金额
					cardPay.getCheckBoxEx().setChecked(false);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));
					arrearsPay.getCheckBoxEx().setChecked(true);
					arrearsPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_orange));
					// With neither cash nor card ticked, the user types the arrears amount in
					// showDialog.
					if (!carshPay.getCheckBoxEx().isChecked()
							&& !payCard.getCheckBoxEx().isChecked()) {
						showDialog();
					} else if (payCard.getCheckBoxEx().isChecked()
							&& !carshPay.getCheckBoxEx().isChecked()
							&& difference > 0) {
						arrearsPay
								.getTitleTextView()
								.setText(
										ResourceUtil
												.getStringById(
														R.string.arrears_money,
														NumberUtil
																.numBerUnit(difference)));

						arraas = String.valueOf(difference);
						secDifference = 0;
					} else {
						arrearsPay.getCheckBoxEx().setChecked(false);
						arrearsPay.getTitleTextView().setTextColor(
								ResourceUtil
										.getColorById(R.color.font_color_D));
						arrearsPay.getTitleTextView().setText(
								R.string.arrears);
						arraas = "0";
						showToast("您选择的付款方式已付清！如须重新选择，请先移除之前的付款方式",
								false);
					}
				}
			}

			// Asks for an arrears amount in the shared input layout with its title hidden;
			// cancelling unticks arrears.
			private void showDialog() {
				final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
				dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

				LinearLayout viewById = (LinearLayout) dialog
						.findViewById(R.id.layout);
				int width = CustomViewUtil.getScreenWidth(getActivity());
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						width * 9 / 10, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(
						0,
						0,
						0,
						CustomViewUtil.computeDimension(getActivity()
								.getApplicationContext(), 80));
				viewById.setLayoutParams(layoutParams);
				dialog.getWindow().setGravity(Gravity.BOTTOM);

				dialog.setCancelable(false);

				TextView rightTextView = (TextView) dialog
						.findViewById(R.id.grn_change_dialog_right);
				TextView leftTextView = (TextView) dialog
						.findViewById(R.id.grn_change_dialog_left);
				final EditText arraasView = (EditText) dialog
						.findViewById(R.id.grn_change_dialog_et);
				dialog.findViewById(R.id.title).setVisibility(View.GONE);

				leftTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						arrearsPay.getCheckBoxEx().setChecked(false);
						arrearsPay.getTitleTextView().setTextColor(
								ResourceUtil
										.getColorById(R.color.font_color_D));
						dialog.dismiss();
					}
				});
				rightTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 判断值的格式
						String a = arraasView.getText().toString();
						// Rejects empty text, a leading or trailing dot, negative values and
						// amounts above price, e.g. 120 against a price of 100.
						if (TextUtils.isEmpty(a) || a.startsWith(".") || a.endsWith(".")) {
							arraasView.setError(ResourceUtil
									.getStringById(R.string.input_error));
							return;
						}
						if (Float.valueOf(a) < 0) {
							arraasView.setError(ResourceUtil
									.getStringById(R.string.input_error));
							return;
						}
						if (Float.valueOf(a) > Float.valueOf(price)) {
							arraasView.setError("您输入的欠款大于商品总价，请重新输入");
							return;
						}

						arraas = a;
						
						  if(arraas.equals(price)){//欠账金额等于商品价格
							  difference=0; 
							  secDifference=0;
							  arrearsPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears_money,a));
						  }else{//欠账不等于商品价格
							  
							  carshPay.setClickable(true); payCard.setClickable(true);
							  arrearsPay.getTitleTextView().setText(ResourceUtil.getStringById(R.string.arrears_money,a));
							  // The rest after arrears goes to difference, e.g. 100 - 30 = 70,
							  // which the cash and card handlers read next.
							  difference= Float.valueOf(price)-Float.valueOf(a);
						  }
						 
						dialog.dismiss();
					}
				});

				dialog.show();
			}

		});
		// 免单支付
		cardPay.setOnClickListener(new OnClickListener() {

			// Toggles the free-order option. Ticking it zeroes every amount and remainder, unticks
			// the other three and restores their labels. Unticking it only makes the others
			// clickable again.
			@Override
			public void onClick(View arg0) {
				if (cardPay.getCheckBoxEx().isChecked()) {
					cardPay.getCheckBoxEx().setChecked(false);
					carshPay.setClickable(true);
					payCard.setClickable(true);
					arrearsPay.setClickable(true);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));
				} else {
					crash = "0";
					arraas = "0";
					usedCardTotal = "0";
					difference = 0;
					secDifference = 0;
					arrearsPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));
					carshPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));
					payCard.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_D));

					carshPay.getCheckBoxEx().setChecked(false);
					carshPay.getTitleTextView().setText(
							ResourceUtil.getStringById(R.string.carsh));
					payCard.getCheckBoxEx().setChecked(false);
					arrearsPay.getCheckBoxEx().setChecked(false);
					arrearsPay.getTitleTextView().setText(
							ResourceUtil.getStringById(R.string.arrears));

					cardPay.getCheckBoxEx().setChecked(true);
					cardPay.getTitleTextView().setTextColor(
							ResourceUtil
									.getColorById(R.color.font_color_orange));
				}
			}
		});
	}

	/**
	 * Fills the header row with column titles for goods, quantity, discount, subtotal and
	 * commission, matching the order of the row fields set in setItemView.
	 */
	private void setHeadView(LinearLayout mHeadViewLayout) {
		View productItem_head = SaleProductConfirmViewUtil
				.addHeadItemView(mHeadViewLayout);
		final TextView data1 = (TextView) productItem_head
				.findViewById(R.id.item_data1);
		TextView data2 = (TextView) productItem_head
				.findViewById(R.id.item_data2);
		TextView data3 = (TextView) productItem_head
				.findViewById(R.id.item_data3);
		TextView data4 = (TextView) productItem_head
				.findViewById(R.id.item_data4);
		TextView data5 = (TextView) productItem_head
				.findViewById(R.id.item_data5);
		data1.setText(R.string.goods);
		data2.setText(ResourceUtil.getStringById(R.string.number));
		data3.setText(R.string.goods_discount);
		data4.setText(R.string.subtotal);
		data5.setText(R.string.sale_commission);
		productItem_head.findViewById(R.id.bottom_line).setBackgroundColor(
				ResourceUtil.getColorById(R.color.font_color_Z));

	}

	/**
	 * Builds the introducer and salesman pickers and stores their views in fields. initView needs
	 * these views, so this must run before it sets their text; picker results return through
	 * onActivityResult.
	 */
	private void setBottomView(ViewGroup mBottomLayout) {
		View productItem_bottom = SaleProductConfirmViewUtil
				.addBottomItemView(mBottomLayout);
		mIntroductionTextView = (TextView) productItem_bottom.findViewById(R.id.introduction_name);
		mIntrodutionImg = (ImageView) productItem_bottom.findViewById(R.id.introduction_name_img);
		LinearLayout mTypeLayout = (LinearLayout) productItem_bottom.findViewById(R.id.introduction_name_add);
		
		mSalesmanTextView = (TextView) productItem_bottom
				.findViewById(R.id.salesman_name);
		mSalesmanImg = (ImageView) productItem_bottom
				.findViewById(R.id.salesman_name_img);
		LinearLayout mTypeLayout2 = (LinearLayout) productItem_bottom
				.findViewById(R.id.salesman_name_add);
		mTypeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Customer picker scoped to the store id; the result comes back as
				// INTRODUCTION_REQUESTCODE.
				NavigateUtil.startSingleChoiceCustomer(getActivity(),
						INTRODUCTION_REQUESTCODE,Sid);

			}
		});

		mTypeLayout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Member picker scoped to the store id; the result comes back as
				// SALESMAN_REQUESTCODE and sets salerBean.
				NavigateUtil.startSingleChoiceMember(getActivity(),
						SALESMAN_REQUESTCODE,Sid,null);

			}
		});

	}

	/**
	 * Each method inflates one layout with no parent and appends it to container, returning the
	 * new view. Because there is no parent at inflate time, addView gives the root default layout
	 * params.
	 */
	private static class SaleProductConfirmViewUtil {

		public static View addHeadItemView(ViewGroup container) {
			ViewGroup productListItem = (ViewGroup) LayoutInflater.from(
					container.getContext()).inflate(
					R.layout.wc_head_sale_detail_item_layout,
					null);
			container.addView(productListItem);
			return productListItem;
		}

		public static View addPayItemView(ViewGroup container) {
			ViewGroup productListItem = (ViewGroup) LayoutInflater.from(
					container.getContext()).inflate(
					R.layout.wc_sale_product_pay_choose_item_layout,
					null);
			container.addView(productListItem);
			return productListItem;
		}

		public static View addBottomItemView(ViewGroup container) {
			ViewGroup productListItem = (ViewGroup) LayoutInflater.from(
					container.getContext()).inflate(
					R.layout.wc_sale_product_bottom_item_layout,
					null);
			container.addView(productListItem);
			return productListItem;
		}

		public static View addItemView(ViewGroup container) {
			ViewGroup productListItem = (ViewGroup) LayoutInflater.from(
					container.getContext()).inflate(
					R.layout.wc_sale_detail_item_layout,
					null);
			container.addView(productListItem);
			return productListItem;
		}
	}

}
