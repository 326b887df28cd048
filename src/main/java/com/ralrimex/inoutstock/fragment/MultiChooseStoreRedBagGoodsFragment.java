/*
 * Lets the user pick several red-bag goods of one store and returns their ids, comma-separated, to
 * the calling activity. On creation the fragment reads the store from its arguments, then loads
 * the store's goods and keeps only those whose isshow flag is "1". It then loads the company's
 * goods types and builds a left-hand type list, headed by an "All" entry, that drives a right-hand
 * goods list. Checks live in mSelectBeans, keyed by goods id, and outlast reloads, list switches
 * and row recycling. An EventBus event with id 1000 repeats the whole load.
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

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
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
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

/**
 * Must be shown with a "store_bean" argument, since Sid and the top padding come from it. The host
 * activity receives the selection through setResult.
 */
public class MultiChooseStoreRedBagGoodsFragment extends BaseFragment {

    private View mView;
    private LinearLayout mListLinearLayout;
    private TextView mHintTextView;
    private ListView mMianListView;
    private ListView mSubListView;
    private MianAdapter mMianAdapter;
    private SubAdapter mSubAdapter;
    private View bottomButtonView;
    private LinearLayout mBottomLayout;
    private Button mLeftBottomView;
    private Button mRightBottomView;
    /**
     * Store id taken from the "store_bean" argument. It stays null when no store is passed, and is
     * used both in the goods query and when opening goods details.
     */
    private String Sid;
    /**
     * Looked up with AuthorityManager id 314. When present, the empty state also offers a shortcut
     * to add goods.
     */
    private AuthorityBean authorityBean;
    /**
     * Selected goods keyed by goods id. A goods id is either in the map or not, so toggling twice
     * leaves it unselected. The map is never cleared on reload, so checks survive a refresh.
     */
    private HashMap<String, GoodsBean> mSelectBeans;
    /**
     * Gives SubAdapter its checked state for a goods id, read from mSelectBeans each time a row is
     * bound.
     */
    private ISelctListener mListener;
    private CompanyBean mCompanyBean;
    private StoreBean storeBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle extras = getArguments();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(314);
        // Registering makes onEventMainThread receive EventBusBean posts until onDestroy.
        EventBus.getDefault().register(this);

        if (null != extras) {
            storeBean = (StoreBean) extras.getSerializable("store_bean");

            if (storeBean != null) {
                Sid = storeBean.getSid();
            }
        }
        mSelectBeans = new HashMap<String, GoodsBean>();
        mListener = new ISelctListener() {
            @Override
            public boolean isCheck(Object goodsid) {
                // The id is passed as Object, so the HashMap lookup relies on equals; a goods id
                // String matches a stored key with the same characters.
                if (mSelectBeans.containsKey(goodsid)) {
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Optional tab bar whose item at curruntpos shows the number of listed goods.
     */
    private BottomTabBar topTabBar;
    private int curruntpos;

    /** 设置顶部标签栏，用于显示商品数量 */
    public void setTopTabBar(BottomTabBar topTabBar, int pos) {
        this.topTabBar = topTabBar;
        this.curruntpos = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_store_goods_layout, container, false);
        // The extra top padding is applied only when a store was passed in the arguments.
        if (storeBean != null) {
            // 顶部间隔
            mView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns at once, so no views are bound and no query is made.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        initView();
        initBottomView();
        queryGoodsFromServer();
    }

    /**
     * Follows the greenrobot EventBus naming rule, so posts arrive on the main thread. Only id
     * 1000 acts, re-running the query; current checks stay because mSelectBeans is kept.
     */
    public void onEventMainThread(EventBusBean mEventBusBean) {
        switch (mEventBusBean.getId()) {
        case 1000:
            queryGoodsFromServer();
            break;
        default:
            break;
        }
    }

    /**
     * First step of loading. Its callback filters the goods and hands them to setGoodsType, which
     * fills both lists. When the server returns null or an empty list, the views are left as they
     * were.
     */
    private void queryGoodsFromServer() {
        // 查询商品
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectRbGoods(
                mCompanyBean.getCid(), Sid, null, null, null, null, false,
                new IInOutStockImpl.QueryGoodsLisenter() {
                    @Override
                    public void getResult(List<GoodsBean> beans) {
                        if (null != beans && beans.size() > 0) {
                            ViewUtil.hide(mHintTextView);
                            ViewUtil.show(mListLinearLayout);
                            // 商品必须是上架的才能显示
                            List<GoodsBean> showbeans = new ArrayList<GoodsBean>();
                            for (GoodsBean goods : beans) {
                                // Goods are listed only when their show flag is exactly "1". With
                                // three goods flagged "1", "0" and "1", two are listed and the tab
                                // count becomes 2.
                                if (goods.getIsshow().equals("1")) {
                                    showbeans.add(goods);
                                }
                            }
                            if (showbeans.size() > 0) {// 过滤后还是大于0个商品
                                // 查询商品分类
                                setGoodsType(showbeans);
                                if (topTabBar != null) {
                                    topTabBar.setTabItemCount(showbeans.size(),
                                            curruntpos);
                                }
                            } else if (showbeans.size() == 0) {
                                // 过滤后一个商品都么有
                                setNoRecordView();
                            }
                        }
                    }
                }));

    }

    /**
     * Second step of loading. Each type keeps only the goods whose typeid matches it, and types
     * with no goods are dropped. An "All" entry holding every listed goods goes at index 0, and
     * the goods list opens on it. Example: goods A and B of type 1 and C of type 3, with types 1,
     * 2 and 3. The type list becomes All(A,B,C), 1(A,B), 3(C). A goods whose typeid matches no
     * type appears only under All.
     */
    protected void setGoodsType(final List<GoodsBean> beans) {
        CompanyBean companyBean = PersonInfoManager.getInstance()
                .getCompanyBean();
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .queryAllGoodsType(companyBean.getCid(), null, null, false,
                        new IInOutStockImpl.QueryAllGoodsTypeLisenter() {
                            @Override
                            public void getResult(List<GoodsTypeBean> beanTypes) {
                                if (null != beanTypes && beanTypes.size() > 0) {
                                    // 去除还未分配实际商品数据的分类
                                    List<GoodsTypeBean> typeAll = new ArrayList<GoodsTypeBean>();
                                    for (GoodsTypeBean typebean : beanTypes) { // 每一类
                                        int typeid = typebean.getId();
                                        List<GoodsBean> goods = new ArrayList<GoodsBean>();
                                        for (GoodsBean goodsbean : beans) {
                                            if (typeid == goodsbean.getTypeid()) {
                                                // Writes the type name into the shared GoodsBean
                                                // objects, so the same instances seen under All
                                                // carry it too.
                                                goodsbean.setTypename(typebean
                                                        .getName());
                                                goods.add(goodsbean);
                                            }
                                        }
                                        if (goods.size() > 0) {
                                            // 加入实际商品数据
                                            typebean.setBeans(goods);
                                        } else {
                                            // 无实际商品数据，去除
                                            typeAll.add(typebean);
                                        }
                                    }

                                    // Types are collected and removed after the loop, not during
                                    // it, because removing from beanTypes inside its own for-each
                                    // loop would throw ConcurrentModificationException.
                                    beanTypes.removeAll(typeAll);

                                    if (null != beanTypes
                                            && beanTypes.size() > 0) {
                                        GoodsTypeBean all = new GoodsTypeBean();
                                        all.setName(ResourceUtil.getStringById(R.string.all));
                                        all.setBeans(beans);
                                        beanTypes.add(0, all);
                                        mMianAdapter.setData(beanTypes);
                                        mSubAdapter.setData(beanTypes.get(0)
                                                .getBeans());
                                    } else if (beanTypes.size() == 0 && beans != null) {// 所有商品都无分类
                                        GoodsTypeBean all = new GoodsTypeBean();
                                        all.setName(ResourceUtil.getStringById(R.string.all));
                                        all.setBeans(beans);
                                        beanTypes.add(0, all);
                                        mMianAdapter.setData(beanTypes);
                                        mSubAdapter.setData(beanTypes.get(0)
                                                .getBeans());
                                    } else {
                                        setNoRecordView();
                                    }
                                } else {
                                    // When the server returns no types at all, the same single All
                                    // entry is built in a fresh list.
                                    List<GoodsTypeBean> datas = new ArrayList<GoodsTypeBean>();
                                    GoodsTypeBean all = new GoodsTypeBean();
                                    all.setName(ResourceUtil.getStringById(R.string.all));
                                    all.setBeans(beans);
                                    datas.add(0, all);
                                    mMianAdapter.setData(datas);
                                    mSubAdapter.setData(datas.get(0).getBeans());
                                }
                            }
                        }));
    }

    /**
     * Swaps the two lists for the hint text. The add-goods icon and the tap to the add page appear
     * only when authorityBean was found.
     */
    protected void setNoRecordView() {
        if (null != authorityBean) {
            Drawable drawable = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            mHintTextView.setCompoundDrawables(null, drawable, null, null);
            ViewUtil.show(mHintTextView);
            ViewUtil.hide(mListLinearLayout);
            mHintTextView.setText(R.string.empty_is_empty);
            mHintTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到添加商品页面
                    NavigateUtil
                            .startRedBagGoodsAddActivity(getActivity(), storeBean);

                }
            });
        } else {
            ViewUtil.show(mHintTextView);
            ViewUtil.hide(mListLinearLayout);
            mHintTextView.setText(R.string.empty_is_empty);
        }
    }

    /**
     * Needs mView from onCreateView. It binds both lists to empty adapters, which the server
     * callbacks fill later.
     */
    private void initView() {
        mListLinearLayout = (LinearLayout) mView.findViewById(R.id.listview_layout);
        mHintTextView = (TextView) mView.findViewById(R.id.gm_hint_textview);
        mMianListView = (ListView) mView.findViewById(R.id.mian_listview);
        // Removes the dividers between rows.
        mMianListView.setDivider(null);
        mSubListView = (ListView) mView.findViewById(R.id.sub_listview);
        mSubListView.setDivider(null);
        mMianAdapter = new MianAdapter(getActivity());
        mSubAdapter = new SubAdapter(getActivity());
        mMianListView.setAdapter(mMianAdapter);
        mSubListView.setAdapter(mSubAdapter);

        mMianListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 一级分类
                        GoodsTypeBean bean = (GoodsTypeBean) parent.getAdapter()
                                .getItem(position);
                        // Moves the highlight before swapping the goods list. The goods shown are
                        // the same bean objects, so checks keyed by id show correctly under any
                        // type.
                        mMianAdapter.setCheckPosition(position);
                        mSubAdapter.setData(bean.getBeans());
                    }
                });

        // A row tap opens the goods detail for this store. Taps on the row's check area are taken
        // by that area's own listener in SubAdapter and toggle the selection instead.
        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 商品详情
                final GoodsBean bean = (GoodsBean) parent.getAdapter()
                        .getItem(position);

                NavigateUtil.startRedBagGoodsDetailActivity(getActivity(),
                        bean, Sid);
            }
        });
    }

    /**
     * Builds the single-button bar: the right button and the divider line are hidden, and the left
     * button becomes the confirm button.
     */
    private void initBottomView() {
        mBottomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
        bottomButtonView = getActivity().getLayoutInflater().inflate(
                R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);
        ViewUtil.hide(mRightBottomView);
        ViewUtil.hide(bottomButtonView.findViewById(R.id.line));
        mLeftBottomView.setText(R.string.confirm);
        mBottomLayout.addView(bottomButtonView);
        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Joins the selected ids with commas and no trailing comma, then closes with RESULT_OK
        // under the extra "value". HashMap order is not defined, so ids "12" and "7" may come back
        // as "12,7" or "7,12". With nothing selected, no ids are sent.
        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回选中商品的id，逗号分隔
                boolean needComma = false;
                StringBuffer mStringBuffer = new StringBuffer();
                for (GoodsBean goodsBean : mSelectBeans.values()) {
                    if (needComma) {
                        mStringBuffer.append(",");
                    } else {
                        needComma = true;
                    }
                    mStringBuffer.append(goodsBean.getGoodsid());
                }

                Intent intent = new Intent();
                intent.putExtra("value", mStringBuffer.toString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Goods list on the right. It shows whatever list setData receives, which is the goods of the
     * type picked on the left.
     */
    public class SubAdapter extends BaseAdapter {

        private Context mContext;
        private List<GoodsBean> productBeans;

        public SubAdapter(Context mContext) {
            this.mContext = mContext;
            this.productBeans = new ArrayList<GoodsBean>();
        }

        /**
         * Keeps the caller's list as is, without copying it, and redraws.
         */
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

        /**
         * Reuses rows through ViewHolder. Each call therefore sets every field again, the checkbox
         * included, so a recycled row never shows the previous goods' state.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder mViewHolder = null;

            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.wc_goods_detail_item_layout, null);
                mViewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                mViewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
                mViewHolder.photImageView = (RoundCornerImageView) convertView
                        .findViewById(R.id.photo_url);
                mViewHolder.checkBoxEx = (CheckBoxEx) convertView
                        .findViewById(R.id.single_check_checkbox);
                mViewHolder.checkLayout = (LinearLayout) convertView
                        .findViewById(R.id.single_check_layout);
                // Drawables are set only when a row is inflated; recycled rows keep them through
                // the holder.
                mViewHolder.checkBoxEx
                        .setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.wc_redbag_radiobutton_p));
                mViewHolder.checkBoxEx
                        .setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.wc_redbag_radiobutton_n));
                ViewUtil.show(mViewHolder.checkBoxEx);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final GoodsBean bean = productBeans.get(position);
            mViewHolder.nameTextView.setText(bean.getName());
            // Formats the unit price with the RMB_unit_s string resource.
            String price = ResourceUtil.getStringById(R.string.RMB_unit_s, bean.getUnitprice());
            mViewHolder.priceView.setText(price);
            // 图片
            String photos[] = null;
            String photosStr = bean.getPhotos();
            // Photos are stored as one comma-separated string, and only the first entry is shown.
            // For "a.jpg,b.jpg" the image is bound to "a.jpg".
            if (!TextUtils.isEmpty(photosStr)) {
                photos = photosStr.split(",");
            }
            if (null != photos && photos.length > 0) {
                x.image().bind(
                        mViewHolder.photImageView,
                        photos[0],
                        SingleBitmapUtils
                                .getSingleOptions(MultiChooseStoreRedBagGoodsFragment.this
                                        .getActivity()));
            } else {
                x.image().bind(
                        mViewHolder.photImageView,
                        "",
                        SingleBitmapUtils
                                .getSingleOptions(MultiChooseStoreRedBagGoodsFragment.this
                                        .getActivity()));
            }
            // The holder's checkbox is captured in a final local so the click listener below can
            // update it.
            final CheckBoxEx checkBoxEx = mViewHolder.checkBoxEx;
            checkBoxEx.setChecked(mListener.isCheck(bean.getGoodsid()));
            // Tapping the check area toggles the goods id in mSelectBeans, then reads the state
            // back through mListener, so the box always shows the map. Both bean and checkBoxEx
            // are final captures from this bind, so a recycled row gets a new listener for its new
            // goods.
            mViewHolder.checkLayout
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String goodsid = bean.getGoodsid();
                            if (mSelectBeans.containsKey(goodsid)) {
                                mSelectBeans.remove(goodsid);
                            } else {
                                mSelectBeans.put(goodsid, bean);
                            }
                            checkBoxEx.setChecked(mListener
                                    .isCheck(goodsid));

                        }
                    });

            return convertView;
        }

        class ViewHolder {
            TextView nameTextView, priceView;
            RoundCornerImageView photImageView;
            CheckBoxEx checkBoxEx;
            LinearLayout checkLayout;
        }
    }

    /**
     * Goods-type list on the left. checkPosition marks the highlighted type, whose name is drawn
     * in orange and all others in font_color_D.
     */
    public class MianAdapter extends BaseAdapter {

        private Context mContext;
        private List<GoodsTypeBean> seriesBeans;
        /**
         * Starts at 0, which after loading is the "All" entry. setData resets it to 0.
         */
        private int checkPosition = 0;

        public MianAdapter(Context mContext) {
            this.mContext = mContext;
            this.seriesBeans = new ArrayList<GoodsTypeBean>();
        }

        /**
         * Resets the highlight to 0, the All entry, matching the goods list that the load sets
         * right after.
         */
        public void setData(List<GoodsTypeBean> seriesBeans) {
            this.seriesBeans = seriesBeans;
            checkPosition = 0;
            notifyDataSetChanged();
        }

        /**
         * Only records the index and redraws; the caller swaps the goods list itself.
         */
        public void setCheckPosition(int position) {
            checkPosition = position;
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.wc_product_series_item_layout, null);
                mViewHolder.nameTextView = (TextView) convertView
                        .findViewById(R.id.name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            GoodsTypeBean bean = seriesBeans.get(position);
            // A type with an empty name keeps whatever text the recycled row last had.
            if (!TextUtils.isEmpty(bean.getName())) {
                mViewHolder.nameTextView.setText(bean.getName());
            }

            if (checkPosition == position) {// 选中
                convertView.setBackgroundColor(ResourceUtil
                        .getColorById(R.color.font_color_A));
                mViewHolder.nameTextView.setTextColor(ResourceUtil.getColorById(
                        R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil
                        .getColorById(R.color.font_color_A));
                mViewHolder.nameTextView.setTextColor(ResourceUtil.getColorById(
                        R.color.font_color_D));
            }

            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
        }

    }

    /**
     * Narrow lookup used by SubAdapter to ask whether a goods id is selected, without touching
     * mSelectBeans directly.
     */
    private interface ISelctListener {
        boolean isCheck(Object obj);
    }
}
