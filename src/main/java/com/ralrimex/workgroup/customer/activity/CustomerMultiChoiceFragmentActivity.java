/*
 * Hosts one CustomerMultiChoiceFragment in fragment_eara and passes it the launching intent's
 * extras. The activity forwards menu, bottom-menu and activity-result calls to the fragment when
 * the fragment implements the matching interface. The title comes from either a string-resource id
 * or a plain string in the intent. When the extras set ischoiceforsms to true, a custom top bar
 * with a back button and a help icon replaces the standard one. The fragment is looked up by tag
 * before it is created, so an instance already held by the FragmentManager is reused rather than
 * added twice.
 */
package com.ralrimex.workgroup.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.base.ITopBarLeftViewGroup;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.customer.fragment.CustomerMultiChoiceFragment;
import com.ralrimex.wq.message.R;

public class CustomerMultiChoiceFragmentActivity extends BaseActivity {

	private String title;
	private TopBar topBar;
	private CustomerMultiChoiceFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// A resource id takes precedence; -1 means absent. The code then falls back to the string
		// extra, and if neither is set, title stays null when passed to setActionBarTitle.
		int titleId = intent.getIntExtra("activity_title_res_key", -1);
		if (titleId != -1) {
			setTitle(titleId);
			title = getString(titleId);
		} else {
			String titleName = intent.getStringExtra("activity_title_key");
			if(StringUtil.isNotEmpty(titleName)){
				setTitle(titleName);
				title = titleName;
			}
		}
		setActionBarTitle(title);

		setBodyLayout(R.layout.wc_people_fragment_layout);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();

		// Reusing the tagged fragment avoids a second copy being added when the activity is
		// recreated.
		fragment = (CustomerMultiChoiceFragment) fm.findFragmentByTag("fragment_key");
		if(fragment == null) {
			fragment = new CustomerMultiChoiceFragment();
			tx.add(R.id.fragment_eara, fragment, "fragment_key");
		}
		
		Bundle bundle = intent.getExtras();
		if( bundle != null && bundle.getBoolean("ischoiceforsms", false)){
			// 自定义标题栏
			setupCustomTopBar();
		}
		// Arguments are the whole extras bundle, including the ischoiceforsms flag read above.
		fragment.setArguments(intent.getExtras());

		tx.commit();

		invalidateBottomBar();
	}
	private void setupCustomTopBar(){
		// With no company bean the custom bar is not built and the standard top bar stays in
		// place.
		if(PersonInfoManager.getInstance().getCompanyBean()==null){return ;}
		View customView = LayoutInflater.from(this).inflate(R.layout.wc_custom_topbar_layout1, null);
		
		// Switching to the custom style is what lets the inflated layout replace the default bar
		// content.
		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
		getTopBar().setTopBarCustomView(customView);
		ImageView returnBtn = (ImageView) customView.findViewById(R.id.select_back_img);
		TextView titleTv = (TextView) customView.findViewById(R.id.custom_topbar_title);
		if(titleTv instanceof MarqueeControllableTextView){
			((MarqueeControllableTextView)titleTv).setControllable(true);
		}
		returnBtn.setVisibility(View.VISIBLE);
		customView.findViewById(R.id.hint1).setVisibility(View.VISIBLE);
		getIntent();
		String titleName = "群发短信";
		titleTv.setText(titleName);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The add, add-store and right-menu controls in the shared layout are hidden here, leaving
		// only back, the second hint view and the help icon.
		ImageView addlbtn = (ImageView) customView.findViewById(R.id.custom_right_menu);
		TextView addReportbtn = (TextView) customView.findViewById(R.id.add);
		TextView addStoreBtn = (TextView) customView.findViewById(R.id.add_store);
		addStoreBtn.setVisibility(View.GONE);
		ImageView hintBtn = (ImageView) customView.findViewById(R.id.wenhao);

		addlbtn.setVisibility(View.GONE);
		addReportbtn.setVisibility(View.GONE);
		hintBtn.setVisibility(View.VISIBLE);
		
		hintBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Each tap builds a new dialog; the close_view image cancels it.
				final Dialog dialog = new Dialog(CustomerMultiChoiceFragmentActivity.this,R.style.MapShowDialog);
				
				dialog.setContentView(R.layout.smsrobot_mobilesms_hint_dialog_layout);
				ImageView close = (ImageView) dialog.findViewById(com.zenralia.phone.R.id.close_view);
				close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {

		return super.getActivityTopBarStyle();
	}
	
	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		
		// Kept so onPrepareMenu can give it to a fragment that implements ITopBarLeftViewGroup.
		this.topBar = topBar;
	}
	
	@Override
	public void onPrepareMenu(Menu menu) {
		if(fragment == null) {
			return;
		}
		
		// The two interface checks are independent, so one fragment can handle both menu
		// preparation and the left-title setup.
		if(fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onPrepareMenu(menu);
		}
		
		if(fragment instanceof ITopBarLeftViewGroup) {
			((ITopBarLeftViewGroup) fragment).onSetTopBarLeftViewGroupTitle(topBar);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem optionMenu, MenuItem bottomMenu) {

		if(fragment == null) {
			return false;
		}
		
		if(fragment instanceof IFragmentMenu) {
			((IFragmentMenu) fragment).onMenuItemSelected(optionMenu, bottomMenu);
		}

		// Reports the item as handled whenever a fragment exists, even if it does not implement
		// IFragmentMenu.
		return true;
	}
	
	@Override
	public void onPrepareBottomMenu(Menu menu) {
		if(fragment == null) {
			return;
		}
		
		if(fragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) fragment).onPrepareBottomMenu(menu);
		}
	}
	
	@Override
	public boolean onBottomMenuItemSelected(MenuItem optionMenu, MenuItem bottomMenu) {
		if(fragment == null) {
			return false;
		}
		
		if(fragment instanceof IFragmentBottomMenu) {
			((IFragmentBottomMenu) fragment).onBottomMenuItemSelected(optionMenu, bottomMenu);
		}

		// Returns true whenever a fragment exists, whether or not it implements
		// IFragmentBottomMenu.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reaching the activity are passed on, so the fragment also gets the results of
		// activities started by the host.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
