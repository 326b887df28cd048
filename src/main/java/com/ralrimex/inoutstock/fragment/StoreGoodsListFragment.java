/*
 * Shows one store's goods as two linked lists: goods types on the left and the goods of the
 * selected type on the right. Arguments are read and the EventBus registration is made at
 * creation. Once the activity exists, the views and the bottom bar are built and the goods request
 * is sent. The goods reply is filtered by its enabled flag according to the tab mode, then handed
 * to a second request for all goods types, which groups the goods under each type behind a leading
 * "all" entry. An event with id 1000 repeats the whole load.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class StoreGoodsListFragment extends BaseFragment {

    /**
     * Used only when index is 0: true keeps goods whose enabled flag is "1", false keeps those
     * whose flag is "0".
     */
    private boolean isOpen;
    /**
     * Tab mode read from "allIndex": 0 filters by the enabled flag, 1 shows every returned goods
     * unfiltered. With any other value and a non-empty reply, the list is shown but no adapter
     * data is set.
     */
    private int index;

    private CompanyBean mCompanyBean;
    private View mView;

    private LinearLayout mListLinearLayout;
    private TextView mHintTextView;
    private ListView mMianListView, mSubListView;
    private MianAdapter mMianAdapter;
    private SubAdapter mSubAdapter;
    /**
     * Store id passed to the goods query and to the add and detail screens; replaced by the store
     * bean's sid whenever a store bean is supplied.
     */
    private String Sid;

    /**
     * When non-null, the root view is padded down by the top bar height in onCreateView, and its
     * sid overrides the "sid" argument.
     */
    private StoreBean storeBean;
    private LinearLayout mBottomLayout;
    private View bottomButtonView;
    private Button mLeftBottomView, mRightBottomView;
    /**
     * Permission bean for id 314; when non-null, the empty-state hint gets an add icon and opens
     * the add-goods screen on tap.
     */
    private AuthorityBean authorityBean;
    /**
     * Set through setTopTabBar; when present, the tab at curruntpos receives the number of goods
     * shown after each load.
     */
    private BottomTabBar topTabBar;

    private int curruntpos;
    /**
     * Read from "is_slect_not_for_sale": 0 opens the detail screen for a tapped goods, and any
     * other value returns the goods to the calling activity and closes it.
     */
    private int redBagGoodsIndex = 0;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(314);
        EventBus.getDefault().register(this);
        if (bundle != null) {
            isOpen = bundle.getBoolean("isOpen");
            index = bundle.getInt("allIndex");
            Sid = bundle.getString("sid");
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
            redBagGoodsIndex = bundle.getInt("is_slect_not_for_sale");
            // A supplied store bean wins over the plain "sid" argument.
            if(storeBean != null) Sid = storeBean.getSid();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must be called before a load finishes for the count to reach the tab bar; if it is never
     * called, the counts are skipped because topTabBar stays null.
     */
    public void setTopTabBar(BottomTabBar topTabBar, int position) {
        this.topTabBar = topTabBar;
        this.curruntpos = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_store_goods_layout, container, false);
        if (storeBean != null) {
            mView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before any view lookup, adapter setup or goods
        // request happens.
        if (BaseApplication.getInstance().isFirstLaunch()) return;

        initView();

        initBottomView();

        queryGoodsFromServer();
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusBean; only id 1000 triggers a
     * reload, and other ids are ignored. The local index hides the field of the same name.
     */
    public void onEventMainThread(EventBusBean event) {
        int index = event.getId();
        if (index == 1000) {
            queryGoodsFromServer();
        }
    }

    private void queryGoodsFromServer() {
        // Only the company id and store id are given; every other filter argument is null. The
        // request handle is registered through addHttpHandler.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryGoods(mCompanyBean.getCid(), Sid, null, null, null, null, null, null, null, false, new IInOutStockImpl.QueryGoodsLisenter() {
            @Override
            public void getResult(List<GoodsBean> beans) {
                if (beans != null && beans.size() > 0) {
                    ViewUtil.hide(mHintTextView);
                    ViewUtil.show(mListLinearLayout);
                    List<GoodsBean> openBeans = new ArrayList<>();
                    List<GoodsBean> closeBeans = new ArrayList<>();
                    // Goods whose enabled value is neither "1" nor "0", null included, land in
                    // neither list. For flags "1", "0" and null, the open and closed lists get one
                    // goods each, and the third goods appears only in mode 1.
                    for (GoodsBean goodsBean : beans) {
                        if ("1".equals(goodsBean.getEnabled())) {
                            openBeans.add(goodsBean);
                        } else if ("0".equals(goodsBean.getEnabled())) {
                            closeBeans.add(goodsBean);
                        }
                    }
                    if (index == 0) {
                        if (isOpen) {//启用中
                            if (openBeans.size() > 0) {
                                setGoodsType(openBeans);
                                if (topTabBar != null) {
                                    // The tab count is the filtered size. For example, 5 goods
                                    // with 3 enabled give a count of 3 in the enabled tab.
                                    topTabBar.setTabItemCount(openBeans.size(), curruntpos);
                                }
                            } else {
                                // The server returned goods, but none match the selected state, so
                                // the plain empty hint is shown without an add link.
                                ViewUtil.show(mHintTextView);
                                ViewUtil.hide(mListLinearLayout);
                                mHintTextView.setText(R.string.empty_is_empty);
                            }
                        } else {//停用中
                            if (closeBeans.size() > 0) {
                                setGoodsType(closeBeans);
                                if (topTabBar != null) {
                                    topTabBar.setTabItemCount(closeBeans.size(), curruntpos);
                                }
                            } else {
                                ViewUtil.show(mHintTextView);
                                ViewUtil.hide(mListLinearLayout);
                                mHintTextView.setText(R.string.empty_is_empty);
                            }
                        }
                    } else if (index == 1) {
                        setGoodsType(beans);
                        if (topTabBar != null) {
                            topTabBar.setTabItemCount(beans.size(), curruntpos);
                        }
                    }
                } else {
                    // No goods at all. With permission, the hint shows the add icon above its text
                    // and opens the add-goods screen for Sid when tapped.
                    if (authorityBean != null) {
                        Drawable drawable = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
                        // Bounds are set explicitly because setCompoundDrawables draws nothing for
                        // a drawable without bounds.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        mHintTextView.setCompoundDrawables(null, drawable, null, null);
                        ViewUtil.show(mHintTextView);
                        ViewUtil.hide(mListLinearLayout);
                        mHintTextView.setText(R.string.empty_is_empty);
                        mHintTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavigateUtil.startGoodsAddActivity(getActivity(), Sid);
                            }
                        });
                    } else {
                        ViewUtil.show(mHintTextView);
                        ViewUtil.hide(mListLinearLayout);
                        mHintTextView.setText(R.string.empty_is_empty);
                    }
                }
            }
        }));
    }

    /**
     * Fetches every goods type of the company and attaches to each type the goods whose typeid
     * equals the type id. Types left with no goods are dropped, and an "all" entry holding the
     * full list is put first. For types A (id 1) and B (id 2) and goods with typeids 1, 1 and 3,
     * the left list becomes all (3 goods) and A (2 goods); B is dropped, and the typeid 3 goods
     * shows only under all.
     */
    protected void setGoodsType(final List<GoodsBean> beans) {
        final CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryAllGoodsType(companyBean.getCid(), null, null, false, new IInOutStockImpl.QueryAllGoodsTypeLisenter() {
            @Override
            public void getResult(List<GoodsTypeBean> mainBeans) {
                // If the type reply is null or empty, nothing is updated, and the adapters keep
                // their previous data.
                if (mainBeans != null && mainBeans.size() > 0) {
                    List<GoodsTypeBean> typeBeans = new ArrayList<>();
                    for (GoodsTypeBean mainBean : mainBeans) {
                        int typeId = mainBean.getId();
                        List<GoodsBean> beans1 = new ArrayList<>();
                        for (GoodsBean goodsBean : beans) {
                            if (typeId == goodsBean.getTypeid()) {
                                // This writes the type name into the passed goods beans
                                // themselves, so the same objects also carry it inside the "all"
                                // entry.
                                goodsBean.setTypename(mainBean.getName());
                                beans1.add(goodsBean);
                            }
                        }
                        if (beans1.size() > 0) {
                            mainBean.setBeans(beans1);
                        } else {
                            // Types with no matching goods are gathered here and removed in one
                            // step after the loop, so mainBeans is not changed while it is being
                            // iterated.
                            typeBeans.add(mainBean);
                        }
                    }
                    mainBeans.removeAll(typeBeans);
                    // Both shown callers pass a non-empty list, so this branch is taken after any
                    // non-empty type reply.
                    if (beans != null && beans.size() > 0) {
                        GoodsTypeBean headBean = new GoodsTypeBean();
                        headBean.setName(ResourceUtil.getStringById(R.string.all));
                        headBean.setBeans(beans);
                        // The "all" entry sits at index 0, which matches the adapter's
                        // checkPosition, set back to 0 here, and the sub list filled just below.
                        mainBeans.add(0, headBean);
                        // The main adapter gets the list with "all" at position 0 and its
                        // highlight is reset to 0, so the sub list filled next matches the
                        // highlighted row.
                        mMianAdapter.setData(mainBeans);
                        mMianAdapter.setCheckPosition(0);
                        List<GoodsBean> productBeans = mainBeans.get(0).getBeans();
                        mSubAdapter.setData(productBeans);
                    } else {
                        // With permission, the hint shows the add icon and the "please add" text
                        // and opens the add-goods screen; otherwise it shows the no-data text.
                        if (authorityBean != null) {
                            Drawable drawable = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            mHintTextView.setCompoundDrawables(null, drawable, null, null);
                            ViewUtil.show(mHintTextView);
                            ViewUtil.hide(mListLinearLayout);
                            mHintTextView.setText(R.string.not_good_plz_add);
                            mHintTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigateUtil.startGoodsAddActivity(getActivity(), Sid);
                                }
                            });
                        } else {
                            ViewUtil.show(mHintTextView);
                            ViewUtil.hide(mListLinearLayout);
                            mHintTextView.setText(R.string.not_datas);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Must run before any request callback, since the callbacks write into mHintTextView,
     * mListLinearLayout and both adapters created here.
     */
    private void initView() {
        mListLinearLayout = (LinearLayout) mView.findViewById(R.id.listview_layout);
        mHintTextView = (TextView) mView.findViewById(R.id.gm_hint_textview);

        mMianListView = (ListView) mView.findViewById(R.id.mian_listview);
        // Dividers are removed from both lists, so rows are separated only by their own layouts.
        mMianListView.setDivider(null);
        mSubListView = (ListView) mView.findViewById(R.id.sub_listview);
        mSubListView.setDivider(null);
        mMianAdapter = new MianAdapter(getActivity());
        mSubAdapter = new SubAdapter(getActivity());
        mMianListView.setAdapter(mMianAdapter);
        mSubListView.setAdapter(mSubAdapter);

        mMianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsTypeBean bean = (GoodsTypeBean) parent.getAdapter().getItem(position);
                // Moves the highlight to the tapped type and swaps the right list to that type's
                // goods. Tapping "all" at position 0 restores the full list.
                mMianAdapter.setCheckPosition(position);
                mSubAdapter.setData(bean.getBeans());
            }
        });

        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean bean = (GoodsBean) parent.getAdapter().getItem(position);
                // In picker mode the tapped goods is put in the result intent under "stock_bean"
                // with "isGoods" set to true, then the activity closes with RESULT_OK.
                if (redBagGoodsIndex == 0) NavigateUtil.startGoodsDetailActivity(getActivity(), bean, Sid);
                else {
                    Intent intent = new Intent();
                    intent.putExtra("stock_bean", bean);
                    intent.putExtra("isGoods", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }

    private void initBottomView() {
        // Permission 314 is read again here rather than taken from the field; without it the
        // bottom bar is hidden and no button is added.
        AuthorityBean authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(314);
        mBottomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
        if (authorityBean == null) {
            ViewUtil.hide(mBottomLayout);
            return;
        }
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);
        // Only the left add-goods button is visible; the right button and the divider line are
        // hidden, even though the right button still receives a delete label.
        ViewUtil.hide(mRightBottomView);
        ViewUtil.hide(bottomButtonView.findViewById(R.id.line));
        mLeftBottomView.setText(R.string.add_goods);
        mRightBottomView.setText(R.string.delete);
        mBottomLayout.addView(bottomButtonView);

        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startGoodsAddActivity(getActivity(), Sid);
            }
        });
    }

    /**
     * Right-hand list of goods. setData keeps the given list object itself and refreshes the view,
     * so later changes to that list show on the next redraw.
     */
    public class SubAdapter extends BaseAdapter {

        private Context mContext;
        private List<GoodsBean> productBeans;

        public SubAdapter(Context mContext) {
            this.mContext = mContext;
            this.productBeans = new ArrayList<>();
        }

        public void setData(List<GoodsBean> productBeans) {
            this.productBeans = productBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return productBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return productBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_goods_detail_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                holder.priceView = (TextView) convertView.findViewById(R.id.price);
                holder.photImageView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsBean bean = productBeans.get(position);
            holder.nameTextView.setText(bean.getName());
            // The unit price is formatted by NumberUtil and inserted into the RMB_unit_s string
            // resource.
            String priceString = ResourceUtil.getStringById(R.string.RMB_unit_s,
                    NumberUtil.floatNumberManages(bean.getUnitprice()));
            holder.priceView.setText(priceString);
            String photoUrlsS = bean.getPhotos();
            String[] photoUrlss = null;
            // Photos are a comma-separated string and only the first entry is shown. "a.jpg,b.jpg"
            // shows a.jpg, while "," splits to an empty array and falls back to the empty binding.
            if (!TextUtils.isEmpty(photoUrlsS)) {
                photoUrlss = photoUrlsS.split(",");
            }
            if (photoUrlss != null && photoUrlss.length > 0) {
                x.image().bind(holder.photImageView, photoUrlss[0],
                        SingleBitmapUtils.getSingleOptions(getActivity()));
            } else {
                // 表示无图片
                x.image().bind(holder.photImageView, "",
                        SingleBitmapUtils.getSingleOptions(getActivity()));
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
            RoundCornerImageView photImageView;
            TextView priceView;
        }
    }

    /**
     * Left-hand list of goods types. checkPosition marks the selected row and starts at 0, the
     * "all" entry once data is set.
     */
    public class MianAdapter extends BaseAdapter {

        private Context mContext;
        private List<GoodsTypeBean> seriesBeans;
        private int checkPosition = 0;

        public MianAdapter(Context mContext) {
            this.mContext = mContext;
            this.seriesBeans = new ArrayList<>();
        }

        public void setData(List<GoodsTypeBean> seriesBeans) {
            this.seriesBeans = seriesBeans;
            notifyDataSetChanged();
        }

        /**
         * Changing the highlight redraws every visible row, so the old selection loses its orange
         * text.
         */
        public void setCheckPosition(int position) {
            this.checkPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return seriesBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return seriesBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_product_series_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsTypeBean bean = seriesBeans.get(position);
            String typeName = bean.getName();
            // An empty name leaves the text unchanged, so a recycled row keeps the name it showed
            // before.
            if (!TextUtils.isEmpty(typeName)) {
                holder.nameTextView.setText(typeName);
            }
            // Selected and normal rows share the same background colour; only the text colour,
            // orange or font_color_D, marks the selection.
            if (checkPosition == position) {//选中效果
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            } else {//正常的效果
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
        }
    }
}
