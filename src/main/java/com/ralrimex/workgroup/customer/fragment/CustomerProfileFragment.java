/*
 * Shows one customer's profile as a vertical list of label/value rows, with profileType choosing
 * what is rendered. Type 0 renders the fields of a CustomerProfileBean: one field set when
 * PersonInfoManager reports isCommon, with a personal or enterprise layout picked by pftype, and a
 * different field set otherwise. Types 1 to 4 keep the function details whose id starts with "01"
 * to "04", fetch the matching function tree asynchronously and show the selected entries grouped
 * under their parent names. The host passes the customer in the fragment arguments and pushes data
 * through updateProfile and setFunctionDetails, either of which can trigger refreshView. Each bind
 * clears the row container and appends rows in call order, and a generation counter drops tree
 * results that arrive after a newer bind has started.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ConsumerFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CustomerProfileFragment extends BaseFragment {
	public static final String TAG = CustomerProfileFragment.class.getName();
	/**
	 * Inflated in onCreateView; onActivityCreated looks up emptyView through it, so it must be set
	 * before that step runs.
	 */
	private View rootView;
	/**
	 * Holds every row appended by ItemInflater. bindProfile empties it at the start of each bind,
	 * so rows from an earlier bind never mix with new ones.
	 */
	private LinearLayout itemContainer;
	/**
	 * 0 renders profileBean fields, and 1 to 4 render the function tree for the matching two-digit
	 * id prefix. It also decides which message showEmptyView sets.
	 */
	private int profileType;
	/**
	 * Taken from InitDataUtil when the fragment is created. Its cid is sent with every
	 * function-tree request, and refreshView does nothing while it is null.
	 */
	private CompanyBean companyBean;
	private CustomerBean customerBean;
	/**
	 * Filtered by id prefix in bindProfile cases 1 to 4. It must be set through setFunctionDetails
	 * before refreshView runs with a non-zero profileType.
	 */
	private List<ConsumerFunctionDetailsBean> functionDetails;
	/**
	 * Found in onActivityCreated, after the first-launch check. It shows the no-record,
	 * edit-prompt or no-authority message.
	 */
	private TextView emptyView;
	/**
	 * Needed only when profileType is 0. When it is null in that mode, refreshView shows the empty
	 * view and does not bind.
	 */
	private CustomerProfileBean profileBean;
	/**
	 * Incremented at the start of each bindProfile. Tree callbacks compare the value they captured
	 * against it, so only the newest request draws rows.
	 */
	private int bindGeneration;

	public void setProfileType(int type) {
		// Set this before refreshView runs, because both refreshView and bindProfile branch on the
		// value current at that moment.
		profileType = type;
	}

	public void updateProfile(CustomerProfileBean bean, boolean refresh) {
		// Passing refresh as false only stores the bean, so a caller can supply both profile and
		// function data and then refresh once.
		profileBean = bean;
		if (refresh) {
			refreshView();
		}
	}

	/**
	 * Reads the customer from the arguments under the key "CustomerBean", so whoever creates the
	 * fragment must put that Serializable there. Without it, customerBean stays null and
	 * refreshView never draws anything.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		customerBean = (CustomerBean) bundle
				.getSerializable("CustomerBean");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The row layout is inflated with no parent and returned as the fragment's view; the dynamic
	 * rows are later added into the detail_dynamic container inside it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.wc_colleague_detail_information, null);
		itemContainer = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On the first launch this returns before emptyView is looked up and before the first
		// refresh, so nothing is bound from here on that launch.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		emptyView = (TextView) rootView.findViewById(R.id.no_record_textview);
		refreshView();
	}

	/**
	 * Set function details.
	 */
	public void setFunctionDetails(List<ConsumerFunctionDetailsBean> list, boolean refresh) {
		// Same contract as updateProfile: the list is stored, and it is drawn right away only when
		// refresh is true. The list is read again on every later bind with profileType 1 to 4.
		functionDetails = list;
		if (refresh) {
			refreshView();
		}
	}

	/**
	 * Single entry point for drawing. It is called from onActivityCreated and from both setters.
	 */
	public void refreshView() {
		// Both beans come from onCreate. Without them there is no customer to check authority for
		// and no company id for the tree request, so nothing is drawn.
		if (companyBean == null || customerBean == null) {
			return;
		}
		// Only type 0 needs profileBean. For types 1 to 4, bindProfile is called even when
		// profileBean is null, because those cases read functionDetails instead.
		if (profileType == 0) {
			if (profileBean != null) {
				bindProfile(profileBean);
			} else {
				showEmptyView();
			}
		} else {
			bindProfile(profileBean);
		}
	}

	/**
	 * Makes the message visible but does not clear itemContainer. A profileType above zero gets
	 * plain text; zero or below gets an orange prompt that opens the add-profile screen for this
	 * customer when tapped.
	 */
	private void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		if (profileType > 0) {
			emptyView.setText("暂无记录");
		} else {
			emptyView.setText(R.string.click_edit_profile);
			emptyView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			emptyView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NavigateUtil.startAddCustomerProfileActivity(getActivity(), customerBean);
				}
			});
		}
	}

	/**
	 * Shows the customer's selected functions, grouped by their parent function names.
	 */
	protected void showFunctionTree(List<GoodsFunctionTypeBean> levelOneManager,
			List<ConsumerFunctionDetailsBean> goodsfunctiondetails) {
		// Returns without adding rows when the tree call gives nothing. Rows cleared by
		// bindProfile stay cleared, and the empty view stays hidden.
		if (levelOneManager == null || levelOneManager.isEmpty()) {
			return;
		}
		// Only the first root entry is used. Its children form the first level walked below.
		List<GoodsFunctionTypeBean> data = levelOneManager.get(0).getManagerList();
		// Serves as a set of the selected function ids. Only the keys matter, and a repeated id
		// collapses into one key.
		Map<String, Object> dataFunc = new TreeMap<>();
		// Row label mapped to row value. Because it is a TreeMap, rows come out sorted by label,
		// not in tree order.
		Map<String, String> dataFuncStr = new TreeMap<>();
		for (ConsumerFunctionDetailsBean funbea : goodsfunctiondetails) {
			dataFunc.put(funbea.getFunctionid(), null);
		}
		// Three shapes are handled. A level-one node with children whose level-two node has
		// children gives the key "L1-L2" with the matching leaf names joined by ";". A level-two
		// node with no children gives the key "L1" with its name appended the same way. A
		// level-one node with no children gives the key "L1" with a null value. Example: selected
		// ids {a, c}; level one "Hair" has level two "Care" with leaves a "Wash", b "Dry", c
		// "Cut". The result is one row, "Hair-Care" showing "Wash;Cut".
		for (GoodsFunctionTypeBean bean1 : data) {// 遍历第一层
			List<GoodsFunctionTypeBean> data1 = bean1.getManagerList();
			if (data1.size() > 0) {
				for (GoodsFunctionTypeBean bean2 : data1) {
					List<GoodsFunctionTypeBean> data2 = bean2.getManagerList();
					if (data2 != null && data2.size() > 0) {
						for (GoodsFunctionTypeBean bean3 : data2) {
							if (dataFunc.containsKey(bean3.getFunctionid())) {
								// The first match under a key stores the leaf name alone. Later
								// matches append ";name", so the value keeps the order of the
								// leaves in the tree.
								if (dataFuncStr.containsKey(bean1.getFunctionname() + "-"
										+ bean2.getFunctionname())) {
									String str = dataFuncStr.get(bean1.getFunctionname() + "-"
											+ bean2.getFunctionname()) + ";" + bean3.getFunctionname();
									dataFuncStr.put(bean1.getFunctionname() + "-"
											+ bean2.getFunctionname(), str);
								} else {
									dataFuncStr.put(bean1.getFunctionname() + "-"
											+ bean2.getFunctionname(), bean3.getFunctionname());
								}
							}
						}
					} else {
						if (dataFunc.containsKey(bean2.getFunctionid())) {
							if (dataFuncStr.containsKey(bean1.getFunctionname())) {
								String str = dataFuncStr.get(bean1.getFunctionname()) + ";"
										+ bean2.getFunctionname();
								dataFuncStr.put(bean1.getFunctionname(), str);
							} else {
								dataFuncStr.put(bean1.getFunctionname(), bean2.getFunctionname());
							}
						}
					}
				}
			} else {
				// A selected level-one node with no children becomes a row with a label and an
				// empty value.
				if (dataFunc.containsKey(bean1.getFunctionid())) {
					dataFuncStr.put(bean1.getFunctionname(), null);
				}
			}
		}
		// One row per key, in sorted key order, drawn through showRow with the voice icon hidden.
		if (dataFuncStr.size() > 0) {
			Set<String> set = dataFuncStr.keySet();
			for (String str : set) {
				showRow(str, dataFuncStr.get(str));
			}
		}
	}

	private void bindProfile(CustomerProfileBean customerProfileBean) {
		// Captured before any async work starts. A bind that begins later raises the field, so
		// callbacks from this bind are ignored.
		final int generation = ++bindGeneration;
		if (itemContainer != null) {
			// Clearing here also removes rows that were drawn before the authority check, so a
			// refused user sees only the message.
			itemContainer.removeAllViews();
		}
		boolean isFocusManager = PersonInfoManager.getInstance().isCustomerManager(customerBean);
		// Rows are drawn only when the user holds authority entry 201 or is this customer's
		// manager. Otherwise the no-authority text is shown and the method stops before any rows
		// are added.
		if (AuthorityManager.getInstance().getMyAuthorityBean(201) == null
				&& !isFocusManager) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.no_authroty);
			return;
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// Each show call below appends one row, so the order of the calls is the order on screen.
		switch (profileType) {
		case 0:
			if (PersonInfoManager.getInstance().isCommon()) {
				// An empty pftype or "gr" picks the personal layout. Any other value picks the
				// enterprise layout, which also labels the archive type through showArchiveType
				// using the same test.
				if (TextUtils.isEmpty(customerProfileBean.getPftype())
						|| customerProfileBean.getPftype().equals("gr")) {
					// 个人档案表
					showSource(customerProfileBean.getSource());// 客户来源
					// The name comes from customerBean, not from the profile bean, so it matches
					// the customer passed to the fragment.
					showName(customerBean.getName());
					showPhone(customerProfileBean.getMobile());
					showWechat(customerProfileBean.getWeichat());
					showEmail(customerProfileBean.getEmail());
					showSex(customerProfileBean.getSex());
					showAge(customerProfileBean.getAge());
					showAddress(customerProfileBean.getAddress(), customerProfileBean.getAddressvoice());// 地址
					showLevel(customerProfileBean.getConsumptionlevel());
					showJob(customerProfileBean.getDuties(), customerProfileBean.getDutiesvoice());
					showFamilySituation(customerProfileBean.getFamilycondition(),
							customerProfileBean.getFamilyconditionvoiceurl());
					showAssets(customerProfileBean.getProperty());
					showPurchaseDecision(customerProfileBean.getBuydecision(),
							customerProfileBean.getBuydecvoice());
					showImpression(customerProfileBean.getDraws());
					showSatisfied(customerProfileBean.getSatisfied(),
							customerProfileBean.getSatisfiedvoiceurl());
					showNotSatisfied(customerProfileBean.getDiscontent(),
							customerProfileBean.getDiscontentvoiceurl());
					showLike(customerProfileBean.getHabbits(), customerProfileBean.getHabbitsvoice());
					showActivity(customerProfileBean.getInactivite());
					showPainPoint(customerProfileBean.getTongdian(),
							customerProfileBean.getTongdianvoice());
					showIntention(customerProfileBean.getYixiang(),
							customerProfileBean.getYixiangvoice());
					showIntroducer(customerProfileBean.getIntroducer());
					showApproval(customerProfileBean.getStatus(),
							customerProfileBean.getStatusvoice());
				} else {
					// 企业客户档案表
					showArchiveType(customerProfileBean.getPftype());
					showSource(customerProfileBean.getSource());// 客户来源
					showCompanyName(customerProfileBean.getEname());
					showResponsiblePerson(customerProfileBean.getResponsname());
					showPhone(customerProfileBean.getMobile());
					showWechat(customerProfileBean.getWeichat());
					showEmail(customerProfileBean.getEmail());
					showSex(customerProfileBean.getSex());
					showAge(customerProfileBean.getAge());
					showAddress(customerProfileBean.getAddress(), customerProfileBean.getAddressvoice());// 地址
					showTeam(customerProfileBean.getTeam(), customerProfileBean.getTeamvoice());
					showLinkPerson(customerProfileBean.getInperson());
					showStaffCount(customerProfileBean.getEmembers());
					showCustomerCategory(customerProfileBean.getOwnctype());
					showTerritory(customerProfileBean.getOwncarea());
					showBranchCount(customerProfileBean.getOwnccount(),
							customerProfileBean.getOwncvoice());
					showRegisterCapital(customerProfileBean.getRegmoney());
					showEnterpriseYear(customerProfileBean.getRegyear());
					showPurchaseDecision(customerProfileBean.getBuydecision(),
							customerProfileBean.getBuydecvoice());
					showImpression(customerProfileBean.getDraws());
					showSatisfied(customerProfileBean.getSatisfied(),
							customerProfileBean.getSatisfiedvoiceurl());
					showNotSatisfied(customerProfileBean.getDiscontent(),
							customerProfileBean.getDiscontentvoiceurl());
					showLike(customerProfileBean.getHabbits(), customerProfileBean.getHabbitsvoice());
					showActivity(customerProfileBean.getInactivite());
					showPainPoint(customerProfileBean.getTongdian(),
							customerProfileBean.getTongdianvoice());
					showIntention(customerProfileBean.getYixiang(),
							customerProfileBean.getYixiangvoice());
					showIntroducer(customerProfileBean.getIntroducer());
					showApproval(customerProfileBean.getStatus(),
							customerProfileBean.getStatusvoice());
				}
			} else {
				// When isCommon is false, a separate field set is used. It adds consumption year,
				// birthday, dislikes, visit stage, friends, best friend and a remark, and it has
				// no contact rows.
				showSource(customerProfileBean.getSource());// 客户来源
				showConsumeYear(customerProfileBean.getConsumption());// 消费年份
				showLevel(customerProfileBean.getConsumptionlevel());// 客户级别
				showSex(customerProfileBean.getSex());// 性别
				showBirthday(customerProfileBean.getBirthday());// 生日
				showAge(customerProfileBean.getAge());// 年龄
				showAddress(customerProfileBean.getAddress(), customerProfileBean.getAddressvoice());// 地址
				showJob(customerProfileBean.getDuties(), customerProfileBean.getDutiesvoice());// 职务
				showAssets(customerProfileBean.getProperty());// 资产情况
				showFamilySituation(customerProfileBean.getFamilycondition(),
						customerProfileBean.getFamilyconditionvoiceurl());// 家庭情况
				showPurchaseDecision(customerProfileBean.getBuydecision(),
						customerProfileBean.getBuydecvoice());// 购买决策
				showImpression(customerProfileBean.getDraws());// 心理画像
				showLike(customerProfileBean.getHabbits(), customerProfileBean.getHabbitsvoice());// 跟单指导----喜欢
				showDislike(customerProfileBean.getTaboos(), customerProfileBean.getTaboosvoice());// 跟单指导----禁忌
				showVisitStage(customerProfileBean.getAgelimit());// 客户进店阶段
				showFriend(customerProfileBean.getStorefriends(),
						customerProfileBean.getStorefriendsvoiceurl());// 客户的店内闺密
				showNotSatisfied(customerProfileBean.getDiscontent(),
						customerProfileBean.getDiscontentvoiceurl());// 跟单指导---不满意
				showSatisfied(customerProfileBean.getSatisfied(),
						customerProfileBean.getSatisfiedvoiceurl());// 跟单指导---满意
				showBestFriend(customerProfileBean.getRelation(),
						customerProfileBean.getRelationvoiceurl());// 跟单指导---bf
				showActivity(customerProfileBean.getInactivite());// 跟单指导---活动
				showRemark(customerProfileBean.getRemark(), customerProfileBean.getRemarkvoiceurl());// 备注
			}
			break;
		case 1:
			// Keeps only details whose id starts with "01". If none match, the empty view is shown
			// and no request is made.
			List<ConsumerFunctionDetailsBean> goodsfunctiondetails = new ArrayList<>();
			for (ConsumerFunctionDetailsBean detail : functionDetails) {
				if (!TextUtils.isEmpty(detail.getFunctionid())
						&& detail.getFunctionid().startsWith("01")) {
					goodsfunctiondetails.add(detail);
				}
			}
			if (goodsfunctiondetails.size() > 0) {
				// The request asks for the "01" tree for this company and customer. Rows are drawn
				// in the callback, after bindProfile has already returned.
				IInOutStockImpl
						.getInstance(getActivity())
						.selectGoodfunctiontype(companyBean.getCid(),
								customerBean.getSid(), "01", false,
								new IInOutStockImpl.ISelectGoodsFunctionTypeLisenter() {

									@Override
									public void getResult(List<GoodsFunctionTypeBean> data) {
										// Drops the result if another bind has started since this
										// request was sent. Otherwise a slow reply could add rows
										// on top of newer content.
										if (generation == bindGeneration) {
											showFunctionTree(data, goodsfunctiondetails);
										}
									}
								});
			} else {
				showEmptyView();
			}
			break;
		case 2:
			// Same flow as case 1, with the prefix and tree code "02".
			List<ConsumerFunctionDetailsBean> goodsfunctiondetails02 = new ArrayList<>();
			for (ConsumerFunctionDetailsBean detail : functionDetails) {
				if (!TextUtils.isEmpty(detail.getFunctionid())
						&& detail.getFunctionid().startsWith("02")) {
					goodsfunctiondetails02.add(detail);
				}
			}
			if (goodsfunctiondetails02.size() > 0) {
				IInOutStockImpl
						.getInstance(getActivity())
						.selectGoodfunctiontype(companyBean.getCid(),
								customerBean.getSid(), "02", false,
								new IInOutStockImpl.ISelectGoodsFunctionTypeLisenter() {

									@Override
									public void getResult(List<GoodsFunctionTypeBean> data) {
										// Same stale-result check as in case 1.
										if (generation == bindGeneration) {
											showFunctionTree(data, goodsfunctiondetails02);
										}
									}
								});
			} else {
				showEmptyView();
			}
			break;
		case 3:
			// Same flow as case 1, with the prefix and tree code "03".
			List<ConsumerFunctionDetailsBean> goodsfunctiondetails03 = new ArrayList<>();
			for (ConsumerFunctionDetailsBean detail : functionDetails) {
				if (!TextUtils.isEmpty(detail.getFunctionid())
						&& detail.getFunctionid().startsWith("03")) {
					goodsfunctiondetails03.add(detail);
				}
			}
			if (goodsfunctiondetails03.size() > 0) {
				IInOutStockImpl
						.getInstance(getActivity())
						.selectGoodfunctiontype(companyBean.getCid(),
								customerBean.getSid(), "03", false,
								new IInOutStockImpl.ISelectGoodsFunctionTypeLisenter() {

									@Override
									public void getResult(List<GoodsFunctionTypeBean> data) {
										// Same stale-result check as in case 1.
										if (generation == bindGeneration) {
											showFunctionTree(data, goodsfunctiondetails03);
										}
									}
								});
			} else {
				showEmptyView();
			}
			break;
		case 4:
			// Same flow as case 1, with the prefix and tree code "04".
			List<ConsumerFunctionDetailsBean> goodsfunctiondetails04 = new ArrayList<>();
			for (ConsumerFunctionDetailsBean detail : functionDetails) {
				if (!TextUtils.isEmpty(detail.getFunctionid())
						&& detail.getFunctionid().startsWith("04")) {
					goodsfunctiondetails04.add(detail);
				}
			}
			if (goodsfunctiondetails04.size() > 0) {
				IInOutStockImpl
						.getInstance(getActivity())
						.selectGoodfunctiontype(companyBean.getCid(),
								customerBean.getSid(), "04", false,
								new IInOutStockImpl.ISelectGoodsFunctionTypeLisenter() {

									@Override
									public void getResult(List<GoodsFunctionTypeBean> data) {
										// Same stale-result check as in case 1.
										if (generation == bindGeneration) {
											showFunctionTree(data, goodsfunctiondetails04);
										}
									}
								});
			} else {
				showEmptyView();
			}
			break;
		// Other profileType values draw nothing here. The container is already cleared and the
		// empty view hidden.
		default:
			break;
		}
	}

	/**
	 * Row used only in the enterprise layout. It shows the raw registration-year value, with its
	 * voice icon hidden.
	 */
	@SuppressWarnings("deprecation")
	private void showEnterpriseYear(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText("企业年份");
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Expects "flag,amount". A flag of "s" gives one prefix and any other flag gives the other
	 * prefix. For example, "s,500" shows "实缴 500万" and "x,500" shows "认缴 500万". An empty value, or
	 * one that does not split into exactly two parts (such as "500"), leaves the value text unset.
	 */
	@SuppressWarnings("deprecation")
	private void showRegisterCapital(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("注册资金");
		if (!TextUtils.isEmpty(value)) {
			String[] tempData = value.split(",");
			if (tempData.length == 2) {
				if (tempData[0].equals("s")) {
					tvValue.setText("实缴 " + tempData[1] + "万");
				} else {
					tvValue.setText("认缴 " + tempData[1] + "万");
				}
			}
		}
	}

	/**
	 * An empty count shows as 0 customers, and "12" shows "总共12个客户". The voice icon is shown only
	 * when a URL exists, but the player is given the URL in every case.
	 */
	@SuppressWarnings("deprecation")
	private void showBranchCount(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText("旗下客户数量");
		if (!TextUtils.isEmpty(value)) {
			tvValue.setText("总共" + value + "个客户");
		} else {
			tvValue.setText("总共0个客户");
		}
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Enterprise-only row. It shows the territory value as stored, with no voice recording.
	 */
	@SuppressWarnings("deprecation")
	private void showTerritory(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("旗下客户归属地");
		tvValue.setText(value);
	}

	/**
	 * Enterprise-only row. It shows the customer-category value as stored, with no voice
	 * recording.
	 */
	@SuppressWarnings("deprecation")
	private void showCustomerCategory(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("旗下客户类别");
		tvValue.setText(value);
	}

	/**
	 * Enterprise-only row for the staff figure. The value is placed as stored, with no unit added.
	 */
	@SuppressWarnings("deprecation")
	private void showStaffCount(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("该企业员工");
		tvValue.setText(value);
	}

	/**
	 * Enterprise-only row for the contact person on the project. It has no voice recording.
	 */
	@SuppressWarnings("deprecation")
	private void showLinkPerson(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("本项目对接人");
		tvValue.setText(value);
	}

	/**
	 * Expects "total,marketing". For example, "12,5" shows "12人，营销人员5人". A value that does not
	 * split into exactly two parts leaves the text unset. The voice handling is the same as the
	 * other voice rows.
	 */
	@SuppressWarnings("deprecation")
	private void showTeam(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText("团队");
		if (!TextUtils.isEmpty(value)) {
			String[] tempData = value.split(",");
			if (tempData.length == 2) {
				tvValue.setText(tempData[0] + "人，营销人员" + tempData[1] + "人");
			}
		}
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Enterprise-only row for the responsible person's name. It has no voice recording.
	 */
	@SuppressWarnings("deprecation")
	private void showResponsiblePerson(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("负责人姓名");
		tvValue.setText(value);
	}

	/**
	 * Enterprise-only row for the company name. It is read from the profile bean's ename field.
	 */
	@SuppressWarnings("deprecation")
	private void showCompanyName(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("企业名称");
		tvValue.setText(value);
	}

	/**
	 * Uses the same pftype test as bindProfile. Because it is called only from the enterprise
	 * branch, it always shows the enterprise label there.
	 */
	@SuppressWarnings("deprecation")
	private void showArchiveType(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("档案表类型");
		if (!TextUtils.isEmpty(value) && !value.equals("gr")) {
			tvValue.setText("企业客户档案表");
		} else {
			tvValue.setText("个人客户档案表");
		}
	}

	/**
	 * Shared by the personal and enterprise layouts of the common branch. The mobile value is
	 * shown as stored.
	 */
	@SuppressWarnings("deprecation")
	private void showPhone(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("手机号");
		tvValue.setText(value);
	}

	/**
	 * Shared by the personal and enterprise layouts of the common branch. The voice icon is
	 * hidden.
	 */
	@SuppressWarnings("deprecation")
	private void showWechat(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("微信");
		tvValue.setText(value);
	}

	/**
	 * Shared by the personal and enterprise layouts of the common branch. The voice icon is
	 * hidden.
	 */
	@SuppressWarnings("deprecation")
	private void showEmail(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("邮箱");
		tvValue.setText(value);
	}

	/**
	 * Voice row used by both common layouts. ViewUtil.show runs only for a non-empty URL, and
	 * nothing here hides the icon otherwise, so its visibility then is whatever the row layout
	 * sets. The player is given the URL either way.
	 */
	@SuppressWarnings("deprecation")
	private void showPainPoint(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText("痛点");
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Voice row used by both common layouts. The icon handling is the same as in showPainPoint.
	 */
	@SuppressWarnings("deprecation")
	private void showIntention(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText("意向");
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Row used by both common layouts. It shows the introducer value with the icon hidden.
	 */
	@SuppressWarnings("deprecation")
	private void showIntroducer(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("介绍人");
		tvValue.setText(value);
	}

	/**
	 * Last row of both common layouts. It shows the status value, with an optional voice
	 * recording.
	 */
	@SuppressWarnings("deprecation")
	private void showApproval(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText("审批");
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used only in the personal layout. It receives customerBean's name from bindProfile.
	 */
	@SuppressWarnings("deprecation")
	private void showName(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		ViewUtil.hide(pv);
		tvName.setText("姓名");
		tvValue.setText(value);
	}

	/**
	 * Generic row for showFunctionTree. A null value, from a level-one node with no children,
	 * leaves the value text blank.
	 */
	@SuppressWarnings("deprecation")
	private void showRow(String name, String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(name);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Last row of the non-common branch. It shows the remark text and its recording URL.
	 */
	@SuppressWarnings("deprecation")
	private void showRemark(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_remark_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used by all three field sets. It takes no URL, so the icon is always hidden.
	 */
	@SuppressWarnings("deprecation")
	private void showActivity(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_activity_title);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Used only by the non-common branch. It shows the relation field, with an optional recording.
	 */
	@SuppressWarnings("deprecation")
	private void showBestFriend(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_best_friend_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used by all three field sets. It has the same voice handling as the other voice rows.
	 */
	@SuppressWarnings("deprecation")
	private void showSatisfied(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_satisfy_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used by all three field sets. It shows the discontent field, with an optional recording.
	 */
	@SuppressWarnings("deprecation")
	private void showNotSatisfied(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_not_satisfy_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used only by the non-common branch. It shows the store-friends field, with an optional
	 * recording.
	 */
	@SuppressWarnings("deprecation")
	private void showFriend(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_friend_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used only by the non-common branch. It shows the agelimit field, with no recording.
	 */
	@SuppressWarnings("deprecation")
	private void showVisitStage(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_jindian_title);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Used only by the non-common branch. It shows the taboos field, with an optional recording.
	 */
	@SuppressWarnings("deprecation")
	private void showDislike(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_nolike_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used by all three field sets. It shows the habits field, with an optional recording.
	 */
	@SuppressWarnings("deprecation")
	private void showLike(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_like_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used by all three field sets. It shows the draws field, with the icon hidden.
	 */
	@SuppressWarnings("deprecation")
	private void showImpression(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_impression_title);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Used by all three field sets. It shows the buying-decision field, with an optional
	 * recording.
	 */
	@SuppressWarnings("deprecation")
	private void showPurchaseDecision(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.goumaijuece_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used by the personal layout and the non-common branch. It has an optional recording.
	 */
	@SuppressWarnings("deprecation")
	private void showFamilySituation(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.home_situation_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used by the personal layout and the non-common branch. It shows the property field with no
	 * recording.
	 */
	@SuppressWarnings("deprecation")
	private void showAssets(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.home_asset_title);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Used by the personal layout and the non-common branch. It shows the duties field, with an
	 * optional recording.
	 */
	@SuppressWarnings("deprecation")
	private void showJob(String value, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_job_title);
		tvValue.setText(value);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used by all three field sets. The address text may come with a voice recording of it.
	 */
	@SuppressWarnings("deprecation")
	private void showAddress(String address, String url) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText("地址");
		tvValue.setText(address);
		if (!TextUtils.isEmpty(url)) {
			ViewUtil.show(pv);
		}
		pv.init(getActivity(), url);
	}

	/**
	 * Used by all three field sets. The age is shown as the stored string.
	 */
	@SuppressWarnings("deprecation")
	private void showAge(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_age_title);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Used only by the non-common branch. The birthday is shown as stored, with no formatting.
	 */
	@SuppressWarnings("deprecation")
	private void showBirthday(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText("生日");
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Used by all three field sets. The sex value is shown as stored.
	 */
	@SuppressWarnings("deprecation")
	private void showSex(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_sex_title);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Used by the personal layout and the non-common branch. It shows the consumption level.
	 */
	@SuppressWarnings("deprecation")
	private void showLevel(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.level_title);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Used only by the non-common branch. It shows the consumption field.
	 */
	@SuppressWarnings("deprecation")
	private void showConsumeYear(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.consume_year_title);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * First row of every field set in type 0. It shows the source field with the icon hidden.
	 */
	@SuppressWarnings("deprecation")
	private void showSource(String value) {
		View view = ItemInflater.inflateItem(itemContainer);
		TextView tvName = (TextView) view.findViewById(R.id.text_name);
		TextView tvValue = (TextView) view.findViewById(R.id.text_value);
		PlayVoiceView pv = (PlayVoiceView) view.findViewById(R.id.record_icon);
		tvName.setText(R.string.customer_from_title);
		tvValue.setText(value);
		ViewUtil.hide(pv);
	}

	/**
	 * Static helper shared by every row method, so all rows use the same item layout.
	 */
	public static class ItemInflater {
		/**
		 * Inflates a profile item row and appends it to the container.
		 */
		public static View inflateItem(ViewGroup container) {
			// The row is inflated without a parent and then added to the end of the container.
			// Each call therefore grows the list by one row, in call order, and returns the row so
			// the caller can fill in its views.
			View itemView = LayoutInflater.from(container.getContext()).inflate(
					R.layout.wc_customer_profile_fregament_iterm_layout, null);
			container.addView(itemView);
			return itemView;
		}

	}

}
