/*
 * Feeds a grid of animated emoticons, where each cell shows a GifEmotionBean's name and an image
 * bound from its local file path. The list and its category type come from the three-argument
 * constructor or from setDatas, which also refreshes the grid. The item count is cached in size
 * whenever a list is set, not read from the list on each call.
 */
package com.ralrimex.workgroup.baselibrary.message.inputbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;

import java.util.List;

import org.xutils.x;

public class BigFaceAdapter extends BaseAdapter {
	/**
	 * Cached list length. With the one-argument constructor it stays 0 until setDatas runs, so the
	 * grid shows no cells before then.
	 */
	private int size = 0;
    private LayoutInflater inflater;
    private List<GifEmotionBean> data;
    private String type;

    public BigFaceAdapter(Context context) {
    	inflater = LayoutInflater.from(context);
    }

    public BigFaceAdapter(Context context, List<GifEmotionBean> data,String type) {
        inflater = LayoutInflater.from(context);
        this.data = data;
		size = data.size();
		this.type = type;
    }

    /**
     * Swaps in a new list and recaches its count before notifying, so getCount matches the new
     * list. A null list throws at data.size().
     */
    public void setDatas(List<GifEmotionBean> data,String type){
        this.data = data;
		size = data.size();
		this.type = type;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return size ;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
        // The row index is used as the id, so ids are not stable across calls to setDatas.
        return position;
	}

	class ViewHolder {
	    public ImageView bigFace;
        public TextView name;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
        GifEmotionBean info = data.get(position);
		// Inflates only when there is no recycled row, and stores the holder in the tag so that
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wc_ku_people_message_big_face_item, null);
            holder.bigFace = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.name = (TextView) convertView.findViewById(R.id.itemName);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        holder.name.setText(info.getName());
        x.image().bind(holder.bigFace, info.getLocalPath());
		return convertView;

	}
}
