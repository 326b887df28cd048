/*
 * Shows a settings screen with a single authority row for the current store. The store is read
 * from PersonInfoManager when the fragment is created, and the layout is inflated below the top
 * bar. Unless the application reports a first launch, the row gets its click handler and the
 * server is asked for the store's members under the value 1051; the size of the returned list
 * fills the row's value. A click opens the member list editor for that same value, but only when
 * the current member's role id is "1" or "2", and otherwise shows a toast.
 */
package com.ralrimex.workgroup.robotrain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

/**
 * 机器人培训设置
 */
public class RobotTrainSettingFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private StoreBean storeBean;
    private ContactsTextView authorityView;
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The store is captured once here. loadMemberCount and onClick both read this field, so
        // they always use the store that was current when the fragment was created.
        storeBean = PersonInfoManager.getInstance().getStoreBean();

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_robot_train_setting_layout, container, false);
        getTopBar().setTopBarTitle("\u57f9\u8bad\u8bbe\u7f6e");
        // Top padding equal to the top bar height moves the content down so that it starts below
        // the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch both steps below are skipped, so authorityView stays unset and the row
        // has no click handler.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return ;
        }
        initViews();
        loadMemberCount();
    }
    private void initViews(){
        authorityView = (ContactsTextView)rootView.findViewById(R.id.ct_robot_train_authority);

        authorityView.setOnClickListener(this);

    }
    private void loadMemberCount(){
        // The query passes the company cid, this store's sid and "1051". onClick passes the same
        // number, 1051, to the list editor. The request is handed to addHttpHandler from
        // BaseFragment.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseMemberByAid(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                storeBean.getSid(), "1051",false, new IInterFace.IQueryMemberBeanLisenter() {
            @Override
            public void getResult(List<MemberBean> members) {
                // A null result leaves the row as the layout defines it. For three members, the
                // value reads "3" followed by a fixed suffix.
                if(members != null){
                    setAuthorityItem(authorityView,R.string.robot_train_authority_person, members.size() + "\u4eba");
                }
            }
        }));
    }
    /**
     * The label comes from a string resource id and the value from plain text. The label and the
     * value each get their own color resource.
     */
    private void setAuthorityItem(ContactsTextView view, int id, String value){
        view.setText(id);
        view.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        view.setCenterText(value);
        view.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ct_robot_train_authority) {
            // The member is read at click time, not at creation, so the role check uses whoever is
            // current when the row is tapped.
            MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
            // only roles "1" and "2" may edit the authority list
            if ("1".equals(bean.getRid()) || "2".equals(bean.getRid())) {
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 1051,storeBean);
            } else {
                showToast(R.string.no_authroty, false);
            }
        }
    }
}
