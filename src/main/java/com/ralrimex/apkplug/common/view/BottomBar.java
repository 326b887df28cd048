package com.ralrimex.apkplug.common.view;

import android.view.Menu;
import android.view.View;

/**
 * Contract for a bottom action bar driven by a menu resource or a custom view.
 */
public interface BottomBar {

    /**
     * Shared constant for callers and implementations. The interface itself does not enforce it.
     */
    public static final int MAX_ACTION_BUTTON_COUNT = 4;

    /**
     * Bottom bar style
     */
    public enum BottomBarStyle {
        BOTTOM_BAR_NORMAL_STYLE,
        BOTTOM_BAR_CUSTOM_STYLE
    }

    /**
     * Inflate menu xml file from menu resource ID
     *
     * @param menuResId menu resource
     */
    void inflateMenu(int menuResId);

    /**
     * Return actual menu instance that cast in the bottom bar
     *
     * @return menu instance that inflated from menu resource file
     */
    Menu getMenu();

    /**
     * Set bottom bar custom view
     *
     * @param view bottom bar custom view
     */
    void setBottomBarCustomView(View view);

    /**
     * Set bottom bar style
     *
     * @param style bottom bar style
     * @see BottomBarStyle
     */
    void setBottomBarStyle(BottomBarStyle style);

    /**
     * Return bottom bar custom view
     *
     * @return bottom bar custom view
     */
    View getBottomBarCustomView();

    /**
     * Return bottom bar style
     *
     * @return bottom bar style
     * @see BottomBarStyle
     */
    BottomBarStyle getBottomBarStyle();

    /**
     * @param isOrangeTheme true to use the orange theme
     */
    void setOrangeTheme(boolean isOrangeTheme);

    /**
     * Same signature as View.getHeight(), so a View subclass meets this method without extra code.
     */
    int getHeight();

    /**
     * Animate bottom bar show
     */
    void show();

    /**
     * Animate bottom bar show
     *
     * @param animate , if set true, bottom bar will have anim while show
     */
    void show(boolean animate);

    /**
     * Hide bottom bar
     */
    void hide();

    /**
     * Hide bottom bar
     *
     * @param animate , if set true, bottom bar will have anim while hide
     */
    void hide(boolean animate);

    /**
     * animate bottom bar by scroll offset when on fragment page scrolled
     *
     * @param fragmentOffset scroll offset value
     */
    void animateOnPageScroll(float fragmentOffset);

    /**
     * animate bottom bar by scroll offset and scroll anim style when on fragment page scrolled
     *
     * @param fragmentOffset          fragmentOffset scroll offset value
     * @param fromTopToBottomAnimated top bottom anim if true, bottom top if false
     */
    void animateOnPageScroll(float fragmentOffset, boolean fromTopToBottomAnimated);

}
