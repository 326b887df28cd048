/*
 * Lists the marketing schemes of one customer that are still open to a sale, and opens a scheme
 * when it is tapped. The customer comes from the fragment arguments, and the schemes are requested
 * by the customer's username. The result callback drops three kinds of scheme: those with no sale
 * bean, those whose last sale succeeded, and those with exactly eight attempts. It sorts the rest
 * newest first and hands them to SchemeListAdapter. A menu action opens the scheme edit screen for
 * the same customer.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerSchemeListFragment extends BaseFragment implements IFragmentMenu{

    private View rootView;
    private RecyclerView recyclerView;
    private SchemeListAdapter adapter;
    private TextView emptyView;
    private CustomerBean customer;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // A missing "CustomerBean" argument leaves customer null, and loadSchemes then fails on
        // getUsername.
        customer = (CustomerBean) getArguments().getSerializable("CustomerBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_customer_trade_note_activity, null);
        rootView.setPadding(0, 0, 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch no views are built, no request is made and the top bar is not
        // invalidated.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loadSchemes();
        getBaseActivity().invalidateTopBar();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (TextView) rootView.findViewById(R.id.normal_tv);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new SchemeListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }

    private void loadSchemes() {
        // Both views are hidden while loading, so nothing shows until the callback picks one.
        ViewUtil.hide(recyclerView);
        ViewUtil.hide(emptyView);
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMarkingScheme(null, null, null, customer.getUsername(), null, null, true
                , new IInterFace.ISchemeLisenter() {
                    @Override
                    public void getResult(List<MaketingSchemeDetailBean> allSchemes) {
                        if (allSchemes != null && allSchemes.size() > 0) {
                            List<MaketingSchemeDetailBean> noSaleSchemes = new ArrayList<MaketingSchemeDetailBean>();// 尚未成交且未达最大次数的营销方案
                            // The loop reads allSchemes and removes entries only from this copy,
                            // so it never changes the list it iterates over.
                            noSaleSchemes.addAll(allSchemes);
                            for (MaketingSchemeDetailBean scheme : allSchemes) {
                                MaketingSaleBean se = scheme.getCvaBean();
                                if (se != null) {
                                    List<MaketingSaleDetailBean> bdList = se.getBeans();
                                    // A scheme is kept in these cases: its detail list is null or
                                    // empty, or it has 1 to 7 details and the last status is not
                                    // "1". Lists longer than eight match neither branch and are
                                    // also kept. For example, 3 details ending "0" stay, 3 ending
                                    // "1" go, and 8 details go whatever their status.
                                    if (bdList != null && bdList.size() > 0 && bdList.size() < 8) {
                                        MaketingSaleDetailBean bd = bdList.get(bdList.size() - 1);
                                        if (!TextUtils.isEmpty(bd.getStatus())
                                                && "1".equals(bd.getStatus())) {
                                            //销售成功，无效方案
                                            noSaleSchemes.remove(scheme);
                                        }
                                    } else if (bdList != null && bdList.size() == 8) {//次数达到最大次数，无效方案
                                        noSaleSchemes.remove(scheme);
                                    }
                                } else {
                                    // Removing schemes without a sale bean means every listed
                                    // scheme has a non-null cvaBean.
                                    noSaleSchemes.remove(scheme);
                                }
                            }

                            if (noSaleSchemes.size() > 0) {
                                // 排序，根据方案修改时间降序排列
                                Collections.sort(noSaleSchemes, new ModifyTimeComparator());
                                ViewUtil.show(recyclerView);
                                ViewUtil.hide(emptyView);
                                adapter.setSchemes(noSaleSchemes);
                            } else {
                                // When every scheme is filtered out, setSchemes is not called. The
                                // adapter keeps its previous list, but the list view stays hidden.
                                ViewUtil.hide(recyclerView);
                                ViewUtil.show(emptyView);
                            }
                        } else {
                            ViewUtil.hide(recyclerView);
                            ViewUtil.show(emptyView);
                        }
                    }

                }));
    }

    @Override public void onCreateMenu(Menu menu) {}

    @Override public void onPrepareMenu(Menu menu) {
        // The string resource id doubles as the item id, so onMenuItemSelected can match it. A new
        // item is added on each call.
        MenuItem addItem = menu.add(Menu.NONE, R.string.add, Menu.NONE, R.string.add);
        addItem.setIcon(com.zenralia.phone.R.drawable.plugcommon_actionbar_ic_add);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override public boolean onMenuItemSelected(MenuItem item, MenuItem item1) {
        if (item.getItemId() == R.string.add) {
            NavigateUtil.startCustomerSchemeEditActivity(getActivity(), customer);
        }
        // Returns true for every item, including items that are not the add action.
        return true;
    }

    private class SchemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MaketingSchemeDetailBean> schemes = new ArrayList<MaketingSchemeDetailBean>();

        public SchemeListAdapter(Context context) {
        }

        public void setSchemes(List<MaketingSchemeDetailBean> schemes) {
            // Keeps the given list reference; no copy is made.
            this.schemes = schemes;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return schemes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SchemeItemViewHolder viewHolder = (SchemeItemViewHolder) holder;
            final MaketingSchemeDetailBean scheme = schemes.get(position);
            // The label number follows the sorted list order, so "店销1" is the scheme with the
            // newest modify time.
            viewHolder.schemeName.setText("店销" + (position + 1));
            MaketingSaleBean cvaBean = scheme.getCvaBean();

            if (cvaBean != null) {
                List<MaketingSaleDetailBean> beans = cvaBean.getBeans();
                // Filtering keeps only schemes without a successful last attempt, so a non-empty
                // list is labelled as a failed attempt. For example, 3 details show "销售第3次（失败）".
                if (beans != null && beans.size() > 0) {
                    viewHolder.saleNumber.setText("销售第" + beans.size() + "次（失败）");
                } else {
                    viewHolder.saleNumber.setText("还未开始销售");
                }
            }

            // A fresh listener replaces the old one on every bind. It captures this position's
            // scheme.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startCustomerMarketingFragment(getActivity(), customer, scheme);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_scheme_list_fragment_item_item_layout, null);
            return new SchemeItemViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so holders are never shared between positions.
            // onCreateViewHolder ignores the type and always inflates the same layout.
            return position;
        }

        class SchemeItemViewHolder extends RecyclerView.ViewHolder {
            LinearLayout layout;
            TextView schemeName;
            TextView saleNumber;

            public SchemeItemViewHolder(View view) {
                super(view);
                layout = (LinearLayout) view.findViewById(com.zenralia.phone.R.id.layout);
                schemeName = (TextView) view.findViewById(R.id.scheme_name);
                saleNumber = (TextView) view.findViewById(R.id.sale_number);
            }
        }
    }

    // 根据MaketingSchemeDetailBean中的modifyTime字段进行排序
    class ModifyTimeComparator implements Comparator<MaketingSchemeDetailBean> {

        @Override
        public int compare(MaketingSchemeDetailBean lhs, MaketingSchemeDetailBean rhs) {
            return compareByModifyTime(lhs, rhs);
        }

        /**
         * Sorts newest first by comparing modify times as strings, with rhs and lhs swapped. A
         * null time compares as "null".
         */
        public int compareByModifyTime(MaketingSchemeDetailBean lhs, MaketingSchemeDetailBean rhs) {
            return String.valueOf(rhs.getModifytime()).compareTo(String.valueOf(lhs.getModifytime()));
        }
    }


}
