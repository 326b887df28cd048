package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.Environment;
import com.ralrimex.apkplug.utils.LayoutUtils;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框布局：输入框（AutoCompleteTextView）、清除/搜索按钮、右侧按钮与文本，
 * 以及搜索类型选择（图标弹出框和文本列表弹出框）。
 */
public class SearchLayout extends LinearLayout {
    private static final String TAG = "SearchLayout";
    /**
     * One shared empty array is used whenever filters are cleared.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    
    /**
     * 当输入内容变化时的监听类
     */
    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s,int start,int before,int count);
    }

    private AutoCompleteTextView mEdit;
    
    private ImageButton mSreachButton;
    private ImageButton mClearBtn;
    private ImageView mRightBtn;
    private TextView mRightTextView;
    private ImageButton mResultTypeImg = null;//搜索类型选择，显示为一个图片
    private CooldroidSearch.SearchTypeAdapter mSearchTypeAdapter;
    private SearchTypePopupWindow mPopWnd = null;
    private CooldroidSearch.SearchTypeSelectedListener mSelListener;
    /**
     * -1 means nothing has been selected yet, so a first selection of 0 still passes the equality
     * guard in setSearchTypeSelection.
     */
    private int mSelectedPosition = -1;
    
    private LinearLayout mContentView = null;
    private ImageView mArrowImage = null;
    
    private LinearLayout mTypeContainer = null;     // 包括mResultTypeImg和mArrowImage的容器

    public LinearLayout getContentView() {
        return mContentView;
    }

    private OnTextChangedListener mOnTextChangedListener;//当输入内容变化时的监听对象

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchLayout(Context context) {
        super(context);
    }
    
    private boolean mDropDownAlwaysVisible = true;
    
    private TextView mSearchTypeTextView = null;    // 搜索类型 TXT
    
    private View mSearchTypeDividerView = null;    // 搜索类型布局中的分隔线 VIEW
    
    private SearchListTypePopupWindow mListPopWnd = null; 
    
    private void init(){
        mContentView = (LinearLayout)findViewById(PlugResourceUtil.getIdByName("search_edit_layout"));
        mTypeContainer = (LinearLayout)findViewById(PlugResourceUtil.getIdByName("search_type_layout"));
        mRightBtn = (ImageView)findViewById(PlugResourceUtil.getIdByName("common_search_right_btn"));
        mClearBtn = (ImageButton)findViewById(PlugResourceUtil.getIdByName("common_search_clear_btn"));
        mRightTextView = (TextView)findViewById(PlugResourceUtil.getIdByName("common_search_right_textview"));
        mSreachButton = (ImageButton)findViewById(PlugResourceUtil.getIdByName("common_search_btn"));
        mEdit = (AutoCompleteTextView)findViewById(PlugResourceUtil.getIdByName("common_search_edit_text"));
        mResultTypeImg = (ImageButton) findViewById(PlugResourceUtil.getIdByName("search_type_image"));
        mArrowImage = (ImageView)findViewById(PlugResourceUtil.getIdByName("search_type_arrow"));
        
        mSearchTypeTextView = (TextView)findViewById(PlugResourceUtil.getIdByName("search_type"));
        
        mSearchTypeDividerView = findViewById(PlugResourceUtil.getIdByName("search_type_divider"));
        
        mClearBtn.setOnClickListener(new View.OnClickListener() {       
            @Override
            public void onClick(View v) {
                mEdit.getText().clear();// 给输入框赋值为空
                mEdit.invalidate();             // 刷新View
            }
        });
        // 监听输入框是否有值，来控制清除按钮的显示和隐藏
        mEdit.addTextChangedListener(new TextWatcher() {        
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button and the search button are never visible together. Empty text
                // shows search, and any text shows clear.
                if(TextUtils.isEmpty(s)){
                    mClearBtn.setVisibility(View.GONE);     // 清空按钮隐藏
                    mSreachButton.setVisibility(View.VISIBLE);  // 搜索按钮显示
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);  // 清空按钮显示
                    mSreachButton.setVisibility(View.GONE);     // 搜索按钮隐藏
                }
                
                // The external listener runs after the buttons are updated, with the same
                // arguments that TextWatcher received.
                if(mOnTextChangedListener != null){//当输入提示变化时通知注册的监听函数
                    mOnTextChangedListener.onTextChanged(s,start,before,count);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {    
                // Do Nothing
            }
            
            @Override
            public void afterTextChanged(Editable s) {                  
                // Do Nothing
            }
        });
        // By default the right button and right text both hide the whole layout. The setters below
        // replace this behavior.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        
        // Focus navigation links the edit box and the right-hand controls for directional key
        // movement.
        mEdit.setNextFocusRightId(PlugResourceUtil.getIdByName("common_search_right_btn"));
        mRightBtn.setNextFocusLeftId(PlugResourceUtil.getIdByName("common_search_edit_text"));
        mRightTextView.setNextFocusLeftId(PlugResourceUtil.getIdByName("common_search_edit_text"));
        
        // 点击搜索类型部分TYPE_LINERLAYOUT出现PopupWindow
        mTypeContainer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "Type linearlayout clicked! show popwnd");
                // The popup opens only when the adapter has at least one type. A non-null adapter
                // means setSearchTypeAdapter has already created mPopWnd.
                if (mSearchTypeAdapter == null || mSearchTypeAdapter.getTypeCount() < 1) {
                    LogUtil.d(TAG, "mSearchTypeAdapter is null or mSearchTypeAdapter.getTypeCount() < 1, return");
                    return;
                }
                // This avoids calling show() on a window that is already open.
                if (mPopWnd != null && !mPopWnd.isShowing()) {
                    mPopWnd.show();
                }
            }
        });
        
        // 点击搜索类型TXT也弹出STRING LIST
        mSearchTypeTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mListPopWnd != null && !mListPopWnd.isShowing()) {
                    mListPopWnd.show();
                }
            }
        });
    }


    /**
     * 搜索类型 TXT LIST 布局的监听回调类
     */
    public interface SearchTypeListSelectedListener {
        /**The item of search type list is selected
         * @param position value of selected slot
         * @param data data of selected slot
         */
        void onSearchTypeListSelected(int position, String data);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All child views are looked up only here, after XML inflation. Until then every view
        // field is null, and the layout must contain all the named ids.
        init();
    }

    
    /**
     * Returns the view instance of search right button
     * @return the view instance of search right button
     */
    public final ImageView getRightBtn(){
        return mRightBtn;
    }
    
    /**
     * Returns the text of search type button
     * @return the text of search type button
     */
    public final String getSearchType() {
        return mSearchTypeTextView.getText().toString();
    }
    
    /**
     * 获取右侧前一个按钮，该按钮可用作清除
     * @return 右侧按钮前一个按钮，用作清除
     */
    public final ImageButton getClearBtn(){
        return mClearBtn;
    }
    /**
     * 获取输入框，使AutoCompleteTextView支持自动补全，及其相关操作
     * @return 输入框
     */
    public final AutoCompleteTextView getAutoEditText(){
        return mEdit;
    }
    
    /**
     * Returns the EditText instance of input box
     * @return the EditText instance of input box
     */
    public final EditText getEditText(){
        return mEdit;
    }
    
    /**
     * Sets a message as hint text to input box
     * @param hint the message as hint text
     */
    public final void setHint(String hint){
        mEdit.setHint(hint);
    }
    
    /**
     * Sets a message as hint text to input box
     * @param hintRes resource id of message
     */
    public final void setHint(int hintRes){
        mEdit.setHint(hintRes);
    }
    
    /**
     * Sets string as text of input box.
     * @param text text to input box
     */
    public final void setText(String text) {
        mEdit.setText(text);
    }
    
    /**
     * Sets string as text of input box.
     * @param textRes resource of string
     */
    public final void setText(int textRes){
        mEdit.setText(textRes);
    }
    
    /**
     * Returns the text sting value of input box.
     * @return text sting value of input box.
     */
    public final String getSearchText() {
        Editable e = mEdit.getText();
        // This gives an empty string instead of null when the edit box has no text.
        return e!=null?e.toString():"";
    }
    
    /**
     * 设置右侧按钮的背景资源
     * @param resid 资源ID
     */
    public final void setRightBtnBackground(int resid){
        mRightBtn.setBackgroundResource(resid);
    }
    
    /**
    * 设置右侧字符按钮的文本资源
    * @param resId 文本资源
    */
    public final void setRightTextViewText(int resId) {
        mRightTextView.setText(resId);
    }
    
    /**
     * 设置右侧字符按钮的文本
     * @param text 文本数据
     */
    public final void setRightTextViewText(CharSequence text) {
        mRightTextView.setText(text);
    }

    public final void setRightBtnBackground(Drawable background){
        mRightBtn.setBackgroundDrawable(background);
    }
    
    /**
     * 是否控制右侧按钮的可见性
     * @param b 是否控制右侧按钮的可见性
     */
    public final void setRightBtnVisible(boolean b){
        LayoutUtils.setViewVisible(mRightBtn, b);
    }
    
    /**
     * 是否控制右侧TextView的可见性
     * @param b 是否控制右侧按钮的可见性
     */
    public final void setRightTextViewVisible(boolean b) {
        LayoutUtils.setViewVisible(mRightTextView, b);
    }
    
    /**
     * Appends text to the end of the EditText.
     * @param text The text to append to the EditText.
     */
    public final void append(CharSequence text){
        mEdit.append(text);
    }
    
    /**
     * Appends text to the end of the EditText. If start and end are not 0, 
     * only the substring text.subSequence(start, end) is used.
     * @param text The text to append to the EditText.
     * @param start The offset of the first character to be appended of text.
     * @param end Followed by the offset of the last character to be appended of text.
     */
    public final void append(CharSequence text, int start, int end){
        mEdit.append(text, start, end);
    }
    
    /**
     * 设置编辑框右侧按钮的单击事件
     * @param l 单击事件处理类
     */
    public final void setRightBtnOnClickListener(View.OnClickListener l){
        mRightBtn.setOnClickListener(l);
    }

    /**
     * 设置编辑框右侧TextView的单击事件
     * @param l 单击事件处理类
     */
    public final void setRightTextViewOnClickListener(View.OnClickListener l) {
        mRightTextView.setOnClickListener(l);
    }
    
    /***
     * Returns the listener of input box changed
     * @return the listener of input box changed
     */
    public final OnTextChangedListener getOnTextChangedListener() {
        return mOnTextChangedListener;
    }
    
    /***
     * Sets the listener of input box changed 
     * @param onTextChangedListener the listener of input box changed 
     */
    public final void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.mOnTextChangedListener = onTextChangedListener;
    }
    
    /**
     * Input box maximum number of characters to set
     * @param maxlength the maximum number of characters
     */
    public final void setMaxLength(int maxlength) {
        // setFilters replaces the whole filter array. A negative length removes every input
        // filter, including any set elsewhere, and 0 allows no input at all.
        if(maxlength >= 0){
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        }else{
            mEdit.setFilters(NO_FILTERS);  
        }
    }
    
    /**
     * Shows the search layout.
     */
    public final void show(){
        setVisibility(VISIBLE);
    }
    
    /**
     * Hides the search layout.
     */
    public final void hide(){
        setVisibility(GONE);
        // Hiding the layout also closes the icon type popup so it is not left floating.
        if (mPopWnd != null && mPopWnd.isShowing()) {
            mPopWnd.dismiss();
        }
    }
      
    
    /**
     * 设置输入框的输入法选项
     * @param imeOptions 输入法选项
     */
    public final void setImeOptions(int imeOptions){
        mEdit.setImeOptions(imeOptions);
    }

    /**
     * 设置输入框的输入法私有选项
     * @param options 输入法私有选项
     */
    public final void setPrivateImeOptions(String options){
        mEdit.setPrivateImeOptions(options);
    }
    
    /**
     * 设置下拉提示列表是否一直显示
     * @param b 是否一直显示
     */
    public void setDropDownAlwaysVisible(boolean b){
        this.mDropDownAlwaysVisible = b;
    }

    /**
     * 设置Adapter支持输入提示
     * @param adapter Adapter
     */
    public <T extends ListAdapter&Filterable> void setAdapter(T adapter){
        
        mEdit.setAdapter(adapter);
        // This replaces any earlier focus listener on the edit box. On gaining focus the caret
        // moves to the end of the text.
        mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEdit.setSelection(mEdit.getText().length());
                }
            }
        });
    }
    
    private void showDropDown(){
        if (mEdit.getAdapter() != null) {
            // 高度随提示信息个数变化，设置为Wrap_content
            mEdit.setDropDownHeight(LayoutParams.WRAP_CONTENT);
            mEdit.setDropDownWidth(LayoutParams.FILL_PARENT);
            mEdit.setDropDownVerticalOffset((getHeight()-mEdit.getHeight())/2);
            if(mDropDownAlwaysVisible){//当DropDownlist 一直显示时
              mEdit.setDropDownHeight(LayoutParams.FILL_PARENT);//将高度设置为充满，弹出List可滑动
              mEdit.showDropDown();
            }
        }
    }
    
    /**
     * Returns the background drawable for the dropdown list.
     * @return The background drawable for the dropdown list.
     */
    public Drawable getDropDownBackground() {
        return mEdit.getDropDownBackground();
    }
    
    /**
     * Returns the current height for the auto-complete drop down list. This can be a fixed height, 
     * or WRAP_CONTENT, or FILL_PARENT.
     * @return The dropdown full height
     */
    public int getDropDownHeight() {
        return mEdit.getDropDownHeight();
    }
    
    /**
     * Returns the current width for the auto-complete drop down list. This can be a fixed width, 
     * or WRAP_CONTENT, or FILL_PARENT. This works for WRAP_CONTENT, but FILL_PARENT actually 
     * behaves as $link #getWidth().
     * @return The dropdown full width
     */
    public int getDropDownWidth() {
        return mEdit.getDropDownWidth();
    }
    
    /**
     * The distance on the x axis from the left side of EditText to the left side of the drop down.
     * @return The horizontal offset of the drop down.
     */
    public int getDropDownHorizontalOffset() {
        return mEdit.getDropDownHorizontalOffset();
    }
    
    /**
     * The distance on the y axis from the bottom of the AutoCompleteTextView to the top of the 
     * drop down.
     * @return The vertical offset of the drop down
     */
    public int getDropDownVerticalOffset() {
        return mEdit.getDropDownVerticalOffset();
    }
    
    /**
     * Sets a drawable as the background for the dropdown list.
     * @param d The drawable to set as the dropdown list's background
     */
    public void setDropDownBackgroundDrawable(Drawable d) {
        mEdit.setDropDownBackgroundDrawable(d);
    }
    
    /**Sets the background of the dropdown list using a Drawable identifier.
     * @param id The background Drawable identifier
     */
    public void setDropDownBackgroundResource(int id) {
        mEdit.setDropDownBackgroundResource(id);
    }
    
    /**
     * Set the height of the dropdown list. This value can be a fixed height, 
     * or #WRAP_CONTENT, or #FILL_PARENT (to match the height of the soft keyboard)
     * @param i The height
     */
    public void setDropDownHeight(int i) {
        mEdit.setDropDownHeight(i);
    }
    
    /**
     * Set the horizontal distance from the edit to the left side of the drop down.
     * @param i The horizontal offset of the drop down
     */
    public void setDropDownHorizontalOffset(int i) {
        mEdit.setDropDownHorizontalOffset(i);
    }
    
    /**
     * Set the vertical distance between the bottom of the edit to the top of the drop down, 
     * in pixels.
     * @param i The vertical offset of the drop down
     */
    public void setDropDownVerticalOffset(int i) {
        mEdit.setDropDownVerticalOffset(i);
    }

    /**
     * Set the width for the auto-complete drop down list. This can be a 
     * fixed width, or #WRAP_CONTENT, or #FILL_PARENT. The default width is 
     * #WRAP_CONTENT
     * @param i The dropdown width value
     */
    public void setDropDownWidth(int i) {
        mEdit.setDropDownWidth(i);
    }
  
    /**
     * Registers a listener that will be invoked when an item in the dropdown list is clicked. 
     * Clients will receive an #onItemClick(AdapterView, View, int, long) callback.
     * It's therefore highly recommended you set the complete listener before 
     * you retrieve the current list item's input value, i.e.:
     * 
     *  // correct order:
     * autoCompleteTextView.setOnItemClickListener(clickListener);
     * 
     * // inside your click listener handler:
     * TextView listItem = (TextView) parent.getChildAt(position);            
     * String input = listItem.getText().toString();
     * //do something with the input
     * 
     * // wrong order:
     * TextView listItem = (TextView) parent.getChildAt(position);            
     * //the text will be from the old input value and not the one 
     * //you wanted, since the dropdown listener will be invoked after
     * //the list item is populated.
     * String input = listItem.getText().toString();
     * //do something with the input
     * 
     * // inside your click listener handler:
     * autoCompleteTextView.setOnItemClickListener(clickListener);
     * 
     * @param l The AdapterView.OnItemClickListener which will be invoked when an item in the 
     * dropdown list is clicked
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mEdit.setOnItemClickListener(l);
    }
    
    /**
     * Registers a list of the listener that will be notified when the user 
     * clicks an item in the dropdown list. 
     * @param l The selected item listener.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        mEdit.setOnItemSelectedListener(l);
    }
    
    /**
     * Change the list of selection. In touch mode, this has no effect at all (the first 
     * visible child gets the selected state). In non-touch mode, it is possible to use this method.
     * @param position The position to set the selection as. Its value can go beyond the 
     * dimensions of the list, in this case nothing happens.
     */
    public void setListSelection(int position) {
        mEdit.setListSelection(position);
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This is also called when an ancestor changes visibility. Hiding this layout or any
        // parent with GONE closes the soft keyboard, but INVISIBLE does not.
        if(visibility == GONE){//隐藏时收起输入法
            InputMethodManager imm = getIMM();
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
   
    /**
     * Returns the InputMethodManager of the soft keyboard
     * @return the InputMethodManager of the soft keyboard
     */
    public InputMethodManager getIMM(){
       return (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 获得选择类型的PopupWindow
     * @return 选择类型的PopupWindow
     */
    private SearchTypePopupWindow getTypePopupWindow() {
        if (mPopWnd == null) {
            // The popup is created with a null listener, and its own listener is attached right
            // after. That internal listener is the only one it ever gets, so all item clicks come
            // back through this class.
            mPopWnd = new SearchTypePopupWindow(getContext(), mSearchTypeAdapter, null);
            mPopWnd.setItemSelectedListener(new CooldroidSearch.SearchTypeSelectedListener() {
                
                @Override
                public void onSearchTypeSelected(int position) {
                    // Item views past the type count are hidden but can still be clicked through
                    // performItemClick. Positions with no type behind them are dropped here before
                    // any listener is told.
                    if(position >= mPopWnd.getAdapter().getTypeCount()){
                        return;
                    }
                    // The external listener hears about the choice before the type image is
                    // updated.
                    if(mSelListener != null){
                        mSelListener.onSearchTypeSelected(position);
                    }
                    mPopWnd.dismiss();
                    setSearchTypeSelection(position);                   
                }
            });
        }
        return mPopWnd;
    }

    private SearchListTypePopupWindow getListTypePopupWindow() {
        if (mListPopWnd == null) {
            mListPopWnd = new SearchListTypePopupWindow(getContext());
        }
        return mListPopWnd;
    }
    
    /**
     * 更新当前搜索对应的类型
     */
    private void updateTypeImage(int position){
        Drawable icon = mPopWnd.getAdapter().getTypeIcon(position);
        if (icon != null) {
            // A new drawable from the constant state has its own drawable state. Setting it to
            // selected therefore leaves the adapter's icon untouched.
            Drawable d = icon.getConstantState().newDrawable();
            if (d == null) {
                d = PlugResourceUtil.getDrawableByName("plugcommon_searchview_default_icon");
            } else if (icon.isStateful()) {                 
                d.setState(View.SELECTED_STATE_SET);
            }
            mResultTypeImg.setImageDrawable(d);
            mResultTypeImg.setSelected(true);
        } else {
            mResultTypeImg.setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_searchview_default_icon"));
        }
    }
    
    /**
     * Sets adapter to provide the search type data to popwindow
     * @param adapter adapter to provide the search type data to popwindow
     */
    public void setSearchTypeAdapter(CooldroidSearch.SearchTypeAdapter adapter){
        mSearchTypeAdapter = adapter;
        mSelectedPosition = -1;
        // The first call here creates the type popup and wires its selection handling. A null
        // adapter still creates the popup, but with no content.
        getTypePopupWindow().setAdapter(adapter);

        // Either the type container or a default left icon inside the edit box is shown, never
        // both. With a null or empty adapter the container is hidden and the default icon takes
        // its place.
        if(mSearchTypeAdapter != null &&  mSearchTypeAdapter.getTypeCount() > 0){
            mTypeContainer.setVisibility(VISIBLE);
            mEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            mTypeContainer.setVisibility(GONE);
            mEdit.setCompoundDrawablesWithIntrinsicBounds(PlugResourceUtil.
                    getDrawableByName("plugcommon_searchview_default_icon"), null, null, null);
        }
    }
    
    /**
     * Sets listData to provide the search type data to popwindow
     * @param listData data to provide the search type data to popwindow
     */
    public void setSearchTypeListData(List<String> listData) {
        // The selection listener is replaced on every call. Choosing an entry only changes the
        // displayed text, with no other callback.
        getListTypePopupWindow().setSelecteListener(new SearchTypeListSelectedListener() {
            
            @Override
            public void onSearchTypeListSelected(int position, String data) {
                mSearchTypeTextView.setText(data);    // 弹出String LIST后，给搜索类型 TXT 重置选中的值
            }
        });
        getListTypePopupWindow().setData(listData);
            
        // An empty or null list hides the text and its divider. The list popup can then no longer
        // be opened from the text.
        if (listData == null || listData.size() <= 0) {    
            mSearchTypeTextView.setVisibility(GONE);
            mSearchTypeDividerView.setVisibility(GONE);
        } else {
            mSearchTypeTextView.setVisibility(VISIBLE);
            mSearchTypeDividerView.setVisibility(VISIBLE);
            // The first entry becomes the shown value whenever new data is set, replacing any
            // earlier choice.
            mSearchTypeTextView.setText(listData.get(0));    // 默认选择LIST中第一个值
            mSearchTypeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, PlugResourceUtil.
                    getDrawableByName("plugcommon_numberpicker_down_normal_holo_dark"), null);
        }
    }
    
    /**
     * Sets the callback to be invoked when a search type is selected by user.
     * @param listener the callback to be invoked when a search type is selected by user.
     */
    public void setOnSearchTypeSelectedListener(CooldroidSearch.SearchTypeSelectedListener listener){
        mSelListener = listener;  
    }
    
    /**
     * Sets current selected search type
     * @param position position of search type in adapter
     */
    public void setSearchTypeSelection(int position){
        // The equality check ends a re-entrant loop. A call made while the popup is still showing
        // clicks the item, which calls setSearchTypeSelection again.
        // That second pass finds the same position already stored and returns here.
        if(mSearchTypeAdapter == null || mSelectedPosition == position){
            // A non-null adapter implies mPopWnd exists, because setSearchTypeAdapter creates it.
            // updateTypeImage relies on that.
            return;
        }
        
        mSelectedPosition = position;
        // Out-of-range positions, negative or at least the type count, fall back to the first
        // type, so the image always shows a real entry.
        if(mSearchTypeAdapter.getTypeCount() <= mSelectedPosition || mSelectedPosition < 0){
            mSelectedPosition = 0;
        }
        
        updateTypeImage(mSelectedPosition); 
        if(mPopWnd != null && mPopWnd.isShowing()){
            // This passes the position as given, not the clamped one. A user click dismisses the
            // popup before reaching here, so only a call made while it is open clicks the item.
            mPopWnd.performItemClick(position);
        }
    }
    
    /**
     * 搜索类型选择弹出框 
     */
    private class SearchTypePopupWindow extends PopupWindow{
        private static final int MAX_LINE_ITEM = 4;
        private static final int MAX_ITEM_COUNT = 8;
        protected LayoutInflater mInflater = null;
        private DividerLinearLayout mContentLayout;
        private DividerLinearLayout mSecondLayout;
        private CooldroidSearch.SearchTypeAdapter mAdapter;
        private CooldroidSearch.SearchTypeSelectedListener mSelecteListener;
        private int mCurSelected = -1;
        private TextImage[] mItemView = new TextImage[MAX_ITEM_COUNT];
        private int[] mLocation = new int[2];
        private int[] ITEM_VIEW_IDS = null;
        
        /**
         * 构造函数，只设置显示的内容
         * @param context
         */
        public SearchTypePopupWindow(Context context) {
            super(context);
            // Layouts are inflated with the context from PlugResourceUtil, the same source used to
            // look up the ids and drawables.
            mInflater = LayoutInflater.from(PlugResourceUtil.getContext());
            init();
        }
        
        public SearchTypePopupWindow(Context context, CooldroidSearch.SearchTypeAdapter adapter,
                CooldroidSearch.SearchTypeSelectedListener listener){
            this(context);
            setAdapter(adapter);
            setItemSelectedListener(listener);
        }
        
        private void init(){          
           ITEM_VIEW_IDS = new int[]{PlugResourceUtil.getIdByName("searchtype_item1"), PlugResourceUtil.getIdByName("searchtype_item2"),
                    PlugResourceUtil.getIdByName("searchtype_item3"), PlugResourceUtil.getIdByName("searchtype_item4"),
                    PlugResourceUtil.getIdByName("searchtype_item5"), PlugResourceUtil.getIdByName("searchtype_item6"),
                    PlugResourceUtil.getIdByName("searchtype_item7"), PlugResourceUtil.getIdByName("searchtype_item8")};
           mContentLayout = (DividerLinearLayout) mInflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_layout_search_popwnd"), null);
           mSecondLayout = (DividerLinearLayout)mContentLayout.findViewById(
                   PlugResourceUtil.getIdByName("searchview_popwnd_second"));
           
           // All eight slots are wired up front. setupContent only changes their content and
           // visibility.
           for(int i = 0; i < MAX_ITEM_COUNT; i++){//初始化8个项的点击监听
               mItemView[i] = (TextImage)mContentLayout.findViewById(ITEM_VIEW_IDS[i]); 
               mItemView[i].setOnClickListener(mItemClickListener);
           }

           setContentView(mContentLayout);
           setFocusable(true);
           setOutsideTouchable(false);
           setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_searchview_listpopwnd_background"));
        }
    
        private void setupContent(){
            if(mAdapter == null){
                return;
            }
            
            int typeCount = mAdapter.getTypeCount();
            // At most eight types are shown, one per item view. Extra types from the adapter are
            // ignored.
            if(typeCount > MAX_ITEM_COUNT){
                typeCount = MAX_ITEM_COUNT;
            }
            
            // The second row appears only when there are more than four types. For example, five
            // types fill the first row of four and one slot of the second.
            if(typeCount <= MAX_LINE_ITEM){
                mSecondLayout.setVisibility(GONE);               
            } else {
                mSecondLayout.setVisibility(VISIBLE);               
            }
            
            int i = 0;
            for(; i < typeCount; i++){
                Drawable icon = mAdapter.getTypeIcon(i);
                String title = mAdapter.getTypeName(i);                
                mItemView[i].setVisibility(View.VISIBLE);
                mItemView[i].setText(title);
                mItemView[i].setIcon(icon, 2);
            }
            
            // Unused slots are emptied and set to GONE so that no stale title or icon from an
            // earlier adapter remains.
            for(; i < MAX_ITEM_COUNT; ++i){  
                mItemView[i].setText("");
                mItemView[i].setIcon(null, 2);
                mItemView[i].setVisibility(View.GONE);
            }
        }
        
        /**
         * 弹出该PopupWindow
         */
        public void show(){
            LogUtil.d(TAG, "show popupwindow");
            // The content is measured at exactly the screen width with an unbounded height, so the
            // popup spans the full screen width.
            int widthSpace = Environment.getScreenWidth(SearchLayout.this.getContext());
            int width = MeasureSpec.makeMeasureSpec(widthSpace, MeasureSpec.EXACTLY);  
            int height = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED); 
            mContentLayout.measure(width,height);            
            
            width = mContentLayout.getMeasuredWidth();
            setWidth(width);           
            height = mContentLayout.getMeasuredHeight();  
            Drawable background = getBackground();
            if (background != null) {
                Rect padding = new Rect();
                background.getPadding(padding);
                // For example, 200 px of content with 10 px top and 12 px bottom background
                // padding gives a window 222 px tall.
                height += padding.top + padding.bottom; //弹出window时候，高度 = contentView高度+背景的上下边距
            }
            setHeight(height);
            LogUtil.d(TAG, "width = " + width + ", height=" + height);
            
            mArrowImage.getLocationOnScreen(mLocation);   
            // x is 0 so the popup starts at the screen's left edge. y places its top just under
            // the arrow image.
            int x = 0;
            int y = mLocation[1]+mArrowImage.getMeasuredHeight();
            showAtLocation(mArrowImage, Gravity.NO_GRAVITY, x, y);
        }
        
        public void setAdapter(CooldroidSearch.SearchTypeAdapter adapter){
            // The old highlight is cleared before the adapter is swapped, while its index still
            // refers to an item view. Selection then restarts at -1 for the new data.
            if(mCurSelected != -1){
                mItemView[mCurSelected].setSelected(false);    
            }
            mAdapter = adapter;           
            setupContent();
            mCurSelected = -1;
        }
        
        public CooldroidSearch.SearchTypeAdapter getAdapter(){
            return mAdapter;
        }
        
        /**
         * @param listener
         */
        public void setItemSelectedListener(CooldroidSearch.SearchTypeSelectedListener listener){
            mSelecteListener = listener;
        }
        
        /**
         * @param position
         */
        public void setSelection(int position){
            if(mCurSelected == position || mAdapter == null){
                return;
            }
            
            // Only an index inside the current adapter's range is highlighted or unhighlighted. -1
            // means no item is selected.
            if((mCurSelected >= 0) && (mCurSelected < mAdapter.getTypeCount())){
                mItemView[mCurSelected].setSelected(false);
            }
            mCurSelected = position;           
            if((mCurSelected >= 0)&&(mCurSelected < mAdapter.getTypeCount())){
                mItemView[mCurSelected].setSelected(true);
            }
        }
        
        public boolean performItemClick(int position){
            // Returns false for positions at or beyond the eight item views.
            if(mItemView.length > position){
                return mItemView[position].performClick();
            }

            return false;
        }
        
        private View.OnClickListener mItemClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int id = v.getId();
                int position = -1;
                // The clicked view is mapped back to its slot by id. A view not in ITEM_VIEW_IDS
                // gives -1, which notifies no one and clears the highlight.
                for (int i = 0; i < MAX_ITEM_COUNT; i++) {
                    if (ITEM_VIEW_IDS[i] == id) {
                        position = i;
                        break;
                    }
                }
                
                // The listener is called while the popup is still showing, then the highlight
                // moves, then the window closes.
                if(position != -1 && mSelecteListener != null) {
                    mSelecteListener.onSearchTypeSelected(position);
                }
                setSelection(position);    
                dismiss();
            }
        };
    }
    
    /**
     * 搜索类型点击后获得的列表
     */
    private class SearchListTypePopupWindow extends PopupWindow{
        protected LayoutInflater mInflater = null;
        private LinearLayout mContentView;
        private ListView mListView;
        private Context mContext;
        private SearchTypeListSelectedListener mSelecteListener;
        private int[] mLocation = new int[2];
        
        public SearchListTypePopupWindow(Context context) {
            super(context);
            mContext = context;
            mInflater = LayoutInflater.from(PlugResourceUtil.getContext());
            init();
        }
        
        public void setSelecteListener(SearchTypeListSelectedListener listener) {
            mSelecteListener = listener;
        }
        
        private void init() {          
           mContentView = (LinearLayout) mInflater.inflate(PlugResourceUtil.
                   getLayoutIdByName("plugcommon_layout_search_list_popwnd"), null);
           mListView = (ListView) mContentView.findViewById(PlugResourceUtil.getIdByName("plugcommon_popup_list"));
           setContentView(mContentView);
           setFocusable(true);
           setOutsideTouchable(false);
           setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_searchview_listpopwnd_background"));
        }
        
        /**
         * 弹出该PopupWindow
         */
        public void show(){
            LogUtil.d(TAG, "show popupwindow");
            // An unspecified width lets the list take its natural width. The height is bounded
            // only by the AT_MOST limit given.
            int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED );  
            int height = MeasureSpec.makeMeasureSpec(536870911 , MeasureSpec.AT_MOST); 
            mContentView.measure(width, height);            
            
            width = mContentView.getMeasuredWidth();
            setWidth(width);           
            height = mContentView.getMeasuredHeight();  
            Drawable background = getBackground();
            if (background != null) {
                Rect padding = new Rect();
                background.getPadding(padding);
                height += padding.top + padding.bottom; //弹出window时候，高度 = contentView高度+背景的上下边距
            }
            setHeight(height);
            
            mSearchTypeTextView.getLocationOnScreen(mLocation);   
            // This popup is left-aligned with the search type text and opens directly below it.
            int x = mLocation[0];
            int y = mLocation[1] + mSearchTypeTextView.getMeasuredHeight();
            showAtLocation(mSearchTypeTextView, Gravity.NO_GRAVITY, x, y);
        }
        
        public void setData(final List<String> datas) {
            // Null or empty data returns without touching the list, so any list set earlier stays
            // in place.
            if (datas == null || datas.size() == 0) {
                return;
            }

            SearchListTypeAdapter sta = new SearchListTypeAdapter();
            sta.setData(datas);
            mListView.setAdapter(sta);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    if (mSelecteListener != null) {
                        // The click handler captures this call's list, so the reported string
                        // always comes from the data that built the adapter.
                        mSelecteListener.onSearchTypeListSelected(position, datas.get(position));
                    }
                    dismiss();
                }
            });
        }
    }
        
    // 使用ListView显示搜索类型时，adapter使用类
    class SearchListTypeAdapter extends BaseAdapter {
        List<String> data = new ArrayList<String>();
        public SearchListTypeAdapter()
        {
        
        }
        public void setData(final List<String> data)
        {
            // The list is stored as passed in, not copied. Callers in this file pass only
            // non-empty lists.
            this.data = data;
            notifyDataSetChanged();
        }
        @Override
        public int getCount()
        {
            return data.size();
        }
        @Override
        public Object getItem(int position)
        {
            return data.get(position);
        }
        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0, so callers must identify items by position.
            return 0;
        }
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent)
        {
            View view;
            ViewHolder holder;
            // Rows are reused through a ViewHolder kept in the view tag to avoid repeated
            // inflation and lookups.
            if (convertView == null)
            {
                holder = new ViewHolder();
                view = LayoutInflater.from(PlugResourceUtil.getContext()).inflate(
                        PlugResourceUtil.getLayoutIdByName("plugcommon_list_menu_item_layout"), null);
                holder.content = (TextView)view.findViewById(PlugResourceUtil.getIdByName("title"));
                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }
            
            final String ti = data.get(position);
            if (ti != null)
            {
                holder.content.setText(ti);
            }
            return view;
        }
    }
    
    // 使用ListView显示搜索类型时，adapter使用的类ViewHolder
    static class ViewHolder
    {
        public TextView content;
    }
}
