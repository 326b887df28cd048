/*
 * Shows one store's red-bag goods and lets the user change each good's show flag, open a good's
 * detail screen, or return one good to the calling screen in single-choose mode. Arguments are
 * read in initDataWhenOnCreate. onActivityCreated then builds the lists and bottom buttons before
 * loadGoods runs, because the server callback writes into those views. loadGoods splits the result
 * by its isshow value according to allIndex and isOpen and hands one list to GoodsAdapter.
 * GoodsAdapter.setGoods also stores that list in goodsList, which the single-choose click handler
 * and onStop read. A one-second Timer counts time since creation, and onStop in novice mode uses
 * that count to record that the goods step was completed.
 */
package com.ralrimex.workgroup.fragment;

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
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

/**
 * Fields are filled from the arguments and managers in initDataWhenOnCreate, views in
 * onActivityCreated, and goodsList whenever GoodsAdapter.setGoods runs.
 */
public class StoreRedBagGoodsListFragment extends BaseFragment {

    private CompanyBean companyBean;
    private MemberBean memberBean;
    /**
     * Store id sent with every goods query; a store_bean argument overrides the plain sid
     * argument.
     */
    private String sid;
    private boolean singleChoose;// 单选
    private boolean fromNovice;// 新手之路
    private ListView mainListView, subListView;
    private Button rightButton, leftButton;
    private View rootView, bottomButtonView;
    private StoreBean storeBean;
    private LinearLayout listLayout, bottomButtonLayout;
    private List<GoodsBean> goodsList;
    private TextView emptyHintView;
    private String storeName;
    private GoodsAdapter goodsAdapter;
    private GoodsTypeAdapter typeAdapter;
    /**
     * A non-null value is the single gate for the add button, the clickable add hint and every
     * show-flag change.
     */
    private AuthorityBean authorityBean;//权限信息
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Volatile because the Timer thread increments it while onStop reads it on the main thread. It
     * starts at 1 and the first tick runs at once, so it reaches 10 after roughly eight seconds.
     */
    private volatile int elapsedSeconds = 1;

    /**
     * When 0, only goods whose isshow matches isOpen are listed; any other value lists every
     * returned good.
     */
    private int allIndex;
    /**
     * Used only when allIndex is 0: true lists goods with isshow "1", false lists goods with
     * isshow "0".
     */
    private boolean isOpen;
    /**
     * Count updates are skipped whenever this is null.
     */
    private BottomTabBar bottomTabBar;
    private int tabIndex;

    /**
     * Runs before any view exists, so companyBean, sid and the flags are ready when loadGoods is
     * called. Without arguments the flags stay false and sid stays null.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        goodsList = new ArrayList<GoodsBean>();
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        memberBean = PersonInfoManager.getInstance().getMemberBean();
        // 获取权限信息
        authorityBean = AuthorityManager.getInstance().getMyAuthorityBean(1005);
        // 注册event bus
        EventBus.getDefault().register(this);

        if (bundle != null) {
            singleChoose = bundle.getBoolean("is_single_choose");
            fromNovice = bundle.getBoolean("is_from_novice");
            sid = bundle.getString("sid");
            storeName = bundle.getString("storename");

            isOpen = bundle.getBoolean("isOpen");
            allIndex = bundle.getInt("allIndex");

            // The store bean wins over the sid argument because its sid is read last.
            storeBean = (StoreBean) bundle.getSerializable("store_bean");
            if (storeBean != null) {
                sid = storeBean.getSid();
            }
        }
        // java.util.Timer runs its tasks on its own background thread, not the UI thread.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                LogUtil.d("Timer", elapsedSeconds + "");
            }
        };
        // Delay 0 and period 1000 ms: one tick immediately, then one per second until onDestroy
        // cancels it.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancelling both the timer and the task stops the background thread when the fragment goes
     * away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        timer.cancel();
        timerTask.cancel();

        if (timer != null) {
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only screens opened from the novice path record progress.
        if (fromNovice) {
            LogUtil.d("Timer", elapsedSeconds + "");
            // A non-empty goodsList means setGoods has shown at least one good. Example: opened,
            // goods loaded, left after 12 seconds gives true; left after 3 seconds gives false.
            if (null != goodsList && goodsList.size() > 0 && elapsedSeconds >= 10) {
                // The preference key includes the member's username, so the flag is kept per user.
                SystemPreferences.save("NoviceOnTheRoad" +
                        memberBean.getUsername() + "NoviceProductCard", true);
                EventBus.getDefault().post("NoviceOnTheRoad");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_store_goods_layout, container, false);
        // The top-bar padding is added only when the screen was opened with a store_bean argument.
        if (storeBean != null) {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the application reports its first launch, no lists, buttons or data are set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters: the loadGoods callback uses goodsAdapter, listLayout and emptyHintView,
        // which are created only by initListViews.
        initListViews();
        initBottomButtons();
        loadGoods();
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusBean. Only id 1000 reloads
     * the list; other ids are ignored.
     */
    public void onEventMainThread(EventBusBean token) {
        if (token.getId() == 1000) {
            // 操作了数据刷新一下列表
            loadGoods();
        }
    }

    /**
     * Queries the store's goods with no extra filters. The result arrives in getResult, where
     * either one list is given to goodsAdapter or the empty state is shown.
     */
    private void loadGoods() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRbGoods(companyBean.getCid(), sid, null, null,
                null, null, false, new IInterFace.QueryGoodsLisenter() {

                    @Override
                    public void getResult(List<GoodsBean> beans) {
                        if (beans != null && beans.size() > 0) {
                            // 隐藏空界面
                            ViewUtil.hide(emptyHintView);
                            ViewUtil.show(listLayout);
                            // 分组显示
                            List<GoodsBean> goods = new ArrayList<>();
                            List<GoodsBean> goodsNo = new ArrayList<>();
                            for (GoodsBean goodsBean : beans) {
                                if (goodsBean.getIsshow().equals("0")) {
                                    goodsNo.add(goodsBean);
                                }
                                if (goodsBean.getIsshow().equals("1")) {
                                    goods.add(goodsBean);
                                }
                            }


                            // Example: three beans with isshow 1, 0, 1. allIndex 0 with isOpen
                            // true shows two goods and a tab count of 2. With isOpen false it
                            // shows one good. With allIndex 2 it shows all three.
                            if (allIndex == 0) {
                                if (isOpen) {
                                    if (goods.size() > 0) {
                                        goodsAdapter.setGoods(goods);
                                        if (bottomTabBar != null) {
                                            bottomTabBar.setTabItemCount(goods.size(), tabIndex);
                                        }
                                    } else {
                                        // A filtered list can be empty even when the server
                                        // returned goods, so that case gets the same empty state.
                                        showEmptyState();
                                    }
                                } else {
                                    if (goodsNo.size() > 0) {
                                        goodsAdapter.setGoods(goodsNo);
                                        if (bottomTabBar != null) {
                                            bottomTabBar.setTabItemCount(goodsNo.size(), tabIndex);
                                        }
                                    } else {
                                        showEmptyState();
                                    }
                                }
                            } else {
                                // The unfiltered list is shown as returned by the server.
                                goodsAdapter.setGoods(beans);
                                if (bottomTabBar != null) {
                                    bottomTabBar.setTabItemCount(beans.size(), tabIndex);
                                }
                            }
                        } else {
                            showEmptyState();
                        }
                    }
                }));
    }

    /**
     * With authority, the hint gets the add icon and a tap opens the add screen for storeBean.
     * Without authority, only the text is shown.
     */
    protected void showEmptyState() {
        // 没有记录
        if (authorityBean != null) {
            Drawable logo = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the drawable's
            // own size is applied first.
            logo.setBounds(0, 0, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());
            emptyHintView.setCompoundDrawables(null, logo, null, null);
            ViewUtil.show(emptyHintView);
            ViewUtil.hide(listLayout);
            emptyHintView.setText(R.string.empty_is_empty);
            emptyHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startRedBagGoodsAddActivity(getActivity(), storeBean);
                }
            });
        } else {
            ViewUtil.show(emptyHintView);
            ViewUtil.hide(listLayout);
            emptyHintView.setText(R.string.empty_is_empty);
        }
    }

    /**
     * Two lists are wired: the category list, which starts hidden, and the goods list, which shows
     * the loaded goods.
     */
    private void initListViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.listview_layout);
        emptyHintView = (TextView) rootView.findViewById(R.id.gm_hint_textview);

        mainListView = (ListView) rootView.findViewById(R.id.mian_listview);
        ViewUtil.hide(mainListView);
        mainListView.setDivider(null);
        subListView = (ListView) rootView.findViewById(R.id.sub_listview);
        subListView.setDivider(null);
        typeAdapter = new GoodsTypeAdapter(getActivity());
        goodsAdapter = new GoodsAdapter(getActivity());
        mainListView.setAdapter(typeAdapter);
        subListView.setAdapter(goodsAdapter);
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a category highlights it and replaces the goods list with that
                // category's goods. Through setGoods, goodsList is replaced too.
                GoodsTypeBean group = (GoodsTypeBean) parent.getAdapter().getItem(position);
                typeAdapter.setSelectedPosition(position);
                goodsAdapter.setGoods(group.getBeans());
            }
        });

        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入指定商品的详情
                if (singleChoose) {
                    // 如果是从外部跳转过来的单选界面,返回产品信息,这里会取出选中的结果字符串,返回给调用者,实现对应的操作
                    GoodsBean goods = goodsList.get(position);
                    // goodsList is the same list the adapter shows, so position selects the tapped
                    // good. The result is id, name and unit joined by commas, e.g. "12,Tea,box".
                    String result = goods.getGoodsid() + "," + goods.getName() +
                            "," + goods.getUnit();
                    Intent data = new Intent();
                    data.putExtra("value", result);
                    // The chosen good is returned to the activity that opened this screen, which
                    // then closes.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {
                    // In normal mode the good is taken from the adapter and opened in the detail
                    // screen together with the store id.
                    GoodsBean goods = (GoodsBean) parent.getAdapter().getItem(position);
                    NavigateUtil.startRedBagGoodsDetailActivity(getActivity(), goods, sid);
                }
            }

        });

    }

    /**
     * The bottom bar is shown only with authority and outside single-choose mode. It then keeps
     * only the left "add" button; the right button and its divider line are hidden.
     */
    private void initBottomButtons() {
        bottomButtonLayout = (LinearLayout) rootView.findViewById(R.id.bottom_button_layout);

        // 根据权限设置决定是否显示底部按钮
        if (authorityBean == null) {
            ViewUtil.hide(bottomButtonLayout);
            return;
        }

        // 单选的时候不显示底部的两个按钮
        if (singleChoose) {
            ViewUtil.hide(bottomButtonLayout);
            return;
        }

        // Inflated with no parent; it is attached by the addView call below.
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        leftButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        rightButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        ViewUtil.hide(rightButton);
        ViewUtil.hide(bottomButtonView.findViewById(com.zenralia.phone.R.id.line));

        leftButton.setText(R.string.add_redbag_goods);
        rightButton.setText(R.string.delete);
        bottomButtonLayout.addView(bottomButtonView);

        // When no store bean was passed, one is built from sid and storeName for the add screen.
        // From then on, storeBean is also non-null for the empty-hint click.
        if (storeBean == null) {
            storeBean = new StoreBean();
            storeBean.setSid(sid);
            storeBean.setName(storeName);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startRedBagGoodsAddActivity(getActivity(), storeBean);
            }

        });
    }

    /**
     * Binds goods rows and sends show-flag changes for single goods to the server.
     */
    public class GoodsAdapter extends BaseAdapter {
        private Context context;
        private List<GoodsBean> goods;

        public GoodsAdapter(Context context) {
            this.context = context;
            goods = new ArrayList<>();
        }

        /**
         * Keeps the given list itself rather than a copy, and also sets the fragment's goodsList
         * so the single-choose click and onStop see what is displayed.
         */
        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
            goodsList = goods;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int arg0) {
            return goods.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Rows are reused through a view holder. The one-time setup runs only for new rows; data
         * and listeners are bound on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder;
            if (convertView == null) {
                holder = new GoodsViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_goods_detail_item_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.priceView = (TextView) convertView.findViewById(R.id.price);
                holder.photoView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                holder.checkBox = (CheckBoxEx) convertView.findViewById(com.zenralia.phone.R.id.single_check_checkbox);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.single_check_layout);
                // Decided once per inflated row. singleChoose does not change after creation, so
                // reused rows stay consistent.
                if (singleChoose) {
                    // 如果从外部进入的单选界面,需要隐藏复选框
                    ViewUtil.hide(holder.layout);
                } else {
                    holder.checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable
                            .plugcommon_radiobutton_p));
                    holder.checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable
                            .plugcommon_radiobutton_n));
                    ViewUtil.show(holder.checkBox);
                }
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }

            final GoodsBean goodsBean = goods.get(position);
            holder.nameView.setText(goodsBean.getName());
            String isshow = goodsBean.getIsshow();

            final CheckBoxEx checkBox = holder.checkBox;
            // Only the zero and one resource strings set the box. Any other isshow value leaves
            // the state from the recycled row.
            if (ResourceUtil.getStringById(R.string.zero).equals(isshow)) {
                holder.checkBox.setChecked(false);
            } else if (ResourceUtil.getStringById(R.string.one).equals(isshow)) {
                holder.checkBox.setChecked(true);
            }

            // The unit price is put into the RMB_unit_s format string.
            String priceStr = ResourceUtil.getStringById(R.string.RMB_unit_s, goodsBean.getUnitprice());
            holder.priceView.setText(priceStr);

            String photos = goodsBean.getPhotos();
            String photoUrls[] = null;
            // Only the first comma-separated photo is shown: "a.jpg,b.jpg" loads "a.jpg". With no
            // photos, an empty address is bound.
            if (!TextUtils.isEmpty(photos)) {
                photoUrls = photos.split(",");
            }
            if (photoUrls != null && photoUrls.length > 0) {
                x.image().bind(holder.photoView, photoUrls[0], SingleBitmapUtils.getSingleOptions(getActivity()));
            } else {
                x.image().bind(holder.photoView, "", SingleBitmapUtils.getSingleOptions(getActivity()));
            }

            // The listener is replaced on each bind, so a reused row acts on its current good and
            // checkbox.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap asks for the opposite flag: checked sends zero, unchecked sends one.
                    // The box itself changes only after the server answers.
                    if (checkBox.isChecked()) {
                        updateGoodsShow(goodsBean, ResourceUtil.getStringById(R.string.zero), checkBox);
                    } else {
                        updateGoodsShow(goodsBean, ResourceUtil.getStringById(R.string.one), checkBox);
                    }

                }

            });

            return convertView;
        }

        /**
         * Without authority, only a toast is shown and nothing is sent. The list is not reloaded
         * afterwards; the change lives in the bean that is shown.
         */
        private void updateGoodsShow(final GoodsBean goodsBean, final String isShow,
                                     final CheckBoxEx checkBox) {
            if (authorityBean == null) {
                showToast("您暂无权限", false);
                return;
            }
            // The bean is updated before the request is sent. The checkbox changes only when the
            // server reports success, and failure restores the bean's previous value and shows a
            // toast.
            final String previousShow = goodsBean.getIsshow();
            goodsBean.setIsshow(isShow);
            LogicHttpImpl.create(getActivity()).updateRbGoods(goodsBean, false, new IInterFace.IUpdateRbGoodsLisenter() {

                @Override
                public void getResult(boolean success) {
                    if (success) {
                        if (ResourceUtil.getStringById(R.string.zero).equals(isShow)) {
                            checkBox.setChecked(false);
                            showToast(R.string.unchoose_red_bag_good_success, false);
                        } else if (ResourceUtil.getStringById(R.string.one).equals(isShow)) {
                            checkBox.setChecked(true);
                            showToast(R.string.choose_red_bag_good_success, false);
                        }
                    } else {
                        goodsBean.setIsshow(previousShow);
                        // The failure message follows the requested value: zero gives the unchoose
                        // message, and any other value gives the choose message.
                        if (ResourceUtil.getStringById(R.string.zero).equals(isShow)) {
                            showToast(R.string.unchoose_red_bag_good_fail, false);
                        } else{
                            showToast(R.string.choose_red_bag_good_fail, false);
                        }
                    }
                }
            });
        }

        /**
         * Holds the row's views so reused rows skip the findViewById calls.
         */
        class GoodsViewHolder {
            RoundCornerImageView photoView;
            TextView nameView, priceView;
            CheckBoxEx checkBox;
            LinearLayout layout;
        }
    }

    /**
     * Binds the category rows and highlights the row at selectedPosition, which starts at the
     * first row.
     */
    public class GoodsTypeAdapter extends BaseAdapter {
        private Context context;
        private List<GoodsTypeBean> types;
        private int selectedPosition = 0;

        public GoodsTypeAdapter(Context context) {
            this.context = context;
            types = new ArrayList<>();
        }

        /**
         * Redraws the list so the highlight moves to the new position.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int arg0) {
            return types.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsTypeViewHolder holder;
            if (convertView == null) {
                holder = new GoodsTypeViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_product_series_item_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (GoodsTypeViewHolder) convertView.getTag();
            }

            GoodsTypeBean category = types.get(position);
            // An empty name leaves the text that a recycled row already had.
            if (!TextUtils.isEmpty(category.getName())) {
                holder.nameView.setText(category.getName());
            }
            // The selected row uses orange text and the others use font_color_D; the background
            // color is the same for both.
            if (selectedPosition == position) {
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                holder.nameView.setTextColor(ResourceUtil
                        .getColorById(com.zenralia.phone.R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                holder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
            return convertView;
        }

        class GoodsTypeViewHolder {
            TextView nameView;
        }
    }

}
