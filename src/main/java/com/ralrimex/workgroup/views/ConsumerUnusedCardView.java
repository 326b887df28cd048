/*
 * Shows a panel listing a customer's unconsumed cards and counted items as single-choice rows
 * under a fixed header, with three buttons below. Only the (Context, Activity) constructor
 * inflates the layout and wires the buttons; the two XML constructors leave every view field
 * unset. A caller then passes the beans, customer, store and dialog to show(), which appends one
 * row per bean and posts a height adjustment. The selected row is held in cardItemBean, stockBean
 * and isChooseCard. The row click handlers write these fields, and the center and right buttons
 * read them.
 */
package com.ralrimex.workgroup.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsumerUnusedCardView extends LinearLayout {

	/**
	 * Two uppercase letters followed by one or more digits. Because isCardItemID uses matches(),
	 * the whole id must fit: "AB123" matches, while "AB12X", "ab123" and "AB" do not.
	 */
	public static final String CARDITEM_ID_REGEX = "^[A-Z]{2}\\d+";

	/**
	 * Outer panel layout; postViewHeight sums its children's measured heights and sets its height
	 * from that sum.
	 */
	private LinearLayout mLayout;
	/**
	 * Container that receives one inflated row per bean in show().
	 */
	private LinearLayout mDynamicLayout;
	private Context mContext;
	private View mView;
	private CardItemBean cardItemBean;
	private StockBean stockBean;
	private CustomerBean customerBean;
	/**
	 * Beans behind the rows; the row click handler loops over its size to reset every checkbox and
	 * name colour.
	 */
	private List<ConsumerUnusedCardItemBean> mBeans;
	/**
	 * Filled in row order by setItemView, so index i here and in mTextViews belongs to the same
	 * row.
	 */
	private List<CheckBoxEx> mCheckBoxExs;
	private List<MarqueeControllableTextView> mTextViews;
	private Button leftButton;
	private Button centerButton;
	private Button rightButton;
	/**
	 * Set by show(); the left button dismisses it, and before show() it is null, so that button
	 * does nothing.
	 */
	private Dialog dialog;
	private StoreBean mStoreBean;// 当前门店信息
	/**
	 * True when the selected row's ctid fits CARDITEM_ID_REGEX, false for a counted stock item.
	 */
	private boolean isChooseCard;

	public ConsumerUnusedCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ConsumerUnusedCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConsumerUnusedCardView(Context context, Activity activity) {
		super(context);
		mContext = context;
		initView(activity);
	}

	private void initView(Activity activity) {
		// Inflating with this view as root attaches the layout directly, so mView and later
		// findViewById calls search this view's own tree.
		mView = LayoutInflater.from(mContext).inflate(R.layout.wc_unused_card_layout, this);
		mLayout = (LinearLayout) mView.findViewById(com.zenralia.phone.R.id.layout);// 页面展示的layout
		int width = CustomViewUtil.getScreenWidth(activity);
		// 设置整个view大小
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		int marginbottom = CustomViewUtil.computeDimension(activity, 80);
		params.setMargins(0, 0, 0, marginbottom);
		// The panel is nine tenths of the screen width by integer math, e.g. 1080 px gives 972.
		// Its height wraps, and it gets a bottom margin computed from 80 by computeDimension.
		mView.setLayoutParams(params);

		mDynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);// 返回的结果展示的layout
		leftButton = (Button) mView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		centerButton = (Button) mView.findViewById(R.id.bottom_center_btn);
		rightButton = (Button) mView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		leftButton.setText(ResourceUtil.getStringById(R.string.people_cancel));// 取消\返回||left
		centerButton.setText(ResourceUtil.getStringById(R.string.arrangement));// 排班||center
		rightButton.setText(ResourceUtil.getStringById(R.string.server_count));// 服务次数||right

		mCheckBoxExs = new ArrayList<CheckBoxEx>();
		mTextViews = new ArrayList<MarqueeControllableTextView>();

		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		centerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gives the currently selected row's bean a choose count of 1, picking the card or
				// the stock bean by isChooseCard.
				if (isChooseCard) {
					if (cardItemBean != null) {
						cardItemBean.setChooseCount(1);
						CustomerBean bean = customerBean;
					}
				} else if (stockBean != null) {
					stockBean.setChooseCount(1);
				}
			}
		});

		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens until a card item, a customer and a store have all been set.
				if (cardItemBean == null || customerBean == null || mStoreBean == null) {
					return;
				}
				List<ChooseBean> result = new ArrayList<ChooseBean>();
				ChooseBean chooseBean = new ChooseBean();
				// The selection is wrapped in a single ChooseBean flagged as stock or not, and the
				// chosen bean's count is set to 1.
				if (isChooseCard) {
					cardItemBean.setChooseCount(1);
					chooseBean.setIsStockBean(false);
					chooseBean.setCardItemBean(cardItemBean);
				} else if (stockBean != null) {
					stockBean.setChooseCount(1);
					chooseBean.setIsStockBean(true);
					chooseBean.setStockBean(stockBean);
				}
				result.add(chooseBean);
			}
		});
		// 设置头部
		setHeadView();
	}

	private void setHeadView() {
		// Called from initView before any row exists, so these ids resolve to the header cells
		// even though each row layout reuses the same ids.
		TextView textView0 = (TextView) mView.findViewById(R.id.item_data0);
		TextView textView1 = (TextView) mView.findViewById(R.id.item_data1);
		TextView textView2 = (TextView) mView.findViewById(R.id.item_data2);
		TextView textView3 = (TextView) mView.findViewById(R.id.item_data3);

		textView0.setText(R.string.notconsume);
		textView1.setText(R.string.all_count);
		textView2.setText(R.string.current_count);
		textView3.setText(R.string.reminder_count);
	}

	public void show(List<ConsumerUnusedCardItemBean> cardBeans, CustomerBean customerBean2, StoreBean bean, Dialog dialog) {
		// Each call appends rows after any added earlier and repeats the first-row selection; a
		// null list is treated as empty and adds no rows.
		customerBean = customerBean2;
		this.dialog = dialog;
		mStoreBean = bean;
		mBeans = cardBeans;
		if (mBeans == null) {
			mBeans = new ArrayList<ConsumerUnusedCardItemBean>();
		}
		if (mBeans.size() < 0) {
			return;
		}

		for (int i = 0; i < mBeans.size(); i++) {
			View view = addItemView(mDynamicLayout);
			setItemView(view, mBeans.get(i), i);
		}
		postViewHeight();
	}

	/**
	 * Null and empty ids return false before any pattern work; otherwise the pattern is compiled
	 * anew on each call.
	 */
	public static boolean isCardItemID(String cardItemId) {
		if (TextUtils.isEmpty(cardItemId)) {
			return false;
		}
		Pattern r = Pattern.compile(CARDITEM_ID_REGEX);
		Matcher m = r.matcher(cardItemId);
		return m.matches();
	}

	private void setItemView(View view, final ConsumerUnusedCardItemBean bean, final int index) {
		// Card rows and counted-item rows differ only in which bean supplies the name and receives
		// the zero defaults.
		final boolean isCard = isCardItemID(bean.getCtid());

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.single_check_layout);
		final CheckBoxEx checkBoxEx = (CheckBoxEx) view.findViewById(com.zenralia.phone.R.id.single_check_checkbox);
		final MarqueeControllableTextView nameTextView = (MarqueeControllableTextView) view.findViewById(R.id.item_data0);
		TextView servertimeTextView = (TextView) view.findViewById(R.id.item_data1);
		TextView differenceTextView = (TextView) view.findViewById(R.id.item_data2);
		TextView remainderTextView = (TextView) view.findViewById(R.id.item_data3);
		checkBoxEx.setCheckedDrawable(mContext.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
		checkBoxEx.setUncheckDrawable(mContext.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
		mCheckBoxExs.add(checkBoxEx);
		mTextViews.add(nameTextView);
		// The first row starts checked and orange, and its beans become the selection, so the
		// buttons act on it before any tap.
		if (index == 0) {
			checkBoxEx.setChecked(true);
			nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			cardItemBean = bean.getCardItemBean();
			stockBean = bean.getStockBean();
			isChooseCard = isCard;
		} else {
			checkBoxEx.setChecked(false);
			nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		}
		servertimeTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		differenceTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
		remainderTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

		// 全部次数
		String servertime = bean.getServertime();
		// 剩余次数
		String remainder = bean.getRemainder();
		// Used count = total minus remaining, e.g. "10" and "3" give 7. An empty string counts as
		// 0; any other string must parse as an integer, or Integer.valueOf throws NumberFormatException.
		int differenceint = (TextUtils.isEmpty(servertime) ? 0 : Integer.valueOf(servertime)) - (TextUtils.isEmpty(remainder) ? 0 : Integer.valueOf(remainder));

		// For each empty count, "0" is written into the beans: the total into the card or stock
		// bean, and the row's remainder and the bean's own reminder into their fields.
		if (isCard) {//是卡
			if (TextUtils.isEmpty(servertime)) {
				if (bean.getCardItemBean() != null) {
					bean.getCardItemBean().setServertime("0");
				}
			}
			if (TextUtils.isEmpty(remainder)) {
				bean.setRemainder("0");
			}
			if (bean.getCardItemBean() != null && TextUtils.isEmpty(bean.getCardItemBean().getReminder())) {
				bean.getCardItemBean().setReminder("0");
			}
			// The name comes from the card item bean here and from the stock bean below, so the
			// bean matching the row type must be present.
			nameTextView.setText(bean.getCardItemBean().getName());
		} else {//是计次项目
			if (TextUtils.isEmpty(servertime)) {
				if (bean.getStockBean() != null) {
					bean.getStockBean().setServicetimes("0");
				}
			}
			if (TextUtils.isEmpty(remainder)) {
				bean.setRemainder("0");
			}
			if (bean.getStockBean() != null && TextUtils.isEmpty(bean.getStockBean().getReminder())) {
				bean.getStockBean().setReminder("0");
			}
			nameTextView.setText(bean.getStockBean().getName());
		}

		nameTextView.setControllable(true);
		// Each count is formatted through count_unit; e.g. a total of "10" and a remainder of "3"
		// show 10, 7 and 3 with that unit.
		servertimeTextView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, servertime));
		differenceTextView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(differenceint)));
		remainderTextView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, remainder));

		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecking every row before checking this one keeps exactly one row selected.
				// This row's total and remaining counts are then copied into each of its beans that exists.
				for (int i = 0; i < mBeans.size(); i++) {
					mCheckBoxExs.get(i).setChecked(false);
					mTextViews.get(i).setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
				}
				checkBoxEx.setChecked(true);
				nameTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				// The tapped row's beans replace the selection; either may be null, which the
				// guards below allow for.
				cardItemBean = bean.getCardItemBean();
				if (cardItemBean != null) {
					cardItemBean.setServertime(bean.getServertime());
					cardItemBean.setReminder(bean.getRemainder());
				}
				stockBean = bean.getStockBean();
				if (stockBean != null) {
					stockBean.setServicetimes(bean.getServertime());
					stockBean.setReminder(bean.getRemainder());
				}
				isChooseCard = isCard;
			}
		});
	}

	// 设置高度，给回调时间做出本身的高度
	private void postViewHeight() {
		// Posting defers the work until the view has been laid out, when the children's measured
		// heights are known.
		mView.post(new Runnable() {

			@Override
			public void run() {

				int screenHeight = CustomViewUtil.getScreenHeight(mContext);
				int layoutHeight = 0;
				int size = mLayout.getChildCount();
				if (size < 0) {
					return;
				}

				// Only the children's measured heights are summed; the panel's own padding and the
				// children's margins are not added.
				for (int i = 0; i < size; i++) {
					View view = mLayout.getChildAt(i);
					if (view != null) {
						layoutHeight += view.getMeasuredHeight();
					}
				}
				// Height is capped at half the screen. With a 1920 px screen the cap is 960, so
				// children totalling 1000 give 960, while children totalling 700 give 700.
				int height = screenHeight / 2;
				if (layoutHeight > height) {
					ViewGroup.LayoutParams params = mLayout.getLayoutParams();
					params.height = height;
					mLayout.setLayoutParams(params);
				} else {
					ViewGroup.LayoutParams params = mLayout.getLayoutParams();
					params.height = layoutHeight;
					mLayout.setLayoutParams(params);
				}
			}
		});
	}

	public View addItemView(ViewGroup dynamicLayout) {
		// Inflating with a null root drops the item root's layout_ attributes; addView then gives
		// the row the container's default layout params.
		ViewGroup view = (ViewGroup) LayoutInflater.from(dynamicLayout.getContext()).inflate(R.layout.wc_unused_card_item_layout, null);
		dynamicLayout.addView(view);
		return view;
	}

}
