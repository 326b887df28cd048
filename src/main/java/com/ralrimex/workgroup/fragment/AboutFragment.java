/*
 * Builds an about screen with the app's version name, an update row, a support-call row and two
 * underlined links that open web pages. When the screen is created, it queries the server for the
 * latest version with the flag false and labels the update row according to whether the server's
 * version code is newer. Tapping the update row repeats the query with the flag true and either
 * opens the update dialog or shows an up-to-date toast. Every request handle is passed to
 * addHttpHandler. The root view is inflated in onCreateView, and the child views are looked up in
 * onActivityCreated, which depends on that order.
 */
package com.ralrimex.workgroup.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.util.AppInfoUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.beans.VersionProp;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import org.xutils.common.Callback;

public class AboutFragment extends BaseFragment {

    private TextView versionView;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // Inflated with no parent, so the layout XML's root layout params are not resolved
         // against the container; the top padding keeps the content below the top bar.
         rootView = inflater.inflate(R.layout.wc_about_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void initDataWhenOnCreate(Bundle bundle) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is assigned in onCreateView, which the framework runs before onActivityCreated,
        // so it is set by this point.
        versionView = (TextView) rootView.findViewById(R.id.version_view);
        final ContactsTextView updateView = (ContactsTextView)rootView.findViewById(R.id.update);
        final ContactsTextView callView = (ContactsTextView) rootView.findViewById(R.id.call);
        updateView.setShowBottomLine(false);
        callView.setShowBottomLine(false);
        ViewUtil.setTextViewSize(getActivity(), updateView.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        ViewUtil.setTextViewSize(getActivity(), callView.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        updateView.setText("版本更新");
        callView.setText("联系客服");
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed version code is read at tap time and compared as an integer with
                // the server's versioncode.
                final int versionCode = AppInfoUtil.getVersionCode(getActivity());
                Callback.Cancelable cancelable =
                        LogicHttpImpl.create(getActivity()).QueryJungeUpate(true, new IInterFace.IGetJungeUpdateLisenter() {
                            @Override
                            public void getResult(VersionProp prop) {
                                if (prop != null) {
                                    // Only a strictly greater server version opens the update
                                    // dialog. An equal or lower version shows the up-to-date
                                    // toast, as does a null response.
                                    if (prop.getVersioncode() > versionCode) {
                                        NavigateUtil.startUpdateDialogActivity(getActivity(), prop);
                                    }
                                    else {
                                        Toast.makeText(getActivity(), "当前版本已是最新版", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toast.makeText(getActivity(), "当前版本已是最新版", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                // Hands the pending request to the base fragment's handler list along with the
                // others.
                addHttpHandler(cancelable);               
            }
        });

        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.callPhone(getActivity(), "13000000000");
            }
        });
        // This check runs once as the screen is set up. Its result only changes the update row's
        // center label and never navigates.
        final int currentVersion = AppInfoUtil.getVersionCode(getActivity());
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryJungeUpate(false, new IInterFace.IGetJungeUpdateLisenter() {
            @Override
            public void getResult(VersionProp prop) {
                // A null response counts as up to date. For example, server 12 against installed
                // 11 shows the new-version label, while server 11 or null shows up to date.
                if (prop != null) {
                    if (prop.getVersioncode() > currentVersion) {
                        updateView.getCenterTextView().setVisibility(View.VISIBLE);
                        updateView.getCenterTextView().setText("有新版本");
                    }
                    else {
                        updateView.getCenterTextView().setVisibility(View.VISIBLE);
                        updateView.getCenterTextView().setText("已是最新版");
                    }
                }
                else {
                    updateView.getCenterTextView().setVisibility(View.VISIBLE);
                    updateView.getCenterTextView().setText("已是最新版");
                }
            }
        }));


        // The label shows the version name, while both update checks compare version codes.
        versionView.setText("版本号 " + AppInfoUtil.getVersionName(this.getContext()));
        TextView agrementTextView = (TextView)rootView.findViewById(R.id.service_text);
        final TextView yinsiTextView = (TextView) rootView.findViewById(R.id.yinsitext);
        // setFlags replaces all paint flags with the underline flag, so antialiasing is switched
        // back on right after.
        agrementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agrementTextView.getPaint().setAntiAlias(true);
        yinsiTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yinsiTextView.getPaint().setAntiAlias(true);
        agrementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link builds a WebViewBean with a page address, a top-bar title and the
                // SHOW_WEBPAGE type, then opens the web view screen.
                WebViewBean bean = new WebViewBean();
                bean.setUrl("http://www.docs.example/PubServer/pages/service.html");
                bean.setTopBarString("示例软件许可及服务协议");
                bean.setType(WebViewBean.SHOW_WEBPAGE);
                NavigateUtil.startWebViewForHtml(getActivity(), bean);
            }
        });
        yinsiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBean bean = new WebViewBean();
                bean.setUrl("http://www.docs.example/PubServer/pages/policy.html");
                bean.setType(WebViewBean.SHOW_WEBPAGE);
                bean.setTopBarString("示例软件隐私政策");
                NavigateUtil.startWebViewForHtml(getActivity(), bean);
            }
        });
    }
}
