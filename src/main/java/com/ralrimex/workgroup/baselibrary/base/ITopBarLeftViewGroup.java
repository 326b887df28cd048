package com.ralrimex.workgroup.baselibrary.base;

import com.ralrimex.apkplug.common.view.TopBar;

/**
 * A fragment that sets the title of its host's top bar left view group whenever the top bar is
 * prepared.
 */
public interface ITopBarLeftViewGroup {

    void onSetTopBarLeftViewGroupTitle(TopBar topBar);
}
