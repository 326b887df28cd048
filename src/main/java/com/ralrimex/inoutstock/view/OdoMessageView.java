/*
 * Renders a MessageBean as an order card. show parses the bean's JSON content for header texts and
 * a product array. It fills up to five preinflated product rows with name, quantity and amount,
 * shows a "more" section when there are more than five products, and sets a status icon. When the
 * message status is 0, the bottom bar appears. For direction 0 it shows a relabeled agree button
 * and hides refuse; otherwise agree and refuse each send a handle message with code 1 or 2. show
 * can run again on the same view, because it hides every row first and rebinds the buttons.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.IntentOutStorageBean;
import com.ralrimex.inoutstock.beans.OutStorageBean;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class OdoMessageView extends LinearLayout {

	// xml图
	private View mView;
	// 标题
	private TextView mTitleView;
	// 收货人
	private TextView mConsigneeView;
	// 备注
	private TextView mMemoView;
	// 仓管员
	private TextView mWarehouseKeeperView;
	// 订单号
	private TextView mOrderView;
	// 拒绝按钮
	private TextView mRefuseButton;
	// 同意按钮
	private TextView mAgreeButton;
	// 再次申请
	private TextView mApplyForAgainView;
	// 沟通后决定
	private TextView mAfterCommunocationButton;
	// 更多的View
	private LinearLayout mMoreLayout;
	// 出入库状态
	private ImageView mStatusImageView;
	// 底部按钮
	private LinearLayout mButtomLayout;
	private Context mContext;
	/**
	 * Row views for the product slots, in the same order as itemIds. They are looked up once in
	 * initView.
	 */
	private View itemViews[];

	/**
	 * Five slots, matching the hard cap of five rows in setProductList. Adding an id here does not
	 * raise that cap.
	 */
	private int itemIds[] = { R.id.om_view1, R.id.om_view2, R.id.om_view3,
			R.id.om_view4, R.id.om_view5 };

	/**
	 * Keys read from the message's JSON content in show.
	 */
	private static final String TITLE = "title";
	private static final String CONSIGNEE = "consignee";
	private static final String MEMO = "memo";
	private static final String WAREHOUSEKEEPER = "warehouseKeeper";
	private static final String ORDER = "order";
	private static final String PRODUCT_LIST = "beans";

	public OdoMessageView(Context context) {
		super(context);
		initView(context);
	}

	public OdoMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OdoMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Inflates the card layout into this view and looks up each widget once. It then hides the
	 * product rows, so a card that has not been filled shows none.
	 */
	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		LayoutInflater cloneInContext = inflater.cloneInContext(mContext);
		mView = cloneInContext.inflate(R.layout.wc_odo_message_item_layout,
				this);

		mTitleView = (TextView) mView.findViewById(R.id.om_title_tv);
		mConsigneeView = (TextView) mView.findViewById(R.id.om_consignee_tv);
		mMemoView = (TextView) mView.findViewById(R.id.om_note_tv);
		mWarehouseKeeperView = (TextView) mView.findViewById(R.id.om_warehouseman);
		mOrderView = (TextView) mView.findViewById(R.id.om_order_number);
		// 同意，拒绝按钮
		mRefuseButton = (TextView) mView.findViewById(R.id.refuse_button);
		mAgreeButton = (TextView) mView.findViewById(R.id.agree_button);
		mAfterCommunocationButton = (TextView) mView
				.findViewById(R.id.after_communication_button);
		mApplyForAgainView = (TextView) mView.findViewById(R.id.applyFor_Again);
		// 更多的view
		mMoreLayout = (LinearLayout) mView.findViewById(R.id.more_view);
		// 出入库状态
		mStatusImageView = (ImageView) mView.findViewById(R.id.status_view);
		// 底部按钮
		mButtomLayout = (LinearLayout) mView
				.findViewById(R.id.bottom_button_layout);

		itemViews = new View[itemIds.length];
		int i;
		for (i = 0; i < itemViews.length; i++) {
			itemViews[i] = mView.findViewById(itemIds[i]);
		}

		// 先将所有Item隐藏
		ViewUtil.hide(itemViews);

	}

	/**
	 * 设置商品列表
	 * 
	 * @param intentOutStorageBean
	 */
	private void setProductList(IntentOutStorageBean intentOutStorageBean) {
		if (intentOutStorageBean == null)
			return;
		int i;
		// Example: 7 products fill rows 0 to 4 and show the more section. 3 products fill rows 0
		// to 2 and hide it. Rows beyond the list stay hidden because show hid them all first.
		List<OutStorageBean> beans = intentOutStorageBean.getBeans();
		if (beans.size() > 5) {
			ViewUtil.show(mMoreLayout);
		} else {
			mMoreLayout.setVisibility(View.GONE);
		}

		// The i < 5 guard also keeps i inside itemViews, which has exactly five entries.
		for (i = 0; i < beans.size() && i < 5; i++) {
			setProductTextView(itemViews[i], beans.get(i));
			ViewUtil.show(itemViews[i]);
		}

	}

	/**
	 * 设置商品的具体信息
	 * 
	 * @param view
	 * @param outStorageBean
	 */
	private void setProductTextView(View view, OutStorageBean outStorageBean) {
		TextView productTextView = (TextView) view.findViewById(R.id.om_product);
		TextView OmNumberTextView = (TextView) view.findViewById(R.id.om_number);
		TextView OmPriceTextView = (TextView) view.findViewById(R.id.om_price);
		// An empty product name leaves the row's previous text in place.
		if (!TextUtils.isEmpty(outStorageBean.getProduct()))
			productTextView.setText(outStorageBean.getProduct());
		// A blank number or price is replaced with the zero string and written back into the bean,
		// so later reads of the bean see that value too.
		if (TextUtils.isEmpty(outStorageBean.getNumber())) {
			outStorageBean.setNumber(ResourceUtil.getStringById(R.string.zero));
		}
		if (TextUtils.isEmpty(outStorageBean.getPrice())) {
			outStorageBean.setPrice(ResourceUtil.getStringById(R.string.zero));
		}
		OmNumberTextView.setText(outStorageBean.getNumber());
		// Amount is number × price as exact decimals. Number "3" and price "12" give 36, and
		// price "19.9" gives 59.7, formatted through RMB_unit. Both strings must parse as numbers.
		OmPriceTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit,
				new BigDecimal(outStorageBean.getNumber())
						.multiply(new BigDecimal(outStorageBean.getPrice())).stripTrailingZeros().toPlainString()));
	}

	// 设置状态
	private void setStatus(int status) {
		// The icon is made visible for any status, but only 0, 1 and 2 choose an image. Any other
		// value keeps the image the view already had.
		ViewUtil.show(mStatusImageView);
		if (status == 0) {
			mStatusImageView.setImageResource(R.drawable.plugcommon_ing);
		} else if (status == 1) {
			mStatusImageView.setImageResource(R.drawable.plugcommon_pass);
		} else if (status == 2) {
			mStatusImageView.setImageResource(R.drawable.plugcommon_not_pass);
		}
	}

	public void show(final MessageBean messageBean) {
		// Hides all rows before rebinding, so rows left from an earlier, longer message disappear.
		ViewUtil.hide(itemViews);
		String contentjsons = messageBean.getContentjsons();
		// Starts empty; its product list is set only when the JSON carries the beans array.
		IntentOutStorageBean intentOutStorageBean = new IntentOutStorageBean();
		try {
			// Content that is not a JSON object throws JSONException here, which skips straight to
			// the catch below.
			JSONObject jsonObject = new JSONObject(contentjsons);
			// Each header field is set only when its key is present and not null. Otherwise the
			// view keeps its current text.
			if (!jsonObject.isNull(TITLE)) {
				mTitleView.setText(jsonObject.getString(TITLE));
			}

			if (!jsonObject.isNull(CONSIGNEE)) {
				mConsigneeView.setText(jsonObject.getString(CONSIGNEE));
			}

			if (!jsonObject.isNull(MEMO)) {
				mMemoView.setText(jsonObject.getString(MEMO));
			}

			if (!jsonObject.isNull(ORDER)) {
				mOrderView.setText(jsonObject.getString(ORDER));
			}

			if (!jsonObject.isNull(WAREHOUSEKEEPER)) {
				mWarehouseKeeperView.setText(jsonObject.getString(WAREHOUSEKEEPER));
			}

			if (!jsonObject.isNull(PRODUCT_LIST)) {
				JSONArray jsonArray = jsonObject.getJSONArray(PRODUCT_LIST);
				List<OutStorageBean> outStorageBeans = new ArrayList<OutStorageBean>();
				JSONObject goodsObject;
				// Each array element must be an object. getJSONObject throws JSONException
				// otherwise, which ends parsing in the catch below.
				for (int i = 0; i < jsonArray.length(); i++) {
					goodsObject = jsonArray.getJSONObject(i);
					OutStorageBean outStorageBean = new OutStorageBean(goodsObject);
					outStorageBeans.add(outStorageBean);
				}
				intentOutStorageBean.setBeans(outStorageBeans);
			}

			// Called even when no product array was present, with the bean as it was first
			// constructed.
			setProductList(intentOutStorageBean);

			// Status 0 is the only case that shows action buttons. Every other status hides the
			// bar.
			if (messageBean.getStatus() == 0) {
				// 等待审核

				mButtomLayout.setVisibility(View.VISIBLE);

				// 如果是自己发送，不显示拒绝
				if (messageBean.getMsgDirection() == 0) {
					// The agree button is relabeled and given a listener with an empty body. That
					// also replaces any sending listener bound by an earlier show on this view.
					mAgreeButton.setText(R.string.modify);
					mRefuseButton.setVisibility(View.GONE);
					mAfterCommunocationButton
							.setText(R.string.afterCommunication);
					// 暂时没修改的 功能
					mAgreeButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
				} else {
					// Labels and refuse visibility are set again here because an earlier show with
					// direction 0 may have changed them.
					mAgreeButton.setText(R.string.agree);
					mRefuseButton.setText(R.string.refuse);
					mRefuseButton.setVisibility(View.VISIBLE);
					mAfterCommunocationButton
							.setText(R.string.afterCommunication);
					// 其他人点击同意，给发送者返回一个消息
					mAgreeButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Sends a handle message for this message with code 1, using its uid,
							// chat type, packet id, an empty string and tcid. The refuse button
							// below sends code 2 the same way. messageBean is captured, so each
							// click uses the bean from the latest show.
							SendMessageUtil.getInstance().sendHandleMessage(
									messageBean.getUid(),
									messageBean.getChatType(),
									1,
									messageBean.getPacketId(), "",
									messageBean.getTcid());
						}
					});

					mRefuseButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							SendMessageUtil.getInstance().sendHandleMessage(
									messageBean.getUid(),
									messageBean.getChatType(),
									2,
									messageBean.getPacketId(), "",
									messageBean.getTcid());
						}
					});

				}

			} else {
				mButtomLayout.setVisibility(View.GONE);
			}

			// Runs for every status, after the button bar has been set.
			setStatus(messageBean.getStatus());

		} catch (JSONException e) {
			// Parsing stops here. Rows stay hidden, header fields are cleared, and the more
			// section, the button bar and the status icon are hidden.
			e.printStackTrace();
			mMoreLayout.setVisibility(View.GONE);
			mTitleView.setText("");
			mConsigneeView.setText("");
			mMemoView.setText("");
			mOrderView.setText("");
			mWarehouseKeeperView.setText("");
			mButtomLayout.setVisibility(View.GONE);
			mStatusImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * The accessors below return or replace the stored references only. A setter does not change
	 * the layout, but show then writes to whichever view is stored.
	 */
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public View getmView() {
		return mView;
	}

	public void setmView(View mView) {
		this.mView = mView;
	}

	public TextView getmTitleView() {
		return mTitleView;
	}

	public void setmTitleView(TextView mTitleView) {
		this.mTitleView = mTitleView;
	}

	public TextView getmConsigneeView() {
		return mConsigneeView;
	}

	public void setmConsigneeView(TextView mConsigneeView) {
		this.mConsigneeView = mConsigneeView;
	}

	public TextView getmMemoView() {
		return mMemoView;
	}

	public void setmMemoView(TextView mMemoView) {
		this.mMemoView = mMemoView;
	}

	public TextView getmWarehouseKeeperView() {
		return mWarehouseKeeperView;
	}

	public void setmWarehouseKeeperView(TextView mWarehouseKeeperView) {
		this.mWarehouseKeeperView = mWarehouseKeeperView;
	}

	public TextView getmOrderView() {
		return mOrderView;
	}

	public void setmOrderView(TextView mOrderView) {
		this.mOrderView = mOrderView;
	}

	public TextView getmRefuseButton() {
		return mRefuseButton;
	}

	public void setmRefuseButton(TextView mRefuseButton) {
		this.mRefuseButton = mRefuseButton;
	}

	public TextView getmAgreeButton() {
		return mAgreeButton;
	}

	public void setmAgreeButton(TextView mAgreeButton) {
		this.mAgreeButton = mAgreeButton;
	}

	public TextView getmAfterCommunocationButton() {
		return mAfterCommunocationButton;
	}

	public void setmAfterCommunocationButton(
			TextView mAfterCommunocationButton) {
		this.mAfterCommunocationButton = mAfterCommunocationButton;
	}

	public TextView getmApplyForAgainView() {
		return mApplyForAgainView;
	}

	public void setmApplyForAgainView(TextView mApplyForAgainView) {
		this.mApplyForAgainView = mApplyForAgainView;
	}

}
