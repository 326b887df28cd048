/*
 * Builds and manages an activity's top bar inside a given container. The constructor inflates a
 * fixed frame with a content panel and an optional mini tab row. setTopBarStyle then clears that
 * panel and inflates the layout for one style. Several setters and getters act only on views found
 * for the current style, and throw IllegalStateException or return null under any other style, so
 * setTopBarStyle must be called first and title or listener calls after it. Items inflated into a
 * shared MenuBuilder are placed by updateView into five icon slots, and the remaining items go
 * into a popup opened from a more button.
 */
package com.ralrimex.apkplug.common.internal.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.ralrimex.apkplug.common.internal.app.AnimationTabBarImpl;
import com.ralrimex.apkplug.common.internal.app.TabBarImpl;
import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TabBar;
import com.ralrimex.apkplug.common.view.TextImage;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.menu.MenuUtils;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;

/**
 * Implements TopBar by keeping references to the views of the current style in fields. Each style
 * change through clearOnStyleReset drops those references, so values held for an earlier style do
 * not carry over.
 */
public class TopBarBuilder implements TopBar {

    private Activity mActivity;

    /**
     * Starts in the gone style, so setTopBarTitle and setTopBarSubtitle throw until a real style
     * has been chosen.
     */
    private TopBarStyle mTopBarStyle = TopBarStyle.TOP_BAR_GONE_STYLE;

    /**
     * Holds the last color passed to setTopBarBackgroundColor with a nonzero value. The default
     * background applied in clearOnStyleReset does not update it.
     */
    private int mBackgroudColor;

    /**
     * 批量编辑中点击显示全部/全不选择回调
     */
    private TopBar.BatchCallBack mBatchCallBack;

    /**
     * 批量编辑中退出事件监听器
     */
    private View.OnClickListener mBatchExitListener;

    /**
     * TOP_BAR_OK_CANCEL_BUTTON_STYLE 中确认和取消按钮监听器
     */
    private TopBar.ButtonStyleClickListener mButtonStyleClickListener;

    /**
     * The select-all toggle of the batch edit style. It is assigned only when that style is built
     * and is not cleared on later style changes.
     */
    private TextImage mBatchView;

    private TabBar mTabBar;

    private TabBar mMiniTabBar;

    private CharSequence mTitle;

    private CharSequence mSubtitle;

    /**
     * Set by setTopBarCustomView and returned only while the custom style is active.
     */
    private View mCustomTopBarView;

    /**
     * The view inside the title panel for the current style: a plain title layout or a
     * TopBarDropView. It is null after a reset and after the gone, tab and custom styles, which is
     * why the title setters check it before use.
     */
    private View mTitlePanelContentView;

    /**
     * Panel inside the inflated frame that every style clears and refills. getContentView and
     * getTabBarContentContainer both return it.
     */
    private ViewGroup mContentContainer;

    /**
     * The outer container passed to the constructor; hide and show toggle its visibility, not the
     * content panel's.
     */
    private ViewGroup mContainer;

    private ImageView mUpDividerView;

    /**
     * Back or up button of the styles that include one. It stays null until such a style is built,
     * and setDisplayUpView, setUpViewDrawable and setUpViewOnClickListener do nothing while it is
     * null.
     */
    private ImageButton mUpView;

    private TextView mTopbarCustomBtn;

    private ImageButton mTopbarRightImagBtn;

    private ImageView mTopbarRightImagedivider;

    /**
     * 左侧图片相关视图
     */
    private ImageView mLeftPhotoView;

    /**
     * Second TopBarDropView placed in the drop-list panel by the two drop-list styles that build
     * it. The left-photo style routes title and subtitle to this view rather than to the title
     * panel.
     */
    private View mCenterDropPanelContentView;

    /**
     * Not reset by clearOnStyleReset. The false value left by a drop-list style therefore carries
     * into a later normal style unless setDisplayUpView changes it, while the text edit style
     * forces it back to true.
     */
    private boolean mShowUpView;

    /**
     * Gates updateView. It is true only for the four menu-bearing styles, whose layout contains
     * the five menu slots.
     */
    private boolean mAddMenuEnabled;

    // 是否小tabbar
    private boolean mMiniTabBarVisible;

    /**
     * Stored by the constructor and not read anywhere else in this class.
     */
    private View mRootView;

    /**
     * Cached height in pixels, where 0 means "recompute on next getHeight". It is reset whenever
     * the mini tab visibility flips or the style changes.
     */
    private int mTopBarHeight;

    /**
     * Inflater built on PlugResourceUtil's context, so every layout here is resolved by name
     * through PlugResourceUtil rather than through the activity's own resources.
     */
    private LayoutInflater mInflater;

    private ViewGroup mMiniTabContainer;

    private View mMiniTabDividerView;

    /**
     * Stays null until setTextEditStyleTitle looks it up, so getTopBarEditTextButton returns null
     * before that call even in the text edit style.
     */
    private Button mEditButton;

    private CharSequence mEditTextString;

    /**
     * Default up-button action, which forwards to the activity's back handling.
     * setUpViewOnClickListener(null) restores this listener.
     */
    private View.OnClickListener mUpViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    };

    /**
     * Slot i of these three arrays describes the same position on the bar: its button, its count
     * badge and the menu item bound to it. Slots run left to right in the order first, second,
     * three, four, five as looked up in setTopBarStyle.
     */
    private ImageButton[] mMenuViews = new ImageButton[5];
    private TextView[] mMenuCountViews = new TextView[5];

    private MenuItemImpl[] mMenuItems = new MenuItemImpl[5];
    /**
     * Slot index that currently holds the more button. togglePopupMenu anchors the popup to the
     * button at this index.
     */
    private int moreItemId = 0;

    /**
     * Menu model shared by getMenu and inflateMenu. Only updateView turns its items into visible
     * buttons.
     */
    private MenuBuilder mMenu;

    private boolean isOrangeTheme;

    /**
     * Items left over after updateView has moved the action-button items into slots. These are the
     * entries the more popup shows.
     */
    private ArrayList<MenuItemImpl> visibleItems;

    private PopupMenu mPopupMenu;

    private boolean mCooperatSubTitle;

    private int mCooperationType;

    /**
     * Binds a slot button to one menu item, so a click runs the same invoke path as choosing that
     * item from a menu.
     */
    class TopBarMenuItemClickListener implements View.OnClickListener {

        private MenuItemImpl mItem;

        public TopBarMenuItemClickListener(MenuItemImpl item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            mItem.invoke();
        }
    }

    /**
     * Inflates the frame into viewGroup at once, then looks up the content panel and mini tab
     * views that later calls depend on. Below KitKat a separate frame layout is used, and both
     * layouts must define the three looked-up ids or the later casts and calls fail.
     */
    public TopBarBuilder(Activity activity, ViewGroup viewGroup, View rootView) {
        mActivity = activity;
        mContainer = viewGroup;
        mShowUpView = true;
        mAddMenuEnabled = false;
        mRootView = rootView;

        mTopBarHeight = 0;

        mInflater = LayoutInflater.from(PlugResourceUtil.getContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mInflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_framework"), viewGroup);
        } else {
            mInflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_under_kitkat_topbar_framework"), viewGroup);
        }

        mContentContainer = (ViewGroup) viewGroup.findViewById(PlugResourceUtil.getIdByName("topbar_content_panel"));

        mMiniTabContainer = (ViewGroup) viewGroup.findViewById(PlugResourceUtil.getIdByName("topbar_mini_tab"));

        mMiniTabDividerView = viewGroup.findViewById(PlugResourceUtil.getIdByName("topbar_mini_tab_divider"));

        // The menu is built on the activity, not on the plugin context, so inflateMenu can use the
        // activity's menu resources.
        mMenu = new MenuBuilder(mActivity);

    }

    @Override
    public View getContentView() {
        return mContentContainer;
    }

    /**
     * Rebuilds the five menu slots from the current visible items, and must be called after
     * inflateMenu or menu changes for them to show. It does nothing outside the menu-bearing
     * styles. Items that require an action button are taken in order into slots from 0. When there
     * are more than five visible items, one slot is kept free for the more button.
     */
    public void updateView() {
        if (!mAddMenuEnabled) {
            return;
        }

        // Clears the slot bindings from any previous pass, so a slot whose item no longer
        // qualifies is hidden below.
        for (int i = 0; i < 5; i++) {
            mMenuItems[i] = null;
        }

        // Works on a copy, so removing items that get a slot does not alter the list MenuUtils
        // returned.
        visibleItems = new ArrayList<MenuItemImpl>(MenuUtils.getMenuVisibleItems(mMenu));

        int count = visibleItems.size();
        // Example: with 7 visible items, maxActions is 4, and two action items go to slots 0 and
        // 1. Five items stay in the overflow, the more button lands in slot 2, and slots 3 and 4
        // are hidden.
        final int maxActions = (count > 5)
            ? 4
            : 5;
        int result = 0;// topbar上operationview的数量

        // 获取前maxActions个requiresActionButton item
        for (int i = 0; i < count; i++) {
            MenuItemImpl item = visibleItems.get(i);
            // When an item is taken, it is removed and i is stepped back so the next item, now
            // shifted into index i, is not skipped. The loop stops once maxActions slots are
            // filled. Example: 6 action items fill slots 0 to 3 and leave 2 for the popup.
            if (item.requiresActionButton() && mMenuItems[result] == null) {
                mMenuItems[result] = item;
                visibleItems.remove(i);
                result++;
                if (result >= maxActions) break;
                count--;
                i--;
            }
        }

        int realResult = 0;// topbar上可见菜单按钮的数量

        final int newCount = visibleItems.size();

        // Each filled slot shows its item's icon and invokes the item on click. The button is also
        // registered as the item's action view. Empty slots are set GONE.
        for (int i = 0; i < mMenuItems.length; i++) {
            MenuItemImpl item = mMenuItems[i];
            if (item != null) {
                realResult++;
                mMenuViews[i].setImageDrawable(item.getIcon());
                mMenuViews[i].setVisibility(View.VISIBLE);
                mMenuViews[i].setOnClickListener(new TopBarMenuItemClickListener(item));
                item.setActionView(mMenuViews[i]);
            } else {
                // 没有的话需要隐藏
                mMenuViews[i].setVisibility(View.GONE);
            }
        }

        // Only when overflow items remain does the first free slot become the more button.
        // realResult is at most 4 here because a full set of five slots leaves no overflow.
        if (newCount > 0) {
            try {
                // Creation failures are caught and printed, leaving mPopupMenu null. The more
                // button still appears and tries again on click.
                if(mPopupMenu == null){
                    mPopupMenu = createPopupMenu();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            moreItemId = realResult;
            mMenuViews[realResult].setVisibility(View.VISIBLE);
            mMenuViews[realResult].setImageDrawable(PlugResourceUtil.getDrawableByName("plugcommon_topbar_ic_more"));
            mMenuViews[realResult].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each open builds a fresh PopupMenu, so changes made through
                    // setPopupMenuOrangeTheme take effect on the next open. A second click while
                    // the popup is showing closes it instead.
                    if (mPopupMenu != null && mPopupMenu.isShowing()) {
                        mPopupMenu.closeMenu(); // 关闭菜单
                    } else {
                        try {
                            mPopupMenu = createPopupMenu();
                            mPopupMenu.setView(v);
                            mPopupMenu.show(visibleItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Dismisses the popup through directDismiss, unlike the closeMenu path used by the more button
     * and togglePopupMenu.
     */
    public void closePopupMenu(){
        if(mPopupMenu != null && mPopupMenu.isShowing()){
            mPopupMenu.directDismiss();
        }
    }

    /**
     * @return the mTopBarStyle
     */
    @Override
    public TopBarStyle getTopBarStyle() {
        return mTopBarStyle;
    }

    /**
     * @param TopBarStyle the mTopBarStyle to set
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setTopBarStyle(TopBarStyle TopBarStyle) {
        // Clears the panel and the per-style state before building, so every earlier view, title
        // and listener for the style is dropped. Titles must therefore be set after this call.
        mTopBarStyle = TopBarStyle;
        clearOnStyleReset();
        // Room for the title text: the screen width minus both title paddings and four menu
        // widths. Example: 1080 - 24 - 24 - 4 * 120 = 552 pixels, applied as the max width of the
        // title and subtitle in several styles.
        int maxWidth = mActivity.getResources().getDisplayMetrics().widthPixels
                       - PlugResourceUtil.getDimenHeighgtByName("topbar_title_panel_padding_left")
                       - PlugResourceUtil.getDimenHeighgtByName("topbar_title_panel_padding_right")
                       - PlugResourceUtil.getDimenHeighgtByName("topbar_menu_width") * 4;
        switch (mTopBarStyle) {
        case TOP_BAR_GONE_STYLE:
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_TAB_STYLE:
            // The tab style removes background and padding from the panel that getTabBar later
            // fills.
            mContentContainer.setBackgroundDrawable(null);
            mContentContainer.setPadding(0, 0, 0, 0);
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_BATCH_EDIT_STYLE:
            mInflater.inflate(
                PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_content_batch_edit"),
                mContentContainer);

            ViewGroup titlePanal = (ViewGroup) mContentContainer.findViewById(PlugResourceUtil.getIdByName("topbar_title_panel"));
            mTitlePanelContentView = mInflater.inflate(
                PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_title_normal"), null);
            titlePanal.addView(mTitlePanelContentView);
            TextView title = (TextView) mTitlePanelContentView.findViewById(PlugResourceUtil.getIdByName("topbar_title"));
            TextView subTextView = (TextView) mTitlePanelContentView.findViewById(PlugResourceUtil.getIdByName("topbar_subtitle"));
            // mTitle and mSubtitle were just set to null by clearOnStyleReset, so the title starts
            // empty and the subtitle hidden until the title setters run.
            if (mTitle != null) {
                title.setText(mTitle);
            }
            if (mSubtitle != null) {
                subTextView.setText(mSubtitle);
                subTextView.setVisibility(View.VISIBLE);
            } else {
                subTextView.setVisibility(View.GONE);
            }

            // The exit button forwards to the listener from setBatchExitListener. Since the
            // listener is read on each click, it can be set after this style is built.
            ImageButton exitView = (ImageButton) mContentContainer.findViewById(PlugResourceUtil.getIdByName("topbar_batch_exit"));
            exitView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mBatchExitListener != null) {
                        mBatchExitListener.onClick(v);
                    }
                }
            });

            mBatchView = (TextImage) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_batch_op"));
            mBatchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles selection based on the callback's counts. Example: 3 of 5 checked
                    // selects all, and 5 of 5 clears all. Nothing happens until setBatchCallBack
                    // has been called.
                    if (mBatchCallBack != null) {
                        if (mBatchCallBack.getCheckedItemCount() != mBatchCallBack
                            .getTotalItemCount()) {
                            mBatchCallBack.onSelectAllItems();
                        } else {
                            mBatchCallBack.onClearAllItems();
                        }
                    }
                }
            });

            mBatchView.setText(PlugResourceUtil.getStringByName("select_all"));
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
            mInflater.inflate(
                PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_content_ok_cancel"),
                mContentContainer);

            ViewGroup titlePanal2 = (ViewGroup) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_title_panel"));
            mTitlePanelContentView = mInflater.inflate(
                PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_title_normal"), null);
            titlePanal2.addView(mTitlePanelContentView);
            TextView title2 = (TextView) mTitlePanelContentView
                .findViewById(PlugResourceUtil.getIdByName("topbar_title"));
            TextView subTextView2 = (TextView) mTitlePanelContentView
                .findViewById(PlugResourceUtil.getIdByName("topbar_subtitle"));
            title2.setMaxWidth(maxWidth);
            subTextView2.setMaxWidth(maxWidth);
            if (mTitle != null) {
                title2.setText(mTitle);
            }
            if (mSubtitle != null) {
                subTextView2.setText(mSubtitle);
                subTextView2.setVisibility(View.VISIBLE);
            } else {
                subTextView2.setVisibility(View.GONE);
            }

            // The custom button and the right image button with its divider are exposed through
            // getters, so callers can restyle or hide them.
            mTopbarCustomBtn = (TextView) mContentContainer.findViewById(PlugResourceUtil
                    .getIdByName("topbar_custom_btn"));

            mTopbarRightImagBtn = (ImageButton) mContentContainer.findViewById(PlugResourceUtil
                    .getIdByName("topbar_ok"));
            // The right button reports index 0 to the ButtonStyleClickListener and the cancel
            // button reports 1, so the receiver tells them apart by that index.
            mTopbarRightImagBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mButtonStyleClickListener != null) {
                        mButtonStyleClickListener.onClick(v, 0);
                    }
                }
            });
            mTopbarRightImagedivider = (ImageView) mContentContainer.findViewById(PlugResourceUtil
                    .getIdByName("topbar_ok_divider"));

            ImageButton cancelView = (ImageButton) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_cancel"));
            cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mButtonStyleClickListener != null) {
                        mButtonStyleClickListener.onClick(v, 1);
                    }
                }
            });
            mAddMenuEnabled = false;
            break;
        // These four styles share one layout that has a title panel, a drop-list panel, an up
        // button and the five menu slots. The inner switch fills the title area per style, and the
        // common code after it wires the up button and slots.
        case TOP_BAR_LEFT_PHTO_DROP_LIST_TAB_STYLE:
        case TOP_BAR_DROP_LIST_STYLE:
        case TOP_BAR_DROP_LIST_TAB_STYLE:
        case TOP_BAR_NOTMAL_STYLE:
            mInflater.inflate(
                PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_content_has_menu"),
                mContentContainer);

            ViewGroup titleGroup = (ViewGroup) mContentContainer.findViewById(PlugResourceUtil
                    .getIdByName("topbar_title_panel"));
            ViewGroup droplistPanel = (ViewGroup) mContentContainer.findViewById(PlugResourceUtil
                    .getIdByName("topbar_droplist_panel"));
            ImageView buttonDivider = (ImageView) mContentContainer.findViewById(PlugResourceUtil
                    .getIdByName("topbar_button_divider"));

            switch (mTopBarStyle) {
            // Left-photo variant: the drop view in the title panel is hidden along with the panel.
            // Title and subtitle go to the centre drop view, which starts GONE, and the left photo
            // view is shown.
            case TOP_BAR_LEFT_PHTO_DROP_LIST_TAB_STYLE:
                TopBarDropView dropListView2 = (TopBarDropView) mInflater.inflate(
                    PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_title_droplist"), null);
                mTitlePanelContentView = dropListView2;
                titleGroup.addView(mTitlePanelContentView);
                dropListView2.setTitleUnderLine(false);
                dropListView2.setSubTitleUnderLine(false);
                titleGroup.setVisibility(View.GONE);

                if (mTitle != null) {
                    dropListView2.setTitle(mTitle);
                }
                if (mSubtitle != null) {
                    dropListView2.setSubTitle(mSubtitle);
                }

                // Drop-list styles hide the up button. This value also persists past the next
                // style change.
                mShowUpView = false;
                TopBarDropView centerDropListView2 = (TopBarDropView) mInflater.inflate(
                    PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_title_droplist"), null);
                mCenterDropPanelContentView = centerDropListView2;
                droplistPanel.addView(mCenterDropPanelContentView);
                centerDropListView2.setTitleUnderLine(false);
                centerDropListView2.setSubTitleUnderLine(false);
                // The centre drop view starts hidden and is reachable only through
                // getCenterDropView, whose caller decides when to show it.
                centerDropListView2.setVisibility(View.GONE);

                mLeftPhotoView = (ImageView) mContentContainer.findViewById(PlugResourceUtil.getIdByName("topbar_left_photo"));
                mLeftPhotoView.setVisibility(View.VISIBLE);
                break;
            case TOP_BAR_DROP_LIST_STYLE:
                TopBarDropView dropListView = (TopBarDropView) mInflater.inflate(
                    PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_title_droplist"), null);
                mTitlePanelContentView = dropListView;
                titleGroup.addView(mTitlePanelContentView);
                dropListView.setTitleUnderLine(false);
                dropListView.setSubTitleUnderLine(false);
                titleGroup.setVisibility(View.VISIBLE);

                if (mTitle != null) {
                    dropListView.setTitle(mTitle);
                }
                if (mSubtitle != null) {
                    dropListView.setSubTitle(mSubtitle);
                }

                mShowUpView = false;
                TopBarDropView centerDropListView = (TopBarDropView) mInflater.inflate(
                    PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_title_droplist"), null);
                mCenterDropPanelContentView = centerDropListView;
                droplistPanel.addView(mCenterDropPanelContentView);
                centerDropListView.setTitleUnderLine(false);
                centerDropListView.setSubTitleUnderLine(false);
                centerDropListView.setVisibility(View.GONE);
                break;
            case TOP_BAR_DROP_LIST_TAB_STYLE:
                // This drop view is not added to any parent here. It is handed out through
                // getTabLeftViewGroup, where a caller can place it, and it receives
                // setTopBarTitle.
                TopBarDropView dropListView1 = (TopBarDropView) mInflater.inflate(
                    PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_title_droplist"), null);
                mTitlePanelContentView = dropListView1;

                buttonDivider.setVisibility(View.GONE);

                mShowUpView = false;
                titleGroup.setVisibility(View.GONE);
                droplistPanel.setVisibility(View.VISIBLE);
                buttonDivider.setVisibility(View.GONE);

                mAddMenuEnabled = true;
                break;
            case TOP_BAR_NOTMAL_STYLE:
                // Normal style reuses the plain title layout with the same width cap as the
                // OK/cancel and text edit styles.
                mTitlePanelContentView = mInflater.inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_title_normal"), null);
                titleGroup.addView(mTitlePanelContentView);
                TextView title2_bak = (TextView) mTitlePanelContentView.findViewById(PlugResourceUtil.getIdByName("topbar_title"));
                TextView subTextView2_bak = (TextView) mTitlePanelContentView.findViewById(PlugResourceUtil.getIdByName("topbar_subtitle"));
                title2_bak.setMaxWidth(maxWidth);
                subTextView2_bak.setMaxWidth(maxWidth);
                titleGroup.setVisibility(View.VISIBLE);

                if (mTitle != null) {
                    title2_bak.setText(mTitle);
                }
                if (mSubtitle != null) {
                    subTextView2_bak.setText(mSubtitle);
                    subTextView2_bak.setVisibility(View.VISIBLE);
                } else {
                    subTextView2_bak.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }

            // The divider is checked for null while mUpView is not, so this layout must contain
            // topbar_up_view.
            mUpView = (ImageButton) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_up_view"));
            mUpDividerView = (ImageView) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_button_divider"));
            if (null != mUpDividerView) {
                mUpDividerView.setVisibility(mShowUpView
                    ? View.VISIBLE
                    : View.GONE);
            }

            mUpView.setVisibility(mShowUpView
                ? View.VISIBLE
                : View.GONE);
            mUpView.setOnClickListener(mUpViewClickListener);

            // Binds the slot buttons and count badges by id for the shared layout. updateView and
            // the setMenuCount family depend on these arrays being filled, which happens only in
            // these four styles.
            mMenuViews[0] = (ImageButton) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_menu_first"));
            mMenuViews[1] = (ImageButton) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_menu_second"));
            mMenuViews[2] = (ImageButton) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_menu_three"));
            mMenuViews[3] = (ImageButton) mContentContainer
                    .findViewById(PlugResourceUtil.getIdByName("topbar_menu_four"));
            mMenuViews[4] = (ImageButton) mContentContainer
                    .findViewById(PlugResourceUtil.getIdByName("topbar_menu_five"));
            
            mMenuCountViews[0] = (TextView) mContentContainer
                    .findViewById(PlugResourceUtil.getIdByName("first_count"));
            mMenuCountViews[1] = (TextView) mContentContainer
                    .findViewById(PlugResourceUtil.getIdByName("second_count"));
            mMenuCountViews[2] = (TextView) mContentContainer
                    .findViewById(PlugResourceUtil.getIdByName("three_count"));
            mMenuCountViews[3] = (TextView) mContentContainer
                    .findViewById(PlugResourceUtil.getIdByName("four_count"));
            mMenuCountViews[4] = (TextView) mContentContainer
                    .findViewById(PlugResourceUtil.getIdByName("five_count"));

            mAddMenuEnabled = true;
            break;
        case TOP_BAR_TEXT_EDIT_STYLE:
            // Text edit style shows the plain title and the up button. The edit button stays
            // hidden until setTextEditStyleTitle reveals it along with its divider.
            mInflater.inflate(
                PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_text_edit_style"),
                mContentContainer);

            ViewGroup titlePanal3 = (ViewGroup) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_title_panel"));
            mTitlePanelContentView = mInflater.inflate(
                PlugResourceUtil.getLayoutIdByName("plugcommon_topbar_title_normal"), null);
            titlePanal3.addView(mTitlePanelContentView);
            TextView title3 = (TextView) mTitlePanelContentView
                .findViewById(PlugResourceUtil.getIdByName("topbar_title"));
            TextView subTextView3 = (TextView) mTitlePanelContentView
                .findViewById(PlugResourceUtil.getIdByName("topbar_subtitle"));
            title3.setMaxWidth(maxWidth);
            subTextView3.setMaxWidth(maxWidth);
            if (mTitle != null) {
                title3.setText(mTitle);
            }
            if (mSubtitle != null) {
                subTextView3.setText(mSubtitle);
                subTextView3.setVisibility(View.VISIBLE);
            } else {
                subTextView3.setVisibility(View.GONE);
            }

            mShowUpView = true;
            mUpView = (ImageButton) mContentContainer
                .findViewById(PlugResourceUtil.getIdByName("topbar_up_view"));
            mUpView.setVisibility(mShowUpView
                ? View.VISIBLE
                : View.GONE);
            mUpView.setOnClickListener(mUpViewClickListener);

            mAddMenuEnabled = false;
            break;
        // The panel is left empty after the reset. setTopBarCustomView supplies its only content.
        case TOP_BAR_CUSTOM_STYLE:
            mAddMenuEnabled = false;
            break;
        default:
            // Reached only by an enum constant that no case handles.
            throw new IllegalArgumentException("[XIANGXIN] unknow style");
        }

    }

    @Override
    public void setBackground(Drawable background) {
        // Rejects the call in the tab style and does nothing in any other style.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            throw new IllegalStateException("[XXTX] TOP_BAR_TAB_STYLE can't set background");
        }

    }

    /**
     * @return the mEditButton
     */
    @Override
    public Button getTopBarEditTextButton() {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TEXT_EDIT_STYLE) {
            return mEditButton;
        }
        return null;
    }

    /**
     * @return the mCustomTopBarView
     */
    @Override
    public View getTopBarCustomView() {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_CUSTOM_STYLE) {
            return mCustomTopBarView;
        }
        return null;
    }

    /**
     * @param customTopBarView the mCustomTopBarView to set
     */
    @Override
    public void setTopBarCustomView(View customTopBarView) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_CUSTOM_STYLE) {
            throw new IllegalStateException("[XXTX] set TOP_BAR_CUSTOM_STYLE first");
        }
        mCustomTopBarView = customTopBarView;
        mContentContainer.removeAllViews();
        // Replaces all panel content with the caller's view, at full width and wrapped height.
        mContentContainer.addView(mCustomTopBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @return the mTabBar
     */
    @Override
    public TabBar getTabBar() {
        // The tab bar is created lazily on the content panel and kept in the field, so repeated
        // calls return the same instance.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            if (mTabBar == null) {
                mTabBar = new AnimationTabBarImpl(mActivity, mContentContainer);
            }
            return mTabBar;
        }
        return null;
    }

    /**
     * @param miniTabBarVisible the mMiniTabBarVisible to set
     */
    @Override
    public void setMiniTabBarVisible(boolean miniTabBarVisible) {
        // Flipping visibility invalidates the cached height, since getHeight adds the mini tab row
        // and its divider only when the row is visible.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            throw new IllegalStateException("[XXTX] TOP_BAR_TAB_STYLE can't use mini tabbar");
        }
        if (mMiniTabBarVisible != miniTabBarVisible) {
            mTopBarHeight = 0;
        }
        mMiniTabBarVisible = miniTabBarVisible;
        if (mMiniTabBarVisible) {
            mMiniTabContainer.setVisibility(View.VISIBLE);
            mMiniTabDividerView.setVisibility(View.VISIBLE);
        } else {
            mMiniTabContainer.setVisibility(View.GONE);
            mMiniTabDividerView.setVisibility(View.GONE);
        }

    }

    /**
     * @return the mMiniTabBar
     */
    @Override
    public TabBar getMiniTabBar() {
        // Requires setMiniTabBarVisible(true) first. The tab bar is then created once on the mini
        // tab container and reused.
        if (!mMiniTabBarVisible) {
            throw new IllegalStateException("[XXTX] setMiniTabBarVisible true first");
        }

        if (mMiniTabBar == null) {
            mMiniTabBar = new TabBarImpl(mActivity, mMiniTabContainer);
        }
        return mMiniTabBar;
    }

    @Override
    public void setTextEditStyleTitle(int resId) {

        setTextEditStyleTitle(mActivity.getResources().getString(resId));
    }

    /**
     * Looks up and reveals the edit button and its divider on each call, storing the button so
     * getTopBarEditTextButton can return it.
     */
    @Override
    public void setTextEditStyleTitle(CharSequence text) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_TEXT_EDIT_STYLE) {
            throw new IllegalStateException("[XXTX] setTextEditTopBarStyle first");
        }

        mEditTextString = text;

        mEditButton = (Button) mContentContainer
            .findViewById(PlugResourceUtil.getIdByName("topbar_edit_text_view"));
        mEditButton.setText(mEditTextString);
        mEditButton.setVisibility(View.VISIBLE);

        ImageView divider = (ImageView) mContentContainer
            .findViewById(PlugResourceUtil.getIdByName("topbar_button_divider"));
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEditTextString(CharSequence s) {
    }

    @Override
    public void setTopBarTitle(int resId) {

        setTopBarTitle(mActivity.getResources().getString(resId));
    }

    /**
     * Stores the title and pushes it into the view of the current style. For the left-photo style
     * it goes to the centre drop view, and for the custom style it is stored only. If no title
     * view exists yet, the value is kept but, because setTopBarStyle clears it, is not shown by a
     * later style change.
     */
    @Override
    public void setTopBarTitle(CharSequence title) {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_GONE_STYLE) {
            throw new IllegalStateException("[XXTX] setTopBarStyle first");
        }
        mTitle = title;
        if (mTitlePanelContentView != null) {
            switch (mTopBarStyle) {

            case TOP_BAR_BATCH_EDIT_STYLE:
            case TOP_BAR_NOTMAL_STYLE:
            case TOP_BAR_TEXT_EDIT_STYLE:
            case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
                ((TextView) mTitlePanelContentView.findViewById(PlugResourceUtil.getIdByName("topbar_title"))).setText(mTitle);
                break;

            case TOP_BAR_CUSTOM_STYLE:
                break;
            case TOP_BAR_DROP_LIST_STYLE:
                ((TopBarDropView) mTitlePanelContentView).setTitle(mTitle);
                break;
            case TOP_BAR_DROP_LIST_TAB_STYLE:
                ((TopBarDropView) mTitlePanelContentView).setTitle(mTitle);
                break;
            // Cast of the centre drop view, which this style always builds before the title can be
            // set.
            case  TOP_BAR_LEFT_PHTO_DROP_LIST_TAB_STYLE:
                 ((TopBarDropView) mCenterDropPanelContentView).setTitle(mTitle);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void setTopBarSubtitle(int resId) {
        setTopBarSubtitle(mActivity.getResources().getString(resId));
    }

    /**
     * Same routing as setTopBarTitle, except that in the plain layouts a null subtitle hides the
     * subtitle view. The drop-list tab style only stores the value.
     */
    @Override
    public void setTopBarSubtitle(CharSequence subTitle) {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_GONE_STYLE) {
            throw new IllegalStateException("[XXTX] setTopBarStyle first");
        }
        mSubtitle = subTitle;
        if (mTitlePanelContentView != null) {
            switch (mTopBarStyle) {

            case TOP_BAR_BATCH_EDIT_STYLE:
            case TOP_BAR_NOTMAL_STYLE:
            case TOP_BAR_TEXT_EDIT_STYLE:
            case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
                TextView subtitleTextView = (TextView) mTitlePanelContentView
                    .findViewById(PlugResourceUtil.getIdByName("topbar_subtitle"));
                if (mSubtitle != null) {
                    subtitleTextView.setText(mSubtitle);
                    subtitleTextView.setVisibility(View.VISIBLE);
                } else {
                    subtitleTextView.setVisibility(View.GONE);
                }
                break;
            case TOP_BAR_DROP_LIST_STYLE:
                ((TopBarDropView) mTitlePanelContentView).setSubTitle(mSubtitle);
                break;
            case TOP_BAR_DROP_LIST_TAB_STYLE:
                break;
            case TOP_BAR_LEFT_PHTO_DROP_LIST_TAB_STYLE:
                ((TopBarDropView) mCenterDropPanelContentView).setSubTitle(mSubtitle);
                break;
            default:
                break;
            }
        }

    }

    /**
     * No effect before a style with an up button is built. In that case the flag is not updated
     * either.
     */
    @Override
    public void setDisplayUpView(boolean show) {
        if (mUpView != null) {
            mShowUpView = show;
            mUpView.setVisibility(mShowUpView
                ? View.VISIBLE
                : View.GONE);
        }

    }

    @Override
    public void setUpViewDrawable(Drawable drawable) {
        if (mUpView != null) {
            mUpView.setImageDrawable(drawable);
        }
    }

    /**
     * Passing null restores the default back-press listener.
     */
    @Override
    public void setUpViewOnClickListener(View.OnClickListener listener) {
        if (mUpView != null) {
            if (listener == null) {
                mUpView.setOnClickListener(mUpViewClickListener);
            } else {
                mUpView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Computes the height from dimension resources and caches it. Example: 48 + 40 + 1 = 89 pixels
     * with the mini tab shown, or 48 without it.
     */
    @Override
    public int getHeight() {
        if (mTopBarHeight == 0) {
            if (mMiniTabBarVisible) {
                mTopBarHeight = PlugResourceUtil.getDimenHeighgtByName("topbar_notab_height");
                mTopBarHeight += PlugResourceUtil.getDimenHeighgtByName("topbar_mini_tab_height");
                mTopBarHeight += PlugResourceUtil.getDimenHeighgtByName("topbar_mini_tab_divider_height");
            } else {
                mTopBarHeight = PlugResourceUtil.getDimenHeighgtByName("topbar_notab_height");
            }
        }

        return mTopBarHeight;
    }

    /**
     * Returns the title-panel drop view for the drop-list and left-photo styles. In the left-photo
     * style that view sits inside a hidden panel.
     */
    @Override
    public TopBarDropView getDropListView() {
        TopBarDropView dropView = null;
        if (mTopBarStyle == TopBarStyle.TOP_BAR_DROP_LIST_STYLE || mTopBarStyle == TopBarStyle.TOP_BAR_LEFT_PHTO_DROP_LIST_TAB_STYLE) {
            dropView = (TopBarDropView) mTitlePanelContentView;
        }
        return dropView;
    }

    @Override
    public TopBarDropView getCenterDropView() {
        TopBarDropView droView = null;
        if (mTopBarStyle == TopBarStyle.TOP_BAR_DROP_LIST_STYLE
            || mTopBarStyle == TopBarStyle.TOP_BAR_LEFT_PHTO_DROP_LIST_TAB_STYLE) {
            droView = (TopBarDropView) mCenterDropPanelContentView;
        }
        return droView;
    }

    @Override
    public ImageView getLeftPhotoView() {
        ImageView photoView = null;
        if (mTopBarStyle == TopBarStyle.TOP_BAR_LEFT_PHTO_DROP_LIST_TAB_STYLE) {
            photoView = mLeftPhotoView;
        }
        return photoView;
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    /**
     * Adds items to the shared menu without refreshing the bar; updateView must follow.
     */
    @Override
    public void inflateMenu(int menuRes) {
        MenuInflater inflater = new MenuInflater(mActivity);
        inflater.inflate(menuRes, mMenu);
    }

    @Override
    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * @param batchCallBack the mBatchCallBack to set
     */
    @Override
    public void setBatchCallBack(BatchCallBack batchCallBack) {
        // Stores the callback and refreshes the title and select-all label at once, so the bar
        // matches the callback's counts immediately.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException("[XXTX] set TOP_BAR_BATCH_EDIT_STYLE first");
        }
        mBatchCallBack = batchCallBack;
        notifyBatchStateChanged();
    }

    /**
     * @param batchExitListener the mBatchExitListener to set
     */
    @Override
    public void setBatchExitListener(View.OnClickListener batchExitListener) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException("[XXTX] set TOP_BAR_BATCH_EDIT_STYLE first");
        }
        mBatchExitListener = batchExitListener;
    }

    /**
     * Hiding uses INVISIBLE, so the toggle keeps its space and the title does not shift.
     */
    @Override
    public void setBatchVisible(boolean visible) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException("[XXTX] set TOP_BAR_BATCH_EDIT_STYLE first");
        }
        if (mBatchView != null) {
            if (visible) {
                mBatchView.setVisibility(View.VISIBLE);
            } else {
                mBatchView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the batch title from the callback's counts and flips the select-all label. It does
     * nothing outside the batch style. With no callback, both counts are 0, so the title shows 0
     * with the singular word.
     */
    @Override
    public void notifyBatchStateChanged() {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            return;
        }

        String selected = PlugResourceUtil.getStringByName("list_action_mode_selected");
        String total = PlugResourceUtil.getStringByName("list_action_mode_total");
        String single = PlugResourceUtil.getStringByName("list_action_mode_item");
        String selected_plural = PlugResourceUtil.getStringByName("list_action_mode_items");
        int selectd_count = 0;
        int total_count = 0;
        if (mBatchCallBack != null) {
            selectd_count = mBatchCallBack.getCheckedItemCount();
        }
        StringBuffer buf = new StringBuffer();
        // Example: 3 checked builds "3" + the plural word + the selected word. 1 or 0 checked uses
        // the singular word.
        buf.append(selectd_count);
        if (selectd_count > 1) {
            buf.append(selected_plural);
        } else {
            buf.append(single);
        }
        buf.append(selected);
        setTopBarTitle(buf.toString());
        StringBuffer buf1 = new StringBuffer();
        buf1.append(total);

        if (mBatchCallBack != null) {
            total_count = mBatchCallBack.getTotalItemCount();
        }
        buf1.append(total_count);
        if (total_count > 1) {
            buf1.append(selected_plural);
        } else {
            buf1.append(single);
        }
        TextImage rightBtn = (TextImage) mContentContainer.findViewById(PlugResourceUtil
                .getIdByName("topbar_batch_op"));

        // The label offers "unselect all" only when every item is checked, matching the click rule
        // of the batch toggle.
        if (total_count != selectd_count) {
            rightBtn.setText(PlugResourceUtil.getStringByName("select_all"));
        } else {
            rightBtn.setText(PlugResourceUtil.getStringByName("unSelect_all"));
        }
    }

    /**
     * These three getters return views found only in the OK/cancel style. They are not cleared on
     * a style change, so they may refer to views no longer attached.
     */
    @Override
    public ImageButton getTopbarRightImageButton() {
        return mTopbarRightImagBtn;
    }

    @Override
    public ImageView getTopbarRightImagedivider() {
        return mTopbarRightImagedivider;
    }

    @Override
    public TextView getTopbarRightCustomBtn() {
        return mTopbarCustomBtn;
    }

    /**
     * @param buttonStyleClickListener the mButtonStyleClickListener to set
     */
    @Override
    public void setButtonStyleClickListener(ButtonStyleClickListener buttonStyleClickListener) {
        // The listener is read at click time, so it may be set any time after the OK/cancel style
        // is built.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE) {
            throw new IllegalStateException("[XXTX] set TOP_BAR_OK_CANCEL_BUTTON_STYLE first");
        }
        mButtonStyleClickListener = buttonStyleClickListener;
    }

    /**
     * Configures a popup anchored with an up-right arrow and themed from isOrangeTheme. If the
     * animation flag resource cannot be read, the popup falls back to no animation.
     */
    private PopupMenu createPopupMenu() throws Exception {
        boolean popupMenuAnim = false;
        final PopupMenu popupDialog = new PopupMenu(mActivity);
        popupDialog.setAutoPopup(false);
        popupDialog.setOrangeTheme(isOrangeTheme);
        popupDialog.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        popupDialog.setWindowsMenu(true);
        try{
            popupMenuAnim = PlugResourceUtil.getBooleanByName("is_main_menu_need_animation");
        }catch(Exception e){
        }
        
        popupDialog.setShowAnim(popupMenuAnim);
        
        return popupDialog;
    }
    
    /**
     * Opens or closes the existing popup from code, anchored to the current more button. Unlike
     * the button's click handler, it reuses the popup instead of rebuilding it, and it opens only
     * when overflow items exist.
     */
    public void togglePopupMenu(){
        if(mPopupMenu != null && mMenuViews[moreItemId] != null){
            mPopupMenu.setView(mMenuViews[moreItemId]);
            if (mPopupMenu.isShowing()) {
                mPopupMenu.closeMenu();
            } else {
                if(visibleItems != null && visibleItems.size() > 0){
                    mPopupMenu.show(visibleItems);
                }
            }
        }
    }

    
    /**
     * Resets the content panel and the fields tied to the previous style. mShowUpView,
     * mBatchCallBack and the slot arrays are left as they were.
     */
    private void clearOnStyleReset() {
        mContentContainer.removeAllViews();
        // Applies a default background without touching mBackgroudColor, so a color set earlier is
        // not reapplied after a style change.
        mContentContainer.setBackgroundColor(PlugResourceUtil.getColorByName("font_color_A"));

        mAddMenuEnabled = false;
        mMiniTabBarVisible = false;
        mMiniTabContainer.setVisibility(View.GONE);
        mMiniTabDividerView.setVisibility(View.GONE);
        mTopBarHeight = 0;

        mTitle = null;
        mSubtitle = null;
        mTitlePanelContentView = null;
        mBatchExitListener = null;

        mCenterDropPanelContentView = null;
        mButtonStyleClickListener = null;
    }

    /**
     * Returns the unattached drop view of the drop-list tab style, or null in any other style.
     */
    @Override
    public ViewGroup getTabLeftViewGroup() {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_DROP_LIST_TAB_STYLE) {
            return (ViewGroup) mTitlePanelContentView;
        } else {
            return null;
        }
    }

    @Override
    public View getTabBarContentContainer() {
        return mContentContainer;
    }

    /**
     * A negative id hides the status text. Any other value is set as a string resource id on the
     * status view of the normal style.
     */
    @Override
    public void setTopBarStatus(int statusId) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_NOTMAL_STYLE) {
            throw new IllegalStateException("[XXTX] set TOP_BAR_NOTMAL_STYLE first");
        }
        TextView statusTextView = (TextView) mContentContainer
            .findViewById(PlugResourceUtil.getIdByName("topbar_online"));
        if (statusId < 0) {
            statusTextView.setVisibility(View.GONE);
        } else {
            statusTextView.setText(statusId);
            statusTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTopBarStatus(String status) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_NOTMAL_STYLE) {
            throw new IllegalStateException("[XXTX] set TOP_BAR_NOTMAL_STYLE first");
        }
        TextView statusTextView = (TextView) mContentContainer
            .findViewById(PlugResourceUtil.getIdByName("topbar_online"));
        if (TextUtils.isEmpty(status)) {
            statusTextView.setVisibility(View.GONE);
        } else {
            statusTextView.setText(status);
            statusTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTopBarBackgroundColor(int color) {
        // A color of 0 is ignored, so this cannot clear the background to transparent.
        if (mContentContainer != null && color != 0) {
            mBackgroudColor = color;
            mContentContainer.setBackgroundColor(color);
        }
        
    }
    
    public int getBackgroudColor() {
        return mBackgroudColor;
    }

    /**
     * 
     * @param menuResId
     * @param count
     *            大于0时显示数量，否则隐藏
     */
    @Override
    public void setMenuCount(int menuResId, int count) {
        
        // menuResId is a slot index from 0 to 4 matching mMenuViews, not a resource id. The badge
        // views exist only after a menu-bearing style has been built.
        if (menuResId >= mMenuCountViews.length) {
            throw new IllegalStateException("[XXTX] out of index");
        }
        // A positive count shows the number on the badge shape, shifted left through a negative
        // margin from CustomViewUtil.computeDimension with 25. Zero or a negative count hides the
        // badge.
        if (count > 0) {
            mMenuCountViews[menuResId].setText(String.valueOf(count));
            mMenuCountViews[menuResId].setVisibility(View.VISIBLE);
            mMenuCountViews[menuResId].setBackgroundDrawable(PlugResourceUtil
                .getDrawableByName("plugcommon_mesdialog_count_shape"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mMenuCountViews[menuResId].getLayoutParams();
            params.leftMargin = -CustomViewUtil.computeDimension(mActivity, 25);
            mMenuCountViews[menuResId].setLayoutParams(params);
        } else {
            mMenuCountViews[menuResId].setVisibility(View.GONE);
        }
        
    }

    @Override
    public void setMenuCountString(int menuResId, String count) {
        if (menuResId >= mMenuCountViews.length) {
            throw new IllegalStateException("[XXTX] out of index");
        }
        // Same as setMenuCount but with text, so values such as an abbreviated count can be shown.
        // An empty or null string hides the badge.
        if (!TextUtils.isEmpty(count)) {
            mMenuCountViews[menuResId].setText(count);
            mMenuCountViews[menuResId].setVisibility(View.VISIBLE);
            mMenuCountViews[menuResId].setBackgroundDrawable(PlugResourceUtil
                .getDrawableByName("plugcommon_mesdialog_count_shape"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mMenuCountViews[menuResId].getLayoutParams();
            params.leftMargin = -CustomViewUtil.computeDimension(mActivity, 25);
            mMenuCountViews[menuResId].setLayoutParams(params);
        } else {
            mMenuCountViews[menuResId].setVisibility(View.GONE);
        }
        
    }
    
    @Override
    public void setMenuTopRight(int menuResId, String content) {
        if (menuResId >= mMenuCountViews.length) {
            throw new IllegalStateException("[XXTX] out of index");
        }
        // Shows plain text with no badge shape and a smaller left shift of 5. Clearing it hides
        // the view and restores the badge shape so the view is ready for a count again.
        if (!TextUtils.isEmpty(content)) {
            mMenuCountViews[menuResId].setText(content);
            mMenuCountViews[menuResId].setVisibility(View.VISIBLE);
            mMenuCountViews[menuResId].setBackgroundDrawable(null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mMenuCountViews[menuResId].getLayoutParams();
            params.leftMargin = -CustomViewUtil.computeDimension(mActivity, 5);
            mMenuCountViews[menuResId].setLayoutParams(params);
        } else {
            mMenuCountViews[menuResId].setVisibility(View.GONE);
            mMenuCountViews[menuResId]
                .setBackgroundDrawable(PlugResourceUtil
                    .getDrawableByName("plugcommon_mesdialog_count_shape"));
        }
    }

    @Override
    public void setPopupMenuOrangeTheme(boolean isOrangeTheme) {
        // Takes effect only for popups created afterwards, that is, on the next more-button click
        // or the next updateView when no popup exists yet.
        this.isOrangeTheme = isOrangeTheme;
    }
}
