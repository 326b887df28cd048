package com.ralrimex.workgroup.redbag.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReceiverRedBagRecordFragment extends BaseFragment implements
		IFragmentRedBag, IBusinessFactListener {
	private View contentView;

	private View topBarView;
	private TextView midMenuView;
	// 数据
	private RedBagRecordAdapter adapter;
	private RecyclerView recyclerView;

	private MemberBean member;
	private CompanyBean company;
	private List<StoreBean> stores;
	private boolean hasMenuAuthority;

	private String type;
	private String startTime;
	private String endTime;
	private String currentTime;

	private int year, month, week, day, index;

	private IHintTextOnClick hintClickListener;

	private TimePickerUtil timePickerUtil;
	private boolean hasUnread;
	private BottomTabBar bottomTabBar;
	private int tabIndex;

	private ImageView functionMenuView; // 管理员功能菜单
	private boolean isBoss;
	private boolean isStoreManager;
	private boolean loaded;

	public static Set<String> splitToSet(String ids, String regex) {
		if (TextUtils.isEmpty(ids) || regex == null)
			return null;
		String[] idArray = ids.split(regex);
		long[] idArrayLong = new long[idArray.length];
		Set<String> typeset = new HashSet<String>();
		for (int i = 0; i < idArray.length; i++) {
			if (TextUtils.isEmpty(idArray[i]))
				continue;
			typeset.add(idArray[i]);
		}

		return typeset;
	}

	private TimePickerUtil.ITimePickerListener createTimePickerListener(
			final IBusinessFactListener accessFact) {
		TimePickerUtil.ITimePickerListener timePickerListener = new TimePickerUtil.ITimePickerListener() {
			@Override
			public void getTime(TimePickerBean bean) {
				accessFact.selectTime(bean);
			}
		};
		return timePickerListener;
	}

	public void setHintClickListener(IHintTextOnClick listener) {
		hintClickListener = listener;
	}

	@Override
	public void initDataWhenOnCreate(Bundle arg2) {
		// 初始化数据
		AuthorityBean authority = AuthorityManager.getInstance()
				.getMyAuthorityBean(1001);
		member = PersonInfoManager.getInstance().getMemberBean();
		isBoss = "1".equals(member.getRid());
		isStoreManager = PersonInfoManager.getInstance().isStoreManager();
		if (authority != null)
			hasMenuAuthority = true;
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(EventBusBean event) {
		if (event.getId() == 210 && loaded) {
			loadRedBagsCount();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(
				R.layout.wc_red_bag_fragment_layout, null);
		topBarView = inflater.inflate(
				R.layout.wc_custom_topbar_layout, group,
				false);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (BaseApplication.getInstance().isFirstLaunch())
			return;
		loaded = true;
		timePickerUtil = TimePickerUtil.newInstance(getActivity());
		initRecyclerView();
		this.loadStores();
		loadRedBagsCount();
	}

	@Override
	public void initTopBarView() {
		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
		getTopBar().setTopBarCustomView(topBarView);
		ImageView leftImageView = (ImageView) topBarView
				.findViewById(R.id.select_back_img);
		leftImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
		TextView midTextView = (TextView) topBarView
				.findViewById(R.id.custom_topbar_title);
		LinearLayout pulldownLayout = (LinearLayout) topBarView
				.findViewById(R.id.select_pulldown_layout);
		midMenuView = (TextView) topBarView
				.findViewById(R.id.custom_mid_menu);
		ImageView rightAddView = (ImageView) topBarView
				.findViewById(R.id.custom_right_add);
		rightAddView.setImageResource(R.drawable.wc_video);
		ViewUtil.show(rightAddView);
		ImageView rightTextView = (ImageView) topBarView
				.findViewById(R.id.custom_right_menu);
		if (!this.isBoss) {
			ViewUtil.hide(rightTextView);
		}
		leftImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
				EventBus.getDefault().post(
						new EventBusBean(208));
			}
		});
		midMenuView.setText(ResourceUtil
				.getStringIdByName("reseach"));
		pulldownLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTypeMenu(v, 0);
			}
		});
		rightAddView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavigateUtil.startWebViewActivity(getActivity(), "http://www.help-site.example:8086/WorkCircleServer/video/redbagClass.html", ResourceUtil.getStringById(R.string.red_paper_help_document));
			}
		});
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStoreMenu(v,stores);
			}
		});
	}

	private void loadStores() {
		this.isStoreManager = PersonInfoManager.getInstance().isStoreManager();
		isBoss = "1".equals(member.getRid());
		stores = new ArrayList<StoreBean>();
		if (this.isStoreManager || isBoss) {
			List<StoreBean> ss = PersonInfoManager.getInstance()
					.getStoreBeans();
			if (ss != null && ss.size() > 0) {
				stores.addAll(ss);
			} else {
				return;
			}
		} else {
			StoreBean store = PersonInfoManager.getInstance().getStoreBean();
			stores.add(store);
		}
		if (stores.size() <= 0)
			return;

	
	}

	private void initRecyclerView() {
		recyclerView = (RecyclerView) contentView
				.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		contentView.findViewById(com.quarefen.zerocode.R.id.set_is_read).setVisibility(
				View.GONE);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RedBagRecordAdapter(getActivity());
		recyclerView.setAdapter(adapter);

		functionMenuView = (ImageView) contentView
				.findViewById(R.id.function_menu);
		if (hasMenuAuthority) {

			ViewUtil.show(functionMenuView);
		} else {
			ViewUtil.hide(functionMenuView);
		}
		functionMenuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				functionMenuView.setImageResource(R.drawable.wc_menu_open);
				showTypeMenu(v, 1);
			}
		});

	}

	public void setTabBar(BottomTabBar bottomTabBar, int index) {
		this.bottomTabBar = bottomTabBar;
		this.tabIndex = index;
	}

	public void loadRedBagsCount() {
		LogicHttpImpl logic = LogicHttpImpl.create(getActivity());
		addHttpHandler(logic.selectRedBagsCount(
				member.getCid(), null, startTime, endTime, null, null, null,
				false,new IInterFace.ISelectRedBagsCountListener() {
			
			@Override
			public void getResult(List<RedBagsCountBean> result) {
				if (result != null && result.size() > 0) {
					List<RedBagsCountBean> countList = new ArrayList<RedBagsCountBean>();
					List<StoreBean> temps = new ArrayList<StoreBean>();
					countList.addAll(result);
					temps.addAll(stores);
					int totalPeopleCount = 0; // 人数
					int totalTimesCount = 0; // 次数
					int totalNumberCount = 0; // 数量
					int totalUnReadCount = 0; // 未读数量
					for (RedBagsCountBean temp : result) {
						if (TextUtils.isEmpty(temp.getTimes())) {
							temp.setTimes("0");
						}
						if (TextUtils.isEmpty(temp.getAmount())) {
							temp.setAmount("0");
						}
						if (TextUtils.isEmpty(temp.getRecived())) {
							temp.setRecived("0");
						}
						if (TextUtils.isEmpty(temp.getUsed())) {
							temp.setUsed("0");
						}
						String str = SystemPreferences.getString("copy"
								+ member.getUsername() + "RedBagReceive"
								+ temp.getCountid());
						if (!TextUtils.isEmpty(str)) {
							
							Set<String> set = splitToSet(str, ",");
							totalUnReadCount += set.size();
						}
						totalTimesCount += Integer.valueOf(temp.getTimes());
						totalNumberCount += Integer.valueOf(temp.getAmount());
						totalPeopleCount += Integer.valueOf(temp.getRecived())
								+ Integer.valueOf(temp.getUsed());
						if (TextUtils.isEmpty(temp.getCountid())) {// 门店id为空不显示
							totalTimesCount -= Integer.valueOf(temp.getTimes());
							totalNumberCount -= Integer
									.valueOf(temp.getAmount());
							totalPeopleCount = totalPeopleCount
									- Integer.valueOf(temp.getRecived())
									- Integer.valueOf(temp.getUsed());
							countList.remove(temp);
						}
						for (StoreBean s : stores) {
							if (s.getSid().equals(temp.getCountid())) {
								temps.remove(s);
							}
						}
					}
					for (StoreBean s : temps) {
						RedBagsCountBean emptyBean = new RedBagsCountBean();
						emptyBean.setCid(s.getCid());
						emptyBean.setCountid(s.getSid());
						emptyBean.setCountname(s.getName());
						emptyBean.setTimes("0");
						emptyBean.setAmount("0");
						emptyBean.setSdate(startTime);
						emptyBean.setEdate(endTime);
						emptyBean.setRecived("0");
						emptyBean.setUsed("0");
						countList.add(emptyBean);
					}
					
					if (totalUnReadCount > 0 && bottomTabBar != null) {
						bottomTabBar.setTabSelectedItemMessageCount(
								totalUnReadCount, tabIndex);
					} else if (bottomTabBar != null) {
						bottomTabBar.setTabItemCount(totalTimesCount, tabIndex);
					}
					if (totalUnReadCount > 0) {
						hasUnread = true;
					} else {
						hasUnread = false;
					}
					adapter.updateData(countList, totalTimesCount,
							totalNumberCount, totalPeopleCount);
				} else {
					List<RedBagsCountBean> countList = new ArrayList<RedBagsCountBean>();
					adapter.updateData(countList, 0, 0, 0);
					if (bottomTabBar != null) {
						bottomTabBar.setTabItemCount(0, tabIndex);
					}
					hasUnread = false;
				}
			}
		}));
	}

	public void showStoreMenu(View v, final List<StoreBean> stores) {
		PopupMenu popup = new PopupMenu(getActivity());
		popup.setOrangeTheme(false);
		
		popup.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			/************************* 右上角菜单功能点 *****************************/
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				for(int i=0;i<stores.size();i++){
					menu.add(0, i+1, 0, stores.get(i).getName());
				}
			}

			/**
			 * 点击菜单项
			 */
			@Override
			public boolean onMenuItemSelected(MenuItem menuItem,
					MenuItem checkedMenuItem) {
				int id = menuItem.getItemId();
				for(int i=0;i<stores.size();i++){
					if( id == i+1){
						NavigateUtil.startRedBagSetingActivity(getActivity(),stores.get(i));
					}
				}
				return true;
			}
		});
		popup.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
		popup.setView(v);
		popup.setAutoPopup(false);
		popup.show();
	}

	private void clearCopyRecords(int count) {
		if (stores == null) {
			return;
		}
		for (StoreBean s : stores) {
			SystemPreferences.save("copy"
					+ member.getUsername() + "RedBagReceive"
					+ s.getSid(), "");
		}
		hasUnread = false;
		if (adapter != null)
			adapter.notifyDataSetChanged();
		if (bottomTabBar != null)
			bottomTabBar.setTabItemCount(count, tabIndex);
	}

	public void showTypeMenu(View v, final int menuType) {
		final PopupMenu popup = new PopupMenu(getActivity());
		popup.setOrangeTheme(false);
		popup.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				if (menuType == 0) {// 类型菜单回调
					menu.add(0, R.string.day, 0, R.string.day);
					menu.add(0, R.string.weekly, 0, R.string.weekly);
					menu.add(0, R.string.monthly, 0,
							R.string.monthly);
					menu.add(0, R.string.yearly, 0, R.string.yearly);
				} else if (menuType == 1) {// 管理功能菜单回调
					popup.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					popup.setIsTextCenter(true);
					if (hasMenuAuthority) {
						functionMenuView
								.setImageResource(R.drawable.wc_menu_open);
						if (isBoss
								|| AuthorityManager.getInstance()
										.getMyAuthorityBean(
												1004) != null) {
							menu.add(0, R.string.collective_send_redbag, 0,
									R.string.collective_send_redbag);
						}
						menu.add(0,
								R.string.send_corr_red_bag, 0,
								R.string.send_corr_red_bag);
						menu.add(0,
								R.string.send_wechat_red_paper, 0,
								R.string.send_wechat_red_paper);
						menu.add(0,
								R.string.send_peng_you_quan_red_paper, 0,
								R.string.send_peng_you_quan_red_paper);
						menu.add(0, R.string.send_qq_red_paper, 0,
								R.string.send_qq_red_paper);
						menu.add(0, R.string.send_message_red_paper, 0,
								R.string.send_message_red_paper);
					}
				}
			}

			/**
			 * 点击菜单项
			 */
			@Override
			public boolean onMenuItemSelected(MenuItem menuItem,
					MenuItem checkedMenuItem) {
				int id = menuItem.getItemId();
				if (id == R.string.day) {
					type = ResourceUtil.getStringById(R.string.stype_day);
					timePickerUtil.showNow(createTimePickerListener(ReceiverRedBagRecordFragment.this),type);
				} else if (id == R.string.weekly) {
					type = ResourceUtil.getStringById(R.string.stype_week);
					timePickerUtil.showNow(createTimePickerListener(ReceiverRedBagRecordFragment.this),type);
				} else if (id == R.string.monthly) {
					type = ResourceUtil.getStringById(R.string.stype_month);
					timePickerUtil.showNow(createTimePickerListener(ReceiverRedBagRecordFragment.this), type);
				} else if (id == R.string.yearly) {
					type = ResourceUtil.getStringById(R.string.stype_year);
					timePickerUtil.showNow(createTimePickerListener(ReceiverRedBagRecordFragment.this), type);
				} else if (id == R.string.collective_send_redbag) {
					NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 9998);
				} else if (id == R.string.send_corr_red_bag) {
					NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2004);
				} else if (id == R.string.send_peng_you_quan_red_paper) {
					NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2002);
				} else if (id == R.string.send_qq_red_paper) {
					NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2000);
				} else if (id == R.string.send_wechat_red_paper) {
					NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2001);
				} else if (id == R.string.send_message_red_paper) {
					NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2003);
				} else if (id == R.string.arrive_store) {
					NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 7777);
				}
				return true;
			}
		});

		if (menuType == 0) {// 类型
			popup.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
		} else if (menuType == 1) {// 管理功能菜单回调
			popup.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
		}
		popup.setView(v);
		popup.setAutoPopup(false);
		popup.show();
		if (menuType == 1) {
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					functionMenuView.setImageResource(R.drawable.wc_menu_close);
				}
			});
		}
	}

	@Override
	public void clearNew() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void selectTime(TimePickerBean bean) {
		this.year = bean.year;
		this.month = bean.month;
		this.week = bean.week;
		this.day = bean.day;
		this.index = bean.index;
		this.startTime = bean.startTime;
		this.endTime = bean.endTime;
		this.currentTime = bean.currentTime;
		this.type = bean.type;
		if (loaded)
			this.loadRedBagsCount();
	}

	@Override
	public boolean isSelectMenuItem(String time) {
		if (time.equals(type)) {
			return false;
		} else {
			type = time;
			return true;
		}
	}

	private class RedBagRecordAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private Context context;
		private int timesCount;
		private int numberCount;
		private int peopleCount;
		private List<RedBagsCountBean> redBagCounts;

		public RedBagRecordAdapter(Context context) {
			this.context = context;
			redBagCounts = new ArrayList<RedBagsCountBean>();
		}

		public void updateData(List<RedBagsCountBean> redBagCounts, int times,
				int numbers, int people) {
			this.timesCount = times;
			this.numberCount = numbers;
			this.peopleCount = people;
			this.redBagCounts = redBagCounts;
			this.notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return redBagCounts.size() + 3;
		}

		@Override
		public int getItemViewType(int position) {

			if (position == 0) {
				return 0;
			} else if (position == 1) {
				return 1;
			} else if (position == redBagCounts.size() + 2) {
				return 3;
			} else {
				return 2;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			if (holder instanceof HintViewHolder) {
				final HintViewHolder hintHolder = (HintViewHolder) holder;
				String time = currentTime == null ? "" : currentTime;
				if (!TextUtils.isEmpty(company.getName())) {
					hintHolder.hintText.setText(Html.fromHtml(company.getName()
							+ time));
				} else {
					hintHolder.hintText.setText(ResourceUtil.getStringById(R.string.store_red_bag_send_s,  Html.fromHtml(time)));
				}
				String content = ResourceUtil.getStringById(
						R.string.companey_red_count, "<font color='"
								+ Color.parseColor("#f36d2e") + "'>"
								+ ResourceUtil.getStringById(R.string.times_until_s,
										String.valueOf(timesCount)) + "</font>",
						"<font color='" + Color.parseColor("#f36d2e") + "'>"
								+ ResourceUtil.getStringById(R.string.number_until,
										String.valueOf(numberCount)) + "</font>",
						"<font color='" + Color.parseColor("#f36d2e") + "'>"
								+ ResourceUtil.getStringById(R.string.people_until,
										String.valueOf(peopleCount)) + "</font>");
				hintHolder.hintTimeText.setText(Html.fromHtml(content));
				if (hasUnread) {
					hintHolder.hintReadView.setVisibility(View.VISIBLE);
				} else {
					hintHolder.hintReadView.setVisibility(View.INVISIBLE);
				}
			} else if (holder instanceof HeadViewHolder) {
				HeadViewHolder headHolder = (HeadViewHolder) holder;
				headHolder.storeText.setText(ResourceUtil
						.getStringById(R.string.store));
				headHolder.timesHeadText.setText(ResourceUtil
						.getStringById(R.string.times_redbag));
				headHolder.amountHeadText.setText(ResourceUtil
						.getStringById(R.string.amount));
				headHolder.receiverNumText.setText(ResourceUtil
						.getStringById(R.string.receiver_red_num));
			} else if (holder instanceof BottomViewHolder) {
				BottomViewHolder bottomHolder = (BottomViewHolder) holder;
				bottomHolder.totalText.setText(ResourceUtil
						.getStringById(R.string.total));
				bottomHolder.timesText.setText(ResourceUtil.getStringById(
						com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(timesCount)));
				bottomHolder.amountText.setText(ResourceUtil.getStringById(
						R.string.number_until, String.valueOf(numberCount)));
				bottomHolder.peopleText.setText(ResourceUtil.getStringById(
						R.string.people_until, peopleCount));
			} else if (holder instanceof ItemViewHolder) {
				ItemViewHolder itemHolder = (ItemViewHolder) holder;
				if (position > 1 && position < redBagCounts.size() + 2) {
					final RedBagsCountBean countBean = redBagCounts
							.get(position - 2);
					if (TextUtils.isEmpty(countBean.getCountname())) {
						countBean.setCountname("—");
					}
					if (TextUtils.isEmpty(countBean.getUsed())) {
						countBean.setUsed("0");
					}
					int peoplebumber = Integer.valueOf(countBean.getUsed())
							+ Integer.valueOf(countBean.getRecived());
					itemHolder.nameText.setText(countBean.getCountname());
					itemHolder.timesText.setText(ResourceUtil.getStringById(
							com.ralrimex.inoutstock.R.string.count_unit, countBean.getTimes()));
					String copyStr = SystemPreferences.getString("copy"
							+ member.getUsername() + "RedBagReceive"
							+ countBean.getCountid());
					if (!TextUtils.isEmpty(copyStr)) {
						Set<String> set = splitToSet(copyStr, ",");
						if (set.size() != 0) {
							itemHolder.indexText.setText(String.valueOf(set
									.size()));
							itemHolder.indexText.setVisibility(View.VISIBLE);
						} else {
							itemHolder.indexText.setVisibility(View.GONE);
						}
					} else {
						itemHolder.indexText.setVisibility(View.GONE);
					}
					itemHolder.amountText.setText(ResourceUtil.getStringById(
							R.string.number_until, countBean.getAmount()));
					itemHolder.peopleText.setText(ResourceUtil.getStringById(
							R.string.people_until, String.valueOf(peoplebumber)));

					itemHolder.nameLayout
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NavigateUtil.StartStoreReceiverRedBagRecordActivity(getActivity(),countBean);
								}
							});
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			if (viewType == 0) {
				View view = LayoutInflater
						.from(parent.getContext())
						.inflate(
								R.layout.wc_redbag_store_fragment_hint_item_layout,
								null);
				return new HintViewHolder(view);
			} else if (viewType == 1) {
				View view = LayoutInflater
						.from(parent.getContext())
						.inflate(
								R.layout.wc_redbag_fragment_head_item_layout,
								null);
				return new HeadViewHolder(view);
			} else if (viewType == 3) {
				View view = LayoutInflater
						.from(parent.getContext())
						.inflate(
								R.layout.wc_redbag_fragment_bottom_item_layout,
								null);
				return new BottomViewHolder(view);
			} else {
				View view = LayoutInflater
						.from(parent.getContext())
						.inflate(
								R.layout.wc_redbag_fragment_item_item_layout,
								null);
				return new ItemViewHolder(view);
			}
		}

		class HintViewHolder extends RecyclerView.ViewHolder {
			TextView hintText;
			TextView hintReadView;// 未读
			TextView hintTimeText;

			public HintViewHolder(View itemView) {
				super(itemView);
				hintText = (TextView) itemView
						.findViewById(com.quarefen.zerocode.R.id.hint_textview);
				hintTimeText = (TextView) itemView.findViewById(R.id.hint_time);
				hintReadView = (TextView) itemView
						.findViewById(R.id.hint_set_is_read);
				hintText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (hintClickListener != null) {
							hintClickListener.onClick(type, year, month, week,
									day, index);
						}
					}
				});
				hintReadView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ReceiverRedBagRecordFragment.this
								.clearCopyRecords(timesCount);

					}
				});
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView nameText;
			RelativeLayout nameLayout;
			TextView indexText;
			TextView timesText;
			TextView amountText;
			TextView peopleText;

			public ItemViewHolder(View itemView) {
				super(itemView);
				nameText = (TextView) itemView.findViewById(R.id.item_data1);
				if(nameText instanceof MarqueeControllableTextView){
					((MarqueeControllableTextView)nameText).setControllable(true);
				}
				nameLayout = (RelativeLayout) itemView
						.findViewById(R.id.item_data1_layout);
				indexText = (TextView) itemView.findViewById(R.id.index_count);
				timesText = (TextView) itemView.findViewById(R.id.item_data2);
				amountText = (TextView) itemView.findViewById(R.id.item_data3);
				peopleText = (TextView) itemView.findViewById(R.id.item_data4);
				itemView.findViewById(R.id.item_data5_layout).setVisibility(View.GONE);
				itemView.findViewById(R.id.item_line4).setVisibility(View.GONE);
			}
		}

		class HeadViewHolder extends RecyclerView.ViewHolder {
			TextView storeText;
			TextView timesHeadText;
			TextView amountHeadText;
			TextView receiverNumText;

			public HeadViewHolder(View itemView) {
				super(itemView);
				storeText = (TextView) itemView
						.findViewById(R.id.head_item_data1);
				timesHeadText = (TextView) itemView
						.findViewById(R.id.head_item_data2);
				amountHeadText = (TextView) itemView
						.findViewById(R.id.head_item_data3);
				receiverNumText = (TextView) itemView
						.findViewById(R.id.head_item_data4);
				itemView.findViewById(R.id.head_item_data5).setVisibility(View.GONE);
				itemView.findViewById(R.id.head_line4).setVisibility(View.GONE);
			}
		}

		class BottomViewHolder extends RecyclerView.ViewHolder {
			TextView totalText;
			TextView timesText;
			TextView amountText;
			TextView peopleText;

			public BottomViewHolder(View itemView) {
				super(itemView);
				totalText = (TextView) itemView
						.findViewById(R.id.bottom_item_data1);
				timesText = (TextView) itemView
						.findViewById(R.id.bottom_item_data2);
				amountText = (TextView) itemView
						.findViewById(R.id.bottom_item_data3);
				peopleText = (TextView) itemView
						.findViewById(R.id.bottom_item_data4);
				itemView.findViewById(R.id.bottom_item_data5).setVisibility(View.GONE);
				itemView.findViewById(R.id.bottom_line4).setVisibility(View.GONE);
			}
		}
	}
}
