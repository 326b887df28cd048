/*
 * Shows a store's robot auto-send message templates in a pull-to-refresh list and lets the user
 * switch each template on or off, send it directly, or configure and send it through a bottom
 * dialog. The store comes from the fragment arguments, or from the signed-in person's store when
 * none is passed, and its sid scopes every query and picker. loadData fires three independent HTTP
 * queries: the template list fills the adapter, and the other two only update counters. Tapping an
 * item builds a fresh RobotOrderBean in showSendDialog. Choosing a "specified" option there
 * launches a picker activity whose result comes back through onActivityResult (request codes 1000,
 * 1001 and 1002) and is written into that same orderBean and into the dialog's selection views.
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
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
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

public class RobotManualYanshiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CommonViewListenning,
        RobotManualItemAdapter.OnCheckBoxCheckChangeLisenter, RobotManualItemAdapter.OnRadioGroupCheckChangeLisenter {
    /**
     * Inflated in onCreateView; initViews looks up the swipe layout through it, so initViews only
     * works after onCreateView has run.
     */
    private View rootView;


    private RecyclerView recyclerView;
    private RobotManualItemAdapter adapter;
    /**
     * Store whose sid is sent with every query and passed to every picker; set once in
     * initDataWhenOnCreate and never null-checked afterwards.
     */
    private StoreBean storeBean;

    private View loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Size of the last non-null consumer call-detail list; a null response leaves the previous
     * value in place.
     */
    private int consumerCallCount;
    private int memberCallCount;

    /**
     * These three views are reassigned each time showSendDialog runs, so they always point at the
     * most recently built dialog.
     */
    private FlowSingleSelectionView employeeSingleView;//员工单选控件
    private FlowSingleSelectionView customerSingleView;//客户单选控件
    private FlowSingleSelectionView projectSingleView;//项目单选控件
    /**
     * A new instance is created by every showSendDialog and onButtonClick call; dialog listeners
     * and onActivityResult write into whichever instance is current at that moment.
     */
    private RobotOrderBean orderBean;//机器人自动发送数据

    /**
     * The "store_bean" argument wins; the fallback also covers a bundle that exists but lacks that
     * key, because getSerializable then returns null.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

        // Any argument bundle that was passed to the fragment.
        Bundle bundle = getArguments();
        if (bundle != null) {
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
        }

        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBean();
        }
    }

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place on each non-null
     * template response, so the same instance is reused for the fragment's lifetime.
     */
    private List<RobotSetBean> robotSetList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout's root layout_* attributes are not resolved against any
        // container.
        rootView = inflater.inflate(R.layout.wc_normal_recycleview_swiperefresh_fragment_layout, null);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        return rootView;
    }

    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns here: initViews is skipped, so adapter and
        // swipeRefreshLayout stay unset, and no data is requested.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        // Must run before loadData, because the template callback uses swipeRefreshLayout and
        // adapter.
        initViews();
        ViewUtil.show(recyclerView);
        loadData();

    }


    @Override
    public void onResume() {
        super.onResume();
        if (isLoaded) {
            if (this.isVisible) {
            }
        }
    }


    /**
     * The three requests are independent and their responses can arrive in any order; only the
     * template response touches the UI.
     */
    private void loadData() {

        //查询机器人自动发送模板
        addHttpHandler(LogicHttpImpl.create(getActivity()).
                selectRobotAutoSendMsgSetHanding(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                        storeBean.getSid(), false, new IInterFace.IQueryRobotTempltesLisenter() {
                    @Override
                    public void getResult(List<RobotSetBean> robotSetProductBeens) {
                        // The spinner is stopped even when the list is null, so a pull-to-refresh
                        // always ends once this callback fires.
                        swipeRefreshLayout.setRefreshing(false);
                        if (robotSetProductBeens != null) {
                            // Clearing before adding replaces the old rows instead of appending
                            // duplicates; an empty list clears the display, while a null response
                            // keeps the old rows.
                            robotSetList.clear();
                            robotSetList.addAll(robotSetProductBeens);
                            ViewUtil.hide(loadingLayout);
                            ViewUtil.show(recyclerView);
                            adapter.setBeans(robotSetList);
                        }
                    }
                }));

        //查询员工数量
        addHttpHandler(LogicHttpImpl.create(getActivity()).
                selectMemberCallDetail(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                        storeBean.getSid(), false, new IInterFace.IRobotMemberCallDetailListener() {
                    @Override
                    public void getResult(List<MemberCallDetailBean> memberCallDetailBeens) {
                        if (memberCallDetailBeens != null) {
                            // Only the count is kept; the detail beans themselves are discarded.
                            memberCallCount = memberCallDetailBeens.size();

                        }
                    }
                }));
        //查询客户数量
        addHttpHandler(LogicHttpImpl.create(getActivity()).
                selectConsumerCallDetail(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                        storeBean.getSid(), false, new IInterFace.IRobotCallDetailListener() {
                    @Override
                    public void getResult(List<ConsumerCallDetailBean> consumerCallDetailBeen) {
                        if (consumerCallDetailBeen != null) {
                            // Same rule as the member count: a null response keeps the old value.
                            consumerCallCount = consumerCallDetailBeen.size();
                        }
                    }
                }));

    }

    private void initViews() {
        // The fragment registers itself as both the checkbox and the radio-group listener, so
        // those adapter events arrive in this class.
        adapter = new RobotManualItemAdapter(getActivity());
        adapter.setCheckBoxListener(this);
        adapter.setRadioGroupListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        // A swipe gesture calls onRefresh, which reruns loadData.
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void OnItemClick(int position, Object object) {
        // The adapter's item object is cast directly; anything that is not a RobotSetBean would
        // throw here.
        RobotSetBean bean = (RobotSetBean) object;

        showSendDialog(bean);
    }

    /**
     * 处理员工、客户、项目选择页面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1000 is the member picker started from the employee option. The options are rebuilt
        // with the picked member's name in place of the third, generic entry. That name is then
        // checked, so the chip shows the chosen person.
        if (requestCode == 1000 && data != null) {
            MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
            if (bean != null && employeeSingleView != null) {
                List<SingleBean> list = new ArrayList<>();
                SingleBean bean0 = new SingleBean();
                bean0.setId(1);
                bean0.setName("无");
                list.add(bean0);

                SingleBean bean1 = new SingleBean();
                bean1.setId(2);
                bean1.setName("所有员工");
                list.add(bean1);

                SingleBean bean2 = new SingleBean();
                bean2.setId(3);
                bean2.setName(bean.getName());
                list.add(bean2);
                // Here isusername holds the member's username, not the "0" or "1" flag set by the
                // first two options.
                orderBean.setIsusername(bean.getUsername());
                employeeSingleView.setList(list);
                employeeSingleView.setCheck(bean.getName());
            }
        } else if (requestCode == 1001 && data != null) {
            // Code 1001 comes from the customer picker. The second option is replaced by the
            // customer's name, and the customer's username goes into isconsumer.
            CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
            if (customerBean != null && customerSingleView != null) {
                List<SingleBean> list = new ArrayList<>();
                SingleBean bean0 = new SingleBean();
                bean0.setId(1);
                bean0.setName("无");
                list.add(bean0);

                SingleBean bean1 = new SingleBean();
                bean1.setId(2);
                bean1.setName(customerBean.getName());
                list.add(bean1);
                orderBean.setIsconsumer(customerBean.getUsername());
                customerSingleView.setList(list);
                customerSingleView.setCheck(customerBean.getName());
            }
        } else if (requestCode == 1002 && data != null) {
            // Code 1002 comes from the product picker. The result is either a stock item or a card
            // item; the project view then shows only that item's name.
            ChooseBean chooseBean = (ChooseBean) data.getSerializableExtra("list_stock_bean");
            if (chooseBean.isStockBean()) {
                List<SingleBean> list = new ArrayList<>();
                SingleBean bean1 = new SingleBean();
                bean1.setId(1);
                bean1.setName(chooseBean.getStockBean().getName());
                list.add(bean1);

                // A stock item stores its goodsid as the account value.
                orderBean.setIsaccount(chooseBean.getStockBean().getGoodsid());
                projectSingleView.setList(list);
                projectSingleView.setCheck(chooseBean.getStockBean().getName());
            } else {
                CardItemBean cardItemBean = chooseBean.getCardItemBean();
                List<SingleBean> list = new ArrayList<>();

                SingleBean bean1 = new SingleBean();
                bean1.setId(1);
                bean1.setName(cardItemBean.getName());
                list.add(bean1);
                projectSingleView.setList(list);

                // A card item stores its ctid in the same isaccount field.
                orderBean.setIsaccount(cardItemBean.getCtid());

                projectSingleView.setCheck(cardItemBean.getName());
            }
        }
    }

    /**
     * 发送模板前调用,设置订单内容
     */
    private void showSendDialog(RobotSetBean robotSetBean) {

        // Only cid, sid and setid are copied from the template. The employee, customer and project
        // fields stay unset until an option is clicked or a picker result arrives.
        orderBean = new RobotOrderBean();
        orderBean.setCid(robotSetBean.getCid());
        orderBean.setSid(robotSetBean.getSid());
        orderBean.setSetid(robotSetBean.getSetid());
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_robot_send_dialog_layout);
        // With cancelling disabled, the left or right button is the only way to close the dialog.
        dialog.setCancelable(false);

        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The content is 90% of the screen width; for example, a 1080-pixel screen gives 1080 * 9
        // / 10 = 972. The bottom margin is 80 units converted by computeDimension.
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(linearLayoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout employeeLayout = (LinearLayout) dialog.findViewById(R.id.employee_layout);
        LinearLayout customerLayout = (LinearLayout) dialog.findViewById(R.id.customer_layout);
        LinearLayout projectLayout = (LinearLayout) dialog.findViewById(com.ralrimex.inoutstock.R.id.project_layout);

        // Each section is shown only when the template's matching flag equals "1". The flag must
        // be non-null, because equals is called on it.
        if (robotSetBean.getIsusername().equals("1"))
            employeeLayout.setVisibility(View.VISIBLE);
        else
            employeeLayout.setVisibility(View.GONE);

        if (robotSetBean.getIsconsumer().equals("1"))
            customerLayout.setVisibility(View.VISIBLE);
        else
            customerLayout.setVisibility(View.GONE);

        if (robotSetBean.getIsaccount().equals("1"))
            projectLayout.setVisibility(View.VISIBLE);
        else
            projectLayout.setVisibility(View.GONE);

        employeeSingleView = (FlowSingleSelectionView) dialog.findViewById(R.id.employee_singleview);
        customerSingleView = (FlowSingleSelectionView) dialog.findViewById(R.id.customer_singleview);
        projectSingleView = (FlowSingleSelectionView) dialog.findViewById(R.id.project_singleview);
        // All three views are configured the same way: the other check view is shown, and the
        // hidden layout and the title are hidden.
        employeeSingleView.getOtherCheckView().setVisibility(View.VISIBLE);
        employeeSingleView.setHiddenLayoutVisible(false);
        employeeSingleView.setTitleVisible(false);
        customerSingleView.getOtherCheckView().setVisibility(View.VISIBLE);
        customerSingleView.setHiddenLayoutVisible(false);
        customerSingleView.setTitleVisible(false);
        projectSingleView.getOtherCheckView().setVisibility(View.VISIBLE);
        projectSingleView.setHiddenLayoutVisible(false);
        projectSingleView.setTitleVisible(false);

        // Employee options use ids 1 to 3. The click listener below relies on exactly these ids.
        List<SingleBean> list = new ArrayList<>();
        SingleBean bean0 = new SingleBean();
        bean0.setId(1);
        bean0.setName("无");
        list.add(bean0);

        SingleBean bean1 = new SingleBean();
        bean1.setId(2);
        bean1.setName("所有员工");
        list.add(bean1);

        SingleBean bean2 = new SingleBean();
        bean2.setId(3);
        bean2.setName("指定员工");


        list.add(bean2);
        employeeSingleView.setList(list);
        employeeSingleView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean singleBean) {
                // Id 1 stores "0" and id 2 stores "1". Id 3 only starts the picker; isusername is
                // set later, in onActivityResult under code 1000.
                if (singleBean.getId() == 1) {
                    orderBean.setIsusername("0");
                } else if (singleBean.getId() == 2) {
                    orderBean.setIsusername("1");
                } else if (singleBean.getId() == 3) {
                    NavigateUtil.startSingleChoiceMemberActivity(getActivity(), 1000,
                            storeBean.getSid(), null, false);
                }

            }
        });
        // Customer options use ids 1 and 2. Id 1 stores "0" in isconsumer; id 2 defers to the
        // picker (code 1001).
        List<SingleBean> customerList = new ArrayList<>();
        SingleBean bean3 = new SingleBean();
        bean3.setId(1);
        bean3.setName("无");
        customerList.add(bean3);


        SingleBean bean4 = new SingleBean();
        bean4.setId(2);
        bean4.setName("指定客户");
        customerList.add(bean4);

        customerSingleView.setList(customerList);
        customerSingleView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean singleBean) {
                if (singleBean.getId() == 1) {
                    orderBean.setIsconsumer("0");
                } else if (singleBean.getId() == 2) {
                    NavigateUtil.startSingleChoiceCustomer(getActivity(), 1001,
                            storeBean.getSid());
                }

            }
        });

        // There is a single project option with no "none" entry. isaccount is set only after a
        // product is picked under code 1002.
        List<SingleBean> projectList = new ArrayList<>();

        SingleBean bean6 = new SingleBean();
        bean6.setId(1);
        bean6.setName("指定项目");

        projectList.add(bean6);
        projectSingleView.setList(projectList);
        projectSingleView.setSingleSelectionOnItemClick(new FlowSingleSelectionView.SingleSelectionOnItemClick() {
            @Override
            public void SelectonItemClickonItemClick(SingleBean singleBean) {
                if (singleBean.getId() == 1) {
                    // The store bean and request code 1002 are passed, so the result is routed to
                    // the project branch of onActivityResult.
                    NavigateUtil.startStoreSingleChoiceProductListActivity(getActivity(),storeBean,null,true,true,1002);
                }
            }
        });

        final TextView button_right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        final TextView button_left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        View txt_title = dialog.findViewById(com.zenralia.phone.R.id.title);
        // The dialog layout's title view is hidden for this dialog.
        txt_title.setVisibility(View.GONE);
        // Sends whatever orderBean holds at click time, including values written by picker
        // results. The dialog closes only on success, so after a failure the user can retry
        // without losing the selections.
        button_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean, false,
                        new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    showToast("发送成功", false);
                                    dialog.dismiss();
                                } else {
                                    showToast("发送失败", false);
                                }
                            }
                        });
                // The request handle is registered with addHttpHandler, like every other request
                // in this fragment.
                addHttpHandler(cancelable);
            }
        });
        button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; the orderBean built for it stays in the field
                // until the next dialog or button click replaces it.
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    @Override
    public void onCheckChanged(final boolean isChecked, final RobotSetBean robotSetProductBean) {
        // For example, checking sets isused to "1" before sending; if the update fails, the
        // failure branch puts it back to "0".
        robotSetProductBean.setIsused(isChecked ? "1" : "0");
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateRobotMsgTemplte(robotSetProductBean, false, new
                IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            if (isChecked)
                                showToast("启用成功", false);
                            else
                                showToast("关闭成功", false);
                        } else {
                            if (isChecked)
                                showToast("启用失败", false);
                            else
                                showToast("关闭失败", false);
                            // This rollback keeps the bean matching the server, and
                            // notifyDataSetChanged redraws the checkbox in its old state.
                            robotSetProductBean.setIsused(isChecked ? "0" : "1");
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
    public void onButtonClick(boolean isVisibleForCustomChoose, RobotSetBean object) {
        final RobotSetBean robotSetProductBean = object;
        orderBean = new RobotOrderBean();
        orderBean.setCid(robotSetProductBean.getCid());
        orderBean.setSid(robotSetProductBean.getSid());

        if (isVisibleForCustomChoose) {
            orderBean.setSetid(robotSetProductBean.getSetid());
            addHttpHandler(LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean, false,
                    new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (result) {
                                showToast("成功", false);
                            } else {
                                showToast("失败", false);
                            }
                        }
                    }));
        } else {
            // A template with setid "066" causes two pushes in sequence: first with setid "055",
            // then, only after that push succeeds, with "056". One toast reports the combined
            // outcome.
            if (robotSetProductBean.getSetid().equals("066")) {
                orderBean.setSetid("055");
                // The order is captured locally because a later click can replace the orderBean
                // field before the first response arrives. The second push reuses this same
                // object, with only its setid changed.
                final RobotOrderBean sendOrder = orderBean;
                addHttpHandler(LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean, false,
                        new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    sendOrder.setSetid("056");
                                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(sendOrder, false,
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
                                } else {
                                    // If the first push fails, the second is never sent.
                                    showToast("失败", false);
                                }
                            }
                        }));

            } else {
                // Every other setid sends a single push with setid "056".
                orderBean.setSetid("056");
                addHttpHandler(LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean, false,
                        new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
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
