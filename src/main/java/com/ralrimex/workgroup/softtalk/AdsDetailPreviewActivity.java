/*
 * Shows a read-only preview of a store advertisement, with company fields from the
 * AdvertorialBasicsBean in the intent extra "advertorial_basics_bean" and one inflated item per
 * store appended to dynamicLayout. onCreate runs findViews, then initData, then loadStores, then
 * bindData. initData hides layouts that findViews looked up and sets the role flags that
 * loadStores reads, and loadStores fills the list that bindData renders. Each field with empty
 * text hides its whole row. During the app's first launch the activity finishes at once without
 * building anything.
 */
package com.ralrimex.workgroup.softtalk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.AdvertorialBasicsBean;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class AdsDetailPreviewActivity extends BaseActivity {

    private LinearLayout dynamicLayout;
    private LinearLayout storeNameLayout;
    private LinearLayout storeTelLayout;
    private LinearLayout storeAddressLayout;
    private TextView wechatNumberText;
    private TextView publicNumberText;
    private TextView introduceText;
    private ImageView wechatQrcodeImage;
    private LinearLayout wechatNumberLayout;
    private LinearLayout publicNumberLayout;
    private LinearLayout wechatQrcodeLayout;
    private LinearLayout remarkLayout;


    //Bean
    private List<StoreBean> storeBeans;
    /**
     * Read in initData and dereferenced there and in bindData without a null check, so the
     * starting intent must carry it.
     */
    private AdvertorialBasicsBean advertorialBasics;

    /**
     * Both come from the member's rid: "1" sets the first and "2" the second, and any other value
     * leaves both false, so no stores are listed.
     */
    private boolean isRoleOne;
    private boolean isRoleTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }

        // Top padding equal to the top bar height keeps the body from sitting under the bar.
        setBodyLayout(R.layout.soft_detail_preview_layout).setPadding(0, getTopBarHeight(), 0, 0);

        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.release_new_soft_preview_stores_ads_preview));

        storeBeans = new ArrayList<>();

        findViews();

        initData();

        loadStores();

        bindData();
    }

    private void loadStores(){
        // Role one prefers the full store list and, when that is null or empty, falls back to the
        // single store bean, so an empty list plus store A gives [A]. A non-empty list is used as
        // the same object the manager returned.
        if (isRoleOne) {
            List<StoreBean> sb = PersonInfoManager.getInstance().getStoreBeans();
            if (sb != null && sb.size() > 0) {
                storeBeans = sb;
            } else {
                StoreBean bean = PersonInfoManager.getInstance().getStoreBean();
                if (bean != null) {
                    storeBeans.add(bean);
                }
            }
        } else if (isRoleTwo) {
            StoreBean bean = PersonInfoManager.getInstance().getStoreBean();
            if (bean != null) {
                storeBeans.add(bean);
            }
        }
    }

    private void bindData() {

        // Adds one item view per store in list order, and an empty list adds none.
        if (storeBeans != null && storeBeans.size() > 0) {
            for (StoreBean storeBean : storeBeans) {
                View view = StoreItemInflater.addStoreItemView(dynamicLayout);
                fillStoreItem(view, storeBean);
            }
        }

        // 公司广告基础信息
        wechatNumberText.setText(advertorialBasics.getWechatno());
        publicNumberText.setText(advertorialBasics.getPwechatno());
        introduceText.setText(advertorialBasics.getRemark());
        // The QR image is loaded from its URL into the view, and an empty URL already hid its row
        // in initData.
        x.image().bind(wechatQrcodeImage, advertorialBasics.getQrcodeurl());
    }


    private void fillStoreItem(View view, StoreBean storeBean) {
        // Lookups run inside this item's view, so each item hides its own rows, and these fields
        // end up holding the last item's layouts.
        storeNameLayout = (LinearLayout) view.findViewById(R.id.store_name_layout_item);
        storeTelLayout = (LinearLayout) view.findViewById(R.id.store_tel_layout_item);
        storeAddressLayout = (LinearLayout) view.findViewById(R.id.store_address_layout_item);

        TextView storeName = (TextView) view.findViewById(R.id.store_name);
        TextView storeTel = (TextView) view.findViewById(R.id.store_phone);
        TextView storeAddress = (TextView) view.findViewById(R.id.store_address);

        // An empty value hides its row but the text is still set below, and the phone row is keyed
        // on the consultor value.
        if (TextUtils.isEmpty(storeBean.getName())) {
            ViewUtil.hide(storeNameLayout);
        }
        if (TextUtils.isEmpty(storeBean.getConsultor())) {
            ViewUtil.hide(storeTelLayout);
        }
        if (TextUtils.isEmpty(storeBean.getAddress())) {
            ViewUtil.hide(storeAddressLayout);
        }

        storeName.setText(storeBean.getName());
        storeTel.setText(storeBean.getConsultor());
        storeAddress.setText(storeBean.getAddress());
    }


    private void initData() {

        MemberBean member = PersonInfoManager.getInstance().getMemberBean();
        // Calling equals on the literal copes with a null rid, but the member bean itself must not
        // be null.
        isRoleOne = "1".equals(member.getRid());
        isRoleTwo = "2".equals(member.getRid());

        advertorialBasics = (AdvertorialBasicsBean) getIntent().getSerializableExtra("advertorial_basics_bean");

        // Visibility is decided here from the bean, while bindData sets the text later.
        if (TextUtils.isEmpty(advertorialBasics.getWechatno())) {
            ViewUtil.hide(wechatNumberLayout);
        }
        if (TextUtils.isEmpty(advertorialBasics.getPwechatno())) {
            ViewUtil.hide(publicNumberLayout);
        }
        if (TextUtils.isEmpty(advertorialBasics.getRemark())) {
            ViewUtil.hide(remarkLayout);
        }
        if (TextUtils.isEmpty(advertorialBasics.getQrcodeurl())) {
            ViewUtil.hide(wechatQrcodeLayout);
        }

        // Leaves the list empty so loadStores starts from nothing.
        storeBeans = new ArrayList<>();
    }

    private void findViews() {

        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);

        wechatNumberLayout = (LinearLayout) findViewById(R.id.companey_wechat_number_layout);
        publicNumberLayout = (LinearLayout) findViewById(R.id.companey_public_number_layout);
        wechatQrcodeLayout = (LinearLayout) findViewById(R.id.companey_wechat_qrcode_layout);
        remarkLayout = (LinearLayout) findViewById(R.id.companey_remark_layout);

        wechatNumberText = (TextView) findViewById(R.id.companey_wechat_number);
        publicNumberText = (TextView) findViewById(R.id.companey_public_number);
        wechatQrcodeImage = (ImageView) findViewById(R.id.wechat_qrcode);
        introduceText = (TextView) findViewById(R.id.campaney_introduce);
    }

    public static class StoreItemInflater {
        public static View addStoreItemView(ViewGroup parent) {
            // Inflating with no parent ignores the item root's layout params, and addView then
            // appends the item at the end of the parent with default params.
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_detail_preview_item_layout, null);
            parent.addView(view);
            return view;
        }
    }
}
