/*
 * Shows one chain store's photo, name, registration time and responsible contact, with a button
 * that calls that contact. The store to show is either handed in under "chain_store" or, when that
 * argument is null, fetched as the superior of the "store_bean" store. showDetails runs only once
 * chainStore is known, and it looks its views up through getView(), so it depends on the view
 * having been created. An empty query result closes the host activity.
 */
package com.ralrimex.workgroup.chainstore;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberAdsUtils;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class ChainStoreDetailFragment extends BaseFragment {
    private StoreBean store;
    /**
     * Store whose details are shown. When it is null in the arguments, it is loaded as the
     * superior of store.
     */
    private StoreBean chainStore;
    private CompanyBean company;
    private MemberBean member;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        store = (StoreBean) bundle.getSerializable("store_bean");
        chainStore = (StoreBean) bundle.getSerializable("chain_store");

        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wc_chainstore_detail_layout, null);

        view.setPadding(0, getTopBarHeight(), 0, 0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the application reports a first launch, the title and the load are both skipped.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        if (BaseApplication.getInstance().isFirstLaunch()) return;

        getTopBar().setTopBarTitle("连锁店详情");

        loadChainStore();
    }

    private void loadChainStore() {
        // A chain store supplied in the arguments skips the network call. Otherwise the first
        // store returned by the superior query is used and any others are ignored.
        if (chainStore == null) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).queryStoreSuperior(company.getCid(),
                    store.getSid(), member.getUsername(), true,
                    new IInterFace.QueryStoresListener() {
                        @Override
                        public void getResult(List<StoreBean> stores) {
                            if (stores != null && stores.size() > 0) {
                                chainStore = stores.get(0);

                                showDetails();
                            }else {
                                // With no superior found there is nothing to display, so the
                                // screen closes after the toast.
                                showToast("暂无数据", false);
                                getActivity().finish();
                            }
                        }
                    }));
        }else {
            showDetails();
        }
    }

    private void showDetails() {
        ImageView photoView = (ImageView) getView().findViewById(R.id.detail_photo);
        MarqueeControllableTextView nameView = (MarqueeControllableTextView) getView().findViewById(R.id.detail_name);
        TextView registerTimeView = (TextView) getView().findViewById(R.id.register_time);
        TextView chainNumberView = (TextView) getView().findViewById(R.id.chain_number);
        TextView chainNameView = (TextView) getView().findViewById(R.id.chain_name);
        TextView chainLocalView = (TextView) getView().findViewById(R.id.chain_local);
        ImageView contactPhoneButton = (ImageView) getView().findViewById(R.id.contact_phone_button);


        if (chainStore != null && ! TextUtils.isEmpty(chainStore.getPhotos())) {
            // Only the first comma-separated photo URL is used. An empty first entry, as in
            // ",b.jpg", falls back to the default contact image.
            String photUrl = chainStore.getPhotos().split(",", -1)[0];

            if (TextUtils.isEmpty(photUrl)) {
                LoadPhotoManager.getInstance().displayContactPhoto(photoView, 0L, 0L, 0,
                        null, false, false, 15);
            }else {
                LoadPhotoManager.getInstance().displayPhotoByType(photoView, Uri.parse(photUrl), 15);
            }
        }else {
            LoadPhotoManager.getInstance().displayContactPhoto(photoView, 0L, 0L, 0,
                    null, false, false, 15);
        }

        nameView.setText(chainStore.getName());
        nameView.setControllable(true);

        // Stays empty if parsing throws or getDate returns null, and the label is then shown with
        // nothing after it.
        String time = "";

        try {
            // Any "T" is replaced by a space, so a value in the form yyyy-MM-ddTHH:mm:ss.SSS
            // becomes yyyy-MM-dd HH:mm:ss.SSS and matches the parse pattern.
            Date date = DateUtil.getDate(chainStore.getModifytime().replace("T", " "), "yyyy-MM-dd HH:mm:ss.SSS");
            if (date != null) {
                time = DateUtil.getDateString(date, "yyyy年MM月dd日 HH:mm:ss");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        registerTimeView.setText("注册时间："+time);
        // The responsible value serves as a phone number. It is shown here, passed to
        // NumberAdsUtils for the location view two lines below, and dialled by the call button.
        chainNumberView.setText(chainStore.getResponsible());
        chainNameView.setText(chainStore.getRsbname());
        chainLocalView.setText(NumberAdsUtils.getInstance().getAdscription(chainStore.getResponsible()));

        contactPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.callPhone(getActivity(), chainStore.getResponsible());
            }
        });
    }
}
