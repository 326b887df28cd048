package com.ralrimex.workgroup.baselibrary.base;

import android.view.Menu;
import android.view.MenuItem;

/**
 * A fragment that fills its host's bottom bar menu. The host calls onPrepareBottomMenu each time
 * the bottom bar is rebuilt and forwards item clicks to onBottomMenuItemSelected.
 */
public interface IFragmentBottomMenu {

    void onCreateBottomMenu(Menu menu);

    void onPrepareBottomMenu(Menu menu);

    boolean onBottomMenuItemSelected(MenuItem clickedItem, MenuItem currSelectedItem);
}
