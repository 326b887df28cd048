/*
 * Runs a customer profile form: it reads a customer and an optional saved profile from the host
 * activity's intent, binds the form views, fetches each option list from the server by a
 * one-letter type code, and fills in saved values once at start and again as each list arrives.
 * Setup order matters: initDataWhenOnCreate reads the extras, onCreateView inflates rootView, and
 * onActivityCreated runs initViews, then fillProfile, then fillHeader, which sets phoneNumber and
 * loads the customer sources. Saved values come from profile, which is only read. Recorded or
 * removed voice paths and the picked relation and store-friend names go into editedProfile, while
 * typed text stays in the views. phoneNumber is passed to every recording, and canEdit decides
 * whether fields that already hold a saved value can be changed.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.PopupMenu.PopupMenuListener;
import com.ralrimex.apkplug.menu.MenuHelper.ArrowOrientation;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView.onPlayViewOnLongClickLisenter;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog.RecordAudioLisenter;
import com.ralrimex.workgroup.beans.ConsumerSourceBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.IInterFace.ISelectCustomLisenter;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks for the birthday, relation, store-friend and voice views that register it with
 * setOnClickListener(this). Through IFragmentRequestPermission it is told when a permission
 * request succeeds.
 */
public class AddCustomerProfileFragment extends BaseFragment implements
		OnClickListener, IFragmentRequestPermission {

	private ImageView birthdayImageView;
	private TextView birthdayAgeView, birthdayTextView;
	private View rootView;
	private TextView titleView;
	private TextView editTimeView;
	private TextView editPersonView;
	private EditText consumeYearEdit;
	private EditText addressEdit;
	private EditText situationEdit;
	private EditText likeEdit;
	private EditText notLikeEdit;
	private EditText ageLimitEdit;
	/**
	 * The store-friend entry is either this text, holding the picked customer names, or the
	 * placeholder image below it. fillProfile and onActivityResult keep exactly one of the two
	 * visible.
	 */
	private TextView friendEdit;
	private ImageView friendEditImg;
	private EditText satisfyEdit;
	private EditText notSatisfyEdit;
	/**
	 * The relation entry works the same way: this text holds the picked member names and the image
	 * is the placeholder. Exactly one of the two is shown at a time.
	 */
	private TextView bestFriendAdd;
	private ImageView bestFriendAddImg;
	private EditText otherDesEdit;
	/**
	 * Single-choice option groups. Both age groups are kept, and the selected sex decides which
	 * one is visible: customerAgeView for male, customerAgeFemaleView for anything else.
	 */
	private FlowRadioView customerLevelView, customerSexView,
			customerAgeFemaleView, customerAgeView, customerJobView,
			homeAssetView;
	/**
	 * Multi-choice groups. Their saved values are comma-joined strings, handed to setCheck with
	 * ',' as the separator.
	 */
	private FlowMulitSelectionView buyDecisionView, impressionView,
			activityView;

	/**
	 * One player per free-text field. Each plays its clip when it has one, or records a new clip
	 * when it has none, and stores the returned server path in the matching editedProfile field.
	 */
	private PlayVoiceView notSatisfyVoiceView, friendVoiceView, bestFriendVoiceView,
			notLikeVoiceView, likeVoiceView, addJobVoiceView,
			satisfyVoiceView, addressVoiceView, situationVoiceView,otherDesVoiceView;
	/**
	 * Passed to setCanEditHis and setEnabled for every field that already holds a saved value, and
	 * checked before long-press menus and pickers, which show a toast when locked. It starts false
	 * and nothing here changes it, so saved entries come up locked while empty fields stay
	 * editable.
	 */
	private boolean canEdit = false;
	private FlowMulitSelectionView customerFromView;

	/**
	 * Replaced by a new list on each buildSexOptions call.
	 */
	private List<SingleBean> sexOptions;

	/**
	 * Customer from the "CustomerBean" extra. Supplies the phone number, the title name, the
	 * fallback source name, and the sid and cid used by the relation and friend pickers.
	 */
	private CustomerBean customerBean;
	
	/**
	 * profile is the saved profile from the "profile_bean" extra; when it is null, fillProfile
	 * does nothing and the form starts from defaults. editedProfile starts empty and gathers only
	 * what is changed in this session.
	 */
	private CustomerProfileBean profile, editedProfile;
	/**
	 * Current company. Its cid keys every option and source query.
	 */
	private CompanyBean companyBean;
	/**
	 * Copy of the list loaded for type "L". levelForAmount indexes into it, and it stays empty
	 * until that request returns, so no level is derived before then.
	 */
	private List<SingleBean> levelOptions = new ArrayList<SingleBean>();
	/**
	 * Fetches the current address into addressEdit. fillProfile disables it together with a saved
	 * address.
	 */
	private ImageView addressLocationIcon;
	/**
	 * Customer username with separators stripped, set in fillHeader. Until then, or when there is
	 * no customer username, it is null, yet it is still passed to recordings and setJid.
	 */
	private String phoneNumber;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With no parent passed, the layout is inflated unattached and kept in rootView, which
		// initViews searches for every view.
		rootView = inflater.inflate(R.layout.wc_addcustomer_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On a first launch all setup stops here, so no view fields are bound and no option
		// requests are sent.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		getTopBar().setTopBarTitle(R.string.customer_profile);

		// Must run before fillProfile and fillHeader, because both write to the views bound here.
		initViews();

		// This first pass fills the fields that need no option list. Each option request calls
		// fillProfile again when its list arrives, so checks land on loaded items.
		if (profile != null) {
			fillProfile();
		}

		// Runs after initViews, so phoneNumber is null when initViews passes it to the job and
		// buy-decision views; the setJid calls here pass them the real number.
		fillHeader();
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// A fresh, empty bean each time, so editedProfile holds only changes made while this
		// fragment lives.
		editedProfile = new CustomerProfileBean();

		// Both extras may be absent. A missing profile means a new profile, and a missing customer
		// leaves the header title unset.
		customerBean = (CustomerBean) getActivity().getIntent()
				.getSerializableExtra("CustomerBean");
		profile = (CustomerProfileBean) getActivity().getIntent()
				.getSerializableExtra("profile_bean");
		companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
		// ADJUST_PAN pans the window when the keyboard opens instead of resizing it, which keeps
		// the long form's layout fixed.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onSuccess(int requestCode) {
		// Only request code 3 is handled, by telling RecordVoiceUtil the request succeeded; any
		// other code is ignored.
		if (requestCode == 3) {
			RecordVoiceUtil.requestRecordSuccess();
		}
	}

	private void fillHeader() {

		// Without a customer username the title stays unset, phoneNumber stays null, and the jids
		// are not updated; the edit time and person lines are still filled.
		if (customerBean != null && customerBean.getUsername() != null) {
			// stripSeparators drops separator characters, so "555-0100" becomes "5550100". That
			// form is used as the jid and passed to every recording.
			phoneNumber = PhoneNumberUtils.stripSeparators(customerBean
					.getUsername());
			customerJobView.setJid(phoneNumber);
			buyDecisionView.setJid(phoneNumber);
			// The title uses the customer's name and falls back to the username when the name is
			// empty.
			if (!TextUtils.isEmpty(customerBean.getName())) {
				titleView.setText(ResourceUtil.getStringById(
						R.string.customer_profile_title,
						customerBean.getName()));
			} else {
				titleView.setText(ResourceUtil.getStringById(
						R.string.customer_profile_title,
						customerBean.getUsername()));
			}
		}

		// Shows the current date, not a time stored in the profile. Html.fromHtml lets the string
		// resource carry markup.
		String timeStr = ResourceUtil.getStringById(R.string.edit_time,
				DateUtil.getCurrentDate());
		editTimeView.setText(Html.fromHtml(timeStr));
		// Edit person is the signed-in member from PersonInfoManager, whoever last saved the
		// profile.
		String personStr = ResourceUtil.getStringById(R.string.edit_person,
				PersonInfoManager.getInstance().getMemberBean().getName());
		editPersonView.setText(Html.fromHtml(personStr));

		// Called last, after the views are bound, because its callback writes to customerFromView.
		loadConsumerSources();
	}

	private void loadConsumerSources() {
		// With no company or cid, no request is sent and the customer-source list stays empty.
		if (companyBean != null && companyBean.getCid() != null) {

			// The request is handed to addHttpHandler. The result arrives later through getResult,
			// after the views already exist.
			addHttpHandler(LogicHttpImpl.create(getActivity())
					.queryCustomerFromByCid(companyBean.getCid(), true,
							new IInterFace.ICustomerFromByCidListener() {
								@Override
								public void getResult(
										List<ConsumerSourceBean> beans) {
									// A null or empty result leaves the view untouched, and no
									// check is applied.
									if (beans != null && beans.size() > 0) {
										ArrayList<SingleBean> options = new ArrayList<SingleBean>();
										// Each source becomes a SingleBean that keeps its id and
										// name, in server order.
										for (ConsumerSourceBean bean : beans) {
											SingleBean singleBean = new SingleBean();
											singleBean.setId(bean.getId());
											singleBean.setName(bean.getName());
											options.add(singleBean);
										}

										// The list must be set before setCheck, so the saved
										// source can match a loaded item.
										customerFromView.setList(options);

										// Same precedence as fillProfile: the profile's own source
										// wins, and otherwise the customer's source name is
										// checked, whether or not a profile exists.
										if (profile != null) {

											if (!TextUtils.isEmpty(profile
													.getSource())) {
												customerFromView
														.setCheck(
																profile.getSource(),
																",");
											} else if (customerBean != null
													&& !TextUtils
															.isEmpty(customerBean
																	.getSourcename())) {
												customerFromView
														.setCheck(
																customerBean
																		.getSourcename(),
																",");
											}

										} else if (customerBean != null
												&& !TextUtils.isEmpty(customerBean
														.getSourcename())) {
											customerFromView.setCheck(
													customerBean
															.getSourcename(),
													",");
										}

									}
								}
							}));

		}
	}

	/**
	 * Fetches the options for one type code and shows them in a single-choice view. initViews uses
	 * "L" for level, "K" and "A" for the two age groups, "B" for job and "C" for home asset.
	 */
	public void loadRadioOptions(final String type, final FlowRadioView view) {

		addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null,
				null, companyBean.getCid(), null, type, false,
				new ISelectCustomLisenter() {

					@Override
					public void getResult(List<SingleBean> beans) {

						// A null or empty result keeps whatever list the view had and skips the
						// refill.
						if (beans != null && beans.size() > 0) {
							view.setList(beans);

							// Only the level list is kept, because the consumption watcher derives
							// a level from it.
							if (type.equals("L")) {
								levelOptions.clear();
								levelOptions.addAll(beans);
							}

							// Refills the whole profile, not just this view, so fillProfile can
							// run once per returned list: up to eight times, plus the first call.
							// Every step in it must therefore give the same result when repeated.
							if (profile != null) {
								fillProfile();
							}

						}
					}
				}));
	}

	/**
	 * Multi-choice counterpart of loadRadioOptions, used with "D", "E" and "F". type is not final
	 * because the callback does not read it.
	 */
	public void loadMultiOptions(String type, final FlowMulitSelectionView view) {

		addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null,
				null, companyBean.getCid(), null, type, false,
				new ISelectCustomLisenter() {

					@Override
					public void getResult(List<SingleBean> beans) {

						// A null or empty result leaves the view as it was, as in
						// loadRadioOptions.
						if (beans != null && beans.size() > 0) {

							view.setList(beans);

							if (profile != null) {
								fillProfile();
							}
						}
					}
				}));
	}

	/**
	 * Maps a yearly amount onto the loaded level list by position: up to 5000 picks index 3, up to
	 * 20000 index 2, up to 50000 index 1, and anything else index 0. For example "12000" picks
	 * levelOptions.get(2). The list is in that order, a shorter list caps the index at its last
	 * entry, and the amount must parse as a float.
	 */
	private String levelForAmount(String amount) {
		float f = Float.valueOf(amount);
		String level = "";
		// A negative amount fails every range test and falls to index 0, the same as amounts above
		// 50000.
		if (f >= 0 && f <= 5000) {
			level = levelOptions.get(Math.min(3, levelOptions.size() - 1)).getName();
		} else if (f > 5000 && f <= 20000) {
			level = levelOptions.get(Math.min(2, levelOptions.size() - 1)).getName();
		} else if (f > 20000 && f <= 50000) {
			level = levelOptions.get(Math.min(1, levelOptions.size() - 1)).getName();
		} else {
			level = levelOptions.get(0).getName();
		}

		return level;
	}

	/**
	 * Copies every non-empty field of profile into its view and locks each one by canEdit. Empty
	 * fields keep their current values and stay editable. It is called again after each option
	 * list loads.
	 */
	private void fillProfile() {

		if (profile != null) {

			// Only the year is used for the age. The birthday text must start with an integer
			// followed by '-', as the picker writes it.
			if (!TextUtils.isEmpty(profile.getBirthday())) {
				birthdayTextView.setText(profile.getBirthday());

				int year = DateUtil.getYearOfNow(new Date());

				// The segment before the first '-' is the birth year. With current year Y and
				// birth year Y-30 the label shows 30, counting whole calendar years and ignoring
				// month and day.
				int birthYear = Integer.valueOf(profile.getBirthday().split("-")[0]);
				birthdayAgeView.setText("年龄：" + (year - birthYear) + "岁");

			}

			// Sets the lock before the check. loadConsumerSources applies the same check again
			// once the source list exists.
			if (!TextUtils.isEmpty(profile.getSource())) {
				customerFromView.setCanEditHis(canEdit);
				customerFromView.setCheck(profile.getSource(), ",");
			} else if (customerBean != null
					&& !TextUtils.isEmpty(customerBean.getSourcename())) {
				customerFromView.setCanEditHis(canEdit);
				customerFromView.setCheck(customerBean.getSourcename(), ",");
			}

			// Unlike the other fields, this one ignores canEdit: it is editable only when no
			// consumption is saved.
			consumeYearEdit
					.setEnabled(TextUtils.isEmpty(profile.getConsumption()));

			// Setting this text fires the consumption watcher, which derives a level. The saved
			// level check comes afterwards, so a stored level replaces the derived one.
			if (!TextUtils.isEmpty(profile.getConsumption())) {
				consumeYearEdit.setText(profile.getConsumption());

			}

			// Applies only once the "L" list has loaded. Until then the later fillProfile call
			// from loadRadioOptions applies it.
			if (!TextUtils.isEmpty(profile.getConsumptionlevel())) {
				customerLevelView.setCanEditHis(canEdit);
				customerLevelView.setCheck(profile.getConsumptionlevel());
			}

			// The saved sex decides which age group is shown and which one receives the saved age.
			if (!TextUtils.isEmpty(profile.getSex())) {
				customerSexView.setCanEditHis(canEdit);
				customerSexView.setCheck(profile.getSex());

				// Only an exact match with the male string shows the male age group. Any other
				// value, including an unknown one, uses the female group.
				if (profile.getSex().equals(
						ResourceUtil.getStringById(R.string.male))) {
					customerAgeView.setVisibility(View.VISIBLE);
					customerAgeFemaleView.setVisibility(View.GONE);
					customerAgeView.setCheck(profile.getAge());
				} else {
					customerAgeView.setVisibility(View.GONE);
					customerAgeFemaleView.setVisibility(View.VISIBLE);
					customerAgeFemaleView.setCheck(profile.getAge());
				}
			}

			// The text and the location icon are locked together, so a saved address cannot be
			// replaced by a location lookup either.
			if (!TextUtils.isEmpty(profile.getAddress())) {
				addressEdit.setText(profile.getAddress());
				addressEdit.setEnabled(canEdit);
				addressLocationIcon.setEnabled(canEdit);
			}

			if (!TextUtils.isEmpty(profile.getRemark())) {
				otherDesEdit.setText(profile.getRemark());
				otherDesEdit.setEnabled(canEdit);
			}

			// Saved clips are loaded into their players but not copied into editedProfile. A path
			// in editedProfile therefore means a clip recorded or deleted in this session.
			if (!TextUtils.isEmpty(profile.getRemarkvoiceurl())) {
				otherDesVoiceView.init(getActivity(), profile.getRemarkvoiceurl());
			}

			if (!TextUtils.isEmpty(profile.getAddressvoice())) {
				addressVoiceView.init(
						getActivity(), profile.getAddressvoice());
			}

			if (!TextUtils.isEmpty(profile.getRelationvoiceurl())) {
				bestFriendVoiceView.init(
						getActivity(), profile.getRelationvoiceurl());
			}

			if (!TextUtils.isEmpty(profile.getSatisfiedvoiceurl())) {
				satisfyVoiceView.init(
						getActivity(), profile.getSatisfiedvoiceurl());
			}

			if (!TextUtils.isEmpty(profile.getFamilyconditionvoiceurl())) {
				situationVoiceView.init(
						getActivity(), profile.getFamilyconditionvoiceurl());
			}

			if (!TextUtils.isEmpty(profile.getDiscontentvoiceurl())) {
				notSatisfyVoiceView.init(
						getActivity(), profile.getDiscontentvoiceurl());
			}

			if (!TextUtils.isEmpty(profile.getTaboosvoice())) {
				notLikeVoiceView.init(getActivity(),
						profile.getTaboosvoice());
			}
			if (!TextUtils.isEmpty(profile.getHabbitsvoice())) {
				likeVoiceView.init(getActivity(),
						profile.getHabbitsvoice());
			}
			if (!TextUtils.isEmpty(profile.getStorefriendsvoiceurl())) {
				friendVoiceView.init(getActivity(),
						profile.getStorefriendsvoiceurl());
			}

			// Job uses a radio view that has its own voice player, reached through
			// getOtherVoiceIv.
			if (!TextUtils.isEmpty(profile.getDuties())) {
				customerJobView.setCanEditHis(canEdit);
				customerJobView.setCheck(profile.getDuties());
			}

			// Loads the job's saved clip into the job view's own player, which the job click,
			// record and long-press handlers in initViews use.
			if (!TextUtils.isEmpty(profile.getDutiesvoice())) {
				customerJobView.getOtherVoiceIv().init(getActivity(), profile.getDutiesvoice());
			}

			if (!TextUtils.isEmpty(profile.getProperty())) {
				homeAssetView.setCanEditHis(canEdit);
				homeAssetView.setCheck(profile.getProperty());
			}

			if (!TextUtils.isEmpty(profile.getFamilycondition())) {
				situationEdit.setText(profile.getFamilycondition());
				situationEdit.setEnabled(canEdit);
			}

			// Buy decision is multi-choice, so its saved value is split on ','.
			if (!TextUtils.isEmpty(profile.getBuydecision())) {
				buyDecisionView.setCanEditHis(canEdit);
				buyDecisionView.setCheck(profile.getBuydecision(), ",");
			}

			if (!TextUtils.isEmpty(profile.getBuydecvoice())) {
				buyDecisionView.getOtherVoiceIv().init(getActivity(), profile.getBuydecvoice());
			}

			if (!TextUtils.isEmpty(profile.getDraws())) {
				impressionView.setCanEditHis(canEdit);
				impressionView.setCheck(profile.getDraws(), ",");
			}

			if (!TextUtils.isEmpty(profile.getHabbits())) {
				likeEdit.setEnabled(canEdit);
				likeEdit.setText(profile.getHabbits());

			}

			if (!TextUtils.isEmpty(profile.getTaboos())) {
				notLikeEdit.setEnabled(canEdit);
				notLikeEdit.setText(profile.getTaboos());
			}
			if (!TextUtils.isEmpty(profile.getAgelimit())) {
				ageLimitEdit.setEnabled(canEdit);
				ageLimitEdit.setText(profile.getAgelimit());
			}

			// A saved list of store-friend names shows as text; otherwise the placeholder image is
			// shown so a friend can be picked.
			if (!TextUtils.isEmpty(profile.getStorefriends())) {
				ViewUtil.show(friendEdit);
				ViewUtil.hide(friendEditImg);
				friendEdit.setText(profile.getStorefriends());
				friendEdit.setEnabled(canEdit);
			} else {
				ViewUtil.show(friendEditImg);
				ViewUtil.hide(friendEdit);
			}

			if (!TextUtils.isEmpty(profile.getSatisfied())) {
				satisfyEdit.setText(profile.getSatisfied());
				satisfyEdit.setEnabled(canEdit);
			}

			if (!TextUtils.isEmpty(profile.getDiscontent())) {
				notSatisfyEdit.setText(profile.getDiscontent());
				notSatisfyEdit.setEnabled(canEdit);
			}

			// Same text-or-placeholder switch for the relation names.
			if (!TextUtils.isEmpty(profile.getRelation())) {
				bestFriendAdd.setText(profile.getRelation());
				bestFriendAdd.setEnabled(canEdit);

				ViewUtil.show(bestFriendAdd);
				ViewUtil.hide(bestFriendAddImg);
			} else {
				ViewUtil.hide(bestFriendAdd);
				ViewUtil.show(bestFriendAddImg);
			}

			// Activities are stored as a comma-joined string, like buy decision and impression.
			if (!TextUtils.isEmpty(profile.getInactivite())) {
				activityView.setCanEditHis(canEdit);
				activityView.setCheck(profile.getInactivite(), ",");
			}
		}
	}

	/**
	 * Binds every view from rootView, wires listeners, starts the option requests and sets the
	 * defaults for a new profile. It needs rootView from onCreateView.
	 */
	private void initViews() {

		birthdayImageView = (ImageView) rootView
				.findViewById(R.id.birthday_img);
		birthdayAgeView = (TextView) rootView.findViewById(R.id.birthday_age);
		birthdayTextView = (TextView) rootView.findViewById(R.id.birthday_text);

		// The image and the text both open the birthday picker in onClick.
		birthdayImageView.setOnClickListener(this);
		birthdayTextView.setOnClickListener(this);

		titleView = (TextView) rootView.findViewById(R.id.customer_title);
		editTimeView = (TextView) rootView.findViewById(R.id.edit_time);
		editPersonView = (TextView) rootView.findViewById(R.id.edit_person);
		consumeYearEdit = (EditText) rootView
				.findViewById(R.id.consume_year_edit);

		addressEdit = (EditText) rootView.findViewById(R.id.address_edit);

		situationEdit = (EditText) rootView.findViewById(R.id.situation_edit);
		likeEdit = (EditText) rootView.findViewById(R.id.like_edit);
		notLikeEdit = (EditText) rootView.findViewById(R.id.notlike_edit);
		ageLimitEdit = (EditText) rootView.findViewById(R.id.jindian_edit);
		friendEdit = (TextView) rootView.findViewById(R.id.friend_edit);
		friendEditImg = (ImageView) rootView.findViewById(R.id.friend_edit_img);
		satisfyEdit = (EditText) rootView.findViewById(R.id.satisfy_edit);
		satisfyVoiceView = (PlayVoiceView) rootView
				.findViewById(R.id.satisfy_voice);
		notSatisfyEdit = (EditText) rootView.findViewById(R.id.notsatisfy_edit);
		bestFriendAdd = (TextView) rootView.findViewById(R.id.bestfriend_add);
		bestFriendAddImg = (ImageView) rootView.findViewById(R.id.bestfriend_add_img);

		bestFriendVoiceView = (PlayVoiceView) rootView
				.findViewById(R.id.bestfriend_voice);
		// Each voice player starts with setUnEnableBackGroud. The record callbacks switch most of
		// them with setEnableBackGroud once a clip exists.
		bestFriendVoiceView.setUnEnableBackGroud();

		notSatisfyVoiceView = (PlayVoiceView) rootView
				.findViewById(R.id.notsatisfy_voice);
		notSatisfyVoiceView.setUnEnableBackGroud();

		friendVoiceView = (PlayVoiceView) rootView
				.findViewById(R.id.friend_voice);
		friendVoiceView.setUnEnableBackGroud();

		notLikeVoiceView = (PlayVoiceView) rootView
				.findViewById(R.id.notlike_voice);
		notLikeVoiceView.setUnEnableBackGroud();

		likeVoiceView = (PlayVoiceView) rootView.findViewById(R.id.like_voice);
		likeVoiceView.setUnEnableBackGroud();

		addressVoiceView = (PlayVoiceView) rootView.findViewById(R.id.address_voice);
		addressVoiceView.setUnEnableBackGroud();
		addressLocationIcon = (ImageView) rootView.findViewById(R.id.address_weizhi);
		addressLocationIcon.setImageDrawable(ResourceUtil
				.getDrawableById(R.drawable.wc_location_gress));
		
		situationVoiceView = (PlayVoiceView) rootView.findViewById(R.id.situation_voice);
		situationVoiceView.setUnEnableBackGroud();

		customerFromView = (FlowMulitSelectionView) rootView
				.findViewById(R.id.customer_from);
		// Each option group gets the same 8 margin and the same fixed title font size from the
		// phone resources.
		customerFromView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				customerFromView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

		customerLevelView = (FlowRadioView) rootView
				.findViewById(R.id.customer_level);
		customerLevelView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				customerLevelView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

		customerAgeView = (FlowRadioView) rootView
				.findViewById(R.id.customer_age);
		customerAgeView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				customerAgeView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

		customerAgeFemaleView = (FlowRadioView) rootView
				.findViewById(R.id.customer_age_female);
		customerAgeFemaleView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				customerAgeFemaleView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

		customerSexView = (FlowRadioView) rootView
				.findViewById(R.id.customer_sex);
		customerSexView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				customerSexView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

		// Fills in the consumption level from the typed yearly amount on every edit, including
		// edits made by fillProfile.
		consumeYearEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String amottStr = s.toString().trim();

				// An empty field or a lone "." is not a number, so it is skipped before
				// levelForAmount parses it.
				if (TextUtils.isEmpty(amottStr) || amottStr.equals(".")) {
					return;
				}

				// Clears first, so with an empty levelOptions the level ends up unselected instead
				// of keeping an older choice.
				customerLevelView.clearSelect();

				if (levelOptions != null && levelOptions.size() > 0) {
					// Typing "12000" one key at a time checks index 3 for "1" up to "1200", then
					// index 2 once the text reaches "12000".
					customerLevelView.setCheck(levelForAmount(amottStr));
				}
			}
		});
		
		// The only click listener on the location icon, since it is never registered with
		// setOnClickListener(this). The lock for a saved address comes from fillProfile disabling
		// the icon.
		addressLocationIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
					@Override
					public void getResult(String addreesString) {
						
						// An empty lookup result leaves any typed address in place.
						if (!TextUtils.isEmpty(addreesString)) {
							addressEdit.setText(addreesString);
						}
					}
				});
			}
		});

		// Keeps age-group visibility in step with the chosen sex, as fillProfile does for saved
		// data. The hidden group keeps whatever it had checked.
		customerSexView
				.setSelectionLisenter(new FlowRadioView.ISelectionLisenter() {

					@Override
					public void getResuilt(String str) {

						if (str.equals(ResourceUtil.getStringById(R.string.male))) {
							customerAgeView.setVisibility(View.VISIBLE);
							customerAgeFemaleView.setVisibility(View.GONE);
						} else {
							customerAgeFemaleView.setVisibility(View.VISIBLE);
							customerAgeView.setVisibility(View.GONE);
						}
					}
				});

		customerJobView = (FlowRadioView) rootView
				.findViewById(R.id.customer_job);
		// The job view's own voice player works like the standalone players, but stores its clip
		// in the duties voice field.
		customerJobView.getOtherVoiceIv().setUnEnableBackGroud();
		customerJobView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				customerJobView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
		// With a clip it plays; without one it records, and the returned server path is stored as
		// the duties voice and loaded into the player.
		customerJobView.getOtherVoiceIv().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(customerJobView.getOtherVoiceIv()
						.getVoicePath())) {
					customerJobView.getOtherVoiceIv().play();
					customerJobView.getOtherVoiceIv().setEnableBackGroud();
				} else {
					customerJobView.getOtherVoiceIv().setUnEnableBackGroud();

					RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
							new RecordAudioLisenter() {

								@Override
								public void getServerPath(String path) {
									editedProfile.setDutiesvoice(path);
									customerJobView.getOtherVoiceIv()
											.setEnableBackGroud();

									customerJobView.getOtherVoiceIv()
											.init(getActivity(), path);
								}
							});
				}
			}
		});

		// Same recording flow, started from the player's own record callback instead of a tap.
		customerJobView.getOtherVoiceIv().setRecordListener(
				new PlayVoiceView.IRecordListener() {

					@Override
					public void onRecord() {

						RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
								new RecordAudioLisenter() {

									@Override
									public void getServerPath(String path) {
										editedProfile.setDutiesvoice(path);

										customerJobView.getOtherVoiceIv()
												.setEnableBackGroud();

										customerJobView.getOtherVoiceIv()
												.init(getActivity(), path);
									}
								});
					}
				});

		// Long-press opens the delete or re-record menu for the job clip.
		customerJobView.getOtherVoiceIv().setOnLongClickLisenter(
				new onPlayViewOnLongClickLisenter() {

					@Override
					public void onLongClick(View v) {
						// Locked when a saved job clip exists and canEdit is false. A clip
						// recorded in this session over an empty saved value stays changeable.
						if (profile != null && !TextUtils.isEmpty(profile.getDutiesvoice()) && !canEdit) {
							Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						
						// Without a clip there is nothing to delete or re-record, so no menu
						// opens.
						if (TextUtils.isEmpty(customerJobView.getOtherVoiceIv()
								.getVoicePath())) {
							return;
						}
						// Delete clears both the player and the edited duties voice. Re-record
						// stores the new path in both.
						showVoiceMenu(customerJobView.getOtherVoiceIv(), new IPlayMenuListener() {
							@Override
							public void getRecall(String path, boolean delete) {
								if (!delete) {
									editedProfile.setDutiesvoice(path);

									customerJobView.getOtherVoiceIv().init(
											getActivity(), path);
								} else {
									customerJobView.getOtherVoiceIv().init(
											getActivity(), null);
									editedProfile.setDutiesvoice(null);
								}
							}
						});
					}
				});

		homeAssetView = (FlowRadioView) rootView
				.findViewById(R.id.customer_homeasset);
		homeAssetView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				homeAssetView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

		// Buy decision mirrors the job view's voice handling, storing paths in the buy-decision
		// voice field instead.
		buyDecisionView = (FlowMulitSelectionView) rootView
				.findViewById(R.id.customer_juece);
		buyDecisionView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				buyDecisionView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

		buyDecisionView.getOtherVoiceIv().setUnEnableBackGroud();
		buyDecisionView.getOtherVoiceIv().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!TextUtils.isEmpty(buyDecisionView.getOtherVoiceIv()
								.getVoicePath())) {
							buyDecisionView.getOtherVoiceIv().play();
							buyDecisionView.getOtherVoiceIv()
									.setEnableBackGroud();
						} else {
							buyDecisionView.getOtherVoiceIv()
									.setUnEnableBackGroud();

							RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
									new RecordAudioLisenter() {

										@Override
										public void getServerPath(String path) {
											editedProfile.setBuydecvoice(path);

											buyDecisionView.getOtherVoiceIv()
													.setEnableBackGroud();

											buyDecisionView.getOtherVoiceIv()
													.init(getActivity(), path);
										}
									});
						}
					}
				});

		buyDecisionView.getOtherVoiceIv().setRecordListener(
				new PlayVoiceView.IRecordListener() {

					@Override
					public void onRecord() {

						RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
								new RecordAudioLisenter() {

									@Override
									public void getServerPath(String path) {
										editedProfile.setBuydecvoice(path);

										buyDecisionView.getOtherVoiceIv()
												.setEnableBackGroud();

										buyDecisionView.getOtherVoiceIv()
												.init(getActivity(), path);
									}
								});
					}
				});

		// Same lock, empty-clip and menu rules as the job long-press, applied to the buy-decision
		// clip.
		buyDecisionView.getOtherVoiceIv().setOnLongClickLisenter(
				new onPlayViewOnLongClickLisenter() {

					@Override
					public void onLongClick(View v) {
						if (profile != null && !TextUtils.isEmpty(profile.getBuydecvoice()) && !canEdit) {
							Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						
						if (TextUtils.isEmpty(buyDecisionView.getOtherVoiceIv()
								.getVoicePath())) {
							return;
						}
						showVoiceMenu(buyDecisionView.getOtherVoiceIv(), new IPlayMenuListener() {
							@Override
							public void getRecall(String path, boolean delete) {
								if (!delete) {
									editedProfile.setBuydecvoice(path);

									buyDecisionView.getOtherVoiceIv().init(
											getActivity(), path);
								} else {
									buyDecisionView.getOtherVoiceIv().init(
											getActivity(), null);
									editedProfile.setBuydecvoice(null);
								}
							}
						});
					}
				});

		impressionView = (FlowMulitSelectionView) rootView
				.findViewById(R.id.customer_impression);
		impressionView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				impressionView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

		activityView = (FlowMulitSelectionView) rootView
				.findViewById(R.id.customer_activity);
		activityView.setMarginLeftAndRight(8);
		ViewUtil.setTextViewSize(getActivity(),
				activityView.getTitleTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

		otherDesEdit = (EditText) rootView.findViewById(R.id.other_des_edit);
		otherDesVoiceView = (PlayVoiceView) rootView
				.findViewById(R.id.other_des_voice);
		otherDesVoiceView.setUnEnableBackGroud();

		customerLevelView.setTilte(R.string.cconsumption_level);
		// Option requests start here, before the defaults below are set, and their results arrive
		// later through loadRadioOptions and loadMultiOptions.
		loadRadioOptions("L", customerLevelView);

		customerFromView.setTilte(R.string.customer_from);
		customerFromView.setHiddenLayoutVisible(true);

		customerSexView.setTilte(R.string.customer_sex);
		// Sex options are built locally as male then female, not fetched.
		customerSexView.setList(buildSexOptions(R.id.customer_sex));

		customerAgeView.setTilte(R.string.customer_age);
		loadRadioOptions("K", customerAgeView);

		customerAgeFemaleView.setTilte(R.string.customer_age);
		loadRadioOptions("A", customerAgeFemaleView);

		customerJobView.setTilte(R.string.customer_job_title);
		loadRadioOptions("B", customerJobView);
		// Passes whatever phoneNumber holds at this point. fillHeader sets it only after initViews
		// returns, and passes it to this view again then.
		customerJobView.setJid(phoneNumber);
		customerJobView.setHiddenLayoutVisible(true);

		// Defaults for a new profile: female, with the age_b option and the female age group
		// shown. fillProfile overrides them when a saved sex exists.
		customerSexView.setCheck(ResourceUtil.getStringById(R.string.famale));
		customerAgeFemaleView.setCheck(ResourceUtil
				.getStringById(R.string.age_b));
		customerAgeView.setVisibility(View.GONE);
		customerAgeFemaleView.setVisibility(View.VISIBLE);

		homeAssetView.setTilte(R.string.home_asset_title);
		loadRadioOptions("C", homeAssetView);

		buyDecisionView.setTilte(R.string.goumaijuece_title);
		loadMultiOptions("D", buyDecisionView);
		// phoneNumber is still null here, and fillHeader sets the real jid afterwards.
		buyDecisionView.setJid(phoneNumber);
		buyDecisionView.setHiddenLayoutVisible(true);
		buyDecisionView.setHiddenImageViewVisible(true);

		impressionView.setTilte(R.string.customer_impression_title);

		impressionView.setHiddenLayoutVisible(true);
		loadMultiOptions("E", impressionView);

		activityView.setTilte(R.string.customer_activity_title);
		loadMultiOptions("F", activityView);
		activityView.setHiddenLayoutVisible(true);
		activityView.setHiddenImageViewVisible(false);

		// Both the text and the placeholder of each pair open the same picker in onClick, so
		// whichever one is visible responds.
		friendEdit.setOnClickListener(this);
		friendEditImg.setOnClickListener(this);
		bestFriendAdd.setOnClickListener(this);
		bestFriendAddImg.setOnClickListener(this);

		// Each standalone player's tap goes to onClick, which plays an existing clip or starts
		// recording.
		addressVoiceView.setOnClickListener(this);

		situationVoiceView.setOnClickListener(this);
		likeVoiceView.setOnClickListener(this);
		notLikeVoiceView.setOnClickListener(this);
		friendVoiceView.setOnClickListener(this);
		notSatisfyVoiceView.setOnClickListener(this);
		satisfyVoiceView.setOnClickListener(this);
		bestFriendVoiceView.setOnClickListener(this);
		otherDesVoiceView.setOnClickListener(this);
		
		// Record listeners are bound before the long-press handlers below. Neither depends on the
		// other.
		bindRecordListeners();
		
		// Unlike the other players, this one checks for a missing clip before the lock, so a long
		// press on an empty player does nothing, not even the lock toast.
		addressVoiceView.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				if (addressVoiceView.getVoicePath() == null) {
					return;
				}

				if (profile != null && !TextUtils.isEmpty(profile.getAddressvoice()) && !canEdit) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				showVoiceMenu(addressVoiceView, new IPlayMenuListener() {
					@Override
					public void getRecall(String path, boolean delete) {
						if (!delete) {
							editedProfile.setAddressvoice(path);

							addressVoiceView.init(
									getActivity(), path);
						} else {
							addressVoiceView.init(
									getActivity(), null);
							editedProfile.setAddressvoice(null);
						}
					}
				});
			}
		});
		// The remaining long-press handlers follow one pattern: the toast when the saved clip is
		// locked, nothing when there is no clip, otherwise the menu, whose result writes the
		// matching editedProfile field and reloads the player.
		satisfyVoiceView.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				if (profile != null && !TextUtils.isEmpty(profile.getSatisfiedvoiceurl()) && !canEdit) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				if (satisfyVoiceView.getVoicePath() == null) {
					return;
				}
				showVoiceMenu(satisfyVoiceView, new IPlayMenuListener() {
					@Override
					public void getRecall(String path, boolean delete) {
						if (!delete) {
							editedProfile.setSatisfiedvoiceurl(path);

							satisfyVoiceView.init(
									getActivity(), path);
						} else {
							satisfyVoiceView.init(
									getActivity(), null);
							editedProfile.setSatisfiedvoiceurl(null);
						}
					}
				});
			}
		});
		notSatisfyVoiceView.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				if (profile != null && !TextUtils.isEmpty(profile.getDiscontentvoiceurl()) && !canEdit) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				if (notSatisfyVoiceView.getVoicePath() == null) {
					return;
				}
				showVoiceMenu(notSatisfyVoiceView, new IPlayMenuListener() {
					@Override
					public void getRecall(String path, boolean delete) {
						if (!delete) {
							editedProfile.setDiscontentvoiceurl(path);

							notSatisfyVoiceView.init(
									getActivity(), path);
						} else {
							notSatisfyVoiceView.init(
									getActivity(), null);
							editedProfile.setDiscontentvoiceurl(null);
						}
					}
				});
			}
		});
		bestFriendVoiceView.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				if (profile != null && !TextUtils.isEmpty(profile.getRelationvoiceurl()) && !canEdit) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				if (bestFriendVoiceView.getVoicePath() == null) {
					return;
				}
				showVoiceMenu(bestFriendVoiceView, new IPlayMenuListener() {
					@Override
					public void getRecall(String path, boolean delete) {
						if (!delete) {
							editedProfile.setRelationvoiceurl(path);

							bestFriendVoiceView.init(
									getActivity(), path);
						} else {
							bestFriendVoiceView.init(
									getActivity(), null);
							editedProfile.setRelationvoiceurl(null);
						}
					}
				});
			}
		});
		situationVoiceView.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				if (profile != null && !TextUtils.isEmpty(profile.getFamilyconditionvoiceurl()) && !canEdit) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				if (situationVoiceView.getVoicePath() == null) {
					return;
				}
				showVoiceMenu(situationVoiceView, new IPlayMenuListener() {
					@Override
					public void getRecall(String path, boolean delete) {
						if (!delete) {
							editedProfile.setFamilyconditionvoiceurl(path);

							situationVoiceView.init(
									getActivity(), path);
						} else {
							situationVoiceView.init(
									getActivity(), null);
							editedProfile.setFamilyconditionvoiceurl(null);
						}
					}
				});
			}
		});
		likeVoiceView.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				if (profile != null && !TextUtils.isEmpty(profile.getHabbitsvoice()) && !canEdit) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				if (likeVoiceView.getVoicePath() == null) {
					return;
				}
				showVoiceMenu(likeVoiceView, new IPlayMenuListener() {
					@Override
					public void getRecall(String path, boolean delete) {
						if (!delete) {
							editedProfile.setHabbitsvoice(path);

							likeVoiceView.init(
									getActivity(), path);
						} else {
							likeVoiceView.init(
									getActivity(), null);
							editedProfile.setHabbitsvoice(null);
						}
					}
				});
			}
		});
		notLikeVoiceView.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				if (profile != null && !TextUtils.isEmpty(profile.getTaboosvoice()) && !canEdit) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				if (notLikeVoiceView.getVoicePath() == null) {
					return;
				}
				showVoiceMenu(notLikeVoiceView, new IPlayMenuListener() {
					@Override
					public void getRecall(String path, boolean delete) {
						if (!delete) {
							editedProfile.setTaboosvoice(path);

							notLikeVoiceView.init(
									getActivity(), path);
						} else {
							notLikeVoiceView.init(
									getActivity(), null);
							editedProfile.setTaboosvoice(null);
						}
					}
				});
			}
		});
		friendVoiceView.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				if (profile != null && !TextUtils.isEmpty(profile.getStorefriendsvoiceurl()) && !canEdit) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				if (friendVoiceView.getVoicePath() == null) {
					return;
				}
				showVoiceMenu(friendVoiceView, new IPlayMenuListener() {
					@Override
					public void getRecall(String path, boolean delete) {
						if (!delete) {
							editedProfile.setStorefriendsvoiceurl(path);

							friendVoiceView.init(
									getActivity(), path);
						} else {
							friendVoiceView.init(
									getActivity(), null);
							editedProfile.setStorefriendsvoiceurl(null);
						}
					}
				});
			}
		});
		otherDesVoiceView.setOnLongClickLisenter(new onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				if (profile != null && !TextUtils.isEmpty(profile.getRemarkvoiceurl()) && !canEdit) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				if (otherDesVoiceView.getVoicePath() == null) {
					return;
				}
				showVoiceMenu(otherDesVoiceView, new IPlayMenuListener() {
					@Override
					public void getRecall(String path, boolean delete) {
						if (!delete) {
							editedProfile.setRemarkvoiceurl(path);

							otherDesVoiceView.init(
									getActivity(), path);
						} else {
							otherDesVoiceView.init(
									getActivity(), null);
							editedProfile.setRemarkvoiceurl(null);
						}
					}
				});
			}
		});
	}

	/**
	 * Shows a popup over the given player with two entries and reports the outcome through
	 * listener. Recording for re-record is started here, so callers only store the result.
	 */
	private void showVoiceMenu(final PlayVoiceView voiceView, final IPlayMenuListener listener) {
		PopupMenu m = new PopupMenu(getActivity());
		m.setView(voiceView);
		m.setPopupMenuListener(new PopupMenuListener() {
			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem replaceIfFound) {
				
				int id = item.getItemId();
				
				// The item ids are the string resource ids added in registerMenu, so each entry is
				// matched by its label's id.
				if (id == R.string.delete) {
					if (listener != null) {
						// Delete reports at once with a null path and delete set to true.
						listener.getRecall(null, true);	
					}
						
				} else if (id == R.string.rerecord) {
					
					// Re-record starts a new recording and reports only when the server path comes
					// back.
					RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
							new RecordAudioLisenter() {
								
								@Override
								public void getServerPath(String path) {
									// A null path from the recorder is dropped, so the current
									// clip stays as it was.
									if (path != null) {
										
										if (listener != null) {
											listener.getRecall(path, false);	
										}
									}
								}
							});
				}
				
				// The base class still handles the selection after the two cases above.
				return super.onMenuItemSelected(item, replaceIfFound);
			}

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// Both entries use group 0 and no particular order, so they appear in the order
				// they are added.
				menu.add(0, R.string.delete, Menu.NONE, R.string.delete);
				menu.add(0, R.string.rerecord, Menu.NONE, R.string.rerecord);
			}
		});
		// Shown as a title-less dialog with no arrow and without the orange theme.
		m.setOrangeTheme(false);
		m.setArrowOrientation(ArrowOrientation.None);
		m.showAsDialogNoTitle();
	}

	/**
	 * Returns male then female for the customer_sex id, and an empty list for any other id. Each
	 * call replaces sexOptions.
	 */
	private List<SingleBean> buildSexOptions(int id) {
		sexOptions = new ArrayList<SingleBean>();
		SingleBean singleBean = new SingleBean();

		if (id == R.id.customer_sex) {

			sexOptions.clear();

			singleBean = new SingleBean();
			singleBean.setName(ResourceUtil.getStringById(R.string.male));
			sexOptions.add(singleBean);

			singleBean = new SingleBean();
			singleBean.setName(ResourceUtil.getStringById(R.string.famale));
			sexOptions.add(singleBean);
		}

		return sexOptions;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		consumeYearEdit.clearFocus();

		if (id == R.id.birthday_img || id == R.id.birthday_text) {
			
			// The shared lock rule: a field with a saved value shows a toast and does nothing
			// while canEdit is false.
			if (profile != null && !TextUtils.isEmpty(profile.getBirthday()) && !canEdit) {
				Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			// The picker opens on today's date and shows no time part.
			final PickerDataSet dataSet = new PickerDataSet();
			final Date now = new Date();
			dataSet.setYear(DateUtil.getYearOfNow(now));
			// DateUtil's month is one higher than the picker's, so one is subtracted here and
			// added back when a date is set.
			dataSet.setMonth(DateUtil.getMonthOfNow(now) - 1);
			dataSet.setDay(DateUtil.getDayOfMonth(now));
			dataSet.setTimeVisible(false);

			LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(
					getActivity(),
					0,
					new LunarCalendarPickerDialog.OnDateTimeSetListener() {
						@Override
						public void onDateTimeSet(LunarCalendarPicker view,
								TimePicker time, PickerDataSet pickerDataSet) {

							final int year = pickerDataSet.getYear();
							final int month = pickerDataSet.getMonth() + 1;
							final int day = pickerDataSet.getDay();

							// Written as year-month-day without zero padding, the same shape
							// fillProfile parses by splitting on '-'. The chosen date is only
							// shown and is not copied into editedProfile.
							birthdayTextView.setText(year + "-" + month + "-"
									+ day);

							// The age uses the year captured when the picker opened and the chosen
							// year alone, the same whole-year rule fillProfile uses.
							int currentYear = DateUtil.getYearOfNow(now);
							birthdayAgeView.setText("年龄：" + (currentYear - year)
									+ "岁");
						}
					}, dataSet, 5);
			dialog.setOrangeTheme(true);
			dialog.show();
		} else if (id == R.id.address_weizhi) {
			
			if (profile != null && !TextUtils.isEmpty(profile.getAddress()) && !canEdit) {
				Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
				@Override
				public void getResult(String addressStr) {
					
					if (!TextUtils.isEmpty(addressStr)) {
						addressEdit.setText(addressStr);
						addressLocationIcon.setImageDrawable(ResourceUtil
								.getDrawableById(R.drawable.wc_location));
					} else {
						addressLocationIcon.setImageDrawable(ResourceUtil
								.getDrawableById(R.drawable.wc_location_gress));
					}
				}
			});

			if (!TextUtils.isEmpty(satisfyVoiceView.getVoicePath())) {
				satisfyVoiceView.play();
			} else {
				satisfyVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setSatisfiedvoiceurl(path);

								satisfyVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.satisfy_voice) {

			// Unlike the other voice branches, this one never calls setEnableBackGroud, neither
			// after playing nor after recording.
			if (!TextUtils.isEmpty(satisfyVoiceView.getVoicePath())) {
				satisfyVoiceView.play();
			} else {
				satisfyVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setSatisfiedvoiceurl(path);

								satisfyVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.bestfriend_voice) {

			// The remaining voice branches share one pattern: a loaded clip plays, and an empty
			// player records, stores the returned path in its editedProfile field and loads it
			// into the player.
			if (!TextUtils.isEmpty(bestFriendVoiceView.getVoicePath())) {
				bestFriendVoiceView.play();
				bestFriendVoiceView.setEnableBackGroud();
			} else {
				bestFriendVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setRelationvoiceurl(path);

								bestFriendVoiceView.setEnableBackGroud();

								bestFriendVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.notsatisfy_voice) {

			if (!TextUtils.isEmpty(notSatisfyVoiceView.getVoicePath())) {
				notSatisfyVoiceView.play();
				notSatisfyVoiceView.setEnableBackGroud();
			} else {
				notSatisfyVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setDiscontentvoiceurl(path);

								notSatisfyVoiceView.setEnableBackGroud();

								notSatisfyVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.friend_voice) {

			if (!TextUtils.isEmpty(friendVoiceView.getVoicePath())) {
				friendVoiceView.play();
				friendVoiceView.setEnableBackGroud();
			} else {
				friendVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setStorefriendsvoiceurl(path);

								friendVoiceView.setEnableBackGroud();

								friendVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.notlike_voice) {

			if (!TextUtils.isEmpty(notLikeVoiceView.getVoicePath())) {
				notLikeVoiceView.play();
				notLikeVoiceView.setEnableBackGroud();
			} else {
				notLikeVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setTaboosvoice(path);

								notLikeVoiceView.setEnableBackGroud();

								notLikeVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.like_voice) {

			if (!TextUtils.isEmpty(likeVoiceView.getVoicePath())) {
				likeVoiceView.play();
				likeVoiceView.setEnableBackGroud();
			} else {
				likeVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setHabbitsvoice(path);

								likeVoiceView.setEnableBackGroud();

								likeVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.address_voice) {

			if (!TextUtils.isEmpty(addressVoiceView.getVoicePath())) {
				addressVoiceView.play();
				addressVoiceView.setEnableBackGroud();
			} else {
				addressVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setAddressvoice(path);

								addressVoiceView.setEnableBackGroud();

								addressVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.other_des_voice) {

			if (!TextUtils.isEmpty(otherDesVoiceView.getVoicePath())) {
				otherDesVoiceView.play();
				otherDesVoiceView.setEnableBackGroud();
			} else {
				otherDesVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setRemarkvoiceurl(path);

								otherDesVoiceView.setEnableBackGroud();

								otherDesVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.situation_voice) {

			if (!TextUtils.isEmpty(situationVoiceView.getVoicePath())) {
				situationVoiceView.play();
				situationVoiceView.setEnableBackGroud();
			} else {
				situationVoiceView.setUnEnableBackGroud();

				RecordVoiceUtil.StartRecord(getActivity(), phoneNumber,
						new RecordAudioLisenter() {

							@Override
							public void getServerPath(String path) {
								editedProfile.setFamilyconditionvoiceurl(path);

								situationVoiceView.setEnableBackGroud();

								situationVoiceView.init(
										getActivity(), path);
							}
						});
			}
		} else if (id == R.id.bestfriend_add) {
			
			// Relation picking is locked only when a saved relation exists and canEdit is false.
			if (profile != null && !TextUtils.isEmpty(profile.getRelation()) && !canEdit) {
				Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			// The member picker is scoped to the customer's store and company through a StoreBean
			// built from the customer's sid and cid.
			StoreBean storeBean = new StoreBean();
			storeBean.setSid(customerBean.getSid());
			storeBean.setCid(customerBean.getCid());
			// Request code 1000 is answered by the first branch of onActivityResult.
			NavigateUtil.startMultiChoiceMemberListActivity(getActivity(),
					1000, null, storeBean, false);
		} else if (id == R.id.bestfriend_add_img) {
			
			if (profile != null && !TextUtils.isEmpty(profile.getRelation()) && !canEdit) {
				Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			StoreBean storeBean = new StoreBean();
			storeBean.setSid(customerBean.getSid());
			storeBean.setCid(customerBean.getCid());
			NavigateUtil.startMultiChoiceMemberListActivity(getActivity(),
					1000, null, storeBean, false);
		} else if (id == R.id.friend_edit) {
			
			if (profile != null && !TextUtils.isEmpty(profile.getStorefriends()) && !canEdit) {
				Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			// Request code 1001 is answered by the store-friend branch of onActivityResult, scoped
			// by the customer's sid.
			NavigateUtil.startCustomerMultiChoiceActivity(getActivity(),
					1001, customerBean.getSid(), null);
		} else if (id == R.id.friend_edit_img) {
			
			if (profile != null && !TextUtils.isEmpty(profile.getStorefriends()) && !canEdit) {
				Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			NavigateUtil.startCustomerMultiChoiceActivity(getActivity(),
					1001, customerBean.getSid(), null);
		}
	}
	
	/**
	 * Gives each standalone player the same record handling its tap uses in onClick, for
	 * recordings started from the player's own record callback.
	 */
	private void bindRecordListeners() {
		situationVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			
			@Override
			public void onRecord() {
				RecordVoiceUtil.StartRecord(getActivity(),
						phoneNumber, new RecordAudioLisenter() {
							
							@Override
							public void getServerPath(String path) {
								editedProfile.setFamilyconditionvoiceurl(path);
								
								situationVoiceView.setEnableBackGroud();
								
								situationVoiceView.init(
										getActivity(), path);
							}
						});
			}
		});
		
		otherDesVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			
			@Override
			public void onRecord() {
				RecordVoiceUtil.StartRecord(getActivity(),
						phoneNumber, new RecordAudioLisenter() {
							
							@Override
							public void getServerPath(String path) {
								editedProfile.setRemarkvoiceurl(path);
								
								otherDesVoiceView.setEnableBackGroud();
								
								otherDesVoiceView.init(
										getActivity(), path);
							}
						});
			}
		});
		
		addressVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			
			@Override
			public void onRecord() {
				RecordVoiceUtil.StartRecord(getActivity(),
						phoneNumber, new RecordAudioLisenter() {
							
							@Override
							public void getServerPath(String path) {
								editedProfile.setAddressvoice(path);
								
								addressVoiceView.setEnableBackGroud();
								
								addressVoiceView.init(
										getActivity(), path);
							}
						});
			}
		});
		
		likeVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			
			@Override
			public void onRecord() {
				RecordVoiceUtil.StartRecord(getActivity(),
						phoneNumber, new RecordAudioLisenter() {
							
							@Override
							public void getServerPath(String path) {
								editedProfile.setHabbitsvoice(path);
								
								likeVoiceView.setEnableBackGroud();
								
								likeVoiceView.init(
										getActivity(), path);
							}
						});
			}
		});
		
		notLikeVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			
			@Override
			public void onRecord() {
				RecordVoiceUtil.StartRecord(getActivity(),
						phoneNumber, new RecordAudioLisenter() {
							
							@Override
							public void getServerPath(String path) {
								editedProfile.setTaboosvoice(path);
								
								notLikeVoiceView.setEnableBackGroud();
								
								notLikeVoiceView.init(
										getActivity(), path);
							}
						});
			}
		});
		
		friendVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			
			@Override
			public void onRecord() {
				RecordVoiceUtil.StartRecord(getActivity(),
						phoneNumber, new RecordAudioLisenter() {
							
							@Override
							public void getServerPath(String path) {
								editedProfile.setStorefriendsvoiceurl(path);
								
								friendVoiceView.setEnableBackGroud();
								
								friendVoiceView.init(
										getActivity(), path);
							}
						});
			}
		});
		
		notSatisfyVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			
			@Override
			public void onRecord() {
				RecordVoiceUtil.StartRecord(getActivity(),
						phoneNumber, new RecordAudioLisenter() {
							
							@Override
							public void getServerPath(String path) {
								editedProfile.setDiscontentvoiceurl(path);
								
								notSatisfyVoiceView.setEnableBackGroud();
								
								notSatisfyVoiceView.init(
										getActivity(), path);
							}
						});
			}
		});
		
		bestFriendVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			
			@Override
			public void onRecord() {
				RecordVoiceUtil.StartRecord(getActivity(),
						phoneNumber, new RecordAudioLisenter() {
							
							@Override
							public void getServerPath(String path) {
								editedProfile.setRelationvoiceurl(path);
								
								bestFriendVoiceView.setEnableBackGroud();
								
								bestFriendVoiceView.init(
										getActivity(), path);
							}
						});
			}
		});
		
		// As in its onClick branch, the satisfy player's record callback stores and loads the path
		// without setEnableBackGroud.
		satisfyVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
			
			@Override
			public void onRecord() {
				RecordVoiceUtil.StartRecord(getActivity(),
						phoneNumber, new RecordAudioLisenter() {
							
							@Override
							public void getServerPath(String path) {
								editedProfile.setSatisfiedvoiceurl(path);
								
								satisfyVoiceView.init(
										getActivity(), path);
							}
						});
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK leave both the view and editedProfile unchanged.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			ChoiceMemberBean choiceMemberBean;
			choiceMemberBean = (ChoiceMemberBean) data
					.getSerializableExtra("list_memberbean");
			if (choiceMemberBean != null) {
				List<MemberBean> beans = choiceMemberBean.getChoiceBeans();
				if (beans != null && beans.size() > 0) {

					ViewUtil.hide(bestFriendAddImg);
					ViewUtil.show(bestFriendAdd);

					// Names are joined with a trailing comma and empty names are skipped. Members
					// named "A", "" and "B" give "A,B,".
					StringBuffer sb = new StringBuffer();
					for (MemberBean memberBean : beans) {
						if (!TextUtils.isEmpty(memberBean.getName())) {
							sb.append(memberBean.getName()).append(",");
						}
					}
					// Replaces any earlier relation, including a saved one, with the names picked
					// now.
					editedProfile.setRelation(sb.toString());
					bestFriendAdd.setText(sb.toString());
				} else {
					// An empty pick shows the placeholder again but keeps any earlier value in
					// editedProfile.
					ViewUtil.show(bestFriendAddImg);
					ViewUtil.hide(bestFriendAdd);
				}
			} else {
				ViewUtil.show(bestFriendAddImg);
				ViewUtil.hide(bestFriendAdd);
			}
		} else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			// Only this branch checks data for null before reading it.
			if (data != null) {
				List<CustomerBean> beans;
				// The extra is expected to be an ArrayList of CustomerBean, so another type fails
				// at this cast.
				beans = (ArrayList<CustomerBean>) data
						.getSerializableExtra("list_cutomerbean");
				if (beans != null && beans.size() > 0) {

					ViewUtil.show(friendEdit);
					ViewUtil.hide(friendEditImg);

					StringBuffer sb = new StringBuffer();
					for (CustomerBean bean : beans) {
						if (!TextUtils.isEmpty(bean.getName())) {
							sb.append(bean.getName()).append(",");
						}
					}
					// Store friends are joined the same way as relations, with a trailing comma,
					// and replace any earlier value.
					editedProfile.setStorefriends(sb.toString());
					friendEdit.setText(sb.toString());

				} else {
					ViewUtil.show(friendEditImg);
					ViewUtil.hide(friendEdit);
				}
			}
		}
	}

	public interface ISubmitLisenter {
		void onResult(boolean isSuccess);
	}
	
	/**
	 * Callback of showVoiceMenu: a null path with delete true for Delete, or the new path with
	 * delete false after a successful re-record.
	 */
	public interface IPlayMenuListener {
		void getRecall(String path, boolean delete);
	}

}
