/*
 * Shows a two-pane picker: the left list holds card-item assortments and the right list holds the
 * items of the selected assortment, each with plus and minus buttons. Once the activity is
 * created, initViews wires the lists, then loadCardItemAssortments fetches the store's
 * assortments. Its callback either loads the store's card items or, in unused-card mode, the
 * customer's unused items. Either loader groups items by matching each item's ciaid to an
 * assortment id, drops empty assortments and puts an all entry first. The buttons change each
 * bean's choose count and the host ChooseProductFragmentActivity's selected and chosen
 * collections, refresh its count and money text and post event 1003; events 1005 and 1006 arriving
 * here redraw or reload.
 */
package com.ralrimex.workgroup.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.activity.ChooseProductFragmentActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;
import com.ralrimex.workgroup.beans.CardItemAssortmentBean;
import com.ralrimex.workgroup.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 选择卡项
 *
 */

public class SaleChooseCardsFragment extends BaseFragment {
    /**
     * Inflated in onCreateView; initViews looks up every child view in it, so onCreateView must
     * run before initViews.
     */
    private View rootView;
    private ListView mainListView;
    private ListView subListView;
    private TextView noDataView;
    /**
     * Both adapters are created only in initViews; the load callbacks and the event handler call
     * them, so they rely on initViews having run first.
     */
    private AssortmentAdapter mainAdapter;
    private ChooseBeanAdapter subAdapter;

    /**
     * Replaced by the server list on every load of assortments. Each loader then overwrites every
     * assortment's chooseBeans, so a reload never keeps items from an earlier pass.
     */
    private List<CardItemAssortmentBean> cardItemAssortments;

    /**
     * Store id sent with every query and passed to the add and detail screens; resolved in
     * initDataWhenOnCreate.
     */
    private String storeSid;
    /**
     * Shared by every row that binds a photo through x.image().
     */
    private ImageOptions imageOptions;
    /**
     * Besides picking the loader, this flag shows the remainder line on each row and limits the
     * stock-bean plus button to the bean already chosen.
     */
    private boolean isChoiceUnusedCard = false;// 如果是选择消费者未消费卡项的话才要判断是否是卡卡
    private StoreBean storeBean;
    /**
     * Only used by the unused-card path; when it is null, that path loads no items at all.
     */
    private String username;

    /**
     * Fragment arguments must be set, since getArguments() is read without a null check. The store
     * id is resolved in order: the "sid" argument, then a non-empty sid of "store_bean", then the
     * customer's sid only if it is still empty. Example: "sid" = "", no store bean, customer sid
     * "S1" gives "S1".
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle b = getArguments();
        storeSid = b.getString("sid");
        storeBean = (StoreBean) b.getSerializable("store_bean");
        if (storeBean != null && !TextUtils.isEmpty(storeBean.getSid())) {
            storeSid = storeBean.getSid();
        }
        CustomerBean customerBean = (CustomerBean) b.getSerializable("CustomerBean");
        if (customerBean != null && TextUtils.isEmpty(storeSid)) {
            storeSid = customerBean.getSid();
        }
        username = b.getString("username");
        isChoiceUnusedCard = b.getBoolean("is_choice_unused_card", false);
        cardItemAssortments = new ArrayList<CardItemAssortmentBean>();
        imageOptions = SingleBitmapUtils.getSingleOptions(getActivity());
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, even before its views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_sale_choose_products_layout, container, false);
        // Leaves bottom space below the lists, computed from 60 by
        // CustomViewUtil.computeDimension.
        rootView.setPadding(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 60));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the application reports a first launch, the method returns before views are bound
        // or any data is loaded.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // initViews must come before loading, because the load callbacks set adapters and change
        // list visibility.
        initViews();
        loadCardItemAssortments();
    }

    /**
     * By the greenrobot EventBus naming rule, this runs on the main thread. Id 1005 only redraws
     * the right list from the beans it already holds; id 1006 refetches assortments and items from
     * the server.
     */
    public void onEventMainThread(EventBusBean eventBean) {
        if (eventBean.getId() == 1005) {
            subAdapter.notifyDataSetChanged();
        } else if (eventBean.getId() == 1006) {
            loadCardItemAssortments();
        }
    }

    /**
     * 从服务器获取卡项列表
     */
    private void loadCardItemAssortments() {
        // Queries assortments for storeSid only. The result replaces cardItemAssortments before
        // either item loader runs, because both loaders iterate it to group items.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCardItemAssortmentByAny(null, storeSid, null, null, false, new IInterFace.ISelectCardItemAssortmentByAnyListener() {
            @Override
            public void getResult(List<CardItemAssortmentBean> cardItemAssortmentBeanList) {
                cardItemAssortments = cardItemAssortmentBeanList;
                if (!isChoiceUnusedCard) {
                    loadCardItems();
                } else {
                    // With no username, the unused-card path stops here and the lists keep their
                    // current content.
                    if (username != null) {
                        loadUnusedCardItems(username);
                    }
                }
            }
        }));
    }

    /**
     * 从服务器获取卡项信息
     */
    private void loadCardItems() {
        // Without a store id, no request is made and only a hint toast is shown.
        if (TextUtils.isEmpty(storeSid)) {
            showToast(ResourceUtil.getStringById(R.string.choice_store_hint), false);
            return;
        }

        // Fetches the store's card items; the callback matches them against the assortments loaded
        // just before.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCardItemByAny(null, null, storeSid, null, null, "1", false, new IInterFace.ISelectCardItemByAnyListener() {
            @Override
            public void getResult(List<CardItemBean> cardItemBeanList) {
                if (cardItemBeanList != null) {
                    List<ChooseBean> tempChooseBeans3 = new ArrayList<ChooseBean>();
                    // Groups items per assortment: an item goes to an assortment when its
                    // non-empty ciaid parses to that assortment's id, so ciaid must be numeric
                    // when present. Example: assortments 1 and 2, items with ciaid "1", "2", "1"
                    // and "": assortment 1 gets two, assortment 2 gets one, and the item with
                    // empty ciaid appears nowhere. tempChooseBeans3 gathers the matches in
                    // assortment order, so the all entry lists assortment 1's items before
                    // assortment 2's.
                    for (int i = 0; i < cardItemAssortments.size(); i++) {
                        int assortmentId = cardItemAssortments.get(i).getId();
                        List<ChooseBean> chooseBeans2 = new ArrayList<ChooseBean>();

                        for (CardItemBean cardItemBean : cardItemBeanList) {
                            if (!TextUtils.isEmpty(cardItemBean.getCiaid()) && assortmentId == (Integer.valueOf(cardItemBean.getCiaid()))) {
                                ChooseBean chooseBean2 = new ChooseBean();
                                chooseBean2.setIsStockBean(false);
                                // Writes the assortment name onto the item bean itself, so the
                                // name travels with the bean into the detail screen and the
                                // selection lists.
                                cardItemBean.setCiaName(cardItemAssortments.get(i).getName());
                                chooseBean2.setCardItemBean(cardItemBean);
                                chooseBeans2.add(chooseBean2);
                            }
                        }

                        // Set for every assortment, even to an empty list, so the size check below
                        // never sees a null list left by this pass.
                        cardItemAssortments.get(i).setChooseBeans(chooseBeans2);
                        tempChooseBeans3.addAll(chooseBeans2);
                    }

                    // Only assortments that got at least one item are shown on the left.
                    List<CardItemAssortmentBean> nonEmptyAssortments = new ArrayList<CardItemAssortmentBean>();
                    for (CardItemAssortmentBean card : cardItemAssortments) {
                        if (card.getChooseBeans().size() > 0) {
                            nonEmptyAssortments.add(card);
                        }
                    }

                    // The lists are made visible again here because an earlier empty result may
                    // have hidden them.
                    if (nonEmptyAssortments.size() > 0) {
                        mainListView.setVisibility(View.VISIBLE);
                        subListView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        CardItemAssortmentBean tempAssortment = new CardItemAssortmentBean();
                        tempAssortment.setName(ResourceUtil.getStringById(R.string.all));
                        tempAssortment.setChooseBeans(tempChooseBeans3);
                        // All goes in at index 0 and the right list starts with it, so the left
                        // adapter's selected position is reset to 0 to match.
                        nonEmptyAssortments.add(0, tempAssortment);
                        mainAdapter.setAssortments(nonEmptyAssortments);
                        mainAdapter.setSelectedPosition(0);
                        // The right list starts on the all entry, which holds every matched item.
                        subAdapter.setChooseBeans3(nonEmptyAssortments.get(0).getChooseBeans());
                    } else {
                        // No item matched any assortment.
                        showEmptyView();
                    }
                } else {
                    // The item query returned null.
                    showEmptyView();
                }
            }
        }));
    }

    /**
     * 显示空的视图
     */
    protected void showEmptyView() {
        // 需要查询卖方有无权限添加卡卡
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {
            // This branch runs only when authority 314 is present. setCompoundDrawables draws
            // using the drawable's bounds, so the bounds are set to its intrinsic size first; the
            // icon shows above the text, and tapping the empty view opens the add-card-item screen
            // for storeSid.
            Drawable noDataDrawable = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            noDataDrawable.setBounds(0, 0, noDataDrawable.getIntrinsicWidth(), noDataDrawable.getIntrinsicHeight());
            noDataView.setCompoundDrawables(null, noDataDrawable, null, null);
            mainListView.setVisibility(View.GONE);
            subListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
            noDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startAddCardItemsActivity(getActivity(), storeSid);
                }
            });
        } else {
            // Without that authority, only the empty message is shown and no click handler is set
            // in this branch.
            mainListView.setVisibility(View.GONE);
            subListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
        }
    }

    /**
     * True only when the whole string is two uppercase ASCII letters followed by one or more
     * digits. Examples: "AB123" is true; "AB", "Ab12", "A123" and "AB12x" are false; null or empty
     * is false. The pattern is compiled again on each call.
     */
    public static boolean isCtidFormat(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        String numRegular = "^[A-Z]{2}\\d+";
        Pattern pattern = Pattern.compile(numRegular);
        Matcher isNum = pattern.matcher(input);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 加载该客户未消费的卡项
     */
    private void loadUnusedCardItems(String username) {
        // The company id comes from the signed-in user's info and is sent with storeSid and
        // username.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAllConsumerUnusedCardItem(companyBean.getCid(), storeSid, username, true, new IInterFace.IGetUnusedCardItemBeanLisenter() {
            @Override
            public void getResult(List<ConsumerUnusedCardItemBean> dataList) {
                if (dataList != null) {
                    List<ChooseBean> tempChooseBeans = new ArrayList<ChooseBean>();
                    // First pass: entries whose ctid is not in the two-letters-then-digits form
                    // are treated as stock items. Remainder and sellcode are copied onto the stock
                    // bean, and an empty goods name falls back to the plain name. These beans go
                    // only into the all list, never into an assortment.
                    for (ConsumerUnusedCardItemBean temp : dataList) {

                        boolean isCtid = isCtidFormat(temp.getCtid());
                        if (!isCtid) {
                            StockBean stockBean = temp.getStockBean();
                            stockBean.setReminder(temp.getRemainder());
                            stockBean.setSellcode(temp.getSellcode());
                            if (TextUtils.isEmpty(stockBean.getGoodsname())) {
                                stockBean.setGoodsname(stockBean.getName());
                            }
                            ChooseBean chooseBean1 = new ChooseBean();
                            chooseBean1.setIsStockBean(true);
                            chooseBean1.setStockBean(stockBean);
                            tempChooseBeans.add(chooseBean1);
                        }
                    }

                    // Second pass: only entries whose ctid is in that form become card items, and
                    // each lands under the assortment whose id equals its numeric ciaid. They are
                    // appended after the stock items, so the all list has stock items first, then
                    // card items in assortment order. Example: entries X (ctid "12") and Y (ctid
                    // "AB7", ciaid "3") with assortments 3 and 5 give all = [X, Y] and assortment
                    // 3 = [Y]; assortment 5 is dropped.
                    for (int i = 0; i < cardItemAssortments.size(); i++) {
                        int assortmentId = cardItemAssortments.get(i).getId();
                        List<ChooseBean> chooseBeans2 = new ArrayList<ChooseBean>();

                        for (ConsumerUnusedCardItemBean temp : dataList) {
                            boolean b = isCtidFormat(temp.getCtid());

                            CardItemBean cardItemBean = temp.getCardItemBean();
                            temp.getStockBean();
                            if (!b) {
                                continue;
                            }

                            // Remainder and sellcode are copied before the assortment check, so
                            // they are written on every assortment pass, not just the matching
                            // one.
                            cardItemBean.setReminder(temp.getRemainder());
                            cardItemBean.setSellcode(temp.getSellcode());
                            if (TextUtils.isEmpty(cardItemBean.getCiaid()) || assortmentId != (Integer.valueOf(cardItemBean.getCiaid()))) {
                                continue;
                            }

                            ChooseBean chooseBean2 = new ChooseBean();
                            chooseBean2.setIsStockBean(false);
                            cardItemBean.setCiaName(cardItemAssortments.get(i).getName());
                            chooseBean2.setCardItemBean(cardItemBean);
                            chooseBeans2.add(chooseBean2);
                            tempChooseBeans.add(chooseBean2);
                        }

                        cardItemAssortments.get(i).setChooseBeans(chooseBeans2);
                    }

                    List<CardItemAssortmentBean> nonEmptyAssortments = new ArrayList<CardItemAssortmentBean>();
                    for (CardItemAssortmentBean card : cardItemAssortments) {
                        if (card.getChooseBeans().size() > 0) {
                            nonEmptyAssortments.add(card);
                        }
                    }

                    // Unlike loadCardItems, the all entry is added even when nothing matched, and
                    // the check below decides whether anything is shown.
                    CardItemAssortmentBean tempAssortment = new CardItemAssortmentBean();
                    tempAssortment.setName(ResourceUtil.getStringById(R.string.all));
                    tempAssortment.setChooseBeans(tempChooseBeans);
                    nonEmptyAssortments.add(0, tempAssortment);
                    mainAdapter.setAssortments(nonEmptyAssortments);
                    mainAdapter.setSelectedPosition(0);

                    // When the all entry is empty, the lists are hidden and a text-only message is
                    // shown; showEmptyView and its add shortcut are not used on this path.
                    if (nonEmptyAssortments.get(0).getChooseBeans() != null && nonEmptyAssortments.get(0).getChooseBeans().size() > 0) {
                        subAdapter.setChooseBeans3(nonEmptyAssortments.get(0).getChooseBeans());
                    } else {
                        mainListView.setVisibility(View.GONE);
                        subListView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setText(ResourceUtil.getStringById(R.string.unused_crad_empty_is_empty)); // 该客户下无未消费卡项
                    }
                }
            }
        }));
    }

    private void initViews() {
        // The id name is kept as it stands in the layout resources.
        mainListView = (ListView) rootView.findViewById(R.id.mian_listview);
        mainListView.setDivider(null);
        subListView = (ListView) rootView.findViewById(R.id.sub_listview);
        subListView.setDivider(null);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
        mainAdapter = new AssortmentAdapter(getActivity());
        subAdapter = new ChooseBeanAdapter(getActivity());
        mainListView.setAdapter(mainAdapter);
        subListView.setAdapter(subAdapter);

        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
                // The clicked assortment comes from the adapter, so position indexes the list
                // given last to setAssortments, where the all entry is at 0.
                CardItemAssortmentBean assortment = (CardItemAssortmentBean) parent.getAdapter().getItem(position);
                // Highlights the row, then shows that assortment's own bean list on the right.
                mainAdapter.setSelectedPosition(position);
                subAdapter.setChooseBeans3(assortment.getChooseBeans());
            }
        });

        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
                ChooseBean bean = (ChooseBean) parent.getAdapter().getItem(position);
                if (!bean.isStockBean()) { // 如果是卡卡的话才能进入新增的界面;
                    // Opens the detail screen with the card item and store id; a stock item row
                    // does nothing on click.
                    NavigateUtil.startCardItemsDetailActivity(getActivity(), bean.getCardItemBean(), storeSid);
                }
            }
        });
    }

    /**
     * 右侧卡项列表适配器
     */
    public class ChooseBeanAdapter extends BaseAdapter {
        private Context context;
        /**
         * Holds the list object passed in, not a copy, so the right list shows the assortment's
         * own list.
         */
        private List<ChooseBean> chooseBeans;

        public ChooseBeanAdapter(Context context) {
            this.context = context;
            chooseBeans = new ArrayList<ChooseBean>();
        }

        /**
         * Swaps the list and redraws at once; used on load and on each left-row click.
         */
        public void setChooseBeans3(List<ChooseBean> chooseBeans2) {
            chooseBeans = chooseBeans2;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return chooseBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return chooseBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since the beans carry no id used here.
            return position;
        }

        /**
         * Uses the view-holder pattern: a new row is inflated only when none is recycled, and its
         * child views are cached in the tag. Inflating with a null parent means the row's root
         * layout params are not applied.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChooseItemHolder holder;
            if (convertView == null) {
                holder = new ChooseItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_card_detail_item_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.countView = (TextView) convertView.findViewById(com.zenralia.phone.R.id.count);
                holder.priceView = (TextView) convertView.findViewById(R.id.original_price);
                holder.chooseNumberView = (TextView) convertView.findViewById(R.id.choose_number);
                holder.minusButton = (ImageView) convertView.findViewById(R.id.minus_button);
                holder.plusButton = (ImageView) convertView.findViewById(R.id.plus_button);
                holder.photoView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                holder.reminderView = (TextView) convertView.findViewById(R.id.reminder);
                convertView.setTag(holder);
            } else {
                holder = (ChooseItemHolder) convertView.getTag();
            }

            // Final so the click listeners below can capture it. The listeners are set again on
            // every bind, so a recycled row always acts on the bean now shown.
            final ChooseBean chooseBean = chooseBeans.get(position);
            if (chooseBean.isStockBean()) {

                holder.nameView.setText(chooseBean.getStockBean().getGoodsname());
                // The unit price is formatted by NumberUtil.numBerUnit and placed in the
                // RMB_unit_s string.
                holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(chooseBean.getStockBean().getUnitprice())));
                // The number between the buttons is the bean's own choose count, which the buttons
                // change.
                holder.chooseNumberView.setText(String.valueOf(chooseBean.getStockBean().getChooseCount()));
                if (isChoiceUnusedCard) {
                    ViewUtil.show(holder.reminderView);
                    holder.reminderView.setText(ResourceUtil.getStringById(R.string.reminder_hint, chooseBean.getStockBean().getReminder()));
                } else {
                    ViewUtil.hide(holder.reminderView);
                }
                // Photos are a comma-separated list and only the first is shown. Example:
                // "a.jpg,b.jpg" shows a.jpg; "," splits to an empty array, so the placeholder is
                // shown.
                String[] photos = null;
                if (!TextUtils.isEmpty(chooseBean.getStockBean().getPhotos())) {
                    photos = chooseBean.getStockBean().getPhotos().split(",");
                }
                if (photos != null && photos.length > 0) {
                    x.image().bind(holder.photoView, photos[0], imageOptions);
                } else {
                    holder.photoView.setImageResource(com.zenralia.phone.R.drawable.wc_no_image_hint);
                }
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At zero the tap is ignored, so the count never goes below 0.
                        if (chooseBean.getStockBean().getChooseCount() == 0) {
                            return;
                        }
                        Integer number = chooseBean.getStockBean().getChooseCount();
                        number--;
                        chooseBean.getStockBean().setChooseCount(number);
                        // When the count reaches zero, the bean is removed from the host's chosen
                        // beans; otherwise it is added there again.
                        if (number == 0) {
                            (((ChooseProductFragmentActivity) getActivity())).getChosenBeans().remove(chooseBean);
                        } else {
                            (((ChooseProductFragmentActivity) getActivity())).getChosenBeans().add(chooseBean);
                        }

                        (((ChooseProductFragmentActivity) getActivity())).getSelectedBeans().remove(chooseBean);
                        (((ChooseProductFragmentActivity) getActivity())).getCountText().setText(String.valueOf((((ChooseProductFragmentActivity) getActivity())).getSelectedBeans().size()));
                        // This is the same float total as in the plus handler.
                        float money = 0;
                        // The total is rebuilt from scratch over the host's selected beans, adding
                        // each bean's unit price by its type, then shown in the money text.
                        for (ChooseBean bean : (((ChooseProductFragmentActivity) getActivity())).getSelectedBeans()) {
                            if (bean.isStockBean()) {
                                money += Float.valueOf(bean.getStockBean().getUnitprice());
                            } else {
                                money += Float.valueOf(bean.getCardItemBean().getUnitprice());
                            }
                        }
                        (((ChooseProductFragmentActivity) getActivity())).getMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(money)));
                        // Redraws the rows so the new count appears.
                        ChooseBeanAdapter.this.notifyDataSetChanged();
                        // Posts id 1003 for other subscribers; this fragment's handler reacts only
                        // to 1005 and 1006.
                        EventBus.getDefault().post(new EventBusBean(1003));
                    }
                });
                holder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In unused-card mode the tap is refused with a toast when the chosen
                        // beans already hold some other bean. Example: chosen holds bean A; plus
                        // on B shows the toast, while plus on A goes on. The card-item plus below
                        // has no such check.
                        if (isChoiceUnusedCard && !(((ChooseProductFragmentActivity) getActivity())).getChosenBeans().contains(chooseBean) && (((ChooseProductFragmentActivity) getActivity())).getChosenBeans().size() > 0) {
                            showToast(ResourceUtil.getStringById(R.string.choose_unused_card_toast), false);
                            return;
                        }
                        Integer number = chooseBean.getStockBean().getChooseCount();
                        number++;
                        // The count rises by one, and the same bean is added once to the selected
                        // beans and once to the chosen beans; the count text then shows the
                        // selected beans' size.
                        chooseBean.getStockBean().setChooseCount(number);
                        (((ChooseProductFragmentActivity) getActivity())).getSelectedBeans().add(chooseBean);
                        (((ChooseProductFragmentActivity) getActivity())).getChosenBeans().add(chooseBean);
                        (((ChooseProductFragmentActivity) getActivity())).getCountText().setText(String.valueOf((((ChooseProductFragmentActivity) getActivity())).getSelectedBeans().size()));
                        // money is a float, so fractional prices are kept. For example, selected
                        // beans priced 30, 30 and 12.5 give 72.5.
                        float money = 0;
                        for (ChooseBean bean : (((ChooseProductFragmentActivity) getActivity())).getSelectedBeans()) {
                            if (bean.isStockBean()) {
                                money += Float.valueOf(bean.getStockBean().getUnitprice());
                            } else {
                                money += Float.valueOf(bean.getCardItemBean().getUnitprice());
                            }
                        }
                        (((ChooseProductFragmentActivity) getActivity())).getMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(money)));
                        ChooseBeanAdapter.this.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventBusBean(1003));
                    }
                });
            } else {
                // Card item rows show a per-course count when servertime is set and add "/次" to
                // the price; otherwise they are bound like stock rows.
                holder.nameView.setText(chooseBean.getCardItemBean().getName());
                if (!TextUtils.isEmpty(chooseBean.getCardItemBean().getServertime())) {
                    ViewUtil.show(holder.countView);
                    // Example: servertime "10" shows "10次/疗程".
                    holder.countView.setText(chooseBean.getCardItemBean().getServertime() + "次/疗程");
                } else {
                    ViewUtil.hide(holder.countView);
                }
                holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(chooseBean.getCardItemBean().getUnitprice())) + "/次");
                holder.chooseNumberView.setText(String.valueOf(chooseBean.getCardItemBean().getChooseCount()));
                if (isChoiceUnusedCard) {
                    ViewUtil.show(holder.reminderView);
                    holder.reminderView.setText(ResourceUtil.getStringById(R.string.reminder_hint, chooseBean.getCardItemBean().getReminder()));
                } else {
                    ViewUtil.hide(holder.reminderView);
                }
                String[] photos = null;
                if (!TextUtils.isEmpty(chooseBean.getCardItemBean().getPhotos())) {
                    photos = chooseBean.getCardItemBean().getPhotos().split(",");
                }
                if (photos != null && photos.length > 0) {
                    x.image().bind(holder.photoView, photos[0], imageOptions);
                } else {
                    holder.photoView.setImageResource(com.zenralia.phone.R.drawable.wc_no_image_hint);
                }
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the stock branch, a count of 0 makes the tap do nothing.
                        if (chooseBean.getCardItemBean().getChooseCount() == 0) {
                            return;
                        }
                        Integer number = chooseBean.getCardItemBean().getChooseCount();
                        number--;
                        chooseBean.getCardItemBean().setChooseCount(number);
                        if (number == 0) {
                            (((ChooseProductFragmentActivity) getActivity())).getChosenBeans().remove(chooseBean);
                        } else {
                            (((ChooseProductFragmentActivity) getActivity())).getChosenBeans().add(chooseBean);
                        }
                        (((ChooseProductFragmentActivity) getActivity())).getSelectedBeans().remove(chooseBean);
                        (((ChooseProductFragmentActivity) getActivity())).getCountText().setText(String.valueOf((((ChooseProductFragmentActivity) getActivity())).getSelectedBeans().size()));
                        // The total is a float sum as above.
                        float money = 0;
                        for (ChooseBean bean : (((ChooseProductFragmentActivity) getActivity())).getSelectedBeans()) {
                            if (bean.isStockBean()) {
                                money += Float.valueOf(bean.getStockBean().getUnitprice());
                            } else {
                                money += Float.valueOf(bean.getCardItemBean().getUnitprice());
                            }
                        }
                        (((ChooseProductFragmentActivity) getActivity())).getMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(money)));
                        ChooseBeanAdapter.this.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventBusBean(1003));
                    }
                });
                holder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Card items can be added without the unused-card check, and each tap adds
                        // the bean once more to the selected beans.
                        Integer number = chooseBean.getCardItemBean().getChooseCount();
                        number++;
                        chooseBean.getCardItemBean().setChooseCount(number);
                        (((ChooseProductFragmentActivity) getActivity())).getSelectedBeans().add(chooseBean);
                        (((ChooseProductFragmentActivity) getActivity())).getChosenBeans().add(chooseBean);
                        (((ChooseProductFragmentActivity) getActivity())).getCountText().setText(String.valueOf((((ChooseProductFragmentActivity) getActivity())).getSelectedBeans().size()));
                        // The total is a float sum as above.
                        float money = 0;
                        for (ChooseBean bean : (((ChooseProductFragmentActivity) getActivity())).getSelectedBeans()) {
                            if (bean.isStockBean()) {
                                money += Float.valueOf(bean.getStockBean().getUnitprice());
                            } else {
                                money += Float.valueOf(bean.getCardItemBean().getUnitprice());
                            }
                        }
                        (((ChooseProductFragmentActivity) getActivity())).getMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(money)));
                        ChooseBeanAdapter.this.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventBusBean(1003));
                    }
                });
            }
            return convertView;
        }

        class ChooseItemHolder {
            TextView nameView;
            TextView countView;
            TextView priceView;
            ImageView minusButton;
            ImageView plusButton;
            TextView chooseNumberView;
            RoundCornerImageView photoView;
            TextView reminderView;
        }
    }

    /**
     * 左侧卡项列表适配器
     */

    public class AssortmentAdapter extends BaseAdapter {
        /**
         * Index of the highlighted row in assortments; the loaders reset it to 0 to match the all
         * entry.
         */
        private int selectedPosition = 0;
        private Context context;
        private List<CardItemAssortmentBean> assortments;

        public AssortmentAdapter(Context context) {
            this.context = context;
            assortments = new ArrayList<CardItemAssortmentBean>();
        }

        /**
         * Stores the given list itself and redraws at once.
         */
        public void setAssortments(List<CardItemAssortmentBean> assortments) {
            this.assortments = assortments;
            notifyDataSetChanged();
        }

        /**
         * Only changes which row gets the highlight colour; the right list is set by the caller.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return assortments.size();
        }

        @Override
        public Object getItem(int position) {
            return assortments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AssortmentHolder holder;
            if (convertView == null) {
                holder = new AssortmentHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_product_series_item_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (AssortmentHolder) convertView.getTag();
            }
            CardItemAssortmentBean assortment = assortments.get(position);
            if (!TextUtils.isEmpty(assortment.getName())) {
                holder.nameView.setText(assortment.getName());
            }

            // Both branches set the same background, so the selected row differs only in its text
            // colour, orange rather than font_color_D.
            if (selectedPosition == position) {
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                holder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                holder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
            return convertView;
        }

        class AssortmentHolder {
            TextView nameView;
        }
    }

}
