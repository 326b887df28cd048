package com.ralrimex.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的一个节点
 */
public class TreeNode {

    final String id;
    final String pId;
    TreeNode parent;
    final List<TreeNode> children = new ArrayList<>();
    /** 所在层级，根为 0 */
    int level;
    boolean expand;
    /** 展开、收起时的图标 */
    int iconExpand = -1;
    int iconNoExpand = -1;

    TreeNode(String id, String pId) {
        this.id = id;
        this.pId = pId;
    }

    boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 行首图标：叶子节点为 -1（不显示），否则按展开状态取展开或收起的图标
     */
    public int getIcon() {
        if (isLeaf()) {
            return -1;
        }
        return expand ? iconExpand : iconNoExpand;
    }
}
