/*
 * Read-only, full-screen display of the ViewPage passed in the intent under the key "viewpage".
 * onCreate sets the body layout and titles the bar with the page name when the extra is present.
 * It then has the view manager decode the page with a disabled ViewRuntimeState and an empty value
 * map, and puts the resulting view into the scroll view.
 */
package com.quarefen.zerocode.activity;

import android.os.Bundle;
import android.widget.ScrollView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewRuntimeState;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;

import java.util.HashMap;

/**
 * 全屏查看页面：按 "viewpage" 传入的页面绘制其视图，只供查看，不可填写
 */
public class FullScreenLookPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPage viewPage = (ViewPage) getIntent().getSerializableExtra("viewpage");
        setBodyLayout(R.layout.zc_fullscreen_look_page_layout).setPadding(0, getTopBarHeight(), 0, 0);
        if (viewPage != null) {
            getTopBar().setTopBarTitle(viewPage.getName());
        }
        // count 1 leaves out the editor's action buttons; visible false binds no click events.
        ViewRuntimeState state = new ViewRuntimeState();
        state.count = 1;
        state.enabled = false;
        state.values = new HashMap<>();
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // A ScrollView accepts only one direct child, so the scrollView in this layout must be
        // empty before this addView.
        scrollView.addView(ZeroCodeManagers.getViewManager().decodeJsonToViewPage(this, viewPage, state));
    }
}
