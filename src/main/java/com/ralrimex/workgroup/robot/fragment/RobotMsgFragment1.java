/*
 * Shows a store's automatic message rules in a pull-to-refresh list and lets the user switch each
 * rule on or off, open its details or push it to the server. The store is chosen once when the
 * fragment is created, and loadData then fills the adapter and two call counts that OnItemClick
 * passes on to the detail screen. Adapter callbacks come back to onCheckChanged, OnItemClick and
 * onButtonClick. onButtonClick sends an order either at once or through the dialog from
 * showSendDialog, whose picker screens report back through onActivityResult and fill the shared
 * orderBean. initView must run before any response arrives, because the callbacks use the adapter
 * and the refresh layout it sets up.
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
 * 业务规则设置界面
 */
public class RobotMsgFragment1 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        CommonViewListenning, RobotSetItemAdapter.OnCheckBoxCheckChangeLisenter,
        RobotSetItemAdapter.OnRadioGroupCheckChangeLisenter {
    /**
     * Created in initView; the loadData and onCheckChanged callbacks use it.
     */
    private RobotSetItemAdapter adapter;
    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One list instance, given to the adapter on every load and cleared and refilled in place.
     */
    private List<RobotSetBean> robotSets = new ArrayList<RobotSetBean>();

    /**
     * The latest dialog built by showSendDialog; onActivityResult shows it again after a picker
     * returns.
     */
    private Dialog dialog;

    /**
     * Stays visible until the first non-null rule list arrives.
     */
    private View loadingLayout;

    /**
     * Its sid scopes every request and every picker screen in this fragment.
     */
    private StoreBean store;


    /**
     * Request body for pushRobotAutoMsg. onButtonClick and showSendDialog each replace it, and the
     * dialog selectors and onActivityResult then fill its target fields one by one.
     */
    private RobotOrderBean orderBean;

    private MemberBean memberBean;

    /**
     * Assigned only in showSendDialog, so they are null until the first dialog is built;
     * onActivityResult checks the employee and customer views for that.
     */
    private FlowSingleSelectionView employeeSelectionView, customerSelectionView,
            projectSelectionView;

    // 员工呼叫统计
    private int memberCallCount;
    // 客户呼叫统计
    private int consumerCallCount;

    /**
     * Inflated in onCreateView; initView looks up the refresh layout from it.
     */
    private View rootView;

    private RobotSetBean currentSetBean;

    /**
     * When non-null, receives the rule count at tab index 1 after each load.
     */
    private BottomTabBar tabBar;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // A caller may pass a store under "store_bean".
        Bundle bundle = getArguments();
        if (bundle != null) {
            store = (StoreBean) bundle.getSerializable("store_bean");
        }
        // The member is dereferenced directly on the next line, so it must already be set.
        memberBean = PersonInfoManager.getInstance().getMemberBean();

        boolean manager = PersonInfoManager.getInstance().isStoreManager();
        // A rid of exactly "1" gives the same store choice as a store manager.
        boolean isBoss = "1".equals(memberBean.getRid());

        // Managers and members with rid "1" always use the first store in their list when it has
        // one, replacing any passed store. Everyone else keeps the passed store and falls back to
        // their own store only when none was passed. Example: passed store A and a manager with
        // stores [B, C] gives B; a plain member with passed store A keeps A.
        if (manager || isBoss) {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (storeBeans != null && storeBeans.size() >= 1) {
                store = storeBeans.get(0);
            }
        } else {
            StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
            if (store == null) {
                store = storeBean;
            }
        }
        // 注册到EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the container's layout params are not applied; the
        // fragment returns this view itself.
        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout, null);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        return rootView;
    }

    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the app's first launch this returns before initView, so the adapter and refresh
        // layout are not set up and the loading state below is not applied.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // 初始化view
        initView();
        // Loading view shown and list hidden until the rule list callback swaps them.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The block is empty, so resuming never triggers a load here.
        if (isLoaded && isVisible) {
        }
    }

    /**
     * Three independent requests run for the current store. Only the rule list response hides the
     * loading view, fills the adapter and stops the refresh spinner. A null list leaves everything
     * as it was and only stops the spinner.
     */
    private void loadData() {

        // 查询业务规则所有数据
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectRobotAutoSendMsgSetBySid(
                PersonInfoManager.getInstance().getCompanyBean().getCid(), store.getSid(), "0", false,
                new IInterFace.IQueryRobotTempltesLisenter() {
                    @Override
                    public void getResult(List<RobotSetBean> temps) {
                        if (temps == null) {
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        // Clearing and refilling keeps the same list instance that the adapter was
                        // already given.
                        robotSets.clear();
                        robotSets.addAll(temps);
                        ViewUtil.hide(loadingLayout);
                        ViewUtil.show(recyclerView);
                        adapter.setSetBeans(robotSets);
                        if (tabBar != null) {
                            // Passes the rule count with index 1; for example, 4 rules gives
                            // setTabItemCount(4, 1).
                            tabBar.setTabItemCount(robotSets.size(), 1);
                        }
                        // Stopped on success as well as on a null list, so the spinner never stays
                        // on after a rule response.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

        addHttpHandler(cancelable);

        cancelable = LogicHttpImpl.create(getActivity()).selectMemberCallDetail(
                PersonInfoManager.getInstance().getCompanyBean().getCid(), store.getSid(), false,
                new IInterFace.IRobotMemberCallDetailListener() {
                    @Override
                    public void getResult(List<MemberCallDetailBean> list) {
                        if (list != null) {
                            // Keeps the size of the last non-null response; a null response leaves
                            // the earlier value. OnItemClick reads this count, so a click before
                            // the response passes 0 or an older count.
                            memberCallCount = list.size();
                        }
                    }
                });

        addHttpHandler(cancelable);

        cancelable = LogicHttpImpl.create(getActivity()).selectConsumerCallDetail(
                PersonInfoManager.getInstance().getCompanyBean().getCid(), store.getSid(), false,
                new IInterFace.IRobotCallDetailListener() {
                    @Override
                    public void getResult(List<ConsumerCallDetailBean> list) {
                        if (list != null) {
                            // Same rule as the member count: only non-null lists update it.
                            consumerCallCount = list.size();
                        }
                    }
                });
        addHttpHandler(cancelable);

    }

    @Override
    protected boolean lazyLoad() {
        // Returns false only when not visible; any visible call returns true, whether or not a
        // load started.
        if (!isVisible) {
            return false;
        }
        if (!isLoaded) {
            // An exception thrown while starting the requests is printed, and the method still
            // reports true.
            try {
                loadData();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return true;
    }


    private void initView() {
        //设置adapter
        adapter = new RobotSetItemAdapter(getActivity());
        // The fragment handles all three adapter callbacks: checkbox changes, item clicks and
        // button clicks.
        adapter.setCheckBoxListener(this);
        adapter.setItemClickListener(this);
        adapter.setRadioGroupListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // The spinner color comes from another module's resources.
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        // A vertical linear list; the adapter is attached here, before any data has loaded.
        recyclerView.setLayoutManager(mRecyclerViewLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for posted events of this
     * type.
     */
    public void onEventMainThread(EventBusBean liveEventBean) {
        int id = liveEventBean.getId();
        switch (id) {
            // Only id 236 reloads the data; every other id is ignored.
            case 236:
                loadData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes 1000, 1001 and 1002 match those passed to the employee, customer and
        // project pickers in showSendDialog. A result with null data is ignored.
        if (requestCode == 1000 && data != null) {
            // The option list is rebuilt with the chosen member's name as option 3 so the
            // selection shows that name. The order then carries the member's username in
            // isusername instead of the flag "1" set by "所有员工".
            MemberBean member = (MemberBean) data.getSerializableExtra("memberbean");
            if (member == null || employeeSelectionView == null) {
                return;
            }
            List<SingleBean> list = new ArrayList<SingleBean>();
            SingleBean bean = new SingleBean();
            bean.setId(1);
            bean.setName("无");
            list.add(bean);
            bean = new SingleBean();
            bean.setId(2);
            bean.setName("所有员工");
            list.add(bean);
            bean = new SingleBean();
            bean.setId(3);
            bean.setName(member.getName());
            list.add(bean);
            orderBean.setIsusername(member.getUsername());
            employeeSelectionView.setList(list);
            employeeSelectionView.setCheck(member.getName());

            // The dialog is not shown by showSendDialog itself, so this is where it first appears
            // after a picker returns.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

        } else if (requestCode == 1001 && data != null) {
            // Option 2 becomes the chosen customer's name, and isconsumer holds that customer's
            // username.
            CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
            if (customerBean == null || customerSelectionView == null) {
                return;
            }
            List<SingleBean> list = new ArrayList<SingleBean>();
            SingleBean bean = new SingleBean();
            bean.setId(1);
            bean.setName("无");
            list.add(bean);

            bean = new SingleBean();
            bean.setId(2);
            bean.setName(customerBean.getName());
            list.add(bean);

            orderBean.setIsconsumer(customerBean.getUsername());
            customerSelectionView.setList(list);
            customerSelectionView.setCheck(customerBean.getName());

            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

        } else if (requestCode == 1002 && data != null) {
            // The picker returns either a stock item or a card item. isaccount gets the stock
            // goodsid in the first case and the card ctid in the second, and the single option
            // shows the chosen name.
            ChooseBean bean1 = (ChooseBean) data.getSerializableExtra("list_stock_bean");
            if (bean1.isStockBean()) {
                List<SingleBean> list = new ArrayList<SingleBean>();
                SingleBean bean = new SingleBean();
                bean.setId(1);
                bean.setName(bean1.getStockBean().getName());
                list.add(bean);
                orderBean.setIsaccount(bean1.getStockBean().getGoodsid());
                projectSelectionView.setList(list);
                projectSelectionView.setCheck(bean1.getStockBean().getName());
            } else {
                CardItemBean item = bean1.getCardItemBean();
                List<SingleBean> list = new ArrayList<SingleBean>();
                SingleBean bean = new SingleBean();
                bean.setId(1);
                bean.setName(item.getName());
                list.add(bean);
                projectSelectionView.setList(list);
                orderBean.setIsaccount((item.getCtid()));
                projectSelectionView.setCheck(item.getName());
            }

            // Same reopening rule as the other two pickers.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

        }
    }

    @Override
    public void OnItemClick(int position, Object item) {
        // The host activity gets the detail fragment's class name and title, plus the store, set
        // name, set id and both call counts from the last load.
        Intent intent = new Intent(getActivity(), RobotSetActivity.class);
        RobotSetBean bean = (RobotSetBean) item;
        intent.putExtra("fragment_key", RobotSetFragment.class.getName());
        intent.putExtra("activity_title_res_key", ResourceUtil.getStringById(R.string.rule_details));
        intent.putExtra("store_bean", store);
        intent.putExtra("setname", bean.getSetname());
        intent.putExtra("setid", bean.getSetid());
        intent.putExtra("memberNum", memberCallCount);
        intent.putExtra("consumerNum", consumerCallCount);
        // A failure to start the activity is only printed.
        try {
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选框状态改变
     */
    @Override
    public void onCheckChanged(final boolean checked, final RobotSetBean bean) {

        // The flag is set to "1" or "0" before the request and sent in the bean itself, so the
        // list already shows the new state.
        bean.setIsused(checked ? "1" : "0");

        // 保存规则状态
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateRobotMsgTemplte(bean, false,
                new IInterFace.IOkOrFailureLisenter() {

                    @Override
                    public void getResult(boolean success) {
                        if (success) {
                            if (checked) {
                                showToast("启用成功", false);
                            } else {
                                showToast("关闭成功", false);
                            }
                        } else {
                            if (checked) {
                                showToast("启用失败", false);
                            } else {
                                showToast("关闭失败", false);
                            }
                            // On failure the flag returns to its previous value and the adapter
                            // redraws, so the checkbox matches the server again. Example: checking
                            // on sets "1"; if the save fails it goes back to "0" with the "启用失败"
                            // toast.
                            bean.setIsused(checked ? "0" : "1");
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        addHttpHandler(cancelable);

    }

    /**
     * 显示自动发送弹出框
     */
    private void showSendDialog(RobotSetBean bean) {
        // Each dialog starts a new order holding only the rule's cid, sid and setid, so selections
        // from an earlier dialog are dropped.
        currentSetBean = bean;
        orderBean = new RobotOrderBean();
        orderBean.setCid(bean.getCid());
        orderBean.setSid(bean.getSid());
        orderBean.setSetid(bean.getSetid());
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_robot_send_dialog_layout);
        // Back and outside taps do not close it; only the left button or a successful send
        // dismisses it.
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The panel is 9/10 of the screen width, so a 1080-pixel-wide screen gives 972. It sits at
        // the bottom with an 80-unit bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));

        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout employeeLayout = (LinearLayout) dialog.findViewById(R.id.employee_layout);
        LinearLayout customerLayout = (LinearLayout) dialog.findViewById(R.id.customer_layout);
        LinearLayout projectLayout = (LinearLayout) dialog.findViewById(com.ralrimex.inoutstock.R.id.project_layout);

        // Each section shows only when the rule's flag is exactly "1". Calling equals on the
        // getter means these three flags must be non-null.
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

        // Stored in fields so that onActivityResult can replace their options after a picker
        // returns.
        employeeSelectionView = (FlowSingleSelectionView) dialog.findViewById(R.id.employee_singleview);
        customerSelectionView = (FlowSingleSelectionView) dialog.findViewById(R.id.customer_singleview);
        projectSelectionView = (FlowSingleSelectionView) dialog.findViewById(R.id.project_singleview);
        employeeSelectionView.getOtherCheckView().setVisibility(View.VISIBLE);
        employeeSelectionView.setHiddenLayoutVisible(false);
        employeeSelectionView.setTitleVisible(false);

        customerSelectionView.getOtherCheckView().setVisibility(View.VISIBLE);
        customerSelectionView.setHiddenLayoutVisible(false);
        customerSelectionView.setTitleVisible(false);

        projectSelectionView.getOtherCheckView().setVisibility(View.VISIBLE);
        projectSelectionView.setHiddenLayoutVisible(false);
        projectSelectionView.setTitleVisible(false);

        // Employee options are 1 none, 2 all staff and 3 a specific member. Choosing 1 sets
        // isusername to "0", choosing 2 sets it to "1", and choosing 3 opens the member picker,
        // whose result later overwrites isusername with a username.
        List<SingleBean> list = new ArrayList<SingleBean>();
        SingleBean bean1 = new SingleBean();
        bean1.setId(1);
        bean1.setName("无");
        list.add(bean1);
        bean1 = new SingleBean();
        bean1.setId(2);
        bean1.setName("所有员工");
        list.add(bean1);
        bean1 = new SingleBean();
        bean1.setId(3);
        bean1.setName("指定员工");
        list.add(bean1);

        employeeSelectionView.setList(list);
        employeeSelectionView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean bean) {
                if (bean.getId() == 1) {
                    orderBean.setIsusername("0");
                } else if (bean.getId() == 2) {
                    orderBean.setIsusername("1");
                } else if (bean.getId() == 3) {
                    NavigateUtil.startSingleChoiceMemberActivity(getActivity(), 1000, store.getSid(), null, false,
                            ResourceUtil.getStringById(R.string.choice_hint_employee));
                }
            }
        });

        // Customer options: 1 sets isconsumer to "0", 2 opens the customer picker with request
        // code 1001.
        list = new ArrayList<SingleBean>();
        bean1 = new SingleBean();
        bean1.setId(1);
        bean1.setName("无");
        list.add(bean1);
        bean1 = new SingleBean();
        bean1.setId(2);
        bean1.setName("指定客户");
        list.add(bean1);
        customerSelectionView.setList(list);
        customerSelectionView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean bean) {
                if (bean.getId() == 1) {
                    orderBean.setIsconsumer("0");
                } else if (bean.getId() == 2) {
                    NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001, store.getSid(),
                            ResourceUtil.getStringById(R.string.choice_hint_consumer));
                }
            }
        });

        // The project section has a single option, which opens the product picker with request
        // code 1002.
        list = new ArrayList<SingleBean>();
        bean1 = new SingleBean();
        bean1.setId(1);
        bean1.setName("指定项目");
        list.add(bean1);

        projectSelectionView.setList(list);
        projectSelectionView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean bean) {
                if (bean.getId() == 1) {
                    NavigateUtil.startStoreSingleChoiceProductListActivity(getActivity(), store, null, true,
                            true, 1002);

                }
            }
        });

        TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        // Sends the order as filled so far. The dialog closes only on success, so after a failure
        // the user can try again with the same selections.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean,
                        true, new IInterFace.IOkOrFailureLisenter() {

                            @Override
                            public void getResult(boolean success) {
                                if (success) {
                                    showToast("发送成功", false);
                                    dialog.dismiss();
                                } else {
                                    showToast("发送失败", false);
                                }

                            }
                        });
                addHttpHandler(cancelable);
            }
        });

        // Closes without sending; orderBean keeps whatever the selectors set until the next
        // replacement.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only the first flagged picker opens, checked in the order employee, customer, project.
        // The dialog is shown later by onActivityResult when that picker returns a result.
        if (bean.getIsusername().equals("1")) {
            NavigateUtil.startSingleChoiceMemberActivity(getActivity(), 1000, store.getSid(), null, false,
                    ResourceUtil.getStringById(R.string.choice_hint_employee));
        } else if (bean.getIsconsumer().equals("1")) {
            NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001, store.getSid(),
                    ResourceUtil.getStringById(R.string.choice_hint_consumer));
        } else if (bean.getIsaccount().equals("1")) {
            NavigateUtil.startStoreSingleChoiceProductListActivity(getActivity(), store, null, true, true,
                    1002);
        }
    }

    @Override
    public void onRefresh() {
        // Reruns all three requests; the rule list callback stops the spinner.
        loadData();
    }

    @Override
    public void onButtonClick(boolean checked, final RobotSetBean bean, boolean isSendRobot) {
        // A fresh order with only cid and sid. The setid is set by the branch taken below, and the
        // dialog path replaces the whole order again.
        orderBean = new RobotOrderBean();
        orderBean.setCid(bean.getCid());
        orderBean.setSid(bean.getSid());
        if (checked) {
            // For setid "100", checking shows value1 in a cancelable alert and sends value1
            // through SendMessageUtil to a fixed recipient id, with no pushRobotAutoMsg call.
            if (bean.getSetid().equals("100")) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(bean.getValue1()).create();
                dialog.show();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                SendMessageUtil.getInstance().sendMessage("10000000000001", bean.getValue1(), false, 0, null,
                        null, false);
            } else {
                // isSendRobot picks between collecting targets in the dialog and pushing the order
                // at once with the rule's own setid.
                if (isSendRobot) {
                    showSendDialog(bean);
                } else {
                    orderBean.setSetid(bean.getSetid());
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean,
                            false, new IInterFace.IOkOrFailureLisenter() {

                                @Override
                                public void getResult(boolean success) {
                                    if (success) {
                                        showToast("成功", false);
                                    } else {
                                        showToast("失败", false);
                                    }

                                }
                            });
                    addHttpHandler(cancelable);
                }
            }
        } else {
            // Unchecking a rule with setid "066" sends two pushes in sequence, first with setid
            // "055" and then with "056" only if the first succeeded. A failed first push shows the
            // failure toast and skips the second.
            if (bean.getSetid().equals("066")) {
                orderBean.setSetid("055");
                final RobotOrderBean disableOrder = orderBean;
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean,
                        false, new IInterFace.IOkOrFailureLisenter() {

                            @Override
                            public void getResult(boolean success) {
                                if (success) {
                                    // disableOrder is the object captured before the first call, so
                                    // a later button click that replaces the field does not change
                                    // which object this second push carries.
                                    disableOrder.setSetid("056");
                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                                            .pushRobotAutoMsg(disableOrder, false, new IInterFace.IOkOrFailureLisenter() {

                                                @Override
                                                public void getResult(boolean success) {
                                                    if (success) {
                                                        showToast("成功", false);
                                                    } else {
                                                        showToast("失败", false);
                                                    }

                                                }
                                            });
                                    addHttpHandler(cancelable);
                                } else {
                                    showToast("失败", false);
                                }
                            }
                        });
                addHttpHandler(cancelable);
            } else {
                // Unchecking any other rule sends a single push with setid "056", whatever the
                // rule's own setid.
                orderBean.setSetid("056");
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean,
                        false, new IInterFace.IOkOrFailureLisenter() {

                            @Override
                            public void getResult(boolean success) {
                                if (success) {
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
