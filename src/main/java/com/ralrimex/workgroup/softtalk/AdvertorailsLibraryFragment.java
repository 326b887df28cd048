/*
 * Shows a tabbed library of message categories fetched from the server and returns the user's
 * choice to the activity that opened it. Arguments are read in initDataWhenOnCreate. After the
 * view is created, onActivityCreated sets up the custom top bar (only when newVersionFlag is "1")
 * and then requests the category list. The reply fills tabTypes, and initTabs builds the tab bar
 * and a ViewPager over them. Tab taps, page swipes and page creation all go through one
 * FragmentViewPagerAdapter, and each page is an AdvertorailLibraryItemFragment for one label.
 * Picked content comes back through onActivityResult and is passed to the calling activity with
 * setResult before the activity finishes.
 */
package com.ralrimex.workgroup.softtalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.adapter.FragmentViewPagerAdapter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.AdvertorialLibraryBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class AdvertorailsLibraryFragment extends BaseFragment {
	private View rootView;
	private ViewPager viewPager;
	private BottomTabBar bottomTabBar;
	private View customTopBarView;
	/**
	 * Tab labels in display order: index i is tab i, pager page i, and the label given to the page
	 * fragment built for that index. Items are only appended here, never cleared.
	 */
	private List<String> tabTypes = new ArrayList<String>();
	private FragmentViewPagerAdapter pagerAdapter = null;
	/**
	 * Taken from the "isnewversion" argument. Only the value "1" changes behaviour: it enables the
	 * custom top bar, puts a greeting tab first, drops two categories and changes the shape of the
	 * result.
	 */
	private String newVersionFlag = null;
	/**
	 * When true, only the "唤醒徒弟" category is kept and the tab bar layout is hidden.
	 */
	private boolean noticeMode = false;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments bundle must be present, because it is read without a null check.
		Bundle b = getArguments();
		newVersionFlag = b.getString("isnewversion");
		noticeMode = b.getBoolean("notice", false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_notify_file_fragment_layout, container, false);
		customTopBarView = inflater.inflate(R.layout.wc_custom_topbar_layout1, null);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	private void setupTopBar() {
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// With no company loaded, the top bar keeps its default style, and the skip button and its
		// menu are not installed.
		if (companyBean == null) {
			return;
		}
		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
		getTopBar().setTopBarCustomView(customTopBarView);
		ImageView backButton = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
		TextView title = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);
		if (title instanceof MarqueeControllableTextView) {
			((MarqueeControllableTextView) title).setControllable(true);
		}
		backButton.setVisibility(View.VISIBLE);
		// The title from the launching intent is applied first, but the fixed text set on the next
		// line replaces it, so the fixed text is what shows.
		String topbar_title = getActivity().getIntent().getStringExtra("activity_title_key");
		if (!TextUtils.isEmpty(topbar_title)) {
			title.setText(topbar_title);
		}
		title.setText("可选取消息内容");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		ImageView addImg = (ImageView) customTopBarView.findViewById(R.id.custom_right_menu);
		addImg.setVisibility(View.GONE);
		TextView addAd = (TextView) customTopBarView.findViewById(R.id.add);
		TextView addStore = (TextView) customTopBarView.findViewById(R.id.add_store);
		addStore.setVisibility(View.GONE);
		addAd.setText("跳过直接发消息");
		addAd.setVisibility(View.VISIBLE);
		ImageView wenhao = (ImageView) customTopBarView.findViewById(R.id.wenhao);
		wenhao.setVisibility(View.GONE);
		addAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item ids are the string resource ids themselves, which lets
				// onMenuItemSelected compare them directly with R.string values.
				PopupMenu m = new PopupMenu(getActivity());
				m.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
					@Override
					public void registerMenu(Menu menu) {
						super.registerMenu(menu);
						menu.add(0, R.string.sms_send_zhijie, 0, R.string.sms_send_zhijie);
						menu.add(0, R.string.sms_smallproject, 0, R.string.sms_smallproject);
					}

					@Override
					public boolean onMenuItemSelected(MenuItem mainmenuitem, MenuItem subitem) {
						int mainid = mainmenuitem.getItemId();
						if (mainid == R.string.sms_send_zhijie) {// 跳过
							// Skip: the launching intent is returned unchanged with RESULT_OK, so
							// the caller gets no chosen content.
							Intent intent = getActivity().getIntent();
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();
						} else if (mainid == R.string.sms_smallproject) {
							// The request sends the member's username, and its Cancelable is
							// registered with addHttpHandler.
							Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).getSmallProjectUrl(PersonInfoManager.getInstance().getMemberBean().getUsername(), true, new IInterFace.IGetSmallProjectUrlLisenter() {
								@Override
								public void getUrl(String url) {
									// The reply is JSON text rather than a link. For example,
									// {"success":true,"openlink":"X"} sets smallpisopen to true
									// and smallurl to the promo line, a newline and X. If
									// "success" is absent or null, smallpisopen stays false and
									// smallurl stays "", so the hint dialog shows an empty
									// message.
									if (!TextUtils.isEmpty(url)) {
										boolean smallpisopen = false;
										String smallurl = "";
										try {
											JSONObject json = new JSONObject(url);
											if (!json.isNull("success")) {
												smallpisopen = json.getBoolean("success");
												if (smallpisopen) {
													smallurl = "免费送一瓶798元的红酒，点击打开微信小程序领取\n" + json.getString("openlink");
												} else {
													smallurl = "您暂未开通微信小程序，前往微信关注公众号《示例商城》开通";
												}
											}
											if (smallpisopen) {
												AdvertorialLibraryBean adver = new AdvertorialLibraryBean();
												adver.setLibrarytype("小程序");
												adver.setTitle("小程序信息");
												adver.setSmallpisopen(smallpisopen);
												// Opens the editor in edit-only mode with request
												// code 0x5B1, and onActivityResult picks up its
												// reply.
												Intent it = new Intent(getActivity(), FullScreenEditSoftActivity1.class);
												it.putExtra("adver", adver);
												it.putExtra("smallurl", smallurl);
												it.putExtra("isOnlyEdit", true);
												startActivityForResult(it, 0x5B1);
											} else {
												// Shows the hint with a "去开通" button whose click
												// opens WeChat through NavigateUtil.
												ViewUtil.showHintDialog(getActivity(), smallurl, null, "去开通", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
													@Override
													public void onClick(View v) {
														NavigateUtil.startWechatApplication(getActivity());
													}
												}, null);
											}
										} catch (JSONException e) {
											// A parse failure is only logged: no dialog or toast
											// is shown.
											e.printStackTrace();
										}
									} else {
										showToast("小程序信息查询失败", false);
									}
								}
							});
							addHttpHandler(cancelable);
						}
						return true;
					}
				});
				m.showAsDialogNoTitle();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0x5B1 is handled, and resultCode is not checked, so any non-null data
		// counts as a pick.
		if (requestCode == 0x5B1) {
			if (data != null) {
				AdvertorialLibraryBean adver = (AdvertorialLibraryBean) data.getSerializableExtra("adver");
				// With flag "1", only the bean's content text goes back, under "content", in the
				// launching intent. Otherwise the whole bean goes back, under
				// "advertorial_library_bean", in a fresh intent.
				if (!TextUtils.isEmpty(newVersionFlag) && newVersionFlag.equals("1")) {
					Intent intent = getActivity().getIntent();
					intent.putExtra("content", adver.getContent());
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("advertorial_library_bean", adver);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch nothing is loaded, so no tabs are ever built.
		if (MainApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// The top bar is configured before the list request starts, and invalidateTopBar then
		// refreshes it.
		if (!TextUtils.isEmpty(newVersionFlag) && newVersionFlag.equals("1")) {
			setupTopBar();
		}
		loadLibraryList();
		getBaseActivity().invalidateTopBar();
	}

	private void loadLibraryList() {
		// Turns the server's category list into tabTypes. Example: for types [问候, 招聘, 唤醒徒弟, 共享],
		// notice mode gives [唤醒徒弟], flag "1" gives [问候] (the greeting is added first and the rest
		// are skipped), and any other flag gives [问候, 招聘]. A null or empty reply builds no tabs.
		IInterFace.IAdvertorialLibraryLisenter lisenter = new IInterFace.IAdvertorialLibraryLisenter() {
			@Override
			public void getResult(List<AdvertorialLibraryBean> bean) {
				if (null != bean && bean.size() > 0) {
					if (noticeMode) {
						for (AdvertorialLibraryBean b : bean) {
							if (!TextUtils.isEmpty(b.getTypes()) && b.getTypes().equals("唤醒徒弟")) {
								tabTypes.add(b.getTypes());
							}
						}
						// This layout id comes from a different R class than the other views.
						rootView.findViewById(com.zenralia.phone.R.id.TabbarLayout).setVisibility(View.GONE);
					} else {
						if (!TextUtils.isEmpty(newVersionFlag) && newVersionFlag.equals("1")) {
							tabTypes.add("问候");
						}
						for (AdvertorialLibraryBean b : bean) {
							if (!TextUtils.isEmpty(b.getTypes()) && !b.getTypes().equals("唤醒徒弟") && !b.getTypes().equals("共享")) {
								if (!TextUtils.isEmpty(newVersionFlag) && newVersionFlag.equals("1") && (b.getTypes().equals("招聘") || b.getTypes().equals("问候"))) {
									continue;
								} else {
									tabTypes.add(b.getTypes());
								}
							}
						}
					}
					// Runs even when filtering leaves tabTypes empty, for example in notice mode
					// with no matching category.
					initTabs();
				}
			}
		};
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectAdvertorialLibraryTypes(newVersionFlag, false, lisenter));
	}

	private void initTabs() {
		bottomTabBar = (BottomTabBar) rootView.findViewById(R.id.tabbar);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// A limit equal to the tab count keeps every page's fragment alive instead of recreating
		// it on swipe.
		viewPager.setOffscreenPageLimit(tabTypes.size());
		bottomTabBar.setBottomBar(com.zenralia.phone.R.drawable.wc_people_tab_item_divider);
		if (tabTypes != null) {
			for (int i = 0; i < tabTypes.size(); i++) {
				if (!TextUtils.isEmpty(tabTypes.get(i))) {
					bottomTabBar.addTabItem(getActivity(), tabTypes.get(i));
				}
			}
		}
		// API 17 and above uses the child fragment manager, so the pages are nested under this
		// fragment. Older versions use the activity's support manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), bottomTabBar, AdvertorailsLibraryFragment.class.getName());
		} else {
			pagerAdapter = new FragmentViewPagerAdapter(getActivity().getSupportFragmentManager(), bottomTabBar, AdvertorailsLibraryFragment.class.getName());
		}
		// Tab tap highlights the tab and moves the pager. Swipe highlights the matching tab. Both
		// refresh the top bar. Page creation is delegated to createTabFragment.
		pagerAdapter.setItemListener(new FragmentViewPagerAdapter.IFragmentItemListener() {
			@Override
			public void onTabSelected(int fragmentIndex) {
				selectTab(fragmentIndex);
				viewPager.setCurrentItem(fragmentIndex);
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (bottomTabBar != null) {
					bottomTabBar.setTabSelected(position);
				}
				if (getBaseActivity() != null) {
					getBaseActivity().invalidateTopBar();
				}
			}

			@Override
			public Fragment getItemFragment(int position, SparseArray<Fragment> m) {
				return createTabFragment(position, m);
			}
		});
		bottomTabBar.setTabBarListener(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		viewPager.setAdapter(pagerAdapter);
		// The pager starts at item 0, so the first tab is highlighted to match.
		selectTab(0);
	}

	/**
	 * 查看选卡片及设置选中状态
	 */
	public void selectTab(int index) {
		// Highlights only the tab at index. For example, with 3 tabs and index 1 the flags set are
		// false, true, false. An out-of-range index leaves every tab unselected.
		int itemCount = bottomTabBar.getTabItemCount();
		for (int i = 0; i < itemCount; i++) {
			if (i == index) {
				bottomTabBar.setTabSelectedItem(0, 0, i, true);
			} else {
				bottomTabBar.setTabSelectedItem(0, 0, i, false);
			}
		}
	}

	/**
	 * 创建选卡视图
	 */
	public Fragment createTabFragment(int index, SparseArray<Fragment> m) {
		// Reuses the fragment cached in m at this index, or else builds a new one for
		// tabTypes.get(index) that shares this fragment's arguments bundle. It returns null when m
		// is null, and the new fragment is not stored into m here.
		Bundle b = getArguments();
		Fragment frg = null;
		if (m != null) {
			frg = m.get(index);
			if (frg == null) {
				frg = new AdvertorailLibraryItemFragment(tabTypes.get(index));
				frg.setArguments(b);
			}
		}
		return frg;
	}
}
