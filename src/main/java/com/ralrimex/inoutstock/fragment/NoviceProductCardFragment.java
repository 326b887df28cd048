/*
 * Shows a store's setup screen for goods, card items and VIP cards, grouped into categories in
 * mBeans, each tagged PRODUCT_TAG, CARD_TAG or VIP_TAG. After the activity is created, a chain of
 * server queries fills mBeans in this order: goods types, goods, card item assortments, card
 * items, VIP types, VIP cards. When the chain reaches its end, initData builds one row per
 * category inside the three section views. Adds and edits open other activities, and their results
 * come back through onActivityResult, which finds its target in fields the row listener set just
 * before launch. Deletes and new categories go through bottom dialogs that share the single
 * mDialog field; once any category holds an item, a per-user preference flag is saved and an
 * EventBus event is posted.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.NoviceProductCardBean;
import com.ralrimex.inoutstock.beans.NoviceProductCardItemBean;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.SystemPreferences;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.NoviceProductCardItemItemView;
import com.ralrimex.inoutstock.view.NoviceProductCardItemView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 进销存新手上路页面商品卡 VIP 添加
 */

public class NoviceProductCardFragment extends BaseFragment implements KeyEvent.Callback {

    /**
     * Category tags stored on each NoviceProductCardBean. The completion checks, initData, the
     * add-type dialog and the delete dialog all switch on them to pick the section a category
     * belongs to.
     */
    private static final int PRODUCT_TAG = 0;
    private static final int CARD_TAG = 1;
    private static final int VIP_TAG = 2;

    /**
     * Request codes for the activities this fragment starts. Each code is distinct, so
     * onActivityResult can tell which kind of result (new VIP card, new goods, new card item,
     * edited goods, edited card item) it is handling.
     */
    private static final int ADD_VIP_CARD_REQUEST = 1000;
    private static final int ADD_GOODS_REQUEST_CODE = 1001;
    private static final int ADD_CARD_REQUEST_CODE = 1002;
    private static final int MODIFY_GOODS_REQUEST_CODE = 1003;
    private static final int MODIFY_CARD_REQUEST_CODE = 1004;

    /**
     * Read from the fragment arguments in initDataWhenOnCreate; it supplies sid and is passed on
     * to the goods-add and VIP-card activities.
     */
    private StoreBean storeBean;
    private MemberBean mineBean;
    private View mView;
    private NoviceProductCardItemView productView;
    private NoviceProductCardItemView cardView;
    private NoviceProductCardItemView vipView;
    private List<NoviceProductCardBean> mBeans;   // 各个分类实体Bean
    /**
     * The one dialog open at a time. Both the delete dialog and the add-type dialog dismiss any
     * earlier dialog before replacing this reference, and the add-category callbacks dismiss it
     * once the new category row is shown.
     */
    private Dialog mDialog;
    /**
     * Gets one entry per VIP card detail matched while loading and one per VIP card added through
     * onActivityResult, so the same type string can appear more than once.
     */
    private ArrayList<String> vipTypes;  // vip类型 ,添加VIP类型的时候需要用到
    /**
     * VIP type records from SelectVipType, kept so a VIP row's detail click can find the
     * VIPCardBean whose type matches the row.
     */
    private List<VIPCardBean> vipTypeBeans;

    // 私有变量，在商品，卡项，会员卡添加的时候使用
    private String cid;
    private String sid;
    /**
     * Category targeted by the activity launched most recently from a product or card row.
     * onActivityResult reads it for adds and edits, so it must be set before the launch, and a
     * later click on another row overwrites it.
     */
    private NoviceProductCardBean productCardBean;
    /**
     * Row view that receives the new item when an add activity returns; set in OnAddClick together
     * with productCardBean.
     */
    private NoviceProductCardItemItemView productCardItemItemView;
    /**
     * Name field of the row being edited; set in OnDetailClick and updated with the returned name
     * in the MODIFY_* branches of onActivityResult.
     */
    private EditText nameEditText;
    /**
     * Item being edited. It is the same object the row holds, so onActivityResult changes it in
     * place rather than replacing it.
     */
    private NoviceProductCardItemBean itemBean;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Requires a Serializable StoreBean under the "store_bean" argument; without it getSid
        // below fails.
        storeBean = (StoreBean) getArguments().getSerializable("store_bean");
        mineBean = PersonInfoManager.getInstance().getMemberBean();
        mBeans = new ArrayList<NoviceProductCardBean>();
        // cid and sid are fixed for the fragment's life and passed to almost every server call
        // below.
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        sid = storeBean.getSid();
        vipTypes = new ArrayList<String>();
        vipTypeBeans = new ArrayList<VIPCardBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_novice_product_card_fragment_layout, container, false);
        // Pads the content by the top and bottom bar heights so neither bar covers it.
        mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the method returns here, so no section views, bottom bar or data queries
        // are set up.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters: initView creates productView, cardView and vipView, and the query chain
        // started by QueryGoodsType ends in initData, which adds rows to those views.
        initView();
        initBottomView();
        QueryGoodsType();
    }


    private void initView() {
        LinearLayout productLayout = (LinearLayout) mView.findViewById(R.id.product_layout);
        LinearLayout cardLayout = (LinearLayout) mView.findViewById(R.id.card_layout);
        LinearLayout vipLayout = (LinearLayout) mView.findViewById(R.id.vip_layout);

        // One section view per category kind. Each gets a header row, a hint text and an add
        // button, and is then attached to its container from the layout.
        productView = new NoviceProductCardItemView(getActivity());
        cardView = new NoviceProductCardItemView(getActivity());
        vipView = new NoviceProductCardItemView(getActivity());

        setProductHeadView();
        setCardHeadView();
        setVipHeadView();

        productView.getHintTextView().setText(ResourceUtil.getStringById(R.string.novice_product_set));
        cardView.getHintTextView().setText(ResourceUtil.getStringById(R.string.novice_card_set));
        vipView.getHintTextView().setText(ResourceUtil.getStringById(R.string.novice_vip_set));

        // Adding a goods or card category goes through the name dialog. Adding a VIP card opens an
        // activity instead, handing it the known VIP types so it can take them into account.
        productView.getAddTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddTypeDialog(PRODUCT_TAG);
            }
        });

        cardView.getAddTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddTypeDialog(CARD_TAG);
            }
        });

        vipView.getAddTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startAddVIPCradDialogActivity(getActivity(), storeBean, vipTypes, ADD_VIP_CARD_REQUEST);
            }
        });

        // The section views are attached only after their headers and listeners are set.
        productLayout.addView(productView);
        cardLayout.addView(cardView);
        vipLayout.addView(vipView);
    }

    /**
     * 切换到其它页面的监听，用于判断是否填写商品，卡项，会员卡
     */
    @Override
    public void onStop() {
        super.onStop();
        // Every time the fragment stops, it runs the same completion check as the bottom button
        // but never shows a hint, so leaving the screen after adding anything also records the
        // step as done.
        onKeyBackDown();
    }

    // 是否有添加商品，卡项，会员卡
    private void onKeyBackDown() {
        // Scans all categories and sets a flag for each tag whose category holds at least one
        // item; for example, one goods type with two goods is enough to set isProduct.
        boolean isProduct = false;
        boolean isCard = false;
        boolean isVip = false;

        for (NoviceProductCardBean bean : mBeans) {
            switch (bean.getTag()) {
                case PRODUCT_TAG:
                    if (bean.getItemBeans().size() > 0) {
                        isProduct = true;
                    }
                    break;
                case CARD_TAG:
                    if (bean.getItemBeans().size() > 0) {
                        isCard = true;
                    }
                    break;
                case VIP_TAG:
                    if (bean.getItemBeans().size() > 0) {
                        isVip = true;
                    }
                    break;
                default:
            }
        }

        // The preference key combines the member's username with fixed prefixes and suffixes, so
        // the flag is kept per user.
        if (isProduct || isCard || isVip) {
            SystemPreferences.save("NoviceOnTheRoad" + mineBean.getUsername() + "NoviceProductCard", true);
            EventBus.getDefault().post("NoviceOnTheRoad");
        }

    }

    private void initBottomView() {
        // Builds the bottom bar's custom view with a single confirm button. The right button and
        // the divider line are hidden below.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        TextView leftButtonView = (TextView) bottomView.findViewById(R.id.bottom_left_btn);
        leftButtonView.setText(ResourceUtil.getStringById(R.string.people_ok));
        leftButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same per-tag scan as onKeyBackDown, repeated inline.
                boolean isProduct = false;
                boolean isCard = false;
                boolean isVip = false;

                for (NoviceProductCardBean bean : mBeans) {
                    switch (bean.getTag()) {
                        case PRODUCT_TAG:
                            if (bean.getItemBeans().size() > 0) {
                                isProduct = true;
                            }
                            break;
                        case CARD_TAG:
                            if (bean.getItemBeans().size() > 0) {
                                isCard = true;
                            }
                            break;
                        case VIP_TAG:
                            if (bean.getItemBeans().size() > 0) {
                                isVip = true;
                            }
                            break;
                        default:
                    }
                }

                // With no item in any category, a hint is shown and the screen stays open.
                // Otherwise the flag is saved, the event is posted and the activity finishes.
                if (!isProduct && !isCard && !isVip) {
                    showToast(R.string.novice_add_hint, false);
                } else {
                    SystemPreferences.save("NoviceOnTheRoad" + mineBean.getUsername() + "NoviceProductCard", true);
                    EventBus.getDefault().post("NoviceOnTheRoad");
                    getActivity().finish();
                }
            }
        });
        ViewUtil.hide((TextView) bottomView.findViewById(R.id.bottom_right_btn));
        bottomView.findViewById(R.id.line).setVisibility(View.GONE);
        // The custom style must be set before the custom view is given to the bar and shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();
    }

    private void QueryGoodsType() {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // Step one of the load chain. Each callback below starts the next query, so the steps run
        // one after another rather than in parallel.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .QueryGoodsType(companyBean.getCid()
                        , null, null, new IInOutStockImpl.QueryGoodsTypeListener() {
                            @Override
                            public void getResult(List<GoodsTypeBean> goodSTypeBeans) {
                                // A null or empty type list adds no categories, and the chain
                                // still continues with queryGoods.
                                if (goodSTypeBeans != null && goodSTypeBeans.size() > 0) {
                                    // Each goods type becomes an empty PRODUCT_TAG category. Its
                                    // numeric id is stored as a string so it can be matched
                                    // against item type ids later.
                                    for (GoodsTypeBean bean : goodSTypeBeans) {
                                        NoviceProductCardBean mBean = new NoviceProductCardBean();
                                        mBean.setTypename(bean.getName());
                                        mBean.setTypeid(String.valueOf(bean.getId()));
                                        mBean.setTag(PRODUCT_TAG);
                                        mBeans.add(mBean);
                                    }
                                }
                                queryGoods();
                            }
                        })

        );
    }

    private void queryGoods() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .queryGoods(cid, sid, null, null, null, null, null, null, null, false, new IInOutStockImpl.QueryGoodsLisenter() {
                    @Override
                    public void getResult(List<GoodsBean> goodsBeans) {
                        // Step two: sorts the store's goods into the goods-type categories already
                        // in mBeans. A goods item whose type matches no category is not shown.
                        if (goodsBeans != null && goodsBeans.size() > 0) {
                            for (NoviceProductCardBean bean : mBeans) {
                                String typeid = bean.getTypeid();
                                String typename = bean.getTypename();
                                if (bean.getTag() == PRODUCT_TAG) {
                                    for (GoodsBean goodsBean : goodsBeans) {
                                        // The goods type id is turned into a string before
                                        // comparing. For example, a goods typeid of 7 matches a
                                        // category whose typeid is "7".
                                        if (typeid.equals(String.valueOf(goodsBean.getTypeid()))) {
                                            NoviceProductCardItemBean mBean = new NoviceProductCardItemBean();
                                            mBean.setName(goodsBean.getName());
                                            mBean.setId(goodsBean.getGoodsid());
                                            mBean.setTypeid(typeid);
                                            mBean.setTypename(typename);
                                            mBean.setGoodsBean(goodsBean);
                                            bean.getItemBeans().add(mBean);
                                            // The goods are also kept in goodsBeans, which the
                                            // MODIFY_GOODS_REQUEST_CODE branch searches to replace
                                            // an edited goods record.
                                            bean.getGoodsBeans().add(goodsBean);
                                        }
                                    }
                                }
                            }
                        }
                        // Card assortments are queried whether or not any goods came back.
                        selectCardItemAssortmentByAny();
                    }
                }));
    }


    private void selectCardItemAssortmentByAny() {
        // Step three: each card item assortment becomes a CARD_TAG category.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemAssortmentByAny(null, null, cid, null, false, new IInOutStockImpl.ISelectCardItemAssortmentByAnyListener() {
            @Override
            public void getResult(List<CardItemAssortmentBean> cardItemAssortmentBeans) {
                if (cardItemAssortmentBeans != null && cardItemAssortmentBeans.size() > 0) {
                    for (CardItemAssortmentBean bean : cardItemAssortmentBeans) {
                        NoviceProductCardBean mBean = new NoviceProductCardBean();
                        mBean.setTypename(bean.getName());
                        mBean.setTypeid(String.valueOf(bean.getId()));
                        mBean.setTag(CARD_TAG);
                        mBeans.add(mBean);
                    }
                    // The chain goes on only when at least one assortment came back. With none,
                    // the later card item and VIP queries and initData do not run.
                    selectCardItemByAny();
                }
            }
        }));
    }

    private void selectCardItemByAny() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemByAny(null, null, sid, cid, null, null, false, new IInOutStockImpl.ISelectCardItemByAnyListener() {
            @Override
            public void getResult(List<CardItemBean> cardItemBeans) {
                // Step four: attaches card items to the CARD_TAG categories whose typeid equals
                // the item's ciaid.
                if (cardItemBeans != null && cardItemBeans.size() > 0) {
                    for (NoviceProductCardBean bean : mBeans) {
                        String typeid = bean.getTypeid();
                        String typename = bean.getTypename();
                        if (CARD_TAG == bean.getTag()) {
                            for (CardItemBean cardItemBean : cardItemBeans) {
                                // Compared with equals, with no conversion, unlike the goods
                                // matching above.
                                if (typeid.equals(cardItemBean.getCiaid())) {
                                    NoviceProductCardItemBean mBean = new NoviceProductCardItemBean();
                                    mBean.setName(cardItemBean.getName());
                                    mBean.setId(cardItemBean.getCtid());
                                    mBean.setTypeid(typeid);
                                    mBean.setTypename(typename);
                                    mBean.setCardItemBean(cardItemBean);
                                    bean.getItemBeans().add(mBean);
                                    // Kept in cardItemBeans as well, which the
                                    // MODIFY_CARD_REQUEST_CODE branch searches by ctid.
                                    bean.getCardItemBeans().add(cardItemBean);
                                }
                            }
                        }
                    }
                }
                // Runs whether or not any card items came back.
                SelectVipType();
            }
        }));
    }


    private void SelectVipType() {
        // Step five: each VIP type becomes a VIP_TAG category, and the type record is also stored
        // in vipTypeBeans.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).SelectVipType(cid, sid, false, new IInOutStockImpl.ISelectVipTypeLisenter() {
            @Override
            public void getResult(List<VIPCardBean> vipCardBeans) {
                if (vipCardBeans != null && vipCardBeans.size() > 0) {
                    for (VIPCardBean bean : vipCardBeans) {
                        NoviceProductCardBean mBean = new NoviceProductCardBean();
                        mBean.setTypename(bean.getVipname());
                        mBean.setTypeid(String.valueOf(bean.getViptype()));
                        mBean.setTag(VIP_TAG);
                        mBeans.add(mBean);
                        vipTypeBeans.add(bean);
                    }
                    // The card query and initData run only when at least one VIP type came back.
                    SelectVips();
                }
            }
        }));

    }


    private void SelectVips() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).SelectVips(cid, sid, null, false, new IInOutStockImpl.ISelectVipsLisenter() {
            @Override
            public void getResult(List<VIPCardDetailBean> vipCardDetailBeans) {
                // Step six: attaches each VIP card detail to the VIP category with the same type,
                // and records its type in vipTypes.
                if (vipCardDetailBeans != null && vipCardDetailBeans.size() > 0) {
                    for (NoviceProductCardBean bean : mBeans) {
                        String typeid = bean.getTypeid();
                        String typename = bean.getTypename();
                        if (VIP_TAG == bean.getTag()) {
                            for (VIPCardDetailBean vipCardDetailBean : vipCardDetailBeans) {
                                if (typeid.equals(vipCardDetailBean.getViptype())) {
                                    NoviceProductCardItemBean mBean = new NoviceProductCardItemBean();
                                    // A VIP item carries the category's name and uses its type
                                    // string as its id, so the item id is non-empty whenever the
                                    // type is.
                                    mBean.setName(typename);
                                    mBean.setId(vipCardDetailBean.getViptype());
                                    mBean.setTypeid(typeid);
                                    mBean.setTypename(typename);
                                    mBean.setVipBean(vipCardDetailBean);
                                    bean.getItemBeans().add(mBean);
                                    bean.getVipBeans().add(vipCardDetailBean);
                                    vipTypes.add(vipCardDetailBean.getViptype());
                                }
                            }
                        }
                    }
                }
                // End of the load chain: rows are built only after every category and item has
                // been collected.
                initData();
            }
        }));
    }

    private void initData() {
        // Builds one row per category in mBeans order. Because the query steps add their
        // categories in turn, goods rows are built before card rows and card rows before VIP rows.
        for (NoviceProductCardBean bean : mBeans) {
            switch (bean.getTag()) {
                case PRODUCT_TAG:
                    setProductItemView(bean);
                    break;
                case CARD_TAG:
                    setCardItemView(bean);
                    break;
                case VIP_TAG:
                    setVipItemView(bean);
                    break;
                default:

            }
        }
    }


    // 设置商品头
    private void setProductHeadView() {
        // The header row's four columns data1 to data4 take the type, name, detail and delete
        // labels; the card header below uses the same layout.
        View itemView = NoviceProductCardViewUtil.addHeadView(productView.getHeadLayout());
        TextView typeView = (TextView) itemView.findViewById(R.id.data1);
        TextView nameView = (TextView) itemView.findViewById(R.id.data2);
        TextView detailView = (TextView) itemView.findViewById(R.id.data3);
        TextView deleteView = (TextView) itemView.findViewById(R.id.data4);
        typeView.setText(ResourceUtil.getStringById(R.string.novice_product_type));
        nameView.setText(ResourceUtil.getStringById(R.string.novice_product_name));
        detailView.setText(ResourceUtil.getStringById(R.string.novice_product_detail));
        deleteView.setText(ResourceUtil.getStringById(R.string.novice_delete));
    }

    // 设置卡项头
    private void setCardHeadView() {
        View itemView = NoviceProductCardViewUtil.addHeadView(cardView.getHeadLayout());
        TextView typeView = (TextView) itemView.findViewById(R.id.data1);
        TextView nameView = (TextView) itemView.findViewById(R.id.data2);
        TextView detailView = (TextView) itemView.findViewById(R.id.data3);
        TextView deleteView = (TextView) itemView.findViewById(R.id.data4);
        typeView.setText(ResourceUtil.getStringById(R.string.novice_card_type));
        nameView.setText(ResourceUtil.getStringById(R.string.novice_card_name));
        detailView.setText(ResourceUtil.getStringById(R.string.novice_card_detail));
        deleteView.setText(ResourceUtil.getStringById(R.string.novice_delete));
    }

    // 设置会员卡头
    private void setVipHeadView() {
        // The VIP header has no name column: that column and the divider after it are hidden,
        // leaving type, detail and delete.
        View itemView = NoviceProductCardViewUtil.addHeadView(vipView.getHeadLayout());
        TextView typeView = (TextView) itemView.findViewById(R.id.data1);
        TextView nameView = (TextView) itemView.findViewById(R.id.data2);
        TextView detailView = (TextView) itemView.findViewById(R.id.data3);
        TextView deleteView = (TextView) itemView.findViewById(R.id.data4);
        typeView.setText(ResourceUtil.getStringById(R.string.novice_vip_type));
        detailView.setText(ResourceUtil.getStringById(R.string.novice_vip_detail));
        deleteView.setText(ResourceUtil.getStringById(R.string.novice_delete));
        ViewUtil.hide(nameView);
        itemView.findViewById(R.id.line2).setVisibility(View.GONE);
    }

    private void setProductItemView(final NoviceProductCardBean bean) {
        // One expandable row per goods category. Its listener reports detail, delete and add
        // clicks on the items inside it.
        final NoviceProductCardItemItemView itemItemView = new NoviceProductCardItemItemView(getActivity());
        itemItemView.setData(bean);
        itemItemView.setOnItemClickListener(new NoviceProductCardItemItemView.OnItemClickListener() {
            @Override
            public void OnDetailClick(EditText editText, NoviceProductCardItemBean itemBean) {
                // Saves the category, the name field and the item, so the
                // MODIFY_GOODS_REQUEST_CODE result can update the right row.
                productCardBean = bean;
                nameEditText = editText;
                NoviceProductCardFragment.this.itemBean = itemBean;
                // An item with no id has nothing on the server to edit, so the click does nothing
                // beyond saving the fields above.
                if (!TextUtils.isEmpty(itemBean.getId())) {
                    NavigateUtil.startGoodsModifyActivity(getActivity(), itemBean.getGoodsBean(), bean.getTypeid(), bean.getTypename(), MODIFY_GOODS_REQUEST_CODE);
                }
            }

            @Override
            public void OnDeleteClick(ViewGroup viewGroup, View view, NoviceProductCardItemBean itemBean, List<NoviceProductCardItemBean> beans) {
                showDeleteDialogView(viewGroup, view, itemBean, beans, PRODUCT_TAG);
            }

            @Override
            public void OnAddClick(List<NoviceProductCardItemBean> beans) {
                // Saves the category and the row view, so the ADD_GOODS_REQUEST_CODE result can
                // append the new goods to this row.
                productCardBean = bean;
                productCardItemItemView = itemItemView;
                NavigateUtil.startGoodsAddActivity(getActivity(), storeBean, bean.getTypeid(), bean.getTypename(), ADD_GOODS_REQUEST_CODE);
            }
        });
        // Each category row is appended under the goods section's item layout, after any rows
        // already there.
        productView.getItemLayout().addView(itemItemView);
    }

    private void setCardItemView(final NoviceProductCardBean bean) {
        // Same row setup as setProductItemView, but for card categories, card activities and
        // CARD_TAG deletes.
        final NoviceProductCardItemItemView itemItemView = new NoviceProductCardItemItemView(getActivity());
        itemItemView.setData(bean);
        itemItemView.setOnItemClickListener(new NoviceProductCardItemItemView.OnItemClickListener() {
            @Override
            public void OnDetailClick(EditText editText, NoviceProductCardItemBean itemBean) {
                productCardBean = bean;
                nameEditText = editText;
                NoviceProductCardFragment.this.itemBean = itemBean;
                if (!TextUtils.isEmpty(itemBean.getId())) {
                    // The edit activity gets the type id and name from the item, while the goods
                    // path takes them from the category.
                    NavigateUtil.startCardItemModifyActivity(getActivity(), itemBean.getCardItemBean(), itemBean.getTypeid(), itemBean.getTypename(), MODIFY_CARD_REQUEST_CODE);
                }
            }

            @Override
            public void OnDeleteClick(ViewGroup viewGroup, View view, NoviceProductCardItemBean itemBean, List<NoviceProductCardItemBean> beans) {
                showDeleteDialogView(viewGroup, view, itemBean, beans, CARD_TAG);
            }

            @Override
            public void OnAddClick(List<NoviceProductCardItemBean> beans) {
                productCardBean = bean;
                productCardItemItemView = itemItemView;
                // The add activity gets the store id rather than the store bean; its result comes
                // back under ADD_CARD_REQUEST_CODE.
                NavigateUtil.startAddCardItemsActivity(getActivity(), sid, bean.getTypeid(), bean.getTypename(), ADD_CARD_REQUEST_CODE);
            }
        });
        cardView.getItemLayout().addView(itemItemView);
    }

    private void setVipItemView(final NoviceProductCardBean bean) {
        // VIP categories get a simple row with type, detail and delete instead of an expandable
        // item view.
        final View itemView = NoviceProductCardViewUtil.addItemView(vipView.getItemLayout());
        TextView typeView = (TextView) itemView.findViewById(R.id.data1);
        TextView detailTextView = (TextView) itemView.findViewById(R.id.data2);
        RelativeLayout deleteLayout = (RelativeLayout) itemView.findViewById(R.id.data3);
        typeView.setText(bean.getTypename());
        // Registers the category in vipView's list, which the ADD_VIP_CARD_REQUEST branch searches
        // to find an existing row for a returned type.
        vipView.getBeans().add(bean);
        NoviceProductCardItemBean cardItemBean = new NoviceProductCardItemBean();
        cardItemBean.setTypeid(bean.getTypeid());
        cardItemBean.setTypename(bean.getTypename());
        // The row is bound to the category's first item. If there is none, it gets a placeholder
        // with no id. This choice is made once when the row is built; delete looks up the first
        // item again when clicked.
        final NoviceProductCardItemBean itemBean = bean.getItemBeans().size() > 0 ? bean.getItemBeans().get(0) : cardItemBean;
        detailTextView.setText(ResourceUtil.getStringById(R.string.novice_detail));
        detailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the VIP type record whose type equals this category's typeid. It stays
                // null if none matches, and is then passed on as null.
                VIPCardBean mBean = null;
                for (VIPCardBean vipCardBean : vipTypeBeans) {
                    if (bean.getTypeid().equals(vipCardBean.getViptype())) {
                        mBean = vipCardBean;
                        break;
                    }
                }
                // A row bound to a real item opens the edit screen for that card. A placeholder
                // row with no id opens the add-VIP-card activity instead, given the matching type
                // record.
                if (!TextUtils.isEmpty(itemBean.getId())) {
                    NavigateUtil.startVIPCardEditDetailActivity(getActivity(), itemBean.getVipBean(), storeBean);
                } else {
                    NavigateUtil.startAddVIPCradDialogActivity(getActivity(), storeBean, vipTypes, mBean, ADD_VIP_CARD_REQUEST);
                }
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoviceProductCardItemBean current = bean.getItemBeans().size() > 0 ? bean.getItemBeans().get(0) : itemBean;
                showDeleteDialogView(vipView.getItemLayout(), itemView, current, bean.getItemBeans(), VIP_TAG);
            }
        });
    }


    private void showDeleteDialogView(final ViewGroup viewGroup, final View view, final NoviceProductCardItemBean bean, final List<NoviceProductCardItemBean> list, final int tag) {
        // Only one dialog is kept: any earlier one is dismissed before mDialog is replaced.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_dialog_item_layout);
        LinearLayout contentLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is nine tenths of the screen width; for example, a 1080-pixel-wide screen
        // gives 1080 * 9 / 10 = 972.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin is the dimension that CustomViewUtil.computeDimension returns for 80,
        // so the dialog sits above the bottom bar.
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        contentLayout.setLayoutParams(params);
        Window window = mDialog.getWindow();
        // Bottom gravity puts the dialog at the bottom of the window.
        window.setGravity(Gravity.BOTTOM);
        TextView leftView = (TextView) mDialog.findViewById(R.id.grn_dialog_left);
        TextView rightView = (TextView) mDialog.findViewById(R.id.grn_dialog_right);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // Confirming sends the delete to the method for the row's tag. The dialog is dismissed
        // right away, without waiting for the server result.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                switch (tag) {
                    case PRODUCT_TAG:
                        deleteGoods(viewGroup, view, bean, list);
                        break;
                    case CARD_TAG:
                        deleteCardItem(viewGroup, view, bean, list);
                        break;
                    case VIP_TAG:
                        deleteViptype(viewGroup, view, bean, list);
                        break;
                    default:

                }
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void deleteGoods(final ViewGroup viewGroup, final View view, final NoviceProductCardItemBean bean, final List<NoviceProductCardItemBean> list) {
        // An item with an id is deleted on the server first, and its view and list entry are
        // removed only if the call succeeds. An item without an id is removed locally at once.
        if (!TextUtils.isEmpty(bean.getId())) {
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).deleteGoods(cid, sid, null, bean.getId(), true, new IInOutStockImpl.DeleteGoodsListener() {
                @Override
                public void getResult(boolean isOk) {
                    if (isOk) {
                        // list is the category's own item list, so after the removal the
                        // completion checks no longer count this item.
                        viewGroup.removeView(view);
                        list.remove(bean);
                    }
                }
            }));
        } else {
            viewGroup.removeView(view);
            list.remove(bean);
        }
    }

    private void deleteCardItem(final ViewGroup viewGroup, final View view, final NoviceProductCardItemBean bean, final List<NoviceProductCardItemBean> list) {
        if (!TextUtils.isEmpty(bean.getId())) {
            CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
            // Same rule as deleteGoods: delete on the server when there is an id, otherwise remove
            // only on the device.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).deleteCardItem(companyBean.getCid(), sid, bean.getId(), true, new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    if (isOk) {
                        viewGroup.removeView(view);
                        list.remove(bean);
                    }
                }
            }));
        } else {
            viewGroup.removeView(view);
            list.remove(bean);
        }
    }

    private void deleteViptype(final ViewGroup viewGroup, final View view, final NoviceProductCardItemBean bean, final List<NoviceProductCardItemBean> list) {
        if (!TextUtils.isEmpty(bean.getId())) {
            // Deletes the VIP card by its type id. The item's id is only checked for emptiness.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).deleteViptype(cid, sid, bean.getTypeid(), true, new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isOk) {
                    if (isOk) {
                        viewGroup.removeView(view);
                        list.remove(bean);
                    }
                }
            }));
        } else {
            viewGroup.removeView(view);
            list.remove(bean);
        }
    }


    /**
     * @param tag 分类 0 商品， 1 卡项，2 VIP卡
     * @description 添加分类Dialog
     */
    private void showAddTypeDialog(final int tag) {
        // Shares mDialog with the delete dialog, so opening this one closes any other.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        int screenWidth = com.ralrimex.workgroup.baselibrary.util.CustomViewUtil.getScreenWidth(getActivity());
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_novice_product_card_dialog_layout, null);
        // Width works out as (int) (screenWidth * 0.9); for example, 1080 gives 972, the same as
        // the delete dialog.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth * 0.9),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        mDialog.setContentView(view, params);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        TextView titleView = (TextView) mDialog.findViewById(R.id.title);
        final EditText dutyEditText = (EditText) mDialog.findViewById(R.id.duty_edit);
        Button closeButton = (Button) mDialog.findViewById(R.id.bottom_left_btn);
        Button confirmButton = (Button) mDialog.findViewById(R.id.bottom_right_btn);

        // The title and input hint depend on the tag. initView only opens this dialog with
        // PRODUCT_TAG or CARD_TAG.
        switch (tag) {
            case PRODUCT_TAG:
                titleView.setText(ResourceUtil.getStringById(R.string.novice_product_type));
                dutyEditText.setHint(ResourceUtil.getStringById(R.string.novice_product_type_hint));
                break;
            case CARD_TAG:
                titleView.setText(ResourceUtil.getStringById(R.string.novice_card_type));
                dutyEditText.setHint(ResourceUtil.getStringById(R.string.novice_card_type_hint));
                break;
            case VIP_TAG:
                titleView.setText(ResourceUtil.getStringById(R.string.novice_vip_type));
                dutyEditText.setHint(ResourceUtil.getStringById(R.string.novice_vip_type_hint));
                break;
            default:
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a hint and keeps the dialog open. Valid input starts the
                // server insert, and the dialog is closed later by the callback that finds the new
                // category.
                if (!TextUtils.isEmpty(dutyEditText.getText().toString())) {
                    switch (tag) {
                        case PRODUCT_TAG:
                            insertGoodsType(dutyEditText.getText().toString());
                            break;
                        case CARD_TAG:
                            insertCardItemAssortment(dutyEditText.getText().toString());
                            break;
                        // With VIP_TAG, confirming does nothing, even when text was entered.
                        case VIP_TAG:
                            break;
                        default:
                    }
                } else {
                    showToast(R.string.please_input, false);
                }
            }
        });

        // The soft keyboard is shown when the dialog appears and hidden when it is dismissed, by
        // either button or by the add callbacks.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), dutyEditText);
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ViewUtil.showInputMethod(getActivity(), dutyEditText);
            }
        });

        mDialog.show();

    }

    private void insertGoodsType(final String name) {
        // Creates the goods type on the server. On success it reloads all types to learn the new
        // type's id, because this call returns only success or failure.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertGoodsType(cid, name, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                if (isOk) {
                    queryAllGoodsType(name);
                }
            }
        }));
    }

    private void queryAllGoodsType(final String name) {
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // Finds the new type by its name in the full list and builds its category row. If no name
        // matches, no row is added and the dialog stays open.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryAllGoodsType(companyBean.getCid(), null, null, false, new IInOutStockImpl.QueryAllGoodsTypeLisenter() {
            @Override
            public void getResult(List<GoodsTypeBean> goodSTypeBeans) {
                if (goodSTypeBeans != null && goodSTypeBeans.size() > 0) {
                    for (GoodsTypeBean bean : goodSTypeBeans) {
                        // The first type with an equal name is taken, so if two types share a
                        // name, the one that comes first in the returned list is used.
                        if (name.equals(bean.getName())) {
                            NoviceProductCardBean mBean = new NoviceProductCardBean();
                            mBean.setTypename(name);
                            mBean.setTypeid(String.valueOf(bean.getId()));
                            mBean.setTag(PRODUCT_TAG);
                            // The new category is shown and added to mBeans, so its items are
                            // seen by the completion checks.
                            mBeans.add(mBean);
                            setProductItemView(mBean);
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            break;
                        }
                    }
                }
            }
        }));
    }

    private void insertCardItemAssortment(final String name) {
        // Same flow as insertGoodsType: on success, assortments are reloaded to find the new one's
        // id by name.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertCardItemAssortment(sid, cid, name, null, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                if (isOk) {
                    selectCardItemAssortmentByAny(name);
                }
            }
        }));
    }

    private void selectCardItemAssortmentByAny(final String name) {
        // Overload of the load-chain method, taking a name. It adds only the assortment with that
        // name and does not continue the load chain.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCardItemAssortmentByAny(null, null, cid, null, false, new IInOutStockImpl.ISelectCardItemAssortmentByAnyListener() {
            @Override
            public void getResult(List<CardItemAssortmentBean> cardItemAssortmentBeans) {
                if (cardItemAssortmentBeans != null && cardItemAssortmentBeans.size() > 0) {
                    for (CardItemAssortmentBean bean : cardItemAssortmentBeans) {
                        // The first match by name wins. Without a match, nothing is added and the
                        // dialog stays open.
                        if (name.equals(bean.getName())) {
                            NoviceProductCardBean mBean = new NoviceProductCardBean();
                            mBean.setTypeid(String.valueOf(bean.getId()));
                            mBean.setTypename(name);
                            mBean.setTag(CARD_TAG);
                            // As with goods types, this category is added to mBeans.
                            mBeans.add(mBean);
                            setCardItemView(mBean);
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            break;
                        }
                    }
                }
            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed activities are ignored. Every branch below reads its extra from
        // data, which must then be non-null.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_VIP_CARD_REQUEST:
                    // 返回的是VIPCardDetailBean类型
                    VIPCardDetailBean vipCardDetailBean = (VIPCardDetailBean) data.getSerializableExtra("VIPCardDetailBean");
                    // The returned type is recorded before the row lookup, so later add-VIP
                    // launches include it.
                    vipTypes.add(vipCardDetailBean.getViptype());
                    boolean isHas = false;
                    // Looks for an existing VIP row of the same type, registered by
                    // setVipItemView. If one is found, the card is added to that category and the
                    // search stops.
                    for (NoviceProductCardBean mBean : vipView.getBeans()) {
                        if (vipCardDetailBean.getViptype().equals(mBean.getTypeid())) {
                            NoviceProductCardItemBean cardItemBean = new NoviceProductCardItemBean();
                            cardItemBean.setId(vipCardDetailBean.getViptype());
                            cardItemBean.setName(vipCardDetailBean.getVipname());
                            cardItemBean.setTypename(vipCardDetailBean.getVipname());
                            cardItemBean.setTypeid(vipCardDetailBean.getViptype());
                            cardItemBean.setVipBean(vipCardDetailBean);
                            mBean.getVipBeans().add(vipCardDetailBean);
                            mBean.getItemBeans().add(cardItemBean);
                            isHas = true;
                            break;
                        }
                    }

                    // An unseen type gets a new category and row. It is added to mBeans, and
                    // setVipItemView registers it in vipView's list.
                    if (!isHas) {
                        NoviceProductCardBean mBean = new NoviceProductCardBean();
                        mBean.setTypename(vipCardDetailBean.getVipname());
                        mBean.setTypeid(vipCardDetailBean.getViptype());
                        mBean.setTag(VIP_TAG);
                        NoviceProductCardItemBean cardItemBean = new NoviceProductCardItemBean();
                        cardItemBean.setId(vipCardDetailBean.getViptype());
                        cardItemBean.setName(vipCardDetailBean.getVipname());
                        cardItemBean.setTypename(vipCardDetailBean.getVipname());
                        cardItemBean.setTypeid(vipCardDetailBean.getViptype());
                        cardItemBean.setVipBean(vipCardDetailBean);
                        mBean.getItemBeans().add(cardItemBean);
                        mBean.getVipBeans().add(vipCardDetailBean);
                        mBeans.add(mBean);
                        setVipItemView(mBean);
                    }

                    break;
                case ADD_GOODS_REQUEST_CODE:
                    // 返回的是GoodsBean
                    GoodsBean goodsBean = (GoodsBean) data.getSerializableExtra("goods_bean");
                    NoviceProductCardItemBean cardItemBean = new NoviceProductCardItemBean();
                    cardItemBean.setTypeid(productCardBean.getTypeid());
                    cardItemBean.setTypename(productCardBean.getTypename());
                    cardItemBean.setId(goodsBean.getGoodsid());
                    cardItemBean.setName(goodsBean.getName());
                    cardItemBean.setGoodsBean(goodsBean);
                    // Shows the item in the row saved in OnAddClick, then appends it to the
                    // category's list, so the completion checks see it.
                    productCardItemItemView.setItemView(cardItemBean);
                    productCardBean.getItemBeans().add(cardItemBean);
                    break;
                case ADD_CARD_REQUEST_CODE:
                    // 返回的是CardItemBean 卡项
                    CardItemBean cardItem = (CardItemBean) data.getSerializableExtra("carditem_bean");
                    NoviceProductCardItemBean cardItemBeans = new NoviceProductCardItemBean();
                    cardItemBeans.setTypeid(productCardBean.getTypeid());
                    cardItemBeans.setTypename(productCardBean.getTypename());
                    cardItemBeans.setId(cardItem.getCtid());
                    cardItemBeans.setName(cardItem.getName());
                    cardItemBeans.setCardItemBean(cardItem);
                    productCardItemItemView.setItemView(cardItemBeans);
                    productCardBean.getItemBeans().add(cardItemBeans);
                    break;
                case MODIFY_GOODS_REQUEST_CODE:
                    // 返回的是GoodsBean
                    GoodsBean bean = (GoodsBean) data.getSerializableExtra("goods_bean");

                    // itemBean is the object the row holds, so changing it here updates the row's
                    // data, and nameEditText shows the new name.
                    itemBean.setId(bean.getGoodsid());
                    itemBean.setName(bean.getName());
                    itemBean.setGoodsBean(bean);
                    nameEditText.setText(bean.getName());

                    // Replaces the goods record with the same goods id in the category's
                    // goodsBeans. If none matches, the list is left unchanged.
                    for (int i = 0; i < productCardBean.getGoodsBeans().size(); i++) {
                        if (bean.getGoodsid().equals(productCardBean.getGoodsBeans().get(i).getGoodsid())) {
                            productCardBean.getGoodsBeans().set(i, bean);
                            break;
                        }
                    }
                    break;
                case MODIFY_CARD_REQUEST_CODE:
                    // 返回的是CardItemBean
                    CardItemBean cardItemBean1 = (CardItemBean) data.getSerializableExtra("carditem_bean");

                    // Same in-place update as the goods edit, for a card item matched by ctid in
                    // cardItemBeans.
                    itemBean.setId(cardItemBean1.getCtid());
                    itemBean.setName(cardItemBean1.getName());
                    itemBean.setCardItemBean(cardItemBean1);
                    nameEditText.setText(cardItemBean1.getName());

                    for (int i = 0; i < productCardBean.getCardItemBeans().size(); i++) {
                        if (cardItemBean1.getCtid().equals(productCardBean.getCardItemBeans().get(i).getCtid())) {
                            productCardBean.getCardItemBeans().set(i, cardItemBean1);
                            break;
                        }
                    }
                    break;
                default:

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All four KeyEvent.Callback methods return false, so no key event is reported as handled
        // here.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    // 内部类
    private static class NoviceProductCardViewUtil {
        /**
         * Inflates a header or VIP row layout, appends it to the given group and returns it, so
         * the caller can find the row's child views by id.
         */
        public static View addHeadView(ViewGroup viewGroup) {
            // Inflating with a null root drops the layout's own root layout params; the view gets
            // the group's default params when added.
            ViewGroup view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_novice_product_card_item_head_layout, null);
            viewGroup.addView(view);
            return view;
        }

        public static View addItemView(ViewGroup viewGroup) {
            // Same steps as addHeadView, with the VIP row layout whose children are data1, data2
            // and data3.
            ViewGroup view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_novice_vip_card_item_layout, null);
            viewGroup.addView(view);
            return view;
        }
    }
}
