/*
 * Grid adapter for plugin tiles in a draggable grid, where each tile shows a name, a logo and an
 * optional badge count. Whether the plugin is realized decides both the name colour and which logo
 * URL loads. getView reuses tiles through a holder kept as the view tag and passes binding to
 * bindData.
 */
package com.ralrimex.workgroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.PluginBean;
import com.ralrimex.wq.message.R;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PluginAdapter extends BaseDynamicGridAdapter {

    private ImageOptions imageOptions;

    public PluginAdapter(Context context, List<PluginBean> items, int columnCount) {
        super(context, items, columnCount);

        // Built once and reused for every logo bind, so all tiles share the same image options.
        imageOptions = SingleBitmapUtils.getSingleOptions(context, false);
    }

    /** Replaces the plugins shown in the grid. */
    public void setPluginBeans(List<PluginBean> beans) {
        set(beans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PluginViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.wc_cloud_function_adapter_item, null);
            holder = new PluginViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PluginViewHolder) convertView.getTag();
        }

        // The base adapter returns items untyped, so each one is cast back; items passed to the
        // constructor or to setPluginBeans must be PluginBean.
        PluginBean bean = (PluginBean) getItem(position);
        bindData(holder, bean);
        return convertView;
    }

    private void bindData(PluginViewHolder holder, PluginBean bean) {
        holder.nameView.setText(bean.getName());
        // isrealize picks between the two font colour resources here and between logoUrl and
        // unlogourl below.
        if (bean.isrealize) {
            holder.nameView.setTextColor(ViewUtil.getControlsFontColorValue(getContext(), com.zenralia.phone.R.color.font_color_Y));
        }
        else {
            holder.nameView.setTextColor(ViewUtil.getControlsFontColorValue(getContext(), com.zenralia.phone.R.color.font_color_Z));
        }

        if (bean.isrealize) {
            x.image().bind(holder.logoView, bean.logoUrl, imageOptions);
        }
        else {
            x.image().bind(holder.logoView, bean.unlogourl, imageOptions);
        }

        // The count is a string parsed as an integer. For example, "5" shows 5, while "99" and
        // "150" both show "99+"; an empty, zero or negative count hides the badge and resets its
        // text to "0".
        if (!TextUtils.isEmpty(bean.count) && Integer.valueOf(bean.count) > 0) {
            if (Integer.valueOf(bean.count) < 99) {
                holder.countView.setText(bean.count);
            } else {
                holder.countView.setText(99 + "+");
            }
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.countView.setText("0");
            holder.countView.setVisibility(View.GONE);
        }
    }

    private class PluginViewHolder {
        public TextView nameView;
        public ImageView logoView;
        public TextView countView;

        private PluginViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.item_tv);
            logoView = (ImageView) itemView.findViewById(R.id.item_image);
            countView = (TextView) itemView.findViewById(R.id.item_count);
        }
    }
}
