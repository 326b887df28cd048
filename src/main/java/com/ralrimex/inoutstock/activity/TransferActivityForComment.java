/*
 * Routes the user to the right comment-related bill. It shows a blank view and drives a chain:
 * chooser screens started for result, a request for the customer's bespoke records and two bottom
 * dialogs, then it hands off to the next screen and finishes. With a customer in the extras it
 * queries that customer's bespoke records at once; otherwise it picks a store (unless
 * single-store), then a customer, then runs the same query. onActivityResult advances the chain by
 * request code and keeps the chosen store and customer in mStoreBean and mCustomerBean. Pending
 * requests sit in mHttpHandlers so onDestroy can cancel them.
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
 * 点评单的中转页面：选择门店、消费者后跳转到相应的单据
 */
public class TransferActivityForComment extends Activity {

	/**
	 * 选择 门店
	 */
	private static final int CHOOSE_STORE_FOR_SERVICE = 10105;

	/**
	 * 选择门店消费者
	 */
	private static final int CHOOSE_CUSTOMER = 10208;

	/**
	 * 存储的网络请求
	 */
	public Set<Callback.Cancelable> mHttpHandlers = new HashSet<Callback.Cancelable>();

	/**
	 * 当前选择的门店
	 */
	private StoreBean mStoreBean;

	/**
	 * 根据参数，判断是否选择门店
	 */
	private boolean isSingleStore;

	/**
	 * 当前选择的消费者
	 */
	private CustomerBean mCustomerBean;

	/**
	 * 补开到店耗卡单时选择消费者
	 */
	private static final int CHOOSE_CUSTOMER_FOR_STORE_SERVICE = 10206;

	/**
	 * 补开预约单时选择消费者
	 */
	private static final int CHOOSE_CUSTOMER_FOR_STORE_BESPOKE = 10207;

	/**
	 * 补开到店耗卡单时选择未使用的卡
	 */
	private static final int CHOOSE_CARD_FOR_STORE_SERVICE = 10209;

	/**
	 * 补开预约单时选择未使用的卡
	 */
	private static final int CHOOSE_CARD_FOR_STORE_BESPOKE = 10210;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty view is set because all visible UI comes from the dialogs and from the screens
		// started below.
		View comentView = new View(this);
		setContentView(comentView);
		// The launching intent must carry extras, since a null bundle makes the next line throw.
		Bundle bundle = getIntent().getExtras();
		mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
		mCustomerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
		isSingleStore = bundle.getBoolean("is_single_store");
		// A customer in the extras skips both choosers; otherwise a single-store launch must carry
		// store_bean, because its sid is passed to the customer chooser.
		if (mCustomerBean != null) {
			// 查询消费者的预约单
			selectBespokeByConsumer(mCustomerBean);
		} else {
			// 如果是单店
			if (isSingleStore)
				// 跳转选择消费者
				NavigateUtil.startSingleChoiceCardCustomer(this, CHOOSE_CUSTOMER, mStoreBean.getSid());
			else {
				// This placeholder is replaced by the store the chooser returns under
				// CHOOSE_STORE_FOR_SERVICE.
				mStoreBean = new StoreBean();
				NavigateUtil.startChoiceStoreActivity(this, CHOOSE_STORE_FOR_SERVICE);
			}
		}
	}

	/**
	 * Queries the customer's bespoke records for the current company and picks the next step in
	 * the callback. The store passed on carries only the sid read from mCustomerBean, not from the
	 * parameter, so mCustomerBean must already be set; both calls in this class pass mCustomerBean
	 * itself.
	 */
	private void selectBespokeByConsumer(CustomerBean customerBean) {
		final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		final Date date = new Date();
		final StoreBean stBean = new StoreBean();
		stBean.setSid(mCustomerBean.getSid());
		// The returned handle is registered so onDestroy can cancel the query if the page closes
		// first.
		addHttpHandler(IInOutStockImpl.getInstance(TransferActivityForComment.this).selectBespokeByConsumer(
				companyBean.getCid(), customerBean.getSid(), customerBean.getUsername(), null, 1, true,
				new IInOutStockImpl.IBespokeListener() {
					@Override
					public void getResult(List<BespokingBean> data) {
						if (null != data && data.size() > 0) {
							List<BespokingBean> bespokingBeans = new ArrayList<BespokingBean>();
							// Only records whose progress equals the string resource R.string.two
							// and whose cmstatus is empty are kept; of three records, one with a
							// cmstatus set and one with another progress, just the third survives.
							for (BespokingBean b : data) {
								// 需要过滤已经点评的卡，然后在是否需要显示对话框
								if (ResourceUtil.getStringById(R.string.two).equals(b.getProgress())
										&& TextUtils.isEmpty(b.getCmstatus()))
									bespokingBeans.add(b);
							}
							// With at least one match the reservation-card picker opens and this
							// page finishes; with no match, or no data at all, the
							// supplementary-bill dialog is shown instead.
							if (bespokingBeans.size() > 0) {
								NavigateUtil.startChoiceReservationCardDialogActivity(TransferActivityForComment.this,
										bespokingBeans, stBean, mCustomerBean, 1);
								finish();
							} else {
								showSupplementaryDocumentsDialog(stBean);

							}
						} else {
							showSupplementaryDocumentsDialog(stBean);
						}
					}
				}));
	}

	/**
	 * 选择预约客户或非预约客户的点评单，非预约客户则显示补开单据对话框
	 */
	private void showChoiceCardType(final List<BespokingBean> bespokingBeans, final StoreBean stBean) {
		// Bottom dialog with two options: the first opens the reservation-card picker with the
		// given list and finishes, the second opens the supplementary dialog on top of this one.
		final Dialog dialog = new Dialog(TransferActivityForComment.this, R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_choice_card_type_layout);

		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
		int width = CustomViewUtil.getScreenWidth(getApplicationContext());
		// The panel is 9/10 of the screen width, so 1080 px gives 972, with a bottom margin of
		// computeDimension(80), and the window is pinned to the bottom.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80)); // left,
		// top,
		// right,
		// bottom
		layout.setLayoutParams(params);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		TextView chicedata1 = (TextView) dialog.findViewById(R.id.data1);
		TextView chicedata2 = (TextView) dialog.findViewById(R.id.data2);
		chicedata1.setText("预约客户的点评单");
		chicedata2.setText("非预约客户的点评单");
		chicedata1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startChoiceReservationCardDialogActivity(TransferActivityForComment.this, bespokingBeans,
						stBean, mCustomerBean, 1);
				finish();
			}
		});

		chicedata2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSupplementaryDocumentsDialog(stBean);
			}
		});

		// Any dismissal, back included, closes the whole page, which has no content of its own.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				TransferActivityForComment.this.finish();
			}
		});
		dialog.show();
	}

	/**
	 * Offers a supplementary bespoke bill (right button) or store-service bill (left button). Each
	 * button goes straight to the unused-card chooser when a customer is known, otherwise to the
	 * customer chooser for stBean's store; the request code used decides which branch of
	 * onActivityResult continues.
	 */
	private void showSupplementaryDocumentsDialog(final StoreBean stBean) {
		final Dialog supplementaryDialog = new Dialog(TransferActivityForComment.this, R.style.MapShowDialog);
		supplementaryDialog.setContentView(R.layout.wc_supplementary_documents_layout);

		LinearLayout layout = (LinearLayout) supplementaryDialog.findViewById(R.id.layout);
		int width = CustomViewUtil.getScreenWidth(getApplicationContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80)); // left,
		// top,
		// right,
		// bottom
		layout.setLayoutParams(params);

		Window dialogWindow = supplementaryDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		TextView textView = (TextView) supplementaryDialog.findViewById(R.id.title);
		// The two bill names are wrapped in colored font tags and, with the bracketed comment-bill
		// name, filled into the title format resource, which Html.fromHtml renders.
		String bills = "【<font color='" + Color.parseColor("#39b4de") + "'>"
				+ ResourceUtil.getStringById(R.string.reservation_bills) + "</font>】";
		String orBills = bills + "或";
		String servicebills = "【<font color='" + Color.parseColor("#39b4de") + "'>"
				+ ResourceUtil.getStringById(R.string.to_store_service_bills) + "</font>】";
		String commentStrongText = "【" + ResourceUtil.getStringById(R.string.comment_Bills) + "】";
		textView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.supplementary_documents_title,
				orBills + servicebills, commentStrongText)));
		supplementaryDialog.findViewById(R.id.button_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCustomerBean != null) {
					// 跳转到选择卡
					NavigateUtil.startChoiceUnusedCard(TransferActivityForComment.this, mCustomerBean.getUsername(),
							mStoreBean, CHOOSE_CARD_FOR_STORE_BESPOKE);
				} else {
					NavigateUtil.startSingleChoiceCardCustomer(TransferActivityForComment.this,
							CHOOSE_CUSTOMER_FOR_STORE_BESPOKE, stBean.getSid());

				}
			}
		});
		supplementaryDialog.findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开单
				if (mCustomerBean != null) {
					// 跳转到选择卡
					NavigateUtil.startChoiceUnusedCard(TransferActivityForComment.this, mCustomerBean.getUsername(),
							mStoreBean, CHOOSE_CARD_FOR_STORE_SERVICE);
				} else {
					NavigateUtil.startSingleChoiceCardCustomer(TransferActivityForComment.this,
							CHOOSE_CUSTOMER_FOR_STORE_SERVICE, stBean.getSid());

				}
			}
		});

		// Dismissal finishes the page; the button handlers do not dismiss the dialog, so it stays
		// up while a chooser runs.
		supplementaryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				TransferActivityForComment.this.finish();
			}
		});
		supplementaryDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, a cancelled chooser included, finishes the page. With
		// RESULT_OK, data must be non-null, since each case reads extras from it.
		super.onActivityResult(requestCode, resultCode, data);
		// 返回成功则继续跳转到，否则直接销毁当前界面
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// Store chosen: continue to the customer chooser for that store; a null store leaves
			// the blank page open.
			case CHOOSE_STORE_FOR_SERVICE:
				mStoreBean = (StoreBean) data.getSerializableExtra("store_bean");
				if (null != mStoreBean) {
					// 跳转选择消费者
					NavigateUtil.startSingleChoiceCardCustomer(this, CHOOSE_CUSTOMER, mStoreBean.getSid());
				}
				break;
			// Customer chosen in the normal flow: run the bespoke query, which decides between the
			// picker and the supplementary dialog.
			case CHOOSE_CUSTOMER:
				mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
				if (null != mCustomerBean) {
					// 查询消费者的预约单
					selectBespokeByConsumer(mCustomerBean);
				}
				break;
			// Customers chosen from the supplementary dialog go on to the unused-card chooser, and
			// its request code decides whether the card result becomes a store-service or a
			// bespoke bill.
			case CHOOSE_CUSTOMER_FOR_STORE_SERVICE:
				mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
				if (null != mCustomerBean) {
					// 跳转选择开到店消费
					NavigateUtil.startChoiceUnusedCard(this, mCustomerBean.getUsername(), mStoreBean,
							CHOOSE_CARD_FOR_STORE_SERVICE);
				}
				break;
			case CHOOSE_CUSTOMER_FOR_STORE_BESPOKE:
				mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
				if (null != mCustomerBean) {
					// 跳转选择加开预约
					NavigateUtil.startChoiceUnusedCard(TransferActivityForComment.this, mCustomerBean.getUsername(),
							mStoreBean, CHOOSE_CARD_FOR_STORE_BESPOKE);
				}
				break;
			// Only the first chosen card is used, so the returned list must be non-empty or get(0)
			// throws. The store-service screen opens with flag false here and true in the bespoke
			// case below; both then finish this page.
			case CHOOSE_CARD_FOR_STORE_SERVICE:
				List<ChooseBean> listStockBean = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
				if (null != listStockBean) {
					ChooseBean chooseBean = listStockBean.get(0);
					// 到店消费点评
					NavigateUtil.startStoreServiceActivity(this, "追加开到店耗卡单", false, 1, mStoreBean, mCustomerBean,
							chooseBean);
					finish();
				}
				break;
			case CHOOSE_CARD_FOR_STORE_BESPOKE:
				listStockBean = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
				if (null != listStockBean) {
					ChooseBean chooseBean = listStockBean.get(0);
					// 追加预约开单
					NavigateUtil.startStoreServiceActivity(this, "追加开预约单", true, 1, mStoreBean, mCustomerBean,
							chooseBean);
					finish();
				}
				break;
			}

		} else {
			finish();
		}
	}

	/**
	 * Null handles are ignored, and the set collapses duplicates so each request is cancelled
	 * once.
	 */
	protected void addHttpHandler(Callback.Cancelable handler) {
		if (null == mHttpHandlers || null == handler) {
			return;
		}
		mHttpHandlers.add(handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests still pending are cancelled here, since their callbacks open screens or dialogs
		// from this activity.
		for (Callback.Cancelable handler : mHttpHandlers) {
			handler.cancel();
		}
		mHttpHandlers.clear();
	}
}
