/*
 * Shows a settings screen with two rows: a ban on screenshots, downloads and forwarding, shown
 * switched on and locked, and a row that opens a web page with a trade-secret protection plan.
 * onCreateView inflates the layout and keeps it in rootView, which onActivityCreated then fills
 * in, so the view must exist first. The click handler reads the current member and company from
 * PersonInfoManager, builds the page's query string from them and hands it to NavigateUtil to open
 * a web view.
 */
package com.ralrimex.workgroup.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.ContactsSwitchButton;
import com.ralrimex.wq.message.R;

public class FireWallFragment extends BaseFragment {
	private View rootView;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent; the top padding equal to the top bar height keeps the content
		// below the bar.
		rootView = inflater.inflate(R.layout.wc_firewall_layout, null);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ContactsSwitchButton fire1 = (ContactsSwitchButton) rootView.findViewById(R.id.fire1);
		ContactsTextView fire2 = (ContactsTextView) rootView.findViewById(R.id.fire2);
		fire1.setShowBottomLine(false);
		fire2.setShowBottomLine(false);

		fire1.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
		ViewUtil.setTextViewSize(getActivity(), fire1.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		fire2.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));

		ViewUtil.setTextViewSize(getActivity(), fire2.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		// The switch is checked and disabled together, so it reads as on and the user can't turn
		// it off.
		fire1.getSwitchButton().setChecked(true);
		fire1.getSwitchButton().setEnabled(false);
		fire1.setText("禁止员工截屏、下载、转发");
		fire2.setText("自动生成客户资源商业秘密保护方案");
		fire2.getSubTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		ViewUtil.setTextViewSize(getActivity(), fire2.getSubTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_E);
		fire2.setSubText("员工开通账号后会弹框显示本方案");

		fire2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MemberBean userBean = PersonInfoManager.getInstance().getMemberBean();

				WebViewBean webViewBean = new WebViewBean();
				String name = userBean.getName();

				// Falls back to the username when the member has no display name, so the page
				// still gets a member label.
				if (TextUtils.isEmpty(name)) {
					name = userBean.getUsername();
				}

				webViewBean.setType(WebViewBean.SHOW_SIGN1);
				String publishdate = PersonInfoManager.getInstance().getCompanyBean().getCreatetime();
				
				// The company creation time, given as yyyy-MM-dd HH:mm:ss.SSS, is reformatted to
				// yyyy-MM-dd; with no creation time, today's date in that format is used instead.
				if(!TextUtils.isEmpty(publishdate)) {
					publishdate = DateUtil.changeDateFormat(publishdate, "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd");
				}else {
					publishdate = DateUtil.getCurrentDateTime("yyyy-MM-dd");
				}
				
				// Uri.encode escapes each value, so spaces, ampersands or Chinese characters in
				// the company or member name can't break the query string.
				webViewBean.setUrl("https://www.portal.example/PubServer/app/secret.html?name=" + Uri.encode(PersonInfoManager.getInstance().getCompanyBean().getName()) + "&membername="
						+ Uri.encode(name) + "&publishdate="+Uri.encode(publishdate));
				NavigateUtil.startWebVieActivity(getActivity(), webViewBean);
			}
		});
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		
	}
}
