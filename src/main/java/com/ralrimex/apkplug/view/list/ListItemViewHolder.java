/*
 * A holder for up to twenty child views of one list row, kept in the public fields view1 to view20
 * and read back by getView with a 1-based index that matches the LIST_ITEM_VIEW_INDEX constants.
 * Nothing in this class assigns those fields. The views array is separate storage of the same
 * size, indexed 0 to 19, and getView does not read it.
 */
package com.ralrimex.apkplug.view.list;

import android.view.View;

public class ListItemViewHolder {

	/**
	 * 列表中每个Item采用的View控件的最大数量
	 */
	public static final int LIST_ITEM_MAX_VIEW_COUNT = 20;
	
	/**
	 * 列表Item中的第1个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_1 = 1;
	/**
	 * 列表Item中的第2个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_2 = 2;
	/**
	 * 列表Item中的第3个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_3 = 3;
	/**
	 * 列表Item中的第4个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_4 = 4;
	/**
	 * 列表Item中的第5个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_5 = 5;
	/**
	 * 列表Item中的第6个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_6 = 6;
	/**
	 * 列表Item中的第7个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_7 = 7;
	/**
	 * 列表Item中的第8个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_8 = 8;
	/**
	 * 列表Item中的第9个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_9 = 9;
	/**
	 * 列表Item中的第10个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_10 = 10;
	/**
	 * 列表Item中的第11个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_11 = 11;
	/**
	 * 列表Item中的第12个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_12 = 12;
	/**
	 * 列表Item中的第13个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_13 = 13;
	/**
	 * 列表Item中的第14个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_14 = 14;
	/**
	 * 列表Item中的第15个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_15 = 15;
	/**
	 * 列表Item中的第16个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_16 = 16;
	/**
	 * 列表Item中的第17个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_17 = 17;
	/**
	 * 列表Item中的第18个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_18 = 18;
	/**
	 * 列表Item中的第19个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_19 = 19;
	/**
	 * 列表Item中的第20个控件序号
	 */
	public static final int LIST_ITEM_VIEW_INDEX_20 = 20;
	
	/**
	 * 列表Item中的控件集合
	 */
	public final View[] views = new View[LIST_ITEM_MAX_VIEW_COUNT];
	
	/**
	 * Each field starts null and is returned as-is by getView, so a slot never assigned reads as
	 * null.
	 */
	public View view1 = null;
	public View view2 = null;
	public View view3 = null;
	public View view4 = null;
	public View view5 = null;
	public View view6 = null;
	public View view7 = null;
	public View view8 = null;
	public View view9 = null;
	public View view10 = null;
	public View view11 = null;
	public View view12 = null;
	public View view13 = null;
	public View view14 = null;
	public View view15 = null;
	public View view16 = null;
	public View view17 = null;
	public View view18 = null;
	public View view19 = null;
	public View view20 = null;
	
	/**
	 * 获取指定序号的控件
	 * @param index 控件序号
	 * @return 返回指定序号的控件
	 */
	public View getView(int index) {
		// Only 1 to LIST_ITEM_MAX_VIEW_COUNT are valid: getView(0) and getView(21) return null,
		// while getView(3) returns view3.
		if (index <= 0 || index > LIST_ITEM_MAX_VIEW_COUNT) {
			return null;
		}

		View view = null; 

		// Each case maps an index to the field with the same number; the twenty cases cover 1
		// through 20, so after the range check the default branch is not reached.
		switch (index) {
		case LIST_ITEM_VIEW_INDEX_1:
			view = view1;
			break;
		case LIST_ITEM_VIEW_INDEX_2:
			view = view2;
			break;
		case LIST_ITEM_VIEW_INDEX_3:
			view = view3;
			break;
		case LIST_ITEM_VIEW_INDEX_4:
			view = view4;
			break;
		case LIST_ITEM_VIEW_INDEX_5:
			view = view5;
			break;
		case LIST_ITEM_VIEW_INDEX_6:
			view = view6;
			break;
		case LIST_ITEM_VIEW_INDEX_7:
			view = view7;
			break;
		case LIST_ITEM_VIEW_INDEX_8:
			view = view8;
			break;
		case LIST_ITEM_VIEW_INDEX_9:
			view = view9;
			break;
		case LIST_ITEM_VIEW_INDEX_10:
			view = view10;
			break;
		case LIST_ITEM_VIEW_INDEX_11:
			view = view11;
			break;
		case LIST_ITEM_VIEW_INDEX_12:
			view = view12;
			break;
		case LIST_ITEM_VIEW_INDEX_13:
			view = view13;
			break;
		case LIST_ITEM_VIEW_INDEX_14:
			view = view14;
			break;
		case LIST_ITEM_VIEW_INDEX_15:
			view = view15;
			break;
		case LIST_ITEM_VIEW_INDEX_16:
			view = view16;
			break;
		case LIST_ITEM_VIEW_INDEX_17:
			view = view17;
			break;
		case LIST_ITEM_VIEW_INDEX_18:
			view = view18;
			break;
		case LIST_ITEM_VIEW_INDEX_19:
			view = view19;
			break;
		case LIST_ITEM_VIEW_INDEX_20:
			view = view20;
			break;
		default:
			break;
		}

		// Null both for an unassigned slot and for an out-of-range index, so callers cannot tell
		// the two apart.
		return view;
	}

	/**
	 * @return Item的根视图
	 */
	public View getLayoutView(){
		// Always returns null in this class, so callers must handle a null root.
		return null;
	}
}//@end ListItemViewHolder
