/*
 * Builds a settings screen of ContactsTextView rows, each styled with the same color and font size
 * and wired to open another screen through NavigateUtil. onCreateView inflates the layout into
 * mView, and then loadControls reads the member's rid into isBoss and isShowOwner and fetches
 * mStoreBean from PersonInfoManager. Every set*View method looks its row up in mView, so it
 * depends on that order. Permission rows pass a numeric code and mStoreBean to the member-list
 * screen and are hidden by role. The other rows decide at click time, from the member's store
 * list, which store to open.
 */
package com.ralrimex.inoutstock.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.List;

public class SettingFragment extends BaseFragment {


    private ContactsTextView mGoodsSettingView;
    private ContactsTextView mCardItemSettingView;
    private ContactsTextView mVIPCardSettingView;
    //售货员查看商品库存配置
    private ContactsTextView mCommoditySettingView;
    private ContactsTextView mAddCommoditySettingView;
    private ContactsTextView mModifyCommoditySettingView;
    private ContactsTextView mDeleteCommoditySettingView;
    private ContactsTextView mEnableCommoditySettingView;
    //商品未启用列表权限
    private ContactsTextView mGoodscardNoEnabledView;
    /**
     * True when the member's rid equals "1". Together with isShowOwner it decides which permission
     * rows stay visible, and in the click handlers it decides whether a store choice is offered.
     */
    private boolean isBoss;
    /**
     * True when rid equals "2". Such members still see the add and modify rows but not the delete
     * and enable rows.
     */
    private boolean isShowOwner;
    /**
     * Store fetched once in loadControls and reused by every click handler that does not choose
     * from the store list.
     */
    private StoreBean mStoreBean;
    /**
     * Root of the inflated layout. All row lookups search it, so it must be assigned before
     * loadControls runs.
     */
    private View mView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.wc_setting_layout, container, false);
        // Runs only after mView is set, because loadControls and the set*View methods look rows up
        // in mView rather than in the parameter.
        loadControls(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns here, so the top padding and the bar invalidation
        // below are skipped and the layout keeps its original padding.
        if(BaseApplication.getInstance().isFirstLaunch()) return;
        // getView() returns the view from onCreateView, and the top padding equal to the bar
        // height pushes the rows below the top bar.
        View view = getView().findViewById(R.id.contact_setting_layout);
        view.setPadding(0,getTopBarHeight(),0,0);
        // Asks the host activity to refresh its top and bottom bars for this fragment.
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }


    /**
     * Left empty, because all setup happens in onCreateView through loadControls.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    /**
     * Reads the role flags and the store before building any row, because each set*View reads
     * isBoss and isShowOwner when deciding visibility. For example, rid "1" gives isBoss true and
     * isShowOwner false, so every row is shown.
     */
    private void loadControls(View v){
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        isBoss = "1".equals(memberBean.getRid());
        isShowOwner = "2".equals(memberBean.getRid());
        // Both branches fetch the same store, so mStoreBean is assigned for every rid.
        if(isShowOwner){
            mStoreBean = PersonInfoManager.getInstance().getStoreBean();
        }else{
            mStoreBean = PersonInfoManager.getInstance().getStoreBean();
        }
        // The on-screen order comes from the layout, since each method finds its own row by id.
        // The order of these calls only matters in that all of them follow the flag assignment
        // above.
        setGoodsSettingView();
        setVipCardSettingView();
        setCardItemsSettingView();
        setViewDataSettingView();
        setNoEnabledView();
        setAddCommoditySettingView();
        setModifyCommoditySettingView();
        setDeleteCommoditySettingView();
        setEnableCommoditySettingView();
    }

    /**
     * Row that opens the member-list screen with code 314 and the current store. The modify,
     * delete and enable rows follow the same pattern with their own codes.
     */
    private void setAddCommoditySettingView(){
        mAddCommoditySettingView = (ContactsTextView)mView.findViewById(R.id.add_goodscard_setting);
        mAddCommoditySettingView.setText(R.string.add_goodscards_authority);
        mAddCommoditySettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mAddCommoditySettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mAddCommoditySettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),314,mStoreBean);

            }
        });
        // Shown only when rid is "1" or "2". For example, rid "3" makes both flags false and hides
        // the row. The listener stays attached even when the row is hidden.
        if(!isBoss && !isShowOwner){
            ViewUtil.hide(mAddCommoditySettingView);
        }
    }

    private void setModifyCommoditySettingView(){
        mModifyCommoditySettingView = (ContactsTextView)mView.findViewById(R.id.modify_goodscard_setting);
        mModifyCommoditySettingView.setText(R.string.modify_goodscards_authority);
        mModifyCommoditySettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mModifyCommoditySettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mModifyCommoditySettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same screen as the add row, with code 316.
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),316,mStoreBean);

            }
        });
        // Same visibility rule as the add row.
        if(!isBoss && !isShowOwner){
            ViewUtil.hide(mModifyCommoditySettingView);
        }
    }

    private void setDeleteCommoditySettingView(){
        mDeleteCommoditySettingView = (ContactsTextView)mView.findViewById(R.id.delete_goodscard_setting);
        mDeleteCommoditySettingView.setText(R.string.delete_goodscards_authority);
        mDeleteCommoditySettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mDeleteCommoditySettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mDeleteCommoditySettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes code 315.
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),315,mStoreBean);
            }
        });
        // Stricter than the add and modify rows: only isBoss keeps this row, so rid "2" hides it.
        if(!isBoss){
            ViewUtil.hide(mDeleteCommoditySettingView);
        }
    }

    private void setEnableCommoditySettingView(){
        mEnableCommoditySettingView = (ContactsTextView)mView.findViewById(R.id.enanble_goodscard_setting);
        mEnableCommoditySettingView.setText(R.string.enable_goodscards_authority);
        mEnableCommoditySettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mEnableCommoditySettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mEnableCommoditySettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),317,mStoreBean);
            }
        });
        // Same rule as the delete row, so the row is visible only when rid is "1".
        if(!isBoss){
            ViewUtil.hide(mEnableCommoditySettingView);
        }
    }

    /**
     * Row that opens the VIP card selection. Unlike the permission rows, it is never hidden.
     */
    private void setVipCardSettingView(){
        mVIPCardSettingView = (ContactsTextView)mView.findViewById(R.id.vip_card_setting);
        mVIPCardSettingView.setText(R.string.vip_card_setting);
        mVIPCardSettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mVIPCardSettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mVIPCardSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manager status and the store list are read at click time rather than in
                // loadControls, so they reflect PersonInfoManager's state at the moment of the
                // tap.
                boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                // With more than one store, the chooser screen opens with code 7 and the store is
                // picked there. With exactly one store, that store is used directly, and with a
                // null or empty list nothing happens. For example, a manager with 3 stores goes to
                // the chooser, while one with 1 store goes straight to the VIP card screen.
                if(isBoss || isStoreManager){
                    if(storeBeans != null && storeBeans.size() > 1){
                        NavigateUtil.startChoiceStoreListActivity(getActivity(),7);
                    }else if(storeBeans != null && storeBeans.size() == 1){
                        NavigateUtil.startChooseVIPCardActivity(getActivity(),storeBeans.get(0), 1);
                    }
                }else{
                    // Members who are neither boss nor store manager always use mStoreBean.
                    NavigateUtil.startChooseVIPCardActivity(getActivity(),mStoreBean, 1);
                }
            }
        });
    }

    /**
     * Same flow as the VIP card row, with chooser code 6 and the card-items screen as the
     * single-store target.
     */
    private void setCardItemsSettingView(){
        mCardItemSettingView = (ContactsTextView)mView.findViewById(R.id.carditem_setting);
        mCardItemSettingView.setText(R.string.carditems_setting);
        mCardItemSettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mCardItemSettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mCardItemSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if(isBoss || isStoreManager){
                    if(storeBeans != null && storeBeans.size() > 1){
                        NavigateUtil.startChoiceStoreListActivity(getActivity(),6);
                    }else if(storeBeans != null && storeBeans.size() == 1){
                        NavigateUtil.startCardItemsSettingActivity(getActivity(),storeBeans.get(0), 1);
                    }
                }else{
                    NavigateUtil.startCardItemsSettingActivity(getActivity(),mStoreBean, 1);
                }
            }
        });
    }

    /**
     * Same flow again, with chooser code 5 and the goods manager screen. The title is resolved
     * through ResourceUtil instead of passing the resource id.
     */
    private void setGoodsSettingView(){
        mGoodsSettingView = (ContactsTextView)mView.findViewById(R.id.goods_setting);
        mGoodsSettingView.setText(ResourceUtil.getStringById(R.string.goods_setting));
        mGoodsSettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mGoodsSettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mGoodsSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if(isBoss || isStoreManager){
                    if(storeBeans != null && storeBeans.size() > 1){
                        NavigateUtil.startChoiceStoreListActivity(getActivity(),5);
                    }else if(storeBeans != null && storeBeans.size() == 1){
                        NavigateUtil.startGoodsManagerActivity(getActivity(),storeBeans.get(0), 1);
                    }
                }else{
                    NavigateUtil.startGoodsManagerActivity(getActivity(),mStoreBean, 1);
                }
            }
        });
    }

    /**
     * Row that opens the store goods info screen with the fixed arguments true and 0. It checks
     * neither role nor store.
     */
    private void setViewDataSettingView(){
        mCommoditySettingView = (ContactsTextView)mView.findViewById(R.id.goodscard_mananger_setting);
        mCommoditySettingView.setText(ResourceUtil.getStringById(R.string.store_goodscard_info));
        mCommoditySettingView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mCommoditySettingView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mCommoditySettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startStoreGoodsInfoActivity(getActivity(), true,0);

            }
        });
    }

    /**
     * Row with the same role and store-count flow as the goods row, using chooser code 9.
     */
    private void setNoEnabledView(){
        mGoodscardNoEnabledView = (ContactsTextView)mView.findViewById(R.id.goodscard_mananger_no_enabled_setting);
        mGoodscardNoEnabledView.setText(ResourceUtil.getStringById(R.string.store_goodscard_no_enabled_info));
        mGoodscardNoEnabledView.getTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        ViewUtil.setTextViewSize(getActivity(),mGoodscardNoEnabledView.getTextView(), R.dimen.BASIC_FONT_SIZE_C);
        mGoodscardNoEnabledView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isStoreManager = PersonInfoManager.getInstance().isStoreManager();
                List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
                if(isBoss || isStoreManager){
                    if(storeBeans != null && storeBeans.size() > 1){
                        NavigateUtil.startChoiceStoreListActivity(getActivity(),9);
                    }else if(storeBeans != null && storeBeans.size() == 1){
                        // Unlike the other rows, this passes the store's sid, name and cid
                        // separately instead of the StoreBean, with false and 0 as the last
                        // arguments.
                        NavigateUtil.startStoreProductFragmentActivity(getActivity(),storeBeans.get(0).getSid(),storeBeans.get(0).getName(),storeBeans.get(0).getCid(),false,0);
                    }
                }else{
                    // getSid() is called directly on mStoreBean, so the store must already be set
                    // when this row is tapped.
                    NavigateUtil.startStoreProductFragmentActivity(getActivity(),mStoreBean.getSid(),mStoreBean.getName(),mStoreBean.getCid(),false,0);
                }
            }
        });
    }

}
