/*
 * Shows the card items of one store as a two-pane picker: a category list on the left and the
 * entries of the checked category on the right. Once the activity exists, it loads the categories
 * for the store id, then the store's card items, and groups the items by category behind a leading
 * "all" entry. The plus and minus buttons change each entry's choose count and mirror every change
 * into the host ChooseProductFragmentActivity, whose chosen list, set list, count label and money
 * label this fragment shares. Entries without a photo let the user pick an image, which is
 * cropped, uploaded and saved on that card item. The fragment listens on the default EventBus
 * between creation and destruction and posts EventBusBean 1003 after each change of what the right
 * pane shows.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.ConsumerUnusedCardItemBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.x;

/**
 * Every handler that touches the chosen lists casts getActivity() to
 * ChooseProductFragmentActivity, so the fragment must be hosted by that activity.
 */
public class SaleChooseCardsFragment extends BaseFragment {

    private View mView;
    private ListView mMianListView;
    private ListView mSubListView;
    private TextView mDefaultView;

    private MianAdapter mMianAdapter;
    private SubAdapter mSubAdapter;

    /**
     * Holds the categories from the last category query; each one's chooseBeans are overwritten by
     * every grouping pass, so this list is shared state between the two chained server calls.
     */
    private List<CardItemAssortmentBean> mCardItemAssortmentBeans;
    /**
     * Store id used by every server query and by the add-card-item navigation; an empty value
     * stops the item query with a toast.
     */
    private String Sid;
    private String consumer;
    /**
     * Set from the is_choice_unused_card argument; when true, the plus button enforces the
     * one-item and remainder limits.
     */
    private boolean isForChoiceUnusedCard = false;

    private StoreBean mStoreBean;
    public static final String CARDITEM_ID_REGEX = "^[A-Z]{2}\\d+";    // 两个大写字母开头，后面跟着数字，例如 KA111111
    private static final int REQUEST_CODE_ATTACH_IMAGE = 23;
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Absolute path of the fixed temp file the cropper writes to; set by createCroppedPhotoFile
     * and read by both upload branches of onActivityResult.
     */
    private String mCroppedPhotoPath;
    /**
     * The entry whose placeholder photo was last tapped, despite holding a ChooseBean; the
     * uploaded image URL is written onto its card item bean.
     */
    private ChooseBean cardItemBean;
    private File mImageFile;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments() must not be null here, since the first getString call would otherwise
        // throw.
        Bundle bundle = getArguments();
        Sid = bundle.getString("sid");
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
        // A store bean with a non-empty sid overrides the plain sid argument, e.g. sid "5" plus a
        // store bean with sid "9" gives Sid "9".
        if (mStoreBean != null && !TextUtils.isEmpty(mStoreBean.getSid())) {
            Sid = mStoreBean.getSid();
        }
        CustomerBean customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
        // The customer's sid is only a fallback, used when neither the sid argument nor the store
        // bean gave a value.
        if (customerBean != null && TextUtils.isEmpty(Sid)){
            Sid = customerBean.getSid();
        }
        consumer = bundle.getString("username");
        // Defaults to false, so callers that pass no flag get the plain sale picker without
        // unused-card limits.
        isForChoiceUnusedCard = bundle.getBoolean("is_choice_unused_card", false);
        mCardItemAssortmentBeans = new ArrayList<>();
        // Registration here pairs with the unregister in onDestroy; onEventMainThread receives
        // events only inside that window.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true only when the whole string is two uppercase ASCII letters followed by at least
     * one digit: "KA1" matches, "KA", "ka1" and "KAB1" do not, and null or empty gives false
     * before any regex work.
     */
    public static boolean isCardItemID(String cardItemID) {
        if (TextUtils.isEmpty(cardItemID)) {
            return false;
        }
        // The pattern is compiled on each call, and matches() tests the entire input rather than a
        // prefix.
        Pattern pattern = Pattern.compile(CARDITEM_ID_REGEX);
        Matcher matcher = pattern.matcher(cardItemID);
        return matcher.matches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops later events from reaching a destroyed
        // fragment and releases the bus's reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_sale_choose_products_layout, container, false);
        // Bottom padding of 60, converted through CustomViewUtil.computeDimension, keeps the last
        // rows clear of whatever the host draws over the bottom edge.
        mView.setPadding(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 60));
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On the application's first launch the views are never bound and nothing is queried, so
        // the adapters stay null in that case.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }

        // initView must run before the query, because the query callbacks write into the adapters
        // and list views it creates.
        initView();

        //查询所有卡项的类型
        queryAllCardTypeFromServer();

    }

    //跟新Adapter
    public void onEventMainThread(EventBusBean bean) {
        // Id 1005 only redraws the right pane with its current data, while id 1006 reruns the full
        // category and item load; other ids are ignored.
        if (bean.getId() == 1005) {
            mSubAdapter.notifyDataSetChanged();
        } else if (bean.getId() == 1006) {
            queryAllCardTypeFromServer();
        }
    }

    /**
     * 查询所有卡项的类型
     */
    private void queryAllCardTypeFromServer() {
        // The category query runs first and its callback starts the item query, so grouping always
        // sees the freshly loaded categories.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemAssortmentByAny(null, Sid, null, null, false, new IInOutStockImpl.ISelectCardItemAssortmentByAnyListener() {
            @Override
            public void getResult(List<CardItemAssortmentBean> cardItemAssortmentBeans) {
                // A null result becomes an empty list so the grouping loop in queryGoodsFromServer
                // can run without a null check.
                mCardItemAssortmentBeans = cardItemAssortmentBeans != null ? cardItemAssortmentBeans : new ArrayList<CardItemAssortmentBean>();
                queryGoodsFromServer();
            }
        }));
    }

    /**
     * 从服务器获取卡项
     */
    private void queryGoodsFromServer() {
        // With no store id the item query is skipped, the panes keep their previous content and
        // only a hint toast is shown.
        if (TextUtils.isEmpty(Sid)) {
            showToast(ResourceUtil.getStringById(R.string.choice_store_hint), false);
            return;
        }
        // Fetches the store's card items with the filter value "1"; the callback groups them into
        // mCardItemAssortmentBeans.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemByAny(null, null, Sid, null, null, "1",false, new IInOutStockImpl.ISelectCardItemByAnyListener() {
            @Override
            public void getResult(List<CardItemBean> cardItemBeans) {
                if (cardItemBeans != null) {
                    List<ChooseBean> CardItemChooseBeansAll = new ArrayList<>();
                    // Each card item goes into every category whose numeric id equals its ciaid;
                    // items with an empty ciaid or a ciaid matching no category are left out,
                    // including from "all".
                    for (int i = 0; i < mCardItemAssortmentBeans.size(); i++) {
                        int id = mCardItemAssortmentBeans.get(i).getId();
                        List<ChooseBean> CardItemChooseBeans = new ArrayList<>();
                        for (CardItemBean cardItemBean : cardItemBeans) {
                            if (!TextUtils.isEmpty(cardItemBean.getCiaid())) {
                                // Example: categories with ids 1 and 2 and items with ciaid "1",
                                // "1" and "3" give category 1 two entries, category 2 none, and
                                // "all" two entries.
                                if (id == Integer.valueOf(cardItemBean.getCiaid())) {
                                    ChooseBean chooseBean = new ChooseBean();
                                    chooseBean.setIsStockBean(false);
                                    // The category name is written onto the shared card item bean
                                    // itself, so it is kept wherever else that bean is referenced.
                                    cardItemBean.setCiaName(mCardItemAssortmentBeans.get(i).getName());
                                    chooseBean.setCardItemBean(cardItemBean);
                                    CardItemChooseBeans.add(chooseBean);
                                }
                            }
                        }
                        mCardItemAssortmentBeans.get(i).setChooseBeans(CardItemChooseBeans);
                        CardItemChooseBeansAll.addAll(CardItemChooseBeans);
                    }
                    // Categories left with no entries are dropped, so the left pane never shows an
                    // empty category; in the example above only category 1 stays.
                    List<CardItemAssortmentBean> cardItemAssortmentBeans = new ArrayList<>();
                    for (CardItemAssortmentBean cardItemAssortmentBean : mCardItemAssortmentBeans) {
                        if (cardItemAssortmentBean.getChooseBeans().size() > 0) {
                            cardItemAssortmentBeans.add(cardItemAssortmentBean);
                        }
                    }
                    if (cardItemAssortmentBeans.size() > 0) {
                        mMianListView.setVisibility(View.VISIBLE);
                        mSubListView.setVisibility(View.VISIBLE);
                        mDefaultView.setVisibility(View.GONE);
                        // The synthetic "all" category has no id and carries the union built in
                        // the loop; it goes in at index 0 and is checked, so the right pane opens
                        // on all entries.
                        CardItemAssortmentBean cardItemAssortmentBean = new CardItemAssortmentBean();
                        cardItemAssortmentBean.setName(ResourceUtil.getStringById(R.string.all));
                        cardItemAssortmentBean.setChooseBeans(CardItemChooseBeansAll);
                        cardItemAssortmentBeans.add(0, cardItemAssortmentBean);
                        // setData keeps a reference to this list, so the adapter and later clicks
                        // read these same category objects.
                        mMianAdapter.setData(cardItemAssortmentBeans);
                        mMianAdapter.setCheckPosition(0);
                        mSubAdapter.setData(cardItemAssortmentBeans.get(0).getChooseBeans());
                        // Posted only after the right pane has been refilled, so listeners see the
                        // new content.
                        EventBus.getDefault().post(new EventBusBean(1003));
                    } else {
                        // Reached when every category ended up empty, which also covers a server
                        // result that is empty but not null.
                        showNoRecordView();
                    }
                } else {
                    showNoRecordView();
                }
            }

        }));
    }
    /**
     * 显示无记录时默认页面
     */
    protected void showNoRecordView() {
        // 有添加卡项的权限时可点击默认页面添加，否则只显示无记录
        if (AuthorityManager.getInstance().getMyAuthorityBean(314) != null) {
            // The add icon and click-to-add are offered only when the authority manager returns a
            // record for authority 314; otherwise only the empty text is shown.
            Drawable drawableTop = ResourceUtil.getDrawableById(R.drawable.wc_just_add);
            // setCompoundDrawables uses the drawable's own bounds, so bounds are set to the
            // intrinsic size first; without them the icon would draw at zero size.
            drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
            mDefaultView.setCompoundDrawables(null, drawableTop, null, null);
            mMianListView.setVisibility(View.GONE);
            mSubListView.setVisibility(View.GONE);
            mDefaultView.setVisibility(View.VISIBLE);
            mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
            // Tapping the empty view opens the add-card-item screen for the current store; the
            // list reloads only if an event with id 1006 arrives afterwards.
            mDefaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startAddCardItemsActivity(
                            getActivity(), Sid);
                }
            });
        } else {
            mMianListView.setVisibility(View.GONE);
            mSubListView.setVisibility(View.GONE);
            mDefaultView.setVisibility(View.VISIBLE);
            mDefaultView.setText(ResourceUtil.getStringById(R.string.empty_is_empty));
        }
    }

    //查询未消耗卡项
    private void queryConsumerUnusedCardItem(String sellcode) {
        // Queries the unused items recorded under one sellcode for the company and store, and
        // preselects each of them in the host activity with a choose count of 1.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectAllConsumerUnusedCardItem(companyBean.getCid(), Sid, sellcode, true, new IInOutStockImpl.IGetUnusedCardItemBeanLisenter() {
            @Override
            public void getResult(List<ConsumerUnusedCardItemBean> unusedCardItemBeans) {
                if (unusedCardItemBeans != null) {
                    //全部（未耗品和未耗卡项）
                    List<ChooseBean> consumerUnusedGoodsBeans = new ArrayList<>();
                    // First pass: entries whose ctid is not a card item id are handled as stock
                    // goods; they appear under "all" only, never under a category.
                    for (ConsumerUnusedCardItemBean unusedGoodsBean : unusedCardItemBeans) {
                        if (!isCardItemID(unusedGoodsBean.getCtid())){
                            StockBean stockBean = unusedGoodsBean.getStockBean();
                            // Remainder and sellcode are copied onto the stock bean so the right
                            // pane and the plus-button limit can read them.
                            stockBean.setReminder(unusedGoodsBean.getRemainder());   //余量
                            stockBean.setSellcode(unusedGoodsBean.getSellcode());   //sellcode
                            if (TextUtils.isEmpty(stockBean.getGoodsname())) {
                                stockBean.setGoodsname(stockBean.getName());
                            }
                            // Each preselected item starts at count 1 and is added once to both
                            // host lists, so it already counts once in the total.
                            stockBean.setChooseCount(1);
                            ChooseBean chooseBean = new ChooseBean();
                            chooseBean.setIsStockBean(true);
                            chooseBean.setStockBean(stockBean);
                            ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().add(chooseBean);
                            ((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(chooseBean);
                            ((ChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));

                            // The total is rebuilt from the host's whole chosen list after each
                            // addition: each entry adds its unit price once, so an item chosen
                            // twice at 12.5 adds 25.
                            float totalPrice = 0f;
                            for (ChooseBean bean : ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                                if (bean.isStockBean()) {
                                    totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getStockBean().getUnitprice()));
                                } else {
                                    totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getCardItemBean().getUnitprice()));
                                }
                            }
                            ((ChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                            // The same ChooseBean object sits in the host lists and in the "all"
                            // list, so count changes made later in the right pane show in both
                            // places.
                            consumerUnusedGoodsBeans.add(chooseBean);
                        }
                    }
                    //未耗卡项
                    for (int i = 0; i < mCardItemAssortmentBeans.size(); i++) {
                        // Second pass, per category: entries whose ctid is a card item id are
                        // grouped like in queryGoodsFromServer, preselected once, and also added
                        // to "all".
                        int id = mCardItemAssortmentBeans.get(i).getId();
                        List<ChooseBean> consumerUnusedCardItemBeans = new ArrayList<>();
                        for (ConsumerUnusedCardItemBean bean : unusedCardItemBeans) {
                            boolean isCardItemID = isCardItemID(bean.getCtid());
                            CardItemBean cardItemBean = bean.getCardItemBean();
                            StockBean stockBean = bean.getStockBean();
                            if (isCardItemID) {
                                cardItemBean.setReminder(bean.getRemainder());  //卡余量
                                cardItemBean.setSellcode(bean.getSellcode());  //sellcode
                                // Card items with an empty ciaid are skipped before their count is
                                // set, so they are never shown or preselected.
                                if (TextUtils.isEmpty(cardItemBean.getCiaid())) {
                                    continue;
                                }
                                cardItemBean.setChooseCount(1);
                                // An unused card item is preselected only in the category whose id
                                // matches its ciaid; with no loaded categories, no card item is
                                // added.
                                if (id == Integer.valueOf(cardItemBean.getCiaid())) {
                                    ChooseBean chooseBean = new ChooseBean();
                                    chooseBean.setIsStockBean(false);
                                    cardItemBean.setCiaName(mCardItemAssortmentBeans.get(i).getName());
                                    chooseBean.setCardItemBean(cardItemBean);
                                    consumerUnusedCardItemBeans.add(chooseBean);
                                    ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().add(chooseBean);
                                    ((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(chooseBean);
                                    ((ChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));

                                    float totalPrice = 0f;
                                    for (ChooseBean bean2 : ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                                        if (bean2.isStockBean()) {
                                            totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean2.getStockBean().getUnitprice()));
                                        } else {
                                            totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean2.getCardItemBean().getUnitprice()));
                                        }
                                    }
                                    ((ChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                                    consumerUnusedGoodsBeans.add(chooseBean);
                                }
                            }
                        }
                        mCardItemAssortmentBeans.get(i).setChooseBeans(consumerUnusedCardItemBeans);
                    }
                    // Empty categories are dropped, but unlike queryGoodsFromServer the "all"
                    // entry is always prepended, even when nothing else remains.
                    List<CardItemAssortmentBean> cardItemAssortmentBeans = new ArrayList<>();
                    for (CardItemAssortmentBean cardItemAssortmentBean : mCardItemAssortmentBeans) {
                        if (cardItemAssortmentBean.getChooseBeans().size() > 0) {
                            cardItemAssortmentBeans.add(cardItemAssortmentBean);
                        }
                    }
                    // Here "all" holds the stock goods from the first pass plus the matched card
                    // items from the second, in that order.
                    CardItemAssortmentBean cardItemAssortmentBean = new CardItemAssortmentBean();
                    cardItemAssortmentBean.setName(ResourceUtil.getStringById(R.string.all));
                    cardItemAssortmentBean.setChooseBeans(consumerUnusedGoodsBeans);
                    cardItemAssortmentBeans.add(0, cardItemAssortmentBean);
                    mMianAdapter.setData(cardItemAssortmentBeans);
                    // When "all" is empty, both lists are hidden and the unused-empty text is
                    // shown; the check position is not reset on either path.
                    if (cardItemAssortmentBeans.get(0).getChooseBeans() != null &&
                            cardItemAssortmentBeans.get(0).getChooseBeans().size() > 0) {
                        mSubAdapter.setData(cardItemAssortmentBeans.get(0).getChooseBeans());
                        EventBus.getDefault().post(new EventBusBean(1003));
                    } else {
                        mMianListView.setVisibility(View.GONE);
                        mSubListView.setVisibility(View.GONE);
                        mDefaultView.setVisibility(View.VISIBLE);
                        mDefaultView.setText(ResourceUtil.getStringById(R.string.unused_crad_empty_is_empty));
                    }
                }
            }
        }));
    }


    private void initView() {
        // Both list views drop their dividers; the right-pane adapter builds each row's look
        // itself.
        mMianListView = (ListView) mView.findViewById(R.id.mian_listview);
        mMianListView.setDivider(null);
        mSubListView = (ListView) mView.findViewById(R.id.sub_listview);
        mSubListView.setDivider(null);
        mDefaultView = (TextView) mView.findViewById(R.id.no_data_view);
        mMianAdapter = new MianAdapter(getActivity());
        mSubAdapter = new SubAdapter(getActivity());
        mMianListView.setAdapter(mMianAdapter);
        mSubListView.setAdapter(mSubAdapter);
        // Selecting a category moves the highlight and swaps the right pane to that category's own
        // entry list object.
        mMianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardItemAssortmentBean item = (CardItemAssortmentBean) parent.getAdapter().getItem(position);
                mMianAdapter.setCheckPosition(position);
                // Because the same ChooseBean objects appear under a category and under "all",
                // counts changed in one view show in the other.
                mSubAdapter.setData(item.getChooseBeans());
                EventBus.getDefault().post(new EventBusBean(1003));
            }
        });
        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked entry is read from the adapter, but the row's own buttons do all the
                // changes to the selection.
                ChooseBean item = (ChooseBean) adapterView.getAdapter().getItem(i);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 3021 and 23 are crop results and trigger the upload; any other request code is
        // treated as a picker result from ChoiceImageUtil and starts a crop.
        super.onActivityResult(requestCode, resultCode, data);
        // After a crop from a picked image, the cropped copy is uploaded and the source file in
        // mImageFile is kept.
        if (requestCode == PHOTO_PICKED_WITH_DATA && resultCode == Activity.RESULT_OK) {
            // No upload happens without a cropped path, which is set only after a picker result
            // has been through createCroppedPhotoFile.
            if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
                ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, PersonInfoManager.getInstance().getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String remotePath) {
                        // A null remote path skips both the card item update and the temp file
                        // deletion, so the cropped file stays on disk.
                        if (remotePath != null) {
                            // Only entries that carry a card item bean get the photo URL saved on
                            // the server; for other entries the upload still runs and the temp
                            // file is still deleted.
                            if (cardItemBean != null && cardItemBean.getCardItemBean() != null){
                                cardItemBean.getCardItemBean().setPhotos(remotePath);
                                IInOutStockImpl.getInstance(getActivity()).updateCardItem(cardItemBean.getCardItemBean(), true, new IInOutStockImpl.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean isOk) {
                                        if (isOk){
                                            mSubAdapter.notifyDataSetChanged();
                                        }else {
                                            showToast("失败", false);
                                        }
                                    }
                                });
                            }
                            // The cropped temp file is deleted once a remote path exists, before
                            // the updateCardItem result comes back.
                            File file = new File(mCroppedPhotoPath);
                            if (file.exists()) {
                             file.delete();
                            }
                        }
                    }
                }, true, 50);
            }
        } else if (requestCode == REQUEST_CODE_ATTACH_IMAGE) {
            // Same flow as the 3021 branch, but here a cancelled crop is caught inside the branch,
            // so it never falls through to the picker branch.
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mCroppedPhotoPath)) {
                ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, PersonInfoManager.getInstance().getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
                    @Override
                    public void getServerPath(String remotePath) {
                        // On success the new URL replaces the card item's photos value, and the
                        // row redraws only after the server confirms the update.
                        if (remotePath != null) {
                            if (cardItemBean != null && cardItemBean.getCardItemBean() != null){
                                cardItemBean.getCardItemBean().setPhotos(remotePath);
                                IInOutStockImpl.getInstance(getActivity()).updateCardItem(cardItemBean.getCardItemBean(), true, new IInOutStockImpl.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean isOk) {
                                        if (isOk){
                                            mSubAdapter.notifyDataSetChanged();
                                        }else {
                                            showToast("失败", false);
                                        }
                                    }
                                });
                            }
                            // Deleting the fixed-name temp file keeps the next crop from seeing a
                            // stale image at the same path.
                            File file = new File(mCroppedPhotoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }, true, 50);
            }
        }else {
            // The picker result is turned into a file path; the next line maps camera and gallery
            // results to the two crop request codes so the crop comes back to the right upload
            // branch.
            String path = ChoiceImageUtil.getInstance().getPath(getActivity(), requestCode, data);
            // 1178：拍照返回
            int requestCode1 = requestCode == 1178 ? REQUEST_CODE_ATTACH_IMAGE : PHOTO_PICKED_WITH_DATA;
            // A null path makes new File(path) throw a NullPointerException, which the catch below
            // logs, so no crop starts.
            try {
                // Resets mCroppedPhotoPath to the fixed temp file before the crop, because both
                // upload branches read it when the crop returns.
                createCroppedPhotoFile();
                mImageFile = new File(path);
                if (mImageFile != null && mImageFile.exists()) {
                    // Width and height are both the screen width, which asks the cropper for a
                    // square image.
                    int width = com.ralrimex.apkplug.utils.CustomViewUtil.getScreenWidth(getActivity());
                    CallExtern.doCropPhoto(getActivity(), mImageFile, requestCode1, width, width, false, mCroppedPhotoPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Points mCroppedPhotoPath at the imgTmp/cache.jpg file on external storage, so every crop
     * reuses and overwrites one file.
     */
    private void createCroppedPhotoFile() {
        FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("imageCache");
        // The imgTmp folder is created on demand; mkdirs also creates missing parent folders.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The fixed name means only one crop can be pending at a time; a second pick before the
        // upload overwrites the first.
        File file = new File(dir, "cache.jpg");
        mCroppedPhotoPath = file.getAbsolutePath();
    }
    /**
     * Left-pane adapter: one row per category showing its name, with the checked row shown in a
     * different text color.
     */
    public class MianAdapter extends BaseAdapter {
        private Context mContext;
        private List<CardItemAssortmentBean> seriesBeans;

        public MianAdapter(Context context) {
            mContext = context;
            seriesBeans = new ArrayList<>();
        }

        /**
         * Keeps the caller's list itself rather than a copy and redraws at once.
         */
        public void setData(List<CardItemAssortmentBean> seriesBeans) {
            this.seriesBeans = seriesBeans;
            notifyDataSetChanged();
        }

        /**
         * Index of the highlighted row; it starts at 0 and is not clamped, so a position past the
         * end just highlights nothing.
         */
        private int checkPosition = 0;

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_product_series_item_layout, null);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CardItemAssortmentBean seriesBean = seriesBeans.get(position);
            if (!TextUtils.isEmpty(seriesBean.getName())) {
                viewHolder.nameTextView.setText(seriesBean.getName());
            }

            // The background is the same on both paths, so only the orange text marks the checked
            // category.
            if (checkPosition == position) {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                viewHolder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_A));
                viewHolder.nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
        }
    }

    /**
     * Right-pane adapter: rows for either stock goods or card items, each with a photo, price,
     * choose count and plus and minus buttons that update the host activity.
     */
    public class SubAdapter extends BaseAdapter {

        private Context mContext;
        private List<ChooseBean> productBeans;

        public SubAdapter(Context context) {
            mContext = context;
            productBeans = new ArrayList<>();
        }

        /**
         * Stores the given list itself, so later count changes on its beans show on the next
         * redraw.
         */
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wc_card_detail_item_layout, null);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name);
                viewHolder.countView = (TextView) convertView.findViewById(R.id.count);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.original_price);
                viewHolder.chooseCountTextView = (TextView) convertView.findViewById(R.id.choose_number);
                viewHolder.minusButton = (ImageView) convertView.findViewById(R.id.minus_button);
                viewHolder.plusButton = (ImageView) convertView.findViewById(R.id.plus_button);
                viewHolder.photImageView = (RoundCornerImageView) convertView.findViewById(R.id.photo_url);
                viewHolder.reminderTextView = (TextView) convertView.findViewById(R.id.reminder);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The row is filled from either the stock bean or the card item bean, chosen by
            // isStockBean(); the two branches do the same steps on different fields.
            final ChooseBean bean = productBeans.get(position);
            if (bean.isStockBean()) {
                viewHolder.nameTextView.setText(bean.getStockBean().getGoodsname());
                viewHolder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getStockBean().getUnitprice())));
                // The count shown is the bean's own choose count, not how many times it appears in
                // the host's chosen list.
                viewHolder.chooseCountTextView.setText(String.valueOf(bean.getStockBean().getChooseCount()));

                if (isForChoiceUnusedCard) {
                    ViewUtil.show(viewHolder.reminderTextView);
                    viewHolder.reminderTextView.setText(ResourceUtil.getStringById(R.string.reminder_hint, bean.getStockBean().getReminder()));  // 余量
                    ViewUtil.hide(viewHolder.reminderTextView);
                } else {
                    ViewUtil.hide(viewHolder.reminderTextView);
                }

                // Photos are a comma-separated string and only the first URL is loaded; an empty
                // value shows a placeholder that can be tapped to add a photo.
                String photoUrl = bean.getStockBean().getPhotos();
                String[] photoUrls = null;
                if (!TextUtils.isEmpty(photoUrl)) {
                    photoUrls = photoUrl.split(",");
                }
                if (photoUrls != null && photoUrls.length > 0) {
                    String p = photoUrls[0];
                    // Loads the image with xUtils into the recycled image view, using the shared
                    // single-image options.
                    x.image().bind(viewHolder.photImageView, p, SingleBitmapUtils.getSingleOptions(getActivity()));
                } else {
                    // The placeholder's tap listener records this entry in cardItemBean, so the
                    // upload in onActivityResult knows which item gets the photo.
                    viewHolder.photImageView.setImageResource(R.drawable.wc_menu_close);
                    viewHolder.photImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stored before the picker opens, because the upload callbacks read
                            // this field after the picker and crop return.
                            cardItemBean = bean;
                            // 添加照片
                            ChoiceImageUtil.getInstance().init(getActivity());
                        }
                    });
                }

                // Minus does nothing at count 0; otherwise it lowers the count by one, removes one
                // copy of this bean from the host's chosen list and rebuilds the count and total
                // labels.
                viewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the count from going below zero; at zero the host lists are left
                        // untouched.
                        if (bean.getStockBean().getChooseCount() == 0) {
                            return;
                        }
                        // When the count reaches 0, the bean is removed from the host's set list.
                        int count = bean.getStockBean().getChooseCount() - 1;
                        bean.getStockBean().setChooseCount(count);
                        if (count == 0){
                            ((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().remove(bean);
                        }else {
                            ((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(bean);
                        }
                        ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().remove(bean);
                        ((ChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));
                        // Rebuilt from the chosen list after the removal, e.g. two copies at 20
                        // become one copy and the total drops from 40 to 20.
                        float totalPrice = 0f;
                        for (ChooseBean bean : ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                            if (bean.isStockBean()) {
                                totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getStockBean().getUnitprice()));
                            } else {
                                totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getCardItemBean().getUnitprice()));
                            }
                        }
                        ((ChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                        notifyDataSetChanged();

                        // 更新主uI
                        EventBus.getDefault().post(new EventBusBean(1003));
                    }
                });

                // Plus raises the count by one and appends one more copy of the bean to both host
                // lists, so the total grows by one unit price per click.
                viewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //处理未耗品开单规则
                        if (isForChoiceUnusedCard) {
                            // In unused-card mode, only the item already in the set list can be
                            // added once the set list is non-empty; a different item gets a toast
                            // and is refused.
                            if (!((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().contains(bean)
                                    && ((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().size() > 0) {
                                showToast(ResourceUtil.getStringById(R.string.choose_unused_card_toast), false);
                                return;
                            }

                            // Counts are capped at the remainder by comparing as strings: with
                            // remainder "3", a fourth click is refused when the count is 3.
                            if (isForChoiceUnusedCard && (bean.getStockBean().getChooseCount() + "").equals(bean.getStockBean().getReminder())) {
                                showToast("当前商品仅剩" + bean.getStockBean().getChooseCount() + "次未耗", false);
                                return;
                            }
                        }

                        // The count change and the list additions happen together, so the shown
                        // count and the number of copies in the chosen list move in step.
                        int count = bean.getStockBean().getChooseCount() + 1;
                        bean.getStockBean().setChooseCount(count);
                        ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().add(bean);
                        ((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(bean);
                        ((ChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));
                        // The total is rebuilt from scratch over all chosen entries of both kinds
                        // rather than adjusted by this item's price.
                        float totalPrice = 0f;
                        for (ChooseBean bean : ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                            if (bean.isStockBean()) {
                                totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getStockBean().getUnitprice()));
                            } else {
                                totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getCardItemBean().getUnitprice()));
                            }
                        }
                        ((ChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                        notifyDataSetChanged();

                        EventBus.getDefault().post(new EventBusBean(1003));
                    }
                });
            } else {
                // Card item rows show the card's name, and optionally a service-time line and a
                // per-time price depending on the user type.
                viewHolder.nameTextView.setText(bean.getCardItemBean().getName());
                // The "次/疗程" line appears only when service time is set and the user is not a
                // common user; otherwise it is hidden so a recycled row shows nothing stale.
                if (!TextUtils.isEmpty(bean.getCardItemBean().getServertime()) && !PersonInfoManager.getInstance().isCommon()) {
                    ViewUtil.show(viewHolder.countView);
                    viewHolder.countView.setText(bean.getCardItemBean().getServertime() + "次/疗程");
                }else {
                    ViewUtil.hide(viewHolder.countView);
                }
                // Common users see the bare price; all others see it with a "/次" suffix.
                if (PersonInfoManager.getInstance().isCommon()) {
                    viewHolder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCardItemBean().getUnitprice())));
                } else {
                    viewHolder.priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCardItemBean().getUnitprice())) + "/次");
                }
                // Like the stock branch, the label shows the card item's own choose count, which
                // the plus and minus buttons below change.
                viewHolder.chooseCountTextView.setText(String.valueOf(bean.getCardItemBean().getChooseCount()));
                if (isForChoiceUnusedCard) {
                    ViewUtil.show(viewHolder.reminderTextView);
                    viewHolder.reminderTextView.setText(ResourceUtil.getStringById(R.string.reminder_hint, bean.getCardItemBean().getReminder())); // 余量
                    ViewUtil.hide(viewHolder.reminderTextView);
                } else {
                    ViewUtil.hide(viewHolder.reminderTextView);
                }
                String photoUrl = bean.getCardItemBean().getPhotos();
                String[] photoUrls = null;
                if (!TextUtils.isEmpty(photoUrl)) {
                    photoUrls = photoUrl.split(",");
                }
                if (photoUrls != null && photoUrls.length > 0) {
                    String p = photoUrls[0];
                    x.image().bind(viewHolder.photImageView, p, SingleBitmapUtils.getSingleOptions(getActivity()));
                } else {
                    viewHolder.photImageView.setImageResource(R.drawable.wc_menu_close);
                    viewHolder.photImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 添加照片
                            cardItemBean = bean;
                            ChoiceImageUtil.getInstance().init(getActivity());
                        }
                    });
                }

                // Same minus rules as for stock goods, on the card item's count: no change at 0,
                // set-list removal when the count reaches 0, and one copy removed from the chosen
                // list.
                viewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getCardItemBean().getChooseCount() == 0) {
                            return;
                        }
                        int count = bean.getCardItemBean().getChooseCount() - 1;
                        bean.getCardItemBean().setChooseCount(count);
                        if (count == 0){
                            ((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().remove(bean);
                        }else {
                            ((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(bean);
                        }
                        ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().remove(bean);
                        ((ChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));
                        float totalPrice = 0f;
                        for (ChooseBean bean : ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                            if (bean.isStockBean()) {
                                totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getStockBean().getUnitprice()));
                            } else {
                                totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getCardItemBean().getUnitprice()));
                            }
                        }
                        ((ChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                        notifyDataSetChanged();

                        //更新主uI
                        EventBus.getDefault().post(new EventBusBean(1003));
                    }
                });

                // Plus for card items has no unused-card checks, unlike the stock branch; it only
                // raises the count and appends the bean to both host lists.
                viewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts have no upper limit here; each click adds one more copy and one
                        // more unit price to the total.
                        int count = bean.getCardItemBean().getChooseCount() + 1;
                        bean.getCardItemBean().setChooseCount(count);
                        ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().add(bean);
                        ((ChooseProductFragmentActivity) getActivity()).getSetProductBeans().add(bean);
                        ((ChooseProductFragmentActivity) getActivity()).getmChooseCounTextView().setText(String.valueOf(((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans().size()));
                        // The same full rebuild of the total as every other handler, so all four
                        // buttons leave the money label consistent with the chosen list.
                        float totalPrice = 0f;
                        for (ChooseBean bean : ((ChooseProductFragmentActivity) getActivity()).getChooseProductBeans()) {
                            if (bean.isStockBean()) {
                                totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getStockBean().getUnitprice()));
                            } else {
                                totalPrice = NumberUtil.add(totalPrice, Float.valueOf(bean.getCardItemBean().getUnitprice()));
                            }
                        }
                        ((ChooseProductFragmentActivity) getActivity()).getmChooseMoneyTextView().setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(totalPrice)));
                        notifyDataSetChanged();

                        //更新主uI
                        EventBus.getDefault().post(new EventBusBean(1003));
                    }
                });
            }
            // Listeners are set again on every bind, so a recycled row's buttons always act on the
            // bean at its current position.
            return convertView;
        }

        class ViewHolder {
            TextView nameTextView;
            TextView countView;
            TextView priceView;
            TextView chooseCountTextView;
            ImageView plusButton;
            ImageView minusButton;
            RoundCornerImageView photImageView;
            TextView reminderTextView;
        }
    }

}
