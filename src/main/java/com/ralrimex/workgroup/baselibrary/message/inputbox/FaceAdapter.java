/*
 * Grid adapter for the basic emoji set. Each item is a string code: its first and last characters
 * are stripped, and the rest picks a drawable by name with a "ku_" prefix. Any code containing
 * "delete" shows a fixed delete icon instead. The list starts empty, and unlike the other adapters
 * the count is read live from the list.
 */
package com.ralrimex.workgroup.baselibrary.message.inputbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends BaseAdapter {
	/**
	 * Empty by default rather than null, so getCount returns 0 and nothing fails before setDatas
	 * supplies a list.
	 */
	private List<String> data = new ArrayList<String>();
    private Context context;
    private LayoutInflater inflater;

    public FaceAdapter(Context context) {
        this.context = context;
    	inflater = LayoutInflater.from(context);
    }

    public FaceAdapter(Context context, List<String> data) {
    	inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    public void setDatas(List<String> data){
        this.data = data;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return data.size();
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
	    public ImageView bigFace;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
        String info = data.get(position);
        // Drops one wrapping character at each end, e.g. "[smile]" becomes "smile" and then
        // drawable name "ku_smile". A code shorter than two characters throws here.
        String temp = info.substring(1, info.length() - 1);
		if (convertView == null) {
			holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wc_ku_people_message_face_item, null);
            holder.bigFace = (ImageView) convertView.findViewById(R.id.itemImage);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Tests the stripped text, so "delete" anywhere inside the code selects the delete icon.
        if (temp.contains("delete")) {
            holder.bigFace.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_ku_people_sms_universal_box_expression_delete));
        } else {
            holder.bigFace.setImageDrawable(ResourceUtil.getDrawableByName("ku_" + temp));
        }
		return convertView;

	}
}
