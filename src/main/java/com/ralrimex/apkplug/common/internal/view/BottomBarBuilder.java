/*
 * Builds and drives a bottom action bar inside a container view. The constructor inflates a
 * framework layout with four equal-width slot views into the container. Callers fill the menu
 * through inflateMenu or getMenu, then call updateView, which places up to four items that require
 * an action button into the slots and leaves the remaining visible items for an expandable popup.
 * show and hide switch the container's visibility, optionally through lazily built animator sets
 * that slide the button panel and fade the container. animateOnPageScroll slides the panel as
 * pages scroll and holds back show requests until the scroll settles. In custom style the
 * container's children are replaced by a caller-supplied view, and show and hide only toggle
 * visibility.
 */
package com.ralrimex.apkplug.common.internal.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.widget.BottomBarActionView;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.menu.MenuUtils;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;

/**
 * @ClassPath com.ralrimex.apkplug.common.internal.view.BottomBarBuilder
 */
public class BottomBarBuilder implements BottomBar {

    private static final String TAG = "BottomBarBuilder";

    /**
     * The four slot views, found in the constructor; updateView assumes slot i sits at child index
     * i + 1 of mButtonPanel when it swaps views in and out.
     */
    private BottomBarActionView[] mBottomBarItemViews = new BottomBarActionView[4];

    /**
     * Menu items assigned to the four slots; each non-custom updateView clears them and refills
     * them, and a null entry means that slot is hidden.
     */
    private MenuItemImpl[] mMenuItems = new MenuItemImpl[4];

    /**
     * When true, the orange background is applied by setOrangeTheme, show and updateView,
     * updateView also tints slot titles, and a popup created afterwards gets the orange theme.
     */
    private boolean mIsOrangeTheme;

    /**
     * Resource ids of the four slots, in the same order as mBottomBarItemViews.
     */
    private int[] mBottomBarItemViewIds = null;

    private BottomBarStyle mBottomBarStyle = BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE;

    private MenuBuilder mMenu;

    private Context mContext;

    private RelativeLayout mBottomerLayout;

    private LinearLayout mButtonPanel;

    /*
    * 该成员变量用于保证页面滑动完成之前不受动画开始或地步两个状态的影响
    * */
    private boolean mOnPageScrollAnimation = false;

    /*
    * 记录页面滑动动画期间被推迟的显示请求:
    * 当value为true时，滑动动画结束后直接显示mContainer
    * */
    private boolean mPendingShowRequest = false;

    private BottomBarContainer mContainer;

    /**
     * Width forced onto every slot and custom action view: screen width minus left and right panel
     * padding, divided by four, so 1080 px with 24 px padding on each side gives (1080 - 48) / 4 =
     * 258.
     */
    private int mItemWidth;

    private ImageButton mExpandView;

    /**
     * Offset from the previous animateOnPageScroll call, compared with the new one to tell the
     * scroll direction.
     */
    private float mLastPageOffset = 0;

    /**
     * Base for every slide distance in show, hide and animateOnPageScroll.
     */
    private int mBottomBarHeight;

    /**
     * Built on the first animated show and reused afterwards; mHideAnimatorSet follows the same
     * pattern for hide.
     */
    private AnimatorSet mShowAnimatorSet = null;

    private AnimatorSet mHideAnimatorSet = null;

    private PopupMenu mPopupMenu;

    /**
     * Visible menu items that did not get a slot; togglePopupMenu shows these. Stays null until
     * the first non-custom updateView.
     */
    private ArrayList<MenuItemImpl> mVisibleItems;

    private View mCustomBottomBarView;

    class BottomBarItemClickListener implements View.OnClickListener {

        private MenuItemImpl mItem;

        public BottomBarItemClickListener(MenuItemImpl item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            mItem.invoke();
        }
    }

    public BottomBarBuilder(Context context, BottomBarContainer container) {

        mContext = context;

        mContainer = container;

        int[] ids = new int[]{
                PlugResourceUtil.getIdByName("bottombar_item1"),
                PlugResourceUtil.getIdByName("bottombar_item2"),
                PlugResourceUtil.getIdByName("bottombar_item3"),
                PlugResourceUtil.getIdByName("bottombar_item4")
        };

        mBottomBarItemViewIds = ids;

        // The framework layout must be inflated into the container before any of the findViewById
        // lookups below can find the panels and slots.
        LayoutInflater.from(PlugResourceUtil.getContext())
                .inflate(PlugResourceUtil.getLayoutIdByName("plugcommon_bottombar_framework"), mContainer);

        // Keeps an open popup anchored whenever a layout pass moves the container's top edge.
        mContainer.setOnPositionChangedListener(
                new BottomBarContainer.OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(int l, int t, int r, int b) {
                        if (mPopupMenu != null && mPopupMenu.isShowing())
                            mPopupMenu.updatePosition();
                    }
                });

        mBottomerLayout = (RelativeLayout) mContainer.findViewById(PlugResourceUtil.getIdByName("bottombar_parent_panel"));

        mButtonPanel = (LinearLayout) mContainer.findViewById(PlugResourceUtil.getIdByName("bottombar_button_panel"));

        // Integer division, so any remainder pixels are left unused.
        mItemWidth = (mContext.getResources().getDisplayMetrics().widthPixels
                - PlugResourceUtil.getDimenHeighgtByName("bottombar_button_layout_padding_left")
                - PlugResourceUtil.getDimenHeighgtByName("bottombar_button_layout_padding_right")) / 4;

        // The casts assume every slot is a BottomBarActionView inside a LinearLayout, because its
        // params are read as LinearLayout params.
        for (int index = 0; index < mBottomBarItemViews.length; index++) {
            mBottomBarItemViews[index] = (BottomBarActionView) mContainer.findViewById(mBottomBarItemViewIds[index]);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBottomBarItemViews[index].getLayoutParams();
            params.width = mItemWidth;
            mBottomBarItemViews[index].setLayoutParams(params);
        }

        mExpandView = (ImageButton) mContainer.findViewById(PlugResourceUtil.getIdByName("bottombar_expand_view"));

        mBottomBarHeight = PlugResourceUtil.getDimenHeighgtByName("bottombar_height");

        // Starts empty; items arrive through inflateMenu or through getMenu.
        mMenu = new MenuBuilder(context);
    }

    @Override
    public void setBottomBarStyle(BottomBarStyle style) {
        mBottomBarStyle = style;

        // In custom style this removes every child of the container, including the framework
        // inflated in the constructor.
        if (style == BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE)
            clearOnStyleReset();
    }

    private void clearOnStyleReset() {
        mContainer.removeAllViews();
    }

    /**
     * Compares by identity. updateView uses it to tell a slot view that was bound to an item
     * earlier through setActionView apart from an item's own custom action view.
     */
    private boolean isSlotView(View view) {
        for (BottomBarActionView slotView : mBottomBarItemViews) {
            if (slotView == view)
                return true;
        }
        return false;
    }

    /**
     * Dispatch view according menu and style
     */
    public void updateView() {

        if (mIsOrangeTheme) {
            mBottomerLayout.setBackgroundDrawable(PlugResourceUtil.getDrawableByName("plugcommon_menu_center_bg_orange"));
        }

        // Slot assignment runs only outside custom style; in custom style the framework views may
        // already have been removed from the container.
        if (mBottomBarStyle != BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE) {

            for (int i = 0; i < mMenuItems.length; i++) {
                mMenuItems[i] = null;
            }

            // Copied into a new list so that the removals below do not touch the collection
            // returned by MenuUtils.
            mVisibleItems = new ArrayList<>(MenuUtils.getMenuVisibleItems(mMenu));

            int totalVisibleItemNum = mVisibleItems.size();

            // With nothing to show, the bar is hidden and the expand button is left as it was.
            if (totalVisibleItemNum == 0) {//no item need display

                LogUtil.d(TAG, "BottomBar hide because no menu");

                hide(false);

                return;

            } else

                show(false);

            int onItemCounter = 0;

            // Items in menu order that require an action button take the next free slot and are
            // removed from the list. The index steps back so the item that shifts into the removed
            // position is still examined. For example, visible [A(button), B, C(button)] gives
            // slots A and C and leaves [B] for the popup.
            for (int visibleItemCounter = 0; visibleItemCounter < totalVisibleItemNum; visibleItemCounter++) {
                MenuItemImpl item = mVisibleItems.get(visibleItemCounter);
                MenuItemImpl bottomBarItem;

                if (item.requiresActionButton() && mMenuItems[onItemCounter] == null) {

                    bottomBarItem = mVisibleItems.get(visibleItemCounter);

                    mMenuItems[onItemCounter++] = bottomBarItem;

                    //remove from mVisibleItems, the remaining items are shown in the popup menu
                    mVisibleItems.remove(visibleItemCounter--);
                    totalVisibleItemNum--;

                    if (onItemCounter >= 4) {
                        //only the first four items requiring an action button are displayed
                        break;
                    }
                }
            }

            // Each slot is handled in one of three ways: show the item's own action view, fill the
            // slot view from the item, or hide the slot when it has no item.
            for (int itemIndex = 0; itemIndex < mMenuItems.length; itemIndex++) {
                MenuItemImpl item = mMenuItems[itemIndex];

                if (item != null) {

                    View itemView = item.getActionView();

                    // A custom action view replaces whatever child currently holds position
                    // itemIndex + 1 and is given the standard slot width.
                    if (itemView != null && !isSlotView(itemView)) {

                        mButtonPanel.removeViewAt(itemIndex + 1);

                        mButtonPanel.addView(itemView, itemIndex + 1);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();

                        params.width = mItemWidth;

                        itemView.setLayoutParams(params);

                        continue;
                    }

                    // Puts the slot view back if an earlier call replaced it with a custom action
                    // view.
                    if (mBottomBarItemViews[itemIndex].getParent() != mButtonPanel) {

                        mButtonPanel.removeViewAt(itemIndex + 1);

                        mButtonPanel.addView(mBottomBarItemViews[itemIndex], itemIndex + 1);
                    }

                    // The icon is set only when the item has one; otherwise the slot's icon view
                    // is not touched.
                    if (item.getIcon() != null) {
                        mBottomBarItemViews[itemIndex].getIconView().setVisibility(View.VISIBLE);
                        mBottomBarItemViews[itemIndex].setIcon(item.getIcon());
                    }

                    mBottomBarItemViews[itemIndex].setTitle(item.getTitle());

                    mBottomBarItemViews[itemIndex].setOnClickListener(new BottomBarItemClickListener(item));

                    mBottomBarItemViews[itemIndex].setEnabled(item.isEnabled());

                    if (mIsOrangeTheme) {
                        mBottomBarItemViews[itemIndex].getTitleView().setTextColor(
                                PlugResourceUtil.getColorByName("font_color_orange")
                        );
                    }

                    mBottomBarItemViews[itemIndex].setVisibility(View.VISIBLE);

                    // Binding the slot as the item's action view lets a later updateView recognise
                    // it through isSlotView instead of treating it as a custom view.
                    item.setActionView(mBottomBarItemViews[itemIndex]);

                    continue;
                }

                // An unused slot still has to be restored to its position so that the indices of
                // the following slots stay aligned, and GONE keeps it from taking space.
                if (mBottomBarItemViews[itemIndex].getParent() != mButtonPanel) {

                    mButtonPanel.removeViewAt(itemIndex + 1);

                    mButtonPanel.addView(mBottomBarItemViews[itemIndex], itemIndex + 1);
                }

                mBottomBarItemViews[itemIndex].setVisibility(View.GONE);
            }
        }

        // In normal style the expand button appears only when items are left for the popup. The
        // popup is created once and reused, and a fresh click listener is set on each call.
        switch (mBottomBarStyle) {
            case BOTTOM_BAR_NORMAL_STYLE:

                if (mVisibleItems.size() > 0) {

                    if (mPopupMenu == null)
                        mPopupMenu = createPopupMenu();

                    mExpandView.setVisibility(View.VISIBLE);

                    mExpandView.setImageDrawable(PlugResourceUtil
                            .getDrawableByName("plugcommon_bottombar_expand_menu_selector"));

                    mExpandView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            togglePopupMenu();
                        }
                    });

                } else
                    mExpandView.setVisibility(View.GONE);

                break;
            case BOTTOM_BAR_CUSTOM_STYLE:

                // Custom style skips all menu handling and only makes the container visible.
                show(false);

                break;
            default:
                // Any other style value is rejected.
                throw new IllegalArgumentException("[JUNGE] unknown type");
        }
    }

    @Override
    public int getHeight() {
        return mBottomBarHeight;
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public void inflateMenu(int resId) {
        new MenuInflater(mContext).inflate(resId, mMenu);
    }

    @Override
    public void hide() {
        hide(false);
    }

    @Override
    public void show() {
        show(false);
    }

    @Override
    public void show(boolean withAnimation) {

        LogUtil.d(TAG, "BottomBar show: animation=" + withAnimation);

        if (mBottomerLayout != null && mIsOrangeTheme) {
            mBottomerLayout.setBackgroundDrawable(
                    PlugResourceUtil.getDrawableByName("plugcommon_menu_center_bg_orange")
            );
        }

        // Custom style ignores the menu, the page-scroll deferral and animation.
        if (mBottomBarStyle == BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE) {
            if (mContainer.getVisibility() == View.GONE)
                mContainer.setVisibility(View.VISIBLE);

            return;
        }

        // An empty menu leaves the bar in whatever state it is in.
        if (mMenu.size() <= 0) {
            LogUtil.d(TAG, "BottomBar show return because no menu");
            return;
        }

        // Ending a running hide fires its end listener, which sets the container to GONE and
        // resets the translation and alpha, so the visibility check below goes on to show it
        // again.
        if (mHideAnimatorSet != null
                && mHideAnimatorSet.isRunning()) {
            mHideAnimatorSet.end();
        }

        if (mContainer.getVisibility() == View.VISIBLE) {
            LogUtil.d(TAG, "BottomBar show return because mContainer visible");
            return;
        }

        // While a page scroll is mid-way, the request is only recorded; animateOnPageScroll
        // applies it without animation once the scroll settles.
        if (mOnPageScrollAnimation) {
            mPendingShowRequest = true;
            LogUtil.d(TAG, "BottomBar show return because mOnPageScrollAnimation");
            return;
        }

        if (withAnimation) {
            if (mShowAnimatorSet == null) {
                mShowAnimatorSet = new AnimatorSet();

                // Slide distance is the height divided by 0.618; a height of 100 px gives about
                // 161.8 px, which starts the panel below its resting place.
                float translationYValue = mBottomBarHeight / 0.618f;

                // The panel slides up to its resting place while the container fades in, both over
                // 450 ms.
                ObjectAnimator showAnim = ObjectAnimator.ofFloat(mButtonPanel, "translationY", translationYValue, 0);
                showAnim.setDuration(450);

                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mContainer, "alpha", 0, 1);
                alphaAnim.setDuration(450);

                mShowAnimatorSet.play(showAnim).with(alphaAnim);

                mShowAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The container is made visible at the start so the fade-in can be seen.
                        mContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            // A show already running is left to finish rather than restarted.
            if (mShowAnimatorSet.isRunning()) {
                LogUtil.d(TAG, "BottomBar show return because Animation running");
                return;
            }

            mShowAnimatorSet.start();
        } else {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide(boolean withAnimation) {

        LogUtil.d(TAG, "BottomBar hide: animation=" + withAnimation);

        // Custom style only toggles visibility.
        if (mBottomBarStyle == BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE) {
            if (mContainer.getVisibility() == View.VISIBLE)
                mContainer.setVisibility(View.GONE);

            return;
        }

        // Ending a running show fires its end listener first, so the visibility check below sees
        // the container as VISIBLE and hides it.
        if (mShowAnimatorSet != null
                && mShowAnimatorSet.isRunning()) {
            mShowAnimatorSet.end();
        }

        // Hiding cancels any show that is waiting for a page scroll to settle.
        mPendingShowRequest = false;

        if (mContainer.getVisibility() == View.GONE)
            return;

        if (withAnimation) {
            if (mHideAnimatorSet == null) {
                mHideAnimatorSet = new AnimatorSet();

                float translationYValue = mBottomBarHeight / 0.618f;

                // The panel slides down by the same distance the show uses while the container
                // fades out, both over 200 ms.
                ObjectAnimator showAnim = ObjectAnimator.ofFloat(mButtonPanel, "translationY", 0, translationYValue);
                showAnim.setDuration(200);

                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mContainer, "alpha", 1, 0);
                alphaAnim.setDuration(200);

                mHideAnimatorSet.play(showAnim).with(alphaAnim);

                mHideAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once the container is hidden, the translation and alpha are reset so a
                        // later non-animated show displays the panel in place and fully opaque.
                        mContainer.setVisibility(View.GONE);
                        mButtonPanel.setTranslationY(0);
                        mContainer.setAlpha(1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            // A hide already running is left to finish rather than restarted.
            if (mHideAnimatorSet.isRunning())
                return;

            mHideAnimatorSet.start();
        } else {
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The expand button is set as the popup's view on each toggle. The popup lists only the
     * leftover items from the last updateView, and nothing happens before the popup or the expand
     * button exists.
     */
    public void togglePopupMenu() {
        if (mPopupMenu == null || mExpandView == null)
            return;

        mPopupMenu.setView(mExpandView);

        if (mPopupMenu.isShowing()) {
            mPopupMenu.closeMenu();
        } else {
            if (mVisibleItems != null && mVisibleItems.size() > 0)
                mPopupMenu.show(mVisibleItems);
        }
    }

    public void closePopupMenu() {
        if (mPopupMenu != null && mPopupMenu.isShowing())
            mPopupMenu.directDismiss();
    }

    /**
     * The animation flag comes from a boolean resource; if that lookup throws, animation defaults
     * to on. The orange theme is read only here, when the popup is first created.
     */
    private PopupMenu createPopupMenu() {

        PopupMenu popupMenu = new PopupMenu(mContext);

        popupMenu.setAutoPopup(false);

        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Down);

        popupMenu.setWindowsMenu(true);

        popupMenu.setOrangeTheme(mIsOrangeTheme);

        boolean animation;

        try {
            animation = PlugResourceUtil.getBooleanByName("is_main_menu_need_animation");
        } catch (Exception e) {
            animation = true;
        }

        popupMenu.setShowAnim(animation);

        return popupMenu;
    }

    @Override
    public void animateOnPageScroll(float positionOffset) {
        // Delegates with translateOtherPanels set to false, so only the button panel moves.
        animateOnPageScroll(positionOffset, false);
    }

    /**
     * Animation for show or hide during page scrolling
     *
     * @param positionOffset       range: 0 ~ 1, 0: full scrolling of left page, 1: full scrolling of right page
     * @param translateOtherPanels if true, alpha container and translation Y for context menu and parent panel
     */
    @Override
    public void animateOnPageScroll(float positionOffset, boolean translateOtherPanels) {

        //偏移量沿滑动方向越过0.55或0.45时视为滑动动画结束

        if ((positionOffset >= mLastPageOffset && positionOffset > 0.55f)
                || (positionOffset <= mLastPageOffset && positionOffset < 0.45f)) {
            // Reached when the offset rises past 0.55 or falls below 0.45. For example, going 0.5
            // to 0.6 counts as settled, and 0.6 back to 0.5 does not. A show that was held back is
            // then applied directly, without animation.
            mOnPageScrollAnimation = false;

            if (mPendingShowRequest) {
                mContainer.setVisibility(View.VISIBLE);
                mPendingShowRequest = false;
            }

        } else {
            // Any other offset, such as one in the middle band or one moving back toward the
            // middle, marks the scroll as in progress, and show calls are held back.
            mOnPageScrollAnimation = true;
        }

        // Saved for the direction check on the next call.
        mLastPageOffset = positionOffset;

        // Distance from the nearer page edge: 0 at offsets 0 and 1, and at most 0.5 at offset 0.5.
        // An offset of 0.3 gives 0.3, and 0.8 gives 0.2.
        float absOffset = 0.5f - Math.abs(positionOffset - 0.5f);

        // Grows linearly up to the show/hide slide distance at the midpoint; with a height of 100
        // px and an offset of 0.25 it gives 100 / 0.618 / 0.5 * 0.25 ≈ 80.9 px.
        float translationYValue = mBottomBarHeight / 0.618f / 0.5f * absOffset;

        mButtonPanel.setTranslationY(translationYValue);

        if (translateOtherPanels) {
            mExpandView.setTranslationY(translationYValue);

            // Alpha runs from 1 at the page edges to 0 at the midpoint, and the container's shift
            // of translationYValue * 0.618 equals 2 * height * absOffset, which reaches one bar
            // height at the midpoint.
            mContainer.setAlpha(1 - (absOffset * 2));

            mContainer.setTranslationY(translationYValue * 0.618f);
        } else {
            // The expand button and container are reset so an earlier call with
            // translateOtherPanels set to true does not leave them moved or faded.
            mExpandView.setTranslationY(0);

            mContainer.setAlpha(1);

            mContainer.setTranslationY(0);
        }
    }

    @Override
    public void setBottomBarCustomView(View view) {
        // Custom style has to be set first; the supplied view then replaces every child of the
        // container.
        if (mBottomBarStyle != BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE)
            throw new IllegalStateException("[XXTX] set BOTTOM_BAR_CUSTOM_STYLE first");

        mCustomBottomBarView = view;

        mContainer.removeAllViews();

        mContainer.addView(mCustomBottomBarView);
    }

    @Override
    public View getBottomBarCustomView() {
        // Outside custom style this returns null, even if a custom view was set earlier.
        if (mBottomBarStyle == BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE)
            return mCustomBottomBarView;
        else
            return null;
    }

    @Override
    public BottomBarStyle getBottomBarStyle() {
        return mBottomBarStyle;
    }

    @Override
    public void setOrangeTheme(boolean applyOrangeTheme) {
        // The background changes at once if the layout exists; the title tint and the popup theme
        // apply only on a later updateView or when the popup is first created.
        mIsOrangeTheme = applyOrangeTheme;

        if (mBottomerLayout != null && mIsOrangeTheme)
            mBottomerLayout.setBackgroundDrawable(
                    PlugResourceUtil.getDrawableByName("plugcommon_menu_center_bg_orange"));
    }
}
