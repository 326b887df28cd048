/*
 * Provides a list view whose rows come from a replaceable ListItemProcessor, can be grouped into
 * sections, can show a pinned section header over the top rows, and supports a multi-choice action
 * mode. setCount or refresh builds a BaseListItemAdapter sized to mCount. That adapter asks the
 * processor for items, ids, enabled state and row binding: enabled rows are inflated from
 * mListItemViewId, and disabled rows become group separator views. updateIndexer installs a
 * section indexer that reserves one position per section title. When section headers are enabled,
 * setCount inflates the header and routes scroll events to configureHeaderView, which onMeasure,
 * onLayout and dispatchDraw then rely on. Resources are looked up by name through
 * PlugResourceUtil, and some framework list fields and methods are reached by reflection.
 */
package com.ralrimex.apkplug.view.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TextImage;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * selectedPosition is this view's own record, updated from clicks, item selection and context
 * menus; it is separate from the framework's selection state. The label style, the indexer and the
 * header flag must be configured before setCount for sections to work.
 */
public class BaseListView extends AbsBaseListView {
    /**
     * Log tag used when the processor supplies its own view for a disabled row.
     */
    private static final String TAG="BaseListView";
    /**
     * 只展示左侧的title
     */
    public static final int LABLE_LEFT_TEXT = 0;

    /**
     * 左右两侧的title都展示
     */
    public static final int LABLE_LEFT_RIGHT_TEXT = 1;

    /**
     * 默认使用{@link #LABLE_LEFT_TEXT} 风格的标签，SectionIndexer和Header View会使用。
     */
    private int mDefaultLableStyle = LABLE_LEFT_TEXT;

    /**
     * 是否使用圆角列表背景。
     */
    public boolean isRound = false;

    /**
     *选中项与其顶部边沿的距离。
     */
    private int selectionYOffset = 0;

    /**
     * 列表条目数
     */
    protected int mCount = -1;

    /**
     * Replaced by a new instance on every refresh. It stays null until the first refresh or
     * setCount, so the no-argument notifyDataSetChanged and configureHeaderView need one of those
     * calls to have run first.
     */
    private BaseListItemAdapter listItemAdapter;

    /**
     * 当前列表中已选中条目的position
     */
    protected int selectedPosition = -1;

    /**
     * Layout resource inflated by getInternalView for every enabled row. It is set from the
     * listItemView attribute, which only the three-argument constructor reads, or through
     * setlistItemViewId, and it must be valid before the first enabled row is built.
     */
    private int mListItemViewId;

    /**
     * Never null, because setListItemProcessor swaps a null argument for a default instance. Every
     * adapter callback, click, selection and context-menu event is delegated to it.
     */
    private ListItemProcessor mListItemProcessor = new ListItemProcessor();

    /**
     * 使用黏着式标题，也就是当前显示的section标题会以View的方式悬浮在当前位置，每个section只有一个标题View。
     */
    private boolean mDisplaySectionHeaders = false;

    /**
     * ListView 黏着式标题 配色默认值
     */
    private int mPinnedHeaderBackgroundColor;

    /**
     * 黏着式标题的View
     */
    private View mHeaderView;

    /**
     * 黏着式标题的height
     */
    private int mHeaderViewHeight;

    /**
     * 黏着式标题View是否显示
     */
    private boolean mHeaderViewVisible = false;

    /**
     * 黏着式标题的width
     */
    private int mHeaderViewWidth;

    private BaseListActionModeCloseButtonCallBack mActionModeCloseCallBack;

    /**
     * Supplies the total row count and the select-all and cancel-all actions to the action mode.
     * When it is null, the action mode treats the total as 0.
     */
    private BaseListActionModeExtraCallBack mBaseListActionModeExtraCallBack;

    /** ListView Section标题和内容实际管理器 */
    private SectionIndexer mIndexer;

    /**
     * 每个item中直接使用的子view
     */
    private View[] mViews;

    // 每个item中的子view的id
    private int[] mViewsId;


    /**
     * Only this constructor reads the listItemView and rows attributes. The other constructors
     * leave mCount at -1 and mListItemViewId at 0 until they are set in code.
     */
    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            // The styleable array is resolved by name at runtime instead of through a generated R
            // field. The TypedArray is recycled right after the two reads.
            TypedArray caa = context.obtainStyledAttributes(attrs,
                    PlugResourceUtil.getStyleableArrayByName("ListView"),
                    defStyle, 0);
            mListItemViewId = caa.getResourceId(PlugResourceUtil.getStyleableByName("ListView_listItemView"),
                    0);
            // A missing rows attribute gives 0, and refresh then builds an empty adapter.
            mCount = caa.getInteger(PlugResourceUtil.getStyleableByName("ListView_rows"), 0);
            caa.recycle();
            // A NullPointerException anywhere in this block prints its trace to standard output
            // and skips internalInit, so the background, selector and listeners are then not
            // installed.
            internalInit();
        } catch (NullPointerException e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * @see BaseListView#BaseListView(android.content.Context,
     *      AttributeSet, int)
     */
    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument path skips attribute reading but still installs the background,
        // selector and listeners.
        internalInit();
    }

    /**
     * @see BaseListView#BaseListView(Context, AttributeSet, int)
     */
    public BaseListView(Context context) {
        this(context, null);
    }

    public final boolean isRound() {
        return isRound;
    }

    /**
     * Only a true value applies the rounded background. Setting false clears the flag but leaves
     * whatever background is already set.
     */
    public final void setRound(boolean round) {
        this.isRound = round;
        if (isRound) {
            this.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_round_list_background"));
        }
    }

    /**
     * 设置Section类型的顶层样式，是单lable还是双lable
     *
     * @param stype 详见该类的所有静态常量，常量以LABLE_打头
     */
    public void setListGroupLableStyle(int stype) {
        // The value is not validated. getView and the pinned header treat any value other than
        // LABLE_LEFT_RIGHT_TEXT as single-label, but getSectionStringAtPosition needs exactly
        // LABLE_LEFT_TEXT. Call this before updateIndexer, which throws on a mismatch, and before
        // setCount inflates the header.
        mDefaultLableStyle = stype;
    }

    // 通过反射设置父类的mDrawDividerBelowItems属性
    @SuppressWarnings("unchecked")
    private void setDrawDividerBelowItems(boolean bl) {
        // Writes a private field declared on android.widget.ListView. Any exception, including the
        // field being absent on the running platform, is silently ignored, and the framework's
        // default divider behaviour then remains.
        try {
            Class clz = Class.forName("android.widget.ListView");
            {
                Field mDrawDividerBelowItems = clz
                        .getDeclaredField("mDrawDividerBelowItems");
                mDrawDividerBelowItems.setAccessible(true);
                mDrawDividerBelowItems.set(this, bl);
            }
        } catch (Exception e2) {
        }
    }

    @SuppressWarnings({"deprecation","DeprecatedIsStillUsed","unused"})
    private void internalInit() {
        setDrawDividerBelowItems(true);

        setBackgroundColor(PlugResourceUtil.getColorByName("listview_background_color"));
        setSelector(PlugResourceUtil.getDrawableByName("plugcommon_list_selector_background"));

        // Routes every click through onItemClickProcess, so a subclass overriding that method sees
        // all clicks.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BaseListView.this.onItemClickProcess(parent, view, position, id);
            }
        });

        setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

                // The cast relies on the list supplying AdapterContextMenuInfo for its rows.
                AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
                int position = info.position;
                // The position is recorded before the processor runs, so onCreateContextMenu can
                // read it through getSelectedPosition.
                BaseListView.this.selectedPosition = position;
                BaseListView.this.mListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
            }
        });
    }

    /**
     * 获取item的布局id.
     * @return item的布局id
     */
    public final int getListItemViewId() {
        return mListItemViewId;
    }

    /**
     * 设置item的布局id，也可以通过xml属性来设置.
     */
    public final void setlistItemViewId(int listItemViewId) {
        mListItemViewId = listItemViewId;
    }

    /**
     * 此方法只改变记录的选中position，而不改变列表真正的选中项。
     *
     * @param position the item that is selected
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * 这里只能得到列表中条目被点击或被触碰到的position，而不是当前列表真正的选中项。
     * @see BaseListView#setSelectedPosition(int)
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置选中项与其顶部边沿的距离。
     *
     * @param top 当前选中项top的距离
     */
    public void setSelectionOffsetFromTop(int top) {
        selectionYOffset = top;
    }

    /**
     * 设置列表布局中各item列子ID值
     *
     */
    public final void setViewsId(int[] viewsId) {
        // getInternalView looks these ids up in each newly inflated row and stores the results by
        // index in the holder's slots 0 to 19.
        mViewsId = viewsId;
    }

    /**
     * 获取列表布局中各item列子ID值
     *
     */
    public final int[] getViewsId() {
        return mViewsId;
    }

    /**
     * 设置列表布局中各item列子View，此方法优先级高于setViewsId。
     * @see BaseListView#setViewsId(int[])
     */
    public final void setViews(View[] views) {
        // Applied after the ids in getInternalView, so these entries overwrite the looked-up ones.
        // The same View instances are placed in the holder of every row built afterwards, because
        // array elements are copied by reference.
        mViews = views;
    }

    /**
     * 获取列表布局中各item列子View。
     */
    public final View[] getViews() {
        return mViews;
    }

    /**
     * 设置item的数量并刷新列表。
     * <p>
     * 如果启用了黏着式标题，这里同时会创建标题View并监听滚动。
     *
     * @param count 列表中数据实际条数
     */
    public final void setCount(int count) {
        // refresh runs first so that the new adapter is the one installed below as the scroll
        // listener.
        mCount = count;
        refresh();
        // When enabled, each call inflates a new header, replaces the previous one, and replaces
        // any scroll listener set earlier with the adapter.
        if(mDisplaySectionHeaders){
            View plugHeader = LayoutInflater.from(PlugResourceUtil.getContext()).
                    inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_base_list_section"),this,false);
            setPinnedHeaderView(plugHeader);
            setOnScrollListener(listItemAdapter);
        }
    }

    /**
     * 更新条目数并通知adapter刷新列表内容。
     * <p>
     * 如果adapter还没有创建，等同于调用<code>setCount</code>。
     * @param count 更新后的数据实际长度
     */
    public final void notifyDataSetChanged(int count) {
        // Keeps the existing adapter and only changes its count. Unlike refresh, the return value
        // of beforeRefresh is ignored here, so afterRefresh always runs.
        if (listItemAdapter != null) {
            mCount = count;
            beforeRefresh();
            listItemAdapter.setCount(count);
            listItemAdapter.notifyDataSetChanged();
            int pos = getSelectedPosition();

            // The recorded position is moved to the first enabled row at or after it, or to -1 if
            // there is none. For example, with 5 rows, selected 2 and rows 2 and 3 disabled, it
            // becomes 4. If the count shrinks to 3 while 7 is selected, it becomes -1.
            boolean isSelectedNoEffect = mCount > 0 && pos > -1;

            if (isSelectedNoEffect) {
                int point = lookForSelectPosition(pos, true);
                setSelectedPosition(point);
            }
            afterRefresh();
        } else {
            setCount(count);
        }
    }

    /**
     * 根据设定的 position向上下两个方向继续寻找 enabled 的 position
     *
     * @param position 待寻找的position
     * @param downOrUp 向上寻找还是向下寻找， true 向下寻找， false 向上寻找
     *
     * @return 寻找到的 enabled position
     */
    private int lookForSelectPosition(int position, boolean downOrUp) {
        // Returns -1 when there is no adapter or no enabled row in the chosen direction. A
        // downward search starts at max(0, position). An upward search starts at min(position,
        // count - 1); for example, position 10 with 6 rows starts at 5 and walks toward 0.
        int pos = -1;
        ListAdapter adapter = listItemAdapter;
        if (adapter == null) {
            return pos;
        }
        int count = adapter.getCount();
        if (downOrUp) {
            pos = Math.max(0, position);
            while (pos < count && !adapter.isEnabled(pos)) {
                pos++;
            }
        } else {
            pos = Math.min(position, count - 1);
            while (pos >= 0 && !adapter.isEnabled(pos)) {
                pos--;
            }
        }

        if (pos < 0 || pos >= count) {
            return -1;
        }
        return pos;
    }

    /**
     * 以当前的条目数重新创建adapter并刷新列表。
     * @see #setCount(int)
     */
    public void refresh() {

        // When beforeRefresh returns false, nothing below runs, including afterRefresh.
        if (beforeRefresh()) {
            // A count of zero or below, including the initial -1, produces an empty adapter.
            if (mCount > 0) {
                listItemAdapter = new BaseListItemAdapter(mContext, mCount);
            } else {
                listItemAdapter = new BaseListItemAdapter(mContext, 0);
            }
            // The selection is corrected against the new adapter before it is installed, so
            // lookForSelectPosition already sees the new count.
            int pos = getSelectedPosition();

            boolean isSelectedNoEffect = mCount > 0 && pos > -1;

            if (isSelectedNoEffect) {
                int point = lookForSelectPosition(pos, true);
                setSelectedPosition(point);
            }
            setAdapter(listItemAdapter);

            afterRefresh();
        }
    }

    /**
     * 如果你需要在刷新时修改当前列表的属性，请重写此方法。
     *
     * @return 如果返回false，那么之后就不会刷新列表
     * @see #refresh()
     */
    protected boolean beforeRefresh() {
        // Runs at the start of refresh and of notifyDataSetChanged(int). Only refresh honours a
        // false return value.
        return true;
    }

    /**
     * 如果你需要在刷新后修改当前列表的属性，请重写此方法。
     * @see #beforeRefresh()
     */
    protected void afterRefresh() {
    }

    public boolean getYLItemClickListener() {
        return true;
    }

    /**
     * Returns false unconditionally. The matching setters below ignore their arguments.
     */
    @Deprecated
    protected final boolean isClickSetBackground() {
        return false;
    }

    @Deprecated
    public final boolean isDoubleClick() {
        return false;
    }

    /**
     * 复用可用的convertView之前调用。
     */
    protected void onActionBeforeGetView() {
    }

    @Deprecated
    public void setClickSetBackground(boolean clickSetBackground) {
    }

    @Deprecated
    public final void setDoubleClick(boolean doubleClick) {
    }


    /**
     * This method is called by the item click listener.
     * <p>
     * The default implement of subProcess is methods in {@link #mListItemProcessor}.
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    public void onItemClickProcess(AdapterView<?> parent, View view, int position, long id) {
        // selectedPosition changes only after onListItemClick. The before and on hooks still see
        // the previous position through getSelectedPosition, and the after hook sees the clicked
        // one.
        mListItemProcessor.beforeListItemClick(parent, view, position, id);

        mListItemProcessor.onListItemClick(parent, view, position, id);

        this.selectedPosition = position;

        mListItemProcessor.afterListItemClick(parent, view, position, id);
    }

    /**
     * 设置列表事件消息处理器，对列表的点击、选中事件以及item的创建进行处理。
     * @see ListItemProcessor
     *
     * @param processor 为null时使用默认的处理器
     */
    public void setListItemProcessor(ListItemProcessor processor) {
        // A null argument restores a default processor, so later delegation never dereferences
        // null.
        mListItemProcessor = processor;
        if (mListItemProcessor == null) {
            mListItemProcessor = new ListItemProcessor();
        }
    }

    protected boolean isEnabled(int position) {
        return mListItemProcessor.isEnabled(position);
    }

    /**
     * 获取item view中缓存的ListItemViewHolder
     *
     * @param view
     *            getView返回的ListItem的view对象
     * @return ListItemViewHolder对象
     */
    public final ListItemViewHolder getViewHolder(View view){
        // Rows built by getInternalView carry a ListItemViewHolder as their plain tag. For any
        // other view, the cast depends on whatever tag that view holds.
        return (ListItemViewHolder)view.getTag();
    }

    public void notifyDataSetChanged()
    {
        // Needs a prior setCount or refresh to have created the adapter.
        listItemAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same ordering as onItemClickProcess: the before and on hooks see the old
     * selectedPosition, and the after hook sees the new one.
     */
    public void onItemSelectedProcess(AdapterView<?> parent, View view, int position, long id){
        mListItemProcessor.beforeItemSelected(parent, view, position, id);
        mListItemProcessor.onItemSelected(parent, view, position, id);

        this.selectedPosition = position;

        mListItemProcessor.afterItemSelected(parent, view, position, id);
    }

    /**
     * 从section 中获取 section title
     ** @param position item's position
     * @return 返回该position所对应的section的title
     */
    public String getSectionStringAtPosition(int position){
        // Returns null without an indexer, without an adapter, or when the style is not
        // single-label. With sections A and B and counts 2 and 3, position 4 maps to section 1 and
        // gives "B". Position 7 is past the indexer's 7 slots, so the section is -1 and an
        // IllegalArgumentException is thrown.
        if (mIndexer == null) {
            return null;
        }
        BaseListItemAdapter adp = (BaseListItemAdapter) getAdapter();
        if (adp == null) {
            return null;
        }

        if (mDefaultLableStyle != LABLE_LEFT_TEXT) {
            return null;
        }

        int secNum = adp.getSectionForPosition(adp.getRealPosition(position));
        if (secNum < 0) {
            throw new IllegalArgumentException("can not get the section for this position");
        }

        String seciotnTile = (String) mIndexer.getSections()[secNum];

        return seciotnTile;
    }

    /**
     * Returns -1 without an indexer. An indexer also returns -1 for a section index outside its
     * range.
     */
    public int getPositionForSection(int section){
        if (mIndexer == null) {
            return -1;
        }
        return mIndexer.getPositionForSection(section);
    }

    /**
     * 获取 lable 里面的 title 和 subtitle
     * @see #LABLE_LEFT_RIGHT_TEXT
     *
     * @param position item's position
     * @return 返回该position所对应的section的titiles
     */
    public LableInfo getSectionInfoAtPosition(int position){
        // Double-label counterpart of getSectionStringAtPosition. It returns null unless the style
        // is LABLE_LEFT_RIGHT_TEXT and throws when the position falls outside every section.
        if (mIndexer == null) {
            return null;
        }
        BaseListItemAdapter adp = (BaseListItemAdapter) getAdapter();
        if (adp == null) {
            return null;
        }

        if (mDefaultLableStyle != LABLE_LEFT_RIGHT_TEXT) {
            return null;
        }

        int secNum = adp.getSectionForPosition(adp.getRealPosition(position));
        if (secNum < 0) {
            throw new IllegalArgumentException("can not get the section for this position");
        }

        LableInfo seciotnTile = (LableInfo) mIndexer.getSections()[secNum];

        return seciotnTile;
    }

    // 根据当前的child view的 最后和 sectionHeader view的最后关系，来确定当前的header view摆放位置。
    public void configureHeaderView(int position) {
        // The adapter decides the state for the first visible position. GONE only clears the draw
        // flag. VISIBLE pins the header at the top at full opacity. PUSHED_UP is used when the
        // first visible row is the last one of its section, and it slides and fades the header as
        // that row scrolls away.
        if (mHeaderView == null) {
            return;
        }

        int state = listItemAdapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                listItemAdapter.configurePinnedHeader(mHeaderView, position, 255);
                // Relayout happens only when the header has moved, which avoids a layout pass on
                // every scroll event.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // Needs at least one child on screen.
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // For a 40-pixel header and a first-row bottom at 25: y = -15 and alpha = 255 * 25
                // / 40 = 159 in integer division. Once the bottom reaches 40, y is 0 and alpha is
                // 255.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = 255 * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                listItemAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
        }
    }

    public boolean getDisplaySectionHeadersEnabled() {
        return mDisplaySectionHeaders;
    }

    /**
     * Read when setCount runs and in the adapter's onScroll. Turning it off later stops scroll
     * updates, but an already inflated header stays and is still configured from onLayout.
     */
    public void setDisplaySectionHeadersEnabled(boolean displaySectionHeaders) {
        mDisplaySectionHeaders = displaySectionHeaders;
    }

    /**
     * 更新采用单lable 分离式布局的索引.
     *
     * @param sect 实际数据中的索引名
     * @param count 每个索引对应的子项数目
     * @see ListSectionIndexer
     */
    public void updateIndexer(String[] sect, int[] count) {
        // Call setListGroupLableStyle(LABLE_LEFT_TEXT) first. The indexer reserves one position
        // per section title, so the count passed to setCount should be the item total plus the
        // section count for lookups to line up. The adapter is not refreshed here.
        if (mDefaultLableStyle != LABLE_LEFT_TEXT) {
            throw new RuntimeException("default lable style is not set to LABLE_LEFT_TEXT");
        }
        mIndexer = new ListSectionIndexer(sect, count);
    }

    /**
     * 更新采用双lable 分离式布局的索引.
     *
     * @param sect 实际数据中的索引名
     * @param count 每个索引对应的子项数目
     * @see ListPlanarSectionIndexer
     */
    public void updateIndexer(LableInfo[] sect, int[] count) {
        // Same contract as the single-label overload, but it needs LABLE_LEFT_RIGHT_TEXT.
        if (mDefaultLableStyle != LABLE_LEFT_RIGHT_TEXT) {
            throw new RuntimeException("default lable style is not set to LABLE_LEFT_RIGHT_TEXT");
        }
        mIndexer = new ListPlanarSectionIndexer(sect, count);
    }

    /**
     * The inflated layout must contain both header_text and header_layout, because both are shown
     * or hidden according to the current style. requestLayout makes onMeasure size the new header.
     */
    private void setPinnedHeaderView(View view) {
        if (view == null) {
            return;
        }
        mHeaderView = view;

        View lable = mHeaderView.findViewById(PlugResourceUtil.getIdByName("header_text"));
        View lableLayout = mHeaderView.findViewById(PlugResourceUtil.getIdByName("header_layout"));
        if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
            lable.setVisibility(View.GONE);
            lableLayout.setVisibility(View.VISIBLE);
        } else {
            lableLayout.setVisibility(View.GONE);
            lable.setVisibility(View.VISIBLE);
        }

        // Disable vertical fading when the pinned header is present
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is not a child of the list, so it has to be measured here. Its measured size
        // is used by every later layout call on it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header is reset to the top on every layout, and configureHeaderView then
            // reapplies any pushed-up offset for the current scroll position.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // The header is drawn after the rows so that it overlays them. It is drawn only while
            // the last configureHeaderView left it visible.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void setChoiceMode(int choiceMode) {
        // Only multiple-modal mode gets a new callback. Other modes keep any listener set before.
        super.setChoiceMode(choiceMode);
        if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
            setMultiChoiceModeListener(new BaseListActionModeCallback());
        }
    }

    // 通过反射调用AbsListView中进入选择模式的方法
    public void startListSelectionActionMode() {
        // Invokes a no-argument method with this exact name declared on AbsListView. If the method
        // is absent or the call fails, the trace is printed and nothing else happens.
        try {
            Method startMethod = Class.forName("android.widget.AbsListView")
                    .getDeclaredMethod("startSelctionActionMode");
            startMethod.setAccessible(true);
            startMethod.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActionModeExtraCallBack(BaseListActionModeExtraCallBack callBack) {
        mBaseListActionModeExtraCallBack = callBack;
    }

    public void setActionModeCloseButtonCallBack(BaseListActionModeCloseButtonCallBack callBack) {
        mActionModeCloseCallBack = callBack;
    }

    // 通过反射设置AbsListView的mActionModeNotQuit属性
    private void setActionModeNotFinished(boolean notFinished) {
        // Writes a private AbsListView field by reflection. Failures are printed and otherwise
        // ignored.
        try {
            Field actionModeNotQuit = Class.forName("android.widget.AbsListView")
                    .getDeclaredField("mActionModeNotQuit");
            actionModeNotQuit.setAccessible(true);
            actionModeNotQuit.setBoolean(this, notFinished);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see ListPlanarSectionIndexer
     * @see ListSectionIndexer
     */
    public class BaseListItemAdapter extends BaseAdapter implements
            PinnedHeaderAdapter, SectionIndexer, OnScrollListener {

        /**
         * getView compares row tags with equals against tagNa and tagAvail, which hold the same
         * text as these constants.
         */
        protected static final String TAG_AVAIL = "A";

        protected static final String TAG_NA = "NA";

        /**
         * The row count the list sees. It is kept apart from the processor's data and changes only
         * through setCount.
         */
        private int count;

        private LayoutInflater mInflater = null;

        // 不可用view的标签值
        private String tagNa = new String("NA");

        // 可用view的标签值
        private String tagAvail = new String("A");

        /**
         * Keys for View.setTag(int, Object), resolved by name. The framework requires such keys to
         * be application resource ids.
         */
        private int iNaKey = PlugResourceUtil.getIntegerIdByName("view_not_avail_key");
        private int iAvailKey = PlugResourceUtil.getIntegerIdByName("view_avail_key");

        Drawable disableDrawable = PlugResourceUtil.getDrawableByName("plugcommon_background_list_group_angle");

        /**
         * Enabled rows are inflated from this context. Disabled rows are inflated from
         * PlugResourceUtil.getContext() instead.
         */
        public BaseListItemAdapter(Context context, int count) {
            super();
            mInflater = LayoutInflater.from(context);
            setCount(count);
        }

        /**
         * Only stores the count. The caller must notify the adapter for the list to redraw.
         */
        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mListItemProcessor.getListItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mListItemProcessor.getListItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mListItemProcessor.isEnabled(position);
        }

        /**
         * 可用的条目复用带可用标签的convertView，否则重新创建；
         * 不可用的条目复用带不可用标签的convertView，否则按标签样式创建分组view。
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // An enabled row reuses convertView only when it carries the available tag and not the
            // not-available tag. In every other case a new row is built, and onActionBeforeGetView
            // runs only on the reuse path.
            View v = null;
            boolean isEnabled = this.isEnabled(position);
            if (isEnabled) {
                if (convertView != null) {
                    String availTag = (String) convertView.getTag(iAvailKey);
                    String naTag = (String) convertView.getTag(iNaKey);
                    if (naTag != null && naTag.equals(tagNa)) {
                        // convertView是不可用的view，重新创建view。
                        v = getInternalView();
                    } else if (availTag != null && availTag.equals(tagAvail)) {
                        // convertView是可用的view，直接复用。
                        onActionBeforeGetView();
                        v = convertView;
                    } else {
                        v = getInternalView();
                    }
                } else {
                    v = getInternalView();
                }
                try {
                    // If binding throws, as can happen with a reused row, a fresh row is built and
                    // bound once more. An exception from that second bind propagates to the
                    // caller.
                    mListItemProcessor.onCreateItemView(position, v, parent);
                    return v;
                } catch (Exception e) {
                    // 复用的view绑定失败时，重新创建view再绑定一次。
                    v = getInternalView();
                    mListItemProcessor.onCreateItemView(position, v, parent);
                    return v;
                }
            } else {
                // A disabled row can reuse convertView only when it already carries the
                // not-available tag. Otherwise a new group view is inflated below.
                View defaultView = null;
                if (convertView != null) {
                    String naTag = (String) convertView.getTag(iNaKey);
                    if (naTag != null && naTag.equals(tagNa)) {
                        // convertView已经是不可用的view，修改并复用此view。
                        if (BaseListView.this.mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                            // In double-label style, the processor's result is returned as is, so
                            // the processor must supply the row view.
                            return BaseListView.this.mListItemProcessor.onCreateDisableItemView(position,
                                    convertView, parent);
                        }

                        // When the reused row has no separator text view, the processor's result
                        // is again returned unchanged.
                        defaultView = convertView.findViewById(PlugResourceUtil.getIdByName("list_separator_text_view"));
                        if (defaultView == null) {
                            return BaseListView.this.mListItemProcessor.onCreateDisableItemView(position,
                                    convertView, parent);
                        }
                        View userView = BaseListView.this.mListItemProcessor.onCreateDisableItemView(position, defaultView,
                                parent);

                        // A null result, or the same separator view passed in, means the default
                        // row is kept and the reused convertView is returned. Any other view is
                        // tagged and returned instead.
                        if (userView == null) {
                            convertView.setTag(iNaKey, naTag);
                            return convertView;
                        } else if (userView == defaultView) {
                            convertView.setTag(iNaKey, naTag);
                            return convertView;
                        } else {
                            LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView too");
                            userView.setTag(iNaKey, naTag);
                            return userView;
                        }
                    }
                }
                View rawDefaultView;
                // 没有可复用的不可用view，新创建分组view。
                if (BaseListView.this.mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                    // The double-label layout is passed to the processor whole. For the
                    // single-label layout, only its inner separator text view is passed, while the
                    // whole inflated row is what gets returned.
                    rawDefaultView = LayoutInflater.from(PlugResourceUtil.getContext())
                            .inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_layout_list_group1"), null);
                    defaultView = rawDefaultView;
                } else {
                    rawDefaultView = LayoutInflater.from(PlugResourceUtil.getContext())
                            .inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_layout_list_group2"), null);
                    defaultView = rawDefaultView.findViewById(PlugResourceUtil.getIdByName("list_separator_text_view"));
                }
                // The same rule as for reuse applies: null or the view passed in keeps the default
                // row, and any other view replaces it after being tagged as not available.
                View userView = mListItemProcessor.onCreateDisableItemView(position, defaultView, parent);

                if (userView == null) {
                    rawDefaultView.setTag(iNaKey, tagNa);
                    return rawDefaultView;
                } else if (userView == defaultView) {
                    rawDefaultView.setTag(iNaKey, tagNa);
                    return rawDefaultView;
                } else {
                    LogUtil.d(TAG, "onCreateDisableItemView userView != defaultView");
                    userView.setTag(iNaKey, tagNa);
                    return userView;
                }
            }
        }

        /**
         * Inflating with a null root means the root layout parameters from the item XML are not
         * applied. The result carries the holder as its plain tag and the available tag under
         * iAvailKey, which is what getView checks to reuse it.
         */
        private View getInternalView() {
            ListItemViewHolder viewHolder = new ListItemViewHolder();
            View internalView = mInflater.inflate(mListItemViewId,null);
            int[] viewsId = getViewsId();
            // Slot i receives the view found for viewsId[i]. Slots from the array length up to 19
            // are cleared, so ids from an earlier layout cannot leak into this holder.
            if (viewsId != null) {
                int length = viewsId.length;
                for (int i = 0; i < length; i++) {
                    viewHolder.views[i] = internalView.findViewById(viewsId[i]);
                }
                for (int i = length; i < 20; i++ ) {
                    viewHolder.views[i] = null;
                }
            }

            View[] views = getViews();
            // Applied after the id lookups, so explicit views take the same slots and clear the
            // rest. If neither array is set, the slots keep whatever ListItemViewHolder
            // initialises them to.
            if (views != null) {
                int length = views.length;
                for (int i = 0; i < length; i++) {
                    viewHolder.views[i] = views[i];
                }

                for (int i = length; i < 20; i++ ) {
                    viewHolder.views[i] = null;
                }
            }

            // Copies slots 0 to 19 into the named fields. The holder's array must therefore have
            // at least 20 entries.
            viewHolder.view1 = viewHolder.views[0];
            viewHolder.view2 = viewHolder.views[1];
            viewHolder.view3 = viewHolder.views[2];
            viewHolder.view4 = viewHolder.views[3];
            viewHolder.view5 = viewHolder.views[4];
            viewHolder.view6 = viewHolder.views[5];
            viewHolder.view7 = viewHolder.views[6];
            viewHolder.view8 = viewHolder.views[7];
            viewHolder.view9 = viewHolder.views[8];
            viewHolder.view10 = viewHolder.views[9];

            viewHolder.view11 = viewHolder.views[10];
            viewHolder.view12 = viewHolder.views[11];
            viewHolder.view13 = viewHolder.views[12];
            viewHolder.view14 = viewHolder.views[13];
            viewHolder.view15 = viewHolder.views[14];
            viewHolder.view16 = viewHolder.views[15];
            viewHolder.view17 = viewHolder.views[16];
            viewHolder.view18 = viewHolder.views[17];
            viewHolder.view19 = viewHolder.views[18];
            viewHolder.view20 = viewHolder.views[19];

            internalView.setTag(viewHolder);
            internalView.setTag(iAvailKey, tagAvail);
            return internalView;
        }

        /**
         * With sections A and B and counts 2 and 3, the title positions are 0 and 3. Position 2 is
         * the last row before position 3, so it is pushed up. Position 4 has no next section (-1)
         * and stays visible. Without an indexer the header is gone.
         */
        @Override
        public int getPinnedHeaderState(int position) {
            if (mIndexer == null) {
                return PINNED_HEADER_GONE;
            }

            int realPosition = getRealPosition(position);
            if (realPosition < 0) {
                return PINNED_HEADER_GONE;
            }

            int section = getSectionForPosition(realPosition);

            int nextSectionPosition = getPositionForSection(section + 1);
            if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
                return PINNED_HEADER_PUSHED_UP;
            }

            return PINNED_HEADER_VISIBLE;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // The cache is built once per header view and stored in its tag. It keeps the original
            // text colours so that they are reapplied on every call, and it needs both header_text
            // and header_layout to exist.
            PinnedHeaderCache cache = (PinnedHeaderCache) header.getTag();
            if (cache == null) {
                cache = new PinnedHeaderCache();
                cache.lableView = (TextView) header.findViewById(PlugResourceUtil.getIdByName("header_text"));
                cache.lableLayout = (ListGroupLableLayout) header.findViewById(PlugResourceUtil.getIdByName("header_layout"));
                cache.lableTextColor = cache.lableView.getTextColors();
                cache.leftLableTextColor = cache.lableLayout.getLeftLableTextColor();
                cache.rightLableTextColor = cache.lableLayout.getRightLableTextColor();
                header.setTag(cache);
            }

            int realPosition = getRealPosition(position);
            int section = getSectionForPosition(realPosition);

            if (mDefaultLableStyle == LABLE_LEFT_RIGHT_TEXT) {
                // The cast follows the current style, which matches the indexer type only as long
                // as the style is not changed after updateIndexer.
                LableInfo title = (LableInfo) mIndexer.getSections()[section];
                String strTitle = title.title;
                String strSubtitle = title.subTitle;
                cache.lableLayout.setLeftLableText(strTitle);
                cache.lableLayout.setRightLableText(strSubtitle);
                cache.lableLayout.setLeftLableTextColor(cache.leftLableTextColor);
                cache.lableLayout.setRightLableTextColor(cache.rightLableTextColor);
            } else {
                String title = (String) mIndexer.getSections()[section];

                cache.lableView.setText(title);
                cache.lableView.setTextColor(cache.lableTextColor);
            }
        }

        @Override
        public Object[] getSections() {
            // Without an indexer, a single blank section is reported.
            if (mIndexer == null) {
                return new String[] { " " };
            }
            return mIndexer.getSections();
        }

        @Override
        public int getSectionForPosition(int position) {
            if (mIndexer == null) {
                // Without an indexer, the last row maps to section 1 and every other row to 0.
                // With 5 rows, position 4 gives 1 and positions 0 to 3 give 0. These fallbacks
                // serve outside SectionIndexer users such as a fast scroller, because the pinned
                // header stays gone without an indexer.
                return position == getCount() - 1 ? 1 : 0;
            }
            return mIndexer.getSectionForPosition(position);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            if (mIndexer == null) {
                // Without an indexer, section 0 starts at 0 and any other section maps to the last
                // row.
                return sectionIndex == 0 ? 0 : getCount() - 1;
            }
            return mIndexer.getPositionForSection(sectionIndex);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The cast relies on this listener being attached to a BaseListView, as setCount does.
            if (mDisplaySectionHeaders && view != null) {
                ((BaseListView) view).configureHeaderView(firstVisibleItem);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Identity mapping. Every section lookup in this adapter passes through it.
         */
        private int getRealPosition(int pos) {
            return pos;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the framework consult isEnabled for each row instead of
            // assuming every row is enabled.
            return false;
        }
    }

    /**
     * configureHeaderView switches on these three states. Any other value leaves the header
     * untouched.
     */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;

        int PINNED_HEADER_VISIBLE = 1;

        int PINNED_HEADER_PUSHED_UP = 2;

        void configurePinnedHeader(View header, int position, int alpha);

        int getPinnedHeaderState(int position);
    }

    /**
     * 多选模式下的ActionMode回调，标题显示已选数目，菜单中提供全选/取消全选。
     */
    private class BaseListActionModeCallback implements AbsListView.MultiChoiceModeListener {

        /**
         * Set in onCreateActionMode and cleared in onDestroyActionMode. The click listener and the
         * check-state handler skip the button update while it is null.
         */
        View mSelectActionView;

        /**
         * Only forwards the request. It calls onSelectAllItems when not every row is checked and
         * onCancelSelectAllItems otherwise, and leaves the actual checking to the extra callback.
         * Nothing happens without that callback or without the selectTextImage view.
         */
        View.OnClickListener mActionViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checkedCount = BaseListView.this.getCheckedItemCount();
                if (BaseListView.this.mBaseListActionModeExtraCallBack != null) {
                    int totalCount = BaseListView.this.mBaseListActionModeExtraCallBack.getCount();
                    TextImage selectImage = null;
                    if (mSelectActionView != null) {
                        selectImage = (TextImage) mSelectActionView.findViewById(PlugResourceUtil.getIdByName("selectTextImage"));
                    }
                    if (selectImage != null) {
                        if (checkedCount != totalCount) {
                            BaseListView.this.mBaseListActionModeExtraCallBack.onSelectAllItems();
                        } else {
                            BaseListView.this.mBaseListActionModeExtraCallBack.onCancelSelectAllItems();
                        }
                    }
                }
            }
        };

        /**
         * These strings are resolved once for each callback instance, which setChoiceMode creates
         * anew.
         */
        String mSelected = PlugResourceUtil.getStringByName("list_action_mode_selected");

        String mTotal = PlugResourceUtil.getStringByName("list_action_mode_total");

        String mItem = PlugResourceUtil.getStringByName("list_action_mode_item");

        String mItems = PlugResourceUtil.getStringByName("list_action_mode_items");

        public BaseListActionModeCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The reflective flag is set before the menu is built.
            BaseListView.this.setActionModeNotFinished(true);
            int totalCount = 0;
            int checkedCount = BaseListView.this.getCheckedItemCount();
            // The title here is the count, then the singular or plural word, then the selected
            // text. Only counts above 1 use the plural, so 0 and 1 both take the singular.
            // onItemCheckedStateChanged puts the selected text first instead.
            StringBuffer title = new StringBuffer();
            title.append(checkedCount);
            if (checkedCount > 1) {
                title.append(mItems);
            } else {
                title.append(mItem);
            }
            mode.setTitle(title.append(mSelected).toString());
            if (BaseListView.this.mBaseListActionModeExtraCallBack != null) {
                totalCount = BaseListView.this.mBaseListActionModeExtraCallBack.getCount();
            }
            // The select-all item is always shown in the bar, and its inflated custom view
            // receives the clicks.
            MenuItem selectItem = menu.add(PlugResourceUtil.getStringByName("select_all"));
            selectItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            mSelectActionView = LayoutInflater.from(PlugResourceUtil.getContext())
                    .inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_actionbar_select_unselect_menu_item_layout"),
                            null);
            TextImage selectImage = (TextImage) mSelectActionView.findViewById(PlugResourceUtil.getIdByName("selectTextImage"));
            selectImage.setOnClickListener(mActionViewClickListener);
            mSelectActionView.setOnClickListener(mActionViewClickListener);
            // Without an extra callback, the total is 0. With nothing checked the counts are then
            // equal, so the button starts as cancel-all.
            if (checkedCount != totalCount) {
                selectImage.setIcon(PlugResourceUtil.getDrawableByName("plugcommon_actionbar_ic_select_all"), 2);
                selectImage.setText(PlugResourceUtil.getStringByName("select_all"));
            } else {
                selectImage.setIcon(PlugResourceUtil.getDrawableByName("plugcommon_actionbar_ic_cancel_all"), 2);
                selectImage.setText(PlugResourceUtil.getStringByName("unSelect_all"));
            }
            selectItem.setActionView(mSelectActionView);
            // The subtitle takes the plural word only for totals above 1.
            if (totalCount > 1) {
                mode.setSubtitle(mTotal + totalCount + mItems);
            } else {
                mode.setSubtitle(mTotal + totalCount + mItem);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mSelectActionView = null;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Rebuilds the title and flips the button between select-all and cancel-all whenever
            // the checked count changes.
            int checkedCount = BaseListView.this.getCheckedItemCount();
            if (checkedCount > 1) {
                mode.setTitle(mSelected + checkedCount + mItems);
            } else {
                mode.setTitle(mSelected + checkedCount + mItem);
            }
            int totalCount = 0;
            if (BaseListView.this.mBaseListActionModeExtraCallBack != null) {
                totalCount = BaseListView.this.mBaseListActionModeExtraCallBack.getCount();
            }
            TextImage selectImage = null;
            if (mSelectActionView != null) {
                selectImage = (TextImage) mSelectActionView.findViewById(PlugResourceUtil.getIdByName("selectTextImage"));
            }
            if (selectImage != null) {
                if (checkedCount != totalCount) {
                    selectImage.setIcon(PlugResourceUtil.getDrawableByName("plugcommon_actionbar_ic_select_all"), 2);
                    selectImage.setText(PlugResourceUtil.getStringByName("select_all"));
                } else {
                    selectImage.setIcon(PlugResourceUtil.getDrawableByName("plugcommon_actionbar_ic_cancel_all"), 2);
                    selectImage.setText(PlugResourceUtil.getStringByName("unSelect_all"));
                }
            }
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Menu clicks are consumed without any action; the select-all item is handled by its
            // action view's listener.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }
    }

    /**
     * @see BaseListView#setActionModeExtraCallBack(BaseListActionModeExtraCallBack)
     */
    public interface BaseListActionModeExtraCallBack {
        /**
         * Its result is compared with getCheckedItemCount to decide whether all rows are checked.
         */
        public abstract int getCount();

        public abstract void onSelectAllItems();

        public abstract void onCancelSelectAllItems();
    }

    public interface BaseListActionModeCloseButtonCallBack {
        public abstract void onCloseButtonClicked();
    }

    /**
     * 黏着式标题中view及其文字颜色的缓存
     */
    private static final class PinnedHeaderCache {
        /**
         * Filled once by configurePinnedHeader. The colours are the header's original ones,
         * reapplied each time the text changes.
         */
        public ListGroupLableLayout lableLayout;
        public TextView lableView;
        public ColorStateList lableTextColor;
        public ColorStateList leftLableTextColor;
        public ColorStateList rightLableTextColor;
    }
    /** ListView Section标题和内容实际管理器 */
    public class ListSectionIndexer implements SectionIndexer {

        /** Section标题List */
        private String[] mSections = null;

        /**
         * 每个Section在列表中的起始位置（包含标题所占的位置）.
         */
        private final int[] mPositions;

        /** 列表项目总数（包含标题） */
        private final int mCount;

        /**
         * @param sections
         *            每个标题对应的Lable名字.
         * @param counts
         *            每个标题对应的子项数目
         */
        public ListSectionIndexer(String[] sections, int[] counts) {
            // Null arrays cause a NullPointerException, and arrays of different lengths cause an
            // IllegalArgumentException.
            if (sections == null || counts == null) {
                throw new NullPointerException();
            }

            if (sections.length != counts.length) {
                throw new IllegalArgumentException(
                        "The sections and counts arrays must have the same length");
            }

            // The caller's array is kept and rewritten in place: entries are trimmed and nulls
            // become a single space.
            mSections = sections;
            mPositions = new int[counts.length];

            int position = 0;

            for (int i = 0; i < counts.length; i++) {

                // 控制内容非空
                if (mSections[i] == null) {
                    mSections[i] = " ";
                } else {
                    mSections[i] = mSections[i].trim();
                }
                // 之前的每个标题各占一个位置，所以起始位置要加上i。
                if (i == 0) {
                    mPositions[i] = position;
                } else {
                    mPositions[i] = position + i;
                }
                // Counts are expected to be non-negative, so that positions stay ascending as
                // binarySearch requires. Zero counts are allowed; counts 0 and 0 give positions 0
                // and 1.
                position += counts[i];
            }
            mCount = position + counts.length;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections return -1, which getPinnedHeaderState reads as "no next
            // section".
            if (section < 0 || section >= mSections.length) {
                return -1;
            }
            return mPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            // Positions outside 0 to mCount - 1 return -1. Empty arrays make mCount 0, so every
            // position then returns -1.
            if (position < 0 || position >= mCount) {
                return -1;
            }
            // For positions 0 and 3, searching for 4 returns -3, and -(-3) - 2 gives section 1. An
            // exact hit on 3 returns 1 directly.
            int indexOfPosition = Arrays.binarySearch(mPositions, position);
            // 未命中时返回插入点前一个Section，即包含该position的Section。
            return indexOfPosition < 0 ? -indexOfPosition - 2 : indexOfPosition;
        }

    }

    /**
     * Fields start as empty strings. The double-label indexer replaces null fields with a single
     * space and trims the others.
     */
    public static class LableInfo {
        public String title = new String("");

        public String subTitle  = new String("");
    }

    /** 双lable的Section标题和内容实际管理器. */
    public class ListPlanarSectionIndexer implements SectionIndexer {

        /** Section标题List */
        private LableInfo[] mSections;

        /**
         * 每个Section在列表中的起始位置（包含标题所占的位置）.
         */
        private final int[] mPositions;

        /** 列表项目总数（包含标题） */
        private final int mCount;

        /**
         * @param sections 每个标题对应一个LableInfo, 即每个两个lable名字.<br>
         * <pre>
         *     struct LableInfo{
         *         String title ;
         *         String subTitle ;
         *     }
         * </pre>
         * @param counts 每个标题对应的子项数目
         */
        public ListPlanarSectionIndexer(LableInfo[] sections, int[] counts) {
            // Null arrays cause a NullPointerException, and arrays of different lengths cause an
            // IllegalArgumentException.
            if (sections == null || counts == null) {
                throw new NullPointerException();
            }

            if (sections.length != counts.length) {
                throw new IllegalArgumentException(
                        "The sections and counts arrays must have the same length");
            }

            // The caller's array and its LableInfo objects are modified in place. Null entries
            // become new LableInfo objects with blank title and subtitle.
            mSections = sections;
            mPositions = new int[counts.length];

            int position = 0;

            for (int i = 0; i < counts.length; i++) {

                //控制内容非空
                if (mSections[i] == null) {
                    mSections[i] = new LableInfo();
                    mSections[i].title = " ";
                    mSections[i].subTitle = " ";
                } else {
                    if (mSections[i].title != null) {
                        mSections[i].title = mSections[i].title.trim();
                    }else{
                        mSections[i].title = " ";
                    }
                    if (mSections[i].subTitle != null) {
                        mSections[i].subTitle = mSections[i].subTitle.trim();
                    }else{
                        mSections[i].subTitle = " ";
                    }
                }

                // 之前的每个标题各占一个位置，所以起始位置要加上i。
                if (i == 0) {
                    // Positions use the same arithmetic as ListSectionIndexer. For counts 2 and 3
                    // they are 0 and 3, with 7 slots in total.
                    mPositions[i] = position;
                } else {
                    mPositions[i] = position + i;
                }
                position += counts[i];
            }
            mCount = position + counts.length;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

        @Override
        public int getPositionForSection(int section) {
            if (section < 0 || section >= mSections.length) {
                return -1;
            }
            return mPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            if (position < 0 || position >= mCount) {
                return -1;
            }
            // A miss is turned into the preceding section through its insertion point. A hit
            // returns the exact section.
            int indexOfPosition = Arrays.binarySearch(mPositions, position);
            // 未命中时返回插入点前一个Section，即包含该position的Section。
            return indexOfPosition < 0 ? -indexOfPosition - 2 : indexOfPosition;
        }

    }

    /** 列表事件处理器，处理点击、选中和item的创建，默认实现不做任何处理*/
    public static class ListItemProcessor {

        /**
         * 在此处添加ContextMenu项目，当前position可通过getSelectedPosition获取.
         */
        protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {}

        /**
         * 空实现。
         * @see #onListItemClick(AdapterView, View, int, long)
         */
        protected void beforeListItemClick(AdapterView<?> parent, View view,
                                           int position, long id) {
        }

        /**
         * 空实现。
         * @see #onListItemClick(AdapterView, View, int, long)
         */
        protected void afterListItemClick(AdapterView<?> parent, View view,
                                          int position, long id) {
        }

        /**
         * 空实现，请重写此方法<br>
         */
        protected void onListItemClick(AdapterView<?> parent, View view,
                                       int position, long id) {
        }

        /**
         * Called by onItemSelectedProcess before selectedPosition is updated.
         */
        protected void beforeItemSelected(AdapterView<?> parent, View view,
                                          int position, long id) {
        }

        /**
         * Called after selectedPosition is updated to the selected position.
         */
        protected void afterItemSelected(AdapterView<?> parent, View view,
                                         int position, long id) {
        }

        protected void onItemSelected(AdapterView<?> parent, View view,
                                      int position, long id) {
        }

        /**
         * By default every row is enabled, so getView never takes the disabled branch and
         * lookForSelectPosition keeps the position unchanged.
         */
        protected boolean isEnabled(int position) {
            return true;
        }

        /**
         * 子类call super。
         */
        protected void onCreateItemView(int position ,View v, ViewGroup parent ) {
        }


        /**
         * 返回不可用条目的view。
         * <p>
         * 返回null或传入的view时，使用默认的分组view；返回其他view时，使用返回的view。
         */
        protected View onCreateDisableItemView(int position ,View v, ViewGroup parent ) {
            // Returning null, or the view passed in, keeps the default group view.
            return null;
        }
        /**
         * By default the item is the position itself, boxed as an Integer.
         */
        protected Object getListItem(int position) {
            return position;
        }
        /**
         * By default the id equals the position.
         */
        protected long getListItemId(int position) {
            return position;
        }
    }
}
