/*
 * Screen that shows three fixed rows in a vertical RecyclerView and opens another activity when
 * the second or third row is tapped. onCreate binds views with ButterKnife, initView builds the
 * row list and its FromInsertsLocationAdapter, and bindEvent attaches the click handler to that
 * adapter. bindEvent dereferences adapter, so it depends on initView having run first. No data is
 * loaded remotely; loadData is empty and every row is built locally.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenralia.phone.R;
import com.ralrimex.workgroup.zeroDetails.adapter.FromInsertsLocationAdapter;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.entity.FromInsertsLocation;

import java.util.ArrayList;
import java.util.List;

public class ZeroSetFormIconActivity extends FromBaseActivity {
@BindView(R.id.recycler_view)
    RecyclerView recyclerView;

private FromInsertsLocationAdapter adapter;

/**
 * Rows for the adapter, built once in initView with ids 1 to 3 in display order.
 */
private List<FromInsertsLocation> locations;

    @Override
    public void initView() {
        setTitleLeftViewTxt("设置表单的图标");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        locations = new ArrayList<>();
        FromInsertsLocation insertsLocation = new FromInsertsLocation();
        insertsLocation.setId(1);
        insertsLocation.setName("上传图标 ");
        // Only this first row sets typeIcon and a right drawable, so the adapter draws an icon for
        // it alone; the other two rows take the adapter branch that clears all compound drawables.
        insertsLocation.setTypeIcon(true);
        insertsLocation.setIdIconRight(getResources().getDrawable(com.ralrimex.wq.message.R.drawable.wc_local_icon));
        locations.add(insertsLocation);


        FromInsertsLocation insertsLocation1 = new FromInsertsLocation();
        insertsLocation1.setId(2);
        insertsLocation1.setName("自定制图标");
        locations.add(insertsLocation1);


        FromInsertsLocation insertsLocation2 = new FromInsertsLocation();
        insertsLocation2.setId(3);
        insertsLocation2.setName("用户点击表单图标的交互设置");
        locations.add(insertsLocation2);
        // The adapter keeps this list as its data, so rows appear in the order they were added.
        adapter=new FromInsertsLocationAdapter(locations);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick
                    (BaseQuickAdapter adapter, View view, int position) {
                // The switch is on adapter position, not row id: position 0 falls to default and
                // does nothing, position 1 (id 2) opens ZeroCustomIconsActivity, and position 2
                // (id 3) opens ZeroInteractionSettingsFormIconActivity; reordering rows changes
                // which screen opens.
                switch (position){
                    case 1:
                        launcher(mContext,ZeroCustomIconsActivity.class);
                        break;
                    case 2:
                        launcher(mContext,ZeroInteractionSettingsFormIconActivity.class);
                        break;
                            default:
                                break;

                }
            }
        });
    }

    @Override
    protected int layoutResID() {
        return com.ralrimex.wq.message.R.layout.activity_zero_set_from_lcon;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// Fills recyclerView through the generated ZeroSetFormIconActivity_ViewBinding; initView needs
// that field set before it can attach the layout manager and adapter.
ButterKnife.bind(this);
    }

    @Override
    public void loadData() {

    }
}
