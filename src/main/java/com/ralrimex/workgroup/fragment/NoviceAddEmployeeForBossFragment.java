/*
 * Builds a screen where a boss adds employees to a store, grouped by duty, with a per-head price
 * shown in a custom bottom bar. onActivityCreated first queries work groups for the logged-in
 * company. Only a non-empty result sets cid and builds the views, then loads goods and duties; the
 * duty query in turn triggers the member query. Row callbacks store currentBean and
 * currentItemView before starting a picker activity, and onActivityResult reads those fields, so
 * each result lands on the row that launched the picker. totalCount drives the top-bar headcount.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.novice.beans.NoviceAddEmployeeBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.NoviceAddEmployeeItemView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements KeyEvent.Callback, but every key method below returns false, so no key event is
 * consumed here.
 */
public class NoviceAddEmployeeForBossFragment extends BaseFragment implements KeyEvent.Callback {

	private TextView hintTextView;
	private LinearLayout linearLayout;
	private LinearLayout headLayout;
	private LinearLayout dynamicLayout;
	/**
	 * One entry per duty row. loadDuties and addStandDuty2 add entries, and loadMembers walks them
	 * to attach members who already hold each duty.
	 */
	private List<NoviceAddEmployeeBean> employeeBeans;
	/**
	 * Read from the store_bean argument. Its sid is the store id in the member and goods queries
	 * and becomes each new member's eoid.
	 */
	private StoreBean store;
	private View rootView;
	private MemberBean currentMember;
	private Dialog dialog;
	private NoviceAddEmployeeItemView currentItemView;
	private NoviceAddEmployeeBean currentBean;
	/**
	 * Only members picked on this screen. refreshPriceView prices these, and the copy dialog lists
	 * their usernames.
	 */
	private List<MemberBean> addedMembers;
	/**
	 * Existing members matched to a shown duty plus members picked here. It is handed to every
	 * picker and checked against a threshold of two in saveHintFlag.
	 */
	private List<MemberBean> selectedMembers;
	private boolean isFromContact;
	/**
	 * Set from the first work group returned in onActivityCreated; every later query depends on
	 * it.
	 */
	private String cid;
	private String sid;
	/**
	 * The last member with rid "1" in the member query, used as the default superior for duty "2".
	 */
	private MemberBean bossMember;
	/**
	 * The last member with rid "2" in the member query, used as the default superior for most
	 * other duties.
	 */
	private MemberBean deptLeader;
	/**
	 * Starts as the count of existing members in shown rows, then goes up by one per picked member
	 * and down by one per deletion.
	 */
	private int totalCount = 0;
	private TextView priceView;
	/**
	 * Used until loadGoods has stored a goodsBean; refreshPriceView then replaces it with the
	 * goods unit price.
	 */
	private float unitPrice = 98.0F;
	private boolean isBoss;
	/**
	 * Set when a row's superior slot is tapped, so that request code 1001 knows whose superior to
	 * change.
	 */
	private MemberBean currentSelectedMember;
	private TextView currentTextView;
	private RelativeLayout currentLayout;
	/**
	 * After refreshPriceView, holds the number of members that are charged, not the number added.
	 */
	private int memberCount;
	/**
	 * The charged amount. It is zero when free seats cover every added member.
	 */
	private float totalPrice;
	/** 名额 */
	private TextView freePriceView;
	/** 该企业商品 */
	private GoodsBean goodsBean;
	/** 获客神器商品Id */
	private String goodsId = "200609134562521";

	/**
	 * The header is inflated without a root, so it gets default layout params when addView
	 * attaches it to parent.
	 */
	private static class HeadLayoutInflater {
		public static View inflateHead(ViewGroup parent) {
			final ViewGroup frame = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_novice_add_employee_head_layout, null);
			parent.addView(frame);
			return frame;
		}
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments must carry a StoreBean under store_bean, because its sid is read right
		// away; missing booleans default to false.
		Bundle bundle = getArguments();
		store = (StoreBean) bundle.getSerializable("store_bean");
		currentMember = PersonInfoManager.getInstance().getMemberBean();
		isBoss = bundle.getBoolean("is_boss");
		isFromContact = bundle.getBoolean("is_from_contact");
		sid = store.getSid();
		employeeBeans = new ArrayList<NoviceAddEmployeeBean>();
		addedMembers = new ArrayList<MemberBean>();
		selectedMembers = new ArrayList<MemberBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_novice_add_employee_fragment_layout, container, false);
		// Top padding equals the top-bar height; bottom padding is 100 units converted by
		// CustomViewUtil.computeDimension, which keeps the content clear of both bars.
		rootView.setPadding(0, getTopBarHeight(), 0, CustomViewUtil.computeDimension(getActivity(), 100));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // On a first launch this returns before any query, so no views, bottom bar, goods or
        // duties are set up.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
			/*
			 * 根据cid获取WorkgroupBeans
			 */
		 LogicHttpImpl.create(MainApplication.getContext()).QueryWorkGroupByCid(PersonInfoManager.getInstance().getCompanyBean().getCid(),
		 false, new IInterFace.IQueryUserWorkGroupsLisenter() {
		
		 @Override
		 public void getResult(List<CompanyBean> findWorkGroup) {
		 // A null or empty result leaves the screen empty. Only the first work group is used.
		 if (findWorkGroup != null && findWorkGroup.size() > 0) {
		 // The refreshed company is stored in three places; refreshPriceView later reads its
		 // allowmembernum and membernums from PersonInfoManager.
		 InitDataUtil.getInstance().setCurrentCompanyBean(findWorkGroup.get(0));
		 PersonInfoManager.getInstance().setCompanyBean(findWorkGroup.get(0));
		 CompanyBeanDao.getInstance().updataCurrentCompany(findWorkGroup.get(0).getUsname(), findWorkGroup.get(0));
		 // cid must be assigned before the calls below, because loadGoods, loadDuties and the
		 // member query all send it.
		 cid = findWorkGroup.get(0).getCid();
			
		 // initViews must run before loadDuties, because addItemView appends to dynamicLayout.
		 // initBottomBar must run before any price refresh, because it sets priceView.
		 initViews();
		 initBottomBar();
		 // Both loads are asynchronous, so refreshPriceView uses whatever goodsBean holds at the
		 // moment it runs.
		 loadGoods();
		 // 获取所有职位
			
		 loadDuties();
		
		 }
		 }
		 }, false);
	}

	private void initViews() {
		hintTextView = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
		linearLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout);
		headLayout = (LinearLayout) rootView.findViewById(R.id.head_layout);
		dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_layout);
		hintTextView.setText(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee_for_boss));
		// Builds a 50-unit-high row with an 18-unit add icon centred in it. Tapping it opens the
		// dialog that creates a new duty.
		RelativeLayout relativeLayout = new RelativeLayout(getActivity());
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CustomViewUtil.computeDimension(getActivity(), 50));
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		android.widget.RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(CustomViewUtil.computeDimension(getActivity(), 18), CustomViewUtil.computeDimension(getActivity(), 18));
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(imageView, relativeLayoutParams);
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddDutyDialog();
			}
		});
		linearLayout.addView(relativeLayout, layoutParams);
		setHeadTitles();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (!isFromContact) {
			// Leaving the screen records the hint flag unless the screen was opened from contacts;
			// finishing after the SMS step also passes through here.
			saveHintFlag();
		}
	}

	private void saveHintFlag() {
		LogUtil.d("NoviceOnTheRoad", "=====onKeyBackDown");
		// The flag is saved and the event posted only when at least two members are selected. The
		// preference key is built around the current user's username.
		if (selectedMembers.size() >= 2) {
			SystemPreferences.save("NoviceOnTheRoad" + currentMember.getUsername() + "NoviceAddEmployee", true);
			EventBus.getDefault().post("NoviceOnTheRoad");
		}
	}

	private void initBottomBar() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_boss_addmember_bottom_layout, null);
		priceView = (TextView) view.findViewById(R.id.price_view);
		freePriceView = (TextView) view.findViewById(R.id.price_view1);
		TextView submitBtn = (TextView) view.findViewById(R.id.submit_btn);
		// Read once, when the bar is built. It checks a different preference key
		// (NoviceAddCustomer) from the one saveHintFlag writes.
		final boolean isFirst = !SystemPreferences.getBoolean("NoviceOnTheRoad" + currentMember.getUsername() + "NoviceAddCustomer", false);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With any selected member, every added member must have a username before the
				// copy dialog opens; a blank one shows a fill-in toast. If nothing has been added
				// here, the tap does nothing.
				if (selectedMembers.size() > 0) {
					if (addedMembers.size() > 0) {
						boolean isEmpty = false;
						for (MemberBean bean : addedMembers) {
							if (TextUtils.isEmpty(bean.getUsername())) {
								isEmpty = true;
							}
						}
						if (!isEmpty) {
							submitMembers(addedMembers, isFirst);
						} else {
							showToast(R.string.please_fill_in_the_complete, false);
						}
					}
				} else if (addedMembers.size() <= 0) {
					showToast(R.string.please_add_employee_first, false);
				} else {
					if (addedMembers.size() >= 2) {
						boolean isEmpty = false;
						for (MemberBean bean : addedMembers) {
							if (TextUtils.isEmpty(bean.getUsername())) {
								isEmpty = true;
							}
						}
						if (!isEmpty) {
							submitMembers(addedMembers, isFirst);
						} else {
							showToast(R.string.please_fill_in_the_complete, false);
						}
					}
				}
			}
		});
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(view);
		getBottomBar().show();
	}

	/**
	 * 获取所有职位
	 */
	private void loadDuties() {
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(cid, true, new IInterFace.QueryStationListener() {

			@Override
			public void getResult(List<DutyBean> resultList) {
				if (resultList != null && resultList.size() > 0) {
					// 保证客户列前显示
					int ds = -1;
					int os = -1;
					for (int i = 0; i < resultList.size(); i++) {
						if (String.valueOf(resultList.get(i).getId()).equals("4")) {
							ds = i;
						}
						if (String.valueOf(resultList.get(i).getId()).equals("5")) {
							os = i;
						}
					}
					if (ds >= 0 && os >= 0) {
						resultList = swapDuties(resultList, ds, os);
					}
					// 根据职位添加人员
					for (DutyBean bean : resultList) {
						NoviceAddEmployeeBean employeeBean = new NoviceAddEmployeeBean();
						employeeBean.setDutyname(bean.getName());
						employeeBean.setDutyid(String.valueOf(bean.getId()));
						employeeBeans.add(employeeBean);
					}
					loadMembers();
				}

			}
		}));
	}

	/*
	 * 交换集合中的两个位置
	 */
	private List<DutyBean> swapDuties(List<DutyBean> resultList, int p1, int p2) {
		// Swaps the two entries in place and returns the same list object.
		DutyBean temp = resultList.get(p1);
		resultList.set(p1, resultList.get(p2));
		resultList.set(p2, temp);
		return resultList;
	}

	private void loadMembers() {
		/**
		 * 查看此部门下的人员
		 */
		addHttpHandler(LogicHttpImpl.create(getActivity()).QueryMemberUnderTheDepartment(sid, cid, "1", new IInterFace.QueryMemberUnderTheDepartmentListener() {

			@Override
			public void getResult(List<MemberBean> findMembers) {
				// A null or empty member list adds no rows at all, and the title is not updated.
				if (findMembers != null && findMembers.size() > 0) {
					for (NoviceAddEmployeeBean bean : employeeBeans) {
						String duties = bean.getDutyid();
						// Every member is scanned for every duty. bossMember and deptLeader are
						// therefore known within the first duty's pass, before any row decision
						// below.
						for (MemberBean member : findMembers) {
							// 找寻boss
							if (member.getRid().equals(String.valueOf(1))) {
								bossMember = member;
							}

							// 找寻deptLeader
							if (member.getRid().equals(String.valueOf(2))) {
								deptLeader = member;
							}

							// 跟duties相同，算为已添加
							if (duties.equals(member.getDuties())) {
								// A member counts as already present in this row when their duties
								// string equals the row's duty id.
								bean.getAlreadyHasBeans().add(member);
								selectedMembers.add(member);
							}
						}
						// Duty "1" never gets a row. Duty "2" gets one only while no member with
						// rid "2" exists.
						if (!duties.equals(String.valueOf(1))) {// id为1的为boss角色，不显示
							if (deptLeader != null && duties.equals(String.valueOf(2))) {// id为2的为经理角色，已有经理时不显示
								continue;
							}

							addItemView(bean);
							// Only rows that are shown add their existing members to the
							// headcount.
							totalCount += bean.getAlreadyHasBeans().size();
						}

					}
					getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee_for_boss) + ResourceUtil.getStringById(R.string.noviec_person_number, totalCount));
				}
			}
		}));
	}

	private void setHeadTitles() {
		View view = HeadLayoutInflater.inflateHead(headLayout);
		TextView textView1 = (TextView) view.findViewById(R.id.item_data1);
		TextView textView2 = (TextView) view.findViewById(R.id.item_data2);
		TextView textView3 = (TextView) view.findViewById(R.id.item_data3);
		TextView textView4 = (TextView) view.findViewById(R.id.item_data4);
		TextView textView5 = (TextView) view.findViewById(R.id.item_data5);
		// Labels the five header columns, which line up with the cells of each
		// NoviceAddEmployeeItemView row.
		textView1.setText(ResourceUtil.getStringById(R.string.noviec_duty));
		textView2.setText(ResourceUtil.getStringById(R.string.noviec_people));
		textView3.setText(ResourceUtil.getStringById(R.string.noviec_superior));
		textView4.setText(ResourceUtil.getStringById(R.string.noviec_distribution_custom));
		textView5.setText(ResourceUtil.getStringById(R.string.novice_customer_delete));
	}

	/**
	 * 添加日常条目
	 * 
	 * @param duty
	 *            职位
	 */
	private void addItemView(final NoviceAddEmployeeBean duty) {
		// Creates a row for one duty and wires its tap, add and delete callbacks, each of which
		// records this row in the shared current fields.
		final NoviceAddEmployeeItemView itemView = new NoviceAddEmployeeItemView(getActivity());
		itemView.setData(getActivity(), duty);
		itemView.setOnItemClickListener(new NoviceAddEmployeeItemView.OnItemClickListener() {

			@Override
			public void onClick(MemberBean member, TextView title, RelativeLayout hint, int superior) {
				currentBean = duty;
				currentSelectedMember = member;
				currentTextView = title;
				// Only superior value 1 starts the single-choice picker, with request 1001. Other
				// values just record the current fields.
				switch (superior) {
				case 1:// 单选
					currentLayout = hint;
					NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1001, null, null, false);
					break;
				default:
					break;
				}
			}

			@Override
			public void onAddClick(List<MemberBean> addMembers) {
				currentItemView = itemView;
				currentBean = duty;
				// Duties "1", "2" and "3" take one person, using request 2000. Any other duty
				// allows several people, using request 1000. Both pickers receive selectedMembers.
				if ("1".equals(duty.getDutyid()) || "2".equals(duty.getDutyid()) || "3".equals(duty.getDutyid())) {
					NavigateUtil.startSingleChoiceMemberContacts(getActivity(), selectedMembers, 2000);
				} else {
					NavigateUtil.startMultiChoiceMemberContacts(getActivity(), selectedMembers, 1000);
				}
			}

			@Override
			public void onDeleteClick(View view, MemberBean member) {
				currentItemView = itemView;
				currentBean = duty;
				// Rows with duty id "1" refuse deletion and show a toast instead.
				if (!"1".equals(duty.getDutyid())) {
					showDeleteDialog(itemView, view, member);
				} else {
					showToast(ResourceUtil.getStringById(R.string.noviec_cannot_delete_boss), false);
				}
			}
		});
		dynamicLayout.addView(itemView);
	}

	/**
	 * 设置价格
	 */
	private void refreshPriceView() {
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		int freeMember = 0;
		// Free seats are allowmembernum minus membernums, floored at 0; an empty allowmembernum
		// means no free seats. Example: allowmembernum 10 and membernums 8 give 2 free seats.
		if (!TextUtils.isEmpty(companyBean.getAllowmembernum())) {
			freeMember = Integer.valueOf(companyBean.getAllowmembernum()) - companyBean.getMembernums();
			if (freeMember < 0) {
				freeMember = 0;
			}
		}
		if (goodsBean != null) {
			unitPrice = Float.valueOf(goodsBean.getUnitprice());
		}
		memberCount = addedMembers.size();
		if (memberCount > 0) {
			priceView.setVisibility(View.VISIBLE);
			// Continuing the example: 3 added members at 98.0 show "3人×98.0=294.0元". This full
			// price is struck through when free seats exist.
			priceView.setText("合计" + memberCount + "人×" + unitPrice + "=" + memberCount * unitPrice + "元");
			
			if (freeMember > 0) {
				priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				priceView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
				
				freePriceView.setVisibility(View.VISIBLE);
				if (memberCount > freeMember) {
					// With 2 free seats and 3 added members, 1 member is charged: the text shows
					// 1×98.0=98.0, totalPrice becomes 98.0 and memberCount becomes 1.
					freePriceView.setText(freeMember + "个免费名额；" + (memberCount - freeMember) + "人×" + unitPrice + "=" + (memberCount - freeMember) * unitPrice + "元");
					
					totalPrice = (memberCount - freeMember) * unitPrice;
					memberCount =  memberCount - freeMember;
					
				}else{
					// When free seats cover everyone, nothing is charged and both totals drop to
					// zero.
					freePriceView.setText(freeMember + "个免费名额；0人×" + unitPrice + "=" + 0 + "元");
					
					totalPrice = 0f;
					memberCount = 0;
				}
			}else{
				// With no free seats, every added member is charged at unitPrice, and the price is
				// not struck through.
				totalPrice = memberCount*unitPrice;
				
			}
		} else {
			// With no added members, both price lines are hidden.
			priceView.setVisibility(View.GONE);
			freePriceView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing; the request code picks the branch.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1000:// 选择人员后
				// Each chosen contact is copied into a fresh MemberBean with this cid, the store
				// sid as eoid, and the current row's duty.
				ChoiceMemberBean memberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
				List<MemberBean> choiceBeans = memberBean.getChoiceBeans();
				for (MemberBean bean : choiceBeans) {
					MemberBean member = new MemberBean();
					member.setCid(cid);
					member.setEoid(sid);
					member.setName(bean.getName());
					member.setUsername(bean.getUsername());
					member.setDuties(currentBean.getDutyid());
					member.setDutiename(currentBean.getDutyname());

					// The superior is chosen in this order. Duty "2" takes the boss if one is
					// known. Duty "5" takes the department leader. Any other duty except "4" and
					// "9" also takes the department leader. Example: duty "2" with no boss but a
					// known leader falls through and gets the leader.
					if (currentBean.getDutyid().equals(String.valueOf(2)) && bossMember != null) {
						member.setSuperior(bossMember.getUsername());
					} else {
						if (currentBean.getDutyid().equals(String.valueOf(5)) && deptLeader != null) {
							member.setSuperior(deptLeader.getUsername());
						} else {
							if (!currentBean.getDutyid().equals(String.valueOf(4)) && !currentBean.getDutyid().equals(String.valueOf(9)) && deptLeader != null) {// id为4的为（客户）职位，不用添加
								member.setSuperior(deptLeader.getUsername());
							}
						}
					}

					// 更新当前itemview
					addedMembers.add(member);
					selectedMembers.add(member);
					currentBean.getMemberBeans().add(member);
					// 当前实体的员工人数展示
					currentItemView.setItemView(member);
					// 总人数
					totalCount++;
				}

				// The price is refreshed once, after the whole batch. The row count is new plus
				// existing members.
				refreshPriceView();
				currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentBean.getMemberBeans().size() + currentBean.getAlreadyHasBeans().size()));
				if (currentItemView.getmDynamicLayout().getChildCount() > 0) {
					currentItemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add);
				} else {
					currentItemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add);
				}
				getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee_for_boss) + ResourceUtil.getStringById(R.string.noviec_person_number, totalCount));
				break;
			case 1001:// 寻找上级后
				// Request 1001 sets a superior. The chosen name is shown, falling back to the
				// username when the name is empty.
				MemberBean memberBean2 = (MemberBean) data.getSerializableExtra("memberbean");
				String nameStr = memberBean2.getName();
				String userNameStr = memberBean2.getUsername();

				// 如果上级不为空，更新本地
				if (currentSelectedMember != null) {
					currentSelectedMember.setSuperior(userNameStr);
				}

				// 如果是选择已经存在的人员
				if (currentSelectedMember != null && currentSelectedMember.getId() != 0) {
					updateMemberSuperior(currentSelectedMember, nameStr, userNameStr);
				} else {
					ViewUtil.hide(currentLayout);
					ViewUtil.show(currentTextView);
					if (!TextUtils.isEmpty(nameStr)) {
						currentTextView.setText(nameStr);
					} else {
						currentTextView.setText(userNameStr);
					}
				}
				break;
			case 2000:// 当前职是选一个手机号时，用此标识
				// Single-pick result. Only the duty "2" and duty "5" superior rules apply here;
				// there is no general leader fallback.
				MemberBean memberBean3 = (MemberBean) data.getSerializableExtra("memberbean");

				MemberBean member = new MemberBean();
				member.setCid(cid);
				member.setEoid(sid);
				member.setName(memberBean3.getName());
				member.setUsername(memberBean3.getUsername());
				member.setDuties(currentBean.getDutyid());
				member.setDutiename(currentBean.getDutyname());
				if (currentBean.getDutyid().equals(String.valueOf(2)) && bossMember != null) {
					member.setSuperior(bossMember.getUsername());
				} else {
					if (currentBean.getDutyid().equals(String.valueOf(5)) && deptLeader != null) {
						member.setSuperior(deptLeader.getUsername());
					}
				}
				// 更新当前itemview
				addedMembers.add(member);
				selectedMembers.add(member);
				currentBean.getMemberBeans().add(member);
				currentItemView.setItemView(member);
				// Hides the bottom line of the row's first entry and hides the add area, so the
				// row takes no second pick until a deletion shows it again.
				View view2 = currentItemView.getmDynamicLayout().getChildAt(0).findViewById(com.zenralia.phone.R.id.bottom_line);
				if (view2 != null) {
					view2.setVisibility(View.GONE);
				}
				ViewUtil.hide(currentItemView.getmAddLayout());
				currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentBean.getMemberBeans().size() + currentBean.getAlreadyHasBeans().size()));
				// 总人数
				totalCount++;
				getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee_for_boss) + ResourceUtil.getStringById(R.string.noviec_person_number, totalCount));
				refreshPriceView();
				break;
			default:
				break;

			}

		}
	}

	/**
	 * 该企业商品
	 */
	private void loadGoods() {
		// Only the first returned goods item is kept. An empty result leaves goodsBean and the
		// default unitPrice unchanged.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectGoods(cid, sid, goodsId, true, new IInterFace.ISelectGoodsLisenter() {

			@Override
			public void getResult(List<GoodsBean> goodsList) {
				if (goodsList != null && goodsList.size() > 0) {
					goodsBean = goodsList.get(0);
				}

			}
		}));

	}

	private void submitMembers(final List<MemberBean> members, boolean isFirst) {
		// Opens the copy dialog, which reads addedMembers directly.
		showCopyDialog();
	}

	/**
	 * 更新成员的上级
	 * 
	 * @param bean
	 * 
	 * @param nameStr
	 * @param userNameStr
	 */
	private void updateMemberSuperior(MemberBean bean, final String nameStr, final String userNameStr) {
		// Sends the whole bean, whose superior was already changed locally in onActivityResult. On
		// failure the row keeps its old display while the bean still holds the new superior.
		addHttpHandler(LogicHttpImpl.create(getActivity()).updateWorkGroupUserInfo(bean, false, new IInterFace.IOkOrFailureLisenter() {

			@Override
			public void getResult(boolean okOrFailure) {
				if (okOrFailure) {
					ViewUtil.hide(currentLayout);
					ViewUtil.show(currentTextView);
					if (!TextUtils.isEmpty(nameStr)) {
						currentTextView.setText(nameStr);
					} else {
						currentTextView.setText(userNameStr);
					}
				}
			}
		}));
	}

	/**
	 * 添加标准职业
	 */
	private void showAddDutyDialog() {
		// The dialog field is shared with the delete dialog, so any open one is dismissed before a
		// new one is built.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_novice_add_employee_dialog_layout, null);
		// The dialog is 90% of the screen width, anchored at the bottom with an 80-unit bottom
		// margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (CustomViewUtil.getScreenWidth(getActivity()) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		dialog.setContentView(view, params);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText dutyEdit = (EditText) dialog.findViewById(R.id.duty_edit);
		Button bottomLeftBtn = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		Button bottomRightBtn = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		bottomLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bottomRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank input only shows a toast. addStandDuty2 closes the dialog only after the
				// server returns a duty.
				if (!TextUtils.isEmpty(dutyEdit.getText().toString())) {
					addStandDuty2(dutyEdit.getText().toString(), dialog);
				} else {
					showToast(R.string.please_input, false);
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// The keyboard opens when the dialog shows and closes on any dismissal, including
				// the cancel button.
				ViewUtil.hideInputMethod(getActivity(), dutyEdit);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				ViewUtil.showInputMethod(getActivity(), dutyEdit);
			}
		});
		dialog.show();
	}

	/**
	 * 删除条目的弹出框
	 */
	private void showDeleteDialog(final NoviceAddEmployeeItemView itemView, final View view, final MemberBean member) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_dialog_item_layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView leftTextView = (TextView) dialog.findViewById(R.id.grn_dialog_left);
		TextView rightTextView = (TextView) dialog.findViewById(R.id.grn_dialog_right);
		leftTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		rightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the member from the three lists that hold members picked here. Existing
				// members in alreadyHasBeans are never touched, and the row count is recomputed
				// from both lists.
				addedMembers.remove(member);
				selectedMembers.remove(member);
				currentBean.getMemberBeans().remove(member);
				currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentBean.getMemberBeans().size() + currentBean.getAlreadyHasBeans().size()));
				if (currentItemView.getmDynamicLayout().getChildCount() > 0) {
					currentItemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add);
				} else {
					currentItemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add);
				}
				totalCount--;
				getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee_for_boss) + ResourceUtil.getStringById(R.string.noviec_person_number, totalCount));
				// Removes the entry view and shows the add area again, which undoes the hide done
				// for single-pick rows.
				itemView.removeView(view);
				ViewUtil.show(itemView.getmAddLayout());
				dialog.dismiss();

				// The price is refreshed after the dismissal, so the total reflects the removal.
				refreshPriceView();
			}
		});
		dialog.show();
	}

	private void addStandDuty2(String inputString, final Dialog dialog) {
		addHttpHandler(LogicHttpImpl.create(getActivity()).addStandDuty(cid, inputString, false, new IInterFace.AddStandDutyLisenter() {

			@Override
			public void getResult(DutyBean dutyBean, String errorMessage) {
				// A null duty keeps the dialog open, and errorMessage is not shown. A returned
				// duty is appended both as a bean and as a new row at the end.
				if (dutyBean != null) {
					NoviceAddEmployeeBean employeeBean1 = new NoviceAddEmployeeBean();
					employeeBean1.setDutyid(String.valueOf(dutyBean.getId()));
					employeeBean1.setDutyname(dutyBean.getName());
					employeeBeans.add(employeeBean1);
					addItemView(employeeBean1);
					dialog.dismiss();
				}
			}
		}));
	}

	/**
	 * 复制并发给员工
	 */
	private void showCopyDialog() {
		// Uses its own local Dialog, so it does not replace the shared dialog field.
		final Dialog dialog = new Dialog(getActivity(), com.zenralia.phone.R.style.MapShowDialogStyle);
		dialog.setContentView(R.layout.wc_share_member_hint_dialog_layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView numberTextView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
		TextView memberNumberTextView = (TextView) dialog.findViewById(R.id.hint_number);
		TextView rightTextView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_right);
		rightTextView.setText("复制并发给员工");

		String phoneInfo = "";
		// Lists each added member's username on its own line for the user to review.
		Iterator<MemberBean> it = addedMembers.iterator();
		while (it.hasNext()) {
			MemberBean bean = it.next();
			phoneInfo += bean.getUsername() + "\n";
		}
		memberNumberTextView.setText(phoneInfo);
		rightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phones = "";
				// Joins usernames with ";" and no trailing separator. Example: usernames a, b and
				// c give "a;b;c".
				for (int i = 0; i < addedMembers.size(); i++) {

					if (i < addedMembers.size() - 1) {
						phones = phones + addedMembers.get(i).getUsername() + ";";
					} else {
						phones = phones + addedMembers.get(i).getUsername();
					}
				}
				// The joined numbers and a fixed message go to NavigateUtil.sendSms, after which
				// the dialog closes and the hosting activity finishes.
				NavigateUtil.sendSms(getActivity(), phones, "亲~我帮你开通了获客神器【云雀助手】的员工账号，请你尽快下载使用。重要提示：请使用你的此手机号方可注册登录。");
				dialog.dismiss();
				getActivity().finish();
			}
		});
		dialog.show();
	}

	/**
	 * Every key callback returns false, so key events keep passing to other handlers.
	 */
	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
