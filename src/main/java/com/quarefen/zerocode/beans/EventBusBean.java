/*
 * Carries an update message in which id names the kind of update, taken from the string constants,
 * and the other fields hold whatever payload that kind needs. Each constructor fills id plus one
 * subset of the payload and leaves the rest null, 0 or at their defaults. A receiver therefore
 * reads only the fields that match the id it got.
 */
package com.quarefen.zerocode.beans;

import java.io.Serializable;

public class EventBusBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after the class changes; changing it makes
     * earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 8374968653324999483L;
    /**
     * Receivers compare getId() with these values, so the string values, not the constant names,
     * are what must match.
     */
    public static final String REFRESH_PAGES_ITEMS = "refresh_pages_items";// 刷新页面列表的数据
    public static final String REFERSH_VIEW_SHOW = "refresh_view_show";//刷新显示layer
    public static final String REFERSH_ALL_VIEWS = "refrehs_all_views";//刷新所有的控件的数据
    public static final String ADD_VIEWGROUPS = "add_viewgroups";//增加组的数据
    public static final String REFRESH_FRAME_DATA = "refresh_frame_data";//刷新框架数据
    public static final String REFRESH_GOURPS_ITEMS = "refresh_groups_items";//刷新组的列表
    public static final String SET_LOCAITON_CONTENT = "set_location_content";// 设置当前位置的信息
    public static final String SET_CURRNET_ELEMENT = "set_current_element";// 设置当前元素
    public static final String CHECHEVIEW_TITLE_EDIT = "checkview_title_edit";// 核对控件编辑变化标题
    public static final String CHECKEVIEW_ITEM_EDIT = "checkview_item_edit";// 编辑核对布局内部列表
    public static final String CHECKEVIEW_ITEM_ADD = "checkview_item_add";// 新增核对布局内部列表
    public static final String CHECKEVIEW_ITEM_REMOVE = "checkview_item_remove";// 删除核对布局内部列表
    public static final String SET_TAKEPHOTO_DATA = "set_takephoto_data";// 返回拍照数据
    public static final String ADD_ON_INDEX = "add_on_index";
    public static final String ADD_VIEWELEMENTS = "add_viewelements";
    public static final String DELETE_ON_INDEX = "delete_on_index";// 删除指定位置的按钮
    public static final String ADD_BY_VIEWHICLD = "add_by_viewchild";// 根据特定的ViewChild添加列表内容
    public static final String SET_DATE_COTNENT = "set_date_content";// 设置时间控件的内容
    public static final String EDIT_ON_INDEX = "edit_on_index";//设置指定位置上元素的详细内容
    public static final String COMPUTE_ON_INDEX = "compute_on_index";
    public static final String SELECT_VIEW_CHILD = "select_view_child";//选中布局中的指定视图信息
    public static final String SET_TIME_CONTENT = "set_time_content";//设置显示时间的详细信息
    private String id;
    private ViewGroups groups;
    private ViewElements elements;
    private ViewChild child;
    /**
     * Has no setter: only the (String, ViewElements, int) constructor sets it, and every other
     * constructor leaves it 0.
     */
    private int itemPos;
    private String content;//设置内容
    private String index;//编辑元素
    /**
     * Defaults to true; only the three-argument groups constructor or setAutoShowEdit can make it
     * false.
     */
    private boolean isAutoShowEdit = true;

    /**
     * With only id set, every payload getter returns null and getItemPos returns 0.
     */
    public EventBusBean(String id) {
        this.id = id;
    }

    /**
     * A bare null as the second argument does not compile, because the ViewGroups, ViewElements,
     * ViewChild and String overloads all accept it; cast the null to choose one.
     */
    public EventBusBean(String id, ViewGroups groups) {
        this.id = id;
        this.groups = groups;
    }
    public EventBusBean(String id, ViewGroups groups,boolean isAutoShowEdit) {
        this.id = id;
        this.groups = groups;
        this.isAutoShowEdit=isAutoShowEdit;
    }
    public EventBusBean(String id, ViewElements elements) {
        this.id = id;
        this.elements = elements;
    }

    public EventBusBean(String id, ViewChild child) {
        this.id = id;
        this.child = child;
    }

    public EventBusBean(String id, ViewElements elements, int itemPos) {
        this.id = id;
        this.itemPos = itemPos;
        this.elements = elements;
    }

    /**
     * Differs from the itemPos overload only in the third argument's type: a String fills content,
     * while an int fills itemPos.
     */
    public EventBusBean(String id, ViewElements elements, String content) {
        this.id = id;
        this.content = content;
        this.elements = elements;
    }

    /**
     * Sets index, not content; the overload that also takes ViewElements is the one that fills
     * content.
     */
    public EventBusBean(String id, String index) {
        this.id = id;
        this.index = index;
    }

    public boolean isAutoShowEdit() {
        return isAutoShowEdit;
    }

    public void setAutoShowEdit(boolean autoShowEdit) {
        isAutoShowEdit = autoShowEdit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getItemPos() {
        return itemPos;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public ViewChild getChild() {
        return child;
    }

    public void setChild(ViewChild child) {
        this.child = child;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ViewElements getElements() {
        return elements;
    }

    public void setElements(ViewElements elements) {
        this.elements = elements;
    }

    public ViewGroups getGroups() {
        return groups;
    }

    public void setGroups(ViewGroups groups) {
        this.groups = groups;
    }
}
