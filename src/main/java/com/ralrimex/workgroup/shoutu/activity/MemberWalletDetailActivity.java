/*
 * Lists a member's wallet detail records fetched from the server, with pull-to-refresh and an
 * empty-state text. initView attaches an empty adapter, bindEvent makes a pull call
 * requestWalletDetails, and loadData issues the first request. Each response ends in showRecords
 * or onFail, which switch between the list and noDataView and always stop the refresh indicator.
 * The member is read from PersonInfoManager on the first request and reused after that.
 */
package com.ralrimex.workgroup.shoutu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.shoutu.adapter.MemberWalletDetailAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MemberWalletDetailActivity extends FromBaseActivity {
    @BindView(com.zenralia.phone.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data_view)
    TextView noDataView;

    private MemberWalletDetailAdapter adapter;
    private ArrayList<RewardPerson> records;
    /**
     * Cached after the first request, so later refreshes reuse the same member even if
     * PersonInfoManager's member changes.
     */
    private MemberBean member;

    @Override
    protected int layoutResID() {
        return R.layout.activity_member_wallet_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        setIsViewHeadline(true);
        setTitleLeftViewTxt("付费联系我奖金明细");
        baseTitleView.setTitleLeftViewColor(com.zenralia.phone.R.color.color_00c6c3);

        records = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(MemberWalletDetailActivity.this));
        adapter = new MemberWalletDetailAdapter(records);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestWalletDetails();
            }
        });
        // Only pull-down refresh is enabled; each response replaces the whole list, so there is no
        // paging.
        smartRefreshLayout.setEnableLoadMore(false);

        // Uses the adapter created in initView, so initView must run before bindEvent.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position)->{

        });

    }

    @Override
    public void loadData() {
        requestWalletDetails();
    }


    /**
     * Precondition: getMemberBean must return a member, since member.getUsername() throws
     * NullPointerException otherwise.
     */
    private void requestWalletDetails(){
        HashMap<String, String> parms = new HashMap<>();
        if (member == null){
            member = PersonInfoManager.getInstance().getMemberBean();
        }

        parms.put("charge", member.getUsername());
        parms.put("type","0");
        // JsonUtrls packs the service name, method name and params into the single string passed
        // to selectUserPayWalletByPayer.
        String json = JsonUtrls.toBase64Json("workcircle","userPayWebService",
                "selectUserPayByCharge",parms);

        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectUserPayWalletByPayer(json),MemberWalletDetailActivity.this,true,new ICallBack() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the data is assumed to be a list of RewardPerson, and a wrong
                // element type only fails later when the adapter casts it.
                List<RewardPerson> records = (List<RewardPerson>) data;
                showRecords(records);
            }

            @Override
            public void onFail(@NotNull ApiException e) {
                // Ending the refresh on failure too keeps a failed pull from leaving the indicator
                // spinning; the list is hidden even if earlier data was shown.
                smartRefreshLayout.finishRefresh();
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }

            public void showRecords(List<RewardPerson> records) {
                // Null and empty results are treated alike: noDataView replaces the list and the
                // adapter keeps its previous data.
                if (records == null || records.size() == 0){
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setNewData(records);
                }
                smartRefreshLayout.finishRefresh();
            }
        });
    }
}
