package com.ralrimex.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表的适配器：由数据 bean 的 eoid（节点id）、parentid（上级id）字段建树，按树的先序排列，
 * 展开到 defaultExpandLevel 层为止；只显示上级都已展开的节点。子类用 getConvertView 画每一行。
 *
 * @param <T> 数据 bean 的类型
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    private static final String ID_FIELD = "eoid";
    private static final String PID_FIELD = "parentid";

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;
    /** 所有节点（先序） */
    protected List<TreeNode> mAllNodes;
    /** 当前显示的节点 */
    protected List<TreeNode> mNodes;

    /**
     * @param mTree              显示树的列表
     * @param datas              数据
     * @param defaultExpandLevel 默认展开的层数
     * @param icons              {展开时的图标, 收起时的图标}
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel, int[] icons)
            throws IllegalArgumentException, IllegalAccessException {
        this.mTree = mTree;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mAllNodes = buildSortedNodes(datas, defaultExpandLevel, icons);
        this.mNodes = filterVisibleNodes(mAllNodes);
    }

    private List<TreeNode> buildSortedNodes(List<T> datas, int defaultExpandLevel, int[] icons)
            throws IllegalArgumentException, IllegalAccessException {
        List<TreeNode> nodes = new ArrayList<>();
        Map<String, TreeNode> byId = new HashMap<>();
        if (datas != null) {
            for (T t : datas) {
                TreeNode node = new TreeNode(readField(t, ID_FIELD), readField(t, PID_FIELD));
                if (icons != null && icons.length >= 2) {
                    node.iconExpand = icons[0];
                    node.iconNoExpand = icons[1];
                }
                nodes.add(node);
                if (node.id != null) {
                    byId.put(node.id, node);
                }
            }
        }
        List<TreeNode> roots = new ArrayList<>();
        for (TreeNode node : nodes) {
            TreeNode parent = node.pId == null ? null : byId.get(node.pId);
            if (parent != null && parent != node) {
                node.parent = parent;
                parent.children.add(node);
            } else {
                roots.add(node);
            }
        }
        List<TreeNode> sorted = new ArrayList<>();
        for (TreeNode root : roots) {
            addNode(sorted, root, 0, defaultExpandLevel);
        }
        return sorted;
    }

    private void addNode(List<TreeNode> sorted, TreeNode node, int level, int defaultExpandLevel) {
        node.level = level;
        node.expand = level < defaultExpandLevel;
        sorted.add(node);
        for (TreeNode child : node.children) {
            addNode(sorted, child, level + 1, defaultExpandLevel);
        }
    }

    private static List<TreeNode> filterVisibleNodes(List<TreeNode> all) {
        List<TreeNode> visible = new ArrayList<>();
        for (TreeNode node : all) {
            boolean shown = true;
            for (TreeNode p = node.parent; p != null; p = p.parent) {
                if (!p.expand) {
                    shown = false;
                    break;
                }
            }
            if (shown) {
                visible.add(node);
            }
        }
        return visible;
    }

    private static String readField(Object bean, String name) throws IllegalAccessException {
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(bean);
                return value == null ? null : String.valueOf(value);
            } catch (NoSuchFieldException e) {
                // 在父类中继续找
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNode node = mNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        view.setPadding(node.level * 30, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    public abstract View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent);
}
