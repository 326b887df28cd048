/*
 * Shows a two-pane chooser of card items, and in one mode a consumer's unused stock goods, for one
 * store: the left list holds categories led by an "all" entry, the right list holds the entries of
 * the selected category. queryAllCardTypeFromServer loads the categories, then either
 * queryGoodsFromServer or queryConsumerUnusedCardItem fills each category's ChooseBean list and
 * feeds MianAdapter and SubAdapter. Selection state lives in the host
 * MulitChooseProductFragmentActivity, whose lists, count and money views SubAdapter updates on
 * each checkbox click. EventBus is registered in initDataWhenOnCreate and unregistered in
 * onDestroy.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.MulitChooseProductFragmentActivity;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.xutils.x;

public class MulitChooseCardsFragment extends BaseFragment {
    private View mView;
    private ListView mMianListView;
    private ListView mSubListView;
    private MianAdapter mMianAdapter;
    private SubAdapter mSubAdapter;
    private TextView mDefaultView;
    /**
     * Store id used by every server query and by the add and detail screens; resolved in
     * initDataWhenOnCreate from three argument sources.
     */
    private String Sid;
    private StoreBean mStoreBean;
    /**
     * Categories from the server; after a load each element's ChooseBean list is overwritten, so
     * the same objects carry both the category and its entries.
     */
    private List<CardItemAssortmentBean> mCardItemAssortmentBeans;
    /**
     * Beans passed in as already chosen; macthChooseGoods compares their card item ctid with each
     * shown row to pre-check it.
     */
    private List<ChooseBean> mMacthChooseBeans;
    /**
     * Pre-chosen beans that have already been matched to a row, so each one is auto-checked and
     * added to the activity lists at most once.
     */
    private List<ChooseBean> mMatchedBeans = new ArrayList<>();
    private boolean isSingleChoice; // 是否单选，默认多选模式。
    // 正则表达式：以两个大写字母开头、后面跟着一个或多个数字来匹配字符串。
    public static final String CARDITEM_ID_REGEX = "^[A-Z]{2}\\d+";
    private String consumer;// 顾客
    // 是否用于选择未用卡项，这种情况下需要单独处理一些事件
    private boolean isForChoiceUnusedCard = false;

    /**
     * <p>判断给定的字符串的格式是否为卡项ID.</p>
     *
     * @param cardItmeId 待判断的字符串
     * @return 是否为卡项ID
     */
    public static boolean isCardItemID(String cardItmeId) {
        // Null and empty input are rejected before the regex, so callers may pass a missing ctid.
        if (TextUtils.isEmpty(cardItmeId)) {
            return false;
        }

        // matches() must cover the whole string, so "AB123" passes while "AB123X", "ab12" and
        // "A123" fail; the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(CARDITEM_ID_REGEX);
        return pattern.matcher(cardItmeId).matches();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments Bundle is dereferenced without a check, so the fragment must be created
        // with arguments set.
        Bundle budle = getArguments();
        Sid = budle.getString("sid");
        mStoreBean = (StoreBean) budle.getSerializable("store_bean");
        mMacthChooseBeans = (List<ChooseBean>) budle.getSerializable("macth_choose_bean");
        isSingleChoice = budle.getBoolean("issingleChoice", false);

        // Priority for the store id: the store bean's non-empty sid overrides the "sid" argument,
        // and the customer's sid is used only when both are empty.
        if (mStoreBean != null && !TextUtils.isEmpty(mStoreBean.getSid())) {
            Sid = mStoreBean.getSid();
        }
        CustomerBean cb = (CustomerBean) budle.getSerializable("CustomerBean");
        if (cb != null) {
            if (TextUtils.isEmpty(Sid)) {// 未传递店铺id时使用顾客的店铺id
                Sid = cb.getSid();
            }
        }
        consumer = budle.getString("username");
        isForChoiceUnusedCard = budle.getBoolean("is_choice_unused_card", false);
        mCardItemAssortmentBeans = new ArrayList<CardItemAssortmentBean>();

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the fragment's whole lifetime, including before initView has built the adapters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_sale_choose_products_layout, container, false);
        // In multi-choice mode the bottom padding keeps room below the lists; single-choice mode
        // leaves it off.
        if (!isSingleChoice) {
            mView.setPadding(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 60));
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch neither the views nor the adapters are set up and no query is sent, so
        // later code that touches mSubAdapter or the lists depends on this branch not being taken.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initView();
        queryAllCardTypeFromServer();
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     */
    public void onEventMainThread(EventBusBean m) {
        // Event 1005 only redraws the right-hand rows, which makes them re-read the checked state
        // from the activity; event 1006 reloads everything from the server.
        if (m.getId() == 1005) {
            mSubAdapter.notifyDataSetChanged();
        } else if (m.getId() == 1006) {
            queryAllCardTypeFromServer();
        }
    }

    /**
     * 查询卡项分级信息
     */
    private void queryAllCardTypeFromServer() {
        // Categories must arrive first because both follow-up queries group their entries by
        // mCardItemAssortmentBeans; the second query is started only from this callback.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectCardItemAssortmentByAny(null, Sid, null, null, false, new IInOutStockImpl.ISelectCardItemAssortmentByAnyListener() {
                    @Override
                    public void getResult(List<CardItemAssortmentBean> assortmentBeans) {
                        mCardItemAssortmentBeans = assortmentBeans;
                        if (!isForChoiceUnusedCard) {// 正常的卡项销售，只需要查询有效的卡项
                            queryGoodsFromServer();
                        } else {
                            // In unused-card mode, a null consumer means no entry query is sent
                            // and the lists keep their previous content.
                            if (consumer != null)
                                queryConsumerUnusedCardItem(consumer);
                        }
                    }
                }));
    }


    /**
     * 查询商品卡项数据
     */
    private void queryGoodsFromServer() {
        // Without a store id nothing is queried and only a hint toast appears; the lists keep
        // whatever they showed before.
        if (!TextUtils.isEmpty(Sid)) {
            // 查询卡项信息
            addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                    .selectCardItemByAny(null, null, Sid, null, null, "1", false, new IInOutStockImpl.ISelectCardItemByAnyListener() {
                        @Override
                        public void getResult(List<CardItemBean> cardItemBeans) {
                            if (cardItemBeans != null) {
                                List<ChooseBean> allChooseBeans = new ArrayList<>();
                                // Groups items by category: with categories of id 3 and 5 and
                                // items whose ciaid is "3", "5", "5" and "9", category 3 gets one
                                // entry, category 5 gets two, the "9" item is dropped, and the
                                // "all" list holds three.
                                for (int i = 0; i < mCardItemAssortmentBeans.size(); i++) {
                                    int typeId = mCardItemAssortmentBeans.get(i).getId();
                                    List<ChooseBean> chooseBeans = new ArrayList<>();
                                    for (CardItemBean cardItemBean : cardItemBeans) {
                                        // A non-empty ciaid must be numeric text, since
                                        // Integer.valueOf throws otherwise; items with an empty
                                        // ciaid belong to no category and are left out.
                                        if (!TextUtils.isEmpty(cardItemBean.getCiaid()) && typeId == Integer.valueOf(cardItemBean.getCiaid())) {
                                            ChooseBean chooseBean = new ChooseBean();
                                            chooseBean.setIsStockBean(false);
                                            // The category name is written onto the shared
                                            // CardItemBean, so it stays set on the object after it
                                            // is handed to other screens.
                                            cardItemBean.setCiaName(mCardItemAssortmentBeans.get(i).getName());
                                            chooseBean.setCardItemBean(cardItemBean);
                                            chooseBeans.add(chooseBean);
                                        }
                                    }
                                    mCardItemAssortmentBeans.get(i).setChooseBeans(chooseBeans);
                                    allChooseBeans.addAll(chooseBeans);
                                }


                                // Only categories with at least one entry are shown in the left
                                // list.
                                List<CardItemAssortmentBean> chooseAssortmentBeans = new ArrayList<>();
                                for (CardItemAssortmentBean assortmentBean : mCardItemAssortmentBeans) {
                                    if (assortmentBean.getChooseBeans().size() > 0) {
                                        chooseAssortmentBeans.add(assortmentBean);
                                    }
                                }

                                if (chooseAssortmentBeans.size() > 0) {
                                    mMianListView.setVisibility(View.VISIBLE);
                                    mSubListView.setVisibility(View.VISIBLE);
                                    mDefaultView.setVisibility(View.GONE);

                                    // The synthetic "all" category has no id and is inserted at
                                    // index 0, which setData highlights by resetting checkPosition
                                    // to 0.
                                    CardItemAssortmentBean assortmentBean = new CardItemAssortmentBean();
                                    assortmentBean.setName(ResourceUtil.getStringById(R.string.all));
                                    assortmentBean.setChooseBeans(allChooseBeans);
                                    chooseAssortmentBeans.add(0, assortmentBean);
                                    mMianAdapter.setData(chooseAssortmentBeans);
                                    // The right list starts on the "all" entries to match the
                                    // highlighted first row.
                                    mSubAdapter.setData(chooseAssortmentBeans.get(0).getChooseBeans());
                                } else {
                                    showNoRecordView();
                                }
                            } else {//没有有效卡项【1】时显示空列表
                                showNoRecordView();
                            }
                        }
                    }));

        } else {
            showToast(ResourceUtil.getStringById(R.string.choice_store_hint), false);
        }

    }

    protected void showNoRecordView() {
        // Only users holding that authority get the add icon and a clickable empty view; others
        // see just the empty text.
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {// 有添加卡项权限的显示
            Drawable drawable = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDefaultView.setCompoundDrawables(null, drawable, null, null);
            mMianListView.setVisibility(View.GONE);
            mSubListView.setVisibility(View.GONE);
            mDefaultView.setVisibility(View.VISIBLE);
            mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
            // Tapping the empty view opens the add-card-items screen for the current store;
            // returning with new data can be picked up through event 1006.
            mDefaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startAddCardItemsActivity(getActivity(), Sid);
                }
            });
        } else {
            mMianListView.setVisibility(View.GONE);
            mSubListView.setVisibility(View.GONE);
            mDefaultView.setVisibility(View.VISIBLE);
            mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
        }
    }

    /**
     * 查询作为未用卡项列表。这些分为两部分，一部分是普通商品形式的卡项，另一部分是卡项
     */
    private void queryConsumerUnusedCardItem(String consumer) {
        // The company id comes from the logged-in person's info and is sent along with the store
        // and consumer.
        CompanyBean company = PersonInfoManager.getInstance().getCompanyBean();
        // 查询卡项信息
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectAllConsumerUnusedCardItem(company.getCid(), Sid, consumer, true, new
                        IInOutStockImpl.IGetUnusedCardItemBeanLisenter() {
                            @Override
                            public void getResult(List<ConsumerUnusedCardItemBean> cardItemBeans) {
                                if (cardItemBeans != null) {
                                    // 针对商品
                                    List<ChooseBean> allChooseBeans = new ArrayList<>();// 分类选择商品总集合。
                                    for (ConsumerUnusedCardItemBean consumerUnusedCardItemBean : cardItemBeans) {

                                        // Entries whose ctid does not look like a card item id are
                                        // treated as goods; they are added only to the "all" list
                                        // because they have no category.
                                        if (!isCardItemID(consumerUnusedCardItemBean.getCtid())) {// 如果是商品
                                            StockBean stockBean = consumerUnusedCardItemBean.getStockBean();
                                            // The remaining count and sell code from the unused
                                            // entry are copied onto the stock bean so the row and
                                            // result carry them.
                                            stockBean.setReminder(consumerUnusedCardItemBean.getRemainder());
                                            stockBean.setSellcode(consumerUnusedCardItemBean.getSellcode());
                                            // Falls back to the bean's name so SubAdapter, which
                                            // shows goodsname, never shows an empty title when a
                                            // name exists.
                                            if (TextUtils.isEmpty(stockBean.getGoodsname())) {
                                                stockBean.setGoodsname(stockBean.getName());
                                            }
                                            ChooseBean chooseBean = new ChooseBean();
                                            chooseBean.setIsStockBean(true);
                                            chooseBean.setStockBean(stockBean);
                                            allChooseBeans.add(chooseBean);
                                        }
                                    }

                                    // 针对卡项
                                    for (int i = 0; i < mCardItemAssortmentBeans.size(); i++) {
                                        int typeId = mCardItemAssortmentBeans.get(i).getId();
                                        List<ChooseBean> chooseBeans = new ArrayList<>();
                                        for (ConsumerUnusedCardItemBean consumerUnusedCardItemBean : cardItemBeans) {
                                            boolean isCardItem = isCardItemID(consumerUnusedCardItemBean.getCtid());
                                            CardItemBean cardItemBean = consumerUnusedCardItemBean.getCardItemBean();
                                            consumerUnusedCardItemBean.getStockBean();
                                            if (isCardItem) {
                                                // These setters run once per category pass for each
                                                // card entry, writing the same values each time.
                                                cardItemBean.setReminder(consumerUnusedCardItemBean.getRemainder());
                                                cardItemBean.setSellcode(consumerUnusedCardItemBean.getSellcode());

                                                if (!TextUtils.isEmpty(cardItemBean.getCiaid()) && typeId == Integer.valueOf(cardItemBean.getCiaid())) {
                                                    ChooseBean chooseBean = new ChooseBean();
                                                    chooseBean.setIsStockBean(false);
                                                    cardItemBean.setCiaName(mCardItemAssortmentBeans.get(i).getName());
                                                    chooseBean.setCardItemBean(cardItemBean);
                                                    chooseBeans.add(chooseBean);
                                                    allChooseBeans.add(chooseBean);
                                                }
                                            }
                                        }
                                        mCardItemAssortmentBeans.get(i).setChooseBeans(chooseBeans);
                                    }


                                    List<CardItemAssortmentBean> chooseAssortmentBeans = new ArrayList<>();
                                    for (CardItemAssortmentBean assortmentBean : mCardItemAssortmentBeans) {
                                        if (assortmentBean.getChooseBeans().size() > 0) {
                                            chooseAssortmentBeans.add(assortmentBean);
                                        }
                                    }

                                    // Unlike the store query, the "all" category is always
                                    // prepended and the empty view is never shown, so an empty
                                    // result leaves one "all" row with no entries.
                                    CardItemAssortmentBean assortmentBean = new CardItemAssortmentBean();
                                    assortmentBean.setName(ResourceUtil.getStringById(R.string.all));
                                    assortmentBean.setChooseBeans(allChooseBeans);
                                    chooseAssortmentBeans.add(0, assortmentBean);
                                    mMianAdapter.setData(chooseAssortmentBeans);
                                    mSubAdapter.setData(chooseAssortmentBeans.get(0).getChooseBeans());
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

        // Selecting a category highlights its row and swaps the right list to that category's
        // entries; checked states survive because they are read from the activity's lists.
        mMianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardItemAssortmentBean assortmentBean = (CardItemAssortmentBean) parent.getAdapter().getItem(position);
                mMianAdapter.setCheckPosition(position);
                mSubAdapter.setData(assortmentBean.getChooseBeans());

            }
        });

        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseBean chooseBean = (ChooseBean) parent.getAdapter().getItem(position);
                // Single choice returns the tapped bean under "list_stock_bean" with RESULT_OK and
                // closes the activity; no checkbox is involved.
                if (isSingleChoice) {
                    Intent intent = new Intent();
                    intent.putExtra("list_stock_bean", chooseBean);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // In multi-choice mode a tap on a card item opens its detail screen; tapping a
                    // goods row does nothing, selection is made only through the checkbox.
                    if (!chooseBean.isStockBean()) {
                        NavigateUtil.startCardItemsDetailActivity(getActivity(), chooseBean.getCardItemBean(), Sid);
                    }
                }
            }
        });


    }


    public class MianAdapter extends BaseAdapter {
        private List<CardItemAssortmentBean> seriesBeans;
        private Context mContext;
        /**
         * Index of the highlighted category; reset to 0 whenever new data arrives so the "all" row
         * is marked.
         */
        private int checkPosition = 0;

        public MianAdapter(Context context) {
            this.mContext = context;
            seriesBeans = new ArrayList<>();
        }

        public void setData(List<CardItemAssortmentBean> beans) {
            this.seriesBeans = beans;
            this.checkPosition = 0;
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_product_series_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CardItemAssortmentBean bean = seriesBeans.get(position);
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.nameTextView.setText(bean.getName());
            }
            // Both states use the same background; only the text color marks the selected row.
            if (checkPosition == position) {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                holder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
        }
    }

    public class SubAdapter extends BaseAdapter {
        private List<ChooseBean> productBeans;
        private Context mContext;

        public SubAdapter(Context context) {
            this.mContext = context;
            productBeans = new ArrayList<>();
        }

        /**
         * The list is kept by reference, so later changes to a category's ChooseBean list show up
         * after the next notifyDataSetChanged.
         */
        public void setData(List<ChooseBean> beans) {
            this.productBeans = beans;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_mulit_card_detail_item_layout, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                holder.priceView = (TextView) convertView.findViewById(R.id.original_price);
                holder.photImageView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                holder.reminderTextView = (TextView) convertView.findViewById(R.id.reminder);
                holder.checkBoxEx = (CheckBoxEx) convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBoxEx.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
            holder.checkBoxEx.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
            final ChooseBean chooseBean = productBeans.get(position);
            // The checked state is rebuilt on every bind from the activity's chosen list, using
            // ChooseBean equality, because rows are recycled; the cast requires the host to be
            // MulitChooseProductFragmentActivity.
            holder.checkBoxEx.setChecked(((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().contains(chooseBean));
            // Called after the checked state is set, so a row already chosen is not matched again.
            macthChooseGoods(holder, chooseBean);
            if (chooseBean.isStockBean()) {
                holder.nameTextView.setText(chooseBean.getStockBean().getGoodsname());
                holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(chooseBean.getStockBean().getUnitprice())));
                String urls = chooseBean.getStockBean().getPhotos();
                String[] url = null;
                if (!TextUtils.isEmpty(urls)) {
                    // Photos are a comma-separated list and only the first URL is loaded.
                    url = urls.split(",");
                }

                if (url != null && url.length > 0) {
                    x.image().bind(holder.photImageView, url[0], SingleBitmapUtils.getSingleOptions(getActivity()));
                } else {
                    holder.photImageView.setImageResource(R.drawable.wc_no_image_hint);
                }
                // Toggling updates the activity's two lists in opposite order for remove and add,
                // rewrites the count as the chosen list size and recomputes the total from
                // scratch.
                holder.checkBoxEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.checkBoxEx.isChecked()) {
                            holder.checkBoxEx.setChecked(false);
                            ((MulitChooseProductFragmentActivity) getActivity()).getSetProductBeans().remove(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().remove(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));
                            // totalPrice is a float, so fractional unit prices are kept in the
                            // running sum. Float.valueOf throws on a null or non-numeric price.
                            float totalPrice = 0;
                            // Sums the unit price of every chosen bean of either kind, so chosen
                            // prices "12.5" and "30" give 42.5 before formatting.
                            for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                                if (bean.isStockBean()) {
                                    totalPrice += Float.valueOf(bean.getStockBean().getUnitprice());
                                } else {
                                    totalPrice += Float.valueOf(bean.getCardItemBean().getUnitprice());
                                }
                            }
                            ((MulitChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                            notifyDataSetChanged();
                            // Event 1003 notifies other subscribers that the selection changed.
                            EventBus.getDefault().post(new EventBusBean(1003));
                        } else {
                            holder.checkBoxEx.setChecked(true);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().add(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));
                            float totalPrice = 0;
                            for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                                if (bean.isStockBean()) {
                                    totalPrice += Float.valueOf(bean.getStockBean().getUnitprice());
                                } else {
                                    totalPrice += Float.valueOf(bean.getCardItemBean().getUnitprice());
                                }
                            }
                            ((MulitChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new EventBusBean(1003));
                        }
                    }
                });

            } else {
                String urls = chooseBean.getCardItemBean().getPhotos();
                String[] url = null;
                if (!TextUtils.isEmpty(urls)) {
                    url = urls.split(",");
                }

                if (url != null && url.length > 0) {
                    x.image().bind(holder.photImageView, url[0], SingleBitmapUtils.getSingleOptions(getActivity()));
                } else {
                    holder.photImageView.setImageResource(R.drawable.wc_no_image_hint);
                }
                holder.nameTextView.setText(chooseBean.getCardItemBean().getName());
                holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(chooseBean.getCardItemBean().getUnitprice())));
                holder.checkBoxEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.checkBoxEx.isChecked()) {
                            holder.checkBoxEx.setChecked(false);
                            ((MulitChooseProductFragmentActivity) getActivity()).getSetProductBeans().remove(chooseBean);
                            // macthChooseGoods added the pre-chosen bean, not this row's bean, to
                            // the set list, so those beans with the same ctid must be removed too;
                            // they stay in mMatchedBeans, so the row is not auto-checked again.
                            for (ChooseBean cm : mMatchedBeans) {
                                if (cm.getCardItemBean().getCtid().equals(chooseBean.getCardItemBean().getCtid()))
                                    ((MulitChooseProductFragmentActivity) getActivity()).getSetProductBeans().remove(cm);
                            }
                            ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().remove(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));
                            float totalPrice = 0;
                            for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                                if (bean.isStockBean()) {
                                    totalPrice += Float.valueOf(bean.getStockBean().getUnitprice());
                                } else {
                                    totalPrice += Float.valueOf(bean.getCardItemBean().getUnitprice());
                                }
                            }
                            ((MulitChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new EventBusBean(1003));
                        } else {
                            holder.checkBoxEx.setChecked(true);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().add(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));
                            float totalPrice = 0;
                            for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                                if (bean.isStockBean()) {
                                    totalPrice += Float.valueOf(bean.getStockBean().getUnitprice());
                                } else {
                                    totalPrice += Float.valueOf(bean.getCardItemBean().getUnitprice());
                                }
                            }
                            ((MulitChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new EventBusBean(1003));
                        }
                    }
                });
                // Checkboxes for card rows are hidden in single-choice mode, where a row tap
                // selects instead.
                if (isSingleChoice) {
                    holder.checkBoxEx.setVisibility(View.GONE);
                } else {
                    holder.checkBoxEx.setVisibility(View.VISIBLE);
                }

            }
            return convertView;
        }

        public class ViewHolder {
            TextView nameTextView;
            TextView priceView;
            RoundCornerImageView photImageView;
            TextView reminderTextView;
            CheckBoxEx checkBoxEx;
        }
    }

    /**
     * 勾选与已选列表中卡项ID相同的卡项，并加入已选集合
     */
    public void macthChooseGoods(final SubAdapter.ViewHolder holder, final ChooseBean chooseBean) {
        // Runs on each bind of each row; only card-item pairs are compared, goods are never
        // pre-checked.
        if (mMacthChooseBeans != null && mMacthChooseBeans.size() > 0) {
            for (ChooseBean cm : mMacthChooseBeans) {
                if (!cm.isStockBean() && !chooseBean.isStockBean()) {
                    if (cm.getCardItemBean().getCtid().equals(chooseBean.getCardItemBean().getCtid())) {
                        // Skipping when the box is already checked or the bean was matched before
                        // keeps repeated binds during scrolling from adding duplicates; the same
                        // ChooseBean can appear under both "all" and its category.
                        if (!holder.checkBoxEx.isChecked() && !mMatchedBeans.contains(cm)) {
                            holder.checkBoxEx.setChecked(true);
                            // The row's bean goes into the chosen list while the pre-chosen bean
                            // goes into the set list, which is why unchecking a card row also
                            // searches mMatchedBeans.
                            mMatchedBeans.add(cm);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChooseProductBeans().add(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(cm);
                        }
                    }
                }

            }
        }
    }
}
