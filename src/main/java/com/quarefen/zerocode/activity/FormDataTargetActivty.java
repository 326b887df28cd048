/*
 * Lists the numeric elements of the page being edited so each can be given a data target. On
 * creation it asks the view manager for the number elements of the page held in ZeroCodeStore.
 * Each map entry becomes a TargetItem row. When there are none, it shows a no-data view and hides
 * the bottom buttons. The cancel button closes the screen. Each row's middle text shows either a
 * prompt or the row's target, depending on whether the item has a label.
 */
package com.quarefen.zerocode.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.ZeroCodeStore;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @function 积木数据目标页面
 */
public class FormDataTargetActivty extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private TargetAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTopBarTitle("设置积木的数据去向");
        View linearLayout = setBodyLayout(R.layout.zc_form_data_target_activity_layout);
        linearLayout.setPadding(0, getTopBarHeight(), 0, 0);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        adapter = new TargetAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The map may be null, which is handled the same as an empty map. Keys become row names,
        // and values are stored on each item.
        HashMap<String,String> map = ZeroCodeManagers.getViewManager().getAllNumberElement(ZeroCodeStore.getInstance().getViewPage());
        //reset data
        List<TargetItem> list = new ArrayList<>();
        if(map!=null && map.size() > 0){
            // HashMap iteration order is unspecified, so the row order need not follow the element
            // order on the page.
            for(String key: map.keySet()){
                TargetItem item = new TargetItem();
                item.setKey(key);
                item.setValue(map.get(key));
                list.add(item);
            }
        }
        adapter.setItems(list);
        // Without rows the bottom bar is hidden, leaving only the no-data view.
        if(list.size() == 0){
            findViewById(R.id.nodata_view).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }

        // Runs even when the bottom bar was just hidden, so the buttons are always wired.
        setupBottomButtons();
    }

    private void setupBottomButtons() {
        Button leftBtn = findViewById(R.id.bottom_left_btn);
        Button rightBtn = findViewById(R.id.bottom_right_btn);
        leftBtn.setText("取消");
        rightBtn.setText("确认");
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bottom_left_btn) {
            finish();
        } else if (id == R.id.bottom_right_btn) {

        }
    }

    /**
     * Wraps one row. The item_layout view is itself a ContactsTextView, whose main and middle text
     * views are filled in on bind.
     */
    public class TargetViewHolder extends RecyclerView.ViewHolder {
        public ContactsTextView nameView;

        public TargetViewHolder(View itemView) {
            super(itemView);
            nameView = (ContactsTextView) itemView.findViewById(R.id.item_layout);
        }
    }

    class TargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TargetItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        public TargetAdapter() {
            inflater = LayoutInflater.from(FormDataTargetActivty.this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated against the parent without attaching, so the row root's layout parameters
            // take effect. RecyclerView adds the view itself.
            return new TargetViewHolder(inflater.inflate(R.layout.zc_form_data_target_item_item_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            TargetViewHolder holder = (TargetViewHolder) viewHolder;
            holder.nameView.getTextView().setText(items.get(i).getKey());

            // A null or empty label selects the prompt text. Only a non-empty label shows the
            // target after the prefix.
            if(TextUtils.isEmpty(items.get(i).getLabel())){
                holder.nameView.getMiddleTextView().setText("去找对象");
            }else{
                holder.nameView.getMiddleTextView().setText("对象：" + items.get(i).getTarget());
            }
            holder.nameView.getMiddleTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the caller's list as the backing list and redraws every row.
         */
        public void setItems(List<TargetItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * One row's data. The key is the map key shown as the row name, and the value is its map
     * value. The label and target decide the middle text.
     */
    private static class TargetItem{
        String key;
        String value;
        String label;
        String target;


        public String getLabel() {
            return label;
        }

        public String getTarget() {
            return target;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }



        public void setValue(String value) {
            this.value = value;
        }


    }
}
