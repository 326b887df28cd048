/*
 * Shows the red-bag goods of one store, fetched from the server through
 * IInOutStockImpl.selectRbGoods and drawn by SubAdapter, with a tab count pushed to an optional
 * BottomTabBar. The fragment arguments set the store id and the modes. isOpen and index pick which
 * goods show. isSingleChoose turns a tap into a pick returned to the calling activity.
 * isFromNovice turns on a timed check in onStop. SubAdapter.setData also rebinds the fragment's
 * goodsBeans field, so the single-choose click and onStop read exactly what the list shows. Views
 * and adapters are built in onActivityCreated before the first query, because the query callback
 * writes to them.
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
import com.ralrimex.inoutstock.utils.LogUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.SystemPreferences;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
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
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

/**
 * 产品
 */
public class StoreRedBagGoodsListFragment extends BaseFragment {

    /**
     * Counts seconds while the fragment lives: task bumps mTime once per second on the timer's own
     * thread, and onStop reads the count.
     */
    private Timer timer;
    private TimerTask task;
    private TextView mHintTextView;
    /**
     * mMianListView holds goods categories and is hidden in initView, so users see only
     * mSubListView, the goods list.
     */
    private ListView mMianListView, mSubListView;
    private LinearLayout mListLinearLayout, mBottomLayout;
    private MianAdapter mMianAdapter;
    private SubAdapter mSubAdapter;
    private View mView, bottomButtonView;
    private BottomTabBar topTabBar;
    private CompanyBean mCompanyBean;
    /**
     * Authority for id 1005; when null there is no add button, no add shortcut in the empty view,
     * and checkbox toggles are refused with a toast.
     */
    private AuthorityBean authorityBean; //权限
    private String Sid, sName;
    /**
     * When index is 0, isOpen picks goods with isshow "1" (true) or "0" (false); isSingleChoose
     * returns a tapped good to the caller; isFromNovice enables the check in onStop.
     */
    private boolean isOpen, isSingleChoose, isFromNovice; //判断上下架
    private MemberBean mineBean;
    private int index;
    /**
     * mTime starts at 1 and the first tick runs at once, so it reads 2 at start and 10 after about
     * eight seconds; curruntpos is the tab index passed to setTopTabBar.
     */
    private int mTime = 1, curruntpos;
    private StoreBean storeBean;
    private Button mLeftBottomView, mRightBottomView;
    /**
     * Not owned here after the first query: SubAdapter.setData replaces it with the list the
     * adapter shows.
     */
    private List<GoodsBean> goodsBeans;

    /**
     * Reads the session's company, member and authority, subscribes to EventBus, copies the
     * arguments, then starts the seconds timer.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        goodsBeans = new ArrayList<>();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        mineBean = PersonInfoManager.getInstance().getMemberBean();
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(1005);
        // Needed for onEventMainThread to receive reload events; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        if (bundle != null) {
            isSingleChoose = bundle.getBoolean("is_single_choose");
            isFromNovice = bundle.getBoolean("is_from_novice");
            Sid = bundle.getString("sid");
            sName = bundle.getString("storename");
            isOpen = bundle.getBoolean("isOpen");
            index = bundle.getInt("allIndex");
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
            // A passed StoreBean wins over the plain "sid" argument, so Sid follows the store
            // object when both are given.
            if (storeBean != null) {
                Sid = storeBean.getSid();
            }
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                mTime++;
                LogUtil.d("Timer", mTime + "");
            }
        };
        // Delay 0 and period 1000 ms: the first increment happens immediately, then once per
        // second.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Unregisters from EventBus and cancels the timer so the ticking thread stops with the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        timer.cancel();
        task.cancel();
        if (timer != null) {
            timer = null;
        }
        if (task != null) {
            task = null;
        }
    }

    /**
     * In the novice flow, marks the product-card step done only if goods were listed and the
     * fragment stayed open long enough (mTime of at least 10, about eight seconds of life).
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isFromNovice) {
            LogUtil.d("Timer", mTime + "");
            if (goodsBeans != null && goodsBeans.size() > 0 && mTime >= 10) {
                // The preference key wraps the username, e.g. user "u1" gives
                // "NoviceOnTheRoadu1NoviceProductCard", so each member's progress is kept apart.
                SystemPreferences.save("NoviceOnTheRoad" + mineBean.getUsername() + "NoviceProductCard", true);
                EventBus.getDefault().post("NoviceOnTheRoad");
            }
        }
    }

    /**
     * Called by the host that owns the tab bar; later counts are written at tab pos, and with no
     * bar set the counts are skipped.
     */
    public void setTopTabBar(BottomTabBar topTabBarView, int pos) {
        topTabBar = topTabBarView;
        curruntpos = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A top padding the height of the top bar is added only when a StoreBean argument was
        // given.
        mView = inflater.inflate(R.layout.wc_store_goods_layout, container, false);
        if (storeBean != null) {
            mView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the views are not set up and nothing is fetched; otherwise the order
        // matters, since initView creates the adapters the query callback uses.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initView();
        initBottomView();
        queryGoodsFromServer();
    }

    /**
     * EventBus calls this on the main thread by its method name; id 1000 reloads the list, and
     * other ids are ignored.
     */
    public void onEventMainThread(EventBusBean event) {
        if (event.getId() == 1000) {
            queryGoodsFromServer();
        }
    }

    /**
     * Fetches the store's red-bag goods for the company and Sid, then picks a subset, sets the
     * adapter and tab count, and falls back to the empty view.
     */
    private void queryGoodsFromServer() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectRbGoods(mCompanyBean.getCid(), Sid, null, null, null, null, false,
                new IInOutStockImpl.QueryGoodsLisenter() {
                    @Override
                    public void getResult(List<GoodsBean> selectedBeans) {
                        if (selectedBeans != null && selectedBeans.size() > 0) {
                            ViewUtil.hide(mHintTextView);
                            ViewUtil.show(mListLinearLayout);
                            List<GoodsBean> beans = new ArrayList<GoodsBean>();
                            List<GoodsBean> beans1 = new ArrayList<GoodsBean>();
                            // Splits by isshow: "1" goes to beans, "0" to beans1; any other value
                            // lands in neither list.
                            for (GoodsBean bean : selectedBeans) {
                                if (bean.getIsshow().equals("0")) {
                                    beans1.add(bean);
                                }
                                if (bean.getIsshow().equals("1")) {
                                    beans.add(bean);
                                }
                            }
                            // Worked example: 5 goods, 3 with "1" and 2 with "0". With index 0 and
                            // isOpen, 3 show and the tab reads 3; with index 0 and not isOpen, 2
                            // show; with any other index, all 5 show.
                            if (index == 0) {
                                if (isOpen) {
                                    if (beans.size() > 0) {
                                        mSubAdapter.setData(beans);
                                        if (topTabBar != null) {
                                            topTabBar.setTabItemCount(beans.size(), curruntpos);
                                        }
                                    } else {
                                        // The empty list is still set so rows from an earlier load
                                        // are cleared before the empty hint appears.
                                        mSubAdapter.setData(beans);
                                        if (topTabBar != null) {
                                            topTabBar.setTabItemCount(0, curruntpos);
                                        }
                                        setNoRecordView();
                                    }
                                } else if (beans1.size() > 0) {
                                    mSubAdapter.setData(beans1);
                                    if (topTabBar != null) {
                                        topTabBar.setTabItemCount(beans1.size(), curruntpos);
                                    }
                                } else {
                                    mSubAdapter.setData(beans1);
                                    if (topTabBar != null) {
                                        topTabBar.setTabItemCount(0, curruntpos);
                                    }
                                    setNoRecordView();
                                }
                            } else {
                                mSubAdapter.setData(selectedBeans);
                                if (topTabBar != null) {
                                    topTabBar.setTabItemCount(selectedBeans.size(), curruntpos);
                                }
                            }

                        } else {
                            // A null or empty response clears the list, zeroes the tab count and
                            // shows the empty view.
                            mSubAdapter.setData(new ArrayList<GoodsBean>());
                            if (topTabBar != null) {
                                topTabBar.setTabItemCount(0, curruntpos);
                            }
                            setNoRecordView();
                        }
                    }
                }));
    }

    /**
     * Groups goods by type: each type collects goods whose typeid equals its id, types with no
     * goods are dropped, and an "all" entry holding every good goes first. The result feeds the
     * category list, and the goods list shows that first entry.
     */
    protected void setGoodsType(final List<GoodsBean> goodsBeans) {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryAllGoodsType(companyBean.getCid(), null, null, false,
                new IInOutStockImpl.QueryAllGoodsTypeLisenter() {
                    @Override
                    public void getResult(List<GoodsTypeBean> productTypeBeans) {
                        if (productTypeBeans != null && productTypeBeans.size() > 0) {
                            List<GoodsTypeBean> tempTypeBeans = new ArrayList<GoodsTypeBean>();
                            for (GoodsTypeBean typeSeriesBean : productTypeBeans) {
                                int seriesID = typeSeriesBean.getId();
                                List<GoodsBean> seriesBeans = new ArrayList<GoodsBean>();
                                for (GoodsBean goodsBean : goodsBeans) {
                                    if (seriesID == (goodsBean.getTypeid())) {
                                        // Writes the type name into each matched good, so the
                                        // passed-in beans are changed in place.
                                        goodsBean.setTypename(typeSeriesBean.getName());
                                        seriesBeans.add(goodsBean);
                                    }
                                }
                                if (seriesBeans.size() > 0) {
                                    typeSeriesBean.setBeans(seriesBeans);
                                } else {
                                    tempTypeBeans.add(typeSeriesBean);
                                }
                            }
                            // Empty types are removed after the loop rather than inside it, which
                            // would break the for-each iteration over the same list.
                            productTypeBeans.removeAll(tempTypeBeans);
                            if (productTypeBeans != null && productTypeBeans.size() > 0) {
                                GoodsTypeBean allProductTypeBean = new GoodsTypeBean();
                                allProductTypeBean.setName(ResourceUtil.getStringById(R.string.all));
                                allProductTypeBean.setBeans(goodsBeans);
                                // Put at index 0 so the "all" entry lines up with MianAdapter's
                                // default checkPosition of 0 and is shown first.
                                productTypeBeans.add(0, allProductTypeBean);
                                mMianAdapter.setData(productTypeBeans);
                                mSubAdapter.setData(productTypeBeans.get(0).getBeans());
                            } else if (productTypeBeans == null && goodsBeans != null) {
                                List<GoodsTypeBean> otherTypeBeans = new ArrayList<GoodsTypeBean>();
                                GoodsTypeBean otherTypeBean = new GoodsTypeBean();
                                otherTypeBean.setName(ResourceUtil.getStringById(R.string.all));
                                otherTypeBean.setBeans(goodsBeans);
                                otherTypeBeans.add(0, otherTypeBean);
                                mMianAdapter.setData(otherTypeBeans);
                                mSubAdapter.setData(otherTypeBeans.get(0).getBeans());
                            } else {
                                setNoRecordView();
                            }
                        }
                    }
                })
        );
    }

    /**
     * Shows the empty hint in place of the lists; with authority it gets an add icon on top and a
     * tap opens the add screen for this store.
     */
    protected void setNoRecordView() {
        if (authorityBean != null) {
            Drawable top = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());// 必须设置图片大小，否则不显示
            mHintTextView.setCompoundDrawables(null, top, null, null);// 设置上方图标

            ViewUtil.show(mHintTextView);
            ViewUtil.hide(mListLinearLayout);
            mHintTextView.setText(R.string.empty_is_empty);
            mHintTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // storeBean may be the one initBottomView built from Sid and sName when no
                    // StoreBean argument came in.
                    NavigateUtil.startRedBagGoodsAddActivity(getActivity(), storeBean);
                }
            });
        } else {
            ViewUtil.show(mHintTextView);
            ViewUtil.hide(mListLinearLayout);
            mHintTextView.setText(R.string.empty_is_empty);
        }

    }

    /**
     * Binds the two lists to their adapters and sets their taps: a category tap swaps the goods,
     * and a goods tap picks or opens it.
     */
    private void initView() {
        mListLinearLayout = (LinearLayout) mView.findViewById(R.id.listview_layout);
        mHintTextView = (TextView) mView.findViewById(R.id.gm_hint_textview);
        mMianListView = (ListView) mView.findViewById(R.id.mian_listview);
        ViewUtil.hide(mMianListView);
        mMianListView.setDivider(null);
        mSubListView = (ListView) mView.findViewById(R.id.sub_listview);
        mSubListView.setDivider(null);

        mMianAdapter = new MianAdapter(getActivity());
        mSubAdapter = new SubAdapter(getActivity());
        mMianListView.setAdapter(mMianAdapter);
        mSubListView.setAdapter(mSubAdapter);
        mMianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                GoodsTypeBean seriesBean = (GoodsTypeBean) adapterView.getAdapter().getItem(pos);
                // Highlights the chosen category, then shows its goods; setData also rebinds
                // goodsBeans to that category's list.
                mMianAdapter.setCheckPosition(pos);
                mSubAdapter.setData(seriesBean.getBeans());
            }
        });
        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // In single-choose mode the result is "goodsid,name,unit", e.g. id 12, name Tea,
                // unit box gives "12,Tea,box", sent back as the "value" extra with RESULT_OK
                // before the activity closes.
                if (isSingleChoose) {
                    // goodsBeans is the list the adapter holds after setData, so pos indexes the
                    // row that was tapped.
                    GoodsBean bean = goodsBeans.get(pos);
                    String value = bean.getGoodsid() + "," + bean.getName() + "," + bean.getUnit();
                    Intent it = new Intent();
                    it.putExtra("value", value);
                    getActivity().setResult(Activity.RESULT_OK, it);
                    getActivity().finish();
                } else {
                    GoodsBean bean = (GoodsBean) adapterView.getAdapter().getItem(pos);
                    // Otherwise opens the detail screen for the good, passing the store id.
                    NavigateUtil.startRedBagGoodsDetailActivity(getActivity(), bean, Sid);
                }

            }
        });
    }

    /**
     * Builds the bottom bar with one add button; it stays hidden without authority or in
     * single-choose mode.
     */
    private void initBottomView() {
        mBottomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
        if (authorityBean == null) {
            ViewUtil.hide(mBottomLayout);
            return;
        }
        if (isSingleChoose) {
            ViewUtil.hide(mBottomLayout);
            return;
        }
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);
        // Only the left button is used: the right button and the divider line are hidden, although
        // the right one still gets its text.
        ViewUtil.hide(mRightBottomView);
        ViewUtil.hide(bottomButtonView.findViewById(R.id.line));
        mLeftBottomView.setText(R.string.add_redbag_goods);
        mRightBottomView.setText(R.string.delete);
        mBottomLayout.addView(bottomButtonView);
        // Without a StoreBean argument, one is made from Sid and sName so the add screen and the
        // empty-view shortcut still get a store.
        if (storeBean == null) {
            storeBean = new StoreBean();
            storeBean.setSid(Sid);
            storeBean.setName(sName);
        }
        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startRedBagGoodsAddActivity(getActivity(), storeBean);
            }
        });
    }

    /**
     * Goods rows with name, price, first photo and a checkbox that shows and toggles isshow.
     */
    public class SubAdapter extends BaseAdapter {
        private Context mContext;
        private List<GoodsBean> productBeans;

        public SubAdapter(Context context) {
            mContext = context;
            productBeans = new ArrayList<GoodsBean>();
        }

        /**
         * Keeps the given list by reference and points the fragment's goodsBeans at it, so later
         * changes to that list show up on the next redraw; a null list would fail in getCount.
         */
        public void setData(List<GoodsBean> beans) {
            productBeans = beans;
            goodsBeans = beans;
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

        class ViewHolder {
            TextView nameTextView, priceView;
            CheckBoxEx checkBoxEx;
            RoundCornerImageView photImageView;
            LinearLayout checkLayout;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_goods_detail_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                holder.priceView = (TextView) convertView.findViewById(R.id.price);
                holder.photImageView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                holder.checkBoxEx = (CheckBoxEx) convertView.findViewById(R.id.single_check_checkbox);
                holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.single_check_layout);
                // Decided when the row is inflated; isSingleChoose does not change during the
                // fragment's life, so recycled rows stay consistent.
                if (isSingleChoose) {
                    ViewUtil.hide(holder.checkLayout);
                } else {
                    holder.checkBoxEx.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.wc_redbag_radiobutton_p));
                    holder.checkBoxEx.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.wc_redbag_radiobutton_n));
                    ViewUtil.show(holder.checkBoxEx);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GoodsBean bean = productBeans.get(arg0);
            holder.nameTextView.setText(bean.getName());
            String state = bean.getIsshow();
            // isshow is compared with the zero and one string resources; any other value leaves
            // the checkbox as the recycled row had it.
            if (ResourceUtil.getStringById(R.string.zero).equals(state)) {
                holder.checkBoxEx.setChecked(false);
            } else if (ResourceUtil.getStringById(R.string.one).equals(state)) {
                holder.checkBoxEx.setChecked(true);
            }
            // The unit price is formatted into the RMB_unit_s string resource.
            String priceText = ResourceUtil.getStringById(R.string.RMB_unit_s, bean.getUnitprice());
            holder.priceView.setText(priceText);
            String photosUrl = bean.getPhotos();
            String[] photosUrls = null;
            // photos is a comma-separated list and only the first entry is shown; a row without
            // photos is still bound, with an empty url.
            if (!TextUtils.isEmpty(photosUrl)) {
                photosUrls = photosUrl.split(",");
            }
            if (photosUrls != null && photosUrls.length > 0) {
                x.image().bind(holder.photImageView, photosUrls[0], SingleBitmapUtils.getSingleOptions(getActivity()));
            } else {
                x.image().bind(holder.photImageView, "", SingleBitmapUtils.getSingleOptions(getActivity()));
            }
            final CheckBoxEx checkBoxEx = holder.checkBoxEx;
            // A tap asks the server to flip the state: checked sends "0" and unchecked sends "1".
            // The checkbox changes only in the success callback.
            holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBoxEx.isChecked()) {
                        updateRbGoods(bean, ResourceUtil.getStringById(R.string.zero), checkBoxEx);
                    } else {
                        updateRbGoods(bean, ResourceUtil.getStringById(R.string.one), checkBoxEx);
                    }
                }
            });
            return convertView;
        }

        /**
         * Writes isshow to the bean before the request and puts the old value back after a
         * failure, so the bean matches the checkbox.
         */
        private void updateRbGoods(final GoodsBean bean, final String state, final CheckBoxEx checkBoxEx) {
            // Without authority the tap ends with a toast, before the bean or the checkbox is
            // touched.
            if (authorityBean == null) {
                showToast("您暂无权限", false);
                return;
            }
            final String oldState = bean.getIsshow();
            bean.setIsshow(state);
            // On success the checkbox is set to the new state with a success toast; on failure
            // only the bean is restored and a failure toast tells which direction failed.
            IInOutStockImpl.getInstance(getActivity()).updateRbGoods(bean, false, new IInOutStockImpl.IUpdateRbGoodsLisenter() {
                @Override
                public void getResult(boolean isSuccess) {
                    if (isSuccess) {
                        if (ResourceUtil.getStringById(R.string.zero).equals(state)) {
                            checkBoxEx.setChecked(false);
                            showToast(R.string.unchoose_red_bag_good_success, false);
                        } else if (ResourceUtil.getStringById(R.string.one).equals(state)) {
                            checkBoxEx.setChecked(true);
                            showToast(R.string.choose_red_bag_good_success, false);
                        }
                    } else {
                        bean.setIsshow(oldState);
                        if (ResourceUtil.getStringById(R.string.zero).equals(state)) {
                            showToast(R.string.unchoose_red_bag_good_fail, false);
                        } else {
                            showToast(R.string.choose_red_bag_good_fail, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Category rows for the hidden main list; the row at checkPosition gets orange text, and the
     * others get the normal text color.
     */
    public class MianAdapter extends BaseAdapter {
        private Context mContext;
        private List<GoodsTypeBean> seriesBeans;
        /**
         * Starts at 0 to match the "all" entry that setGoodsType puts first.
         */
        private int checkPosition = 0;

        public MianAdapter(Context context) {
            mContext = context;
            seriesBeans = new ArrayList<GoodsTypeBean>();
        }

        public void setData(List<GoodsTypeBean> beans) {
            seriesBeans = beans;
            notifyDataSetChanged();
        }

        /**
         * Redraws the list so the old and new highlighted rows both update.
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

        class ViewHolder {
            TextView nameTextView;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_product_series_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GoodsTypeBean bean = seriesBeans.get(arg0);
            // An empty name leaves the text view as is, so a recycled row can keep an earlier
            // name.
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.nameTextView.setText(bean.getName());
            }
            // Both branches set the same background; only the text color marks the selected row.
            if (checkPosition == arg0) {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }
            return convertView;
        }
    }
}
