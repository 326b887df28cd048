/*
 * Shows a store's customer statistics for a chosen time range: new, newly negotiated, lost,
 * soon-to-be-lost and total active customers. initDataWhenOnCreate resolves the store and the
 * signed-in member from the fragment arguments and PersonInfoManager, and onCreateView inflates
 * the layout. Four paths lead to a load: onActivityCreated, lazyLoad, selectTime and swipe
 * refresh. Each one calls loadCustomerNumber, whose callback sums the server records into five
 * count fields and then calls refreshViews to redraw the header and the five tappable rows. Loads
 * look up views in rootView, so they must run after onCreateView. The time fields set by
 * selectTime are shared by the request, the header click and the row clicks.
 */
package com.ralrimex.workgroup.BusinessFact.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.beans.BusinessFactBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.utils.LogUtils;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

public class StoreBusinessFactCustomerNumFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {
	/**
	 * 新增顾客
	 */
	private ContactsTextView newAddCustomerText;
	/**
	 * 新洽谈顾客
	 */
	private ContactsTextView newTalkCustomerText;
	/**
	 * 流失顾客
	 */
	private ContactsTextView lossCustomerText;
	/**
	 * 即将流失顾客
	 */
	private ContactsTextView willLossCustomerText;
	/**
	 * 现有活跃顾客总数
	 */
	private ContactsTextView liveCustomerTotalText;
	/**
	 * 店铺Id、用户名、角色Id
	 */
	private String storeId, username, roleId;

	/**
	 * 新增顾客总数
	 */
	private int increaseCount = 0;

	/**
	 * 新洽谈顾客总数
	 */
	private int newCount = 0;

	/**
	 * 流失顾客总数
	 */
	private int lossCount = 0;

	/**
	 * 即将流失顾客总数
	 */
	private int willLossCount = 0;

	/**
	 * 总拥有顾客总数
	 */
	private int sumCount = 0;

	/**
	 * 店铺bean
	 */
	private StoreBean storeBean;

	/**
	 * 公司bean
	 */
	private CompanyBean companyBean;

	// 是否需要在标题栏的高度上距离父类view顶部paddingtop
	private boolean paddingTopBar;

	/**
	 * Optional badge target and the tab it belongs to, set by setBottomTabBar. When null, a load
	 * skips the badge update.
	 */
	private BottomTabBar bottomTabBar;
	private int tabIndex;

	/**
	 * Looked up again from rootView on every load, so it is only non-null after the first
	 * loadCustomerNumber call.
	 */
	private SwipeRefreshLayout refreshLayout;
	private View rootView;

	/**
	 * 选择时间提示语
	 */
	private TextView hintView1, hintView2, hintView3;
	/**
	 * 选中时间条目提示语click监听
	 */
	private IHintTextOnClick hintClickListener;
	/**
	 * 当前时间提示语
	 */
	private String currentTime;
	/**
	 * 时间类型
	 */
	private String type;
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime;
	/**
	 * 年份
	 */
	private int year;
	/**
	 * 月份
	 */
	private int month;
	/**
	 * 周
	 */
	private int week;
	/**
	 * 日
	 */
	private int day;
	/**
	 * 时间条目索引
	 */
	private int index;

	/**
	 * With this constructor the context field stays null, and onCreateView inflates with the
	 * inflater it is given.
	 */
	public StoreBusinessFactCustomerNumFragment() {
	}

	private Context context;

	/**
	 * A context passed here makes onCreateView inflate through a copy of the inflater bound to it.
	 */
	public StoreBusinessFactCustomerNumFragment(Context context) {
		this.context = context;
	}

	/**
	 * When set, this listener takes priority over the host activity for clicks on the first header
	 * hint.
	 */
	public void setHintClickListener(IHintTextOnClick hintClickListener) {
		this.hintClickListener = hintClickListener;
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// getArguments is used without a null check, so the fragment must be created with a
		// Bundle. "sid", "store_bean" and "isPaddingTopbar" are all optional inside it.
		Bundle bundle = getArguments();
		this.storeId = bundle.getString("sid");
		this.storeBean = (StoreBean) bundle
				.getSerializable("store_bean");
		this.paddingTopBar = bundle.getBoolean("isPaddingTopbar");
		this.companyBean = PersonInfoManager.getInstance().getCompanyBean();
		MemberBean member = PersonInfoManager.getInstance().getMemberBean();
		// Without a member, username, roleId and any fallback store stay null. Later loads and
		// hint rendering still read the member again from PersonInfoManager.
		if (member == null) {
			return;
		}
		this.username = member.getUsername();
		this.roleId = member.getRid();
		// No store was passed in. Role "1" takes the first entry of the member's store list, and
		// every other role takes the single current store.
		if (this.storeBean == null) {
			if ("1".equals(member.getRid())) {
				this.storeBean = PersonInfoManager.getInstance().getStoreBeans()
						.get(0);
			} else {
				this.storeBean = PersonInfoManager.getInstance().getStoreBean();
			}

		}

		// An explicit "sid" argument wins; the store's own id is only a fallback when the argument
		// is absent or empty.
		if (TextUtils.isEmpty(this.storeId) && this.storeBean != null) {
			this.storeId = this.storeBean.getSid();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Cloning keeps the original inflater unchanged while resolving resources and theme
			// through the supplied context.
			if (context!=null){
				inflater = inflater.cloneInContext(context);
			}
		// Inflated with a null parent, so no container layout params are applied to the root.
		rootView = inflater.inflate(
				R.layout.wc_business_fact_customer_num_item_item_layout, null);
		// Pushes content below the title bar when the host asked for it through "isPaddingTopbar".
		if (paddingTopBar) {
			rootView.setPadding(0, getTopBarHeight(), 0, 0);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a first launch the method returns before setting activityCreated. lazyLoad and
		// selectTime then keep skipping their loads for this instance.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		activityCreated = true;
		loadCustomerNumber();
	}
	private boolean activityCreated;

	/**
	 * Returns true only when it actually started a load. That requires the fragment to be visible
	 * and onActivityCreated to have passed its first-launch check.
	 */
	@Override
	protected boolean lazyLoad() {
		LogUtils.debugWithTag("lazyLoad", "lazyLoad--start");
		if (!isVisible) {
			//没有显示完全不需要 lazyLoad
			return false;
		}
		if (!activityCreated){
			//没有onCreated不需要 lazyLoad
			return false;
		}
		LogUtils.debugWithTag("lazyLoad", "lazyLoad--ing");
		loadCustomerNumber();
		return true;
	}


	public void setBottomTabBar(BottomTabBar bottomTabBar, int tabIndex) {
		this.bottomTabBar = bottomTabBar;
		this.tabIndex = tabIndex;
	}

	@Override
	public void selectTime(TimePickerBean timePickerBean) {
		this.year = timePickerBean.year;
		this.month = timePickerBean.month;
		this.week = timePickerBean.week;
		this.day = timePickerBean.day;
		this.index = timePickerBean.index;
		this.startTime = timePickerBean.startTime;
		this.endTime = timePickerBean.endTime;
		this.currentTime = timePickerBean.currentTime;
		this.type = timePickerBean.type;
		if (activityCreated) {
			//onCreated之后才进行加载数据
			loadCustomerNumber();
		}
	}

	@Override
	public boolean isSelectMenuItem(String type) {
		if (type.equals(this.type)) {
			return false;
		}
		this.type = type;
		return true;
	}

	/**
	 * The header hint, then the summary counts, then the five rows. Each step re-finds its views,
	 * so the method can run after every load.
	 */
	private void refreshViews() {
		initHintText();
		initCountText();
		initNewAddCustomer();
		initNewTalkCustomer();
		initLossCustomer();
		initWillLossCustomer();
		initLiveCustomerTotal();
	}

	@Override
	public void onRefresh() {
		loadCustomerNumber();
	}

	/**
	 * 加载客户数量
	 */
	private void loadCustomerNumber() {
		// Unlike initDataWhenOnCreate, this reads the member without a null check. Role "5" and
		// role "4" filter the query by their own username and role code. Any other role sends
		// empty key and custype, which queries the whole store.
		MemberBean member = PersonInfoManager.getInstance().getMemberBean();
		String key = "";
		String custype = "";
		if ("5".equals(member.getRid())) { // 广告人员
			custype = "5";
			key = member.getUsername();
		} else if ("4".equals(member.getRid())) { // 美容师
			custype = "4";
			key = member.getUsername();
		}
		// The colour scheme and listener are re-applied on every load. The refresh listener is
		// attached here, so swipe refresh only works after one load has run.
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.cloud_freshlayout);
		refreshLayout.setColorSchemeColors(ResourceUtil
				.getColorByName("font_color_orange"));
		refreshLayout.setOnRefreshListener(this);
		addHttpHandler(LogicHttpImpl.create(getActivity())
				.selectCustomerNumber(companyBean.getCid(), storeId, key,
						custype, startTime, endTime, false,
						new IInterFace.IBusinessFactListener() {

							@Override
							public void getResult(
									List<BusinessFactBean> factBeans) {
								// Counts are reset first, so a result for a new range never adds
								// onto the previous totals.
								increaseCount = 0;
								newCount = 0;
								lossCount = 0;
								willLossCount = 0;
								sumCount = 0;
								if (factBeans != null && factBeans.size() > 0) {
									for (BusinessFactBean data : factBeans) {
										// Empty fields are rewritten to "0" on the bean itself
										// before parsing. Every field must hold a decimal integer
										// string for Integer.valueOf to succeed.
										if (TextUtils
												.isEmpty(data.getIncreasenum())) {
											data.setIncreasenum("0");
										}
										if (TextUtils.isEmpty(data.getNewnum())) {
											data.setNewnum("0");
										}
										if (TextUtils.isEmpty(data.getLossnum())) {
											data.setLossnum("0");
										}
										if (TextUtils.isEmpty(data.getSumnum())) {
											data.setSumnum("0");
										}

										if (TextUtils.isEmpty(data.getWilllossnum())) {
											data.setWilllossnum("0");
										}

										// Sums across all records. For example, records with
										// increasenum "3" and "" give 3 + 0 = 3.
										increaseCount += Integer.valueOf(data
												.getIncreasenum());
										newCount += Integer.valueOf(data
												.getNewnum());
										lossCount += Integer.valueOf(data
												.getLossnum());
										willLossCount += Integer.valueOf(data
												.getWilllossnum());
										sumCount += Integer.valueOf(data
												.getSumnum());
									}

									// 设置下面选中图标个数
									int num = increaseCount + newCount
											+ lossCount + willLossCount;
									// The badge adds new, negotiated, lost and soon-to-be-lost but
									// leaves out sumCount: 3 + 2 + 1 + 4 gives 10. On an empty or
									// null list this block is skipped, so the badge keeps its old
									// value while the views show zeros.
									if (bottomTabBar != null) {
										bottomTabBar.setTabItemCount(num,
												tabIndex);
									}
								}
								// Runs for every result, empty or not, so the spinner stops and
								// the views redraw with the reset counts.
								refreshLayout.setRefreshing(false);
								refreshViews();
							}
						}));

	}

	/**
	 * 设置提示文字
	 */
	private void initHintText() {
		hintView1 = (TextView) rootView.findViewById(R.id.head_hint_textview1);
		MemberBean member = PersonInfoManager.getInstance().getMemberBean();
		String str = "";
		// Roles "5" and "4" show a group label built from the member's name; other roles show the
		// store name, so storeBean must be non-null for them. The label is joined with currentTime
		// and parsed as HTML, since the templates may carry markup.
		if ("5".equals(member.getRid())) { // 广告人员
			str = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together,ResourceUtil.getStringById(R.string.adver_grop, member.getName()),currentTime);
		} else if ("4".equals(member.getRid())) { // 美容师
			str = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together,ResourceUtil.getStringById(R.string.beatution_grop, member.getName()),currentTime);
		} else {
			str = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together,storeBean.getName(),currentTime);
		}
		hintView1.setText(Html.fromHtml(str));
		hintView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the current picker state back so the picker can reopen at the same range.
				// If neither the listener nor the activity handles it, the click does nothing.
				if (hintClickListener != null) {
					hintClickListener.onClick(type, year, month, week, day, index);
				} else if (getActivity() instanceof IHintTextOnClick) {
					((IHintTextOnClick) getActivity()).onClick(type, year, month, week, day, index);
				}
			}
		});
	}

	/**
	 * 设置顾客数量提示文字
	 */
	private void initCountText() {
		hintView2 = (TextView) rootView.findViewById(R.id.head_hint_textview2);
		hintView3 = (TextView) rootView.findViewById(R.id.head_hint_textview3);
		// Each count is formatted by NumberUtil.numBerUnit and wrapped in a font tag. The colour
		// comes from Color.parseColor, which yields the ARGB int, so the tag carries that decimal
		// number.
		String hint1 = "<font color='" + Color.parseColor("#FF3824") + "'>"+ResourceUtil.getStringById(R.string.people_until,NumberUtil.numBerUnit(increaseCount)) +"</font>";
		String hint2 = "<font color='" + Color.parseColor("#FF3824") + "'>"+ResourceUtil.getStringById(R.string.people_until,NumberUtil.numBerUnit(newCount)) +"</font>";

		// hint1 is reused to hold the first full sentence, which takes the new and negotiated
		// counts.
		hint1 = ResourceUtil.getStringById(R.string.customer_count_hint1,hint1, hint2);

		String hint3 = "<font color='" + Color.parseColor("#FF3824") + "'>"+ResourceUtil.getStringById(R.string.people_until,NumberUtil.numBerUnit(lossCount)) +"</font>";

		String hint4 = "<font color='" + Color.parseColor("#FF3824") + "'>"+ResourceUtil.getStringById(R.string.people_until,NumberUtil.numBerUnit(willLossCount)) +"</font>";
		String hint5 = "<font color='" + Color.parseColor("#FF3824") + "'>"+ResourceUtil.getStringById(R.string.people_until,NumberUtil.numBerUnit(sumCount)) +"</font>";
		// hint2 is reused to hold the second sentence, built from the lost, soon-to-be-lost and
		// total counts in that order.
		hint2 = ResourceUtil.getStringById(R.string.customer_count_hint2,hint3, hint4 ,hint5);
		hintView2.setText(Html.fromHtml(hint1));
		hintView3.setText(Html.fromHtml(hint2));
	}

	/**
	 * 初始化新增顾客
	 */
	private void initNewAddCustomer() {
		newAddCustomerText = (ContactsTextView) rootView.findViewById(R.id.new_add_customer);
		newAddCustomerText.getTextView().setText(ResourceUtil.getStringById(R.string.new_add_customer));
		// Rows show the raw count through String.valueOf, while the header uses numBerUnit
		// formatting.
		newAddCustomerText.setCenterText(ResourceUtil.getStringById(R.string.people_until,String.valueOf(increaseCount)));
		newAddCustomerText.getTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		newAddCustomerText.getCenterTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		newAddCustomerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the customer list with code "H" for the selected store, member and range.
				NavigateUtil.startBusinessFactCustomerListFragment(
						getActivity(), storeId, username, roleId, "H",
						startTime, endTime);
			}
		});
	}

	/**
	 * 初始化新谈顾客
	 */
	private void initNewTalkCustomer() {
		newTalkCustomerText = (ContactsTextView) rootView
				.findViewById(R.id.new_talk_customer);
		newTalkCustomerText.getTextView().setText(
				ResourceUtil.getStringById(R.string.new_customer));
		newTalkCustomerText.setCenterText(ResourceUtil.getStringById(R.string.people_until, String.valueOf(newCount)));

		newTalkCustomerText.getTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		newTalkCustomerText.getCenterTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		newTalkCustomerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same navigation as the other rows, with list code "N".
				NavigateUtil.startBusinessFactCustomerListFragment(
						getActivity(), storeId, username, roleId, "N",
						startTime, endTime);
			}
		});
	}

	/**
	 * 初始化流失顾客
	 */
	private void initLossCustomer() {
		lossCustomerText = (ContactsTextView) rootView
				.findViewById(R.id.loos_customer);
		lossCustomerText.getTextView().setText(
				ResourceUtil.getStringById(R.string.loss_customer));
		lossCustomerText.setCenterText(ResourceUtil.getStringById(R.string.people_until,String.valueOf(lossCount)));

		lossCustomerText.getTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		lossCustomerText.getCenterTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		lossCustomerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same navigation as the other rows, with list code "L".
				NavigateUtil.startBusinessFactCustomerListFragment(
						getActivity(), storeId, username, roleId, "L",
						startTime, endTime);
			}
		});
	}

	/**
	 * 即将流失顾客
	 */
	private void initWillLossCustomer() {
		willLossCustomerText = (ContactsTextView) rootView
				.findViewById(R.id.will_loos_customer);
		willLossCustomerText.getTextView().setText(
				ResourceUtil.getStringById(R.string.will_loss_customer));
		willLossCustomerText.setCenterText(ResourceUtil.getStringById(R.string.people_until,String.valueOf(willLossCount)));

		willLossCustomerText.getTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

		willLossCustomerText.getCenterTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

		willLossCustomerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same navigation as the other rows, with list code "WL".
				NavigateUtil.startBusinessFactCustomerListFragment(
						getActivity(), storeId, username, roleId, "WL",
						startTime, endTime);
			}
		});
		// The bottom divider of this row is hidden.
		ViewUtil.hide(willLossCustomerText.getBottomLine());
	}

	/**
	 * 初始化活跃顾客
	 */
	private void initLiveCustomerTotal() {
		liveCustomerTotalText = (ContactsTextView) rootView
				.findViewById(R.id.live_customer_total);
		liveCustomerTotalText.getTextView().setText(
				ResourceUtil.getStringById(R.string.live_customer_total));
		liveCustomerTotalText.setCenterText(ResourceUtil.getStringById(R.string.people_until,String.valueOf(sumCount)));
		liveCustomerTotalText.getTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		liveCustomerTotalText.getCenterTextView().setTextColor(
				ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		liveCustomerTotalText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This row also passes list code "H", the same as the new-customer row.
				NavigateUtil.startBusinessFactCustomerListFragment(
						getActivity(), storeId, username, roleId, "H",
						startTime, endTime);

			}
		});
		// Hides the divider under this row as well.
		ViewUtil.hide(liveCustomerTotalText.getBottomLine());
	}
}
