/*
 * Shows a store's robot dashboard as a two-row list: a header row with a violation summary and a
 * grid of robot functions that open role-gated screens, apps or dialogs. On create, the fragment
 * settles which store and member it works for and subscribes to EventBus. When it becomes visible,
 * lazyLoad chains two HTTP requests: first the function list, then the member filter statistics
 * for the stored time range. The results and the money total are cached in fields and handed to
 * the adapter. An event with id 241 replays the cached data to refresh the per-function appeal
 * badges and the bottom tab's message count.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralia.phone.voip.VoIPCallHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.WrapContentGridView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.robot.beans.RobotFuncBean;
import com.ralrimex.workgroup.robot.beans.RobotMemberFilter;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 管理-云集展示
 */

public class RobotMsgNewFragment extends BaseFragment implements IBusinessFactListener {
    /**
     * Built in onActivityCreated and bound to a MsgAdapter that always shows exactly two rows.
     */
    private RecyclerView recyclerView;
    /**
     * Receives every data refresh through setData from showFuncs; it stays null if
     * onActivityCreated returned early on first launch.
     */
    private MsgAdapter adapter;

    /* 当前会员当前的门店 */
    private StoreBean store;

    private View rootView;
    private MemberBean member;
    private BottomTabBar bottomTabBar;
    private int tabIndex; // 当前Tab的索引

    /**
     * The three fields from funcList to totalMoney cache the last HTTP results so that
     * onEventMainThread can rebuild the adapter without a new request.
     */
    private List<RobotFuncBean> funcList; //机器人功能列表
    /**
     * Stays null until the first member filter response arrives; onEventMainThread uses that null
     * to skip rebuilding the grid before any data exists.
     */
    private List<RobotMemberFilter> memberFilters; //会员阶段式统计
    private float totalMoney; //总金额
    private LinearLayout loadingLayout;
    private int year;
    private int month;
    private int week;
    private int day;
    private int index;
    /**
     * startTime and endTime are only set by selectTime and are sent unchanged as the range of the
     * member filter request; they are null until selectTime has run.
     */
    private String startTime;
    private String endTime;
    private String currentTime;
    private String selectedMenu;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The store passed in the arguments is only a default, and the role checks below may
        // replace it.
        Bundle bundle = getArguments();
        if (null != bundle) {
            this.store = (StoreBean) bundle.getSerializable("store_bean");
        }
        this.member = PersonInfoManager.getInstance().getMemberBean();
        // 判断当前门店的相关信息
        if (PersonInfoManager.getInstance().isStoreManager() || "1".equals(member.getRid())) {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (storeBeans != null && storeBeans.size() >= 1) {
                this.store = storeBeans.get(0);
            }
        } else {
            // Other roles keep the argument store and fall back to the member's current store only
            // when no argument was given.
            StoreBean sb = PersonInfoManager.getInstance().getStoreBean();
            if (null == store) {
                this.store = sb;
            }
        }
        // Dereferences store, so from here on store must be non-null; every later method reads
        // store without checking it.
        LogUtil.d("BaiduFaceUtil", store.getRobotcoding() + "__" + store.getAppid());

        // Registration lets onEventMainThread receive events; it is paired with the unregister in
        // onDestroy, so each create must be matched by a destroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container here.
        this.rootView = inflater.inflate(R.layout.wc_robot_msg_new_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the method returns before the loading view, list and adapter are
        // created, so these fields stay null for that run.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        // The loading view stays visible until the member filter callback hides it, after both
        // requests have completed.
        ViewUtil.show(loadingLayout);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_msg_new_fragment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直列表
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with no function data; its rows fill in once showFuncs calls setData.
        adapter = new MsgAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean lazyLoad() {
        // Returns false while the fragment is hidden, so nothing loads until it becomes visible.
        // When visible, it returns true even if the data was already loaded and no request was
        // made.
        if (!isVisible) {
            return false;
        }
        if (!isLoaded) {
            // Exceptions thrown while the requests are being started are only printed, so a
            // failure leaves the loading view shown.
            try {
                loadRobotFuncs();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 请求机器人功能和付款阶段统计
     */
    private void loadRobotFuncs() {
        // The second request is started only inside the first one's callback, so the function list
        // is always available before the statistics arrive. Both cancelables are registered
        // through addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).queryRobotFunc(false, new IInterFace.IGetRobotFuncLisenter() {
            @Override
            public void getResult(final List<RobotFuncBean> funcs) {
                // Uses the store's cid and sid together with the current startTime and endTime. A
                // change of range only takes effect on the next load.
                Callback.Cancelable httpHandler = LogicHttpImpl.create(getActivity()).queryRobotMemberFilter(store.getCid(),
                        store.getSid(), startTime, endTime, false, new IInterFace.IGetRobotMemberFilterLisenter() {
                            @Override
                            public void getResult(List<RobotMemberFilter> list) {
                                // Adds up every non-empty money string, for example "12.5" and "7"
                                // give 19.5. A money string that Float.valueOf cannot parse throws
                                // NumberFormatException out of this callback.
                                float total_money = 0;
                                if (null != list) {
                                    for (RobotMemberFilter filter : list) {
                                        if (!TextUtils.isEmpty(filter.getMoney())) {
                                            total_money = total_money + Float.valueOf(filter.getMoney());
                                        }
                                    }
                                }
                                // The caches are written before the UI update, so a later refresh
                                // event replays exactly what was shown.
                                funcList = funcs;
                                totalMoney = total_money;
                                // A null statistics list is replaced by an empty one, so the
                                // header shows 0 people and 0 times instead of failing on size().
                                if (null == list) {
                                    memberFilters = new ArrayList<>();
                                    showFuncs(funcs, memberFilters, total_money);
                                } else {
                                    memberFilters = list;
                                    showFuncs(funcs, list, total_money);
                                }
                                ViewUtil.hide(loadingLayout);
                            }
                        });
                addHttpHandler(httpHandler);
            }
        }));
    }

    /***
     * 显示统计数据
     * @param funcs
     * @param memberFilters
     * @param total_money
     */
    private void showFuncs(List<RobotFuncBean> funcs, List<RobotMemberFilter> memberFilters, float total_money) {
        // A null function list becomes empty, so the grid shows no cells but the header still
        // binds.
        if (null == funcs) {
            funcs = new ArrayList<>();
        }
        for (RobotFuncBean bean : funcs) {
            String code = bean.getIndexs();
            // Only the function with code "001" gets a badge count. Its value is the number of
            // entries that StringUtil.splitToStringArray yields from the comma-separated appeal
            // cache.
            if ("001".equals(code)) {
                // The cache key joins username, store sid and a fixed suffix, so each member keeps
                // a separate appeal list per store.
                String appealCache = SystemPreferences.getString(member.getUsername() + store.getSid() + "RobotAppeal");
                int count = 0;
                if (!TextUtils.isEmpty(appealCache)) {
                    List<String> appeals = StringUtil.splitToStringArray(appealCache, ",");
                    if (appeals != null && !appeals.isEmpty()) {
                        count = count + appeals.size();
                    }
                }
                // This sets the badge to the computed count when it is positive and to 0
                // otherwise; the grid hides the badge at 0.
                if (count > 0) {
                    bean.setMsgCount(count);
                } else {
                    bean.setMsgCount(0);
                }
            }
        }
        // The list is passed by reference, so the msgCount values just set are what the grid cells
        // read.
        this.adapter.setData(funcs, memberFilters, total_money);
    }

    /**
     * 功能模块布局
     */
    public class MsgAdapter extends RecyclerView.Adapter {
        /**
         * Holds the data for both rows; memberFilters starts empty so the header can bind before
         * the first setData.
         */
        private List<RobotFuncBean> funcs;
        private float totalMoney;
        private List<RobotMemberFilter> memberFilters = new ArrayList<>();

        /**
         * Replaces all three values at once and redraws both rows. The arguments are stored as
         * given, not copied.
         */
        private void setData(List<RobotFuncBean> list, List<RobotMemberFilter> memberFilters, float totalMoney) {
            this.funcs = list;
            this.memberFilters = memberFilters;
            this.totalMoney = totalMoney;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return 0;
            if (position == 1)
                return 1;
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // The view type is passed back through getItemViewType, which maps 0 to 0 and 1 to 1,
            // so type 0 inflates the header and type 1 inflates the grid.
            if (getItemViewType(viewType) == 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_vilolation_statistics_fragment_head_hint_layout, parent, false);
                viewHolder = new HeadHolder(view);
            } else if (getItemViewType(viewType) == 1) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_robo_msg_new_fragment_body, parent, false);
                viewHolder = new GridHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                HeadHolder headHolder = (HeadHolder) holder;
                // The title always uses the store name with the fixed "本周" label, whatever range
                // selectTime stored.
                String time = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.tow_string_joining_together, store.getName(), "本周");
                headHolder.titleView.setText(time + "违规统计");
                // People and times both show the size of the filter list, so they always show the
                // same number.
                headHolder.peopleView.setText(memberFilters.size() + "人");
                headHolder.countView.setText(memberFilters.size() + "次");
                // If formatting the money fails, the exception is only printed and the money view
                // keeps its previous text.
                try {
                    headHolder.moneyView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalMoney)));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (getItemViewType(position) == 1) {
                GridHolder gridHolder = (GridHolder) holder;
                // A new grid adapter is created on every bind, so each rebind shows the latest
                // funcs and badge counts.
                FuncListAdapter adapter = new FuncListAdapter();
                adapter.setFuncs(funcs);
                gridHolder.gridView.setAdapter(adapter);
                gridHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A store without a robot coding gets the unbind dialog for every cell,
                        // before the function code is checked.
                        if (StringUtil.isEmpty(store.getRobotcoding())) {
                            showUnbindDialog();
                            return;
                        }
                        // The position within the grid indexes the same funcs list that the grid
                        // adapter was given, so a click maps directly to its bean.
                        RobotFuncBean bean = funcs.get(position);
                        String code = bean.getIndexs();
                        // Most branches below grant access only when rid is "1" or "2" and show
                        // the no-authority toast otherwise.
                        boolean isCeo = "1".equals(member.getRid());
                        boolean isSMBoss = "2".equals(member.getRid());
                        //收款码设置
                        if ("008".equals(code)) {
                            if (isCeo || isSMBoss) {
                                NavigateUtil.startRobotQRPaySettingActivity(getActivity(), store);
                            } else {
                                ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.no_authroty));
                            }
                            return;
                        }
                        //视频通话
                        if ("009".equals(code)) {
                            if (isCeo || isSMBoss) {
                                //开启视频通话
                                if (!ECDevice.isInitialized()) {
                                    showToast("视频服务还未初始化",false);
                                    InitDataUtil.getInstance().initRongLianYun(PersonInfoManager.getInstance().getCompanyBean());
                                } else {
                                    // Places a video call addressed by a fixed callee string and
                                    // the store's sid.
                                    VoIPCallHelper.makeCall(getActivity(), ECVoIPCallManager.CallType.VIDEO, "jungemonitor", store.getSid());
                                }
                            } else {
                                ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.no_authroty));
                            }
                            return;
                        }
                        //手册类功能
                        if ("002".equals(code) || "004".equals(code) || "005".equals(code) || "006".equals(code)) {
                            if (isCeo || isSMBoss) {
                                NavigateUtil.startRobotManualClassActivity(getActivity(),
                                        store, bean.getName());
                            } else {
                                ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.no_authroty));
                            }
                            return;
                        }
                        //伴你学习
                        if ("003".equals(code)) {
                            openTrainMain();
                            return;
                        }

                        //此处不处理
                        if ("012".equals(code)) {
                            return;
                        }

                        //语音控制
                        if ("010".equals(code)) {
                            if (isCeo || isSMBoss) {
                                NavigateUtil.startRobotVoiceControlActivity(getActivity(),
                                        store, bean.getName());
                            } else {
                                ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.no_authroty));
                            }
                            return;
                        }

                        //考勤
                        if ("001".equals(code)) {
                            // Unlike the other gated functions, every role gets a screen here: rid
                            // "1" and "2" open the boss view, others open their own view by
                            // username.
                            if (isCeo || isSMBoss) {
                                NavigateUtil.startRobotAttenceBossFragmentActivity(getActivity(), store);
                            } else {
                                NavigateUtil.startRobotAttencePersonFragmentActivity(getActivity(), store, member.getUsername());
                            }
                            return;
                        }

                        //产品介绍
                        if ("007".equals(code)) {
                            if (isCeo || isSMBoss) {
                                NavigateUtil.startRobotProductIntroduceActivit(getActivity(), store, bean.getName());
                            } else {
                                ToastUtils.showLengthShort(getActivity(), ResourceUtil.getStringById(R.string.no_authroty));
                            }
                            return;
                        }

                        //机器人小程序
                        if ("011".equals(code)) {
                            // If the app is installed it is launched directly; otherwise a confirm
                            // dialog is shown, where the left button only closes it and the right
                            // button opens the purchase hint.
                            if (isPackageInstalled(getActivity(), "com.ralrimex.small.routlinebg")) {
                                launchPackage(getActivity(), "com.ralrimex.small.routlinebg");
                            } else {
                                showConfirmDialog(getActivity(), ResourceUtil.getStringById(R.string.robot_small_hint), ResourceUtil.getStringById(com.zenralia.phone.R.string.cansell), ResourceUtil.getStringById(com.zenralia.phone.R.string.confirm), new onBottomBtnClickLisenter() {
                                    @Override
                                    public void onClick(View v) { }
                                }, new onBottomBtnClickLisenter() {
                                    @Override
                                    public void onClick(View v) {
                                        showAddStoreHintDialog(getActivity());
                                    }
                                });
                            }

                            return;
                        }
                        //销售大师
                        if ("012".equals(code)) {
                            if (isPackageInstalled(getActivity(), "com.ralrimex.micromarketing")) {
                                launchPackage(getActivity(), "com.ralrimex.micromarketing");
                            } else {
                                showConfirmDialog(getActivity(), ResourceUtil.getStringById(R.string.robot_salemaster_hint), ResourceUtil.getStringById(com.zenralia.phone.R.string.cansell), ResourceUtil.getStringById(com.zenralia.phone.R.string.confirm), new onBottomBtnClickLisenter() {
                                    @Override
                                    public void onClick(View v) { }
                                }, new onBottomBtnClickLisenter() {
                                    @Override
                                    public void onClick(View v) {
                                        showAddStoreHintDialog(getActivity());
                                    }
                                });
                            }

                            return;
                        }
                        // Any code not matched above ends here with a generic hint toast.
                        Toast.makeText(getActivity(), R.string.coding_hint, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * Access is granted when rid is "1" or "2", or when the member holds authority 1051;
         * everyone else gets the no-authority toast.
         */
        private void openTrainMain() {
            boolean isCEO = "1".equals(member.getRid());
            boolean isStoreM = "2".equals(member.getRid());
            if (isCEO || isStoreM) {
                NavigateUtil.startTrainMainTabActivity(getActivity(), store);
            } else {
                if (AuthorityManager.getInstance().getMyAuthorityBean(1051) != null) {
                    NavigateUtil.startTrainMainTabActivity(getActivity(), store);
                } else {
                    showToast(R.string.no_authroty, false);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count is fixed: one header row and one grid row, however many functions there
            // are.
            return 2;
        }

        /**
         * @Title FuncListAdapter
         * @Description 功能模块
         */
        public class FuncListAdapter extends BaseAdapter {
            private List<RobotFuncBean> funcs;

            /**
             * Each call triggers a redraw of the grid; a null list is allowed and is turned into
             * an empty one in getCount.
             */
            public void setFuncs(List<RobotFuncBean> list) {
                this.funcs = list;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // getCount replaces a null list with an empty one, so getView is never asked for a
                // cell when there is no data.
                if (this.funcs == null) {
                    this.funcs = new ArrayList<>();
                }
                return this.funcs.size();
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId return placeholders; the click handler reads the bean from
                // the outer funcs list instead.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FuncItemHolder holder;
                // Recycled cell views reuse their holder from the tag, so findViewById runs only
                // once per inflated cell.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.wc_cloud_function_adapter_item, null);
                    holder = new FuncItemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (FuncItemHolder) convertView.getTag();
                }

                RobotFuncBean bean = this.funcs.get(position);
                holder.nameView.setText(bean.getName());
                //判断是否实现
                if (bean.getIsrealize().equals("1")) {
                    holder.nameView.setTextColor(ViewUtil.getControlsFontColorValue(getActivity(), com.zenralia.phone.R.color.font_color_Y));
                } else {
                    holder.nameView.setTextColor(ViewUtil.getControlsFontColorValue(getActivity(), com.zenralia.phone.R.color.font_color_Z));
                }
                if (bean.getIsrealize().equals("1")) {//已实现的功能
                    x.image().bind(holder.icon, bean.getLogourl());
                } else {//未实现的功能 显示灰色图片
                    x.image().bind(holder.icon, bean.getUnlogourl());
                }
                // The badge is visible only for a positive count, and in the shown code only code
                // "001" ever gets one.
                if (bean.getMsgCount() > 0) {
                    holder.countView.setText(String.valueOf(bean.getMsgCount()));
                    ViewUtil.show(holder.countView);
                } else {
                    ViewUtil.hide(holder.countView);
                }

                return convertView;
            }

            /** 云集功能holder  */
            class FuncItemHolder {
                ImageView icon; //图标
                TextView nameView;
                TextView countView; //统计

                public FuncItemHolder(View view) {
                    icon = (ImageView) view.findViewById(R.id.item_image);
                    countView = (TextView) view.findViewById(R.id.item_count);
                    nameView = (TextView) view.findViewById(R.id.item_tv);
                }
            }
        }

        /**
         * 功能区布局
         */
        public class GridHolder extends RecyclerView.ViewHolder {
            WrapContentGridView gridView;

            public GridHolder(View itemView) {
                super(itemView);
                gridView = (WrapContentGridView) itemView.findViewById(R.id.gv_manager_store_func);
                // A transparent selector removes the grid's default highlight when a cell is
                // pressed.
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        /**
         * 违规视图
         */
        class HeadHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView peopleView;
            TextView countView;
            TextView moneyView;

            public HeadHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.head_hint_textview1);
                peopleView = (TextView) view.findViewById(R.id.renshu_total);
                countView = (TextView) view.findViewById(R.id.number_total);
                moneyView = (TextView) view.findViewById(R.id.money_total);
                // The title colour is set once when the holder is created, since bind only changes
                // the text.
                titleView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            }
        }

    }

    /***
     * 刷新功能列表和底部Tab的消息数量
     */
    public void onEventMainThread(EventBusBean eventBean) {
        // Only events with id 241 count. They re-run showFuncs with the cached data to refresh the
        // badge, then update the bottom tab count.
        if (eventBean instanceof EventBusBean
                && eventBean.getId() == 241) {
            // Before the first statistics response memberFilters is still null, so only the tab
            // count is refreshed.
            if (null != memberFilters) {
                this.showFuncs(funcList, memberFilters, totalMoney);
            }
            this.refreshAppealCount();
        }
    }

    // 刷新申诉的总数量
    private void refreshAppealCount() {
        List<String> appeals = new ArrayList<String>();
        // Reads the same per-member, per-store appeal cache as showFuncs, so the tab count and the
        // "001" badge agree.
        String appealCache = SystemPreferences.getString(member.getUsername() + store.getSid() + "RobotAppeal");
        int count = 0;
        if (!TextUtils.isEmpty(appealCache)) {
            appeals = StringUtil.splitToStringArray(appealCache, ",");
            count = count + appeals.size();
        }
        LogUtil.d("RobotMainFragment", "RobotMainFragment-->count==" + count);
        this.setTabMessageCount(count);
    }

    protected void setTabMessageCount(int count) {
        // 给底部TAB设置记录数
        MainActivity fatherActivity = (MainActivity) getActivity();
        if (fatherActivity == null) {
            return;
        }
        if (fatherActivity != null && fatherActivity.getBottomTabBar() != null) {
            // The tab to update is found by its label resource in the host activity, not by the
            // index stored in setTabBar.
            fatherActivity.getBottomTabBar().setTabSelectedItemMessageCount(count, fatherActivity.getTabIndex(R.string.bottom_robot_manager));
        }
    }

    /**
     * 设置当前Fragment所在的父容器
     *
     * @param ad
     */
    public void setTabBar(BottomTabBar ad, int index) {
        // Stores the tab bar and index given by the host container.
        this.bottomTabBar = ad;
        this.tabIndex = index;
    }

    @Override
    public void selectTime(TimePickerBean time) {
        // Copies the whole picked time range; startTime and endTime are used by the next
        // loadRobotFuncs call, and type becomes the current menu item.
        this.year = time.year;
        this.month = time.month;
        this.week = time.week;
        this.day = time.day;
        this.index = time.index;
        this.startTime = time.startTime;
        this.endTime = time.endTime;
        this.currentTime = time.currentTime;
        this.selectedMenu = time.type;
    }

    @Override
    public boolean isSelectMenuItem(String item) {
        // Returns false when the same item is picked again, so callers can skip the work.
        // Otherwise it records the new item and returns true.
        if (item.equals(selectedMenu)) {
            return false;
        }
        selectedMenu = item;
        return true;
    }

    /**
     * 判断APP是否已安装
     *
     * @param context
     * @param pkg     包名
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        // Scans the full installed package list with flags 0 and compares each name exactly. If
        // the list is null, the result is false.
        boolean isFound = false;
        // 获取packagemanager
        PackageManager packManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pakageinfos = packManager.getInstalledPackages(0);
        // pkg用于存放要检查的包名
        if (pakageinfos != null) {
            for (int i = 0; i < pakageinfos.size(); i++) {
                String packageName = pakageinfos.get(i).packageName;
                if (packageName.equals(pkg)) {
                    isFound = true;
                    break;
                }
            }
        }
        return isFound;
    }

    /**
     * 开启启动程序
     *
     * @param context
     * @param pkg
     */
    public static void launchPackage(Context context, String pkg) {
        // Callers check isPackageInstalled first. FLAG_ACTIVITY_NEW_TASK is added because a
        // context that is not an activity cannot start an activity without it.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    /**
     * Dialog button callback; showConfirmDialog always passes null as the view.
     */
    public interface onBottomBtnClickLisenter {
        void onClick(View v);
    }

    /**
     * 显示自定义的dialog
     *
     * @param context
     * @param msg               消息提醒文字
     * @param btnLeftText       左边按钮文字
     * @param btnRightText      右边按钮文字
     * @param btnLeftClickLis   左边按钮点击事件
     * @param btnRightClickLis  右边按钮点击事件
     */
    public static void showConfirmDialog(Activity context, String msg, String btnLeftText, String btnRightText, final onBottomBtnClickLisenter btnLeftClickLis,
                                         final onBottomBtnClickLisenter btnRightClickLis) {
        // Empty or null button labels fall back to the shared cancel and confirm strings.
        String left = btnLeftText;
        String right = btnRightText;
        if (TextUtils.isEmpty(btnLeftText)) {
            left = ResourceUtil.getStringById(com.zenralia.phone.R.string.cansell);
        }
        if (TextUtils.isEmpty(btnRightText)) {
            right = ResourceUtil.getStringById(com.zenralia.phone.R.string.confirm);
        }
        // Each button runs its optional listener and then dismisses the dialog; the icon is set to
        // none.
        AlertDialog dialog = new AlertDialog.Builder(context).setIcon(0).setMessage(msg).setNegativeButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (btnLeftClickLis != null) {
                    btnLeftClickLis.onClick(null);
                }
                dialog.dismiss();
            }
        }).setPositiveButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (btnRightClickLis != null) {
                    btnRightClickLis.onClick(null);
                }
                dialog.dismiss();
            }
        }).create();
        // Taps outside do not close the dialog, so only the two buttons close it, although the
        // back key may still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // After show(), reflection reads AlertDialog's internal alert controller and its message
        // view to recolour the message text. Any failure is only printed and leaves the default
        // colour.
        try {
            Field field1 = AlertDialog.class.getDeclaredField("mAlert");
            field1.setAccessible(true);
            Object obj = field1.get(dialog);
            Field field2 = obj.getClass().getDeclaredField("mMessageView");
            field2.setAccessible(true);
            TextView tv_msg = (TextView) field2.get(obj);
            tv_msg.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Kept in a field so that the button listeners created in showUnbindDialog can dismiss it;
     * each call replaces it with a new dialog.
     */
    private Dialog unbindDialog;

    private void showUnbindDialog() {
        unbindDialog = new Dialog(getActivity(), R.style.MapShowDialog);

        View dialogContent = View.inflate(getActivity(), R.layout.wc_robot_unbind_tip_dialog_layout, null);
        TextView tvKnow = (TextView) dialogContent.findViewById(R.id.tv_know);
        TextView tvBuy = (TextView) dialogContent.findViewById(R.id.tv_buy);

        unbindDialog.setContentView(dialogContent);
        // Not cancelable, so only the two buttons close it.
        unbindDialog.setCancelable(false);

        //2 动态获取屏幕的宽度高度
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        int screenHeight = CustomViewUtil.getScreenHeight(getActivity());

        //获取对话框的根布局
        RelativeLayout layout = (RelativeLayout) unbindDialog.findViewById(com.zenralia.phone.R.id.layout);
        //修改宽高
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(screenWidth * 9 / 10, screenHeight * 1 / 5);
        layout.setLayoutParams(params);

        //3 指定dialog显示的位置（居中）
        Window dialogWindow = unbindDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // 4 设置事件的监听
        tvKnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
            }
        });

        // 4 设置事件的监听
        tvBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The purchase hint opens first and then this dialog closes, so the hint does not
                // depend on this dialog staying open.
                showAddStoreHintDialog(getActivity());
                unbindDialog.dismiss();
            }
        });

        unbindDialog.show();
    }

    /***
     * 门店未开通机器人时显示购买提示框
     */
    private void showAddStoreHintDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView hint = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView confirm = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);
        // The message is built from the static contact fields, so the name is found by indexOf to
        // place the clickable span.
        String content = "需要购买机器人店长，请联系"+contactName+":"+contactPhone+"购买开通！";
        SpannableString string = new SpannableString(content);
        int start = content.indexOf(contactName);
        string.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                NavigateUtil.callPhone(activity, contactPhone);
            }
        }, start, start + 1 + (contactName + contactPhone).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setText(string);
        // LinkMovementMethod is required for the ClickableSpan to receive taps; without it the
        // span is only coloured.
        hint.setMovementMethod(LinkMovementMethod.getInstance());
        confirm.setText("一键联系");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button dials the same number as the span, so either one starts the
                // call.
                NavigateUtil.callPhone(activity, contactPhone);
            }
        });
        dialog.show();
    }

    /**
     * Both fields are read only by showAddStoreHintDialog, which builds the message and the dial
     * action from them.
     */
    private static String contactName = "王先生";
    private static String contactPhone = "13000000000";


}
