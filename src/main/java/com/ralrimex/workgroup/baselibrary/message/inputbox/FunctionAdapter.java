/*
 * Grid adapter for function options that shows each option's icon and name. Each newly inflated
 * cell gets a height chosen so that three rows plus a margin of 20 units fit in the keyboard
 * height. That height is read from the "keyboard" SharedPreferences under "height", with 200 units
 * through CustomViewUtil.computeDimension used when the stored value is 0 or missing. The item
 * count is cached at construction.
 */
package com.ralrimex.workgroup.baselibrary.message.inputbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;

import java.util.List;

public class FunctionAdapter extends BaseAdapter {
    private SharedPreferences mSharedPreferences;

    private int size = 0;
    private LayoutInflater inflater;
    private List<FunctionOption> data;

    public FunctionAdapter(Context context, List<FunctionOption> data) {
        mSharedPreferences = context.getSharedPreferences("keyboard", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(context);
        this.data = data;
        size = data.size();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ImageView iconImageView;
        public TextView nameTextView;
        public TextView hintTextView;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        FunctionOption option = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            View view = inflater.inflate(R.layout.wc_ku_people_message_function_item, null);
            holder.iconImageView = (ImageView) view.findViewById(R.id.iconImageView);
            holder.nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            // The height is read per inflated cell, so cells created after a new value is stored
            // use it. Recycled cells keep the height they were given when inflated.
            int keyBoardHeight = mSharedPreferences.getInt("height", 0);
            if (keyBoardHeight==0)  {
                keyBoardHeight = CustomViewUtil.computeDimension(InitMessageDatas.getInstance().getContext(),200);
            }
            // Splits what is left after the margin into three rows. If computeDimension gives 600
            // for 200 and 60 for 20, the row is (600 - 60) / 3 = 180.
            int viewPagerHeight = (keyBoardHeight - CustomViewUtil.computeDimension(InitMessageDatas.getInstance().getContext(),20))/3 ;
            int resultOfSum_second = viewPagerHeight * 3 + CustomViewUtil.computeDimension(InitMessageDatas.getInstance().getContext(),20);
            // With the 180 example, 3 × 180 + 60 = 600 does not exceed 600, so no change is made.
            // Integer division only overshoots when the height is below the margin, where
            // truncation toward zero rounds up, and the excess is then subtracted from the row.
            if (resultOfSum_second > keyBoardHeight) {
                viewPagerHeight = viewPagerHeight - (resultOfSum_second - keyBoardHeight);
            }
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,viewPagerHeight));
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.iconImageView.setImageDrawable(option.getIconDrawable());
        holder.nameTextView.setText(option.getName());
        return convertView;

    }
}
