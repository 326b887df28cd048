/*
 * Shows a vertical list of nine fixed form locations, built in memory in initView and displayed in
 * a RecyclerView through FromInsertsLocationAdapter. bindEvent attaches an item click listener to
 * the adapter created in initView, so it must run after initView or adapter is still null. Affirm
 * and cancel buttons, whose ids come from two different R classes, are wired to onViewClicked.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenralia.phone.R;
import com.ralrimex.workgroup.zeroDetails.adapter.FromInsertsLocationAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.entity.FromInsertsLocation;

import java.util.ArrayList;
import java.util.List;

public class ZeroFromInsertsLocationActivity extends FromBaseActivity {
    /**
     * recycler_view resolves through com.zenralia.phone.R, while the layout comes from
     * com.ralrimex.wq.message.R. The id must be present in that layout.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created in initView. It is null before then, so bindEvent depends on initView having run.
     */
    private FromInsertsLocationAdapter adapter;
    /**
     * Backing list for the adapter. Entries are added with ids 1 to 9 in order, so the entry at
     * list position p has id p + 1.
     */
    private List<FromInsertsLocation> locations;

    @Override
    protected int layoutResID() {
        return com.ralrimex.wq.message.R.layout.activity_zero_from_inserts_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitleLeftViewTxt("表单显示的位置");
        // The no-argument LinearLayoutManager lays items out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each entry gets a sequential id and a display name. Ids start at 1 while list positions
        // start at 0, so position 0 holds id 1 and position 8 holds id 9.
        locations = new ArrayList<>();
        FromInsertsLocation fromInsertsLocation = new FromInsertsLocation();
        fromInsertsLocation.setId(1);
        fromInsertsLocation.setName("首页 ");
        locations.add(fromInsertsLocation);
        FromInsertsLocation fromInsertsLocation1 = new FromInsertsLocation();
        fromInsertsLocation1.setId(2);
        fromInsertsLocation1.setName("顶部");
        locations.add(fromInsertsLocation1);
        FromInsertsLocation fromInsertsLocation2 = new FromInsertsLocation();
        fromInsertsLocation2.setId(3);
        fromInsertsLocation2.setName("悬浮图标 ");
        locations.add(fromInsertsLocation2);
        FromInsertsLocation fromInsertsLocation3 = new FromInsertsLocation();
        fromInsertsLocation3.setId(4);
        fromInsertsLocation3.setName("万能记事 ");
        locations.add(fromInsertsLocation3);
        FromInsertsLocation fromInsertsLocation4 = new FromInsertsLocation();
        fromInsertsLocation4.setId(5);
        fromInsertsLocation4.setName("我自建的软件库 ");
        locations.add(fromInsertsLocation4);
        FromInsertsLocation fromInsertsLocation5 = new FromInsertsLocation();
        fromInsertsLocation5.setId(6);
        fromInsertsLocation5.setName("我 ");
        locations.add(fromInsertsLocation5);
        FromInsertsLocation fromInsertsLocation6 = new FromInsertsLocation();
        fromInsertsLocation6.setId(7);
        fromInsertsLocation6.setName("联系人-详情页");
        locations.add(fromInsertsLocation6);
        FromInsertsLocation fromInsertsLocation7 = new FromInsertsLocation();
        fromInsertsLocation7.setId(8);
        fromInsertsLocation7.setName("联系人-档案表");
        locations.add(fromInsertsLocation7);
        FromInsertsLocation fromInsertsLocation8 = new FromInsertsLocation();
        fromInsertsLocation8.setId(9);
        fromInsertsLocation8.setName("消息-附件栏");
        locations.add(fromInsertsLocation8);
        // The adapter is given the list only after all nine entries are added, so it starts with
        // the full set.
        adapter = new FromInsertsLocationAdapter(locations);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        // The position BaseQuickAdapter passes here is a 0-based index into locations, for example
        // 2 for the entry whose id is 3.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (position){

                }
            }
        });
    }

    @Override
    public void loadData() {

    }


    /**
     * affirm comes from com.ralrimex.wq.message.R and cancel from com.quarefen.zerocode.R, so the
     * layout must declare both of those exact ids.
     */
    @OnClick({com.ralrimex.wq.message.R.id.affirm, com.quarefen.zerocode.R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.ralrimex.wq.message.R.id.affirm:
            case com.quarefen.zerocode.R.id.cancel:
                break;
            default:
                break;
        }
    }
}
