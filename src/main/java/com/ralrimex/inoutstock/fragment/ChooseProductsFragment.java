/*
 * Lets the user pick stock items from a two-pane list and hands them back to the calling activity.
 * Once the activity is created, goods types are fetched for the current company, and then stock
 * for the "sid" argument. Each type is given the stock entries whose type id matches, and only
 * types with at least one entry are shown. Tapping a type in the left list (MianAdapter) feeds its
 * entries to the right list (SubAdapter), whose check boxes toggle entries in a map keyed by goods
 * id. The confirm button reads that map, returns the selected ChooseBean list as the activity
 * result and finishes the activity.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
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
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ChooseProductsFragment extends BaseFragment {

    private View mView;
    private ListView mMianListView;
    private ListView mSubListView;
    /**
     * Starts empty and is replaced by the server's type list. Each element later carries its
     * matching stock entries through setChooseBeans.
     */
    private List<GoodsTypeBean> mProductSeriesBeans;
    private MianAdapter mMianAdapter;
    private SubAdapter mSubAdapter;
    private TextView mDefaultView;
    /**
     * Read from the "sid" argument and passed unchanged both to the stock query and to the
     * goods-add screen.
     */
    private String Sid;
    private IMuiltCheckListener muiltCheckListener;
    /**
     * Current selection, keyed by goods id. It lives outside the adapters, so checks survive
     * switching types and rebinding recycled rows.
     */
    private LongSparseArray<ChooseBean> mMuiltCheckBean;
    private CompanyBean mCompanyBean;
    private LinearLayout mBottomLayout;
    private View bottomButtonView;
    private Button bottomLeftBtn;
    private Button bottomRightBtn;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle, otherwise getArguments() returns
        // null and this line throws. A missing "sid" key leaves Sid null.
        Sid = getArguments().getString("sid");
        mProductSeriesBeans = new ArrayList<>();
        mMuiltCheckBean = new LongSparseArray<>();
        // Registered here and unregistered in onDestroy, so events can arrive before the views and
        // adapters exist. That is why onEventMainThread checks mSubAdapter for null.
        EventBus.getDefault().register(this);
        // Membership in mMuiltCheckBean is the only source of checked state, which both binding
        // and clicks consult.
        muiltCheckListener = new IMuiltCheckListener() {
            @Override
            public boolean isCheck(long id) {
                return mMuiltCheckBean.get(id) != null;
            }
        };
        // Captured once; both server queries use its cid.
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_choose_product_layout, container, false);
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When this returns early, no views are bound and no queries or bottom bar are set up, so
        // both adapters stay null.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initView must run before the queries, because their callbacks use the list views, the
        // adapters and mDefaultView.
        initView();
        queryAllGoodsTypeFromServer();
        initBottomView();
    }

    private void initBottomView() {
        mBottomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
        // Inflated without a parent and then added to the bottom layout. Only the right button
        // stays visible, relabelled as confirm.
        bottomButtonView = LayoutInflater.from(getActivity()).inflate(
                R.layout.wc_bottom_button_layout, null);

        bottomLeftBtn = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
        bottomRightBtn = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);
        View view = bottomButtonView.findViewById(R.id.line);
        ViewUtil.hide(bottomLeftBtn);
        ViewUtil.hide(view);
        bottomRightBtn.setText(R.string.confirm);
        mBottomLayout.addView(bottomButtonView);
        bottomRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LongSparseArray keeps its keys sorted, so the returned list is ordered by
                // ascending goods id, not by the order of clicks. For example, checking id 9 and
                // then id 3 yields [3, 9].
                List<ChooseBean> list = new ArrayList<ChooseBean>();
                for (int i = 0; i < mMuiltCheckBean.size(); i++) {
                    list.add(mMuiltCheckBean.valueAt(i));
                }
                // With nothing selected, no result is set but the activity still finishes.
                if (list.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast holds because ArrayList implements Serializable.
                    bundle.putSerializable("ChooseBean", (Serializable) list);
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                getActivity().finish();
            }
        });
    }

    public void onEventMainThread(EventBusBean eventBusBean) {
        // Only events with id 1004 cause a redraw. Rebinding rows re-reads the check state from
        // mMuiltCheckBean.
        if (eventBusBean.getId() == 1004 && mSubAdapter != null) {
            mSubAdapter.notifyDataSetChanged();
        }
    }

    private void queryAllGoodsTypeFromServer() {
        // The two requests are chained: the stock query starts only after a non-null type list
        // arrives. A null list leaves every view as initView set it.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).QueryGoodsType(mCompanyBean.getCid(), null, null,
                new IInOutStockImpl.QueryGoodsTypeListener() {
                    @Override
                    public void getResult(List<GoodsTypeBean> goodsTypeBeans) {
                        if (goodsTypeBeans != null) {
                            mProductSeriesBeans = goodsTypeBeans;
                            queryGoodsFromServer();
                        }
                    }
                }));
    }

    private void queryGoodsFromServer() {
        // A null stock result changes nothing on screen.
        addHttpHandler( IInOutStockImpl.getInstance(getActivity()).selectStock(mCompanyBean.getCid(), Sid, null, null, null, false, new IInOutStockImpl.ISelectStockListener() {
            @Override
            public void getResult(List<StockBean> stockBeans) {
                if (stockBeans != null) {
                    // Groups stock by type. Example: types A (id 1) and B (id 2) with stocks x and
                    // y, both of type id 1, give A [x, y] and B []. B is then filtered out, so
                    // only A is listed.
                    for (int i = 0; i < mProductSeriesBeans.size(); i++) {
                        int typeid = mProductSeriesBeans.get(i).getId();
                        List<ChooseBean> chooseBeans = new ArrayList<ChooseBean>();
                        for (StockBean bean : stockBeans) {
                            if (typeid == bean.getTypeid()) {
                                ChooseBean chooseBean = new ChooseBean();
                                chooseBean.setIsStockBean(true);
                                // Writes the type name into the shared StockBean, so the selected
                                // entries carry it into the returned result.
                                bean.setTypeName(mProductSeriesBeans.get(i).getName());
                                chooseBean.setStockBean(bean);
                                chooseBeans.add(chooseBean);
                            }
                        }
                        mProductSeriesBeans.get(i).setChooseBeans(chooseBeans);
                    }
                    List<GoodsTypeBean> list = new ArrayList<GoodsTypeBean>();
                    for (GoodsTypeBean bean : mProductSeriesBeans) {
                        if (bean.getChooseBeans().size() > 0) {
                            list.add(bean);
                        }
                    }
                    // The authority bean for 314 decides the empty state. If it exists, the empty
                    // view gets an icon and opens the goods-add screen on tap; otherwise it only
                    // shows text.
                    AuthorityBean bean = AuthorityManager.getInstance().getMyAuthorityBean(314);
                    if (list.size() > 0) {
                        mMianListView.setVisibility(View.VISIBLE);
                        mSubListView.setVisibility(View.VISIBLE);
                        mDefaultView.setVisibility(View.GONE);
                        // The right pane starts with the first type's entries, which matches
                        // MianAdapter's default checkPosition of 0.
                        mMianAdapter.setData(list);
                        mSubAdapter.setData(list.get(0).getChooseBeans());
                    } else {
                        if (bean != null) {
                            Drawable img = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
                            // setCompoundDrawables does not size the drawable, so bounds must be
                            // set first. With a 48x48 drawable, the bounds (0,0,48,48) draw it
                            // 48x48.
                            img.setBounds(0, 0,
                                    img.getIntrinsicWidth(), img.getIntrinsicHeight());
                            mDefaultView.setCompoundDrawables(null, img, null, null);
                            mMianListView.setVisibility(View.GONE);
                            mSubListView.setVisibility(View.GONE);
                            mDefaultView.setVisibility(View.VISIBLE);
                            mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
                            mDefaultView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigateUtil.startGoodsAddActivity(getActivity(), Sid);
                                }
                            });
                        } else {
                            mMianListView.setVisibility(View.GONE);
                            mSubListView.setVisibility(View.GONE);
                            mDefaultView.setVisibility(View.VISIBLE);
                            mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
                        }
                    }
                }
            }
        }));
    }

    private void initView() {
        mMianListView = (ListView) mView.findViewById(R.id.mian_listview);
        mMianListView.setDivider(null);
        mSubListView = (ListView) mView.findViewById(R.id.sub_listview);
        mSubListView.setDivider(null);
        mDefaultView = (TextView) mView.findViewById(R.id.no_data_view);

        mMianAdapter = new MianAdapter(getActivity());
        mSubAdapter = new SubAdapter(getActivity());
        mMianListView.setAdapter(mMianAdapter);
        mSubListView.setAdapter(mSubAdapter);
        mMianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching type only swaps the right pane's data. Selections made under other
                // types stay in mMuiltCheckBean.
                GoodsTypeBean bean = (GoodsTypeBean) parent.getAdapter().getItem(position);
                mMianAdapter.setCheckPosition(position);
                mSubAdapter.setData(bean.getChooseBeans());
            }
        });
    }

    /**
     * Left pane listing goods types. checkPosition marks the type whose entries are shown on the
     * right.
     */
    public class MianAdapter extends BaseAdapter {
        private Context mContext;
        private List<GoodsTypeBean> seriesBeans;

        private int checkPosition = 0;

        public MianAdapter(Context context) {
            mContext = context;
            seriesBeans = new ArrayList<>();
        }

        public void setData(List<GoodsTypeBean> seriesBeans) {
            // Keeps the caller's list reference and redraws at once.
            this.seriesBeans = seriesBeans;
            notifyDataSetChanged();
        }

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
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.wc_product_series_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsTypeBean bean = seriesBeans.get(position);
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.nameTextView.setText(bean.getName());
            }

            // The selected row differs only by its orange text colour. The background is the same
            // in both branches.
            if (checkPosition == position) {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
        }

    }

    /**
     * Right pane listing the ChooseBean entries of one type, each with a check box backed by
     * mMuiltCheckBean.
     */
    public class SubAdapter extends BaseAdapter {
        private List<ChooseBean> productBeans;
        private Context mContext;

        public SubAdapter(Context context) {
            mContext = context;
            productBeans = new ArrayList<>();
        }

        public void setData(List<ChooseBean> productBeans) {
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.wc_choose_products_detail_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                holder.priceView = (TextView) convertView.findViewById(R.id.original_price);
                holder.photImageView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                holder.checkBoxEx = (CheckBoxEx) convertView.findViewById(R.id.muilt_check_checkbox);
                holder.checkBoxEx.setCheckedDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));
                holder.checkBoxEx.setUncheckDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ChooseBean bean = productBeans.get(position);
            // The goods id is the selection key. The same goods under two types therefore shares
            // one entry, and checking it in one type shows it checked in the other.
            final long id = Long.valueOf(bean.getStockBean().getGoodsid());
            holder.nameTextView.setText(bean.getStockBean().getGoodsname());
            holder.priceView.setText(ResourceUtil.getStringById(R.string.price_unit,
                    bean.getStockBean().getUnitprice()));

            final CheckBoxEx muiltCheckBoxEx = holder.checkBoxEx;
            final boolean isCheck = muiltCheckListener.isCheck(id);

            // The state is taken from the map rather than from the recycled view, which may still
            // show another row's state.
            muiltCheckBoxEx.setChecked(isCheck);

                // Replaced on every bind so that the captured id and bean belong to the row now
                // shown, not to whichever row the view held before.
                muiltCheckBoxEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles membership, then re-reads it through the listener so that the
                        // box always mirrors the map.
                        if (mMuiltCheckBean.get(id) != null) {
                            mMuiltCheckBean.remove(id);
                        } else {
                            mMuiltCheckBean.put(id, bean);
                        }
                        if (muiltCheckListener != null) {
                            boolean isCheck1 = muiltCheckListener.isCheck(id);
                            muiltCheckBoxEx.setChecked(isCheck1);
                        }

                    }
                });


            // Photos is a comma-separated list and only the first URL is loaded. An empty or null
            // string, or one such as "," that splits to an empty array, shows the no-image
            // placeholder.
            String urlStr = bean.getStockBean().getPhotos();
            String[] urls = null;
            if (!TextUtils.isEmpty(urlStr)) {
                urls = urlStr.split(",");
            }
            if (urls != null && urls.length > 0) {
                x.image().bind(holder.photImageView, urls[0], SingleBitmapUtils.getSingleOptions(getActivity()));
            } else {
                holder.photImageView.setImageResource(R.drawable.wc_no_image_hint);
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
            TextView priceView;
            RoundCornerImageView photImageView;
            CheckBoxEx checkBoxEx;
        }
    }

    /**
     * Lets binding and click code ask whether a goods id is selected, without touching
     * mMuiltCheckBean directly.
     */
    private interface IMuiltCheckListener {
        public boolean isCheck(long id);
    }
}
