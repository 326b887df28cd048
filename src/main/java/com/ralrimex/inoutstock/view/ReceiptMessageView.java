/*
 * Renders a chat message as a receipt card inside this LinearLayout. Each constructor calls init,
 * which inflates the layout, caches the child views in fields and looks up five fixed product
 * rows. show parses the message's JSON content into an IntentReceiptBean. It then hands that bean
 * to setProductList to fill the rows and totals, and sets the bottom buttons and the status icon
 * from the message's status and direction. Because the same view objects are reused on every call,
 * each call to show resets row visibility before filling them again.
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
import com.ralrimex.inoutstock.beans.IntentReceiptBean;
import com.ralrimex.inoutstock.beans.ReceiptBean;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收送货单
 */
public class ReceiptMessageView extends LinearLayout {
	private TextView mTitleView;//标题
	private TextView mNumberTotalView,mTotalView;//總數量,總價
	private TextView mPriceView;//單價
	private TextView mMoneyView;//總價格
	private TextView mWarehouseKeeperView;//仓管员
	private TextView mOrderView;//订单
	private TextView mRefuseButton;//拒收
	private TextView mAgreeButton;//接受
	private TextView mAfterCommunocationButton;//后续沟通
	private TextView mApplyForAgainView;//再次申请
	private LinearLayout mMoreLayout,mHeadLayout,mButtomLayout;//更多，消息头，底部按钮
	private ImageView mStatusImageView;//状态
	
	private Context mContext;
	private View mView;
	
	/**
	 * JSON keys read by show from the message content; a key that is missing or null leaves that
	 * part of the card unchanged.
	 */
	private static final String TITLE = "title";
	private static final String PRODUCT_LIST = "beans";
	private static final String WAREHOUSEKEEPER = "warehouseKeeper";
	private static final String ORDER = "order";
	
	/**
	 * 产品列表的行视图，最多显示5行
	 */
	private int[] itemIds = 
		{
			R.id.rm_product_view1,R.id.rm_product_view2,R.id.rm_product_view3,R.id.rm_product_view4,
			R.id.rm_product_view5
		};
	/**
	 * Parallel to itemIds: itemViews[i] is the row found by itemIds[i], so both arrays always have
	 * the same length (five).
	 */
	private View[] itemViews;

	public ReceiptMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReceiptMessageView(Context context) {
		super(context);
		init(context);
	}

	public ReceiptMessageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Shared by all three constructors, so every field below is set before show can be called.
	 */
	private void init(Context context){
		mContext = context;
		// Inflating with this as root attaches the layout's children directly to this
		// LinearLayout, so the returned view is this object.
		mView = LayoutInflater.from(mContext).cloneInContext(mContext).inflate(R.layout.wc_receipt_message_layout,this);
		mTitleView = (TextView)mView.findViewById(R.id.rm_title_tv);//标题
		mHeadLayout = (LinearLayout)mView.findViewById(R.id.rm_head_layout);
	    mNumberTotalView =(TextView)mView.findViewById(R.id.rm_totalNum_tv);//總數量
	    mTotalView = (TextView)mView.findViewById(R.id.rm_total_tv);//總價
	    // Looked up inside the head layout rather than the whole view.
	    mMoneyView = (TextView)mHeadLayout.findViewById(R.id.rmh_price);//總价格
	    mWarehouseKeeperView = (TextView)mView.findViewById(R.id.rm_warehouseman);//仓管员
	    mOrderView = (TextView)mView.findViewById(R.id.rm_order_number);//订单号
	    mRefuseButton = (TextView)mView.findViewById(R.id.refuse_button);//拒收
	    mAgreeButton = (TextView)mView.findViewById(R.id.agree_button);//接受
	    mAfterCommunocationButton = (TextView)mView.findViewById(R.id.after_communication_button);//后续沟通
	    mApplyForAgainView = (TextView)mView.findViewById(R.id.applyFor_Again);//再次申请
	    mMoreLayout = (LinearLayout)mView.findViewById(R.id.more_view);//更多
	    mStatusImageView = (ImageView)mView.findViewById(R.id.status_view);//状态
	    mButtomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
	    
	    mMoreLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
	  
	    // All rows start hidden; setProductList shows only as many as there are products.
	    itemViews = new View[itemIds.length];
	    for(int i=0;i<itemIds.length;i++){
	    	itemViews[i] = mView.findViewById(itemIds[i]);
	    }
	   ViewUtil.hide(itemViews);
	}

	/**
	 * @Description: 设置订单产品列表
	 */
	private void setProductList(IntentReceiptBean bean){
		// A null bean leaves the rows, totals, keeper and order text as they were.
		if(bean == null){
			return;
		}
		List<ReceiptBean> beans =  bean.getBeans();
		// Only the first five products get rows; six or more products also show the more layout,
		// and five or fewer hide it.
		if(beans.size() > 5){//超过5个，显示更多按钮
			ViewUtil.show(mMoreLayout);
		}else{
			ViewUtil.hide(mMoreLayout);
		}
		// Hides every row first, so rows left from a previous, longer list do not stay visible.
		ViewUtil.hide(itemViews);
		
		// Fills and shows rows 0..min(size,5)-1; with three products, rows 3 and 4 stay hidden.
		for(int i=0;i < beans.size() && i < 5;i++){
			setProductTextView(itemViews[i],beans.get(i));
			ViewUtil.show(itemViews[i]);
		}
	
		// Sums every product, not just the five shown, skipping empty strings. Number and price
		// are added separately: numbers "2","3" with prices "1.5","4" give 5.0 and 5.5, and
		// String.valueOf prints them as "5.0" and "5.5".
		float number = 0,total=0;
		for(int i=0;i<beans.size();i++){
			if(!TextUtils.isEmpty(beans.get(i).getNumber())){
			  number += Float.valueOf(beans.get(i).getNumber());
			}
			if(!TextUtils.isEmpty(beans.get(i).getPrice())){
			 total += Float.valueOf(beans.get(i).getPrice());
			}
		}
		mNumberTotalView.setText(String.valueOf(number));
		mTotalView.setText(String.valueOf(total));
		mWarehouseKeeperView.setText(bean.getWarehouseKeeper());
		mOrderView.setText(bean.getOrder());
	}
	/**
	 * @Description: 设置产品列表行内容
	 */
	private void setProductTextView(View itemView,ReceiptBean bean){
		// Each row layout holds its own copies of these child ids, so lookups are scoped to
		// itemView.
		TextView mPrdouctIdView = (TextView)itemView.findViewById(R.id.rmp_product_id_item);
		TextView mPrdouctNameView = (TextView)itemView.findViewById(R.id.rmp_product_name_item);
		TextView mPrdouctNumberView = (TextView)itemView.findViewById(R.id.rmp_product_number_item);
		TextView mPrdouctPriceView = (TextView)itemView.findViewById(R.id.rmp_product_price_item);
		TextView mPrdouctStatusView = (TextView)itemView.findViewById(R.id.rmp_product_status_item);
		TextView mMemoView = (TextView)itemView.findViewById(R.id.rmp_product_memo_item);
		mPrdouctIdView.setText(bean.getId());
		
		mPrdouctNameView.setText(bean.getProduct());
		mPrdouctNumberView.setText(bean.getNumber());
		mPrdouctPriceView.setText(bean.getPrice());
		
		mPrdouctStatusView.setText(bean.getStatus());
		mMemoView.setText(bean.getMemo());
	
		
	}
	/**
	 * @Description: 隐藏钱
	 */
	@SuppressWarnings("unused")
	private void hideMoney(){
		ViewUtil.hide(mMoneyView);
		ViewUtil.hide(mTotalView);
		for(int i=0;i<itemViews.length;i++){
			// mPriceView is reused as a scratch reference, ending on the last row's price view.
			mPriceView = (TextView)itemViews[i].findViewById(R.id.rmp_product_price_item);
			ViewUtil.hide(mPriceView);
		}
	}
	/**
	 * @Description: 显示隐藏的钱
	 */
	@SuppressWarnings("unused")
	private void showMoney(){
		ViewUtil.show(mMoneyView);
		ViewUtil.show(mTotalView);
		for(int i=0;i<itemViews.length;i++){
			mPriceView = (TextView)itemViews[i].findViewById(R.id.rmp_product_price_item);
			ViewUtil.show(mPriceView);
		}
	}
	/**
	 * Shows the icon for any status; values other than 0, 1 and 2 keep whatever image was set
	 * before.
	 */
	private void setStatus(int status){
		ViewUtil.show(mStatusImageView);
		if(status == 0){//处理中
			mStatusImageView.setImageResource(R.drawable.plugcommon_ing);
		}else if(status == 1){//通过
			mStatusImageView.setImageResource(R.drawable.plugcommon_pass);
		}else if(status == 2){//拒绝
			mStatusImageView.setImageResource(R.drawable.plugcommon_not_pass);
		}
	}
	/**
	 * Fills the card from the message's JSON content, reading the title, beans, warehouseKeeper
	 * and order keys, then sets the buttons and status icon from the message status.
	 */
	public void show(final MessageBean messageBean) {
		// Message content is expected to be a JSON object text holding the keys defined above.
		String json = messageBean.getContentjsons();
		
		JSONObject object;
		try {
			// A fresh bean per call, so only the keys present in this message reach
			// setProductList.
			IntentReceiptBean receiptBean = new IntentReceiptBean();
			// On a JSONException the steps after the failing call are skipped; the catch clears
			// the title, rows and totals and hides the more button, the buttons and the status.
			object = new JSONObject(json);
			if(!object.isNull(TITLE)){
				mTitleView.setText(object.getString(TITLE));
			}
			if(!object.isNull(PRODUCT_LIST)){
				// Each array element is turned into a ReceiptBean in order, so row order follows
				// the JSON array.
				JSONArray array = object.getJSONArray(PRODUCT_LIST);
				List<ReceiptBean> beans = new ArrayList<ReceiptBean>();
				for(int i=0;i<array.length();i++){
					beans.add(new ReceiptBean(array.getJSONObject(i)));
				}
				receiptBean.setBeans(beans);
			}
			if(!object.isNull(WAREHOUSEKEEPER)){
				receiptBean.setWarehouseKeeper(object.getString(WAREHOUSEKEEPER));
			}
			if(!object.isNull(ORDER)){
				receiptBean.setOrder(object.getString(ORDER));
			}
			//收送货单
			setProductList(receiptBean);
			//处理 底部的按钮显示
			if(messageBean.getStatus() == 0){
				// Buttons are only offered while the status is 0, which setStatus shows as in
				// progress.
				mButtomLayout.setVisibility(View.VISIBLE);
				// Direction 0 shows modify and after-communication without refuse; any other
				// direction gets agree and refuse.
				if(messageBean.getMsgDirection() == 0){
					mAgreeButton.setText(R.string.modify);
					mRefuseButton.setVisibility(View.GONE);
					mAfterCommunocationButton.setText(R.string.afterCommunication);
					// Listeners are replaced on each call, so a reused view acts on the message
					// most recently shown.
					mAgreeButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							
						}
					});
				}else{
					mAgreeButton.setText(R.string.agree);
					mRefuseButton.setText(R.string.refuse);
					mRefuseButton.setVisibility(View.VISIBLE);
					mAfterCommunocationButton.setText(R.string.afterCommunication);
					
					mAgreeButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Agree sends handling code 1 for this message's packet id; 1 is also
							// the status that setStatus shows as pass.
							int chatType = messageBean.getChatType();
							SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), 
									chatType, 1, messageBean.getPacketId(), "",
									messageBean.getTcid());
						}
					});
					mRefuseButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int chatType = messageBean.getChatType();
							// Refuse sends handling code 2, the status that setStatus shows as
							// rejected.
							SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), 
									chatType, 2, messageBean.getPacketId(), "",
									messageBean.getTcid());
							
						}
					});
				}
			}else{
				// Any non-zero status hides the whole button row.
				mButtomLayout.setVisibility(View.GONE);
			}
			//处理 状态显示
			setStatus(messageBean.getStatus());
		} catch (JSONException e) {
			e.printStackTrace();
			// Clears the fields a partial parse may have already written, so the card does not mix
			// this message with an earlier one.
			mTitleView.setText("");
			ViewUtil.hide(itemViews);
			ViewUtil.hide(mMoreLayout);
			mNumberTotalView.setText("");
			mTotalView.setText("");
			mWarehouseKeeperView.setText("");
			mOrderView.setText("");
			mButtomLayout.setVisibility(View.GONE);
			mStatusImageView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Gives callers direct access to the cached child views.
	 */
	public TextView getmTitleView() {
		return mTitleView;
	}

	/**
	 * Replaces only the field; the view already in the layout stays, and show writes to the new
	 * reference afterwards.
	 */
	public void setmTitleView(TextView mTitleView) {
		this.mTitleView = mTitleView;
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

	public void setmAfterCommunocationButton(TextView mAfterCommunocationButton) {
		this.mAfterCommunocationButton = mAfterCommunocationButton;
	}

	public TextView getmApplyForAgainView() {
		return mApplyForAgainView;
	}

	public void setmApplyForAgainView(TextView mApplyForAgainView) {
		this.mApplyForAgainView = mApplyForAgainView;
	}
	
}
