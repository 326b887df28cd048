/*
 * Shows reward recipients in a RecyclerView with pull-to-refresh. initView builds four entries in
 * code, each with a money amount, a secondary value, an id and a name. loadData fetches nothing,
 * and a refresh simply ends at once. Tapping any entry opens RewardPersonnelNextLevelActivity.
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
import com.ralrimex.workgroup.zeroDetails.adapter.RewardPersonnelAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

/**已经奖励人员
 */
public class RewardPersonnelActivity extends FromBaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Created in initView around rewardList; bindEvent dereferences it, so initView must run
     * first.
     */
    private RewardPersonnelAdapter adapter;
    private List<RewardPerson> rewardList;





    @Override
    protected int layoutResID() {
        return R.layout.activity_rewardpersonnel;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Entries are added in list order with ids counting down from 4 to 1; money values are kept as
     * strings such as "10", "12.00" and "10.01".
     */
    @Override
    public void initView() {
        setTitleLeftViewTxt("已奖励人员");
        baseTitleView.setTitleLeftViewColor(com.zenralia.phone.R.color.color_00c6c3);
        setIsViewHeadline(true);

        rewardList = new ArrayList<>();
        RewardPerson person1 = new RewardPerson();
        person1.setMoney("10");
        person1.setSecondary("2");
        person1.setPersonId(4);
        person1.setName("张三");
        rewardList.add(person1);

        RewardPerson person2 = new RewardPerson();
        person2.setMoney("100");
        person2.setSecondary("7");
        person2.setPersonId(3);
        person2.setName("李四");
        rewardList.add(person2);

        RewardPerson person3 = new RewardPerson();
        person3.setMoney("12.00");
        person3.setSecondary("6");
        person3.setPersonId(2);
        person3.setName("王五");
        rewardList.add(person3);

        RewardPerson person4 = new RewardPerson();
        person4.setMoney("10.01");
        person4.setSecondary("3");
        person4.setPersonId(1);
        person4.setName("赵六");
        rewardList.add(person4);

        adapter = new RewardPersonnelAdapter(rewardList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        // Ends the refresh at once; the list is not reloaded.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartRefreshLayout.finishRefresh();
            }
        });

        //跳转
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // The adapter parameter hides the field, so the activity's adapter is named
            // explicitly; position indexes rewardList.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("name",((RewardPerson)RewardPersonnelActivity.this.adapter.getItem(position)).getName());
                launcher(mContext,RewardPersonnelNextLevelActivity.class);
            }
        });
    }

    @Override
    public void loadData() {

    }

}
