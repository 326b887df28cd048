/*
 * Builds a scrolling list of service-item rows from a ServiceAccountBean, one inflated row per
 * ServiceItemBean, each showing item name, hours, count, staff member and two commission figures.
 * setData stores the account's sid and fills the rows. After layout, it sizes the ScrollView to
 * the rows' total height, capped at half the screen. Each commission area that has an amount gets
 * a click listener that either shows a toast saying no rule is set or opens the commission dialog
 * with the shared sid.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.ServiceItemBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import java.util.List;

public class ServiceItemMoreView extends LinearLayout {

	private Context mContext;
	private View mView;
	private ScrollView mScrollView;
	private LinearLayout mLayout;
	/**
	 * Account id from the latest setData call; the click listeners read this field when tapped,
	 * not when they are created.
	 */
	private String sid;

	public ServiceItemMoreView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		// Inflating with this as root attaches the layout to this view and returns this, so mView
		// is the view itself.
		mView = LayoutInflater.from(mContext).cloneInContext(mContext)
				.inflate(R.layout.wc_service_item_more_layout, this);
		mScrollView = (ScrollView) mView.findViewById(R.id.scrollView);
		mLayout = (LinearLayout) mView.findViewById(R.id.product_detail_layout);
	}

	/**
	 * Rows are appended to whatever mLayout already holds and nothing is removed first, so each
	 * call adds its items after any earlier ones.
	 */
	public void setData(ServiceAccountBean mServiceAccountBean) {
		sid = mServiceAccountBean.getSid();
		List<ServiceItemBean> list = mServiceAccountBean.getServiceItems();
		for (int i = 0; i < list.size(); i++) {
			setItemView(list.get(i));
		}

		// Posted so it runs after the new rows have been measured; before layout their measured
		// heights are still zero.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				int height = CustomViewUtil.getScreenHeight(mContext);
				int mChildCount = mLayout.getChildCount();
				if(mChildCount < 0)
					return;
				int totalHeight = 0;
				for (int i = 0; i < mChildCount; i++) {
					View childView = mLayout.getChildAt(i);
					if (childView != null) {
						totalHeight = totalHeight + childView.getMeasuredHeight();
					}
				}
				// Example: a 1920-pixel screen caps the list at 960, so rows totalling 1200 give
				// 960 and scroll, rows totalling 600 give exactly 600, and no rows give 0.
				int maxHeight = height / 2;
				if (totalHeight > maxHeight) {
					ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
					layoutParams.height = maxHeight;
					mScrollView.setLayoutParams(layoutParams);
				} else {
					ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
					layoutParams.height = totalHeight;
					mScrollView.setLayoutParams(layoutParams);
				}
			}
		});
	}

	/**
	 * The row layout must contain every id looked up here, since each lookup result is used
	 * directly.
	 */
	private void setItemView(final ServiceItemBean bean) {
		final View itemView = MoreViewUtil.addItemView(mLayout);
		// These casts require the name, staff and both scale views to be
		// MarqueeControllableTextView in the row layout.
		final TextView item_name = (MarqueeControllableTextView) itemView.findViewById(R.id.item_name);
		TextView item_time_tv = (TextView) itemView.findViewById(R.id.item_time);
		TextView item_times_tv = (TextView) itemView.findViewById(R.id.item_times);
		TextView item_beautician_title = (MarqueeControllableTextView) itemView.findViewById(R.id.item_beautician);
		TextView item_commission_tv = (TextView) itemView.findViewById(R.id.item_commission);
		TextView item_commission_cale_tv = (MarqueeControllableTextView) itemView.findViewById(R.id.item_commissioncale);
		
		
		TextView item_manual_commission_tv = (TextView) itemView.findViewById(R.id.item_manual_commission);
		TextView item_manual_commission_cale_tv = (MarqueeControllableTextView) itemView.findViewById(R.id.item_manual_commissioncale);

		LinearLayout card_commission_layout = (LinearLayout) itemView.findViewById(R.id.card_commission_layout);
		LinearLayout manual_commission_layout = (LinearLayout) itemView.findViewById(R.id.manual_commission_layout);
		
		
		ViewUtil.setTextViewSize(mContext, item_name, R.dimen.BASIC_FONT_SIZE_FIXED_C);
		// Only the name, staff and regular scale views get setControllable(true).
		if(item_name instanceof MarqueeControllableTextView){
			((MarqueeControllableTextView) item_name).setControllable(true);
		}
		if(item_beautician_title instanceof MarqueeControllableTextView){
			((MarqueeControllableTextView) item_beautician_title).setControllable(true);
		}
		if(item_commission_cale_tv instanceof MarqueeControllableTextView){
			((MarqueeControllableTextView) item_commission_cale_tv).setControllable(true);
		}
		ViewUtil.setTextViewSize(mContext, item_beautician_title, R.dimen.BASIC_FONT_SIZE_FIXED_C);
		ViewUtil.setTextViewSize(mContext, item_time_tv, R.dimen.BASIC_FONT_SIZE_FIXED_C);
		ViewUtil.setTextViewSize(mContext, item_times_tv, R.dimen.BASIC_FONT_SIZE_FIXED_C);
		ViewUtil.setTextViewSize(mContext, item_commission_tv, R.dimen.BASIC_FONT_SIZE_FIXED_C);

		item_commission_tv.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		item_manual_commission_tv.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
		item_beautician_title.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
		item_name.setText(bean.getItemname());
		// The amount is formatted by NumberUtil.floatNumberManages and then placed into the
		// time_hour_unit string.
		item_time_tv.setText(ResourceUtil.getStringById(R.string.time_hour_unit, 
				NumberUtil.floatNumberManages(bean.getAmount())));
		item_times_tv.setText(bean.getTotality());
		
		// Writes the default ten string back into the bean, so the caller's object is changed as a
		// side effect of building the row.
		if(TextUtils.isEmpty(bean.getConsumerrebate()))
			bean.setConsumerrebate(ResourceUtil.getStringById(R.string.ten));
		// pname is used when present; paramedic is the fallback even if it is also empty.
		if(!TextUtils.isEmpty(bean.getPname())){
			item_beautician_title.setText(bean.getPname());
		}else{
			item_beautician_title.setText(bean.getParamedic());
		}

		if (!TextUtils.isEmpty(bean.getCommisionscale())) {
			// The scale is a percentage string divided by 100 before formatting, e.g. "15" becomes
			// 0.15f; it must parse as a float, or Float.valueOf throws NumberFormatException.
			item_commission_cale_tv.setText(ResourceUtil.getStringById(R.string.persons_commissioncale, bean.getCommissionPersons(), NumberUtil.getPercent(Float.valueOf(bean.getCommisionscale())/100)));
		}

		// Without a commission amount, the row keeps the layout's default text and gets no
		// listener, so tapping does nothing.
		if (!TextUtils.isEmpty(bean.getCommision())) {
			item_commission_tv.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, 
					NumberUtil.numBerUnit(bean.getCommision())));
			card_commission_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 查看提成规则
					if (TextUtils.isEmpty(bean.getCbsid())) {
						ToastUtils.showLengthShort(mContext, ResourceUtil.getStringById(R.string.not_commission_set));
					} else {
						// The dialog receives the item's pditem as id, its name, the stock flag,
						// cbsid and account sid; the last argument marks the regular commission
						// type.
						SaleCommissionIntentBean mBean = new SaleCommissionIntentBean();
						mBean.setId(bean.getPditem());
						mBean.setName(bean.getItemname());
						NavigateUtil.startCommissionDialogActivity(mContext, bean.isStockBean(), bean.getCbsid(), mBean, null, sid, ResourceUtil.getStringById(R.string.commission_u));
					}
				}
			});
		}

		// Same scheme as the regular commission, using the h-prefixed fields.
		if (!TextUtils.isEmpty(bean.getHcommisionscale())) {
			item_manual_commission_cale_tv.setText(ResourceUtil.getStringById(R.string.persons_commissioncale, bean.getHcommissionpersons(), NumberUtil.getPercent(Float.valueOf(bean.getHcommisionscale())/100)));
		}

		if (!TextUtils.isEmpty(bean.getHcommision())) {
			item_manual_commission_tv.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, 
					NumberUtil.numBerUnit(bean.getHcommision())));
			// Identical to the regular listener except for the commission_h label passed last.
			manual_commission_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 查看提成规则
					if (TextUtils.isEmpty(bean.getCbsid())) {
						ToastUtils.showLengthShort(mContext, ResourceUtil.getStringById(R.string.not_commission_set));
					} else {
						SaleCommissionIntentBean mBean = new SaleCommissionIntentBean();
						mBean.setId(bean.getPditem());
						mBean.setName(bean.getItemname());
						NavigateUtil.startCommissionDialogActivity(mContext, bean.isStockBean(), bean.getCbsid(), mBean, null, sid, ResourceUtil.getStringById(R.string.commission_h));
					}
				}
			});
		}
		
		itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
	}

	private static class MoreViewUtil {

		public static View addItemView(ViewGroup parentView) {
			// With a null root, the row XML's own root layout attributes are dropped and addView
			// applies the parent's default params; the root must be a ViewGroup for the cast.
			ViewGroup v = (ViewGroup) LayoutInflater.from(parentView.getContext()).inflate(
					R.layout.wc_serviceitem_detail_item_layout, null);
			parentView.addView(v);
			return v;
		}
	}
}
