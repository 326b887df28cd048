/*
 * Shows a list of rewarded people. initView builds four RewardPerson records, all stamped with the
 * same formatted current time, and gives them to a RewardNextLevelAdapter on a vertical
 * RecyclerView. bindEvent then attaches a pull-to-refresh listener and an item-click listener to
 * the refresh layout and the adapter. The adapter is created only in initView, so initView must
 * run before bindEvent. Both methods also need the ButterKnife fields bound first.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralrimex.workgroup.zeroDetails.adapter.RewardNextLevelAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.workgroup.zeroDetails.utrls.TimeUtils;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已奖励人员
 */
public class RewardPersonnelNextLevelActivity extends FromBaseActivity {
    /**
     * Filled by the ButterKnife binding when onCreate calls ButterKnife.bind, and null before
     * that.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the rows on screen; the adapter is built over this same list in initView.
     */
    private List<RewardPerson> items;
    /**
     * Assigned in initView and read in bindEvent, so calling bindEvent first would throw a
     * NullPointerException.
     */
    private RewardNextLevelAdapter adapter;

    @Override
    public void initView() {
        setTitleLeftViewTxt("已奖励人员");
        baseTitleView.setTitleLeftViewColor(com.zenralia.phone.R.color.color_00c6c3);
        setIsViewHeadline(true);

        // The time is taken once and reused, so all four rows show the same creation time.
        String creatTime = TimeUtils.date2String(new Date(System.currentTimeMillis()));

        // One local variable is reused for each record, and each new object is made before its
        // setters run. Each record gets a money string, a secondary value, a name and a person id,
        // and the ids count down from 4 to 1 in list order.
        items = new ArrayList<>();
        RewardPerson rewardPerson = new RewardPerson();
        rewardPerson.setMoney("10");
        rewardPerson.setSecondary("2");
        rewardPerson.setPersonId(4);
        rewardPerson.setCreateTime(creatTime);
        rewardPerson.setName("张三");
        items.add(rewardPerson);

        rewardPerson = new RewardPerson();
        rewardPerson.setMoney("100");
        rewardPerson.setSecondary("7");
        rewardPerson.setCreateTime(creatTime);
        rewardPerson.setPersonId(3);
        rewardPerson.setName("李四");
        items.add(rewardPerson);

        rewardPerson = new RewardPerson();
        rewardPerson.setMoney("12.00");
        rewardPerson.setSecondary("6");
        rewardPerson.setCreateTime(creatTime);
        rewardPerson.setPersonId(2);
        rewardPerson.setName("王五");
        items.add(rewardPerson);

        rewardPerson = new RewardPerson();
        rewardPerson.setMoney("10.01");
        rewardPerson.setCreateTime(creatTime);
        rewardPerson.setSecondary("3");
        rewardPerson.setPersonId(1);
        rewardPerson.setName("赵六");
        items.add(rewardPerson);

        // LinearLayoutManager gives a single vertical column with one row per RewardPerson.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RewardNextLevelAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected int layoutResID() {
        // This layout must hold views with the ids smart_refresh_layout and recyclerView, because
        // the binding looks up both.
        return R.layout.activity_rewardpersonnel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate and fills the @BindView fields; view access before
        // this point sees null.
        ButterKnife.bind(this);
    }

    @Override
    public void loadData() {

    }
}
