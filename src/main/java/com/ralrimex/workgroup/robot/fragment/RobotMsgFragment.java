/*
 * Shows a store's robot message settings in a pull-to-refresh list and lets the user switch each
 * one on or off, open its details, run it now or run a simulation. Setup runs in order:
 * initDataWhenOnCreate picks the store and registers for bus events, onCreateView inflates the
 * layout, onActivityCreated builds the adapter and swipe layout, and lazyLoad starts the first
 * fetch. loadRobotSets is also reached from pull-to-refresh and from bus event 236. It fires three
 * requests that fill the shared settings list and the member and consumer call counts, which
 * OnItemClick later passes to the detail screen. The send dialog keeps its pending request in the
 * order field; the picker screens it launches return through onActivityResult with codes 1000,
 * 1001 and 1002, which write the choice into that same order and then show the dialog.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.FlowSingleSelectionView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.lisenter.CommonViewListenning;
import com.ralrimex.workgroup.robot.activity.RobotSetActivity;
import com.ralrimex.workgroup.robot.adapter.RobotSetItemAdapter;
import com.ralrimex.workgroup.robot.beans.ConsumerCallDetailBean;
import com.ralrimex.workgroup.robot.beans.MemberCallDetailBean;
import com.ralrimex.workgroup.robot.beans.RobotOrderBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 机器人消息推送
 */
public class RobotMsgFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        CommonViewListenning,
        RobotSetItemAdapter.OnCheckBoxCheckChangeLisenter,
        RobotSetItemAdapter.OnRadioGroupCheckChangeLisenter {
    /**
     * Inflated root; initRecyclerView looks up the swipe layout from it later, so it must be set
     * by onCreateView first.
     */
    private View rootView;
    private View loadingLayout;
    private RecyclerView recyclerView;
    private RobotSetItemAdapter adapter;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Store whose sid scopes every request and every picker; chosen in initDataWhenOnCreate and
     * may stay null if no source supplies one.
     */
    private StoreBean store;
    /**
     * Same list object is handed to the adapter and refilled in place on each successful load, so
     * the adapter and this field always share one list.
     */
    private List<RobotSetBean> robotSets = new ArrayList<>();
    /**
     * Supplied by the host through setTabBar; the load result handler writes the list size into it
     * without a null check.
     */
    private BottomTabBar tabBar;
    private int tabIndex;

    /**
     * Sizes of the last non-null member and consumer call-detail results; both stay 0 until a
     * result arrives, and a null result keeps the previous value.
     */
    private int memberCallCount;
    private int consumerCallCount;

    /**
     * Created in showSendDialog and null before the first dialog; onActivityResult checks the
     * employee and customer views for null before using them.
     */
    private FlowSingleSelectionView employeeView;
    private FlowSingleSelectionView customerView;
    private FlowSingleSelectionView projectView;

    /**
     * Built by showSendDialog but not shown there; onActivityResult shows it once a picker
     * returns.
     */
    private Dialog sendDialog;

    private MemberBean member;
    /**
     * Pending push request; replaced by each showSendDialog and onButtonClick call and filled in
     * further by the dialog options and picker results.
     */
    private RobotOrderBean order;
    private RobotSetBean selectedSet;

    /**
     * Must be called before the first successful load, because the result handler calls
     * tabBar.setTabItemCount directly.
     */
    public void setTabBar(BottomTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.tabIndex = index;
    }

    /**
     * 初始化，从参数中获取门店
     */
    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        // 获取传入的参数
        Bundle args = getArguments();
        // Arguments are optional; when present, the store under "store_bean" is taken as the
        // default, which later steps may override.
        if (args != null) {
            // 门店对象
            store = (StoreBean) args.getSerializable("store_bean");
        }
        // The logged-in member must be non-null here and in loadRobotSets, since getRid is read
        // from it without a check.
        member = PersonInfoManager.getInstance().getMemberBean();

        // Store managers and members with rid "1" get the first store of their own store list,
        // replacing any store from the arguments; if that list is null or empty, the argument
        // store is kept.
        boolean b1 = PersonInfoManager.getInstance().isStoreManager();
        boolean b2 = "1".equals(member.getRid());

        if (b1 || b2) {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance()
                    .getStoreBeans();
            if (storeBeans != null && storeBeans.size()>=1)
                store = storeBeans.get(0);
        } else {
            // Other members keep the argument store and only fall back to the profile's store when
            // none was passed in.
            StoreBean sb = PersonInfoManager.getInstance()
                    .getStoreBean();
            if (store == null) {
                store = sb;
            }
        }

        // Registration makes onEventMainThread receive bus events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflate the layout for this fragment
        rootView = layoutInflater.inflate(
                R.layout.wc_normal_recycleview_swiperefresh_fragment_layout,
                null);

        // Only the loading layout and the list are looked up here; the swipe layout is looked up
        // in initRecyclerView.
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        return rootView;
    }

    /**
     * 当Activity创建成功，初始化界面处理
     */
    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        // On first launch the method returns before initRecyclerView, so adapter and swipeLayout
        // remain null and the loading view keeps its layout state.
        super.onActivityCreated(bundle);

        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // 初始化recycleview
        initRecyclerView();

        // Loading view stays up and the list stays hidden until the first non-null settings result
        // swaps them.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);
    }

    /**
     * Fragment恢复时回调
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLoaded && isVisible) {

        }
    }

    /**
     * 加载机器人消息设置
     */
    private void loadRobotSets() {
        // Only rid "1" or "2" may load the settings; any other role, including a null rid, takes
        // the else branch and sees the no-authority message.
        boolean b1 = "1".equals(member.getRid());
        boolean b2 = "2".equals(member.getRid());

        if (b1 || b2) {
            // First request fetches the store's settings for the company cid and store sid; its
            // callback replaces the list and updates the views.
            Callback.Cancelable cancelable = LogicHttpImpl
                    .create(getActivity())
                    .selectRobotAutoSendMsgSetBySid(
                            PersonInfoManager.getInstance().getCompanyBean()
                                    .getCid(), store.getSid(), "0",
                            false,
                            new IInterFace.IQueryRobotTempltesLisenter() {
                                @Override
                                public void getResult(
                                        List<RobotSetBean> robotSetBeans) {
                                    // A null result keeps the previous list and the loading
                                    // view in their current state, and only stops the refresh
                                    // indicator.
                                    if (robotSetBeans != null) {
                                        // Clearing before addAll makes each load replace the list
                                        // rather than append to it.
                                        robotSets.clear();
                                        robotSets.addAll(robotSetBeans);

                                        // 演示用的消息
                                        RobotSetBean demoBean = new RobotSetBean();
                                        demoBean.setModule("演示");
                                        demoBean.setIsachieve("1");
                                        demoBean.setCid("4300010000000000020160830194405041");
                                        demoBean.setSid("43000120160830194423635");
                                        demoBean.setSetname("星辰哥哥，跟大家打个招呼");
                                        demoBean.setIsaccount("0");
                                        demoBean.setIsusername("0");
                                        demoBean.setIsconsumer("0");
                                        demoBean.setSetid("100");
                                        demoBean.setIsused("1");
                                        // value1 holds the text that onButtonClick shows in an
                                        // alert and sends for demo entries.
                                        demoBean.setValue1("ROBOT_TEST_CONTENT大家好，我就是传说中的：颜值与智慧并重，" +
                                                "英雄与侠义的化身，改变企业风气，风靡万千美女，刺激消费市场，提高年轻人内涵，解决6大营销难题，" +
                                                "玉树临风，风度翩翩的，人类有史以来第一个营销机器人，我的名字叫星辰哥哥。" +
                                                "星辰哥哥在这里问候各位到会的企业家，大家晚上好！");
                                        robotSets.add(demoBean);

                                        RobotSetBean demoBean1 = new RobotSetBean();
                                        demoBean1.setModule("演示");
                                        demoBean1.setIsachieve("1");
                                        demoBean1.setCid("4300010000000000020160830194405041");
                                        demoBean1.setSid("43000120160830194423635");
                                        demoBean1.setSetname("星辰哥哥，你是一个营销机器人，那你有什么本事？");
                                        demoBean1.setIsaccount("0");
                                        demoBean1.setIsusername("0");
                                        demoBean1.setIsconsumer("0");
                                        demoBean1.setSetid("100");
                                        demoBean1.setIsused("1");
                                        demoBean1.setValue1("ROBOT_TEST_CONTENT哎呀，我说呀，主持人哥哥，" +
                                                "虽然你是在湖南卫视快乐购做了主持人和电台的主持人，但是，毫无疑问，我的本事比你大多啦。" +
                                                "诶，你不要不服气，我告诉你呀，我不但会主持，我还能模拟人类销售总监，帮老板管理销售工作，" +
                                                "比如，管员工、管客户、管销售、做培训、拓客引流，总之，我有6个销售本领，“引流获客、促销转化、自动化销售、自动化营销管理、电商、流量变现”。" +
                                                "而且，更厉害的是，我可以不吃不喝不休息，还不要工资，你看看，比你厉害吧？");
                                        robotSets.add(demoBean1);

                                        // Third demo entry, built the same way as the others.
                                        RobotSetBean demoBean2 = new RobotSetBean();
                                        demoBean2.setModule("演示");
                                        demoBean2.setIsachieve("1");
                                        demoBean2.setCid("4300010000000000020160830194405041");
                                        demoBean2.setSid("43000120160830194423635");
                                        demoBean2.setSetname("哎呀，星辰哥哥，营销方面你还真是厉害啊。刚刚你说你比我本事大多了，我就不服气了，那我问你，我参加过快乐男声，会唱歌跳舞，你会吗？");
                                        demoBean2.setIsaccount("0");
                                        demoBean2.setIsusername("0");
                                        demoBean2.setIsconsumer("0");
                                        demoBean2.setSetid("100");
                                        demoBean2.setIsused("1");
                                        demoBean2.setValue1("ROBOT_TEST_CONTENT_DANCE哎呀呀，唱歌跳舞，这不是小菜一碟吗？各位企业家哥哥姐姐，" +
                                                "星辰哥哥马上给大家唱歌跳舞，跳得好，我今年还准备上芒果台的王牌音乐节目《我是歌手》呢，" +
                                                "好啦，不说闲话啦，我要跳舞啦");
                                        robotSets.add(demoBean2);

                                        // Fourth demo entry, built the same way as the others.
                                        RobotSetBean demoBean3 = new RobotSetBean();
                                        demoBean3.setModule("演示");
                                        demoBean3.setIsachieve("1");
                                        demoBean3.setCid("4300010000000000020160830194405041");
                                        demoBean3.setSid("43000120160830194423635");
                                        demoBean3.setSetname("哎呀，星辰哥哥，厉害了我的哥。" +
                                                "不过，我还是不服气，那我再问你一个问题，你这么厉害，没有我，你一个人能做主持吗？");
                                        demoBean3.setIsaccount("0");
                                        demoBean3.setIsusername("0");
                                        demoBean3.setIsconsumer("0");
                                        demoBean3.setSetid("100");
                                        demoBean3.setIsused("1");
                                        demoBean3.setValue1("ROBOT_TEST_CONTENT哎呀呀，真是太好啦~主持人哥哥，" +
                                                "您可以站在一边凉快凉快去。现在，由我一个人主持。开始啦~\n各位参会的企业家，大家晚上好！" +
                                                "欢迎大家来到全球最大的单体建筑万家丽国际贸，参加由ABC主办的《红色财富之旅》" +
                                                "暨ABC十大人工智能营销软件首次发布会。我是今天的头牌主持人星辰哥哥。在这里，" +
                                                "请允许我代表ABC的张主席，真诚地欢迎大家莅临发布会的现场。\n今天的峰会，分为5个环节：\n" +
                                                "第1个环节，是领导致辞。\n第2个环节，是我的老板张主席的演讲。\n第3个环节，" +
                                                "是团队展示。\n第4个环节，是嘉宾介绍人工智能营销软件和商学院院长分享战略规划。\n" +
                                                "第5个环节，是幸运抽奖。\n现在，我要请出我的老板，ABC示例集团的主席约翰 史密斯先生。" +
                                                "史密斯先生同时也是菲律宾总统特使办公室主任，以及马尼拉市长特别行政助理。" +
                                                "诸位老板，现在让我们以热情、欢快的掌声，欢迎我的老板史密斯先生为大会致辞。");
                                        robotSets.add(demoBean3);

                                        // Loading view is swapped for the list only on a non-null
                                        // result, so a failed first load leaves the loading view
                                        // in place.
                                        ViewUtil.hide(loadingLayout);
                                        ViewUtil.show(recyclerView);

                                        // Adapter receives the same list object the field holds.
                                        adapter.setSetBeans(robotSets);

                                        // Tab count includes the four demo entries, so a server
                                        // result of 3 shows 7.
                                        tabBar.setTabItemCount(robotSets.size(), 1);

                                        // The refresh spinner is stopped here on a non-null
                                        // result.
                                        swipeLayout.setRefreshing(false);

                                    } else if (swipeLayout != null) {
                                        // Null check covers the case where initRecyclerView never
                                        // ran.
                                        swipeLayout.setRefreshing(false);
                                    }
                                }
                            });
            // Each request's cancelable is handed to the base class through addHttpHandler, as
            // every request in this class does.
            addHttpHandler(cancelable);

            // Second request counts member call details for the same company and store; only the
            // count is kept, not the list.
            Callback.Cancelable cancelable2 = LogicHttpImpl
                    .create(getActivity())
                    .selectMemberCallDetail(
                            PersonInfoManager.getInstance().getCompanyBean()
                                    .getCid(), store.getSid(),
                            false,
                            new IInterFace.IRobotMemberCallDetailListener() {
                                @Override
                                public void getResult(
                                        List<MemberCallDetailBean> memberCallDetailBeans) {
                                    if (memberCallDetailBeans != null) {
                                        memberCallCount = memberCallDetailBeans
                                                .size();
                                    }
                                }
                            });
            addHttpHandler(cancelable2);
            // Third request counts consumer call details the same way; the three requests run
            // independently, so their callbacks can arrive in any order.
            Callback.Cancelable cancelable3 = LogicHttpImpl
                    .create(getActivity())
                    .selectConsumerCallDetail(
                            PersonInfoManager.getInstance().getCompanyBean()
                                    .getCid(), store.getSid(),
                            false,
                            new IInterFace.IRobotCallDetailListener() {
                                @Override
                                public void getResult(
                                        List<ConsumerCallDetailBean> consumerCallDetailBeans) {
                                    if (consumerCallDetailBeans != null) {
                                        consumerCallCount = consumerCallDetailBeans
                                                .size();
                                    }
                                }
                            });
            addHttpHandler(cancelable3);
        } else { // 没有权限，显示提示
            // No-permission path hides the progress bar inside the loading layout and puts the
            // no-authority string in its message view, looked up through R classes from other
            // packages.
            loadingLayout.findViewById(com.zenralia.phone.R.id.progressbar).setVisibility(View.GONE);
            ((TextView) loadingLayout.findViewById(com.quarefen.zerocode.R.id.message))
                    .setText(ResourceUtil.getStringById(R.string.no_authroty));
            // swipeLayout may be null here when onActivityCreated returned before
            // initRecyclerView.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 懒加载
     * 重写该函数，开始加载数据
     * @return boolean是否完成数据加载
     */
    @Override
    protected boolean lazyLoad() {
        // Returning false tells the caller nothing was loaded while the fragment is hidden.
        if (!isVisible) { // 如果没有显示给用户，则不进行加载
            return false;
        }
        if (!isLoaded) { // 如果没有加载，则进行数据加载
            // Any exception from loadRobotSets, such as a null store or member, is printed and
            // swallowed, and the method still returns true.
            try {
                loadRobotSets();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // True is returned both when a load was started and when data was already marked loaded.
        return true;
    }


    /**
     * 初始化recycleview
     */
    private void initRecyclerView() {
        // The adapter routes its item click, checkbox and radio group callbacks to this fragment's
        // overrides.
        adapter = new RobotSetItemAdapter(getActivity());
        adapter.setCheckBoxListener(this);
        adapter.setItemClickListener(this);
        adapter.setRadioGroupListener(this);

        // Pulling the list calls onRefresh, which reloads through loadRobotSets.
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);

        // Vertical linear layout for the settings rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * EventBus delivers posted EventBusBean events here on the main thread; id 236 reloads the
     * list and every other id is ignored.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        switch (eventBusBean.getId()) {
            case 236:
                loadRobotSets();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here pairs with the register call in initDataWhenOnCreate, so the bus
        // stops calling into this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request codes match the picker launches in showSendDialog: 1000 employee, 1001 customer,
        // 1002 item; resultCode is not checked, and a null data intent skips all branches.
        if (requestCode == 1000 && data != null) {
            MemberBean mb = (MemberBean)data.getSerializableExtra("memberbean");
            if (mb != null && employeeView != null) {
                // Employee options are rebuilt with the third option renamed to the picked
                // member's name so the selection can show it; for example, picking a member named
                // Li turns the list into none, all employees, Li, with Li checked.
                List<SingleBean> sbs = new ArrayList<>();
                SingleBean sb1 = new SingleBean();
                sb1.setId(1);
                sb1.setName("无");
                sbs.add(sb1);
                SingleBean sb2 = new SingleBean();
                sb2.setId(2);
                sb2.setName("所有员工");
                sbs.add(sb2);
                SingleBean sb = new SingleBean();
                sb.setId(3);
                sb.setName(mb.getName());
                sbs.add(sb);
                // Here isusername holds the picked member's username instead of the "0" or "1" set
                // by the first two options; order must already exist from showSendDialog.
                order.setIsusername(mb.getUsername());
                employeeView.setList(sbs);
                employeeView.setCheck(mb.getName());

                // The dialog was only built in showSendDialog, so this is where it first appears
                // after the picker closes.
                if (sendDialog != null && !sendDialog.isShowing())
                    sendDialog.show();
            }
        } else if (requestCode == 1001 && data != null) {
            CustomerBean cb = (CustomerBean)data.getSerializableExtra("CustomerBean");
            if (cb != null && customerView != null) {
                // Customer options become none plus the picked customer's name, and isconsumer
                // takes that customer's username.
                List<SingleBean> sbs = new ArrayList<>();
                SingleBean sb1 = new SingleBean();
                sb1.setId(1);
                sb1.setName("无");
                sbs.add(sb1);
                SingleBean sb = new SingleBean();
                sb.setId(2);
                sb.setName(cb.getName());
                sbs.add(sb);
                order.setIsconsumer(cb.getUsername());
                customerView.setList(sbs);
                customerView.setCheck(cb.getName());

                if (sendDialog != null && !sendDialog.isShowing())
                    sendDialog.show();
            }
        } else if (requestCode == 1002 && data != null) {
            // The item picker returns either a stock item or a card item; isaccount gets the stock
            // goodsid or the card ctid accordingly.
            ChooseBean cardItemBean = (ChooseBean)data.getSerializableExtra("list_stock_bean");

            // Stock branch: the single option shows the stock item's name.
            if (cardItemBean.isStockBean()) {
                List<SingleBean> sbs = new ArrayList<>();
                SingleBean sb = new SingleBean();
                sb.setId(1);
                sb.setName(cardItemBean.getStockBean().getName());
                sbs.add(sb);
                order.setIsaccount(cardItemBean.getStockBean().getGoodsid());
                projectView.setList(sbs);
                projectView.setCheck(cardItemBean.getStockBean().getName());
            } else {
                // Card branch: the single option shows the card item's name.
                CardItemBean cib = cardItemBean.getCardItemBean();

                List<SingleBean> sbs = new ArrayList<>();
                SingleBean sb = new SingleBean();
                sb.setId(1);
                sb.setName(cib.getName());
                sbs.add(sb);
                projectView.setList(sbs);
                order.setIsaccount(cib.getCtid());
                projectView.setCheck(cib.getName());
            }

            // Dialog is shown after an item pick no matter which branch ran.
            if (sendDialog != null && !sendDialog.isShowing())
                sendDialog.show();
        }
    }

    /**
     * 点击规则项，启动详情界面
     */
    @Override
    public void OnItemClick(final int position, Object o) {
        // Opens RobotSetActivity hosting RobotSetFragment by class name, with the store, set name,
        // set id and both call counts.
        Intent intent = new Intent(getActivity(),RobotSetActivity.class);
        RobotSetBean bean = (RobotSetBean)o;
        intent.putExtra("fragment_key", RobotSetFragment.class.getName());
        intent.putExtra("activity_title_res_key",
                ResourceUtil.getStringById(R.string.rule_details));
        intent.putExtra("store_bean", store); // 将门店信息传入
        intent.putExtra("setname", bean.getSetname());
        intent.putExtra("setid", bean.getSetid());
        // Counts are whatever the last load stored, so a click before those callbacks return
        // passes 0.
        intent.putExtra("memberNum", memberCallCount);
        intent.putExtra("consumerNum", consumerCallCount);
        // A failure to start the activity is printed rather than thrown.
        try {
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckChanged(final boolean isChecked, final RobotSetBean robotSetBean) {
        // State is written before the request so the row shows the new value at once; a failed
        // request writes the opposite back, so turning an entry on gives "1" and a failure
        // restores "0".
        robotSetBean.setIsused(isChecked ? "1" : "0"); // 预先存储状态

        Callback.Cancelable cancelable = LogicHttpImpl
                .create(getActivity())
                .updateRobotMsgTemplte(robotSetBean, false,
                        new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                // Success only shows a toast, since the row already shows the new
                                // state.
                                if (result) { // 更改成功
                                    if (isChecked)
                                        showToast("启用成功", false);
                                    else
                                        showToast("关闭成功", false);
                                } else { // 变更失败，恢复原来点状态
                                    if (isChecked)
                                        showToast("启用失败", false);
                                    else
                                        showToast("关闭失败", false);
                                    robotSetBean.setIsused(
                                            isChecked ? "0" : "1");
                                    // Redraw is needed only after the revert, to bring the
                                    // checkbox back in line with the restored value.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
        addHttpHandler(cancelable);
    }

    /**
     * Starts a new order from the bean's cid, sid and setid, builds the send dialog with an
     * employee, customer and item section, and opens the first picker the bean needs; the dialog
     * itself appears once a picker returns.
     */
    private void showSendDialog(RobotSetBean bean) {
        selectedSet = bean;

        // A fresh order per dialog, so choices from an earlier dialog never carry over.
        order = new RobotOrderBean();
        order.setCid(bean.getCid());
        order.setSid(bean.getSid());
        order.setSetid(bean.getSetid());

        sendDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        sendDialog.setContentView(R.layout.wc_robot_send_dialog_layout);
        sendDialog.setCancelable(false); // 点击屏幕和按返回键都不能取消Dialog

        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());

        LinearLayout ll = (LinearLayout) sendDialog
                .findViewById(R.id.layout);
        // Dialog body is 90% of the screen width, for example 972 px on a 1080 px screen, with a
        // bottom margin computed from 80 by CustomViewUtil.
        FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(screenWidth*9/10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        parames.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(),80));
        ll.setLayoutParams(parames);

        // Together with the bottom margin, this places the dialog near the bottom of the screen.
        sendDialog.getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout employeeLayout = (LinearLayout)sendDialog
                .findViewById(R.id.employee_layout);
        LinearLayout customerLayout = (LinearLayout)sendDialog
                .findViewById(R.id.customer_layout);
        LinearLayout projectLayout = (LinearLayout)sendDialog
                .findViewById(R.id.project_layout);

        // Each section is visible only when its flag on the bean is "1"; the flags must be
        // non-null because equals is called on them.
        if (bean.getIsusername().equals("1")) {
            employeeLayout.setVisibility(View.VISIBLE);
        } else {
            employeeLayout.setVisibility(View.GONE);
        }
        if (bean.getIsconsumer().equals("1")) {
            customerLayout.setVisibility(View.VISIBLE);
        } else {
            customerLayout.setVisibility(View.GONE);
        }
        if (bean.getIsaccount().equals("1")) {
            projectLayout.setVisibility(View.VISIBLE);
        } else {
            projectLayout.setVisibility(View.GONE);
        }

        // 员工、客户、项目
        employeeView = (FlowSingleSelectionView)sendDialog
                .findViewById(R.id.employee_singleview);
        customerView = (FlowSingleSelectionView)sendDialog
                .findViewById(R.id.customer_singleview);
        projectView = (FlowSingleSelectionView)sendDialog
                .findViewById(R.id.project_singleview);

        // All three selection views get the same setup: other-check view shown, hidden layout and
        // title hidden.
        employeeView.getOtherCheckView().setVisibility(View.VISIBLE);
        employeeView.setHiddenLayoutVisible(false);
        employeeView.setTitleVisible(false);

        customerView.getOtherCheckView().setVisibility(View.VISIBLE);
        customerView.setHiddenLayoutVisible(false);
        customerView.setTitleVisible(false);

        projectView.getOtherCheckView().setVisibility(View.VISIBLE);
        projectView.setHiddenLayoutVisible(false);
        projectView.setTitleVisible(false);

        // Employee options: id 1 none, id 2 all employees, id 3 a specific employee chosen through
        // the picker.
        List<SingleBean> singleBeans = new ArrayList<>();
        SingleBean sb1 = new SingleBean();
        sb1.setId(1);
        sb1.setName("无");
        singleBeans.add(sb1);
        SingleBean sb2 = new SingleBean();
        sb2.setId(2);
        sb2.setName("所有员工");
        singleBeans.add(sb2);
        SingleBean sb3 = new SingleBean();
        sb3.setId(3);
        sb3.setName("指定员工");
        singleBeans.add(sb3);

        employeeView.setList(singleBeans);
        employeeView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean singleBean) {
                // None sets isusername to "0" and all sets "1"; id 3 launches the member picker
                // with code 1000, whose result replaces isusername with the picked username.
                if (singleBean.getId() == 1) {
                    order.setIsusername("0");
                } else if (singleBean.getId() == 2) {
                    order.setIsusername("1");
                } else if (singleBean.getId() == 3) {
                    NavigateUtil.startSingleChoiceMemberActivity(getActivity(),
                            1000, store.getSid(), null, false,
                            ResourceUtil
                                    .getStringById(R.string.choice_hint_employee));
                }
            }
        });

        // Customer options: id 1 none, id 2 a specific customer chosen through the picker.
        List<SingleBean> addMemberItemBeans = new ArrayList<>();
        SingleBean amb1 = new SingleBean();
        amb1.setId(1);
        amb1.setName("无");
        addMemberItemBeans.add(amb1);
        SingleBean amb2 = new SingleBean();
        amb2.setId(2);
        amb2.setName("指定客户");
        addMemberItemBeans.add(amb2);

        customerView.setList(addMemberItemBeans);
        customerView
                .setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
                    @Override
                    public void SelectonItemClickonItemClick(
                            SingleBean singleBean) {
                        // None sets isconsumer to "0"; id 2 launches the customer picker with code
                        // 1001, and onActivityResult fills isconsumer.
                        if (singleBean.getId() == 1) {
                            order.setIsconsumer("0");
                        } else if (singleBean.getId() == 2) {
                            NavigateUtil
                                    .startSingleChoiceCustomer(getActivity(), 1001, store.getSid(), ResourceUtil
                                            .getStringById(R.string.choice_hint_consumer));
                        }
                    }
                });

        // Item section has one option and no none entry, so isaccount is only set through the item
        // picker.
        List<SingleBean> stockItemBeans = new ArrayList<>();
        SingleBean sib1 = new SingleBean();
        sib1.setId(1);
        sib1.setName("指定项目");
        stockItemBeans.add(sib1);

        projectView.setList(stockItemBeans);
        projectView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean singleBean) {
                // Launches the store item picker with code 1002; its result arrives in
                // onActivityResult.
                if (singleBean.getId() == 1) {
                    NavigateUtil
                            .startStoreSingleChoiceProductListActivity(
                                    getActivity(), store, null, true, true,
                                    1002);
                }
            }
        });


        // Right button sends and left button cancels; the title view is hidden.
        TextView ok = (TextView) sendDialog
                .findViewById(R.id.grn_change_dialog_right);
        TextView cancel = (TextView) sendDialog
                .findViewById(R.id.grn_change_dialog_left);
        View horizontalView = sendDialog
                .findViewById(R.id.title);
        horizontalView.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the order as the dialog has filled it; on success the dialog closes, on
                // failure it stays open so the user can retry.
                Callback.Cancelable cancelable = LogicHttpImpl
                        .create(getActivity())
                        .pushRobotAutoMsg(
                                order,
                                true,
                                new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean result) {
                                        if (result) {
                                            showToast("发送成功", false);
                                            sendDialog.dismiss();
                                        } else {
                                            showToast("发送失败", false);
                                        }
                                    }
                                });
                addHttpHandler(cancelable);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the order stays in the field until the next
                // dialog or button press replaces it.
                sendDialog.dismiss();
            }
        });

        // Only the first needed picker opens, checked in the order employee, customer, item; for a
        // bean with isusername "0", isconsumer "1" and isaccount "1", only the customer picker
        // opens, and the item is picked later from the dialog.
        if (bean.getIsusername().equals("1")) {
            NavigateUtil
                    .startSingleChoiceMemberActivity(
                            getActivity(),
                            1000,
                            store.getSid(),
                            null,
                            false,
                            ResourceUtil
                                    .getStringById(R.string.choice_hint_employee));
        } else if (bean.getIsconsumer().equals("1")) {
            NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001, store.getSid(), ResourceUtil
                    .getStringById(R.string.choice_hint_consumer));
        } else if (bean.getIsaccount().equals("1")) {
            NavigateUtil.startStoreSingleChoiceProductListActivity(getActivity(), store, null, true, true,
                    1002);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads all three requests; the spinner is stopped by the settings
        // callback or the no-permission branch.
        loadRobotSets();
    }

    @Override
    public void onButtonClick(boolean buttonFlag, final RobotSetBean robotSetBean, boolean mode) {
        //  若buttonFlag为true，说明点击的是立即执行
        //  若buttonFlag为false，说明点击的是模拟执行
        //  立即执行时，若mode为true，先弹出选择框再发送；若mode为false，直接发送
        order = new RobotOrderBean();
        // Only cid and sid are set here; setid is set in each branch below, or by showSendDialog's
        // own order.
        order.setCid(robotSetBean.getCid());
        order.setSid(robotSetBean.getSid());

        if (buttonFlag) { // 立即执行
            // Demo entries with setid "100" never reach the push request: their value1 is shown in
            // a dismissable alert and sent through SendMessageUtil to a fixed target id.
            if (robotSetBean.getSetid().equals("100")) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(robotSetBean.getValue1()).create();
                dialog.show();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                SendMessageUtil.getInstance().sendMessage("19900000000001", robotSetBean.getValue1(), false, 0, null,
                        null, false);
            } else {
                // When mode is true, showSendDialog replaces the order created above with its own.
                if (mode) {//需要弹出确认框
                    showSendDialog(robotSetBean);
                } else {
                    // Direct run pushes the bean's own setid with no employee, customer or item
                    // choices.
                    order.setSetid(robotSetBean.getSetid());
                    Callback.Cancelable cancelable = LogicHttpImpl
                            .create(getActivity())
                            .pushRobotAutoMsg(
                                    order,
                                    false,
                                    new IInterFace.IOkOrFailureLisenter() {
                                        @Override
                                        public void getResult(boolean result) {
                                            if (result) {
                                                showToast("成功", false);
                                            } else {
                                                showToast("失败", false);
                                            }
                                        }
                                    });
                    addHttpHandler(cancelable);
                }
            }
        } else { // 模拟执行
            // Simulating setid "066" pushes two requests in a row: first with setid "055", then,
            // only after that succeeds, with "056" on the same order; a failure at either step
            // shows a failure toast and stops.
            if (robotSetBean.getSetid().equals("066")) {
                order.setSetid("055");
                Callback.Cancelable cancelable1 = LogicHttpImpl
                        .create(getActivity())
                        .pushRobotAutoMsg(
                                order,
                                false,
                                new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(
                                            boolean result) {
                                        if (result) {
                                            // Second push starts from the first push's success
                                            // callback, which keeps the two requests in order.
                                            order.setSetid("056");
                                            Callback.Cancelable cancelable2 = LogicHttpImpl
                                                    .create(getActivity())
                                                    .pushRobotAutoMsg(
                                                            order,
                                                            false,
                                                            new IInterFace.IOkOrFailureLisenter() {
                                                                @Override
                                                                public void getResult(
                                                                        boolean result) {
                                                                    if (result) {
                                                                        showToast("成功", false);
                                                                    } else {
                                                                        showToast("失败", false);
                                                                    }
                                                                }
                                                            });
                                            addHttpHandler(cancelable2);
                                        } else {
                                            showToast("失败", false);
                                        }
                                    }
                                });
                addHttpHandler(cancelable1);

            } else {
                // Every other simulation pushes once with setid "056", regardless of the bean's
                // own setid.
                order.setSetid("056");
                Callback.Cancelable cancelable = LogicHttpImpl
                        .create(getActivity())
                        .pushRobotAutoMsg(
                                order,
                                false,
                                new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean result) {
                                        if (result) {
                                            showToast("成功", false);
                                        } else {
                                            showToast("失败", false);
                                        }
                                    }
                                });
                addHttpHandler(cancelable);
            }


        }

    }

}
