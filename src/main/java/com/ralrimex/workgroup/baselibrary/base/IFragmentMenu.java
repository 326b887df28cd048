package com.ralrimex.workgroup.baselibrary.base;

import android.view.Menu;
import android.view.MenuItem;

/**
 * A fragment that fills its host's top bar menu. The host calls onPrepareMenu each time the top bar
 * is rebuilt and forwards item clicks to onMenuItemSelected.
 */
public interface IFragmentMenu {

    void onCreateMenu(Menu menu);

    void onPrepareMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem clickedItem, MenuItem currSelectedItem);
}
