/*
 * Static registry that hands out the view, element, group, page and HTTP managers, each stored
 * through its setter. The view, element, group and page getters call an initializer only while
 * their field is null, then return the field as it stands. They therefore return null unless that
 * initializer or other code has called the matching setter. The HTTP getter instead calls
 * ZeroCodeHttpManager.init on every call.
 */
package com.quarefen.zerocode;

import android.content.Context;

import com.quarefen.zerocode.manager.ElementsManager;
import com.quarefen.zerocode.manager.GroupsManager;
import com.quarefen.zerocode.manager.HttpManager;
import com.quarefen.zerocode.manager.PageManager;
import com.quarefen.zerocode.manager.ViewElementsManager;
import com.quarefen.zerocode.manager.ViewGroupsManager;
import com.quarefen.zerocode.manager.ViewManager;
import com.quarefen.zerocode.manager.ViewManagerImpl;
import com.quarefen.zerocode.manager.ViewPageManagerImpl;
import com.quarefen.zerocode.manager.ZeroCodeHttpManager;

public final class ZeroCodeManagers {
    private static ViewManager viewManager;

    public static ViewManager getViewManager() {
        if (viewManager == null) {
            // The getter never assigns the field itself; a non-null result depends on this call
            // reaching setViewManager.
            ViewManagerImpl.initialize();
        }
        return viewManager;
    }

    public static void setViewManager(ViewManager viewManager) {
        ZeroCodeManagers.viewManager = viewManager;
    }

    private static ElementsManager elementsManager;

    public static ElementsManager getElementsManager() {
        if (elementsManager == null) {
            ViewElementsManager.register();
        }
        return elementsManager;
    }

    public static void setElementsManager(ElementsManager elementsManager) {
        ZeroCodeManagers.elementsManager = elementsManager;
    }

    private static GroupsManager groupsManager;

    public static GroupsManager getGroupsManager() {
        if (groupsManager == null) {
            ViewGroupsManager.register();
        }
        return groupsManager;
    }

    public static void setGroupsManager(GroupsManager groupsManager) {
        ZeroCodeManagers.groupsManager = groupsManager;
    }

    private static PageManager pageManager;

    public static PageManager getPageManager() {
        if (pageManager == null) {
            ViewPageManagerImpl.register();
        }
        return pageManager;
    }

    public static void setPageManager(PageManager pageManager) {
        ZeroCodeManagers.pageManager = pageManager;
    }

    private static HttpManager httpManager;

    public static HttpManager getHttpManager(Context context) {
        // Runs init on every call, even when httpManager is already set, passing the caller's
        // context each time.
        ZeroCodeHttpManager.init(context);
        return httpManager;
    }

    public static void setHttpManager(HttpManager httpManager) {
        ZeroCodeManagers.httpManager = httpManager;
    }
}
