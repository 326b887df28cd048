/*
 * Shows one customer's service-consumption records for a store as a pull-to-refresh list. On
 * creation the fragment reads the store and customer from its arguments, takes the company from
 * PersonInfoManager and subscribes to EventBus. Once the activity is created it builds the list
 * and requests the records by company id, store id and customer username. A load can also be
 * started by a swipe gesture or by a matching EventBus string. The adapter shows a hint row and a
 * column header row, then one row per record that has at least one service item, in reversed
 * order.
 */
package com.ralrimex.workgroup.servicelist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.ServiceItemBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnRefreshListener so that a pull-down on swipeRefreshLayout calls onRefresh, which
 * reloads the list.
 */
public class ConsumerServiceListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ServiceAccountAdapter adapter;
    /**
     * Set only after initViews has run, so an EventBus refresh that arrives before then, or at any
     * point after a first-launch early return, is ignored. Without this guard the load callback
     * would use an adapter and swipeRefreshLayout that are still null.
     */
    private boolean initialized;
    /**
     * The store, company and customer supply the sid, cid and username for each query, and the
     * customer's name is also shown in the hint row.
     */
    private StoreBean storeBean;
    private CompanyBean companyBean;
    private CustomerBean customerBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments must hold serializable values under "store_bean" and "customer_bean". If
        // the fragment was created without arguments, bundle is null and the lookups below throw.
        Bundle bundle = getArguments();
        // Registration here is matched by unregister in onDestroy. It lets EventBus deliver posted
        // String events to onEventMainThread.
        EventBus.getDefault().register(this);
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        customerBean = (CustomerBean) bundle.getSerializable("customer_bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_bespoke_for_boss_fragment_layout, container, false);
        // Top padding equal to getTopBarHeight() pushes the inflated content down by that height.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch nothing is built or loaded, and initialized stays false, so later
        // refresh events are also ignored.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initialized = true;
        initViews();
        loadServiceAccounts();
    }

    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        // Sets the colour of the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ServiceAccountAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }


    /**
     * Under EventBus's naming convention this method receives posted String events on the main
     * thread. Only the exact string "refresh_consumer_serviceaccount" starts a reload, and only
     * after initViews has run.
     */
    public void onEventMainThread(String event) {
        if (initialized && event.equals("refresh_consumer_serviceaccount")) {
            loadServiceAccounts();
        }
    }

    private void loadServiceAccounts() {

        // The request handle is passed to addHttpHandler. The listener's getResult is where both
        // the adapter update and the spinner stop happen.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerService(
                companyBean.getCid(), storeBean.getSid(), customerBean.getUsername(), true, new IInterFace.ISelectServiceAccountListener() {
                    @Override
                    public void getResult(List<ServiceAccountBean> serviceAccounts) {
                        // A null result is treated as an empty list. The adapter then still shows
                        // its two fixed rows and the spinner still stops.
                        if (serviceAccounts == null) {
                            serviceAccounts = new ArrayList<>();
                        }

                        // Records are removed in place, and i is stepped back so that the element
                        // shifted into slot i is checked too. For [A(no items), B(no items), C]:
                        // i=0 removes A, giving [B, C]; i returns to 0 and removes B, giving [C];
                        // i returns to 0 and C is kept. This filtering is what lets
                        // onBindViewHolder call getServiceItems().get(0) without a bounds check.
                        for (int i = 0; i < serviceAccounts.size(); i++) {
                            if (serviceAccounts.get(i).getServiceItems() == null || serviceAccounts.get(i).getServiceItems().size() == 0) {
                                serviceAccounts.remove(i);
                                i--;
                            }
                        }
                        // Reverses the order the server returned.
                        Collections.reverse(serviceAccounts);
                        // The adapter keeps this list by reference and redraws all rows.
                        adapter.setServiceAccounts(serviceAccounts);
                        // Stops the spinner after every completed load, whether it came from a
                        // swipe, an EventBus event or the initial load.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        ));

    }

    @Override
    public void onRefresh() {
        loadServiceAccounts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery so that a destroyed fragment is not asked to reload.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Position 0 is the hint row, position 1 is the column header, and each position from 2 up
     * maps to serviceAccounts.get(position - 2).
     */
    private class ServiceAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ServiceAccountBean> serviceAccounts = new ArrayList<>();
        public ServiceAccountAdapter(Context context){

        }
        public void setServiceAccounts(List<ServiceAccountBean> serviceAccounts) {
            this.serviceAccounts = serviceAccounts;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Always two more than the number of records, so an empty list still shows the hint
            // and the header.
            return serviceAccounts.size() + 2;  // header ,hint
        }

        /**
         * Returns null for the two fixed rows. For example, position 2 gives index 0 and position
         * 5 gives index 3.
         */
        private ServiceAccountBean getServiceAccount(int position) {
            if(getItemViewType(position) == 0 ){
                return null;
            }
            if(getItemViewType(position) == 1 ){
                return null;
            }
            return serviceAccounts.get(position - 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type comes from getItemViewType. Type 0 uses the hint layout, type 1 the
            // header layout, and any other type the record layout. Each is inflated without a
            // parent.
            if (viewType == 0) {
                View headView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_service_list_for_boss_fragment_hint_layout, null);
                return new HintViewHolder(headView);
            } else if (viewType == 1) {
                View headView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_store_service_list_fragment_head_layout, null);
                return new HeaderViewHolder(headView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.wc_person_service_list_fragment_item_layout, null);
                return new ItemViewHolder(itemView);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintViewHolder hintViewHolder = (HintViewHolder) holder;
                // The customer's name is joined with a fixed suffix and rendered through
                // Html.fromHtml, so any HTML tags in the name are interpreted rather than shown as
                // text.
                String hintTips = customerBean.getName()  + "的耗卡记录";
                hintViewHolder.hintText.setText(Html.fromHtml(hintTips));
            } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder hintViewHolder = (HeaderViewHolder) holder;
                hintViewHolder.projectText.setText(ResourceUtil.getStringById(R.string.project));
                hintViewHolder.beauticianText.setText(ResourceUtil.getStringById(R.string.beauticians));
                hintViewHolder.voiceText.setText("客户语音");
                // Only the first three header columns are shown; the fourth and fifth are hidden.
                hintViewHolder.headerExtraText1.setVisibility(View.GONE);
                hintViewHolder.headerExtraText2.setVisibility(View.GONE);
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Bound only for positions of 2 or more, so the record here is never null.
                ServiceAccountBean serviceAccount = getServiceAccount(position);

                // The start–end time is filled in and coloured but then hidden.
                itemViewHolder.timeText.setText(serviceAccount.getStime() + "-" + serviceAccount.getEtime());
                itemViewHolder.timeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                itemViewHolder.timeText.setVisibility(View.GONE);
                // Only the first service item of each record is shown. The filter in
                // loadServiceAccounts ensures that item exists.
                itemViewHolder.itemNameText.setText(serviceAccount.getServiceItems().get(0).getPditemname());

                String count = serviceAccount.getServiceItems().get(0).getAmount();
                // Formats count_unit with the item's totality, using "0" when it is null or empty.
                // It then appends a space, NumberUtil.numBerUnit(amount) and the suffix "小时".
                String countTotality = ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit, TextUtils.isEmpty(serviceAccount.getServiceItems().get(0).getTotality()) ? "0" : serviceAccount.getServiceItems().get(0).getTotality()) + " " + NumberUtil.numBerUnit(count) + "小时";


                // With an empty reminder, the detail shows only the count line. With a reminder of
                // "5", the line "剩5次" is added below it.
                String specifyText = TextUtils.isEmpty(serviceAccount.getReminder())?
                        countTotality: countTotality + "\n剩"+serviceAccount.getReminder()+"次";
                itemViewHolder.detailText.setText(specifyText);

                // The price is filled in with a "¥" prefix but then hidden.
                itemViewHolder.priceText.setText("¥" + serviceAccount.getServiceItems().get(0).getUnitprice());
                itemViewHolder.priceText.setVisibility(View.GONE);
                // Prepares the voice player with this record's confirmation voice.
                itemViewHolder.voiceView.init(getActivity(), serviceAccount.getConfirmvoice());

                // Shows getPname when it is non-empty and falls back to getParamedic otherwise.
                // TextUtils.isEmpty treats null as empty.
                if(!TextUtils.isEmpty(serviceAccount.getServiceItems().get(0).getPname())){
                    itemViewHolder.staffText.setText(serviceAccount.getServiceItems().get(0).getPname());
                }else {
                    itemViewHolder.staffText.setText(serviceAccount.getServiceItems().get(0).getParamedic());
                }

                // Shows the record's date and time joined by a single space.
                itemViewHolder.dateTimeText.setText(serviceAccount.getDate() + " " + serviceAccount.getTime());
                itemViewHolder.stateText.setVisibility(View.GONE);

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Fixed positions 0 and 1 have their own types; every other position is type 2.
            if(position == 0){
                return 0;
            }
            if(position == 1){
                return 1;
            }
            return 2;
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView projectText, beauticianText, voiceText, headerExtraText1, headerExtraText2;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                // Takes the column titles nursing_item_data1 to nursing_item_data5 from the header
                // layout; onBindViewHolder hides the last two.
                projectText = (TextView) itemView.findViewById(R.id.nursing_item_data1);
                beauticianText = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                voiceText = (TextView) itemView.findViewById(R.id.nursing_item_data3);

                headerExtraText1 = (TextView) itemView.findViewById(R.id.nursing_item_data4);
                headerExtraText2 = (TextView) itemView.findViewById(R.id.nursing_item_data5);
            }
        }

        class HintViewHolder extends RecyclerView.ViewHolder {
            TextView hintText,hintText1,hintText2;

            public HintViewHolder(View itemView) {
                super(itemView);
                hintText = (TextView) itemView.findViewById(R.id.head_hint_textview);
                hintText1 = (TextView) itemView.findViewById(R.id.head_hint_textview_1);
                hintText2 = (TextView) itemView.findViewById(R.id.head_hint_textview_2);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView itemNameText, detailText, priceText, staffText, extraText, timeLabelText;
            TextView dateTimeText, stateText;
            PlayVoiceView voiceView;
            MarqueeControllableTextView timeText;

            public ItemViewHolder(View itemView) {
                super(itemView);

                // The first column is a MarqueeControllableTextView, and setControllable(true) is
                // turned on for it.
                timeText = (MarqueeControllableTextView) itemView.findViewById(R.id.nursing_item_data1);
                if (timeText instanceof MarqueeControllableTextView) {
                    timeText.setControllable(true);
                }
                itemNameText = (TextView) itemView.findViewById(R.id.nursing_item_data2);
                detailText = (TextView) itemView.findViewById(R.id.item_data2_state);
                priceText = (TextView) itemView.findViewById(R.id.nursing_item_data3);
                extraText = (TextView) itemView.findViewById(R.id.nursing_item_data4);
                timeLabelText = (TextView) itemView.findViewById(R.id.time_item_data1);

                staffText = (TextView) itemView.findViewById(R.id.nursing_item_data5);
                stateText = (TextView) itemView.findViewById(R.id.item_data5_state1);
                dateTimeText = (TextView) itemView.findViewById(R.id.item_data5_state2);

                // Text colours are set once when the holder is created, not on each bind. Recycled
                // holders keep them.
                timeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                itemNameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                detailText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                priceText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                extraText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                timeLabelText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));

                staffText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                stateText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                dateTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

                // The voice view is looked up last; onBindViewHolder initialises it for each
                // record.
                voiceView = (PlayVoiceView) itemView.findViewById(R.id.item_voice);
            }
        }
    }
}
