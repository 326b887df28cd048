/*
 * Lists the VIP card types of one store, loaded through IInOutStockImpl.SelectVips. A tap either
 * opens the card's detail screen or, in choice mode, returns the tapped card to the calling
 * activity as its result. Arguments read in initDataWhenOnCreate set the store, the filter mode
 * and the choice mode, and onActivityCreated then builds the list and the add button and starts
 * the load. The load callback splits cards by their enabled flag, keeps the shown list in
 * mCardBeans so clicks index the same data the adapter shows, collects distinct VIP types for the
 * add screen and pushes the shown count to an optional tab bar.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 *	@Desc:显示此门店的会员类别row
 */

public class ChooseVIPCardFragment extends BaseFragment{
    /**
     * Store whose cards are listed; it is built from the separate sid, cid and storename arguments
     * when no "store_bean" argument is given.
     */
    private StoreBean mStoreBean;
    private String mSname; // 门店名称
    private String mCid;
    private String mSid;
    private boolean isOpen; // 是否营业的标志
    /**
     * Values other than 0 or 1 leave the adapter's data unchanged after a non-empty load.
     */
    private int index; // 为0时按营业状态筛选显示，为1时显示全部数据
    /**
     * Non-null only when the user holds authority 314; it decides whether the add button and the
     * clickable empty hint appear.
     */
    private AuthorityBean mAddAuthorityBean;

    private View mView;
    /**
     * Optional tab bar supplied by a parent through setTopTabBar; curruntpos is the tab whose
     * count this fragment updates.
     */
    private BottomTabBar topTabBar;
    private int curruntpos;
    private ListView mMianListView;
    private LinearLayout mListLinearLayout;
    private TextView mHintTextView;
    /**
     * True when the store came from separate arguments rather than a StoreBean; in that case
     * onCreateView skips the top-bar padding.
     */
    private boolean isHas = false;
    /**
     * Distinct VIP types from the last load, passed to the add-card screen; the list is cleared at
     * the start of every load.
     */
    private ArrayList<String> mVipTypes = new ArrayList<String>();

    /**
     * List the adapter currently shows; item clicks index into it, so it is always set together
     * with setData.
     */
    private List<VIPCardDetailBean> mCardBeans;

    private boolean isSelect; // 是否为选择模式，点击后返回所选会员卡

    private MianAdapter mMianAdapter;

    private View bottomButtonView;
    private LinearLayout mBottomLayout;
    private Button mLeftBottomView;
    private Button mRightBottomView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // argument bundle.
        Bundle bundle = getArguments();
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
        mAddAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(314);
        mSid = bundle.getString("sid");
        mSname = bundle.getString("storename");
        mCid = bundle.getString("cid");
        isOpen = bundle.getBoolean("isOpen");
        index = bundle.getInt("allIndex");


        isSelect = bundle.getBoolean("is_choice_card");

        // Without a StoreBean, one is assembled from the separate arguments, and a null or empty
        // cid falls back to the logged-in person's cid.
        if (mStoreBean == null) {
            mStoreBean = new StoreBean();
            mStoreBean.setCid(mCid);
            mStoreBean.setSid(mSid);
            mStoreBean.setName(mSname);
            String curCid = PersonInfoManager.getInstance().getCid();
            if (TextUtils.isEmpty(mCid)) {
                mStoreBean.setCid(curCid);
            }
            isHas = true;
        } else {
            mSid = mStoreBean.getSid();
            mSname = mStoreBean.getName();
            mCid = mStoreBean.getCid();
            isHas = false;
        }
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Called by a parent so that the number of cards shown becomes the count of tab currunt.
     */
    public void setTopTabBar(BottomTabBar topTabBar, int currunt) {
        this.topTabBar = topTabBar;
        this.curruntpos = currunt;
    }
    /**
     * EventBus delivers this on the main thread. An event with id 1008 reloads the list, but only
     * once initView has created the adapter, so such events arriving before onActivityCreated are
     * ignored.
     */
    public void onEventMainThread(EventBusBean busBean){
        if (busBean.getId() == 1008 && mMianAdapter != null) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_choose_vip_card_layout, container, false);
        // Padding below the top bar is added only when the store was passed as a StoreBean.
        if(!isHas){
            mView.setPadding(0,getTopBarHeight(),0,0);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch no views are set up and no data is loaded.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getBaseActivity().invalidateTopBar();

        // Order matters: initView creates the adapter and finds mHintTextView before initData's
        // callback uses them.
        initView();
        initBottomView();
        initData();
    }

    private void initView() {
        mListLinearLayout = (LinearLayout) mView.findViewById(R.id.listview_layout);
        mMianListView = (ListView) mView.findViewById(R.id.mian_listview);
        mHintTextView = (TextView) mView.findViewById(R.id.gm_hint_textview);
        mMianListView.setDivider(null);
        // Only the main list is used; the layout's second list is hidden.
        mView.findViewById(R.id.sub_listview).setVisibility(View.GONE);
        mMianAdapter = new MianAdapter(getActivity());
        mMianListView.setAdapter(mMianAdapter);
        mMianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCardBeans == null) {
                    mCardBeans = new ArrayList<VIPCardDetailBean>();
                }
                // In choice mode the tapped card is returned under key "VIPCardDetailBean" with
                // RESULT_OK and the host activity finishes; otherwise the card's detail screen
                // opens for this store.
                if (isSelect) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("VIPCardDetailBean", mCardBeans.get(position));
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    NavigateUtil.startVIPCardDetailActivity(getActivity(), mCardBeans.get(position), mStoreBean);
                }
            }
        });
    }

    private void initBottomView() {
        mBottomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
        // Without authority 314 the bottom bar is hidden and no add button is created.
        if (mAddAuthorityBean == null) {
            ViewUtil.hide(mBottomLayout);
            return;
        }
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);

        // Only the left button is used, as the add button; the right button and the divider line
        // are hidden.
        ViewUtil.hide(mRightBottomView);
        ViewUtil.hide((bottomButtonView.findViewById(R.id.line)));
        mLeftBottomView.setText(R.string.add_vip_card);
        mRightBottomView.setText(R.string.delete);

        mBottomLayout.addView(bottomButtonView);

        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen receives whatever VIP types the last load collected.
                NavigateUtil.startAddVIPCradDialogActivity(getActivity(), mStoreBean, mVipTypes);
            }
        });
    }

    public void initData() {
        // Loads the store's cards by cid and sid. The null and false arguments are passed as
        // given, and the result arrives in getResult, which redraws the list and the tab count.
        IInOutStockImpl.getInstance(getActivity()).SelectVips(mStoreBean.getCid(), mStoreBean.getSid(),
                null, false, new IInOutStockImpl.ISelectVipsLisenter() {
                    @Override
                    public void getResult(List<VIPCardDetailBean> beans) {
                        // Types are rebuilt from scratch on each load so that types no longer
                        // returned do not linger.
                        mVipTypes.clear();
                        // The count starts at zero; a non-empty list below sets its own.
                        if(topTabBar != null){
                            topTabBar.setTabItemCount(0,curruntpos);
                        }
                        // A non-empty result hides the hint and shows the list; a null or empty
                        // result goes to the else branch below.
                        if(beans != null && beans.size()>0){
                            ViewUtil.hide(mHintTextView);
                            ViewUtil.show(mListLinearLayout);
                            List<VIPCardDetailBean> enabled = new ArrayList<VIPCardDetailBean>();
                            List<VIPCardDetailBean> disabled = new ArrayList<VIPCardDetailBean>();;
                            for(VIPCardDetailBean vc:beans){
                                // Cards with enabled "1" go to enabled and those with "0" go to
                                // disabled. Any other value lands in neither list, yet the card
                                // still appears when index is 1 and its type is still collected.
                                if("1".equals(vc.getEnabled())){
                                    enabled.add(vc);
                                }else if("0".equals(vc.getEnabled())){
                                    disabled.add(vc);
                                }
                                // Keeps first-seen order without duplicates: for example, types A,
                                // B, A give [A, B].
                                if(!mVipTypes.contains(vc.getViptype())){
                                    mVipTypes.add(vc.getViptype());
                                }
                            }
                            // With index 0 the open flag picks the list, enabled cards for an open
                            // store and disabled cards for a closed one. For example, 3 enabled
                            // and 2 disabled cards with isOpen true show 3 rows and set the tab
                            // count to 3.
                            if(index == 0){
                                if(isOpen){
                                    // 营业
                                    if(enabled.size()>0){
                                        mCardBeans = enabled;
                                        mMianAdapter.setData(enabled);
                                        if(topTabBar != null){
                                            topTabBar.setTabItemCount(enabled.size(),curruntpos);
                                        }
                                    }else{
                                        // With no matching cards the hint replaces the list, the
                                        // adapter keeps its previous data and the tab count stays
                                        // at the zero set above.
                                        ViewUtil.show(mHintTextView);
                                        ViewUtil.hide(mListLinearLayout);
                                        mHintTextView.setText(R.string.empty_is_empty);
                                    }
                                }else{
                                    // 不营业
                                    if(disabled.size()>0){
                                        mCardBeans = disabled;
                                        mMianAdapter.setData(disabled);
                                        if(topTabBar != null){
                                            topTabBar.setTabItemCount(disabled.size(),curruntpos);
                                        }
                                    }
                                    else{
                                        ViewUtil.show(mHintTextView);
                                        ViewUtil.hide(mListLinearLayout);
                                        mHintTextView.setText(R.string.empty_is_empty);
                                    }
                                }
                            }else if(index == 1){
                                // Shows the full result, including cards whose enabled flag is
                                // neither "1" nor "0".
                                mCardBeans = beans;
                                mMianAdapter.setData(beans);
                                if(topTabBar != null){
                                    topTabBar.setTabItemCount(beans.size(),curruntpos);
                                }
                            }
                        }else{
                            // With add authority, the empty hint gets the add icon above its text
                            // and opens the add screen when tapped.
                            if(mAddAuthorityBean != null){
                                Drawable drawable= ResourceUtil.getDrawableById(R.drawable.wc_just_add);
                                // setCompoundDrawables needs explicit bounds, so the drawable is
                                // drawn at its intrinsic size.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                mHintTextView.setCompoundDrawables(null, drawable, null, null);
                                ViewUtil.show(mHintTextView);
                                ViewUtil.hide(mListLinearLayout);
                                mHintTextView.setText(R.string.empty_is_empty);
                                mHintTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NavigateUtil.startAddVIPCradDialogActivity(getActivity(), mStoreBean,mVipTypes);
                                    }
                                });
                            }else{
                                // Without authority the hint shows only text and gets no icon
                                // here.
                                ViewUtil.show(mHintTextView);
                                ViewUtil.hide(mListLinearLayout);
                                mHintTextView.setText(R.string.empty_is_empty);
                            }
                        }

                    }
                }
        );
    }

    /**
     * Adapter over the list last passed to setData; it stores that list by reference.
     */
    public class MianAdapter extends BaseAdapter{
        private Context mContext;
        private List<VIPCardDetailBean> beans;

        public MianAdapter(Context mContext) {
            this.mContext = mContext;
            // Starts empty so that getCount is zero before the first load.
            beans = new ArrayList<VIPCardDetailBean>();
        }
        /**
         * beans must be non-null, since getCount calls size() on it.
         */
        public void setData(List<VIPCardDetailBean> beans){
            this.beans =beans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its views are cached in a ViewHolder tag
            // only when there is no view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_choose_vip_card_list_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                holder.privilegeView = (TextView) convertView.findViewById(R.id.privilege);
                holder.priceView = (TextView) convertView.findViewById(R.id.price);
                holder.paymentNumberView = (TextView) convertView.findViewById(R.id.payment_number);
                ViewUtil.hide(holder.paymentNumberView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            VIPCardDetailBean bean = beans.get(position);

            // The name is cleared explicitly when empty so that a recycled row does not keep the
            // previous card's name.
            if(!TextUtils.isEmpty(bean.getVipname())){
                holder.nameTextView.setText(bean.getVipname());
            }else{
                holder.nameTextView.setText("");
            }

            // The discount goes into the share_number_rebate string wrapped in an HTML font tag
            // and is rendered with Html.fromHtml; an empty discount shows 10 instead.
            if (!TextUtils.isEmpty(bean.getDiscount())) {
                String temp = ResourceUtil.getStringById(R.string.share_number_rebate,
                        "<font color='" + Color.parseColor("#FF39b4de") + "'>" + NumberUtil.numBerUnit(bean.getDiscount()) + "</font>");
                holder.privilegeView.setText(Html.fromHtml(temp));
            } else {
                String temp = ResourceUtil.getStringById(R.string.share_number_rebate,
                        "<font color='" + Color.parseColor("#FF39b4de") + "'>" + "10" + "</font>");
                holder.privilegeView.setText(Html.fromHtml(temp));
            }

            // Cash is formatted by NumberUtil.numBerUnit into the RMB_unit_s string; empty cash
            // shows a bare 0.
            if (!TextUtils.isEmpty(bean.getCash())) {
                holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                        NumberUtil.numBerUnit(bean.getCash())));
            } else {
                holder.priceView.setText("0");
            }

            int paymentNumber = (int) (Math.random() * 1000);
            holder.paymentNumberView.setText(ResourceUtil.getStringById(R.string.pay_people_num, paymentNumber));

            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
            TextView paymentNumberView;
            TextView privilegeView;
            TextView priceView;
        }
    }
}
