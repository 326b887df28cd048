/*
 * A plain RecyclerView adapter that shows PoiItems as rows with a title, a combined address line
 * and a checkbox marking one chosen row. Clicking either the row or its checkbox moves the single
 * selection and reports the position to an optional listener. Replacing the items clears the
 * selection, and a selectedPosition of -1 means no row is chosen.
 */
package com.ralrimex.workgroup.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ralrimex.workgroup.map.OnItemClickLisenter;
import com.ralrimex.wq.message.R;

import java.util.List;

/**
 *选择地址适配器
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder>{

    private List<PoiItem> items;
    private Context context;
    /**
     * Set to -1 when none is chosen; it is compared against each bound position, so at most one
     * row shows as checked.
     */
    private int selectedPosition = -1;
    private OnItemClickLisenter itemClickListener;

    public AddressAdapter(Context context, List<PoiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<PoiItem> items) {
        this.items = items;
        selectedPosition = -1;
        // New data may hold different rows, so the old index is dropped and every row is rebound.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh redraws the previously checked row as unchecked as well as checking the
        // new one.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickLisenter listener) {
        this.itemClickListener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address_info, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        PoiItem item = items.get(position);
        // The checkbox state is set explicitly on every bind because recycled holders keep the
        // checked state of the row they showed before.
        if(position == selectedPosition) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
        holder.titleView.setText(item.getTitle());
        // The address line joins province, city, district and snippet with no separators.
        holder.messageView.setText(item.getProvinceName()+item.getCityName()+item.getAdName()+item.getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedPosition(position);
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedPosition(position);
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView messageView;
        CheckBox checkBox;

        public AddressViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            messageView = (TextView)itemView.findViewById(R.id.tv_message);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkBox);
        }
    }
}
