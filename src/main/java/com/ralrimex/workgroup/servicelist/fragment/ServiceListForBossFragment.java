/*
 * Shows one row per store with service totals for the logged-in company over a chosen time range,
 * with a summary hint row and a column-title row above the stores. The company and its stores come
 * from PersonInfoManager when the fragment is created. Loading starts in onActivityCreated and
 * runs again on pull-to-refresh or when selectTime delivers a new range. The query result is
 * padded with zero rows for stores it lacks, then handed to the adapter, which sums the totals and
 * sorts the rows. Clicking a store name opens that store's own list with a copy of the current
 * time selection.
 */
package com.ralrimex.workgroup.servicelist.fragment;

import android.content.Context;
import android.graphics.Color;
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

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AccountsServiceBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
* 老板查看服务列表
*/
public class ServiceListForBossFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, IBusinessFactListener {
    private View rootView;
    private RecyclerView recyclerView;
    private ServiceListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noDataView;

    /**
     * Time-range state copied from the picker in selectTime: startTime and endTime go into the
     * query, currentTime is shown in the hint row, and all of it is passed on by store clicks and
     * hint clicks.
     */
    private String currentTime, type, startTime, endTime;
    private int year, month, week, day, index;

    /**
     * One bean reused for every store click; it is refilled from the fields above just before each
     * navigation.
     */
    private TimePickerBean timePickerBean = new TimePickerBean();
    /**
     * Set only after the views exist, so selectTime calls that arrive earlier store the range
     * without starting a load that would touch a null adapter.
     */
    private boolean ready;
    private CompanyBean companyBean;
    private List<StoreBean> storeBeans;

    /**
     * Caches the company and its store list; loadAccountsService dereferences both, so neither may
     * be null when loading runs.
     */
    @Override public void initDataWhenOnCreate( Bundle savedInstanceState ){
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        storeBeans = PersonInfoManager.getInstance().getStoreBeans();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState ){
        rootView = inflater.inflate( R.layout.wc_service_list_for_boss_fragment_layout, container, false );
        // Pushes the content below the top bar by the height the base fragment reports.
        rootView.setPadding( 0, getTopBarHeight(), 0, 0 );
        return rootView;
    }

    @Override public void onActivityCreated( Bundle savedInstanceState ){
        super.onActivityCreated( savedInstanceState );
        // On first launch it returns before ready is set, so no views are bound and no load
        // happens here or from later selectTime calls.
        if( BaseApplication.getInstance().isFirstLaunch() ){
            return;
        }
        this.ready = true;
        initViews();
        loadAccountsService();
    }

    /**
     * Must run before any load, because the result callback writes into adapter and
     * swipeRefreshLayout.
     */
    public void initViews(){
        recyclerView = (RecyclerView) rootView.findViewById( R.id.recyclerView );
        noDataView = (TextView) rootView.findViewById( R.id.no_data_view );
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById( R.id.swipe_layout );
        swipeRefreshLayout.setColorSchemeColors( ResourceUtil.getColorById( com.zenralia.phone.R.color.font_color_orange ) );
        swipeRefreshLayout.setOnRefreshListener( this );
        recyclerView.setHasFixedSize( true );
        LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity() );
        recyclerView.setLayoutManager( layoutManager );
        adapter = new ServiceListAdapter( getActivity() );
        recyclerView.setAdapter( adapter );
    }

    /**
     * Queries by company id and the current startTime and endTime, which stay null until
     * selectTime has run; the request is registered through addHttpHandler.
     */
    private void loadAccountsService(){
        addHttpHandler( LogicHttpImpl.create( getActivity() ).selectAccountsService( companyBean.getCid(), null, null,
                null, startTime, endTime, true, new IInterFace.ISelectAccountsServiceListener(){
                    @Override
                    public void getResult( List<AccountsServiceBean> accountsServiceBeans ){
                        // A null result is treated as an empty list, so every store still gets a
                        // zero row.
                        if( accountsServiceBeans == null ){
                            accountsServiceBeans = new ArrayList<>();
                        }
                        // stores without results are listed with zero values
                        for( StoreBean storeBean : storeBeans ){
                            // Each result is matched to a store by sid equality; the result's sid
                            // must be non-null because equals is called on it.
                            boolean isExit = false;
                            for( AccountsServiceBean beans : accountsServiceBeans ){
                                if( beans.getSid().equals( storeBean.getSid() ) ){
                                    isExit = true;
                                }
                            }
                            // Example: stores A, B and C with results only for B gives B's row
                            // plus zero rows for A and C, three rows in all before sorting.
                            if( !isExit ){
                                AccountsServiceBean default0 = new AccountsServiceBean();
                                default0.setSid( storeBean.getSid() );
                                default0.setStorename( storeBean.getName() );
                                default0.setUsecard( "0" );
                                default0.setProjectnum( "0" );
                                default0.setAmount( "0" );
                                accountsServiceBeans.add( default0 );
                            }
                        }
                        adapter.setData( accountsServiceBeans );
                        // Stops the refresh spinner only on the result path; the adapter then
                        // recomputes the totals and ordering.
                        swipeRefreshLayout.setRefreshing( false );
                    }
                } ) );
    }

    /**
     * Takes every value of the picked range, then reloads only when the views are ready.
     */
    @Override public void selectTime( TimePickerBean timePickerBean ){
        year = timePickerBean.year;
        month = timePickerBean.month;
        week = timePickerBean.week;
        day = timePickerBean.day;
        index = timePickerBean.index;
        startTime = timePickerBean.startTime;
        endTime = timePickerBean.endTime;
        currentTime = timePickerBean.currentTime;
        type = timePickerBean.type;
        if( ready ){
            loadAccountsService();
        }
    }

    /**
     * Reports false when the same menu type is picked again, so the caller can skip it; otherwise
     * stores the new type and reports true. s must be non-null.
     */
    @Override public boolean isSelectMenuItem( String s ){
        if( s.equals( type ) ){
            return false;
        }
        type = s;
        return true;
    }

    /**
     * Pull-to-refresh reruns the same query with the current range.
     */
    @Override public void onRefresh(){
        loadAccountsService();
    }

    @Override public void onDestroy(){
        super.onDestroy();

    }

    /**
     * Row layout: position 0 is the hint, position 1 the column titles, then one row per store; an
     * empty list adds a footer at position 2.
     */
    private class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<AccountsServiceBean> items = new ArrayList<>();
        /**
         * Totals over all rows, recomputed from zero on every setData call and shown in the hint
         * row.
         */
        private int totalVisits, totalProjects;
        private float totalAmount;

        public ServiceListAdapter( Context context ){
        }

        /**
         * totalProjects sums projectnum, totalVisits sums amount and totalAmount sums usecard;
         * empty strings are skipped, but non-numeric text makes valueOf throw
         * NumberFormatException. Example: rows with usecard "120.5" and "0" and projectnum "3" and
         * "0" give totalAmount 120.5 and totalProjects 3.
         */
        public void setData( List<AccountsServiceBean> datas ){
            totalProjects = 0;
            totalAmount = 0;
            totalVisits = 0;
            for( AccountsServiceBean bean : datas ){
                if( !TextUtils.isEmpty( bean.getProjectnum() ) ){
                    totalProjects += Integer.valueOf( bean.getProjectnum() );
                }
                if( !TextUtils.isEmpty( bean.getUsecard() ) ){
                    totalAmount += Float.valueOf( bean.getUsecard() );
                }
                if( !TextUtils.isEmpty( bean.getAmount() ) ){
                    totalVisits += Integer.valueOf( bean.getAmount() );
                }
            }
            // Sorts the given list in place, descending by usecard, and keeps that same list as
            // the rows. An empty usecard is compared as zero.
            Collections.sort( datas, new Comparator(){
                @Override
                public int compare( Object o1, Object o2 ){
                    return compareByUsecard( (AccountsServiceBean) o1, (AccountsServiceBean) o2 );
                }

                public int compareByUsecard( AccountsServiceBean o1, AccountsServiceBean o2 ){
                    float v1 = TextUtils.isEmpty( o1.getUsecard() ) ? 0.0f : Float.valueOf( o1.getUsecard() );
                    float v2 = TextUtils.isEmpty( o2.getUsecard() ) ? 0.0f : Float.valueOf( o2.getUsecard() );
                    // Arguments are swapped, so larger usecard values come first; zero-padded
                    // stores end up at the bottom.
                    return Float.compare( v2, v1 );
                }
            } );
            // The adapter keeps the caller's list itself rather than a copy.
            this.items = datas;
            notifyDataSetChanged();
        }

        /**
         * With n stores the count is n + 2 (hint, titles, rows); with none it is 3, the third
         * being the empty footer.
         */
        @Override
        public int getItemCount(){
            if( items.size() > 0 ){
                return items.size() + 2;
            } else {
                return items.size() + 3;
            }
        }

        /**
         * The types are 0 hint, 1 titles, 2 store and 3 footer. With an empty list, position 2
         * equals items.size() + 2 and so becomes the footer; with data, type 3 never occurs.
         */
        @Override
        public int getItemViewType( int position ){
            if( items.size() > 0 ){
                if( position == 0 ){
                    return 0;
                } else if( position == 1 ){
                    return 1;
                } else {
                    return 2;
                }
            } else {
                if( position == 0 ){
                    return 0;
                } else if( position == 1 ){
                    return 1;
                } else if( position == items.size() + 2 ){
                    return 3;
                } else {
                    return 2;
                }
            }
        }

        /**
         * Store rows start at position 2, so position 2 maps to items.get(0); null is returned for
         * the non-store rows.
         */
        private AccountsServiceBean getItem( int position ){
            if( getItemViewType( position ) == 0 ){
                return null;
            } else if( getItemViewType( position ) == 1 ){
                return null;
            } else if( getItemViewType( position ) == 3 ){
                return null;
            }
            return items.get( position - 2 );
        }

        /**
         * The view type chooses both the layout and the holder class that onBindViewHolder later
         * tests with instanceof.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ){
            if( viewType == 0 ){
                View v = LayoutInflater.from( parent.getContext() ).inflate(
                        R.layout.wc_service_list_for_boss_fragment_hint_layout, null );
                return new HintHolder( v );
            } else if( viewType == 1 ){
                View v = LayoutInflater.from( parent.getContext() ).inflate(
                        R.layout.wc_service_list_for_boss_fragment_head_layout, null );
                return new HeadHolder( v );
            } else if( viewType == 3 ){
                View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.wc_order_not_data_bottom_layout,
                        null );
                return new FooterHolder( v );
            } else {
                View v = LayoutInflater.from( parent.getContext() ).inflate(
                        R.layout.wc_service_list_for_boss_fragment_item_layout, null );
                return new ServiceItemHolder( v );
            }
        }

        /**
         * The hint row shows the company name, when present, followed by currentTime, parsed as
         * HTML; the second line fills the service_list_hint1 string with the three totals, each
         * wrapped in a font tag.
         */
        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ){
            if( holder instanceof HintHolder ){
                HintHolder hintHolder = (HintHolder) holder;
                if( !TextUtils.isEmpty( companyBean.getName() ) ){
                    hintHolder.hintText.setText( Html.fromHtml( companyBean.getName() + currentTime ) );
                } else {
                    hintHolder.hintText.setText( Html.fromHtml( currentTime ) );
                }
                String content = ResourceUtil.getStringById( R.string.service_list_hint1, "<font color='" +
                        Color.parseColor( "#FFFF3824" ) + "'>" + totalProjects + "个</font>", "<font color='" + Color
                        .parseColor( "#FFFF3824" ) + "'>" + totalVisits + "人次</font>", "<font color='" + Color
                        .parseColor( "#FFFF3824" ) + "'>" + "¥" + NumberUtil.numBerUnit( totalAmount ) + "</font>" );
                hintHolder.hintText1.setText( Html.fromHtml( content ) );
            } else if( holder instanceof HeadHolder ){
                HeadHolder headHolder = (HeadHolder) holder;
                headHolder.storeTitle.setText( ResourceUtil.getStringById( R.string.store ) );
                headHolder.projectTotalTitle.setText( ResourceUtil.getStringById( R.string.project_total ) );
                headHolder.serviceTotalTitle.setText( ResourceUtil.getStringById( R.string.service_total ) );
                headHolder.moneyTotalTitle.setText( ResourceUtil.getStringById( R.string.money_total ) );
            } else if( holder instanceof ServiceItemHolder ){
                ServiceItemHolder itemHolder = (ServiceItemHolder) holder;
                final AccountsServiceBean account = getItem( position );
                // Numbers rows from 1: position 2 shows "1." before the store name.
                itemHolder.storeName.setText( String.valueOf( position - 1 ) + "." + account.getStorename() );
                // An empty count shows as "0", so zero-padded and partial rows still render.
                itemHolder.projectCount.setText( (TextUtils.isEmpty( account.getProjectnum() ) ? "0" : account
                        .getProjectnum()) + "个" );
                itemHolder.visitCount.setText( (TextUtils.isEmpty( account.getAmount() ) ? "0" : account.getAmount()) +
                        "人次" );
                // The amount column shows usecard, formatted by NumberUtil and prefixed with the
                // yuan sign.
                itemHolder.amountText.setText( "¥" + NumberUtil.numBerUnit( account.getUsecard() ) );
                // The listener captures this row's bean. On click it builds a StoreBean from the
                // row's sid and name, copies the fragment's current range into the shared
                // timePickerBean, and opens the store's list.
                itemHolder.storeName.setOnClickListener( new View.OnClickListener(){
                    @Override
                    public void onClick( View v ){
                        StoreBean storeBean = new StoreBean();
                        storeBean.setSid( account.getSid() );
                        storeBean.setName( account.getStorename() );
                        timePickerBean.year = year;
                        timePickerBean.month = month;
                        timePickerBean.week = week;
                        timePickerBean.day = day;
                        timePickerBean.index = index;
                        timePickerBean.startTime = startTime;
                        timePickerBean.endTime = endTime;
                        timePickerBean.currentTime = currentTime;
                        timePickerBean.type = type;
                        NavigateUtil.startStoreServiceListFragmentActivity( getActivity(), storeBean, timePickerBean );
                    }
                } );
            }
        }

        /**
         * Holds the two hint lines; tapping the first line hands the current range back to the
         * hosting activity.
         */
        class HintHolder extends RecyclerView.ViewHolder{
            TextView hintText, hintText1;

            public HintHolder( View itemView ){
                super( itemView );
                hintText = (TextView) itemView.findViewById( R.id.head_hint_textview );
                hintText1 = (TextView) itemView.findViewById( R.id.head_hint_textview_1 );
                hintText.setOnClickListener( new View.OnClickListener(){
                    @Override
                    public void onClick( View v ){
                        // The click is forwarded only when the activity implements
                        // IHintTextOnClick; otherwise it does nothing.
                        if( getActivity() instanceof IHintTextOnClick ){
                            ((IHintTextOnClick) getActivity()).onClick( type, year, month, week, day, index );
                        }
                    }
                } );
            }
        }

        /**
         * Column-title row; its texts are set from string resources in onBindViewHolder, not here.
         */
        class HeadHolder extends RecyclerView.ViewHolder{
            TextView storeTitle, moneyTotalTitle, projectTotalTitle, serviceTotalTitle;

            public HeadHolder( View itemView ){
                super( itemView );
                storeTitle = (TextView) itemView.findViewById( R.id.nursing_item_data1 );
                projectTotalTitle = (TextView) itemView.findViewById( R.id.nursing_item_data2 );
                serviceTotalTitle = (TextView) itemView.findViewById( R.id.nursing_item_data3 );
                moneyTotalTitle = (TextView) itemView.findViewById( R.id.nursing_item_data4 );
            }
        }

        /**
         * Store row: the name and the three value columns all get the font_color_M colour when the
         * holder is built.
         */
        class ServiceItemHolder extends RecyclerView.ViewHolder{
            TextView storeName, projectCount, visitCount, amountText;

            public ServiceItemHolder( View itemView ){
                super( itemView );
                storeName = (TextView) itemView.findViewById( R.id.bespoke_item_data1 );
                storeName.setTextColor( ResourceUtil.getColorById( com.zenralia.phone.R.color.font_color_M ) );
                // Marquee control is switched on only when the layout actually uses
                // MarqueeControllableTextView for the name.
                if( storeName instanceof MarqueeControllableTextView ){
                    ((MarqueeControllableTextView) storeName).setControllable( true );
                }
                projectCount = (TextView) itemView.findViewById( R.id.bespoke_item_data2 );
                visitCount = (TextView) itemView.findViewById( R.id.bespoke_item_data3 );
                amountText = (TextView) itemView.findViewById( R.id.bespoke_item_data4 );
                amountText.setTextColor( ResourceUtil.getColorById( com.zenralia.phone.R.color.font_color_M ) );
                projectCount.setTextColor( ResourceUtil.getColorById( com.zenralia.phone.R.color.font_color_M ) );
                visitCount.setTextColor( ResourceUtil.getColorById( com.zenralia.phone.R.color.font_color_M ) );
            }
        }

        /**
         * Empty-list footer that reuses a shared layout; line4, found through another module's
         * resource class, and item_data5 are hidden.
         */
        class FooterHolder extends RecyclerView.ViewHolder{
            public FooterHolder( View itemView ){
                super( itemView );
                itemView.findViewById( com.ralrimex.inoutstock.R.id.line4 ).setVisibility( View.GONE );
                itemView.findViewById( R.id.item_data5 ).setVisibility( View.GONE );
            }
        }
    }

}
