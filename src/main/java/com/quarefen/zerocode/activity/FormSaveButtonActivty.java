/*
 * Lets the user pick a save-button style from the icons supplied by the view manager's
 * getAllSaveBtn. Each row shows one drawable resource id. Tapping it maps that id back to a
 * save-button id with getSaveBtnId, records the result in ZeroCodeStore and closes the screen, so
 * a single tap makes the choice with no confirm step.
 */
package com.quarefen.zerocode.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.ZeroCodeStore;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FormSaveButtonActivty extends BaseActivity {

    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBodyLayout(R.layout.recyleview_layout).setPadding(0, getTopBarHeight(), 0, 0);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter is attached while its list is still empty and is filled afterwards; setItems
        // calls notifyDataSetChanged, so the rows then appear.
        ButtonAdapter adapter = new ButtonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItems(ZeroCodeManagers.getViewManager().getAllSaveBtn());
    }

    /**
     * Holds the single ImageView of a zc_savebtnitem row.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public ButtonViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
    class ButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts empty so that getItemCount returns 0 until setItems runs.
         */
        private List<Integer> items = new ArrayList<>();
        private LayoutInflater inflater;

        public ButtonAdapter(){
            this.inflater = LayoutInflater.from(FormSaveButtonActivty.this);
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same layout whatever the viewType; inflating with a null parent
            // means the row root's layout_ attributes are not applied.
            return new ButtonViewHolder(inflater.inflate(R.layout.zc_savebtnitem,null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The value is an icon resource id; it is final so that the click listener can capture
            // it.
            final Integer iconRes = items.get(position);
            ButtonViewHolder itemHolder=(ButtonViewHolder)holder;
            itemHolder.iconView.setImageResource(iconRes);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Translates the icon id back into the button id the store keeps, and then
                    // closes the screen.
                    ZeroCodeStore.getInstance().setSaveBtnId(ZeroCodeManagers.getViewManager().getSaveBtnId(iconRes));
                    finish();
                }
            });
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the given list itself rather than a copy, then redraws every row.
         */
        public void setItems(List<Integer> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
