/*
 * Reads the visible items of a menu or submenu by calling the non-public getVisibleItems method
 * through reflection. Both methods return null when the lookup or the call throws, after printing
 * the stack trace, so callers must check for null.
 */
package com.ralrimex.apkplug.menu;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.SubMenuBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class MenuUtils {

	public static ArrayList<MenuItemImpl> getMenuVisibleItems(MenuBuilder menu) {
		ArrayList<MenuItemImpl> visibleItems = null;

		try {
			// getDeclaredMethod looks only at the runtime class itself, so this lookup finds the
			// method only when menu is a MenuBuilder or a subclass that redeclares it.
			Method getVisibleItemsMethod = menu.getClass().getDeclaredMethod("getVisibleItems");
			getVisibleItemsMethod.setAccessible(true);
			visibleItems = (ArrayList<MenuItemImpl>) getVisibleItemsMethod.invoke(menu);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return visibleItems;
	}

	public static ArrayList<MenuItemImpl> getSubMenuVisibleItems(SubMenuBuilder subMenu) {
		ArrayList<MenuItemImpl> visibleItems = null;

		try {
			// getVisibleItems is declared on the MenuBuilder superclass
			Method getVisibleItemsMethod = subMenu.getClass().getSuperclass().getDeclaredMethod("getVisibleItems");
			getVisibleItemsMethod.setAccessible(true);
			visibleItems = (ArrayList<MenuItemImpl>) getVisibleItemsMethod.invoke(subMenu);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return visibleItems;
	}

	private MenuUtils() {
	}

}
