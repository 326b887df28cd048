/*
 * Hosts a single fragment, whose class name arrives in the "fragment_key" intent extra, under a
 * custom top bar, and passes time selection, activity results and top and bottom menu callbacks on
 * to it. onCreate reads the serialized time picker and store beans from the extras, adds the
 * fragment under the tag "fragment-tag" unless one is already there, and then builds the top bar
 * and the time picker. A fragment that implements IBusinessFactListener gets its period either
 * straight from the passed bean or through a listener built by createTimePickerListener. The
 * shared fragment field is checked for null or type before every call that is forwarded to it.
 */
package com.ralrimex.workgroup.robotattendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.activity.CaptureActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.timePicker.IBusinessFactListener;
import com.ralrimex.workgroup.timePicker.IHintTextOnClick;
import com.ralrimex.workgroup.timePicker.TimePickerUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

public class RobotAttendanceFragmentActivity extends BaseActivity implements IHintTextOnClick {
	/**
	 * The one hosted fragment. It stays null when the key is empty or instantiation returns null,
	 * and then the menu forwarders below do nothing.
	 */
	private Fragment fragment;
	private View topBarView;
	private TimePickerUtil timePickerUtil;
	/**
	 * This is an optional preset period from the extras. When it is present, it goes straight to
	 * the fragment and no time is requested.
	 */
	private TimePickerBean timePickerBean;
	/**
	 * Its cid and sid are sent by the scan and face buttons. While it is null, those buttons and
	 * the settings button ignore clicks.
	 */
	private StoreBean storeBean;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Intent intent = getIntent();
		timePickerBean = (TimePickerBean) intent.getExtras().getSerializable("time_picker_bean");
		storeBean = (StoreBean)intent.getExtras().getSerializable("store_bean");

		this.setBodyLayout(R.layout.wc_people_fragment_layout);

		topBarView = LayoutInflater.from(this).inflate(R.layout.wc_robot_record_custom_topbar_layout, null);
		// The transaction starts before the key check, so an empty key leaves it uncommitted.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		String fragmentKey = intent.getStringExtra("fragment_key");
		// Returning here also skips initTopBar9 and leaves timePickerUtil null.
		if (TextUtils.isEmpty(fragmentKey)) {
			return;
		}
		// Looking the fragment up by tag first stops a second copy being added when the fragment
		// manager has restored the earlier one after recreation.
		fragment = getSupportFragmentManager().findFragmentByTag("fragment-tag");
		if (fragment == null) {
			fragment = Fragment.instantiate(this, fragmentKey, intent.getExtras());
			if (fragment == null) {
				return;
			}
			ft.add(R.id.fragment_eara, fragment, "fragment-tag");
			fragment.setArguments(intent.getExtras());
		}
		// This commit runs even when the fragment was found by tag, in which case the transaction
		// is empty.
		ft.commit();
		invalidateBottomBar();
		initTopBar9();
		timePickerUtil = TimePickerUtil.newInstance(this);

		if (fragment != null) {
			if (fragment instanceof IBusinessFactListener) {
				// With no preset bean, a time of type "M" is requested, and the result reaches
				// fragment.selectTime through the wrapper listener.
				if (timePickerBean == null) {
					timePickerUtil.requestTime(createTimePickerListener((IBusinessFactListener) fragment), "M");
				} else {
					((IBusinessFactListener) fragment).selectTime(timePickerBean);
				}
			}
			if (fragment instanceof BaseFragment) {
				((BaseFragment) fragment).setUserVisibleHint(true);
			}

		}

	}
	

	/**
	 * Switches the base top bar to the custom style using topBarView, then wires click handlers
	 * for the back, period pulldown, settings, scan and face controls. topBarView must be inflated
	 * before this runs.
	 */
	public void initTopBar9() {
		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
		getTopBar().setTopBarCustomView(topBarView);

		ImageView select_back_img = (ImageView) topBarView.findViewById(R.id.select_back_img);
		select_back_img.setImageResource(com.zenralia.phone.R.drawable.plugcommon_topbar_up_view);
		TextView custom_topbar_title = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
		LinearLayout select_pulldown_layout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
		ImageView custom_right_menu = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
		LinearLayout scan_right_menu = (LinearLayout) topBarView.findViewById(R.id.scan_right_menu);
		LinearLayout face_right_menu = (LinearLayout) topBarView.findViewById(R.id.face_right_menu);
		TextView custom_mid_menu = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
		select_back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RobotAttendanceFragmentActivity.this.finish();
			}
		});

		select_pulldown_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showTimeTypeMenu(view);
			}
		});

		custom_right_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(storeBean!=null){
					NavigateUtil.startRobotAttencedanceSetActivity(RobotAttendanceFragmentActivity.this, storeBean);
				}
			}
		});
		
		scan_right_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(storeBean==null) return;
				// Sends the store's cid and sid with mode "0". On success it opens
				// CaptureActivity; on failure it shows the network error toast.
				LogicHttpImpl.create(RobotAttendanceFragmentActivity.this).sendOpenRobotAttendanceQr(storeBean.getCid(), storeBean.getSid(), "0", false, new IInterFace.IOkOrFailureLisenter() {
					
					@Override
					public void getResult(boolean isok) {
						if(isok){
							Intent openCameraIntent = new Intent(RobotAttendanceFragmentActivity.this, CaptureActivity.class);
							startActivity(openCameraIntent);
						}else{
							showToast(R.string.robot_attendance_net_work_error, false);
						}
					}
				});
			}
		});
		
		face_right_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(storeBean==null) return;
				// Sends the same request with mode "1". Here success only shows a toast and no
				// screen opens.
				LogicHttpImpl.create(RobotAttendanceFragmentActivity.this).sendOpenRobotAttendanceQr(storeBean.getCid(), storeBean.getSid(), "1", false, new IInterFace.IOkOrFailureLisenter() {
					
					@Override
					public void getResult(boolean isok) {
						if(isok){
							showToast(R.string.robot_attendance_face_open_ing, false);
						}else{
							showToast(R.string.robot_attendance_net_work_error, false);
						}
					}
				});
			}
		});
	}

	/**
	 * Every result is handed to the hosted fragment after the base class has handled it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragment != null)
			fragment.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Shows a popup anchored to the pulldown view, with its arrow centered and pointing up.
	 * Besides whatever super.registerMenu adds, it registers only the monthly item.
	 */
	private void showTimeTypeMenu(View view) {
		// 创建菜单
		PopupMenu menu = new PopupMenu(this);
		menu.setOrangeTheme(false);
		menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(0, R.string.monthly, 0, R.string.monthly);
			}

			public boolean onMenuItemSelected(MenuItem item, MenuItem selectedItem) {
				int key = item.getItemId();
				String value = "";
				// Maps the chosen item id to a type string. For example, the monthly item yields
				// the stype_month text, and any unmatched id leaves value as "", which is still
				// passed to showNow.
				if (key == R.string.day) {
					value = ResourceUtil.getStringById(R.string.stype_day);
				} else if (key == R.string.weekly) {
					value = ResourceUtil.getStringById(R.string.stype_week);
				} else if (key == R.string.monthly) {
					value = ResourceUtil.getStringById(R.string.stype_month);
				} else if (key == R.string.yearly) {
					value = ResourceUtil.getStringById(R.string.stype_year);
				}
				if (fragment instanceof IBusinessFactListener)
					timePickerUtil.showNow(createTimePickerListener((IBusinessFactListener) fragment), value);
				return true;
			}
		});
		menu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
		menu.setView(view);
		menu.setAutoPopup(false);
		menu.show();
	}

	/**
	 * Each call builds a new wrapper that passes the picked TimePickerBean to the given fragment's
	 * selectTime.
	 */
	private TimePickerUtil.ITimePickerListener createTimePickerListener(final IBusinessFactListener fragment) {
		TimePickerUtil.ITimePickerListener itpl = new TimePickerUtil.ITimePickerListener() {

			@Override
			public void getTime(TimePickerBean timePickerBean) {
				fragment.selectTime(timePickerBean);
			}
		};
		return itpl;
	}

	/**
	 * This is the IHintTextOnClick callback. It passes the value and the five integers unchanged
	 * to timePickerUtil.setup, with a listener bound to the current fragment.
	 */
	@Override
	public void onClick(String value, int nd, int yd, int rd, int yh, int yf) {
		if (fragment instanceof IBusinessFactListener)
			timePickerUtil.setup(createTimePickerListener((IBusinessFactListener) fragment), value, nd, yd, rd, yh, yf);

	}

	@Override
	protected TopBar.TopBarStyle getActivityTopBarStyle() {
		return super.getActivityTopBarStyle();
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		if (fragment == null)
			return;
		if (fragment instanceof IFragmentMenu)
			((IFragmentMenu) fragment).onPrepareMenu(menu);
	}

	/**
	 * Returns true whenever a fragment exists, even if it is not an IFragmentMenu. The fragment's
	 * own return value is ignored.
	 */
	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem selectedMenu) {
		if (fragment == null)
			return false;
		if (fragment instanceof IFragmentMenu)
			((IFragmentMenu) fragment).onMenuItemSelected(item, selectedMenu);
		return true;
	}

	@Override
	public void onPrepareBottomMenu(Menu menu) {
		if (fragment == null)
			return;
		if (fragment instanceof IFragmentBottomMenu)
			((IFragmentBottomMenu) fragment).onPrepareBottomMenu(menu);
	}

	/**
	 * This follows the same rule as onMenuItemSelected: true for any non-null fragment, and the
	 * bottom-menu handler's result is dropped.
	 */
	@Override
	public boolean onBottomMenuItemSelected(MenuItem item, MenuItem selectedMenu) {
		if (fragment == null)
			return false;
		if (fragment instanceof IFragmentBottomMenu)
			((IFragmentBottomMenu) fragment).onBottomMenuItemSelected(item, selectedMenu);
		return true;
	}
}
