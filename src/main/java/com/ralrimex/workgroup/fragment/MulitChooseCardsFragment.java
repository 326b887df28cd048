/*
 * Shows a two-pane picker: the left list holds card item assortments and the right list holds the
 * entries of the selected assortment. In unused-card mode, the right list instead holds a member's
 * remaining goods and card items. After the host activity is created, initViews wires the adapters
 * and loadCardItemAssortments fetches the assortments. Its callback then chains into loadCardItems
 * or loadUnusedCardItems, which bucket results into ChooseBean lists per assortment and put an
 * "all" entry at index 0. A row tap either returns the chosen bean as the activity result or opens
 * a detail screen. In multi-choice mode, checkbox toggles keep the host activity's chosen list,
 * chosen set, count text and total price text in step, and post event 1003.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.activity.MulitChooseProductFragmentActivity;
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

import org.xutils.x;

/**
 * Every adapter callback casts getActivity() to MulitChooseProductFragmentActivity, so this
 * fragment must be hosted by that activity whenever the detail list binds rows or a checkbox is
 * clicked.
 */
public class MulitChooseCardsFragment extends BaseFragment {
    private ListView mainListView;
    private ListView subListView;
    private TextView noDataView;
    private AssortmentAdapter assortmentAdapter;
    private ChooseDetailAdapter chooseDetailAdapter;
    /**
     * Replaced by the server result in the assortment callback; each element later gets its own
     * ChooseBean bucket, which both adapters share by reference.
     */
    private List<CardItemAssortmentBean> assortmentBeans;
    /**
     * Store id sent with every request; the arguments value is overridden by the store bean's id
     * when that is non-empty, and the customer's id is used only if it is still empty after that.
     */
    private String sid;
    private View rootView;
    private StoreBean storeBean;
    /**
     * True makes a row tap finish the activity with that bean and hides checkboxes; false shows
     * checkboxes and adds bottom padding to the root view.
     */
    private boolean singleChoice;
    /**
     * Chooses which loader runs once the assortments arrive: loadUnusedCardItems when true,
     * loadCardItems otherwise.
     */
    private boolean isChoiceUnusedCard = false;
    /**
     * Sent as the member id for the unused-card query; when it is null in unused-card mode,
     * nothing is loaded after the assortments arrive.
     */
    private String username;
    /**
     * Card items to pre-check, matched by ctid in restoreCheckState; read from the argument key as
     * it is spelled.
     */
    private List<ChooseBean> matchChooseBeans;
    /**
     * Beans already pre-checked once, so a row that is rebound on scroll is not added to the
     * host's chosen list again, and a row the user has unchecked is not re-checked.
     */
    private List<ChooseBean> restoredBeans = new ArrayList<ChooseBean>();

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle, since every value below is read
        // from it without a null check.
        Bundle bundle = getArguments();
        sid = bundle.getString("sid");
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        // Unchecked cast: the serialized value must be a List of ChooseBean or absent, and absent
        // leaves it null so no row is pre-checked.
        matchChooseBeans = (List<ChooseBean>) bundle.getSerializable("macth_choose_bean");
        singleChoice = bundle.getBoolean("issingleChoice", false);
        if (storeBean != null && !TextUtils.isEmpty(storeBean.getSid())) {
            sid = storeBean.getSid();
        }
        CustomerBean customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
        // Example: "sid" argument empty, no store bean, customer sid "S1" gives sid "S1"; with a
        // store bean whose sid is "S2", the result is "S2" and the customer is ignored.
        if (customerBean != null && TextUtils.isEmpty(sid)) {
            sid = customerBean.getSid();
        }
        username = bundle.getString("username");
        isChoiceUnusedCard = bundle.getBoolean("is_choice_unused_card", false);
        assortmentBeans = new ArrayList<CardItemAssortmentBean>();
        // Registration here pairs with the unregister in onDestroy; without it onEventMainThread
        // would never receive events 1005 and 1006.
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
        // Only multi-choice mode reserves bottom space; computeDimension turns the value 60 into a
        // size for the current device before it is used as padding.
        if (!singleChoice) {
            rootView.setPadding(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 60));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, views are not wired and nothing is
        // requested, so both lists stay empty and the adapter fields stay null.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initViews must run first because the load callbacks write into the list views and
        // adapters it creates.
        initViews();
        loadCardItemAssortments();
    }

    /**
     * Greenrobot EventBus delivers this method on the main thread. Id 1005 only redraws the detail
     * rows, which re-reads check states from the host's chosen list, while 1006 repeats the whole
     * assortment-then-items load.
     */
    public void onEventMainThread(EventBusBean busBean) {
        if (busBean.getId() == 1005) {
            chooseDetailAdapter.notifyDataSetChanged();
        } else if (busBean.getId() == 1006) {
            //重载数据
            loadCardItemAssortments();
        }
    }

    /**
     * 根据系类加载卡项
     *
     */
    private void loadCardItemAssortments() {
        String ciaid = null;
        String name = null;
        // Only sid is passed as a filter; the other criteria are left null and the boolean flag is
        // passed as false.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCardItemAssortmentByAny(ciaid, sid, name, null, false, new IInterFace.ISelectCardItemAssortmentByAnyListener() {
            @Override
            public void getResult(List<CardItemAssortmentBean> items) {
                // The item loaders read this field, so they are started only from this callback,
                // after it has been replaced.
                assortmentBeans = items;
                if (!isChoiceUnusedCard) {
                    loadCardItems();
                } else {
                    if (username != null) {
                        loadUnusedCardItems(username);
                    }
                }
            }
        }));
    }

    /**
     * 加载卡项列表
     */
    private void loadCardItems() {
        // Without a store id a hint toast is shown and no request is made; whatever the lists
        // showed before stays on screen.
        if (TextUtils.isEmpty(sid)) {
            showToast(ResourceUtil.getStringById(R.string.choice_store_hint), false);
            return;
        }
        String status = "1";
        String ctid = null;
        String cnumber = null;
        // Queries card items for this store with the status value "1"; the other filters are left
        // null.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCardItemByAny(ctid, cnumber, sid, null, null, status, false, new IInterFace.ISelectCardItemByAnyListener() {
            @Override
            public void getResult(List<CardItemBean> items) {
                if (items != null) {
                    List<ChooseBean> allChooseBeans = new ArrayList<ChooseBean>();
                    // Nested loop over assortments and items. Example: assortment ids 3 and 5,
                    // with items whose ciaid is "3", "3", "7" and "": bucket 3 gets two beans,
                    // bucket 5 none, and "all" gets only those two. Unmatched or blank ciaid items
                    // appear nowhere.
                    for (int i = 0; i < assortmentBeans.size(); i++) {
                        int ciaid = assortmentBeans.get(i).getId();
                        List<ChooseBean> list = new ArrayList<ChooseBean>();
                        for (CardItemBean item : items) {
                            // Integer.valueOf is unboxed against the int id, so this is a numeric
                            // comparison; a non-empty ciaid must be numeric text or
                            // Integer.valueOf throws NumberFormatException.
                            if (!TextUtils.isEmpty(item.getCiaid()) && (ciaid == Integer.valueOf(item.getCiaid()))) {
                                ChooseBean chooseBean = new ChooseBean();
                                chooseBean.setIsStockBean(false);
                                // Writes the assortment name onto the server-returned item itself,
                                // so the bean carries its group name into the detail screen or
                                // result.
                                item.setCiaName(assortmentBeans.get(i).getName());
                                chooseBean.setCardItemBean(item);
                                list.add(chooseBean);
                            }
                        }
                        assortmentBeans.get(i).setChooseBeans(list);
                        // The "all" list is the concatenation of the buckets in assortment order,
                        // so it never contains an item that no bucket holds.
                        allChooseBeans.addAll(list);
                    }
                    List<CardItemAssortmentBean> usefulAssortment = new ArrayList<CardItemAssortmentBean>();
                    for (CardItemAssortmentBean bean : assortmentBeans) {
                        // Assortments whose bucket came out empty are dropped, so the left list
                        // shows only groups with at least one entry.
                        if (bean.getChooseBeans().size() > 0) {
                            usefulAssortment.add(bean);
                        }
                    }
                    if (usefulAssortment.size() > 0) {
                        mainListView.setVisibility(View.VISIBLE);
                        subListView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        // Synthetic entry built with only a name and the combined list, inserted
                        // at index 0 so the default selection shows every matched item.
                        CardItemAssortmentBean allAssortment = new CardItemAssortmentBean();
                        allAssortment.setName(ResourceUtil.getStringById(R.string.all));
                        allAssortment.setChooseBeans(allChooseBeans);
                        usefulAssortment.add(0, allAssortment);
                        assortmentAdapter.setAssortments(usefulAssortment);
                        // The selection resets to the first row on every load, including reloads
                        // triggered by event 1006.
                        assortmentAdapter.setSelectedPosition(0);
                        chooseDetailAdapter.setItems(usefulAssortment.get(0).getChooseBeans());
                    } else {
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            }
        }));
    }

    protected void showEmptyState() {
        // A non-null result from getMyAuthorityBean(314) decides whether the empty view also gets
        // the add icon and a click handler that opens the card item add screen for this sid;
        // otherwise only the text is shown.
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {
            Drawable leftDrawable = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size first; the icon goes in the top slot, above the text.
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            noDataView.setCompoundDrawables(null, leftDrawable, null, null);
            mainListView.setVisibility(View.GONE);
            subListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
            //点击跳到卡项添加页面
            noDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startAddCardItemsActivity(getActivity(), sid);

                }
            });

        } else {
            mainListView.setVisibility(View.GONE);
            subListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
        }
    }

    /**
     * 过滤未消卡的卡项
     *
     * @param cid 会员号
     */
    private void loadUnusedCardItems(String cid) {
        // The company bean must be available here, since its cid is read without a null check.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // Sends the company cid, store sid and member id, with the flag true, and gets the
        // member's unused entries back.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectAllConsumerUnusedCardItem(companyBean.getCid(), sid, cid, true, new IInterFace.IGetUnusedCardItemBeanLisenter() {
            @Override
            public void getResult(List<ConsumerUnusedCardItemBean> items) {
                if (items != null) {
                    List<ChooseBean> allChooseBeans = new ArrayList<ChooseBean>();
                    // First pass: an entry whose ctid is not a card item code is treated as goods,
                    // so its remainder and sell code are copied onto its stock bean. It goes only
                    // into "all", ahead of every card item.
                    for (ConsumerUnusedCardItemBean bean : items) {
                        boolean isCardItemCode = isCardItemCode(bean.getCtid());
                        if (!isCardItemCode) {
                            StockBean stockBean = bean.getStockBean();
                            stockBean.setReminder(bean.getRemainder());
                            stockBean.setSellcode(bean.getSellcode());
                            // Goods with an empty goods name fall back to the stock bean's plain
                            // name so the row never shows blank text because of that field.
                            if (TextUtils.isEmpty(stockBean.getGoodsname())) {
                                stockBean.setGoodsname(stockBean.getName());
                            }
                            ChooseBean chooseBean = new ChooseBean();
                            chooseBean.setIsStockBean(true);
                            chooseBean.setStockBean(stockBean);
                            allChooseBeans.add(chooseBean);
                        }
                    }
                    // Second pass: card-code entries are bucketed by numeric ciaid exactly as in
                    // loadCardItems. Each match is added both to its bucket and to "all", so "all"
                    // holds goods first, then card items in assortment order.
                    for (int i = 0; i < assortmentBeans.size(); i++) {
                        int ciaid = assortmentBeans.get(i).getId();
                        List<ChooseBean> list = new ArrayList<ChooseBean>();
                        for (ConsumerUnusedCardItemBean bean : items) {
                            boolean isCardItemCode = isCardItemCode(bean.getCtid());
                            // Both beans are fetched for every entry, but the card item bean is
                            // only dereferenced for card-code entries.
                            CardItemBean item = bean.getCardItemBean();
                            StockBean stockBean = bean.getStockBean();
                            if (isCardItemCode) {
                                // Remainder and sell code are copied before the ciaid test, so
                                // card items that match no assortment are still updated even
                                // though they are not listed.
                                item.setReminder(bean.getRemainder());
                                item.setSellcode(bean.getSellcode());
                                if (!TextUtils.isEmpty(item.getCiaid()) && (ciaid == Integer.valueOf(item.getCiaid()))) {
                                    ChooseBean chooseBean = new ChooseBean();
                                    chooseBean.setIsStockBean(false);
                                    item.setCiaName(assortmentBeans.get(i).getName());
                                    chooseBean.setCardItemBean(item);
                                    list.add(chooseBean);
                                    allChooseBeans.add(chooseBean);
                                }
                            }
                        }
                        assortmentBeans.get(i).setChooseBeans(list);

                    }
                    // Unlike loadCardItems, the "all" entry is added even when every bucket is
                    // empty, and no empty state is shown; a null response leaves the lists as they
                    // were.
                    List<CardItemAssortmentBean> usefulAssortment = new ArrayList<CardItemAssortmentBean>();
                    for (CardItemAssortmentBean bean : assortmentBeans) {
                        if (bean.getChooseBeans().size() > 0) {
                            usefulAssortment.add(bean);
                        }
                    }
                    CardItemAssortmentBean allAssortment = new CardItemAssortmentBean();
                    allAssortment.setName(ResourceUtil.getStringById(R.string.all));
                    allAssortment.setChooseBeans(allChooseBeans);
                    usefulAssortment.add(0, allAssortment);
                    assortmentAdapter.setAssortments(usefulAssortment);
                    assortmentAdapter.setSelectedPosition(0);
                    chooseDetailAdapter.setItems(usefulAssortment.get(0).getChooseBeans());
                }
            }
        }));
    }

    /**
     * Matches the whole string against two uppercase ASCII letters followed by one or more digits.
     * Examples: "AB12" is true; "ab12", "A12", "AB" and "AB12x" are false; null or empty is false
     * before the regex runs.
     */
    public static boolean isCardItemCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        Pattern p = Pattern.compile("^[A-Z]{2}\\d+");
        Matcher m = p.matcher(code);
        return m.matches();

    }

    private void initViews() {
        // Looks the views up in the layout inflated by onCreateView, so rootView must already be
        // set; the list id is used as it is spelled.
        mainListView = (ListView) rootView.findViewById(R.id.mian_listview);
        mainListView.setDivider(null);
        subListView = (ListView) rootView.findViewById(R.id.sub_listview);
        subListView.setDivider(null);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
        assortmentAdapter = new AssortmentAdapter(getActivity());
        chooseDetailAdapter = new ChooseDetailAdapter(getActivity());
        mainListView.setAdapter(assortmentAdapter);
        subListView.setAdapter(chooseDetailAdapter);
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto the adapter's list, so tapping row 0 shows the
                // synthetic "all" entry's combined beans.
                CardItemAssortmentBean bean = (CardItemAssortmentBean) parent.getAdapter().getItem(position);
                assortmentAdapter.setSelectedPosition(position);
                chooseDetailAdapter.setItems(bean.getChooseBeans());
            }
        });
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseBean chooseBean = (ChooseBean) parent.getAdapter().getItem(position);
                // Single choice returns the tapped bean under "list_stock_bean" with RESULT_OK and
                // closes the host activity, for card items and goods alike.
                if (singleChoice) {
                    Intent intent = new Intent();
                    intent.putExtra("list_stock_bean", chooseBean);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // In multi-choice mode a row tap only opens the detail screen for card items;
                    // goods rows react to their checkbox alone.
                    if (!chooseBean.isStockBean()) {
                        NavigateUtil.startCardItemsDetailActivity(getActivity(), chooseBean.getCardItemBean(), sid);
                    }
                }
            }
        });
    }

    /**
     * Backs the left list; besides the assortments it remembers which row is selected, and it only
     * highlights that row.
     */
    public class AssortmentAdapter extends BaseAdapter {
        private Context context;
        private List<CardItemAssortmentBean> assortments;
        private int selectedPosition = 0;

        public AssortmentAdapter(Context context) {
            this.context = context;
            this.assortments = new ArrayList<CardItemAssortmentBean>();
        }

        public void setAssortments(List<CardItemAssortmentBean> assortments) {
            // Keeps the caller's list reference, so later changes to that list show up on the next
            // redraw.
            this.assortments = assortments;
            notifyDataSetChanged();
        }

        public void setSelectedPosition(int selectedPosition) {
            // Not checked against the list size; the callers pass 0 after a load or a tapped row's
            // position.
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
            AssortmentViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new AssortmentViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_product_series_item_layout, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AssortmentViewHolder) convertView.getTag();
            }
            CardItemAssortmentBean bean = assortments.get(position);
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.nameView.setText(bean.getName());
            }
            // Both branches set the same background color, so only the text color, orange for the
            // selected row, marks the selection.
            if (selectedPosition == position) {
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                viewHolder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_A));
                viewHolder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
            return convertView;
        }

        class AssortmentViewHolder {
            TextView nameView;
        }
    }

    /**
     * Backs the right list; each row's check state mirrors the host activity's chosen list, and
     * each checkbox click edits that list directly.
     */
    public class ChooseDetailAdapter extends BaseAdapter {
        private Context context;
        private List<ChooseBean> items;

        public ChooseDetailAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<ChooseBean>();
        }

        public void setItems(List<ChooseBean> items) {
            // Holds the selected assortment's own bucket list, so beans in "all" and in a bucket
            // are the same instances.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final DetailViewHolder holder;
            if (convertView == null) {
                holder = new DetailViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.wc_mulit_card_detail_item_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.priceView = (TextView) convertView.findViewById(R.id.original_price);
                holder.photoView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                holder.reminderView = (TextView) convertView.findViewById(R.id.reminder);
                holder.checkBox = (CheckBoxEx) convertView.findViewById(com.zenralia.phone.R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (DetailViewHolder) convertView.getTag();
            }
            holder.checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
            holder.checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
            final ChooseBean chooseBean = items.get(position);
            // Check state is rebuilt on every bind from the host's chosen list, using ChooseBean's
            // equality, and is set before restoreCheckState so that method sees the current state.
            holder.checkBox.setChecked(((MulitChooseProductFragmentActivity) getActivity()).getChosenList().contains(chooseBean));
            restoreCheckState(holder, chooseBean);
            if (chooseBean.isStockBean()) {
                // Goods rows hide their checkbox in single-choice mode; the card item branch below
                // applies the same rule at its end.
                holder.checkBox.setVisibility(singleChoice ? View.GONE : View.VISIBLE);
                holder.nameView.setText(chooseBean.getStockBean().getGoodsname());
                // The unit price is formatted by NumberUtil.numBerUnit and inserted into the
                // currency string resource.
                holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(chooseBean.getStockBean().getUnitprice())));
                String photos = chooseBean.getStockBean().getPhotos();
                String[] photoArray = null;
                // Only the first comma-separated photo URL is loaded. Example: "a.jpg,b.jpg" loads
                // "a.jpg". A photos value of "," splits into an empty array, so the placeholder
                // image is shown.
                if (!TextUtils.isEmpty(photos)) {
                    photoArray = photos.split(",");
                }
                if (photoArray != null && photoArray.length > 0) {
                    x.image().bind(holder.photoView, photoArray[0], SingleBitmapUtils.getSingleOptions(getActivity()));
                } else {
                    holder.photoView.setImageResource(com.zenralia.phone.R.drawable.wc_no_image_hint);
                }
                final DetailViewHolder viewHolder = holder;
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener flips the checkbox itself. Unchecking removes the bean from
                        // both the host's set and list, and the count text shows the list's new
                        // size.
                        if (viewHolder.checkBox.isChecked()) {
                            viewHolder.checkBox.setChecked(false);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenSet().remove(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenList().remove(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChooseCountText().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChosenList().size()));
                            // The total is rebuilt from every chosen bean rather than adjusted by
                            // one price. Example: chosen prices "10" and "2.5" give 12.5; a unit
                            // price that is not numeric text makes Float.valueOf throw.
                            float totalPrice = 0;
                            for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChosenList()) {
                                if (bean.isStockBean()) {
                                    totalPrice += Float.valueOf(bean.getStockBean().getUnitprice());
                                } else {
                                    totalPrice += Float.valueOf(bean.getCardItemBean().getUnitprice());
                                }
                            }
                            ((MulitChooseProductFragmentActivity) getActivity()).getTotalMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                            notifyDataSetChanged();
                            // Redraws the rows, then posts event 1003 so other subscribers learn
                            // that the selection changed.
                            EventBus.getDefault().post(new EventBusBean(1003));
                        } else {
                            // Checking appends the bean to the host list and set, then recomputes
                            // the count and total the same way as the uncheck branch.
                            viewHolder.checkBox.setChecked(true);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenList().add(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenSet().add(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChooseCountText().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChosenList().size()));
                            float totalPrice = 0;
                            for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChosenList()) {
                                if (bean.isStockBean()) {
                                    totalPrice += Float.valueOf(bean.getStockBean().getUnitprice());
                                } else {
                                    totalPrice += Float.valueOf(bean.getCardItemBean().getUnitprice());
                                }
                            }
                            ((MulitChooseProductFragmentActivity) getActivity()).getTotalMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new EventBusBean(1003));
                        }
                    }
                });
            } else {
                // Card item rows use the same first-photo rule as goods rows, reading the card
                // item bean's photos.
                String photos = chooseBean.getCardItemBean().getPhotos();
                String[] photoArray = null;
                if (!TextUtils.isEmpty(photos)) {
                    photoArray = photos.split(",");
                }
                if (photoArray != null && photoArray.length > 0) {
                    x.image().bind(holder.photoView, photoArray[0], SingleBitmapUtils.getSingleOptions(getActivity()));
                } else {
                    holder.photoView.setImageResource(com.zenralia.phone.R.drawable.wc_no_image_hint);
                }
                holder.nameView.setText(chooseBean.getCardItemBean().getName());
                holder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(chooseBean.getCardItemBean().getUnitprice())));
                final DetailViewHolder viewHolder = holder;
                // Same toggle logic as the goods branch; both must change together, since they
                // edit the same host list, set and totals.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (viewHolder.checkBox.isChecked()) {
                            viewHolder.checkBox.setChecked(false);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenSet().remove(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenList().remove(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChooseCountText().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChosenList().size()));
                            float totalPrice = 0;
                            for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChosenList()) {
                                if (bean.isStockBean()) {
                                    totalPrice += Float.valueOf(bean.getStockBean().getUnitprice());
                                } else {
                                    totalPrice += Float.valueOf(bean.getCardItemBean().getUnitprice());
                                }
                            }
                            ((MulitChooseProductFragmentActivity) getActivity()).getTotalMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new EventBusBean(1003));
                        } else {
                            viewHolder.checkBox.setChecked(true);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenList().add(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenSet().add(chooseBean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChooseCountText().setText(String.valueOf(((MulitChooseProductFragmentActivity) getActivity()).getChosenList().size()));
                            float totalPrice = 0;
                            for (ChooseBean bean : ((MulitChooseProductFragmentActivity) getActivity()).getChosenList()) {
                                if (bean.isStockBean()) {
                                    totalPrice += Float.valueOf(bean.getStockBean().getUnitprice());
                                } else {
                                    totalPrice += Float.valueOf(bean.getCardItemBean().getUnitprice());
                                }
                            }
                            ((MulitChooseProductFragmentActivity) getActivity()).getTotalMoneyText().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new EventBusBean(1003));
                        }
                    }
                });
                if (singleChoice) {
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }

            }
            return convertView;
        }

        /**
         * Row view holder stored as the row's tag so recycled rows skip the view lookups.
         */
        public class DetailViewHolder {
            TextView nameView;
            TextView priceView;
            CheckBoxEx checkBox;
            RoundCornerImageView photoView;
            TextView reminderView;
        }
    }

    /**
     * Pre-checks a row once when its card item's ctid equals the ctid of a card item in
     * matchChooseBeans. Goods entries and goods rows are never compared.
     */
    public void restoreCheckState(final ChooseDetailAdapter.DetailViewHolder holder, ChooseBean bean) {
        // Only card items are compared; the matched card item must have a non-null ctid, because
        // equals is called on it.
        if (matchChooseBeans != null && matchChooseBeans.size() > 0) {
            for (ChooseBean chooseBean : matchChooseBeans) {
                if (!chooseBean.isStockBean() && !bean.isStockBean()) {
                    if (chooseBean.getCardItemBean().getCtid().equals(bean.getCardItemBean().getCtid())) {
                        // A second match with the same ctid finds the box already checked, so the
                        // bean is added once. Once a bean is in restoredBeans, later binds never
                        // re-add it, even after the user unchecks it.
                        if (!holder.checkBox.isChecked() && !restoredBeans.contains(bean)) {
                            holder.checkBox.setChecked(true);
                            restoredBeans.add(bean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenList().add(bean);
                            ((MulitChooseProductFragmentActivity) getActivity()).getChosenSet().add(bean);
                        }
                    }
                }
            }
        }
    }
}
