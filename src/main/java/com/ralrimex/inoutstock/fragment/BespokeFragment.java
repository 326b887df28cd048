/*
 * Shows the stores the current user may see, each with its daily bespoke and service counts, under
 * a totals line, and offers a popup menu for starting sales, recharges, new cards, arrangements
 * and service items. When the fragment is created it registers with EventBus and reads the
 * single-page flag. onCreateView then inflates the layout, and onActivityCreated builds the list
 * and calls initData. initData picks query filters from the user's role, requests the stores, sums
 * their daily figures and hands list and totals to the adapter. The adapter lays out a hint row, a
 * column header row and one row per store, and an EventBus event with id 1007 reloads the data.
 */
package com.ralrimex.inoutstock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreDailyBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

//预约
public class BespokeFragment extends BaseFragment {

    /**
     * Created in initView, so it stays null when onActivityCreated returns early on first launch;
     * onEventMainThread checks this before reloading.
     */
    private RecyclerViewAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private TextView mHintTextView;

    private ImageView mFunctionMenu;

    /**
     * Starts empty in initDataWhenOnCreate and is replaced by the request result, so the adapter
     * always gets a non-null list to size.
     */
    private List<StoreBean> mStoreBeans;

    private View mView;

    /**
     * Read from the "isSingle" argument; when true the root view is padded down by the top bar
     * height in onCreateView.
     */
    private boolean isSingle = false;

    /**
     * Only the Context constructor sets this; with the no-arg constructor it stays null and
     * inflaters are used unchanged.
     */
    private Context mPlugContext;

    /**
     * Codes passed to NavigateUtil: 101xx go with a store picker and 102xx with a customer picker,
     * and the last digit pairs them by action (1 sale, 2 recharge, 3 open card, 4 bespoke).
     */
    private final static int CHOOSE_STORE_FOR_SALE = 10101;
    private final static int CHOOSE_STORE_FOR_RECHARGE = 10102;
    private final static int CHOOSE_STORE_FOR_OPEN_CARD = 10103;
    private final static int CHOOSE_STORE_FOR_BESPOKE = 10104;
    private final static int CHOOSE_CUSTOMER_FOR_SALE = 10201;
    private final static int CHOOSE_CUSTOMER_FOR_RECHARGE = 10202;
    private final static int CHOOSE_CUSTOMER_FOR_OPEN_CARD = 10203;
    private final static int CHOOSE_CUSTOMER_FOR_BESPOKE = 10204;

    public BespokeFragment(){}

    /**
     * Keeps the given context so that later inflation resolves layouts and resources through it.
     */
    public BespokeFragment(Context acx){
        mPlugContext = acx;
    }

    /**
     * Must run before initView, because initView hands mStoreBeans to the adapter, whose
     * getItemCount calls size() on it. getArguments() must be non-null here or reading the flag
     * throws.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mStoreBeans = new ArrayList<StoreBean>();
        EventBus.getDefault().register(this);
        isSingle = getArguments().getBoolean("isSingle");
    }

    /**
     * Pairs with the register call in initDataWhenOnCreate so EventBus drops its reference to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus naming convention, so initData may touch views
     * directly. Events with any other id are ignored.
     */
    public void onEventMainThread(EventBusBean eventBean){
        if(eventBean.getId() == 1007 && mAdapter != null){
            initData();
        }
    }

    /**
     * Cloning the inflater into the stored context makes the layout resolve against that context's
     * resources; otherwise the inflater passed in is used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        if(mPlugContext != null) {
            inflater = inflater.cloneInContext((mPlugContext));
        }
        mView = inflater.inflate(R.layout.wc_store_performance_layout, null, false);
        if(isSingle){
            mView.setPadding(0,getTopBarHeight(),0,0);
        }else{
            mView.setPadding(0,0,0,0);
        }
        return mView;
    }

    /**
     * On first launch neither the list nor the menu is set up and no request is made, leaving
     * mAdapter null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        initView();

        initData();
    }


    /**
     * Binds the adapter with the current list and zero totals first, so the hint and header rows
     * show before the request answers.
     */
    private void initView() {
        mAdapter = new RecyclerViewAdapter(getActivity());
        mRecyclerView = (RecyclerView)mView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mStoreBeans,0,0,0);

        mHintTextView = (TextView)mView.findViewById(R.id.hint_textview);
        mFunctionMenu = (ImageView)mView.findViewById(R.id.function_menu);
        // The icon is switched to its open state only after the popup is built and shown; the
        // popup's dismiss listener switches it back.
        mFunctionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(v);
                mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
            }
        });
    }

    // Query the stores visible to the current user's role and sum up their daily figures
    private void initData() {
        // The role checks run in a fixed order: an ordinary member with a store queries just that
        // store, then a store manager queries by their username as master, then a boss (rid "1")
        // queries the whole company.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        boolean isBoss = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        boolean isOrdinary = PersonInfoManager.getInstance().isOrdinary();
        StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
        String queryStoreId = null;
        String queryMasterId = null;
        String queryOwnerId = null;
        // An ordinary member without a store falls through to the manager and boss checks. If none
        // match, queryOwnerId stays null and no request is sent.
        if (isOrdinary && storeBean != null) {
            queryStoreId = storeBean.getSid();
            queryOwnerId = companyBean.getCid();
        } else if (isStoreManager) {
            queryMasterId = PersonInfoManager.getInstance().getMemberBean().getUsername();
            queryOwnerId = companyBean.getCid();
        } else if (isBoss) {
            queryOwnerId = companyBean.getCid();
        }
        // A null owner id means no role matched, so the hint replaces the list without changing
        // its text.
        if (queryOwnerId == null) {
            ViewUtil.show(mHintTextView);
            ViewUtil.hide(mRecyclerView);
        } else {
            // The request handle is passed to addHttpHandler from the base class; the company id
            // is always sent, and the store and master ids narrow it only when set above.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStore(companyBean.getCid(),
                    queryStoreId, null, null,
                    queryMasterId, "1", false,
                    new IInOutStockImpl.QueryStoresListener() {
                @Override
                public void getResult(List<StoreBean> result) {

                    // Stores without daily figures still get an index but add nothing to the
                    // totals. For example, two stores with bespoke counts 3 and 5 and served
                    // counts 1 and 2 give totals 8 and 3, with indices 1 and 2.
                    if (result != null && result.size() > 0) {
                        mStoreBeans = result;

                        int index = 1;
                        int alreadyBespoke = 0;
                        int alreadyServiced = 0;
                        int totalServiced = 0;
                        for (StoreBean listBean : result) {
                            if(listBean.getDailyBean() != null){
                                alreadyBespoke = alreadyBespoke + listBean.getDailyBean().getBespokeamount();
                                alreadyServiced = alreadyServiced + listBean.getDailyBean().getServered();
                                totalServiced = totalServiced + listBean.getDailyBean().getServeringamount();
                            }
                            // Indices are 1-based and shown as "1.", "2." in the rows, independent
                            // of adapter positions, which start at 2.
                            listBean.setIndex(index);
                            index++;
                        }
                        // Argument order follows setData: bespoke sum, then the sum of
                        // getServeringamount as serveringamount, then the sum of getServered as
                        // serveredamount.
                        mAdapter.setData(mStoreBeans,alreadyBespoke,totalServiced,alreadyServiced);
                        ViewUtil.hide(mHintTextView);
                        ViewUtil.show(mRecyclerView);

                    } else {
                        // A null or empty result keeps the previous list in mStoreBeans and the
                        // adapter, only hiding it behind the no-store hint.
                        mHintTextView.setText(ResourceUtil.getStringById(R.string.no_store_hint));
                        ViewUtil.show(mHintTextView);
                        ViewUtil.hide(mRecyclerView);
                    }
                }
            }
            ));
        }
    }

    /**
     * Item ids are the string resource ids, so onMenuItemSelected can compare them with R.string
     * constants directly.
     */
    protected void showAddMenu(View anchorView) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(anchorView);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // The new card, recharge and sale entries appear only when AuthorityManager
                // returns a bean for authority 304; arrangement and service item entries are
                // always added.
                if (AuthorityManager.getInstance().getMyAuthorityBean(304) != null) {
                    menu.add(0, R.string.new_card, 0,ResourceUtil.getStringByName("new_card"));
                    menu.add(0, R.string.recharge, 0,ResourceUtil.getStringByName("recharge"));
                    menu.add(0, R.string.new_sale, 0,ResourceUtil.getStringByName("new_sale"));
                }
                menu.add(0, R.string.new_arrangement, 0,ResourceUtil.getStringByName("new_arrangement"));
                menu.add(0, R.string.new_service_item, 0,ResourceUtil.getStringByName("new_service_item"));
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItemSelect, MenuItem menuItem) {
                int itemId = menuItemSelect.getItemId();
                boolean isOrdinary = PersonInfoManager.getInstance().isOrdinary();
                StoreBean storeBean = PersonInfoManager.getInstance().getStoreBean();
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if (itemId == R.string.new_sale) {
                    if (isOrdinary && storeBean != null) {
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_SALE,storeBean.getSid());
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_SALE,storeBeans.get(0).getSid());
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                        NavigateUtil.startChoiceStoreActivity(getActivity(),CHOOSE_STORE_FOR_SALE);
                    }
                } else if (itemId == R.string.recharge) {
                    if (isOrdinary && storeBean != null) {
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_RECHARGE,storeBean.getSid());
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_RECHARGE,storeBeans.get(0).getSid());
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                        NavigateUtil.startChoiceStoreActivity(getActivity(),CHOOSE_STORE_FOR_RECHARGE);
                    }
                } else if (itemId == R.string.new_card) {
                    if (isOrdinary && storeBean != null) {
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_OPEN_CARD,storeBean.getSid());
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                        NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_OPEN_CARD,storeBeans.get(0).getSid());
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                        NavigateUtil.startChoiceStoreActivity(getActivity(),CHOOSE_STORE_FOR_OPEN_CARD);
                    }
                } else if (itemId == R.string.new_arrangement) {
                    // Arrangements use the card-customer picker rather than the plain customer
                    // picker used for sale, recharge and new card.
                    if (isOrdinary && storeBean != null) {
                        NavigateUtil.startSingleChoiceCardCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_BESPOKE, storeBean.getSid());
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                        NavigateUtil.startSingleChoiceCardCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_BESPOKE, storeBeans.get(0).getSid());
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                        NavigateUtil.startChoiceStoreActivity(getActivity(),CHOOSE_STORE_FOR_BESPOKE);
                    }
                } else if (itemId == R.string.new_service_item) {
                    if (isOrdinary && storeBean != null) {
                        NavigateUtil.startTransferActivityForStoreExperience(getActivity(), storeBean, null, true);
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() == 1) {
                        NavigateUtil.startTransferActivityForStoreExperience(getActivity(), storeBeans.get(0), null, true);
                    } else if (!isOrdinary && storeBeans != null && storeBeans.size() > 1) {
                        // With several stores, no store is passed and the final flag is false,
                        // unlike the single-store branches above, which pass a store and true.
                        NavigateUtil.startTransferActivityForStoreExperience(getActivity(), null, null, false);
                    }
                }
                return true;
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        menu.show();
        // Registered after show(); dismissing the popup restores the closed menu icon set when the
        // anchor was clicked.
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
            }
        });
    }


    /**
     * Positions 0 and 1 are fixed header rows and every later position maps to mBeans at position
     * minus 2, so an empty list still shows two rows.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final static int TYPE_HEAD_HINT = 0;
        private final static int TYPE_HEAD = 1;
        private final static int TYPE_ITEM = 2;
        private List<StoreBean> mBeans = new ArrayList<StoreBean>();
        /**
         * Totals shown in the hint row; serveringamount is stored but the hint text uses only
         * bespokeamount and serveredamount.
         */
        int bespokeamount = 0;
        int serveringamount = 0;
        int serveredamount = 0;

        public RecyclerViewAdapter(Context context) {

        }

        /**
         * Keeps the caller's list reference rather than a copy and redraws every row.
         */
        public void setData(List<StoreBean> storeBeans, int bespokeamount,int serveringamount,int serveredamount){
            this.mBeans = storeBeans;
            this.bespokeamount = bespokeamount;
            this.serveringamount = serveringamount;
            this.serveredamount = serveredamount;
            notifyDataSetChanged();
        }


        /**
         * Header positions yield null. For position 4, the list element at index 2 is returned.
         */
        private StoreBean getContact(int position) {
            if (getItemViewType(position) == TYPE_HEAD_HINT) {
                return null;
            } else if (getItemViewType(position) == TYPE_HEAD) {
                return null;
            } else {
                position = position - 2;
                return mBeans.get(position);
            }
        }

        @Override
        public int getItemCount() {
            // The extra two are the hint row and the column header row.
            return mBeans.size() +2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof HeadHintViewHolder) {
                HeadHintViewHolder holder = (HeadHintViewHolder) viewHolder;
                // Both totals are wrapped in font tags with a count suffix and inserted into the
                // bespoke_show string, then rendered through Html.fromHtml.
                String content = ResourceUtil.getStringById(R.string.bespoke_show,"<font color='" + Color.parseColor("#FF3824") + "'>" + bespokeamount + "人</font>","<font color='" + Color.parseColor("#FF3824") + "'>" + serveredamount +"人</font>");
                holder.mHeadHinTextView.setText(Html.fromHtml(content));
            } else if(viewHolder instanceof  HeadViewHolder){
                HeadViewHolder holder = (HeadViewHolder) viewHolder;
                // Only the store, already-bespoke and already-service headings stay visible: the
                // item_time view was hidden in the holder's constructor and the beautician heading
                // is gone here.
                holder.mHeadStoreTextView.setText(R.string.store);
                holder.mHeadSaleTextView.setText(R.string.already_bespoke);
                holder.mHeadProfitTextView.setText(R.string.bespoke_service);
                holder.mHeadService.setText(R.string.already_service);
                holder.mHeadBeautician.setVisibility(View.GONE);
            } else if (viewHolder instanceof ContentViewHolder) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
                // Always non-null here, because content holders are only created for positions
                // from 2 on.
                final StoreBean bean = getContact(position);
                contentViewHolder.mIdTextView.setText((bean.getIndex()) + ".");
                contentViewHolder.mProfiTextView.setVisibility(View.GONE);
                contentViewHolder.BeauticianView.setVisibility(View.GONE);
                contentViewHolder.mNameTextView.setText(bean.getName().toString());
                contentViewHolder.mNameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the store name opens the bespoke query screen for that store,
                        // whether or not it has daily figures.
                        NavigateUtil.startQueryBespokeActivity(getActivity(),bean);
                    }
                });
                // When a store has no daily figures, its count cells are cleared and the bespoke
                // count is not clickable.
                final StoreDailyBean dailyBean = bean.getDailyBean();
                if(dailyBean != null){
                    // Counts are turned into strings by concatenation so setText takes the text
                    // overload, not the resource-id overload.
                    contentViewHolder.mBrokeTextView.setText(""+dailyBean.getBespokeamount());
                    contentViewHolder.mSaleTextView.setText(""+ dailyBean.getServeringamount());
                    contentViewHolder.mAlreadyServiceView.setText(""+dailyBean.getServered());
                    contentViewHolder.mBrokeTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                    contentViewHolder.mBrokeTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startQueryBespokeActivity(getActivity(),bean);
                        }
                    });
                } else {
                    // Rows are recycled, so text and the click listener are cleared explicitly to
                    // avoid showing another store's figures.
                    contentViewHolder.mBrokeTextView.setText("");
                    contentViewHolder.mSaleTextView.setText("");
                    contentViewHolder.mAlreadyServiceView.setText("");
                    contentViewHolder.mBrokeTextView.setOnClickListener(null);
                    contentViewHolder.mBrokeTextView.setClickable(false);
                }
            }
        }

        /**
         * Each view type inflates its own layout, through the stored context when one was given,
         * with no parent passed to inflate.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_HEAD_HINT) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(mPlugContext != null){
                    inflater = inflater.cloneInContext(mPlugContext);
                }
                View view = inflater.inflate(R.layout.wc_bespoke_head_hint_layout, null);

                return new HeadHintViewHolder(view);
            }else if(viewType  == TYPE_HEAD){
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(mPlugContext != null){
                    inflater = inflater.cloneInContext(mPlugContext);
                }
                View view = inflater.inflate(R.layout.wc_head_bespoke_service_item_layout, null);

                return new HeadViewHolder(view);
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if(mPlugContext != null){
                    inflater = inflater.cloneInContext(mPlugContext);
                }
                View view = inflater.inflate(R.layout.wc_bespoke_item_item_layout, null);

                return new ContentViewHolder(view);
            }


        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Must agree with getContact and getItemCount on the two leading header positions.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEAD_HINT;
            }else if(position == 1){
                return TYPE_HEAD;
            }else {
                return TYPE_ITEM;
            }
        }
    }

    /**
     * The row layout is shared, so view ids do not match their content: item_name holds the
     * bespoke count, item_beautician the served count, and item_sales holds the serving count but
     * is hidden here along with its divider.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView mIdTextView,mNameTextView,mBrokeTextView, mSaleTextView,mProfiTextView,mAlreadyServiceView;
        View BeauticianView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIdTextView = (TextView)itemView.findViewById(R.id.item_dateid);
            mIdTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            mNameTextView = (TextView)itemView.findViewById(R.id.item_id);
            mIdTextView.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.id_line).setVisibility(View.VISIBLE);
            // The store name view's marquee is enabled only when the layout provides a
            // MarqueeControllableTextView.
            if (mNameTextView instanceof MarqueeControllableTextView){
                ((MarqueeControllableTextView)mNameTextView).setControllable(true);
            }
            mBrokeTextView = (TextView)itemView.findViewById(R.id.item_name);
            mSaleTextView = (TextView)itemView.findViewById(R.id.item_sales);
            itemView.findViewById(R.id.sales_divider).setVisibility(View.GONE);
            ViewUtil.hide(mSaleTextView);
            mProfiTextView = (TextView)itemView.findViewById(R.id.item_profit);
            mAlreadyServiceView = (TextView)itemView.findViewById(R.id.item_beautician);
            BeauticianView = itemView.findViewById(R.id.item_beautician_view);
        }
    }

    /**
     * Holds the single text view that shows the totals as styled HTML.
     */
    class HeadHintViewHolder extends RecyclerView.ViewHolder {
        TextView mHeadHinTextView;

        public HeadHintViewHolder(View view) {
            super(view);
            mHeadHinTextView = (TextView) view.findViewById(R.id.head_hint_textview);
        }
    }

    /**
     * Fields come from the header layout's ids; the view from item_time is hidden here, and
     * onBindViewHolder hides the beautician heading with View.GONE.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView mHeadStoreTextView,mHeadSaleTextView,mHeadProfitTextView,mHeadService,mHeadBeautician;

        public HeadViewHolder(View view) {
            super(view);
            mHeadStoreTextView = (TextView) view.findViewById(R.id.item_name);
            mHeadSaleTextView = (TextView) view.findViewById(R.id.item_sales);
            mHeadProfitTextView = (TextView) view.findViewById(R.id.item_time);
            ViewUtil.hide(mHeadProfitTextView);
            mHeadService = (TextView) view.findViewById(R.id.item_already_service);
            mHeadBeautician = (TextView) view.findViewById(R.id.item_beautician);
        }
    }
}
