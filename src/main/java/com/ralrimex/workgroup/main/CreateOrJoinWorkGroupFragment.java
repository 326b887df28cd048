/*
 * Shows the screen where a user finds, joins or creates a work group: search by name, scan a QR
 * code, pick a contact, or start registration. Each edit of the search box sends a name query, and
 * a reply is shown only if the box still holds the text it was sent for. Results replace the
 * create/join layout. Tapping a result switches the request host when the company has one, then
 * either makes it the current company or opens the join dialog. A contact picked under request
 * 1000 has their groups fetched and their duties checked before the join dialog appears. Every
 * request is passed to addHttpHandler.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.workgroup.activity.AddCompanyDialog;
import com.ralrimex.workgroup.activity.CaptureActivity;
import com.ralrimex.workgroup.base.BaseTabBarActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 创建或加入工作群界面
 *
 */
public class CreateOrJoinWorkGroupFragment extends BaseFragment implements View.OnClickListener, IFragmentMenu {

	private View rootView;
	private AutoCompleteTextView searchEditText;
	private ImageButton searchButton, clearButton;
	private TextView searchRightTextView;
	
	private ListView searchListView;
	private LinearLayout createWorkLayout;

	private TextView twoNumberButton;
	private TextView friendRecommendButton;
	private TextView createButton;
	private UserBean currentUser;
	private List<CompanyBean> companies;
	private TextView searchHint;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		currentUser = MainApplication.getInstance().getCurrentUser();
		companies = new ArrayList<CompanyBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_create_new_work_group, null);
		return rootView;
	}	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before onCreateView, so the top bar is refreshed only once
		// rootView exists.
		if (getUserVisibleHint()&&rootView!=null) {
			getBaseActivity().invalidateTopBar();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch, view setup is skipped, so no click or text listeners are attached.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		getBaseActivity().getTopBar().setTopBarStyle(
				TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		getBaseActivity().invalidateTopBar();
		initViews();
		setupSearchWatcher();
		
		// A logged-in user without a company bean is sent straight to business registration.
		if(PersonInfoManager.getInstance().getCompanyBean() == null) {
			//登陆成功后查看用户是否已经创建过企业，没有的情况下去完善企业信息
			NavigateUtil.startBusinessRegisterActivity(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 监听搜索框
	 */
	private void setupSearchWatcher() { 
		searchEditText.addTextChangedListener(new TextWatcher() {					//监听搜索框

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				// Any edit swaps the magnifier for the clear button; the empty branch below swaps
				// them back.
				clearButton.setVisibility(View.VISIBLE);			//清除搜索框
				searchButton.setVisibility(View.GONE);				//放大镜
				if (edit != null && edit.toString().length() != 0) {
					searchRightTextView.setVisibility(View.VISIBLE);
					// The query text is captured so the callback can drop stale replies. For
					// example, after typing "a" then "ab", a late reply for "a" fails the check
					// and is ignored.
					final String query = edit.toString();
					Callback.Cancelable handler = LogicHttpImpl
							.create(getActivity())
							.QueryWorkGroupByName(	searchEditText.getText().toString(), false,
							new IInterFace.IQueryUserWorkGroupsLisenter() {
								@Override
								public void getResult(List<CompanyBean> list) {
									if (query.equals(searchEditText.getText().toString())) {
										showSearchResults(list);
									}
								}
							});
					addHttpHandler(handler);
				} else {
					// Empty text restores the idle screen: the create/join layout is shown, and
					// the results list and hint are hidden.
					searchRightTextView.setVisibility(View.GONE);
					clearButton.setVisibility(View.GONE);
					searchButton.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					createWorkLayout.setVisibility(View.VISIBLE);
					searchHint.setVisibility(View.GONE);
					companies.clear();
				}
			}
		});
	}
	
	private void initViews() {
		searchRightTextView = (TextView) rootView.findViewById(com.zenralia.phone.R.id.common_search_right_textview);
		searchButton = (ImageButton) rootView.findViewById(com.zenralia.phone.R.id.common_search_btn);
		clearButton = (ImageButton) rootView.findViewById(com.zenralia.phone.R.id.common_search_clear_btn);
		searchEditText = (AutoCompleteTextView) rootView.findViewById(com.zenralia.phone.R.id.common_search_edit_text);
		
		
		searchListView = (ListView) rootView.findViewById(R.id.search_listview);
		createWorkLayout = (LinearLayout) rootView.findViewById(R.id.create_work_Layout);
		
		twoNumberButton = (TextView) rootView.findViewById(R.id.twonumber);						//二维码
		friendRecommendButton = (TextView) rootView.findViewById(R.id.friend_recommend);		//好友推荐
		createButton = (TextView) rootView.findViewById(R.id.create);							//我要创建
		
		searchHint = (TextView)rootView.findViewById(R.id.search_hint);

		// Null removes the divider lines between result rows.
		searchListView.setDivider(null);
		
		
		searchRightTextView.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		twoNumberButton.setOnClickListener(this);		//二维码
		friendRecommendButton.setOnClickListener(this);	//好友推荐
		createButton.setOnClickListener(this);			//我要创建
	}

	/**
	 * 显示搜索结果列表
	 * @param list
	 */
	private void showSearchResults(List<CompanyBean> list) {
		if (list != null && list.size() != 0) {
			// A new adapter is made for each result set; its getView reads the current search text
			// for highlighting.
			companyAdapter = new CompanyAdapter();
			companyAdapter.setCompanies(list);
			searchListView.setAdapter(companyAdapter);					//初始化条目
			searchListView.setVisibility(View.VISIBLE);					//显示 异步查询 列表
			searchHint.setVisibility(View.GONE);					
			createWorkLayout.setVisibility(View.GONE);					//隐藏 创建加入工作群 布局
			searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							final CompanyBean company = (CompanyBean) parent
									.getAdapter().getItem(position);
							// When the company has a server host, PostRequest is switched to it
							// before the membership query, so that query goes to the company's
							// server. A non-empty member list means the user already belongs: the
							// company becomes current and the bottom tabs are rebuilt, which
							// requires the host activity to be a BaseTabBarActivity. Otherwise the
							// join dialog is shown.
							if (!TextUtils.isEmpty(company.getWchost())) {				//含有服务器地址信息
								PostRequest.initHost(company.getWchost(), true);
								Callback.Cancelable handler = LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(currentUser.getUsername(), 
																					   company.getCid(), true,
																					   new IInterFace.IQueryMemberBeanLisenter() {
													@Override
													public void getResult(List<MemberBean> members) {
														if (members != null && members.size() > 0) {			//人员列表非空
															InitDataUtil.getInstance().setCurrentCompanyBean(company);
															((BaseTabBarActivity) getActivity()).refreshBottomTabs();
														} else {
															AddCompanyDialog dialog = new AddCompanyDialog(getActivity());
															dialog.bindCompany(company);
															dialog.show();
														}
													}
												});
								addHttpHandler(handler);
							} else {			//没有配置服务器地址
								AddCompanyDialog dialog = new AddCompanyDialog(
										getActivity());
								dialog.bindCompany(company);
								dialog.show();
							}
						}
					});
		} else {
			// A null or empty result shows the no-data hint and hides both the list and the
			// create/join layout.
			searchHint.setVisibility(View.VISIBLE);		//显示无数据文案
			searchListView.setVisibility(View.GONE);	//list隐藏
			createWorkLayout.setVisibility(View.GONE);	//隐藏 创建加入工作群 布局
			searchHint.setText(R.string.no_data);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 清除搜索
		if (id == com.zenralia.phone.R.id.common_search_right_textview) {
			// Clearing the text fires the watcher's empty branch, which restores the idle screen.
			searchEditText.setText("");
		}
			
		else if(id == com.zenralia.phone.R.id.common_search_clear_btn) {
			// Works like backspace on the character before the selection end. For example, "abc"
			// with the cursor at 3 becomes "ab" with the cursor at 2. setText moves the cursor, so
			// it is restored to index1 - 1, clamped at 0. setText also fires the watcher again,
			// which sends a new query.
			Editable editable = searchEditText.getText();
			int index1 = searchEditText.getSelectionStart();
			int index2 = searchEditText.getSelectionEnd();
			if (index2 > 0) {
				editable.delete(index2 -1, index2);
				searchEditText.setText(editable);
				searchEditText.setSelection(Math.max(index1 -1, 0));
			}
		}
		// 二维码建群
		else if(id == R.id.twonumber) {
			Intent intent= new Intent();
			intent.setClass(getActivity(), CaptureActivity.class);
			getActivity().startActivity(intent);
		}
		// 好友推荐
		else if(id == R.id.friend_recommend) {
			// Request code 1000 is matched in onActivityResult to handle the picked contact.
			NavigateUtil.startSingleAddContact(getActivity(), 1000);
			
		}	
		// 我要创建
		else if(id == R.id.create) {
			NavigateUtil.startBusinessRegisterActivity(getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 
				&& Activity.RESULT_OK == resultCode
				&& data != null) { 							// 选择联系人
			// The picked contact's username field serves as the phone number for the group lookup.
			final MemberBean memberBean = (MemberBean) data
					.getSerializableExtra("memberbean");
			String username = memberBean.getName();		
			final String phoneNumber = memberBean.getUsername();
			if (!TextUtils.isEmpty(phoneNumber)) {
				Callback.Cancelable phandler = LogicHttpImpl.create(getActivity())
						.QueryUserWorkGroups(	phoneNumber, true, 
								new IInterFace.IQueryUserWorkGroupsLisenter() {			//获取工作群列表
									@Override
									public void getResult(List<CompanyBean> list) {
										if (list != null && list.size() > 0) {
											final Dialog dialog = new Dialog(
													getActivity(),
													R.style.MapShowDialog);
											dialog.setContentView(R.layout.wc_choice_add_companey_diaoloa_layout);
											dialog.getWindow().setGravity(
													Gravity.BOTTOM);
											// With several groups, a bottom dialog lists each one
											// with a version label. The divider is hidden on the
											// row that is the list's last element (reference
											// comparison). Tapping a row checks duties and closes
											// the dialog. With exactly one group, duties are
											// checked directly and no dialog is shown.
											if (list.size() > 1) {
												LinearLayout linearlayout = (LinearLayout) dialog
														.findViewById(R.id.dynamic_layout);
												for (final CompanyBean company : list) {
													View childrenView = LayoutInflater.from(
																		getActivity()).inflate(
																		R.layout.wc_choice_add_companey_diaoloa_item_layout,null);
													TextView childrentextView = (TextView) childrenView.findViewById(R.id.name_view);
													if (company == list.get(list.size()-1)) {
														childrenView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
													}
													// An isproxy value of "1" gets the enterprise label;
													// any other value gets the store label.
													if (!TextUtils.isEmpty(company.getIsproxy()) && "1".equals(company.getIsproxy())) {		
														childrentextView.setText(company.getName()+"\u3010"+ResourceUtil.getStringById(R.string.enterprise_version_name)+"\u3011");
													} else {
														childrentextView.setText(company.getName()+"\u3010"+ResourceUtil.getStringById(R.string.store_version)+"\u3011");
													}
													linearlayout.addView(childrenView);
													childrenView.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	checkCompanyDuties(phoneNumber, company);
																	dialog.dismiss();
																}
															});
												}
												dialog.show();
											} else {
												checkCompanyDuties(phoneNumber, list.get(0));
											}
										} else {
											showToast(ResourceUtil.getStringById(R.string.people_no_workgroup),false);
										}

									}

								});
				addHttpHandler(phandler);
			} else {
				showToast(R.string.phone_number_is_empet, false);		//手机号码为空
			}
		} else if (requestCode == 1553
				&& Activity.RESULT_OK == resultCode) {
			showContactDialog(getActivity());
		}
	}

	/**
	 * 标识权限
	 * @param phoneNumber
	 * @param company
	 */
	private void checkCompanyDuties(final String phoneNumber,
			final CompanyBean company) {
		// Looks up the contact's member record in the chosen company and checks only the first
		// entry. For a proxy company (isproxy "1"), the duties value must be "10"; for any other
		// company it must be "1". A match opens the join dialog shifted down by
		// computeDimension(80). A mismatch or an empty reply shows the no-boss toast.
		Callback.Cancelable phandler = LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(phoneNumber, company.getCid(), 
				true,new IInterFace.IQueryMemberBeanLisenter() {
							@Override
							public void getResult(List<MemberBean> members) {
								if (members != null && members.size() > 0) {		//服务器返回的有数据
									final MemberBean member = members.get(0);
									if (!TextUtils.isEmpty(company.getIsproxy()) && "1".equals(company.getIsproxy())) {
										if ("10".equals(member.getDuties())) {		//有代理权限
											AddCompanyDialog dlg = new AddCompanyDialog(
													getActivity());
											int width = CustomViewUtil.getScreenWidth(getActivity().getApplicationContext());     //width 屏幕的宽度
											WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
											params.y = CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80);
											dlg.getWindow().setAttributes(params);
											dlg.bindCompany(company);
											dlg.show();
										} else {
											showToast(ResourceUtil.getStringById(R.string.people_no_boss),false);
										}
									} else {
										if ("1".equals(member.getDuties())) {
											AddCompanyDialog dlg = new AddCompanyDialog(	getActivity());
											int width = CustomViewUtil.getScreenWidth(getActivity().getApplicationContext());     //width 屏幕的宽度
											WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
											params.y = CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80);
											dlg.getWindow().setAttributes(params);
											dlg.bindCompany(company);
											dlg.show();
										} else {
											showToast(ResourceUtil.getStringById(R.string.people_no_boss),false);
										}
									}
								} else {		//服务器返回的没有数据
									showToast(ResourceUtil.getStringById(R.string.people_no_boss),false);
								}
							}
						});
		addHttpHandler(phandler);
	}
	
	/**
	 * 客服电话 一键联系
	 */
	private static String servicePhone = "13800000000";
	private static String contactName = "李经理";
	/**
	 * Builds a bottom dialog whose message embeds the contact name and phone number. The clickable
	 * span starts at the name and covers the name, the ":" separator and the number; for example,
	 * a 3-character name and an 11-digit number give a span of 15 characters. Both the span and
	 * the button dial the same number.
	 */
	private static void showContactDialog(Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView prompContent = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
		TextView rightView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);
		
		String nameString = "信息提交成功！由于线上支付功能正在升级维护中，请联系" + contactName + ":" + servicePhone + "开通。给您带来的不便，敬请谅解！";
		SpannableString strnameString = new SpannableString(nameString);
		strnameString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// The span keeps the link colour but drops the underline, so it reads as
				// highlighted text.
				ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				NavigateUtil.callPhone(activity,servicePhone);
			}
		}, nameString.indexOf(contactName), nameString.indexOf(contactName) + contactName.length() + servicePhone.length() + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		prompContent.setText(strnameString);
		// Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
		prompContent.setMovementMethod(LinkMovementMethod.getInstance());
		rightView.setText("一键联系");
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.callPhone(activity, servicePhone);
			}
		});
		dialog.show();
	}
	

	private CompanyAdapter companyAdapter;
	
	/**
	 * Lists the companies passed to setCompanies. getCount reads that list without a check, so
	 * setCompanies must run before the adapter is attached, as showSearchResults does.
	 */
	class CompanyAdapter extends BaseAdapter {
		public List<CompanyBean> companies;
		
		public CompanyAdapter() {}

		public void setCompanies(List<CompanyBean> companies) {
			this.companies = companies;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return companies.size();
		}

		@Override
		public Object getItem(int position) {
			return companies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			CompanyViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
			// row is first inflated.
			if (converView == null) {
				converView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_company_group_list_item, null);
				holder = new CompanyViewHolder();
				holder.nameView = (TextView) converView.findViewById(R.id.name_tv);
				holder.addressView = (TextView) converView.findViewById(R.id.companytv);
				converView.setTag(holder);
			} else {
				holder = (CompanyViewHolder) converView.getTag();
			}

			final CompanyBean company = companies.get(position);
			String textName = null;
			String keywords = searchEditText.getText().toString();
			// An isproxy of "1" gets the enterprise label, and an empty isproxy or "0" gets the
			// store label. Any other value leaves textName null.
			if (!TextUtils.isEmpty(company.getIsproxy()) && company.getIsproxy().equals("1")) {		
				textName = company.getName()+"\u3010"+ResourceUtil.getStringById(R.string.enterprise_version_name)+"\u3011"; 
			} else if (TextUtils.isEmpty(company.getIsproxy()) || company.getIsproxy().equals("0")){
				textName = company.getName()+"\u3010"+ResourceUtil.getStringById(R.string.store_version)+"\u3011";
			}
			// The keyword is read at bind time, so rows redraw with the box's current text.
			if (!TextUtils.isEmpty(keywords)) {
				// 关键字按字面匹配，不作为正则表达式
				holder.nameView.setText(Html.fromHtml(StringUtil.highlightHtml(textName, keywords)));
			} else {
				holder.nameView.setText(textName);
			}
			// Both branches set visibility because recycled rows may carry the previous row's
			// state.
			if (TextUtils.isEmpty(company.getAddress())) {
				ViewUtil.hide(holder.addressView);
			} else {
				holder.addressView.setText(company.getAddress());
				ViewUtil.show(holder.addressView);
			}
			return converView;
		}
	}
	
	class CompanyViewHolder {
		TextView nameView;
		TextView addressView;
	}

	@Override
	public void onCreateMenu(Menu menu) {
		
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		// The settings item is added only when a user is logged in. Its item id is the string
		// resource id, which onMenuItemSelected matches.
		UserBean userBean = MainApplication.getInstance().getCurrentUser();
		if (userBean != null) {
			MenuItem more = menu.add(0, R.string.common_setting, 0, R.string.common_setting);
			more.setIcon(com.zenralia.phone.R.drawable.plugcommon_topbar_ic_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem invokeMenu, MenuItem menuItem) {
		if (invokeMenu.getItemId() == R.string.common_setting) {
			NavigateUtil.onGoToMyAccount(getActivity());
		}
		// Every selection is reported as handled, including items other than settings.
		return true;
	}
}
