/*
 * Renders SMS library categories as list cells, each a third of the stored keyboard panel height
 * minus a fixed margin. Each cell shows the category type and a flag icon for holiday categories.
 * The last entry is drawn in orange, while other entries get back the text colors their layout
 * defined.
 */
package com.ralrimex.workgroup.baselibrary.message.phrase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import debug.BaseApplication;

import java.util.List;

public class SmsLibsAdapter extends BaseAdapter {

	class ViewHolder {

		ImageView flagImageView;
		TextView name;
		ColorStateList defaultNameColors;
	}

	private Context context;

	private LayoutInflater mInflater;

	/**
	 * Opened on the private "keyboard" file; only its "height" value is read, to size the cells.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * 数据源
	 */
	private List<SmsLibsTypeBean> types;

	public SmsLibsAdapter(Context context) {
		this.context = context;
		mSharedPreferences = context.getSharedPreferences("keyboard",Context.MODE_PRIVATE);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 初始化数据源
	 * 
	 * @param data
	 */
	public void setData(List<SmsLibsTypeBean> data) {
		types = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return types == null ? 0 : types.size();
	}

	@Override
	public Object getItem(int position) {
		if (types != null && types.size() > 0) {
			return types.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wc_ku_people_sms_libs_item_layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.type_name);
			// Saved once per inflated row, so a recycled row can go back to the layout's colors
			// after being shown as the orange last entry.
			holder.defaultNameColors = holder.name.getTextColors();
			holder.flagImageView = (ImageView) convertView.findViewById(R.id.sms_libs_holiday_iv);

			// Height is set only when a row is inflated, and recycled rows keep it. A stored 0
			// means no height was saved, so a 200-unit dimension is used instead. For example,
			// with height 600 and a 35-unit margin that computes to 105, the row is (600 - 105) /
			// 3 = 165 px tall.
			int height = mSharedPreferences.getInt("height", 0);
			if (height == 0) {
				height = CustomViewUtil.computeDimension(BaseApplication.getContext(),200);
			}
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT, (int) ((height - CustomViewUtil.computeDimension(BaseApplication.getContext(), 35)) / 3.0f));
			convertView.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindGridView(position, holder);

		return convertView;
	}

	private void bindGridView(int position, ViewHolder holder) {

		// A null entry leaves the row showing whatever it was last bound to.
		SmsLibsTypeBean b = types.get(position);
		if (b != null) {
			holder.name.setText(b.getType());
			if (b.isHoliday()) {
				ViewUtil.show(holder.flagImageView);
			} else {
				ViewUtil.hide(holder.flagImageView);
			}
			// Both branches set a color, so a recycled row never keeps the orange from an earlier
			// last position.
			if (position == (types.size() - 1)) {
				holder.name.setTextColor(ResourceUtil.getColorByName("font_color_orange"));
			} else {
				holder.name.setTextColor(holder.defaultNameColors);
			}
		}
	}
}
