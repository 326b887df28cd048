/*
 * Shows the about screen: initView finds the version label and turns on the headline bar, then
 * loadData colours and shows the title bar, sets its text and fills the label with the app's
 * version name.
 */
package com.ralrimex.workgroup.activity;

import android.view.View;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.AppInfoUtil;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.wq.message.R;

public class AboutUsActivity extends FromBaseActivity {

    private TextView versionView;

    @Override
    protected int layoutResID() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        versionView = (TextView) findViewById(R.id.txtVersion);
        setIsViewHeadline(true);
    }

    @Override
    public void loadData() {
        baseTitleView.setTitleViewColor(com.zenralia.phone.R.color.color_00c6c3);
        baseTitleView.setTitleViewVisibility(View.VISIBLE);
        setTitleViewTxt("联系客服");
        versionView.setText(buildVersionText());
    }

    @Override
    public void bindEvent() {
    }

    /**
     * Builds the label text by prefixing V to the version name, e.g. 2.3.1 gives V2.3.1.
     */
    private String buildVersionText() {
        PersonInfoManager.getInstance().getMemberBean();

        return "V" + AppInfoUtil.getVersionName(this);
    }
}
