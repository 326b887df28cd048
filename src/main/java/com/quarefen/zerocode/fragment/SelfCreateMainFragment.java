/*
 * Shows six tiles (form, report form, process, jurisdiction, robot and rule) with counts, where
 * only the form count comes from data. It is the number of "form" pages loaded for the current
 * company's cid, and the other five are fixed at 0. Tapping the form tile opens
 * ViewPageItemActivity to list forms, and the form tile's middle text opens CreateGroupsActivity
 * to create one. Every other tile and middle text only shows a "not supported yet" toast. The
 * middle texts are hidden unless the member's rid is "1", and a "refresh_pages_items" EventBusBean
 * reloads the count.
 */
package com.quarefen.zerocode.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.activity.CreateGroupsActivity;
import com.quarefen.zerocode.activity.ViewPageItemActivity;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.ViewPageItemBean;
import com.quarefen.zerocode.manager.HttpConstant;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class SelfCreateMainFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ContactsTextView formView;
    private ContactsTextView reportFormView;
    private ContactsTextView processView;
    private ContactsTextView jurisdictionView;
    private ContactsTextView robotView;
    private ContactsTextView ruleView;
    /**
     * Read from the "isActivityLoad" argument; here it only adds top padding.
     */
    private boolean activityLoad;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            activityLoad = bundle.getBoolean("isActivityLoad", false);
        }
        // Paired with the unregister in onDestroy so refresh events reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zc_seftcreate_main_fragment_layout, null);
        if(activityLoad){
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes true to use the cache, while refresh events later pass false.
        loadViewPages(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes any Object and acts only on an EventBusBean whose id is "refresh_pages_items"; other
     * posts are ignored.
     */
    public void onEventMainThread(Object object){
        if(object instanceof EventBusBean){
            if((((EventBusBean) object).getId()).equals("refresh_pages_items")){
                loadViewPages(false);
            }
        }
    }

    //获取全部数据页面
    private void loadViewPages(boolean useCache){
        // Asks only for pages of type "form" under the current company's cid.
        Callback.Cancelable cancelable = ZeroCodeManagers.getPageManager().loadViewPageByPageType(requireActivity(), useCache, PersonInfoManager.getInstance().getCompanyBean().getCid(), "form", new HttpConstant.ILoadViewPageItemListener() {
            @Override
            public void getResult(List<ViewPageItemBean> viewpages) {
                // A null result counts as zero forms.
                if(viewpages == null){
                    viewpages = new ArrayList<>();
                }
                // The form count is the list size, for example three pages show "3".
                formView.setCenterText(viewpages.size()+"");
                // These tiles have no data source here, so each is reset to "0" on every load.
                reportFormView.setCenterText(0+"");
                processView.setCenterText(0+"");
                jurisdictionView.setCenterText(0+"");
                robotView.setCenterText(0+"");
                ruleView.setCenterText(0+"");
            }
        });
        addHttpHandler(cancelable);
    }

    private void initViews(){
        formView = rootView.findViewById(R.id.form);
        reportFormView = rootView.findViewById(R.id.reportform);
        processView = rootView.findViewById(R.id.process);
        jurisdictionView = rootView.findViewById(R.id.jurisdiction_engine);
        robotView = rootView.findViewById(R.id.robot_engine);
        ruleView = rootView.findViewById(R.id.rule_engine);
        // Compares the member's rid as a string; any rid other than "1" hides all six middle
        // texts, which are the create entry points.
        if(!PersonInfoManager.getInstance().getMemberBean().getRid().equals("1")){
            formView.getMiddleTextView().setVisibility(View.GONE);
            reportFormView.getMiddleTextView().setVisibility(View.GONE);
            processView.getMiddleTextView().setVisibility(View.GONE);
            jurisdictionView.getMiddleTextView().setVisibility(View.GONE);
            robotView.getMiddleTextView().setVisibility(View.GONE);
            ruleView.getMiddleTextView().setVisibility(View.GONE);
        }

        // The fragment's own onClick handles taps on the tiles, while the middle texts get their
        // own listeners below.
        formView.setOnClickListener(this);
        reportFormView.setOnClickListener(this);
        processView.setOnClickListener(this);
        jurisdictionView.setOnClickListener(this);
        robotView.setOnClickListener(this);
        ruleView.setOnClickListener(this);

        // The middle text of the form tile opens the creation screen with the page type set to
        // "form".
        formView.getMiddleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateGroupsActivity.class);
                intent.putExtra("viewpageType", "form");
                startActivity(intent);
            }
        });
        // The middle texts of the other tiles have no screen behind them and only show a toast.
        reportFormView.getMiddleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("当前版本暂不支持此功能，敬请期待！", false);
            }
        });
        processView.getMiddleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("当前版本暂不支持此功能，敬请期待！", false);
            }
        });
        jurisdictionView.getMiddleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("当前版本暂不支持此功能，敬请期待！", false);
            }
        });
        robotView.getMiddleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("当前版本暂不支持此功能，敬请期待！", false);
            }
        });
        ruleView.getMiddleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("当前版本暂不支持此功能，敬请期待！", false);
            }
        });

    }

    /**
     * Dispatches on the tapped view's id; only R.id.form navigates and the rest show the same
     * toast.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.form) {
            //跳转到页面列表查看表单，可以进行详细操作
            Intent intent = new Intent(getActivity(), ViewPageItemActivity.class);
            // The extra tells ViewPageItemActivity which page type to list.
            intent.putExtra("viewType", "form");
            startActivity(intent);
        } else if (id == R.id.reportform) {
            showToast("当前版本暂不支持此功能，敬请期待！", false);
        } else if (id == R.id.process) {
            showToast("当前版本暂不支持此功能，敬请期待！", false);
        } else if (id == R.id.jurisdiction_engine) {
            showToast("当前版本暂不支持此功能，敬请期待！", false);
        } else if (id == R.id.robot_engine) {
            showToast("当前版本暂不支持此功能，敬请期待！", false);
        } else if (id == R.id.rule_engine) {
            showToast("当前版本暂不支持此功能，敬请期待！", false);
        }
    }
}
