/*
 * Draws each row of a department tree list, inflating a row layout once and then reusing it
 * through a holder kept in the view's tag. The department for a row is taken from the separate
 * list passed to setDepartments, looked up by the row's position, so that list must be set before
 * the list view draws any rows and must line up with the visible positions. The multi-select flag
 * decides whether each row's check box is shown. The listener, when present, decides whether it is
 * checked.
 */
package com.ralrimex.workgroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.tree.TreeListViewAdapter;
import com.ralrimex.tree.TreeNode;
import com.ralrimex.workgroup.base.ListMultiSelectListener;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;

import java.util.List;

public class DepartmentTreeAdapter<T> extends TreeListViewAdapter<T> {


    /**
     * When false, every row hides its check box with GONE, so it takes no space in the row.
     */
    private boolean multiSelect;
    private ListMultiSelectListener listener;
    /**
     * Read by row position in getConvertView; if it is still null or shorter than the visible
     * rows, drawing a row fails.
     */
    private List<DepartmentBean> departments;

    /**
     * @param datas   数据源
     */
    public DepartmentTreeAdapter(ListView mTree, Context context,
                                 List<T> datas, int defaultExpandLevel, int[] excludeColumns)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel, excludeColumns);
    }

    public void setDepartments(List<DepartmentBean> departments) {
        this.departments = departments;
    }

    public void setListener(ListMultiSelectListener listener) {
        this.listener = listener;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {

        NodeViewHolder holder;

        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag gives the child views without calling findViewById again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wc_tree_list_item, parent, false);
            holder = new NodeViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
            holder.checkBox = (CheckBoxEx) convertView.findViewById(com.zenralia.phone.R.id.check_box);
            // The check box is given radio-button images for its checked and unchecked states, so
            // it looks like a radio button in both modes.
            holder.checkBox.setCheckedDrawable(mContext.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
            holder.checkBox.setUncheckDrawable(mContext.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
            convertView.setTag(holder);
        } else {
            holder = (NodeViewHolder) convertView.getTag();
        }

        if (isMultiSelect()) {
            ViewUtil.show(holder.checkBox);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // An icon of -1 means the node has none; INVISIBLE rather than GONE keeps the icon's space
        // so labels stay aligned across rows.
        if (node.getIcon() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIcon());
        }

        DepartmentBean department = departments.get(position);

        //显示人数
        if (!TextUtils.isEmpty(department
                .getMembers()) && Integer.parseInt(department.getMembers()) > 0) {
            holder.memberCount.setVisibility(View.VISIBLE);
            holder.memberCount.setText(department.getMembers());
        } else {
            holder.memberCount.setVisibility(View.GONE);
        }

        // Without a listener the check state is not set here, so a recycled row keeps whatever
        // state it had before.
        if (listener != null) {
            final boolean checkNum = listener.isCheckNumber(department.getEoid(),
                    position, 0L, null);
            holder.checkBox.setChecked(checkNum);
        }

        holder.label.setText(department.getName());
        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row needs no new lookups.
     */
    private final class NodeViewHolder {
        ImageView icon;
        TextView label;
        TextView memberCount;
        CheckBoxEx checkBox;
    }
}
