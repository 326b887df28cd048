/*
 * Shows a full-screen popup with two side-by-side lists, where picking a menu on the left loads
 * that menu's entries into the right list. setMap fills plain string entries and setSelectMap
 * fills MultiSelectionItem entries with checkboxes; both end in initView, which builds one
 * DataAdapter per list and wires up their clicks. Menus and their entry lists are paired by
 * position: menu position p reads the entry list at rank p of a SparseArray, so the keys stored
 * there must sort in the same order as menuList. The last menu is kept for the custom key and goes
 * to addCustomMenuListener instead of loading entries. Set the select mode and the first, second
 * and custom strings before calling a map setter, because the setters and initView read them.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.apkplug.view.list.BaseListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 两个列表弹出框
 */
public class DropDoubleListPopupWindow extends PopupWindow {

    private BaseListView menuLv;
    private BaseListView subjectLv;


    /**
     * Left-list labels. The last entry is always mykey, added after the ordinary keys; mykey stays
     * empty until a custom key is found.
     */
    private List<String> menuList;
    /**
     * Entry lists for setMap. Rank p (valueAt(p)) belongs to menuList position p, and the keys
     * themselves may have gaps.
     */
    private SparseArray<List<String>> subjectList;
    /**
     * The map given to setSelectMap, kept as is. Tapping a subject row flips isChecked on that
     * map's items, and getSelectModeResult hands this same map back.
     */
    private HashMap<String, LinkedList<MultiSelectionItem>> selectModeMap;
    /**
     * Does for setSelectMap what subjectList does for setMap. Its values are the map's own lists,
     * so flags changed through selectModeMap show up here as well.
     */
    private SparseArray<List<MultiSelectionItem>> selectModeSubjectList;

    private DataAdapter menuAdapter;
    private DataAdapter subjectAdapter;

    // 是否是多选模式
    private boolean isSelectMode = false;
    private Context mContext;
    private View mView;
    /**
     * Custom menu key found by the last setMap or setSelectMap and appended as the last menu.
     * Neither setter resets it.
     */
    String mykey = "";
    /**
     * The custom key's entries from setMap. It stays an empty list when the map has no custom key.
     */
    List<String> strings = new LinkedList<String>();
    /**
     * Menu key that setSelectMap places first, or second when the mSecondString menu is present.
     */
    private String mFirstString;
    /**
     * Menu key that setSelectMap places at the very top when it is non-empty and present in the
     * map.
     */
    private String mSecondString = "";
    /**
     * Key that both setters treat as the custom menu: it is kept out of the ordinary menus and
     * shown last.
     */
    private String mCustomString;

    private addCustomMenuListener mAddCustomMenuListener;

    public DropDoubleListPopupWindow() {
        super();

    }

    public DropDoubleListPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public DropDoubleListPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Only this constructor runs init. The map setters and initView need the content view and the
     * lists that init creates.
     */
    public DropDoubleListPopupWindow(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {

        mContext = context;
        // The layout is inflated through PlugResourceUtil's context with a lookup by name; the
        // given context is kept only for the adapters.
        mView = LayoutInflater.from(PlugResourceUtil.getContext()).inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_view_region"), null);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        mView.setFocusableInTouchMode(true);
        DropDoubleListPopupWindow.this.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_bottombar_background"));
        DropDoubleListPopupWindow.this.update();

        menuList = new ArrayList<String>();
        subjectList = new SparseArray<List<String>>();
        selectModeSubjectList = new SparseArray<List<MultiSelectionItem>>();

        // Both bottom buttons only dismiss the popup. In select mode the checked flags are already
        // stored on the items as rows are tapped, so nothing is applied here.
        mView.findViewById(PlugResourceUtil.getIdByName("bottom_left_btn")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DropDoubleListPopupWindow.this.dismiss();
            }
        });

        mView.findViewById(PlugResourceUtil.getIdByName("bottom_right_btn")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DropDoubleListPopupWindow.this.dismiss();
            }
        });

    }

    /**
     * initView and the menu click handler read this flag, so set it before setMap or setSelectMap.
     * Changing it later leaves the subject adapter in its old mode until initView runs again.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }
    public void setmSecondString(String secondStirng){
        mSecondString = secondStirng;

    }
    public void setCustomString(String customString){
        mCustomString = customString;
    }
    public void setFirstString(String firstString){
        mFirstString = firstString;
    }


    /**
     * 设置列表map
     *
     * @param map 菜单名与其子列表的映射
     */
    public void setMap(HashMap<String, LinkedList<String>> map) {
        // Ordinary keys get ranks 0, 1, 2… in HashMap iteration order, while the custom key's list
        // is held aside and placed last. menuList is not cleared here, so a second call appends
        // its keys after the earlier ones.
        int i = 0;
        Set<Map.Entry<String, LinkedList<String>>> entrys = map.entrySet();
        for (Map.Entry<String, LinkedList<String>> entry : entrys) {
            String mMapKey = entry.getKey();
            // A null mCustomString matches no key. Every entry then becomes an ordinary menu, and
            // mykey as it stands is still added last with the strings list.
            if (!mMapKey.equals(mCustomString)) {
                menuList.add(mMapKey);
                List<String> subList = entry.getValue();
                subjectList.put(i, subList);
                i++;
            } else if(mMapKey.equals(mCustomString)) {
                mykey = mMapKey;
                strings = entry.getValue();
            }

        }
        menuList.add(mykey);

        // After the add, size() is one more than the last ordinary key, so this list sorts last.
        // For example, keys A and B plus custom C give menus [A, B, C] and keys 0, 1, 3, so
        // valueAt(2) returns C's list.
        subjectList.put(menuList.size(), strings);
        initView();
    }

    public void setSelectMap(HashMap<String, LinkedList<MultiSelectionItem>> map) {

        // Unlike setMap, this clears all menus and lists first, so repeated calls replace the
        // content.
        selectModeSubjectList.clear();
        selectModeMap = map;
        menuList.clear();
        subjectList.clear();
        // mSecondString 对应的菜单是否存在，存在时放在第一位
        boolean iscontain = false;
        Set<Entry<String, LinkedList<MultiSelectionItem>>> entrys = map.entrySet();
        int i = 0;

        // First pass: when mSecondString names a key in the map, that menu takes position 0 and
        // key 0 before any other.
        if (!TextUtils.isEmpty(mSecondString)) {
            for (Entry<String, LinkedList<MultiSelectionItem>> entry : entrys) {
                String key = entry.getKey();
                if (key.equals(mSecondString)) {
                    menuList.add(i, key);
                    List<MultiSelectionItem> subValue = entry.getValue();
                    selectModeSubjectList.put(i, subValue);
                    iscontain = true;
                    break;
                }

            }

        }

        List<MultiSelectionItem> customList = null;
        // Second pass: ordinary keys are appended, the mFirstString key is inserted at position 1
        // or 0, the custom key is held back, and the mSecondString key is skipped because it is
        // already placed.
        for (Entry<String, LinkedList<MultiSelectionItem>> entry : entrys) {

            String key = entry.getKey();
            if (!key.equals(mFirstString) && !key.equals(mCustomString) && !key.equals(mSecondString)) {
                menuList.add(key);
                List<MultiSelectionItem> subValue;
                subValue = entry.getValue();
                // Ordinary keys get 2, 4, 6… when the second-string menu holds key 0, and 1, 2, 3…
                // otherwise. Either way key 1 or 0 stays free for the first-string menu, so the
                // sorted keys match menuList order wherever that menu is inserted. Example: second
                // S, first F, ordinary A and B, custom C give menus [S, F, A, B, C] and keys 0, 1,
                // 2, 4, 5.
                int count = iscontain ? (i += 2) : ++i;
                selectModeSubjectList.put(count, subValue);
            } else if (key.equals(mFirstString)) {
                if (iscontain) {
                    // add(1) relies on the second-string menu already being at position 0. The
                    // entry list uses key 1, which the counting above leaves free.
                    menuList.add(1, key);
                    List<MultiSelectionItem> subValue;
                    subValue = entry.getValue();
                    selectModeSubjectList.put(1, subValue);
                } else {
                    menuList.add(0, key);
                    List<MultiSelectionItem> subValue;
                    subValue = entry.getValue();
                    selectModeSubjectList.put(0, subValue);

                }
            } else if (key.equals(mCustomString)) {
                mykey = key;
                customList = entry.getValue();

            } else if (key.equals(mSecondString)) {


            }


        }
        menuList.add(mykey);
        // i+1, and at least 2, ranks above every earlier key, so the custom list lands at the last
        // rank. It is null when the map had no custom key.
        selectModeSubjectList.put(Math.max(i + 1, 2), customList);
        initView();
    }

    private void initView() {

        // Builds fresh adapters on every call. In select mode the toggle handler below replaces
        // any listener set earlier on the subject list; in plain mode an earlier listener stays.
        menuLv = (BaseListView) mView.findViewById(PlugResourceUtil.getIdByName("listView"));
        subjectLv = (BaseListView) mView.findViewById(PlugResourceUtil.getIdByName("listView2"));
        menuLv.setScrollingCacheEnabled(false);
        subjectLv.setScrollingCacheEnabled(false);
        menuAdapter = new DataAdapter(mContext);
        // The menu adapter wraps menuList itself and has no menu string. It always shows plain
        // text without checkboxes.
        menuAdapter.setData(null, menuList);
        menuLv.setAdapter(menuAdapter);
        menuAdapter.setSelectMode(false);
        if (menuList.size() > 0) {
            // Highlights the first menu, which matches the entries loaded into the right list
            // below.
            menuAdapter.checked(0);
        }

        menuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                menuAdapter.checked(position);
                if (isSelectMode) {
                    // Every menu except the last loads its entries by rank. The last one is the
                    // custom menu and is passed to addCustomMenuListener together with the menu
                    // list view.
                    if (position < menuList.size() - 1) {
                        subjectAdapter.setMultiData(menuList.get(position), selectModeSubjectList.valueAt(position));
                        subjectAdapter.setMenuPostion(position);
                    } else if (mAddCustomMenuListener != null) {
                        mAddCustomMenuListener.addCustomMenu(menuList.get(position), adapterView);
                    }
                } else {
                    if (position < menuList.size() - 1) {

                        subjectAdapter.setData(menuList.get(position), subjectList.valueAt(position));
                        subjectAdapter.setMenuPostion(position);
                    }else if (mAddCustomMenuListener != null) {
                        mAddCustomMenuListener.addCustomMenu(menuList.get(position),adapterView);
                    }
                }

            }
        });

        subjectAdapter = new DataAdapter(mContext);
        subjectAdapter.setSelectMode(isSelectMode);
        // -1 means no subject row is highlighted. checked skips the refresh because -1 is outside
        // mList.
        subjectAdapter.checked(-1);
        if (!isSelectMode) {
            // The right list starts on the first menu's entries only when both the label and its
            // list exist; otherwise it stays empty.
            if (menuList.size() > 0 && menuList.get(0) != null && subjectList.valueAt(0) != null) {
                subjectAdapter.setData(menuList.get(0), subjectList.valueAt(0));
                subjectAdapter.setMenuPostion(0);
            }
        } else {

            if (menuList.size() > 0 && menuList.get(0) != null && selectModeSubjectList.valueAt(0) != null) {
                // Checkbox state comes from MultiCheckListener, which is set only here and reads
                // the flags back out of selectModeSubjectList.
                subjectAdapter.setSelectModeListener(new MultiCheckListener());
                subjectAdapter.setMultiData(menuList.get(0), selectModeSubjectList.valueAt(0));
                subjectAdapter.setMenuPostion(0);
            }
        }


        subjectLv.setAdapter(subjectAdapter);

        if (isSelectMode) {
            subjectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The adapter's menuString names the menu whose entries are shown. The tapped
                    // row is the same item object as in selectModeMap's list for that menu, so
                    // flipping the flag updates both, and getView shows the new state after the
                    // refresh.
                    DataAdapter da = (DataAdapter) adapterView.getAdapter();
                    String menu = da.getMenuString();


                    if (selectModeMap != null) {
                        if (selectModeMap.get(menu).get(position).isChecked()) {
                            selectModeMap.get(menu).get(position).setChecked(false);
                        } else {
                            selectModeMap.get(menu).get(position).setChecked(true);
                        }
                    }
                    ((DataAdapter) adapterView.getAdapter()).notifyDataSetChanged();


                }
            });
        }

    }

    public class DataAdapter extends BaseAdapter {

        /**
         * 记录选中的菜单的位置，用改变选中菜单颜色
         */
        private int markPosition = 0;
        private LayoutInflater inflater;
        /**
         * Rows for plain mode; mSelectionItems holds the rows for select mode. isSelectMode
         * decides which one getCount, getItem and getView read.
         */
        private List<String> mList;
        private List<MultiSelectionItem> mSelectionItems;
        private boolean isSelectMode;
        private ListMultitSelectModeListener mSelectModeListener;
        /**
         * Menu label of the entries shown. The subject click handler reads it to find the list in
         * selectModeMap, and it is left unchanged when a null list clears the rows.
         */
        private String menuString;
        /**
         * Menu position of the entries shown. It is passed to isCheck as the SparseArray rank to
         * read.
         */
        private int menuPos;

        public DataAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mList = new ArrayList<String>();

            mSelectionItems = new ArrayList<MultiSelectionItem>();

        }

        public void setSelectModeListener(ListMultitSelectModeListener callback) {
            this.mSelectModeListener = callback;
        }

        public boolean isSelectMode() {
            return isSelectMode;
        }

        public void setSelectMode(boolean isSelect) {
            this.isSelectMode = isSelect;
        }

        public void setMultiData(String menu, List<MultiSelectionItem> list) {
            if (list == null) {//list为null 則清空adapter
                mSelectionItems.clear();
            } else {
                menuString = menu;
                // The caller's list is held itself, not copied, so a later null call clears that
                // same list in place and empties it for its owner too.
                mSelectionItems = list;
            }
            notifyDataSetChanged();
        }

        public void setData(String menu, List<String> list) {
            if (list == null) {//list為null 則清空adapter
                mList.clear();
            } else {
                menuString = menu;
                // As in setMultiData, the list is held by reference, and clearing on null acts on
                // the list passed in earlier.
                mList = list;
            }
            notifyDataSetChanged();
        }

        public void setMenuPostion(int postion) {
            menuPos = postion;
        }

        public int getMenuPos() {
            return menuPos;
        }

        public String getMenuString() {
            return menuString;
        }

        @Override
        public int getCount() {
            if (isSelectMode()) {
                return mSelectionItems.size();
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            if (isSelectMode()) {
                return mSelectionItems.get(position);
            }
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through ViewHolder tags, so the steps below must reset the text,
            // colours and checkbox visibility on every call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PlugResourceUtil.getContext()).inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_popup_double_list_item_menu"), null, false);
                holder.name = (TextView) convertView.findViewById(PlugResourceUtil.getIdByName("tv_name"));
                holder.checkBoxEx = (CheckBoxEx) convertView.findViewById(PlugResourceUtil.getIdByName("check_box"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (!isSelectMode()) {
                String name = mList.get(position);
                holder.name.setText(name.trim());
            } else {
                if (mSelectionItems.size() > 0) {
                    MultiSelectionItem itemData = mSelectionItems.get(position);
                    holder.name.setText(itemData.getTitle().trim());
                }
            }

            // 是否是选中的位置
            if (position == markPosition) {
                // The highlighted row gets the enabled look, its colour and its pressed
                // background. Every other row is reset to the disabled look, which matters for
                // recycled views.
                holder.name.setEnabled(true);
                holder.name.setTextColor(PlugResourceUtil.getColorByName("font_color_A"));
                convertView.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_alert_dialog_button_pressed"));
            } else {
                holder.name.setEnabled(false);
                holder.name.setTextColor(PlugResourceUtil.getColorByName("font_color_Z"));
                convertView.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_list_selector_background"));
            }

            if (isSelectMode()) {
                // Items flagged isAdd hide the checkbox, and all other items show it.
                if (!mSelectionItems.get(position).isAdd) {

                    holder.checkBoxEx.setVisibility(View.VISIBLE);

                } else {
                    holder.checkBoxEx.setVisibility(View.GONE);
                }
                long selectId = mSelectionItems.get(position).getSelectId();
                // MultiCheckListener ignores selectId and reads the flag of row position in the
                // list at rank menuPos.
                boolean chk = mSelectModeListener.isCheck(selectId, menuPos, position);
                holder.checkBoxEx.setChecked(chk);
            } else {
                holder.checkBoxEx.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
            CheckBoxEx checkBoxEx;
        }

        public void checked(int position) {
            // The highlight position is stored even when it is out of range. The refresh runs only
            // for positions inside mList, and that test uses mList even in select mode.
            markPosition = position;

            if (markPosition >= 0 && markPosition < mList.size()) {
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Mutable row for select mode. It holds the title shown in the right list, a checked flag that
     * row clicks toggle, an id handed to isCheck, and isAdd, which hides the checkbox.
     */
    public static final class MultiSelectionItem {
        private String mTitle;
        private boolean mChecked;
        private long mSelectId;
        private boolean isAdd;

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean isAdd) {
            this.isAdd = isAdd;
        }

        public long getSelectId() {
            return mSelectId;
        }

        public void setmSelectId(long mSelectId) {
            this.mSelectId = mSelectId;
        }

        public boolean isChecked() {
            return mChecked;
        }

        public void setChecked(boolean mChecked) {
            this.mChecked = mChecked;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * getView asks this for each select-mode row. menuId is the menu's position, used as a rank in
     * the SparseArray, and pos is the row within that menu.
     */
    public interface ListMultitSelectModeListener {
        boolean isCheck(long selectId, int menuId, int pos);
    }

    /**
     * Called when the last menu, the custom one, is tapped; it receives that menu's label and the
     * menu list view.
     */
    public interface addCustomMenuListener {
        void addCustomMenu(String menuString, AdapterView<?> parent);
    }

    private class MultiCheckListener implements ListMultitSelectModeListener {

        @Override
        public boolean isCheck(long selectId, int menuId, int pos) {


            // menuId is used as a rank through valueAt, matching the position order set up by
            // setSelectMap. A null list or a null item reads as unchecked.
            return (selectModeSubjectList.valueAt(menuId) != null && selectModeSubjectList.valueAt(menuId).get(pos) != null) && selectModeSubjectList.valueAt(menuId).get(pos).isChecked();
        }

    }

    /**
     * 多选模式获取选择结果
     *
     * @return 多选模式的数据，未设置时为null
     */
    public HashMap<String, LinkedList<MultiSelectionItem>> getSelectModeResult() {
        // Returns the same map given to setSelectMap, with the checked flags as toggled in the
        // popup. It is null before any setSelectMap call.
        if (selectModeMap != null) {
            return selectModeMap;
        }
        return null;

    }

    public void setAddCustomMenuListener(addCustomMenuListener listener) {
        mAddCustomMenuListener = listener;
    }

    public void setSubjectOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // subjectLv exists only after setMap or setSelectMap has run initView. In select mode this
        // replaces the checkbox toggle handler.
        subjectLv.setOnItemClickListener(listener);
    }


}
