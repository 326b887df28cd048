/*
 * Shows a receipt screen: it builds a list of five product entries and wraps them, with an order
 * number and a keeper name, in an IntentReceiptBean. It then inflates one row per entry, sums
 * quantities and prices into totals, and caps the scroll area's height. onCreate must run init,
 * initData and setViews in that order, since initData fills the list and bean that init creates,
 * and setViews writes into the views that init looks up. Cancel closes the screen, and confirm
 * passes the bean and title on to the next screen.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.IntentReceiptBean;
import com.ralrimex.inoutstock.beans.ReceiptBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiptActivity extends Activity {

	/**
	 * Item list that initData fills, the receipt bean holds and setViews renders.
	 */
	private List<ReceiptBean> mBeans;
	private LinearLayout mDynameicLayout;
	/**
	 * Receipt passed on by the confirm button; init creates it and initData fills it.
	 */
	private IntentReceiptBean receiptBean;
	private TextView mTotalMoney;
	private TextView mTotalNumView;
	private TextView mTotalView;
	private TextView mWareHouseManView;
	private TextView mOrderNumberView;
	private TextView mCancelView;
	private TextView mConfirmView;
	private ScrollView mScrollView;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_receipt_layout);

		// If the title extra is absent, null is passed to the formatted heading and to the confirm
		// navigation.
		title = getIntent().getStringExtra("activity_title_key");

		init();
		initData();
		setViews(mBeans);

	}
	private void init() {

		((TextView) findViewById(R.id.receipt_title_tv)).setText(ResourceUtil.getStringById(R.string._receipt, title));
		mBeans = new ArrayList<ReceiptBean>();
		receiptBean = new IntentReceiptBean();
		mDynameicLayout = (LinearLayout) findViewById(R.id.receipt_detail_dynamic);

		mTotalNumView = (TextView) findViewById(R.id.receipt_totalNum_tv);
		mTotalView = (TextView) findViewById(R.id.receipt_total_tv);
		mTotalMoney = ((TextView) findViewById(R.id.receipt_price));
		mWareHouseManView = ((TextView) findViewById(R.id.receipt_warehouseman));
		mOrderNumberView = ((TextView) findViewById(R.id.receipt_order_number));

		mScrollView = (ScrollView) findViewById(R.id.scrollView);
	}
	/**
	 * Every entry has the same product, quantity "80" and price "5000", so setViews shows totals
	 * of 5 × 80 = 400 and 5 × 5000 = 25000. The local receiptBean shadows the field, which is why
	 * the field is reached through this below.
	 */
	private void initData() {
		ReceiptBean receiptBean = new ReceiptBean();
		receiptBean.setId("1");
		receiptBean.setProduct("面膜");
		receiptBean.setNumber("80");
		receiptBean.setMemo("库存报警");
		receiptBean.setPrice("5000");
		receiptBean.setStatus("未通过");

		mBeans.add(receiptBean);

		ReceiptBean receiptBean2 = new ReceiptBean();
		receiptBean2.setId("2");
		receiptBean2.setProduct("面膜");
		receiptBean2.setNumber("80");
		receiptBean2.setMemo("库存报警");
		receiptBean2.setPrice("5000");
		receiptBean2.setStatus("未通过");
		mBeans.add(receiptBean2);

		ReceiptBean receiptBean3 = new ReceiptBean();
		receiptBean3.setId("3");
		receiptBean3.setProduct("面膜");
		receiptBean3.setNumber("80");
		receiptBean3.setMemo("库存报警");
		receiptBean3.setPrice("5000");
		receiptBean3.setStatus("未通过");
		mBeans.add(receiptBean3);


		ReceiptBean receiptBean4 = new ReceiptBean();
		receiptBean4.setId("4");
		receiptBean4.setProduct("面膜");
		receiptBean4.setNumber("80");
		receiptBean4.setMemo("库存报警");
		receiptBean4.setPrice("5000");
		receiptBean4.setStatus("未通过");
		mBeans.add(receiptBean4);


		ReceiptBean receiptBean5 = new ReceiptBean();
		receiptBean5.setId("5");
		receiptBean5.setProduct("面膜");
		receiptBean5.setNumber("80");
		receiptBean5.setMemo("库存报警");
		receiptBean5.setPrice("5000");
		receiptBean5.setStatus("未通过");

		mBeans.add(receiptBean5);

		// The order number is the current time in milliseconds, so it changes on every launch.
		this.receiptBean.setOrder(String.valueOf(System.currentTimeMillis()));
		this.receiptBean.setWarehouseKeeper("李明");
		this.receiptBean.setBeans(mBeans);
	}
	/**
	 * A null list returns before any view is touched, leaving the totals, keeper, order and
	 * buttons unset. Number and price are parsed with Integer.valueOf, so a non-integer string
	 * throws NumberFormatException and stops the screen from building.
	 */
	private void setViews(List<ReceiptBean> beans) {
		int totalNum = 0;
		int tmpMoney = 0;
		if (beans == null) {
			return;
		}
		View singleView;
		mWareHouseManView.setText(receiptBean.getWarehouseKeeper());
		mOrderNumberView.setText(receiptBean.getOrder());
		// Each entry gets a freshly inflated row appended to the dynamic layout; existing rows are
		// never removed.
		for (ReceiptBean bean : beans) {
			singleView = CheckStockMenuUtilView.addProductView(mDynameicLayout);
			setProductTextView(singleView, bean);
			
			totalNum += Integer
					.valueOf(bean.getNumber());
			tmpMoney += Integer.valueOf(bean.getPrice());
		}
		// Cap the product list at half the screen height once it has been measured
		mScrollView.post(new Runnable() {

			@Override
			public void run() {
				int screenHeight = CustomViewUtil
						.getScreenHeight(getApplicationContext());
				int scrollViewHeight = mScrollView.getMeasuredHeight();
				// For a 1920-pixel screen the limit is 960, so a list measuring 1000 is capped at
				// 960 and one measuring 600 falls to wrap_content.
				if (scrollViewHeight >= screenHeight / 2) {

					LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mScrollView
							.getLayoutParams();
					params.height = screenHeight / 2;
					mScrollView.setLayoutParams(params);
				} else {
					// A new LayoutParams object replaces the existing one, so any other parameters
					// the layout gave the scroll view are dropped.
					mScrollView
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
				}

			}
		});
		mTotalNumView.setText(String.valueOf(totalNum));
		mTotalView
				.setText(ResourceUtil.getStringById(R.string.RMB_unit, tmpMoney));

		// The button views are looked up here rather than in init, so they exist only when beans
		// is non-null.
		mCancelView = (TextView) findViewById(R.id.receipt_cancel);
		mConfirmView = (TextView) findViewById(R.id.receipt_confirm);
		mCancelView.setText(ResourceUtil.getStringById(R.string.no));
		mConfirmView.setText(ResourceUtil.getStringById(R.string.yes));

		mCancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mConfirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewUtil.avoidViewDoubleClick(mConfirmView);
				NavigateUtil.startReceiptChatActivity(ReceiptActivity.this,
						true, receiptBean, title);
			}
		});
	}

	/**
	 * Fills one row, which must be inflated from wc_receipt_product_item_layout so every id lookup
	 * finds its view. The price is parsed to an int before it is formatted with RMB_unit.
	 */
	private void setProductTextView(View singView, final ReceiptBean bean) {
		
		TextView idTextView = (TextView) singView.findViewById(R.id.rp_product_id_item);
		TextView productNameTextView = (TextView) singView.findViewById(R.id.rp_product_name_item);
		TextView numberTextView = (TextView) singView.findViewById(R.id.rp_product_number_item);
		TextView priceTextView = (TextView) singView.findViewById(R.id.rp_product_price_item);
		TextView statusTextView = (TextView) singView.findViewById(R.id.rp_product_status_item);
		TextView memoTextView = (TextView) singView.findViewById(R.id.rp_product_memo_item);
		
		idTextView.setText(String.valueOf(bean.getId()));
		productNameTextView.setText(bean.getProduct());
		// Tapping the product name opens another screen for that product; bean is final so the
		// listener can capture it.
		productNameTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startExitAlterDeleteWindowActivity(
						ReceiptActivity.this, bean.getProduct());
			}
		});
		numberTextView.setText(bean.getNumber());
		statusTextView.setText(bean.getStatus());
		memoTextView.setText(bean.getMemo());
		priceTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit,
				Integer.valueOf(bean.getPrice())));
	}

	private static class CheckStockMenuUtilView {

		public static View addProductView(ViewGroup parentView) {
			// Inflating with a null parent ignores the row root's layout_ attributes, so addView
			// applies the parent's default layout params.
			ViewGroup productView =  (ViewGroup) LayoutInflater.from(parentView.getContext()).inflate(R.layout.wc_receipt_product_item_layout, null);
			parentView.addView(productView);
			return productView;
		}
	}
}
