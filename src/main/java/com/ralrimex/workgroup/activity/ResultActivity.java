/*
 * Acts on a scanned code passed in the "resultString" extra. A 34-character number is looked up as
 * a work group ID; when found, it is compared with the current user's work groups and the group's
 * detail screen opens. A value starting with "AT" is posted on EventBus with code 240, and any
 * value containing "http" opens in a web view. Anything else, including an ID that finds no group,
 * is shown as plain text, and Back returns to the capture screen.
 */
package com.ralrimex.workgroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import org.xutils.common.Callback;

import java.util.List;

public class ResultActivity extends BaseActivity {

    private TextView resultView;
    private Bundle extras;
    private String resultString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first launch the activity closes at once without reading the extras.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        View bodyView = setBodyLayout(R.layout.wc_activity_result);
        getTopBar().setTopBarTitle("扫描结果");
        // Top padding equal to the top bar height keeps the body below the bar.
        bodyView.setPadding(0, getTopBarHeight(), 0, 0);
        initViews();

        handleScanResult();
    }

    private void showResultText() {
        resultView.setText(resultString);
    }

    private void handleScanResult() {
        extras = new Bundle();
        extras = getIntent().getExtras();
        resultString = extras.getString("resultString");

        if (StringUtil.isNumber(resultString) && resultString.length() == 34) {

            String cid = resultString.replace("'", "");

            Callback.Cancelable handler = LogicHttpImpl.create(ResultActivity.this).QueryWorkGroupByCid(cid,
                    true, new IInterFace.IQueryUserWorkGroupsLisenter() {
                        @Override
                        public void getResult(final List<CompanyBean> companies) {
                            // Only the first group returned is used; a null or empty list falls
                            // back to showing the text.
                            if (companies != null && companies.size() > 0) {
                                // The query key is the part of the user ID before the first '@';
                                // for example, "1001@host" gives "1001".
                                Callback.Cancelable hh = LogicHttpImpl.create(ResultActivity.this).QueryUserWorkGroups(MainApplication.getCurrentUser().getUserId().split("@")[0], false, new IInterFace.IQueryUserWorkGroupsLisenter() {
                                    @Override
                                    public void getResult(List<CompanyBean> myJoinCompanies) {
                                        // Lists longer than one are scanned and a single entry is
                                        // compared directly. A null or empty list leaves hasJoined
                                        // false, so the detail screen opens with the third
                                        // argument true.
                                        boolean hasJoined = false;
                                        if (myJoinCompanies != null && myJoinCompanies.size() > 1) {
                                            for (CompanyBean myJoinCompany : myJoinCompanies) {
                                                if (myJoinCompany.getCid().equals(companies.get(0).getCid())) {
                                                    hasJoined = true;
                                                    break;
                                                }
                                            }
                                        } else if (myJoinCompanies != null && myJoinCompanies.size() == 1) {
                                            CompanyBean companyBean = myJoinCompanies.get(0);
                                            if (companyBean.getCid().equals(companies.get(0).getCid())) {
                                                hasJoined = true;
                                            }
                                        }
                                        NavigateUtil.startCompanyDetailActivity(ResultActivity.this, companies.get(0), !hasJoined);
                                        finish();
                                    }
                                });
                                // The Cancelable of each request is handed to addHttpHandler.
                                addHttpHandler(hh);
                            } else {
                                showResultText();
                            }
                        }
                    }, true);
            addHttpHandler(handler);
        } else if (resultString.startsWith("AT")) {
            // Posts the code on EventBus and finishes right away without showing it.
            EventBusBean eventBusBean = new EventBusBean(240);
            eventBusBean.setObject(resultString);
            EventBus.getDefault().post(eventBusBean);
            finish();
        } else if (resultString.contains("http") || resultString.contains("https")) {
            WebViewBean webViewBean = new WebViewBean();
            webViewBean.setUrl(resultString);
            webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.detail));
            NavigateUtil.startWebViewForHtml(ResultActivity.this, webViewBean);
        } else
            showResultText();
    }

    private void initViews() {
        resultView = findViewById(R.id.contents_text_view);
    }

    /**
     * 返回扫一扫Activity
     */
    public void backCapture(View v) {
        returnToCapture();
    }

    /**
     * 返回扫一扫Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to returnToCapture, which opens CaptureActivity and finishes this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToCapture();
        }
        return false;
    }


    public void returnToCapture() {
        startActivity(new Intent(ResultActivity.this, CaptureActivity.class));
        this.finish();
    }
}
