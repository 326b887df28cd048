/*
 * Invisible relay activity that leads the user to a usable reservation or an unused card for a
 * customer, and then opens the store service screen. If the caller passes a customer, the flow
 * starts straight at the booking lookup; otherwise it first runs the store and customer choosers.
 * Each chooser's result returns through onActivityResult, keyed by request code, and any non-OK
 * result finishes the activity. Store and customer live in mStoreBean and mCustomerBean between
 * steps. The value 2 is handed on to both the reservation chooser and the store service screen,
 * and the HTTP lookup is cancelled in onDestroy through mHttpHandlers.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 走到中转页面用于跳转按key值
 */

public class TransferActivityForStoreNursing extends Activity {

	/** 选择卡客 */
	private static final int CHOOSE_CARD_FOR_STORE_SERVICE = 10209;
	/** 选择预约客 */
	private static final int CHOOSE_CARD_FOR_STORE_BESPOKE = 10210;
	/** 选择卡客 */
	private static final int CHOOSE_CUSTOMER_FOR_STORE_SERVICE = 10206;
	/** 选择预约客 */
	private static final int CHOOSE_CUSTOMER_FOR_STORE_BESPOKE = 10207;
	/** 选客 */
	private static final int CHOOSE_CUSTOMER = 10208;
	/** 选店 */
	private static final int CHOOSE_STORE_FOR_SERVICE = 10105;

	/** 客户 */
	private CustomerBean mCustomerBean;
	/** 门店 */
	private StoreBean mStoreBean;
	/** 是否是单选门店 */
	private boolean isSingleStore;

	//// 防内存泄露 ////
	public Set<Callback.Cancelable> mHttpHandlers = new HashSet<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty View is the whole UI, because the activity only routes between other screens
		// and dialogs.
		this.setContentView(new View(this));

		// The extras must be present. store_bean must be non-null when no customer is passed and
		// is_single_store is true, because its sid is read at once.
		Bundle bundle = getIntent().getExtras();

		mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
		mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
		isSingleStore = bundle.getBoolean("is_single_store");


		// A supplied customer skips both choosers. The booking lookup runs immediately, using the
		// customer's own sid as the store.
		if(mCustomerBean != null){
			// 已传入客户信息
			selectBespokeByConsumer(mCustomerBean);
		} else {
			// With a fixed store the customer chooser opens for its sid. Otherwise a blank
			// StoreBean is set and the store chooser runs first, with its result handled under
			// CHOOSE_STORE_FOR_SERVICE.
			if (isSingleStore) {
				// 选门店已经有了，直接选客
				NavigateUtil.startSingleChoiceCardCustomer(this, CHOOSE_CUSTOMER, mStoreBean.getSid());
			} else {
				mStoreBean = new StoreBean(); // 选门店
				NavigateUtil.startChoiceStoreActivity(this, CHOOSE_STORE_FOR_SERVICE);
			}
		}

	}

	/**
	 * 联网选择预约单
	 *
	 */
	private void selectBespokeByConsumer(CustomerBean mCustomerBean) {

		// The company id for the lookup comes from the CompanyBean held by PersonInfoManager.
		CompanyBean mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
		final Date curDate = new Date();

		// The store for the later chooser or dialog carries only the customer's sid, not
		// mStoreBean.
		final StoreBean currentStoreBean = new StoreBean(); //当前门店
		currentStoreBean.setSid(mCustomerBean.getSid());

		// The Cancelable is registered so that onDestroy can stop the request. The parameter
		// shadows the field, so the callback reads the field through the outer this; in both call
		// sites they hold the same object.
		addHttpHandler(IInOutStockImpl.getInstance(this).
				selectBespokeByConsumer(
						mCompanyBean.getCid(),
						mCustomerBean.getSid(),
						mCustomerBean.getUsername(),
						null,
						0,
						true,
						new IInOutStockImpl.IBespokeListener() {
							@Override
							public void getResult(List<BespokingBean> mBespokingList) {
								// 判断是否选择预约单
								if (mBespokingList != null && mBespokingList.size() > 0) {
									// 根据美容服务查询的预约单
									List<BespokingBean> list = new ArrayList<>();
									// A booking is kept only if its progress equals the
									// R.string.two text and its nrstatus is empty. For example,
									// progress matching, matching, not matching with nrstatus
									// empty, set, empty keeps only the first booking.
									for (BespokingBean bb : mBespokingList) {
										// 判断预约单当前可用
										boolean isNow = ResourceUtil.getStringById(R.string.two).equals(bb.getProgress());
										boolean isBS_not_go = TextUtils.isEmpty(bb.getNrstatus()); // 美容 未消耗
										if (isNow && isBS_not_go) {
											list.add(bb);
										}
									}
									// If any booking is usable, the reservation chooser receives
									// the filtered list and the extra value 2, and this activity
									// finishes. If none is usable, the supplementary documents
									// dialog is shown instead.
									if (list.size() > 0) {
										// 有可选, 选预约单
										NavigateUtil.startChoiceReservationCardDialogActivity(TransferActivityForStoreNursing.this, list, currentStoreBean, TransferActivityForStoreNursing.this.mCustomerBean, 2);
										finish();
									} else {
										//提示不能做店内美容
										showSupplementaryDocumentsDialog(currentStoreBean);
									}
								} else {
									//提示不能做店内美容
									showSupplementaryDocumentsDialog(currentStoreBean);
								}
							}
						}
				)
		);

	}

	/**
	 * 弹出选择对话框(暂时没有使用)
	 */
	@SuppressWarnings("unused")
	private void showChoiceCardType(final List<BespokingBean> listCard, final StoreBean currentStore) {
		final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_choice_card_type_layout);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
		int screenW = CustomViewUtil.getScreenWidth(getApplicationContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenW * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(params);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		dialog.findViewById(R.id.data1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dialog.findViewById(R.id.data2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提示不能做店内美容
				showSupplementaryDocumentsDialog(currentStore);
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * 提示补票据
	 *
	 * @param currentStore
	 */
	private void showSupplementaryDocumentsDialog(final StoreBean currentStore) {

		// Bottom-aligned prompt that names the bills to add; the left button leads to the service
		// path and the right button to the reservation path.
		final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_supplementary_documents_layout);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
		int screenW = CustomViewUtil.getScreenWidth(getApplicationContext());
		// Width is 90% of the screen in integer arithmetic with the multiply first, so a width of
		// 1080 gives 972. The bottom margin comes from computeDimension applied to 80.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenW * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(params);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		TextView message = (TextView) dialog.findViewById(R.id.title);
		// Font tags make Html.fromHtml colour the first two bill names, and the two strings fill
		// the placeholders of supplementary_documents_title.
		String blueStr1 = "【<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.reservation_bills) + "</font>】" +
				"或【<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.to_store_service_bills) + "</font>】";
		String blueStr2 = "【" + ResourceUtil.getStringById(R.string.service_bills) + "】";

		message.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.supplementary_documents_title, blueStr1, blueStr2)));

		// Reservation path. A known customer goes straight to the unused-card chooser under
		// CHOOSE_CARD_FOR_STORE_BESPOKE. Otherwise the customer chooser for currentStore's sid
		// comes first. The dialog remains underneath.
		dialog.findViewById(R.id.button_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//去选择选择已有客户
				if (mCustomerBean != null) {
					NavigateUtil.startChoiceUnusedCard(TransferActivityForStoreNursing.this, mCustomerBean.getUsername(), mStoreBean, CHOOSE_CARD_FOR_STORE_BESPOKE);
				} else {
					NavigateUtil.startSingleChoiceCardCustomer(TransferActivityForStoreNursing.this, CHOOSE_CUSTOMER_FOR_STORE_BESPOKE, currentStore.getSid());
				}
			}
		});

		// Mirrors the right button with the SERVICE request codes, so the store service screen
		// later gets false and the 追加开到店耗卡单 title.
		dialog.findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//去选择选择已有客户
				if (mCustomerBean != null) {
					NavigateUtil.startChoiceUnusedCard(TransferActivityForStoreNursing.this, mCustomerBean.getUsername(), mStoreBean, CHOOSE_CARD_FOR_STORE_SERVICE);
				} else {
					NavigateUtil.startSingleChoiceCardCustomer(TransferActivityForStoreNursing.this, CHOOSE_CUSTOMER_FOR_STORE_SERVICE, currentStore.getSid());
				}
			}
		});

		// Any dismissal of the prompt, including with back, finishes the activity and ends the
		// flow.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result at any step ends the flow. With RESULT_OK, data must be non-null,
		// because every case reads extras from it.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				// The chosen store leads to the customer chooser for its sid; a null store_bean
				// starts nothing.
				case CHOOSE_STORE_FOR_SERVICE:// 选门店
					mStoreBean = (StoreBean) data.getSerializableExtra("store_bean");
					if (mStoreBean != null)
						NavigateUtil.startSingleChoiceCardCustomer(this, CHOOSE_CUSTOMER, mStoreBean.getSid());
					break;
				// The chosen customer's bookings are looked up, leading to the reservation chooser
				// or to the prompt dialog.
				case CHOOSE_CUSTOMER:// 选客
					mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
					if (mCustomerBean != null)
						selectBespokeByConsumer(mCustomerBean);
					break;
				// A customer picked from the left button moves on to that customer's unused cards
				// under the SERVICE card code.
				case CHOOSE_CUSTOMER_FOR_STORE_SERVICE: {// 卡客 使用 选客
					mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
					if (mCustomerBean != null)
						NavigateUtil.startChoiceUnusedCard(this, mCustomerBean.getUsername(), mStoreBean, CHOOSE_CARD_FOR_STORE_SERVICE);
					break;
				}
				// Only the first ChooseBean is used, so the list must hold at least one element.
				// The store service screen gets false and 2, and this activity finishes.
				case CHOOSE_CARD_FOR_STORE_SERVICE: {// 卡客 使用 选客
					List<ChooseBean> mCustomerBeanList = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
					if (mCustomerBeanList != null) {
						NavigateUtil.startStoreServiceActivity(this, "追加开到店耗卡单", false, 2, mStoreBean, mCustomerBean, mCustomerBeanList.get(0));
						finish();
					}
					break;
				}
				// A customer picked from the right button moves on to the unused cards under the
				// BESPOKE card code.
				case CHOOSE_CUSTOMER_FOR_STORE_BESPOKE: {// 预约客 使用 选客
					mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
					if (mCustomerBean != null) {
						NavigateUtil.startChoiceUnusedCard(this, mCustomerBean.getUsername(), mStoreBean, CHOOSE_CARD_FOR_STORE_BESPOKE);
					}
					break;
				}
				// Same as the service card case, but with true and the 追加开预约单 title.
				case CHOOSE_CARD_FOR_STORE_BESPOKE: {// 预约客 使用 选客
					List<ChooseBean> mCustomerBeanList = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
					if (mCustomerBeanList != null) {
						// 店内美容
						NavigateUtil.startStoreServiceActivity(this, "追加开预约单", true, 2, mStoreBean, mCustomerBean, mCustomerBeanList.get(0));
						finish();
					}
					break;
				}
			}
		} else {
			finish();
		}
	}


	/**
	 * Null handles are ignored, and the Set keeps one entry per handle.
	 */
	protected void addHttpHandler(Callback.Cancelable http) {
		if (mHttpHandlers != null && http != null) {
			mHttpHandlers.add(http);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each registered request is cancelled, so one still running at destroy time is stopped;
		// clear then drops the references.
		for (Callback.Cancelable handler : mHttpHandlers) {
			handler.cancel();
		}
		mHttpHandlers.clear();
	}
}
