/*
 * Lists one customer's correction red-bag receive records as numbered rows in a RecyclerView,
 * acting as one tab of a BottomTabBar. The customer bean from the arguments supplies the username
 * and sid for the query. onActivityCreated only sets up the views, and the request starts from
 * lazyLoad once the fragment is visible and not yet loaded. The result either fills the adapter
 * and puts the count on the tab, or shows a no-record hint and sets the tab count to zero. Tapping
 * a row opens the detail page for that receive bean.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.base.IFragmentTabInfo;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 给当前客户信息下的纠错赠送记录
 */
public class CustomerCorrRedbagRecordFragment extends BaseFragment implements IFragmentTabInfo {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView hintTextView;

    private CustomerBean customerBean;

    private RecordAdapter adapter;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // If the argument is missing, an empty bean replaces it, so the getUsername and getSid
        // calls in the query never run on null.
        customerBean = (CustomerBean) getArguments().getSerializable("customer_bean");
        if (customerBean == null) {
            customerBean = new CustomerBean();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same layout the expense-record fragment inflates: a RecyclerView plus a hint
        // text view.
        rootView = inflater.inflate(R.layout.wc_customer_memo_record_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch the views are not bound; the callback in loadRedBagRecords would then
        // touch unbound views if lazyLoad fired.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        hintTextView = (TextView) rootView.findViewById(R.id.hint_tv);

        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // which lets it skip some layout passes.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }


    /**
     * bottomTabBar stays null until setTabInfo is called, which is why the result handler checks
     * it before updating the count.
     */
    private BottomTabBar bottomTabBar;

    private int tabIndex;

    @Override
    public void setTabInfo(BottomTabBar bottomTabBar, int index) {
        this.bottomTabBar = bottomTabBar;
        this.tabIndex = index;
    }

    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        // isVisible and isLoaded are inherited flags. A hidden fragment returns false and requests
        // nothing.
        if (!isVisible) {
            return false;
        }
        // A request starts only while isLoaded is false, yet true is returned for every visible
        // call.
        if (!isLoaded) {
            loadRedBagRecords();
        }
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        return true;
    }

    private void loadRedBagRecords() {
        // The query filters by the customer's username and sid, passes "1" in the eighth slot and
        // leaves the batch id null, unlike the detail page.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsReceive(null, customerBean.getUsername(), customerBean.getSid(), null, null, null, null, "1",
                null, false, new IInterFace.ISelectRedBagsReceiveListener() {

                    @Override
                    public void getResult(List<RedBagsReceiveBean> data) {
                        // The list replaces the adapter's data wholesale, and the tab shows the
                        // record count, for example 3 for three receives.
                        if (data != null && data.size() > 0) {
                            hintTextView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setRecords(data);
                            if (bottomTabBar != null) {
                                bottomTabBar.setTabItemCount(data.size(), tabIndex);
                            }
                        } else {
                            hintTextView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            hintTextView.setText(ResourceUtil.getStringById(R.string.no_record));
                            if (bottomTabBar != null) {
                                bottomTabBar.setTabItemCount(0, tabIndex);
                            }
                        }
                    }
                }));
    }


    /**
     * The adapter starts with an empty list, so getItemCount is 0 until setRecords supplies the
     * response list.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<RedBagsReceiveBean> records;

        public RecordAdapter(Context context) {
            this.context = context;
            records = new ArrayList<>();
        }

        public void setRecords(List<RedBagsReceiveBean> records) {
            this.records = records;
            notifyDataSetChanged();
        }

        /**
         * Returning the position gives every row its own view type, so a holder is never recycled
         * into a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .wc_corr_record_fragment_item_layout, null);
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof RecordViewHolder) {
                RecordViewHolder holder = (RecordViewHolder) viewHolder;
                final RedBagsReceiveBean bean = records.get(i);
                // The title is a 1-based ordinal: position 0 shows "第1次", position 4 shows "第5次".
                holder.titleView.setText("第" + (i + 1) + "次");
                // rtime is parsed in the millisecond pattern and shown as year, month and day with
                // Chinese suffixes, followed by the time.
                holder.timeView.setText(DateUtil.changeDateFormat(bean.getRtime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy年MM月dd日 HH:mm:ss"));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is captured as final, so each row opens the detail for its own
                        // record no matter when it is tapped.
                        NavigateUtil.startCustomerCorrDetailRecordFragment(getActivity(), bean);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return records.size();
        }


        class RecordViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView titleView;
            TextView timeView;

            public RecordViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.titile_textview);
                timeView = (TextView) itemView.findViewById(com.zenralia.phone.R.id.time);
            }
        }

    }


}
