/*
 * Lists a store's robot auto-message templates and lets the user turn each on or off, push it at
 * once, or fill in recipients and a project before sending. Templates load through LogicHttpImpl
 * on lazy load or swipe refresh and go into RobotManualItemAdapter, which reports row clicks,
 * checkbox changes and button presses back to this fragment. A row click builds a send dialog and
 * then chains member, customer and product pickers, launched through NavigateUtil with request
 * codes 1000, 1001 and 1002. onActivityResult writes each choice into the shared order, then opens
 * the next picker or shows the dialog. The fields selectedSet, order and sendDialog are shared by
 * showSendDialog, its listeners and onActivityResult, so showSendDialog must run before any result
 * with those codes arrives.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.FlowSingleSelectionView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.lisenter.CommonViewListenning;
import com.ralrimex.workgroup.robot.adapter.RobotManualItemAdapter;
import com.ralrimex.workgroup.robot.beans.ConsumerCallDetailBean;
import com.ralrimex.workgroup.robot.beans.MemberCallDetailBean;
import com.ralrimex.workgroup.robot.beans.RobotOrderBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Serves as the swipe refresh listener and as the adapter's item, checkbox and radio-group
 * listener, so every user action on a row ends in one of the methods below.
 */
public class RobotManualFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        CommonViewListenning, RobotManualItemAdapter.OnCheckBoxCheckChangeLisenter,
        RobotManualItemAdapter.OnRadioGroupCheckChangeLisenter {

    private static final String TAG = "RobotManualFragment";

    /**
     * Kept so initViews can find the swipe layout after onCreateView has returned.
     */
    private View rootView;

    private BottomTabBar tabBar;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RobotManualItemAdapter adapter;

    /**
     * Covers the list until the first non-null template result arrives.
     */
    private View loadingLayout;

    /**
     * Size of the last non-null consumer call detail list; a null response leaves the previous
     * value.
     */
    private int consumerCallCount;

    /**
     * Size of the last non-null member call detail list; a null response leaves the previous
     * value.
     */
    private int memberCallCount;

    /**
     * Store whose templates are shown. Its sid scopes every request and picker, and its robot
     * coding gates onButtonClick.
     */
    private StoreBean storeBean;

    /**
     * Selection views inside the current send dialog. They are reassigned each time showSendDialog
     * runs, and onActivityResult fills them with the picked names.
     */
    private FlowSingleSelectionView employeeView;
    private FlowSingleSelectionView customerView;

    private FlowSingleSelectionView projectView;

    /**
     * Template behind the current send dialog. Its isconsumer and isaccount flags decide which
     * picker onActivityResult opens next.
     */
    private RobotSetBean selectedSet;

    /**
     * Request body being assembled. showSendDialog and onButtonClick replace it, selection
     * listeners and picker results fill it, and the send actions push it as it stands.
     */
    private RobotOrderBean order;

    /**
     * List owned by this fragment and handed to the adapter; it is cleared and refilled in place
     * on every successful template load.
     */
    private List<RobotSetBean> robotSets = new ArrayList<>();

    /**
     * Rebuilt for each clicked template; onActivityResult reads isShowing() to tell the first
     * picker pass from a re-pick made inside the dialog.
     */
    private Dialog sendDialog;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The store passed under "store_bean" is used first; with no arguments or a null value,
        // the store held by PersonInfoManager is used instead.
        Bundle bundle = getArguments();
        if (bundle != null) {
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
        }
        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBean();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout, null);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        return rootView;
    }

    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch this returns before initViews, so the adapter and refresh layout stay
        // unset and the loading layout keeps the visibility set in its layout.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        initViews();

        // The list stays hidden behind the loading layout until loadData swaps them on the first
        // non-null result.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoaded) {
            if (isVisible) {
            }
        }
    }

    /**
     * Fires three independent requests for the same company and store, and their callbacks can
     * arrive in any order. Only the template query touches the UI, so the refresh spinner stops
     * only when that query answers.
     */
    private void loadData() {
        addHttpHandler(LogicHttpImpl.create(getActivity())
                .selectRobotAutoSendMsgSetBySid(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                        storeBean.getSid(), "1", false, new IInterFace.IQueryRobotTempltesLisenter() {
                    @Override
                    public void getResult(List<RobotSetBean> beans) {
                        // Runs before the null check, so a null result still ends the
                        // pull-to-refresh.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // A null list leaves the previous rows in place, and on the first load it
                        // also leaves the loading layout showing.
                        if (beans != null) {
                            robotSets.clear();
                            robotSets.addAll(beans);
                            ViewUtil.hide(loadingLayout);
                            ViewUtil.show(recyclerView);
                            adapter.setBeans(robotSets);
                            if (tabBar != null) {
                                tabBar.setTabItemCount(robotSets.size(), 1);
                            }
                        }
                    }
                }));

        addHttpHandler(LogicHttpImpl.create(getActivity())
                .selectMemberCallDetail(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                        storeBean.getSid(), false, new IInterFace.IRobotMemberCallDetailListener() {
                    @Override
                    public void getResult(List<MemberCallDetailBean> beans) {
                        if (beans != null) {
                            memberCallCount = beans.size();
                        }
                    }
                }));

        addHttpHandler(LogicHttpImpl.create(getActivity())
                .selectConsumerCallDetail(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                        storeBean.getSid(), false, new IInterFace.IRobotCallDetailListener() {
                    @Override
                    public void getResult(List<ConsumerCallDetailBean> beans) {
                        if (beans != null) {
                            consumerCallCount = beans.size();
                        }
                    }
                }));
    }

    /**
     * Returns false while hidden, so nothing is requested. Once visible it loads only while
     * isLoaded is still false, and returns true either way.
     */
    @Override
    protected boolean lazyLoad() {
        if (!isVisible) {
            return false;
        }
        if (!isLoaded) {
            loadData();
        }
        return true;
    }

    private void initViews() {
        // The three listener setters all receive this fragment, which is why it implements the
        // adapter's callback interfaces.
        adapter = new RobotManualItemAdapter(getActivity());
        adapter.setCheckBoxListener(this);
        adapter.setListener(this);
        adapter.setRadioGroupListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void OnItemClick(int position, Object obj) {

        showSendDialog((RobotSetBean) obj);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Member picker result. The employee list is rebuilt with the picked member's name as the
        // third option (id 3) and that option is checked. The member's username then replaces any
        // "0" or "1" already in order.isusername.
        if (requestCode == 1000 && data != null) {// 员工
            MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
            if (bean != null) {
                if (employeeView != null) {
                    List<SingleBean> l = new ArrayList<>();
                    SingleBean noChoose = new SingleBean();
                    noChoose.setId(1);
                    noChoose.setName("无");
                    l.add(noChoose);

                    SingleBean all = new SingleBean();
                    all.setId(2);
                    all.setName("所有员工");
                    l.add(all);

                    SingleBean aa = new SingleBean();
                    aa.setId(3);
                    aa.setName(bean.getName());
                    l.add(aa);

                    order.setIsusername(bean.getUsername());
                    employeeView.setList(l);
                    employeeView.setCheck(bean.getName());

                    // If the dialog is not yet showing, this is the first pass of the chain
                    // started by showSendDialog. It goes on to the customer picker, then the
                    // product picker, and shows the dialog only when no further picker is needed.
                    // If the dialog is already showing, the user re-picked from inside it, so only
                    // the selection is updated.
                    if (selectedSet.getIsconsumer().equals("1") && !sendDialog.isShowing()) {// 客户
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001, storeBean.getSid());
                    } else if (selectedSet.getIsaccount().equals("1") && !sendDialog.isShowing()) {// 项目
                        NavigateUtil.startStoreSingleChoiceProductListActivity(getActivity(), storeBean, null, false,
                                false, 1002);
                    } else {
                        if (sendDialog != null && !sendDialog.isShowing()) {
                            sendDialog.show();
                        }
                    }
                }
            }
        } else if (requestCode == 1001 && data != null) {// 客户
            // Customer picker result. The list becomes None (id 1) plus the customer's name (id
            // 2), and the customer's username goes into order.isconsumer.
            CustomerBean bean = (CustomerBean) data.getSerializableExtra("CustomerBean");
            if (bean != null) {
                if (customerView != null) {
                    List<SingleBean> l = new ArrayList<>();
                    SingleBean noChoose = new SingleBean();
                    noChoose.setId(1);
                    noChoose.setName("无");
                    l.add(noChoose);

                    SingleBean aa = new SingleBean();
                    aa.setId(2);
                    aa.setName(bean.getName());
                    l.add(aa);

                    order.setIsconsumer(bean.getUsername());
                    customerView.setList(l);
                    customerView.setCheck(bean.getName());

                    // Same chain rule as the member branch: go on to the product picker only if
                    // the template needs one and the dialog has not been shown yet.
                    if (selectedSet.getIsaccount().equals("1") && !sendDialog.isShowing()) {// 项目
                        NavigateUtil.startStoreSingleChoiceProductListActivity(getActivity(), storeBean, null, false,
                                false, 1002);
                    } else {
                        if (sendDialog != null && !sendDialog.isShowing()) {
                            sendDialog.show();
                        }
                    }
                }
            }
        } else if (requestCode == 1002 && data != null) {// 项目
            // A product picker result is either a stock item, whose goods id is stored, or a card
            // item, whose ctid is stored. Either way, the project list is replaced by a single
            // checked entry with the item's name.
            ChooseBean bean = (ChooseBean) data.getSerializableExtra("list_stock_bean");
            if (bean.isStockBean()) {
                List<SingleBean> l = new ArrayList<>();
                SingleBean all = new SingleBean();
                all.setId(1);
                all.setName(bean.getStockBean().getName());
                l.add(all);
                order.setIsaccount(bean.getStockBean().getGoodsid());
                projectView.setList(l);
                projectView.setCheck(bean.getStockBean().getName());
            } else {
                CardItemBean cardBean = bean.getCardItemBean();
                List<SingleBean> l = new ArrayList<>();
                SingleBean all = new SingleBean();
                all.setId(1);
                all.setName(cardBean.getName());
                l.add(all);
                projectView.setList(l);
                order.setIsaccount(cardBean.getCtid());
                projectView.setCheck(cardBean.getName());
            }
            // The product picker is last in the chain, so its result ends by showing the dialog if
            // it is hidden.
            if (sendDialog != null && !sendDialog.isShowing()) {
                sendDialog.show();
            }
        }
    }

    /**
     * Builds the send dialog for one template but does not show it, and starts a fresh order
     * seeded with the template's cid, sid and setid. The dialog appears later, from
     * onActivityResult, once the picker chain started at the end of this method returns.
     */
    private void showSendDialog(RobotSetBean robotSetBean) {
        selectedSet = robotSetBean;
        order = new RobotOrderBean();
        order.setCid(robotSetBean.getCid());
        order.setSid(robotSetBean.getSid());
        order.setSetid(robotSetBean.getSetid());

        sendDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        sendDialog.setContentView(R.layout.wc_robot_send_dialog_layout);
        sendDialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout1 = (LinearLayout) sendDialog.findViewById(com.zenralia.phone.R.id.layout);
        // Width is nine tenths of the screen, for example 972 px on a 1080 px screen. The bottom
        // margin comes from computeDimension with 80 and keeps the bottom-gravity window off the
        // screen edge.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout1.setLayoutParams(layoutParams1);
        Window window = sendDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        LinearLayout employeeLayout = (LinearLayout) sendDialog.findViewById(R.id.employee_layout);
        LinearLayout customerLayout = (LinearLayout) sendDialog.findViewById(R.id.customer_layout);
        LinearLayout projectLayout = (LinearLayout) sendDialog.findViewById(com.ralrimex.inoutstock.R.id.project_layout);

        // Each section shows only when its template flag equals "1"; any other value, including
        // "0", hides it.
        if (robotSetBean.getIsusername().equals("1")) {
            employeeLayout.setVisibility(View.VISIBLE);
        } else {
            employeeLayout.setVisibility(View.GONE);
        }
        if (robotSetBean.getIsconsumer().equals("1")) {
            customerLayout.setVisibility(View.VISIBLE);
        } else {
            customerLayout.setVisibility(View.GONE);
        }
        if (robotSetBean.getIsaccount().equals("1")) {
            projectLayout.setVisibility(View.VISIBLE);
        } else {
            projectLayout.setVisibility(View.GONE);
        }

        employeeView = (FlowSingleSelectionView) sendDialog.findViewById(R.id.employee_singleview);
        customerView = (FlowSingleSelectionView) sendDialog.findViewById(R.id.customer_singleview);
        projectView = (FlowSingleSelectionView) sendDialog.findViewById(R.id.project_singleview);

        employeeView.getOtherCheckView().setVisibility(View.VISIBLE);
        employeeView.setHiddenLayoutVisible(false);
        employeeView.setTitleVisible(false);

        customerView.getOtherCheckView().setVisibility(View.VISIBLE);
        customerView.setHiddenLayoutVisible(false);
        customerView.setTitleVisible(false);

        projectView.getOtherCheckView().setVisibility(View.VISIBLE);
        projectView.setHiddenLayoutVisible(false);
        projectView.setTitleVisible(false);

        // Employee options are id 1 None, id 2 All employees and id 3 Designated employee. The
        // ids, not the labels, drive the click listener below and the list rebuilt in
        // onActivityResult.
        List<SingleBean> list1 = new ArrayList<>();
        SingleBean noChoose = new SingleBean();
        noChoose.setId(1);
        noChoose.setName("无");
        list1.add(noChoose);

        SingleBean all = new SingleBean();
        all.setId(2);
        all.setName("所有员工");
        list1.add(all);

        SingleBean aacont = new SingleBean();
        aacont.setId(3);
        aacont.setName("指定员工");
        list1.add(aacont);

        employeeView.setList(list1);
        // Id 1 writes "0" and id 2 writes "1" to order.isusername. Id 3 writes nothing here and
        // hands off to the member picker, whose result stores a username.
        employeeView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean bean) {
                if (bean.getId() == 1) {
                    order.setIsusername("0");
                } else if (bean.getId() == 2) {
                    order.setIsusername("1");
                } else if (bean.getId() == 3) {
                    NavigateUtil.startSingleChoiceMemberActivity(getActivity(), 1000, storeBean.getSid(),
                            null, false);
                }
            }
        });

        // Customer options are id 1 None and id 2 Designated customer.
        List<SingleBean> list2 = new ArrayList<>();
        SingleBean noChoose1 = new SingleBean();
        noChoose1.setId(1);
        noChoose1.setName("无");
        list2.add(noChoose1);

        SingleBean all2 = new SingleBean();
        all2.setId(2);
        all2.setName("指定客户");
        list2.add(all2);

        customerView.setList(list2);
        // Id 1 writes "0". Id 2 opens the customer picker, whose result stores the customer's
        // username in the order.
        customerView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean bean) {
                if (bean.getId() == 1) {
                    order.setIsconsumer("0");
                } else if (bean.getId() == 2) {
                    NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001, storeBean.getSid());
                }
            }
        });

        // The project list has no None entry; its only option, id 1, opens the product picker.
        List<SingleBean> list3 = new ArrayList<>();

        SingleBean all3 = new SingleBean();
        all3.setId(1);
        all3.setName("指定项目");
        list3.add(all3);

        projectView.setList(list3);
        projectView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean bean) {
                if (bean.getId() == 1) {// 指定项目
                    NavigateUtil.startStoreSingleChoiceProductListActivity(getActivity(), storeBean, null, false,
                            false, 1002);
                }
            }
        });

        TextView right = (TextView) sendDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView left = (TextView) sendDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        View tv_desc1 = sendDialog.findViewById(com.zenralia.phone.R.id.title);
        tv_desc1.setVisibility(View.GONE);

        // Confirm pushes the order as currently filled. The dialog closes only on success, so
        // after a failure it stays open for another try.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                        .pushRobotAutoMsg(order, true, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean success) {
                                if (success) {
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
        // Cancel just dismisses the dialog; the order stays in the field until the next click
        // replaces it.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDialog.dismiss();
            }
        });

        // Starts the picker chain at the first flag equal to "1", in the order employee, customer,
        // project; onActivityResult continues from there.
        if (robotSetBean.getIsusername().equals("1")) {
            NavigateUtil.startSingleChoiceMemberActivity(getActivity(), 1000, storeBean.getSid(), null, false);
        } else if (robotSetBean.getIsconsumer().equals("1")) {
            NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001, storeBean.getSid());
        } else if (robotSetBean.getIsaccount().equals("1")) {
            NavigateUtil.startStoreSingleChoiceProductListActivity(getActivity(), storeBean, null, true, true, 1002);
        }
    }

    @Override
    public void onCheckChanged(boolean isChecked, final RobotSetBean bean) {
        bean.setIsused(isChecked ? "1" : "0");
        addHttpHandler(LogicHttpImpl.create(getActivity())
                .updateRobotMsgTemplte(bean, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean success) {
                        if (success) {
                            if (isChecked) {
                                showToast("启用成功", false);
                            } else {
                                showToast("关闭成功", false);
                            }
                        } else {
                            if (isChecked) {
                                showToast("启用失败", false);
                            } else {
                                showToast("关闭失败", false);
                            }
                            bean.setIsused(isChecked ? "0" : "1");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onButtonClick(boolean isImmediateSend, final RobotSetBean bean) {
        if (StringUtil.isEmpty(storeBean.getRobotcoding())) {
            showUnbindTipDialog();
        } else {
            order = new RobotOrderBean();
            order.setCid(bean.getCid());
            order.setSid(bean.getSid());
            if (isImmediateSend) {
                // Immediate send uses the template's own setid unchanged.
                order.setSetid(bean.getSetid());
                addHttpHandler(LogicHttpImpl.create(getActivity())
                        .pushRobotAutoMsg(order, false, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean success) {
                                if (success) {
                                    showToast("成功", false);
                                } else {
                                    showToast("失败", false);
                                }
                            }
                        }));
            } else {
                // Template "066" is sent as two pushes, "055" and then "056". The second starts
                // only after the first succeeds, and the one failure toast covers either step. Any
                // other template sends "056" once.
                if (bean.getSetid().equals("066")) {
                    order.setSetid("055");
                    // This local keeps the callback on the same order object even if a later click
                    // or showSendDialog replaces the order field before the first push answers.
                    final RobotOrderBean sendOrder = order;
                    addHttpHandler(LogicHttpImpl.create(getActivity())
                            .pushRobotAutoMsg(order, false, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean success) {
                                    if (success) {
                                        sendOrder.setSetid("056");
                                        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                                                .pushRobotAutoMsg(sendOrder, false, new IInterFace.IOkOrFailureLisenter() {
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
                            }));
                } else {
                    order.setSetid("056");
                    addHttpHandler(LogicHttpImpl.create(getActivity())
                            .pushRobotAutoMsg(order, false, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean success) {
                                    if (success) {
                                        showToast("成功", false);
                                    } else {
                                        showToast("失败", false);
                                    }
                                }
                            }));
                }
            }
        }
    }

    private void showUnbindTipDialog() {
        // Both buttons only dismiss this dialog, and it is not cancelable, so the user must tap
        // one of them to close it.
        final Dialog dlg = new Dialog(getActivity(), R.style.MapShowDialog);
        View layout = View.inflate(getActivity(), R.layout.wc_robot_unbind_tip_dialog_layout, null);
        TextView tvKnow = (TextView) layout.findViewById(R.id.tv_know);
        TextView tvBuy = (TextView) layout.findViewById(R.id.tv_buy);

        dlg.setContentView(layout);
        dlg.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        int height = CustomViewUtil.getScreenHeight(getActivity());
        RelativeLayout layout1 = (RelativeLayout) dlg.findViewById(com.zenralia.phone.R.id.layout);
        // Sized to nine tenths of the screen width and one fifth of its height, for example 972 by
        // 384 px on a 1080 by 1920 screen.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width * 9 / 10, height * 1 / 5);
        layout1.setLayoutParams(layoutParams1);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.show();
    }

}
