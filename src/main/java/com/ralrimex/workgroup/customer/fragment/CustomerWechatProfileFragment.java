/*
 * Shows a read-only profile of the WechatFunsBeans passed in, as label and value rows.
 * initDataWhenOnCreate takes that bean from the "wechatfuns" argument and subscribes to EventBus.
 * onCreateView inflates the layout and finds the scroll root and the row container. refreshProfile
 * clears the container and appends four rows in a fixed order, once after onActivityCreated and
 * again whenever an event with id 102 arrives.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

public class CustomerWechatProfileFragment extends BaseFragment implements PartialScrollView.IPartialScrollViewAdapter{

    public static final String FRAGMENT_CLASS_NAME = CustomerWechatProfileFragment.class.getName();

    /**
     * Read by isReadyForPull to decide whether a pull gesture may start.
     */
    ViewGroup scrollRoot;
    private LinearLayout dynamicContainer;
    private View contentView;

    private CompanyBean company;

    private  WechatFunsBeans wechatFuns;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle b = getArguments();
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        // The arguments must hold a WechatFunsBeans under "wechatfuns", because every row reads
        // from it.
        wechatFuns = (WechatFunsBeans) b.getSerializable("wechatfuns");
        // Pairs with the unregister in onDestroy. Without the registration, events with id 102
        // never trigger a rebuild.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventBusBean bus){
        if (bus.getId() == 102){
            refreshProfile();
        }
    }

    @Override
    public boolean isReadyForPull() {
        // A pull is allowed only when the scroll root exists and is at the top, with scrollY 0 or
        // below.
        if (scrollRoot != null && scrollRoot.getScrollY() <= 0){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);
        scrollRoot = (ViewGroup)contentView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout)contentView.findViewById(R.id.detail_dynamic);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the profile is not built here.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return ;
        }

        refreshProfile();
    }

    private void refreshProfile(){
        // Nothing is built while no current company is set.
        if (company == null || company == null){
            return;
        }
        buildRows();
    }

    private void buildRows(){
        if(dynamicContainer != null){
            // Clearing first stops rebuilds from stacking rows. Without it, each event with id 102
            // would append another four rows.
            dynamicContainer.removeAllViews();
        }

        addNameRow();
        addRegionRow();
        addGenderRow();
        addFollowRow();
    }

    private void addNameRow(){
        // createItemRow has already attached the row to the container, so only its two text views
        // need to be filled.
        View item = ProfileItemInflater.createItemRow(dynamicContainer);
        TextView textName = (TextView)item.findViewById(R.id.text_name);
        TextView textValue = (TextView)item.findViewById(R.id.text_value);
        textName.setText("\u6635\u79f0");
        textValue.setText(wechatFuns.getName());
    }
    private void addRegionRow(){
        View item = ProfileItemInflater.createItemRow(dynamicContainer);
        TextView textName = (TextView)item.findViewById(R.id.text_name);
        TextView textValue = (TextView)item.findViewById(R.id.text_value);
        textName.setText("\u6240\u5728\u533a\u57df");
        // Country, province and city are joined with single spaces.
        textValue.setText(wechatFuns.getCountry() + " " + wechatFuns.getProvince() + " " + wechatFuns.getCity());
    }

    private void addGenderRow(){
        View item = ProfileItemInflater.createItemRow(dynamicContainer);
        TextView textName = (TextView)item.findViewById(R.id.text_name);
        TextView textValue = (TextView)item.findViewById(R.id.text_value);
        textName.setText("\u6027\u522b");
        String sex = "\u672a\u77e5";
        // A sex value of "1" or "2" selects one of two labels, and any other value keeps the
        // default label set just above.
        if (wechatFuns.getSex().equals("1")){
            sex = "\u7537";
        }
        else if (wechatFuns.getSex().equals("2")){
            sex = "\u5973";
        }
        textValue.setText(sex);
    }

    private void addFollowRow(){
        View item = ProfileItemInflater.createItemRow(dynamicContainer);
        TextView textName = (TextView)item.findViewById(R.id.text_name);
        TextView textValue = (TextView)item.findViewById(R.id.text_value);
        textName.setText("\u5438\u7c89\u65f6\u95f4");
        // Every "T" in the follow date is replaced by a space before it is shown.
        textValue.setText(wechatFuns.getFollowdate().replace("T", " "));
    }


    public static class ProfileItemInflater {

        /**
         * The row is inflated with no parent, so layout attributes on the row's root element are
         * not applied. addView then appends it to the container with the container's default
         * layout params.
         */
        public static View createItemRow(ViewGroup root) {
            Context context = root.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.wc_customer_wechatprofile_fregament_iterm_layout, null);
            root.addView(view);
            return view;
        }
    }
}
