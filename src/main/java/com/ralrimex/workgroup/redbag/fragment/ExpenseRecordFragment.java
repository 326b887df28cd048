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
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedCountBean;
import com.ralrimex.workgroup.redbag.util.IFragmentRedBag;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 红包消费记录界面
 */
public class ExpenseRecordFragment extends BaseFragment implements IFragmentRedBag, IBusinessFactListener {
    private IHintTextOnClick hintClickListener;


    private View contentView;
    private View topBarView;

    private TextView midMenuText;
    private int tabIndex;
    private BottomTabBar bottomTabBar;
    private boolean hasUnread;
    private String selectedType;
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    private String startTime;
    private String endTime;
    private String currentTime;
    private TimePickerUtil timePickerUtil;
    private RecyclerView recyclerView;

    private RedBagAdapter adapter;
    private boolean hasMenuAuthority;
    private boolean isActivityReady;
    private ImageView menuImage;

    private MemberBean member;
    private List<StoreBean> stores;

    private CompanyBean company;


    public static Set<String> splitToSet(String str, String delimiter) {
        if (TextUtils.isEmpty(str) || delimiter == null) {
            return null;
        }
        String[] strArray = str.split(delimiter);
        long[] intArray = new long[strArray.length];
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < strArray.length; i++) {
            if (!TextUtils.isEmpty(strArray[i])) {
                set.add(strArray[i]);
            }
        }
        return set;
    }

    private boolean isBoss;

    private boolean isStoreManager;


    public void setHintClickListener(IHintTextOnClick hintClickListener) {
        this.hintClickListener = hintClickListener;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        final AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(1001);
        member = PersonInfoManager.getInstance().getMemberBean();
        isBoss = "1".equals(member.getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        if (null != authorityBean) {

            hasMenuAuthority = true;
        }
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(EventBusBean event) {
        if (event.getId() == 216 && isActivityReady) {
            loadRedBagCount();
            loadUsedCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_red_bag_fragment_layout, null);
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        isActivityReady = true;
        timePickerUtil = TimePickerUtil.newInstance(getActivity());

        initRecyclerView();
        initStores();

        loadRedBagCount();
        loadUsedCount();

    }

    @Override
    public void initTopBarView() {
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);

        ImageView backImageView = (ImageView) topBarView.findViewById(R.id.select_back_img);
        backImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);

        TextView titleText = (TextView) topBarView.findViewById(R.id.custom_topbar_title);

        LinearLayout menuItemView = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);

        midMenuText = (TextView) topBarView.findViewById(R.id.custom_mid_menu);

        ImageView rightMenu = (ImageView) topBarView.findViewById(R.id.custom_right_menu);


        ImageView addImageView = (ImageView) topBarView.findViewById(R.id.custom_right_add);
        addImageView.setImageResource(R.drawable.wc_video);
        ViewUtil.show(addImageView);
        if (!isBoss) {

            ViewUtil.hide(rightMenu);

        }
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                EventBus.getDefault().post(new EventBusBean(208));
            }
        });
        titleText.setText("");
        midMenuText.setText(ResourceUtil.getStringIdByName("reseach"));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeMenu(v, 0);
            }
        });
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigateUtil.startWebViewActivity(getActivity(), "http://www.redbag-help.example:8086/WorkCircleServer/video/redbagClass.html", ResourceUtil.getStringById(R.string.red_paper_help_document));
            }
        });
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStoreMenu(view, stores);
            }
        });
    }

    private void initStores() {
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        isBoss = "1".equals((member.getRid()));
        stores = new ArrayList<>();
        if (isStoreManager || isBoss) {
            List<StoreBean> temp = PersonInfoManager.getInstance().getStoreBeans();

            if (temp == null || temp.size() <= 0) {
                return;
            } else {
                stores.addAll(temp);
            }

        } else {
            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
            stores.add(storeBean);
        }
        if (stores == null || stores.size() <= 0) {
            return;
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        //set is_read TextView
        View setIsRead = contentView.findViewById(com.quarefen.zerocode.R.id.set_is_read);
        setIsRead.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new RedBagAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        menuImage = (ImageView) contentView.findViewById(R.id.function_menu);
        if (hasMenuAuthority) {
            ViewUtil.show(menuImage);
        } else {
            ViewUtil.hide(menuImage);
        }
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuImage.setImageResource(R.drawable.wc_menu_open);
                showTypeMenu(view, 1);
            }
        });


    }


    public void bindTabBar(BottomTabBar tabBar, int index) {
        bottomTabBar = tabBar;
        this.tabIndex = index;
    }

    public void loadUsedCount() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsUsedCount(member.getCid(), startTime, endTime, false, new IInterFace.ISelectRedBagsUsedCountListener() {

            @Override
            public void getResult(List<RedBagsUsedCountBean> mList) {
                if (mList != null && mList.size() > 0) {
                    String count = "0";
                    String total = "0";
                    List<RedBagsUsedCountBean> u = new ArrayList<RedBagsUsedCountBean>();
                    List<StoreBean> temp = new ArrayList<StoreBean>();
                    u.addAll(mList);
                    temp.addAll(stores);

                    for (RedBagsUsedCountBean redBagsUsedCountBean : mList) {
                        if (TextUtils.isEmpty(redBagsUsedCountBean.getSid())) {
                            count = redBagsUsedCountBean.getTimes();
                            total = redBagsUsedCountBean.getTotal();
                            u.remove(redBagsUsedCountBean);
                        }
                        for (StoreBean store : stores) {
                            if (store.getSid().equals(redBagsUsedCountBean.getSid())) {
                                temp.remove(store);
                            }
                        }
                    }
                    for (StoreBean store : temp) {
                        RedBagsUsedCountBean useBean = new RedBagsUsedCountBean();
                        useBean.setCid(store.getCid());
                        useBean.setSid(store.getSid());
                        useBean.setSname(store.getName());
                        useBean.setTimes("0");
                        useBean.setTotal("0");

                        u.add(useBean);
                    }

                    adapter.updateData(u, count, total);
                    if (bottomTabBar != null && !hasUnread) {
                        bottomTabBar.setTabItemCount(Integer.valueOf(count), tabIndex);
                    }
                } else {
                    List<RedBagsUsedCountBean> mUsedList = new ArrayList<RedBagsUsedCountBean>();
                    adapter.updateData(mUsedList, "0", "0");
                    if (bottomTabBar != null) {
                        bottomTabBar.setTabItemCount(0, tabIndex);
                    }
                }
            }
        }));


    }

    private void loadRedBagCount() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsCount(member.getCid(), null, null, null, null, null, null, false, new IInterFace.ISelectRedBagsCountListener() {
            @Override
            public void getResult(List<RedBagsCountBean> redBagsCountBeen) {
                if (redBagsCountBeen != null && redBagsCountBeen.size() > 0) {

                    int unReadCount = 0;
                    for (RedBagsCountBean redBagsCountBean : redBagsCountBeen) {
                        if (TextUtils.isEmpty(redBagsCountBean.getUsed())) {
                            redBagsCountBean.setUsed("0");
                        }
                        int used = Integer.valueOf(redBagsCountBean.getUsed());
                        if (TextUtils.isEmpty(redBagsCountBean.getCountid())) {
                            int countid = Integer.valueOf(redBagsCountBean.getUsed());
                        }
                        String ids = SystemPreferences.getString("copy" + member.getUsername() + "RedBagUsed" + redBagsCountBean.getCountid());
                        if (!TextUtils.isEmpty(ids)) {
                            Set<String> set = splitToSet(ids, ",");
                            unReadCount += set.size();
                        }
                    }
                    if (unReadCount > 0 && bottomTabBar != null) {
                        bottomTabBar.setTabSelectedItemMessageCount(unReadCount, tabIndex);
                    }
                    if (unReadCount > 0) {
                        hasUnread = true;
                    } else {
                        hasUnread = false;
                    }
                    if (unReadCount > 0 && adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }));
    }

    private void clearUsedMarks(int total) {
        if (stores == null)
            return;
        for (StoreBean s : stores) {
            SystemPreferences.save("copy" + member.getUsername() + "RedBagUsed" + s.getSid(), "");
        }
        hasUnread = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (bottomTabBar != null) {
            bottomTabBar.setTabItemCount(total, tabIndex);
        }
    }

    public void showStoreMenu(View view, final List<StoreBean> storeList) {
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                for (int i = 0; i < storeList.size(); i++) {
                    menu.add(0, i + 1, 0, storeList.get(i).getName());
                }

            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem2) {
                int menuId = menuItem.getItemId();
                for (int i = 0; i < storeList.size(); i++) {
                    if (menuId == i + 1) {
                        NavigateUtil.startRedBagSetingActivity(getActivity(), storeList.get(i));


                    }
                }
                return true;
            }

        });
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
    }

    public void showTypeMenu(View view, final int type) {
        final PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setOrangeTheme(false);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                if (type == 0) {
                    menu.add(0, R.string.day, 0, R.string.day);
                    menu.add(0, R.string.weekly, 0, R.string.weekly);
                    menu.add(0, R.string.monthly, 0, R.string.monthly);
                    menu.add(0, R.string.yearly, 0, R.string.yearly);
                } else if (type == 1) {
                    popupMenu.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    popupMenu.setIsTextCenter(true);
                    if (hasMenuAuthority) {
                        menuImage.setImageResource(R.drawable.wc_menu_open);
                        if (isBoss || AuthorityManager.getInstance().getMyAuthorityBean(1004) != null) {
                            menu.add(0, R.string.collective_send_redbag, 0, R.string.collective_send_redbag);
                        }
                        menu.add(0, R.string.send_corr_red_bag, 0, R.string.send_corr_red_bag);
                        menu.add(0, R.string.send_wechat_red_paper, 0, R.string.send_wechat_red_paper);

                        menu.add(0, R.string.send_peng_you_quan_red_paper, 0, R.string.send_peng_you_quan_red_paper);
                        menu.add(0, R.string.send_qq_red_paper, 0, R.string.send_qq_red_paper);
                        menu.add(0, R.string.send_message_red_paper, 0, R.string.send_message_red_paper);

                    }


                }

            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem2) {
                int menuId = menuItem.getItemId();

                if (menuId == R.string.day) {
                    selectedType = ResourceUtil.getStringById(R.string.stype_day);
                    timePickerUtil.showNow(createTimePickerListener(ExpenseRecordFragment.this), selectedType);
                } else if (menuId == R.string.weekly) {
                    selectedType = ResourceUtil.getStringById(R.string.stype_week);
                    timePickerUtil.showNow(createTimePickerListener(ExpenseRecordFragment.this), selectedType);
                } else if (menuId == R.string.monthly) {
                    selectedType = ResourceUtil.getStringById(R.string.stype_month);
                    timePickerUtil.showNow(createTimePickerListener(ExpenseRecordFragment.this), selectedType);
                } else if (menuId == R.string.yearly) {
                    selectedType = ResourceUtil.getStringById(R.string.stype_year);
                    timePickerUtil.showNow(createTimePickerListener(ExpenseRecordFragment.this), selectedType);
                } else if (menuId == R.string.collective_send_redbag) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 9998);
                } else if (menuId == R.string.send_corr_red_bag) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2004);

                } else if (menuId == R.string.send_peng_you_quan_red_paper) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2002);

                } else if (menuId == R.string.send_qq_red_paper) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2000);
                } else if (menuId == R.string.send_wechat_red_paper) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2001);
                } else if (menuId == R.string.send_message_red_paper) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 2003);
                } else if (menuId == R.string.arrive_store) {
                    NavigateUtil.startChooseStoreListActivity(getActivity(), 15, 7777);
                }


                return true;
            }
        });
        if (type == 0) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        } else if (type == 1) {
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        }
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        popupMenu.show();
        if (type == 1) {

            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    menuImage.setImageResource(R.drawable.wc_menu_close);
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 创建时间选择监听，把选择结果转给listener
     *
     * @param listener
     * @return
     */
    private TimePickerUtil.ITimePickerListener createTimePickerListener(final IBusinessFactListener listener) {
        return new TimePickerUtil.ITimePickerListener() {
            @Override
            public void getTime(TimePickerBean bean) {
                listener.selectTime(bean);
            }
        };
    }

    /**
     * 选择时间监听
     *
     * @param timePickerBean
     */
    @Override
    public void selectTime(TimePickerBean timePickerBean) {

        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        selectedType = timePickerBean.type;
        if (isActivityReady) {

            loadUsedCount();
        }
    }

    /**
     * 判断菜单中被选中的是哪一个
     *
     * @param newSelection
     * @return
     */
    @Override
    public boolean isSelectMenuItem(String newSelection) {
        if (newSelection.equals(selectedType))
            return false;
        else
            this.selectedType = newSelection;
        return true;
    }


    /**
     * 显示红包使用统计列表
     */

    private class RedBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private String totalMoney = "0";
        private String totalCount = "0";
        private Context context;
        private List<RedBagsUsedCountBean> items;

        public RedBagAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public void updateData(List<RedBagsUsedCountBean> mList, String count, String total) {
            this.totalCount = count;
            this.totalMoney = total;
            items = mList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else if (position == items.size() + 2) {
                return 3;
            }
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                //提示语
                String time = currentTime == null ? "" : currentTime;
                if (!TextUtils.isEmpty(company.getName())) {
                    hintViewHolder.hintText.setText(Html.fromHtml(company.getName() + time));
                } else {
                    hintViewHolder.hintText.setText(ResourceUtil.getStringById(R.string.store_red_bag_send_s, Html.fromHtml(time)));
                }
                //提示总计金额
                String str = ResourceUtil.getStringById(R.string.store_red_expence_count, "<font color='" + Color.parseColor("#f36d2e") + "'>" + ResourceUtil.getStringById(R.string.people_until, String.valueOf(totalCount)) + "</font>", "<font color='" + Color.parseColor("#f36d2e") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(totalMoney) + "</font>"));
                hintViewHolder.hintTimeText.setText(Html.fromHtml(str));
                //设置已读
                if (hasUnread) {
                    hintViewHolder.hintSetReadText.setVisibility(View.VISIBLE);
                } else {
                    hintViewHolder.hintSetReadText.setVisibility(View.INVISIBLE);

                }
            } else if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.headText1.setText(ResourceUtil.getStringById(R.string.store));
                headViewHolder.headText2.setText(ResourceUtil.getStringById(R.string.used_times));
                headViewHolder.headText3.setText(ResourceUtil.getStringById(R.string.used_money));
            } else if (holder instanceof BottomViewHolder) {
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                bottomViewHolder.dataText1.setText(ResourceUtil.getStringById(R.string.total));
                bottomViewHolder.dataText2.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, String.valueOf(totalCount)));
                bottomViewHolder.dataText3.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(totalMoney)));
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                if (position > 1 && position < items.size() + 2) {
                    final RedBagsUsedCountBean usedCount = items.get(position - 2);
                    //门店名称
                    if (TextUtils.isEmpty(usedCount.getSname())) {
                        usedCount.setSname("—");
                    }
                    itemViewHolder.itemName.setText(usedCount.getSname());

                    //未读的红包数量
                    String ids = SystemPreferences.getString("copy" + member.getUsername() + "RedBagUsed" + usedCount.getSid());
                    if (!TextUtils.isEmpty(ids)) {
                        Set<String> set = splitToSet(ids, ",");
                        if (set.size() != 0) {
                            itemViewHolder.indexCount.setText(String.valueOf(set.size()));
                            itemViewHolder.indexCount.setVisibility(View.VISIBLE);
                        } else {
                            itemViewHolder.indexCount.setVisibility(View.GONE);
                        }
                    } else {
                        itemViewHolder.indexCount.setVisibility(View.GONE);
                    }

                    //发送次数
                    if (TextUtils.isEmpty(usedCount.getTimes())) {
                        usedCount.setTimes("0");
                    }

                    itemViewHolder.itemCount.setText(ResourceUtil.getStringById(R.string.times_until_s, usedCount.getTimes()));
                    //总计金额
                    if (TextUtils.isEmpty(usedCount.getTotal())) {
                        usedCount.setTotal("0");
                    }
                    itemViewHolder.itemMoney.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(usedCount.getTotal())));
                    if (!TextUtils.isEmpty(usedCount.getSid()))
                        itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigateUtil.StartStoreExpenseRedBagRecordActivity(getActivity(), usedCount);
                            }
                        });
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == 0) {//头部信息
                View hintView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_fragment_hint_item_layout, null);
                return new HintViewHolder(hintView);

            } else if (viewType == 1) {//第二行
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_fragment_head_item_layout, null);
                return new HeadViewHolder(headView);
            } else if (viewType == 3) {//底部信息
                View bottomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_fragment_bottom_item_layout, null);
                return new BottomViewHolder(bottomView);
            } else {
                //中间信息
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_fragment_item_item_layout, null);
                return new ItemViewHolder(itemView);
            }
        }

        /**
         * 头部信息
         */
        class HintViewHolder extends RecyclerView.ViewHolder {

            TextView hintText;
            TextView hintTimeText;
            TextView hintSetReadText;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
                hintTimeText = (TextView) itemView.findViewById(R.id.hint_time);
                hintSetReadText = (TextView) itemView.findViewById(R.id.hint_set_is_read);
                hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(hintClickListener != null){
                            hintClickListener.onClick(selectedType, year, month, week, day, index);

                        }
                    }
                });
                hintSetReadText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearUsedMarks(Integer.valueOf(totalCount));

                    }
                });
            }
        }

        /**
         * 第二行
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView headText1;
            TextView headText2;
            TextView headText3;

            public HeadViewHolder(View view) {
                super(view);

                headText1 = (TextView) view.findViewById(R.id.head_item_data1);
                headText2 = (TextView) view.findViewById(R.id.head_item_data2);
                headText3 = (TextView) view.findViewById(R.id.head_item_data3);
                View headItemData4 = (TextView) view.findViewById(R.id.head_item_data4);
                headItemData4.setVisibility(View.GONE);
                View headItemData5 = (TextView) view.findViewById(R.id.head_item_data5);
                headItemData5.setVisibility(View.GONE);
                View headLine = view.findViewById(R.id.head_line4);
                headLine.setVisibility(View.GONE);
            }
        }

        /**
         * 中间部分
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView itemName;
            TextView indexCount;
            RelativeLayout itemLayout;
            TextView itemCount;
            TextView itemMoney;
            TextView itemData4;

            public ItemViewHolder(View view) {
                super(view);
                itemName = (TextView) view.findViewById(R.id.item_data1);
                if (itemName instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) itemName).setControllable(true);
                }
                itemLayout = (RelativeLayout) view.findViewById(R.id.item_data1_layout);
                indexCount = (TextView) view.findViewById(R.id.index_count);
                itemCount = (TextView) view.findViewById(R.id.item_data2);
                itemMoney = (TextView) view.findViewById(R.id.item_data3);
                itemData4 = (TextView) view.findViewById(R.id.item_data4);
                itemData4.setVisibility(View.GONE);
                View itemData5 = view.findViewById(R.id.item_data5_layout);

                itemData5.setVisibility(View.GONE);
                View itemLine4 = view.findViewById(R.id.item_line4);
                itemLine4.setVisibility(View.GONE);
            }
        }

        /**
         * 底部信息
         */
        class BottomViewHolder extends RecyclerView.ViewHolder {
            TextView dataText1;
            TextView dataText2;
            TextView dataText3;
            TextView dataText4;

            public BottomViewHolder(View view) {
                super(view);

                dataText1 = (TextView) view.findViewById(R.id.bottom_item_data1);
                dataText2 = (TextView) view.findViewById(R.id.bottom_item_data2);
                dataText3 = (TextView) view.findViewById(R.id.bottom_item_data3);
                dataText4 = (TextView) view.findViewById(R.id.bottom_item_data4);
                dataText4.setVisibility(View.GONE);
                View dataText5 = view.findViewById(R.id.bottom_item_data5);
                dataText5.setVisibility(View.GONE);
                View itemLine4 = view.findViewById(R.id.bottom_line4);
                itemLine4.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clearNew() {

    }
}
