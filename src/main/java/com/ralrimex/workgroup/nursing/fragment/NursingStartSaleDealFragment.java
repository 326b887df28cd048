/*
 * Records how a nursing sale was closed: the user picks a deal method from a server-loaded list
 * and one of the customer's sales orders, then confirms. onActivityCreated calls
 * loadVenditionDetail, which may first fetch an existing detail by the passed id so its deal
 * method and sales order can be preselected, and then calls setupViews. setupViews builds the
 * deal-method view, finds the row container and starts two independent requests; each callback
 * rebuilds its own part of the screen. Row clicks store the chosen sales order in fields that the
 * confirm button reads. Confirm inserts a new detail record and only returns it to the calling
 * activity on success.
 */
package com.ralrimex.workgroup.nursing.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;

public class NursingStartSaleDealFragment extends BaseFragment {

	private Button						rightButton;
	private FlowRadioView	dealMethodView;				// 成交方式
	private LinearLayout dynamicLayout;

	/**
	 * Existing detail for venditionId; stays null when no id was passed or the query returned
	 * nothing, and then nothing is preselected.
	 */
	private MaketingSaleDetailBean dealDetail;
	
	private View contentView;
	private CustomerBean customer;// 客户信息
	private String venditionId;// 营销ID
	private String saleCode; // 销售单号
	
	/**
	 * Starts empty, is replaced by the server list with an "other" entry at the end, and grows
	 * with each custom name entered in the dialog.
	 */
	private List<SingleBean> dealMethods;	// 成交方式
	/**
	 * Set by preselection or a row click; if no row is ever chosen it stays null and confirm sends
	 * null.
	 */
	private String selectedVenditionCode;// 销售单号
	private String selectedTotal;// 销售总金额
	/**
	 * Pattern has year, month, day, hours, minutes and seconds, so only codes made in the same
	 * second are equal.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");// 设置日期格式

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Arguments must be present and hold a CustomerBean, because later requests call customer
		// getters without null checks.
		Bundle bundle = getArguments();
		customer = (CustomerBean) bundle.getSerializable("customer_bean");
		venditionId = bundle.getString("cvaid");
		
		Date date = new Date();// new Date()为获取当前系统时间
		// Gives "HS" plus 14 digits, 16 characters in all; made once per fragment and sent as
		// cvaid on confirm.
		saleCode = "HS" + dateFormat.format(date);
		dealMethods = new ArrayList<SingleBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(
				R.layout.wc_nursing_start_sale_deal_layout, null);
		contentView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the method returns early: no data is loaded, no bottom bar is set up and
		// the soft-input mode is left unchanged.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		loadVenditionDetail();
		setupBottomBar();
		// ADJUST_PAN pans the window to keep the focused input visible rather than resizing the
		// layout.
		getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	
	/**
	 * The two requests are independent, so the deal methods and the sales list may appear in
	 * either order.
	 */
	private void loadData() {
		loadDealMethods();// 加载成交方式
		loadVenditionAccounts();
	}
	
	// 通过销售ID去查询成功才营销信息
	private void loadVenditionDetail() {
		// 1.通过销售ID去判断是否查询的营销详细信息
		if (!TextUtils.isEmpty(venditionId)) {
			// Both result branches call setupViews, so the screen is built whether or not a detail
			// exists; only dealDetail differs, and it drives preselection in setupDealMethod and
			// showVenditionAccounts.
			LogicHttpImpl.create(getActivity())
					.selectConsumerVenditionDetail(customer.getCid(), null, venditionId,
							"0", false,
							new IInterFace.IVenditionDetailLisenter() {

								@Override
								public void getResult(
										List<MaketingSaleDetailBean> t) {
									if (null != t && t.size() > 0) {
										dealDetail = t.get(0);
										setupViews();
									} else {
										setupViews();
									}

								}
							});
		} else {
			setupViews();
		}
	}

	private void setupViews() {
		setupDealMethod();
		// Assigned before loadData so the sales-list callback finds the container already set.
		dynamicLayout = (LinearLayout) contentView
				.findViewById(R.id.dynamic_layout);
		loadData();
	}

	/**
	 * Runs twice: first with the empty initial list, then again from loadDealMethods with the
	 * server list, each time reapplying title, list, preselection and listener.
	 */
	private void setupDealMethod() {
		dealMethodView = (FlowRadioView) contentView
				.findViewById(R.id.deal_method);
		dealMethodView.getTitleTextView().setText(
				ResourceUtil.getStringById(R.string.deal_method));
		dealMethodView.getTitleTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		dealMethodView.setList(dealMethods);
		if(null!=dealDetail&&!TextUtils.isEmpty(dealDetail.getDealway())){
			dealMethodView.setCheck(dealDetail.getDealway());
		}
		
		dealMethodView.setSelectionLisenter(new FlowRadioView.ISelectionLisenter() {

			@Override
			public void getResuilt(String s) {
				// Only the entry whose text equals the "other" string opens the free-text dialog;
				// any other choice simply stays selected.
				if (s.equals(ResourceUtil.getStringById(com.zenralia.phone.R.string.other))) {
					showCustomDealDialog();
				}
			}
		});
	}

	/**
	 * 显示购买列表
	 */
	private void showVenditionAccounts(
			final List<VenditionAccountBean> venditionAccounts) {
		// Removing old rows lets this method run again without duplicating them.
		if (dynamicLayout.getChildCount() > 0) {
			dynamicLayout.removeAllViews();
		}
		if (null != venditionAccounts && venditionAccounts.size() > 0) {
			String ids = null;
			// Preselection compares this single value with each sell code by equals, so only a
			// matching row is checked, and the last match sets the selected code and total.
			if (null != dealDetail && !TextUtils.isEmpty(dealDetail.getDealedvendition())) {
				ids = dealDetail.getDealedvendition();
			}
			for (final VenditionAccountBean venditionAccount : venditionAccounts) {
				final SingleCheckView checkView = new SingleCheckView(getActivity());
				// The label shows "XSD" plus the modify time, while the value stored on selection
				// is the sell code.
				checkView.getTitleTextView().setText(
						"XSD"
								+ venditionAccount.getModifytime());
				if(!TextUtils.isEmpty(ids)&&ids.equals(venditionAccount.getSellcode())){
					checkView.getCheckBoxEx().setChecked(true);
					selectedVenditionCode = venditionAccount.getSellcode();
					selectedTotal = venditionAccount.getTotal();
				}else{
					checkView.getCheckBoxEx().setChecked(false);
				}
				checkView.getTitleTextView().setTextColor(
						ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
				dynamicLayout.addView(checkView);
				checkView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Every row is unchecked before the clicked one is checked, so the list
						// acts as a single choice.
						for (int i = 0; i < dynamicLayout.getChildCount(); i++) {
							if (dynamicLayout.getChildAt(i) instanceof SingleCheckView) {
								((SingleCheckView) dynamicLayout.getChildAt(i))
										.getCheckBoxEx().setChecked(false);
							}
						}
						checkView.getCheckBoxEx().setChecked(true);

						selectedVenditionCode = venditionAccount.getSellcode();
						selectedTotal = venditionAccount.getTotal();
					}
				});
			}
		} else {
			// A null or empty list shows one no-data row; tapping it opens the customer's sales
			// screen so an order can be created.
			ContactsTextView v = new ContactsTextView(getActivity());
			v.getTextView().setText(
					ResourceUtil.getStringById(R.string.dear_no_data));
			v.getTextView().setTextColor(
					ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
			ViewUtil.setTextViewSize(getActivity(), v.getTextView(),
					R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
			v.getTextView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			ViewUtil.hide(v.getBottomLine());
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			dynamicLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NavigateUtil.startCustomerSalerActivity(getActivity(), customer);
				}
			});
			dynamicLayout.addView(v);
		}

	}
	
	private void showCustomDealDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
		dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
		final EditText text = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		text.setInputType(InputType.TYPE_CLASS_TEXT);
		TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView ok = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel clears the selection so "other" is not left selected without a name.
				dealMethodView.setCheck("");
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = text.getText().toString();
				if(TextUtils.isEmpty(s)){
					text.setError("您输入为空");
				}else{
					SingleBean bean = new SingleBean();
					bean.setName(s);
					// The dialog opens only from the trailing "other" entry, so the list is not
					// empty; inserting at size-1 places the name just before it, e.g. [A, B,
					// other] becomes [A, B, X, other].
					dealMethods.add(dealMethods.size()-1,bean);
					dealMethodView.setList(dealMethods);
					dealMethodView.setCheck(s);
					dialog.dismiss();
				}
			}
		});
		// The keyboard is hidden on every dismiss, whether the user pressed OK or cancel.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), text);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				text.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), text);
					}
				}, 300);
			}
		});
		dialog.show();
	}

	private void loadDealMethods() {
		// Only a non-empty result replaces dealMethods; on an empty result the view keeps the
		// empty list and no "other" entry exists.
		addHttpHandler(LogicHttpImpl.create(getActivity())
				.selectCustom(null, null,
						customer.getCid(), null, "M", false,
						new IInterFace.ISelectCustomLisenter() {
							@Override
							public void getResult(List<SingleBean> beans) {
								if (null != beans && beans.size() > 0) {
									SingleBean sb = new SingleBean();
									sb.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
									// Inserting at index size is the same as appending, so "other"
									// is always the last entry.
									beans.add(beans.size(),sb);
									dealMethods = beans;
									setupDealMethod();
								}
							}
						}));
	}

	/** 请求销售列表数据 */
	private void loadVenditionAccounts() {
		// The company id comes from the signed-in person's data, and the customer's sid and
		// username choose whose sales orders are listed.
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		addHttpHandler(LogicHttpImpl
				.create(getActivity())
				.selectVenditionAccount(companyBean.getCid(), null, null, customer.getSid(),
						customer.getUsername(), true,
						new IInterFace.VenditionAccountLisenter() {
							@Override
							public void getResult(
									List<VenditionAccountBean> venditionAccounts) {
								if (null != venditionAccounts
										&& venditionAccounts.size() > 0) {
									showVenditionAccounts(venditionAccounts);
								} else {
									// Null and empty results both take the no-data path in
									// showVenditionAccounts.
									showVenditionAccounts(null);
								}

							}
						}));
	}
	
	private void setupBottomBar() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.wc_bottom_button_layout, null);
		Button leftButton = (Button) v.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		rightButton = (Button) v.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

		leftButton.setText(ResourceUtil.getStringById(R.string.negative));
		rightButton.setText(ResourceUtil.getStringById(R.string.people_ok));
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel still returns RESULT_OK, but with a new empty bean, so the caller can
				// only tell it apart from confirm by the bean's contents.
				MaketingSaleDetailBean temp = new MaketingSaleDetailBean();
				Intent it = new Intent();
				it.putExtra("maketing_sale_detail_bean", temp);
				getActivity().setResult(Activity.RESULT_OK,
						it);
				getActivity().finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean uses the per-fragment saleCode as cvaid, status "1" and isnursing "0",
				// plus whatever method text and sales order are selected right now.
				final MaketingSaleDetailBean temp = new MaketingSaleDetailBean();
				temp.setCvaid(saleCode);// 创建销售单号
				temp.setIsnursing("0");
				temp.setDealway(dealMethodView.getSelectText());// 当前的成交方式
				temp.setDealedvendition(selectedVenditionCode);// 当前去的销售单
				temp.setStatus("1");
				temp.setTotal(selectedTotal);
				Callback.Cancelable c = LogicHttpImpl.create(getActivity())
						.insertConsumerVenditionDetail(temp, false,
								new IInterFace.IOkOrFailureLisenter() {

									@Override
									public void getResult(boolean is) {
										// On failure nothing happens and the screen stays open, so
										// the user can press confirm again.
										if (is) {
											Intent it = new Intent();
											it.putExtra("maketing_sale_detail_bean",
													temp);
											getActivity()
													.setResult(
															Activity.RESULT_OK,
															it);
											getActivity().finish();
										}
									}
								});
				addHttpHandler(c);
			}
		});
		// The custom style lets the inflated two-button view stand in for the default bottom bar.
		getBottomBar().setBottomBarStyle(
				BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(v);
		getBottomBar().show();

	}
}
