/*
 * Lists the robot product introductions of one store, reloads them, and adds or toggles entries
 * through server calls. The store comes from the arguments, or from PersonInfoManager when none is
 * given. lazyLoad starts the first loadData once the fragment is visible, and onResume and
 * swipe-to-refresh load again. The add button opens a chooser with request code 1002. Its result
 * comes back through onActivityResult: fillIntroduceBean builds a new bean, the bean is inserted
 * on the server, and it is appended to the adapter's list on success. The adapter's item click
 * opens the detail screen, and its radio button sends a push setting for that item.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.adapter.RobotProductIntroduceAdapter;
import com.ralrimex.workgroup.robot.beans.RobotOrderBean;
import com.ralrimex.workgroup.robot.beans.RobotProductIntroduceBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

public class ProductCommentaryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RobotProductIntroduceAdapter.OnItemClickListener, RobotProductIntroduceAdapter.OnRedioButtonClickChangeListener {

    private static final String TAG = "ProductCommentaryFragment";

    private View rootView;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private RobotProductIntroduceAdapter adapter;
    private View loadingLayout;
    private TextView addItemButton;
    private StoreBean storeBean;
    /**
     * Rebuilt on every radio change, so it only holds the most recent request.
     */
    private RobotOrderBean orderBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
        }
        // Also covers arguments that exist but carry no "store_bean" entry.
        if (storeBean == null) {
            storeBean = PersonInfoManager.getInstance().getStoreBean();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_robot_product_intrudoce_fragment_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        initViews();
    }

    private void initViews() {
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager status = new LinearLayoutManager(getActivity());
        // The adapter is created here but only attached to the RecyclerView when the first data
        // arrives.
        adapter = new RobotProductIntroduceAdapter(getActivity());
        recyclerView.setLayoutManager(status);
        adapter.setItemClickListener(this);
        adapter.setRadioButtonClickListener(this);
        addItemButton = (TextView) rootView.findViewById(R.id.tv_add_item);
        addItemButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startStoreSingleChoiceProductListActivity(getActivity(), storeBean, null, false, false,
                        1002);
            }
        });
        // The loading view stays up and the list stays hidden until loadData gets its first
        // non-null result.
        ViewUtil.show(loadingLayout);
        ViewUtil.hide(recyclerView);
    }

    @Override
    protected boolean lazyLoad() {
        // Returns false while not visible. It only fetches while the base class's isLoaded flag is
        // false.
        if (!isVisible) return false;
        if (!isLoaded) {
            loadData();
        }
        return true;
    }

    private void loadData() {
        // Always queries by the cid and sid of storeBean.
        LogicHttpImpl.create(getActivity()).queryRobotProductIntroduce(storeBean.getCid(), storeBean.getSid(), false,
                new IInterFace.IGetRobotProductIntroduceLisenter() {

                    @Override
                    public void getResult(List<RobotProductIntroduceBean> productBeanList) {
                        // A null list is treated as a request failure. The refresh spinner stops
                        // and the list already shown is kept.
                        if (productBeanList == null || productBeanList.size() < 0) {
                            showToast(com.zenralia.phone.R.string.http_exception, false);
                            swipeLayout.setRefreshing(false);
                            return;
                        }
                        adapter.setProducts(productBeanList);
                        // The first result attaches the adapter and swaps the loading view for the
                        // list. Later results only notify the adapter and stop the refresh
                        // spinner.
                        if (recyclerView.getAdapter() == null) {
                            recyclerView.setAdapter(adapter);
                            ViewUtil.hide(loadingLayout);
                            ViewUtil.show(recyclerView);
                        } else {
                            adapter.notifyDataSetChanged();
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新界面
        if (isLoaded && isVisible) {
            // Reloading on resume makes text saved in the detail screen show up here once this
            // screen is back in front.
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any RESULT_OK result is read as a chooser result.
        // Other result codes are ignored.
        if (Activity.RESULT_OK == resultCode) {
            ChooseBean chooseBean = (ChooseBean) data.getSerializableExtra("list_stock_bean");
            final RobotProductIntroduceBean introduceBean = new RobotProductIntroduceBean();
            // A result of 2 (no chosen item) falls through without a request or a toast.
            int fillResult = fillIntroduceBean(chooseBean, introduceBean);
            if (fillResult == 0) {
                LogicHttpImpl.create(getActivity()).insertRobotProductIntroduce(introduceBean, false,
                        new IInterFace.IOkOrFailureLisenter() {

                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    // The new bean joins the local list only after the server
                                    // accepts it. It then takes part in later duplicate checks.
                                    adapter.getProducts().add(introduceBean);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.smoothScrollToPosition(adapter.getProducts().size());
                                    showToast(R.string.robot_add_new_pay_success, false);
                                } else {
                                    showToast(R.string.robot_add_new_pay_fail, false);
                                }
                            }
                        });
            } else if (fillResult == 1) {
                showToast(R.string.robot_bean_has_add, false);
                return;
            }
        }
    }

    /**
     * 处理加入的商品或者文章
     * 
     * @param chooseBean
     * @param pib 被填充的介绍对象
     * @return 0 已填充；1 已经有该商品或文章；2 chooseBean为空
     */
    private int fillIntroduceBean(ChooseBean chooseBean, RobotProductIntroduceBean pib) {
        // No item was chosen. pib is left untouched.
        if (chooseBean == null) {
            return 2;
        }
        String gcInfo = null;
        // A stock bean is a product. Any other choice is read as an article card.
        if (chooseBean.isStockBean()) {// 商品

            GoodsBean goodsBean = new GoodsBean(chooseBean.getStockBean());
            pib.setGcid(goodsBean.getGoodsid());
            pib.setGcname(goodsBean.getName());
            gcInfo = goodsBean.getDescription();
        } else { // 文章
            CardItemBean cardItemBean = chooseBean.getCardItemBean();
            pib.setGcid(cardItemBean.getCtid());
            pib.setGcname(cardItemBean.getName());
            gcInfo = cardItemBean.getSummary();
        }

        // Duplicates are found by gcid against the list loaded now. For example, if the list
        // already holds gcid "g1", choosing "g1" returns 1 before content, cid or sid are set, and
        // the caller drops the bean.
        for (RobotProductIntroduceBean pibean : adapter.getProducts()) {
            if (pibean.getGcid().equals(pib.getGcid())) {// 已经有该商品或文章
                return 1;
            }
        }

        // Without a description or summary, the placeholder string is stored. The detail screen
        // later shows it as a hint.
        if (StringUtil.isNotEmpty(gcInfo)) {
            pib.setContent(gcInfo);
        } else {
            pib.setContent(getString(R.string.robot_content_init_str));
        }
        // cid and sid always come from the current store, not from the chosen item.
        pib.setCid(storeBean.getCid());
        pib.setSid(storeBean.getSid());

        return 0;
    }

    @Override
    public void onItemClick(RobotProductIntroduceBean introduceBean) {
        NavigateUtil.startRobotProductIntroduceDetailActivit(getActivity(), introduceBean);
    }

    @Override
    public void onRedioButtonCickChange(boolean isChecked, RobotProductIntroduceBean introduceBean) {
        orderBean = new RobotOrderBean();
        orderBean.setCid(introduceBean.getCid());
        orderBean.setSid(introduceBean.getSid());
        // The item's gcid is sent in the isaccount field of the order bean.
        orderBean.setIsaccount(introduceBean.getGcid());
        // The checked and unchecked states each send their own fixed setid code.
        if (isChecked) {
            orderBean.setSetid("080");
        } else {
            orderBean.setSetid("056");
        }
        IInterFace.IOkOrFailureLisenter loginLisenter = new IInterFace.IOkOrFailureLisenter() {

            @Override
            public void getResult(boolean isSuccess) {
                if (isSuccess) {
                    showToast("成功", false);
                } else {
                    showToast("失败", false);
                }
            }
        };
        // The handle returned by this request goes to the base class's addHttpHandler, unlike the
        // other requests in this class.
        addHttpHandler(LogicHttpImpl.create(getActivity()).pushRobotAutoMsg(orderBean, false, loginLisenter));
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped inside the loadData callback.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
