/*
 * Builds a store's settings screen of rows that either open another screen, open a dialog, or flip
 * a switch. Which rows appear depends on whether the current member's rid is "1" or "2".
 * initDataWhenOnCreate reads the store and company ids. onActivityCreated then binds every row
 * through initViews, unless it is the first launch. Dialog rows call loadRedBagSettings with a
 * type code; it fetches the full RedBagsSetBean list for the company and store and hands it to the
 * matching dialog, which edits beans by setid and saves them through an insert or update request.
 * The shared fields choiceDialog, selectedIndex, forwardBonusBean and forwardBonusView carry state
 * between those dialogs and onActivityResult.
 */
package com.ralrimex.workgroup.redbag.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.views.ContactsSwitchButton;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 型包设置
 */
public class RedBagSettingFragment extends BaseFragment {
	/**
	 * Inflated in onCreateView; every row is looked up from it, so initViews can only run after
	 * onCreateView has returned.
	 */
	private View rootView;
	/**
	 * Assigned at the start of initViews and used as the context for every request, dialog and
	 * toast; it stays null if initViews never runs.
	 */
	private Activity activity;
	/** 语音播报开关 */
	private ContactsSwitchButton voiceBroadcastSwitch;
	/** 送核心产品型包 */
	private ContactsTextView redbagProduct;
	/** 自动拓客型包设置 */
	private ContactsTextView autoExpandCustomer;
	/** 集团统一发放型包 */
	private ContactsTextView collectiveSendRedbag;
	/** 运营权限设置 */
	private ContactsTextView operationAuthority;
	/** 转发奖励 */
	private ContactsTextView transmitReward;
	/** 员工拓客奖励 */
	private ContactsTextView employeeExtensionAward;
	/** 店铺信息维护 */
	private ContactsTextView storeInformation;
	/** 型包按比例抵消 */
	private ContactsTextView mortgageProportion;
	/** 购买型包产品 */
	private ContactsTextView buyProduct;
	/** 积攒使用 型包开关 */
	private ContactsSwitchButton accumulateUseSwitch;
	/** 型包使用限制 */
	private ContactsTextView useLimit;
	/** 型包发放对象 */
	private ContactsTextView customerDistribution;
	/** 自动发送红包 提醒 */
	private ContactsTextView autoSendRedbagPhone;
	/** 转发惩罚 */
	private ContactsTextView transmitPunish;
	
	/**
	 * One slot shared by every dialog opened from a settings row; each show method dismisses the
	 * dialog held here before replacing it, and updateSettingValue dismisses whatever it holds
	 * when an update succeeds.
	 */
	private Dialog choiceDialog;
	/**
	 * Kept apart from choiceDialog so the value editor can open on top of the auto-expand dialog
	 * without closing it.
	 */
	private Dialog editDialog;
	
	/**
	 * Taken from the "store_bean" argument, or an empty bean when absent; passed to every screen
	 * this fragment opens.
	 */
	private StoreBean storeBean;
	/**
	 * Sent with every query and copied into each bean this class creates, together with companyId;
	 * it is null when the store bean had no sid.
	 */
	private String storeId;
	private String companyId;
	/**
	 * The bean the switch edits; updateSettingValue changes its value in place, so each later
	 * toggle compares against the last value sent.
	 */
	private RedBagsSetBean accumulateSetting;//积攒使用 型包开关
	/**
	 * True only when the member's rid is "1" or "2"; when false, every init method except
	 * initVoiceBroadcast hides its row and attaches no listener.
	 */
	private boolean isAdmin;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// getArguments() must be non-null here; a missing "store_bean" entry gives an empty
		// StoreBean instead of a null one.
		storeBean = (StoreBean)getArguments().getSerializable("store_bean");
		if(storeBean == null) {
			storeBean = new StoreBean();
		}
		storeId = storeBean.getSid();
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// The rid is compared as a string, so a numeric-looking rid such as "01" does not count as
		// admin.
		isAdmin = PersonInfoManager.getInstance().getMemberBean().getRid().equals("1") 
				|| PersonInfoManager.getInstance().getMemberBean().getRid().equals("2");
		companyId = companyBean.getCid();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not resolved against the
		// container; the top padding equal to the top bar height keeps the rows below the bar.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_red_bag_setting_fragment_layout, null);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch nothing is bound: rows keep their layout defaults, no listeners are set
		// and the activity field stays null.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initViews();
	}
	
	private void initViews() {
		// Must be set before the init calls, because initAccumulateUse sends a request built on
		// this activity.
		activity = getActivity();
		initVoiceBroadcast();
		initRedbagProduct();
		initAutoExpandCustomer();
		initCollectiveSend();
		initOperationAuthority();
		initMortgageProportion();
		initBuyProduct();
		initEmployeeAward();
		initAccumulateUse();
		initUseLimit();
		initCustomerDistribution();
		initAutoSendPhone();
		initTransmitReward();
		initStoreInformation();
		initTransmitPunish();
	}

	/**
	 * 语音播报开关
	 */
	private void initVoiceBroadcast() {
		voiceBroadcastSwitch = (ContactsSwitchButton)rootView.findViewById(R.id.voice_broadcast_reminder);
		voiceBroadcastSwitch.setText(R.string.voice_broadcast_reminder);
		voiceBroadcastSwitch.getSwitchButton().setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
		// Defaults to on when the preference has never been saved.
		final boolean reminderOn = SystemPreferences.getBoolean("VoiceBroadcastReminder", true);
		if(reminderOn) {
			voiceBroadcastSwitch.getSwitchButton().setChecked(true);
		} else {
			voiceBroadcastSwitch.getSwitchButton().setChecked(false);
		}
		// Registered after the initial state is applied, so restoring the saved value cannot
		// trigger a save through this listener.
		voiceBroadcastSwitch.setSwitchButtonListener(new CommonSwitch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CommonSwitch switchView, boolean isChecked) {
				// Saved locally on every toggle; no network request is made for this switch.
				SystemPreferences.save("VoiceBroadcastReminder", isChecked);
			}
		});
	}
	
	/**
	 * 送核心产品型包
	 */
	private void initRedbagProduct() {
		redbagProduct = (ContactsTextView)rootView.findViewById(R.id.send_redbag_product);
		if(!isAdmin) {
			ViewUtil.hide(redbagProduct);
			return;
		}
		redbagProduct.setText(R.string.redbag_product);
		redbagProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same goods list as the forward bonus picker, but with false and -1
				// instead of true and 1005, so onActivityResult has no case for this launch.
				NavigateUtil.startRedBagGoodsListActivity(getActivity(), storeBean, false, -1);
			}
		});
	}
	
	/**
	 * 自动拓客型包设置
	 */
	private void initAutoExpandCustomer() {
		autoExpandCustomer = (ContactsTextView)rootView.findViewById(R.id.auto_expand_customer_setting);
		if(!isAdmin) {
			ViewUtil.hide(autoExpandCustomer);
			return;
		}
		autoExpandCustomer.setText(R.string.auto_expand_customer_setting);
		autoExpandCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1000 is AUTO_EXPAND_CUSTOMER; settings are fetched again on each click and the
				// dialog opens only when the response arrives.
				loadRedBagSettings(1000);
			}
		});
	}
	
	/**
	 * 集团统一发放型包
	 */
	private void initCollectiveSend() {
		collectiveSendRedbag = (ContactsTextView)rootView.findViewById(R.id.collective_send_redbag);
		// Hidden for every member regardless of isAdmin; the click listener below is still
		// attached.
		ViewUtil.hide(collectiveSendRedbag);
		collectiveSendRedbag.setText(R.string.collective_send_redbag);
		collectiveSendRedbag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1111 is the case in onActivityResult that reads the chosen members
				// and opens the collective send screen.
				NavigateUtil.startMultiChoiceMemberListActivity(getActivity(), 1111, 
						null, storeBean, false);
			}
		});
	}
	
	/**
	 * 运营权限分配
	 */
	private void initOperationAuthority() {
		operationAuthority = (ContactsTextView)rootView.findViewById(R.id.operation_authority);
		if(!isAdmin) {
			ViewUtil.hide(operationAuthority);
			return;
		}
		operationAuthority.setText(R.string.operation_authority);
		operationAuthority.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the activity field rather than getActivity(); both are the same host once
				// initViews has run.
				NavigateUtil.startOperationAuthorityActivity(activity, storeBean);
			}
		});
	}

	/**
	 * 型包按比例抵消
	 */
	private void initMortgageProportion() {
		mortgageProportion = (ContactsTextView)rootView.findViewById(R.id.redbage_mortgage_proportion);
		if(!isAdmin) {
			ViewUtil.hide(mortgageProportion);
			return;
		}
		mortgageProportion.setText(R.string.redbage_mortgage_proportion);
		ViewUtil.hide(mortgageProportion);
		mortgageProportion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRedBagSettings(1001);
			}
		});
	}
	
	/**
	 * 购买型包产品
	 */
	private void initBuyProduct() {
		buyProduct = (ContactsTextView)rootView.findViewById(R.id.redbage_buy_product);
		if(!isAdmin) {
			ViewUtil.hide(buyProduct);
			return;
		}
		buyProduct.setText(R.string.redbage_buy_product);
		ViewUtil.hide(buyProduct);
		buyProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRedBagSettings(1002);
			}
		});
	}
	
	/**
	 * 积攒使用型包
	 */
	private void initAccumulateUse() {
		accumulateUseSwitch = (ContactsSwitchButton)rootView.findViewById(R.id.accumulate_use_redbag);
		if(!isAdmin) {
			ViewUtil.hide(accumulateUseSwitch);
			return;
		}
		accumulateUseSwitch.setText(R.string.accumulate_use_redbag);
		accumulateUseSwitch.getSwitchButton().setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
		// The switch state and its listener are set only when the 1004 response arrives; until
		// then the switch shows its layout default.
		loadRedBagSettings(1004);
	}
	
	/**
	 * 型包使用限制
	 */
	private void initUseLimit() {
		useLimit = (ContactsTextView)rootView.findViewById(R.id.redbage_use_limit);
		if(!isAdmin) {
			ViewUtil.hide(useLimit);
			return;
		}
		useLimit.setText(R.string.redbage_use_limit);
		ViewUtil.hide(useLimit);
		useLimit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 型包发放对象
	 */
	private void initCustomerDistribution() {
		customerDistribution = (ContactsTextView)rootView.findViewById(R.id.customer_distribution);
		if(!isAdmin) {
			ViewUtil.hide(customerDistribution);
			return;
		}
		customerDistribution.setText(R.string.customer_distribution);
		customerDistribution.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRedBagSettings(1003);
			}
		});
	}
	
	/**
	 * 自动发送红包 提醒
	 */
	private void initAutoSendPhone() {
		autoSendRedbagPhone = (ContactsTextView)rootView.findViewById(R.id.auto_send_redbag_phone);
		if(!isAdmin) {
			ViewUtil.hide(autoSendRedbagPhone);
			return;
		}
		autoSendRedbagPhone.setText(R.string.auto_send_redbag_phone);
		ViewUtil.hide(autoSendRedbagPhone);
		autoSendRedbagPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 转发奖励
	 */
	private void initTransmitReward() {
		transmitReward = (ContactsTextView)rootView.findViewById(R.id.transmit_reward);
		if(!isAdmin) {
			ViewUtil.hide(transmitReward);
			return;
		}
		transmitReward.setText(R.string.transmit_reward);
		transmitReward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startTransmitRewardActivity(activity, storeBean);
			}
		});
		ViewUtil.hide(transmitReward);
	}
	
	/**
	 * 员工拓客奖励设置
	 */
	private void initEmployeeAward() {
		employeeExtensionAward = (ContactsTextView)rootView.findViewById(R.id.employee_extension_award);
		if(!isAdmin) {
			ViewUtil.hide(employeeExtensionAward);
			return;
		}
		employeeExtensionAward.setText(R.string.employee_extension_award);
		employeeExtensionAward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startEmloyeeTransmitRewardActivity(getActivity(), storeBean);
			}
		});
		ViewUtil.hide(employeeExtensionAward);
	}
	
	/**
	 * 店铺信息维护
	 */
	private void initStoreInformation() {
		storeInformation = (ContactsTextView)rootView.findViewById(R.id.store_information_for_customers);
		if(!isAdmin) {
			ViewUtil.hide(storeInformation);
			return;
		}
		storeInformation.setText(R.string.store_information_for_customers);
		storeInformation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startStoreInformationForRedBagActivity(getActivity(), storeBean);
			}
		});
	}
	
	/**
	 * 转发惩罚
	 */
	private void initTransmitPunish() {
		transmitPunish = (ContactsTextView)rootView.findViewById(R.id.transmit_punish);
		if(!isAdmin) {
			ViewUtil.hide(transmitPunish);
			return;
		}
		transmitPunish.setText(R.string.transmit_punish);
		transmitPunish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startTransmitPunishActivity(activity, storeBean);
			}
		});
	}

	/**
	 * Type codes for loadRedBagSettings; the init methods pass the same numbers as literals, so
	 * any change here must be made at those call sites too.
	 */
	private static final int AUTO_EXPAND_CUSTOMER = 1000;
	private static final int MORTAGAGE_PROPORTION = 1001;
	private static final int BUY_PRODUCT = 1002;
	private static final int CUSTOMER_DISTRIBUTION = 1003;
	private static final int ACCUMULATE_USE = 1004;

	/**
	 * 获取几个类型的型包设置值
	 */
	private void loadRedBagSettings(final int type) {
		// Every type sends the same query for the whole company and store settings list; each
		// handler then picks its beans by setid. A null list is ignored, with no dialog and no
		// toast.
		addHttpHandler(LogicHttpImpl.create(activity).selectRedBagsSet(companyId, storeId, null, null, true, new IInterFace.IInsertRedBagsSetListener() {
			@Override
			public void getResult(List<RedBagsSetBean> data) {
				if(data != null) {
					if(type == AUTO_EXPAND_CUSTOMER) {
						showAutoExpandDialog(data);
					} else if(type == MORTAGAGE_PROPORTION) {
						showMortgageDialog(data);
					} else if(type == BUY_PRODUCT) {
						showBuyProductDialog(data);
					} else if(type == CUSTOMER_DISTRIBUTION) {
						showCustomerDistributionDialog(data);
					} else if(type == ACCUMULATE_USE) {
						// If several beans have setid "0004", the last one wins. If none does, a
						// new "0004" bean with no value is used, and because its value is not the "one" string the
						// switch starts unchecked.
						for (RedBagsSetBean setBean : data) {
							if("0004".equals(setBean.getSetid())) {
								accumulateSetting = setBean;
							}
						}
						if(accumulateSetting == null) {
							accumulateSetting = new RedBagsSetBean();
							accumulateSetting.setSetid("0004");
							accumulateSetting.setCid(companyId);
							accumulateSetting.setSid(storeId);
						}
						// Compared as strings against a resource, so a null or any other value
						// leaves the switch unchecked.
						if(ResourceUtil.getStringById(R.string.one).equals(accumulateSetting.getValue())) {
							accumulateUseSwitch.getSwitchButton().setChecked(true);
						} else {
							accumulateUseSwitch.getSwitchButton().setChecked(false);
						}
						// Set again on each 1004 response, replacing the previous listener.
						accumulateUseSwitch.setSwitchButtonListener(new CommonSwitch.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CommonSwitch switchView, boolean isChecked) {
								if(accumulateSetting == null) {
									return;
								}
								// A request is sent only when the switch disagrees with the stored
								// value. For example, if the value already equals the "one" string
								// and the switch turns on, nothing is sent.
								if(isChecked) {
									if(!ResourceUtil.getStringById(R.string.one).equals(accumulateSetting.getValue())) {
										updateSettingValue(accumulateSetting, ResourceUtil.getStringById(R.string.one));
									}
								} else {
									if(!ResourceUtil.getStringById(R.string.zero).equals(accumulateSetting.getValue())) {
										updateSettingValue(accumulateSetting, ResourceUtil.getStringById(R.string.zero));
									}
								}
							}
						});
					}
				}
			} 
		}));
	}
	
	/**
	 * Treats a non-null response list as success and closes the given dialog; on a null list it
	 * shows a failure toast and leaves the dialog open so the user can try again.
	 */
	private void insertSettingsAndDismiss(List<RedBagsSetBean> list, final Dialog dialog) {
		addHttpHandler(LogicHttpImpl.create(activity).insertRedBagsSet(list, true, new IInterFace.IInsertRedBagsSetListener() {
			@Override
			public void getResult(List<RedBagsSetBean> data) {
				if(data != null) {
					dialog.dismiss();
				} else {
					Toast.makeText(activity, 
							ResourceUtil.getStringById(com.zenralia.phone.R.string.failure), Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}
	
	private void updateSettingValue(RedBagsSetBean setBean, String value) {
		// The bean is changed in place before the request and is not restored if the request
		// fails, so any later comparison against it sees the new value either way.
		setBean.setValue(value);
		List<RedBagsSetBean> settingBeans = new ArrayList<RedBagsSetBean>();
		settingBeans.add(setBean);
		addHttpHandler(LogicHttpImpl.create(activity).updateRedBagsSet(settingBeans, true, new IInterFace.IUpdateRedBagsSetListener() {
			@Override
			public void getResult(boolean result) {
				if(!result) {
					Toast.makeText(activity, 
							ResourceUtil.getStringById(com.zenralia.phone.R.string.failure), Toast.LENGTH_SHORT).show();
				} else {
					// Closes whichever choice dialog is current; for the distribution dialog that
					// is the dialog whose confirm button sent this update.
					if(choiceDialog != null) {
						choiceDialog.dismiss();
					}
				}
			}
		}));
	}

	/**
	 * 自动拓客型包设置
	 */
	private void showAutoExpandDialog(List<RedBagsSetBean> data) {
		// Closes any dialog still open from an earlier response, so repeated clicks do not stack
		// dialogs.
		if (choiceDialog != null) {
			choiceDialog.dismiss();
		}
		RedBagsSetBean amountBean = null;
		RedBagsSetBean sumBean = null;
		RedBagsSetBean timeBean = null;
		RedBagsSetBean phoneBean = null;
		RedBagsSetBean forwardRewardBean = null;
		if(data != null) {
			String setid;
			// When several beans share a setid, the last one in the list wins; beans with other
			// setids are ignored.
			for (RedBagsSetBean setBean : data) {
				setid = setBean.getSetid();
				if("0001".equals(setid)) {
					amountBean = setBean;
				} else if("0002".equals(setid)) {
					sumBean = setBean;
				} else if("0003".equals(setid)) {
					timeBean = setBean;
				} else if("0007".equals(setid)) {
					phoneBean = setBean;
				} else if("0010".equals(setid)) {
					forwardRewardBean = setBean;
				}
			}
		}
		// Each missing setting gets a new bean with the company, store, setid and display name but
		// no value; it is only saved if the confirm button inserts it.
		if(sumBean == null) {
			sumBean = new RedBagsSetBean();
			sumBean.setSetid("0002");
			sumBean.setCid(companyId);
			sumBean.setSid(storeId);
			sumBean.setSetname(ResourceUtil.getStringById(R.string.red_paper_sum));
		}
		if(amountBean == null) {
			amountBean = new RedBagsSetBean();
			amountBean.setSetid("0001");
			amountBean.setCid(companyId);
			amountBean.setSid(storeId);
			amountBean.setSetname(ResourceUtil.getStringById(R.string.red_paper_amount));
		}
		if(timeBean == null) {
			timeBean = new RedBagsSetBean();
			timeBean.setSetid("0003");
			timeBean.setCid(companyId);
			timeBean.setSid(storeId);
			timeBean.setSetname(ResourceUtil.getStringById(R.string.term_of_validity));
		}
		if(phoneBean == null) {
			phoneBean = new RedBagsSetBean();
			phoneBean.setSetid("0007");
			phoneBean.setCid(companyId);
			phoneBean.setSid(storeId);
			phoneBean.setSetname(ResourceUtil.getStringById(R.string.red_paper_amount_of_phone));
		}
		if(forwardRewardBean == null) {
			forwardRewardBean = new RedBagsSetBean();
			forwardRewardBean.setSetid("0010");
			forwardRewardBean.setCid(companyId);
			forwardRewardBean.setSid(storeId);
			forwardRewardBean.setSetname(ResourceUtil.getStringById(R.string.forward_bonus));
		}
		
		choiceDialog = new Dialog(activity, R.style.MapShowDialog);
		choiceDialog.setContentView(R.layout.wc_red_bag_automatic_client_layout);
		
		int width = CustomViewUtil.getScreenWidth(activity);
		LinearLayout layout = (LinearLayout) choiceDialog.findViewById(com.zenralia.phone.R.id.layout);
		// The panel is 90 percent of the screen width in integer pixels, for example 1080 * 9 / 10
		// = 972, with a bottom margin from computeDimension(activity, 80).
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(activity, 80));
		layout.setLayoutParams(params);
		choiceDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		final TextView moneyEdit = (TextView) choiceDialog.findViewById(R.id.money_edit);
		final TextView amountEdit = (TextView) choiceDialog.findViewById(R.id.amount_edit);
		final TextView timeEdit = (TextView)choiceDialog.findViewById(R.id.term_of_validity_edit);
		final TextView phoneEdit = (TextView) choiceDialog.findViewById(R.id.amount_of_phone_edit);
		final TextView forwardBonus = (TextView)choiceDialog.findViewById(R.id.forward_bonus);
		Button bottomLeftButton = (Button) choiceDialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		Button bottomRightButton = (Button) choiceDialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		
		// A row whose bean has no value keeps the text from the layout.
		if(!TextUtils.isEmpty(sumBean.getValue())) {
			moneyEdit.setText(ResourceUtil.getStringById(R.string.red_bag_money_type, NumberUtil.numBerUnit(sumBean.getValue())));
		}
		if(!TextUtils.isEmpty(amountBean.getValue())) {
			amountEdit.setText(ResourceUtil.getStringById(R.string.red_bag_amount_type, NumberUtil.numBerUnit(amountBean.getValue())));
		}
		if(!TextUtils.isEmpty(timeBean.getValue())) {
			timeEdit.setText(ResourceUtil.getStringById(R.string.red_bag_time_type, NumberUtil.numBerUnit(timeBean.getValue())));
		}
		if(!TextUtils.isEmpty(phoneBean.getValue())) {
			phoneEdit.setText(ResourceUtil.getStringById(R.string.red_bag_amount_type, NumberUtil.numBerUnit(phoneBean.getValue())));
		}
		if(!TextUtils.isEmpty(forwardRewardBean.getValue())) {
			// The value is split on commas and shown only when there are exactly three parts,
			// using the middle one: "a,b,c" shows "b". Any other count leaves the layout text.
			String[] forwardBonusStrs = forwardRewardBean.getValue().split(",");
			if(forwardBonusStrs != null && forwardBonusStrs.length == 3) {
				forwardBonus.setText(forwardBonusStrs[1]);
			}
		}
		
		// The locals above are reassigned, so final copies are needed before the anonymous
		// listeners can capture them.
		final RedBagsSetBean finalSumBean = sumBean;
		moneyEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last argument picks the display format in showEditValueDialog: 1 uses the
				// amount format, 2 the money format and 3 the time format.
				showEditValueDialog(finalSumBean, moneyEdit, ResourceUtil.getStringById(R.string.red_paper_sum), 2);
			}
		});
		final RedBagsSetBean finalAmountBean = amountBean;
		amountEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditValueDialog(finalAmountBean, amountEdit, ResourceUtil.getStringById(R.string.red_paper_amount), 1);
			}
		});
		final RedBagsSetBean finalTimeBean = timeBean;
		timeEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditValueDialog(finalTimeBean, timeEdit, ResourceUtil.getStringById(R.string.term_of_validity), 3);
			}
		});
		final RedBagsSetBean finalPhoneBean = phoneBean;
		phoneEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditValueDialog(finalPhoneBean, phoneEdit, ResourceUtil.getStringById(R.string.red_paper_amount_of_phone), 1);
			}
		});
		final RedBagsSetBean finalForwardRewardBean = forwardRewardBean;
		forwardBonus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker's result arrives later in onActivityResult under request code 1005,
				// so the bean and view it must update are kept in fields here.
				forwardBonusBean = finalForwardRewardBean;
				forwardBonusView = forwardBonus;
				NavigateUtil.startRedBagGoodsListActivity(getActivity(), storeBean, true, 1005);
			}
		});
		
		bottomLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDialog.dismiss();
			}
		});
		// The same bean objects as finalAmountBean and the others above, captured again for the
		// confirm listener.
		final RedBagsSetBean finalAmountBean1 = amountBean;
		final RedBagsSetBean finalTimeBean1 = timeBean;
		final RedBagsSetBean finalPhoneBean1 = phoneBean;
		final RedBagsSetBean finalForwardRewardBean1 = forwardRewardBean;
		bottomRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked in order, and only the first empty field is reported. The forward reward
				// bean is not required and may be inserted with no value.
				if(TextUtils.isEmpty(finalSumBean.getValue())) {
					Toast.makeText(activity, ResourceUtil.getStringById(R.string.red_paper_monery_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(finalAmountBean1.getValue())) {
					Toast.makeText(activity, ResourceUtil.getStringById(R.string.red_paper_amount_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(finalTimeBean1.getValue())) {
					Toast.makeText(activity, ResourceUtil.getStringById(R.string.please_input_days), Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(finalPhoneBean1.getValue())) {
					Toast.makeText(activity, ResourceUtil.getStringById(R.string.red_paper_amount_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				// All five beans are sent together, including those that came from the server
				// unchanged.
				List<RedBagsSetBean> insertBeans = new ArrayList<RedBagsSetBean>();
				insertBeans.add(finalSumBean);
				insertBeans.add(finalAmountBean1);
				insertBeans.add(finalTimeBean1);
				insertBeans.add(finalPhoneBean1);
				insertBeans.add(finalForwardRewardBean1);
				
				// The dialog is closed by the callback once the insert succeeds.
				insertSettingsAndDismiss(insertBeans, choiceDialog);
			}
		});
		choiceDialog.show();
	}

	/**
	 * Inflates one check row and appends it to the given container, so the rows appear in the
	 * order they are created.
	 */
	private static class SingleCheckItemInflater {
		public static View inflateItem(ViewGroup container) {
			// Inflated without a parent and then added, so the row takes the container's default
			// layout params.
			ViewGroup item = (ViewGroup)LayoutInflater.from(container.getContext()).inflate(R.layout.wc_red_bag_set_single_check_item_layout, null);
			container.addView(item);
			return item;
		}
	}
	
	/**
	 * 型包按比例抵消
	 */
	private void showMortgageDialog(List<RedBagsSetBean> data) {
		if (choiceDialog != null) {
			choiceDialog.dismiss();
		}
		// Starts as an empty bean with no setid or value; if no "0005" bean is returned, neither
		// option is pre-checked.
		RedBagsSetBean setBean = new RedBagsSetBean();
		for (RedBagsSetBean redBagsSetBean : data) {
			if("0005".equals(redBagsSetBean.getSetid())) {
				setBean = redBagsSetBean;
			} 
		}
		// Index 0 of this array opens the first proportion screen and index 1 the second, matching
		// the branches in the row listener.
		String[] listDatas = {ResourceUtil.getStringById(R.string.mortgage_proportion_data1), ResourceUtil.getStringById(R.string.mortgage_proportion_data2)};
		
		choiceDialog = new Dialog(activity, R.style.MapShowDialog);
		choiceDialog.setContentView(R.layout.wc_red_bage_set_single_check_layout);
		choiceDialog.getWindow().setGravity(Gravity.BOTTOM);
	
		final LinearLayout layout = (LinearLayout) choiceDialog.findViewById(R.id.linear_layout);
		final TextView[] textViews = new TextView[listDatas.length];
		final CheckBoxEx[] checkBoxs = new CheckBoxEx[listDatas.length];
		for (int j = 0; j < textViews.length; j++) {
			View inflateView = SingleCheckItemInflater.inflateItem(layout);
			TextView textView = (TextView) inflateView.findViewById(com.zenralia.phone.R.id.single_check_tv);
			CheckBoxEx checkBoxEx = (CheckBoxEx) inflateView.findViewById(com.zenralia.phone.R.id.single_check_checkbox);
			checkBoxEx.setCheckedDrawable(activity.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
			checkBoxEx.setUncheckDrawable(activity.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
			
			textViews[j] = textView;
			checkBoxs[j] = checkBoxEx;
			final int index = j;
			textView.setText(listDatas[j]);
			textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
			checkBoxEx.setChecked(false);
			// Clears every row, then checks the tapped one as a radio group would. It then opens
			// the matching screen and closes the dialog, without saving anything from here.
			inflateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < textViews.length; j++) {
						textViews[j].setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
						checkBoxs[j].setChecked(false);
					}
					textViews[index].setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					checkBoxs[index].setChecked(true);
					if(index == 0) {
						NavigateUtil.startRedBageMortgageProportionData1Activity(activity, storeBean);
					} else if(index == 1) {
						NavigateUtil.startRedBageMortgageProportionData2Activity(activity, storeBean);
					} 
					choiceDialog.dismiss();
				}
			});
		}
		// The "zero" string pre-checks option 0 and the "one" string option 1; any other value,
		// including none, leaves both unchecked.
		if(ResourceUtil.getStringById(R.string.zero).equals(setBean.getValue())) {
			textViews[0].setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			checkBoxs[0].setChecked(true);
		} else if(ResourceUtil.getStringById(R.string.one).equals(setBean.getValue())) {
			textViews[1].setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			checkBoxs[1].setChecked(true);
		} 
		Button button = (Button) choiceDialog.findViewById(R.id.button_negative);
		ViewUtil.show(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDialog.dismiss();
			}
		});
		choiceDialog.show();
	}

	/**
	 * 购买型包产品
	 */
	private void showBuyProductDialog(List<RedBagsSetBean> data) {
		if (choiceDialog != null) {
			choiceDialog.dismiss();
		}
		choiceDialog = new Dialog(activity, R.style.MapShowDialog);
		choiceDialog.setContentView(R.layout.wc_red_bage_set_choose_layout);
		choiceDialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView all = (TextView)choiceDialog.findViewById(R.id.data1);
		TextView part = (TextView)choiceDialog.findViewById(R.id.data2);
		Button button = (Button) choiceDialog.findViewById(R.id.button_negative);
		all.setText(ResourceUtil.getStringById(R.string.buy_product_data1));
		part.setText(ResourceUtil.getStringById(R.string.buy_product_data2));
		
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends "-1" as the goods value for the whole store; the dialog closes only when
				// the result is 1, and otherwise stays open with no message.
				resetGoodsAndDismiss(choiceDialog);
			}
		});
		part.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the part-product screen while leaving this dialog open behind it.
				NavigateUtil.startBuyPartProductCardActivity(activity, storeBean);
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDialog.dismiss();
			}
		});
		choiceDialog.show();
	}
	
	private void resetGoodsAndDismiss(final Dialog dialog) {
		// The listener checks for the integer result 1 only; any other result, including a failed
		// request, is ignored.
		addHttpHandler(LogicHttpImpl.create(activity).updateRedBagsGoods(companyId, storeId, "-1", true, new IInterFace.IUpdateRedBagsGoodsListener() {
			@Override
			public void getResult(int result) {
				if(result == 1) {
					dialog.dismiss();
				}
			}
		}));
	}

	/**
	 * 型包发放对象
	 */
	private void showCustomerDistributionDialog(List<RedBagsSetBean> data) {
		if (choiceDialog != null) {
			choiceDialog.dismiss();
		}
		// Starts from a new "0009" bean with no value so that a missing setting falls into the default branch
		// below. The last matching bean wins.
		RedBagsSetBean setBean = new RedBagsSetBean();
		setBean.setSetid("0009");
		setBean.setCid(companyId);
		setBean.setSid(storeId);
		for (RedBagsSetBean redBagsSetBean : data) {
			if("0009".equals(redBagsSetBean.getSetid())) {
				setBean = redBagsSetBean;
			} 
		}
		// The stored value is the chosen option's index as a decimal string, so the array order
		// must match the values already saved on the server.
		final String[] listDatas = {ResourceUtil.getStringById(R.string.customer_distribution_data1), 
				ResourceUtil.getStringById(R.string.customer_distribution_data2),
				ResourceUtil.getStringById(R.string.customer_distribution_data3),
				ResourceUtil.getStringById(R.string.customer_distribution_data4),
				ResourceUtil.getStringById(R.string.customer_distribution_data5)};
		
		choiceDialog = new Dialog(activity, R.style.MapShowDialog);
		choiceDialog.setContentView(R.layout.wc_red_bage_set_single_check_layout);
		
		final LinearLayout layout = (LinearLayout) choiceDialog.findViewById(R.id.linear_layout);
		
		int width = CustomViewUtil.getScreenWidth(activity);
		LinearLayout layout2 = (LinearLayout) choiceDialog.findViewById(com.zenralia.phone.R.id.layout);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(activity, 80));
		layout2.setLayoutParams(params);
		choiceDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		final TextView[] textViews = new TextView[listDatas.length];
		final CheckBoxEx[] checkBoxs = new CheckBoxEx[listDatas.length];
		for (int j = 0; j < textViews.length; j++) {
			View inflateView = SingleCheckItemInflater.inflateItem(layout);
			TextView textView = (TextView) inflateView.findViewById(com.zenralia.phone.R.id.single_check_tv);
			CheckBoxEx checkBoxEx = (CheckBoxEx) inflateView.findViewById(com.zenralia.phone.R.id.single_check_checkbox);
			checkBoxEx.setCheckedDrawable(activity.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
			checkBoxEx.setUncheckDrawable(activity.getResources().getDrawable(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
			
			textViews[j] = textView;
			checkBoxs[j] = checkBoxEx;
			final int index = j;
			textView.setText(listDatas[j]);
			// Unselected rows start in font_color_Z but turn font_color_D after any tap, because
			// the tap listener resets all rows with that color.
			textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
			checkBoxEx.setChecked(false);
			inflateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < textViews.length; j++) {
						textViews[j].setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
						checkBoxs[j].setChecked(false);
					}
					textViews[index].setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					checkBoxs[index].setChecked(true);
					// Held in a field so the confirm button can read the latest choice; it is not
					// saved until confirm is pressed.
					selectedIndex = index;
				}
			});
		}
		if(!TextUtils.isEmpty(setBean.getValue())) {
			// The stored value is parsed and used directly as an array index, so valid values are
			// 0 through 4; for example "3" checks the fourth option.
			int index = Integer.valueOf(setBean.getValue());
			textViews[index].setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			checkBoxs[index].setChecked(true);
			selectedIndex = index;
		} else {
			textViews[0].setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			checkBoxs[0].setChecked(true);
			// Only the local bean is set to "0" here; nothing is sent until confirm.
			setBean.setValue("0");
			selectedIndex = 0;
		}
		
		Button bottomLeftButton = (Button) choiceDialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		Button bottomRightButton = (Button) choiceDialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		choiceDialog.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.VISIBLE);
		bottomLeftButton.setText(ResourceUtil.getStringById(R.string.people_cancel));
		bottomRightButton.setText(ResourceUtil.getStringById(R.string.people_ok));
		ViewUtil.show(bottomLeftButton);
		ViewUtil.show(bottomRightButton);
		bottomLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDialog.dismiss();
			}
		});
		final RedBagsSetBean finalSetBean = setBean;
		bottomRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the chosen index as text, for example 2 becomes "2"; the dialog closes
				// only when updateSettingValue receives a successful result.
				updateSettingValue(finalSetBean, String.valueOf(selectedIndex));
			}
		});
		choiceDialog.show();
	}
	
	/**
	 * 编辑值
	 */
	private void showEditValueDialog(final RedBagsSetBean setBean, final TextView targetView, String hint, final int type) {
		// Only one editor can be open at a time; the auto-expand dialog beneath it stays open.
		if (editDialog != null) {
			editDialog.dismiss();
		}
		editDialog = new Dialog(activity, R.style.MapShowDialog);
		editDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		editDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		TextView titleTextView = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.title);
		titleTextView.setText(hint);
		// The label is shown as the edit text's hint instead of as a title.
		ViewUtil.hide(titleTextView);
		final EditText editText = (EditText) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView cancel = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView confirm = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		editText.setHint(hint);
		editText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
		Editable text = editText.getText();
		Selection.setSelection(text, text.length());
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked; the typed text is stored on the bean as typed and
				// reaches the server only when the auto-expand confirm button inserts the beans.
				String editNum = editText.getText().toString();
				if (TextUtils.isEmpty(editNum)) {
					Toast.makeText(activity, 
							ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
				} else {
					setBean.setValue(editNum);
					// Types other than 1, 2 or 3 store the value but leave the row text unchanged.
					if(1 == type) {
						targetView.setText(ResourceUtil.getStringById(R.string.red_bag_amount_type, NumberUtil.numBerUnit(editNum)));
					} else if(2 == type) {
						targetView.setText(ResourceUtil.getStringById(R.string.red_bag_money_type, NumberUtil.numBerUnit(editNum)));
					} else if(3 == type) {
						targetView.setText(ResourceUtil.getStringById(R.string.red_bag_time_type, NumberUtil.numBerUnit(editNum)));
					}
					editDialog.dismiss();
				}
			}
		});
		// Hides the keyboard on every dismiss, whether by cancel, confirm or a tap outside the
		// dialog.
		editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(activity, editText);
			}
		});
		// The keyboard is requested in onShow, once the dialog window is visible, rather than
		// before show().
		editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				ViewUtil.showInputMethod(activity, editText);
			}
		});
		editDialog.show();
	}

	/**
	 * Written by the distribution dialog's rows and read by its confirm button.
	 */
	private int selectedIndex;
	/**
	 * Set by the forward bonus row just before the picker opens; onActivityResult uses both fields
	 * for request code 1005.
	 */
	private RedBagsSetBean forwardBonusBean;
	private TextView forwardBonusView;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped for both request codes.
		if(resultCode != Activity.RESULT_OK) {
			return;
		}
		switch(requestCode) {
			case 1111: {// 集团统一发放
				// Expects a ChoiceMemberBean under "list_memberbean"; its chosen members are
				// passed on to the collective send screen.
				ChoiceMemberBean choiceBean = (ChoiceMemberBean)data.getSerializableExtra("list_memberbean");
				List<MemberBean> recipientList = choiceBean.getChoiceBeans();
				NavigateUtil.startCollectiveSendRedBagActivity(activity, storeBean, recipientList);
			} break;
			case 1005: {// 选择转发奖励产品
				// The returned string uses the same three-part, comma-separated form as the "0010"
				// setting. Only the middle part is shown, but the full string is stored on the
				// bean even when the part count differs. The bean is saved only when the
				// auto-expand dialog is confirmed.
				String goodsStr = data.getStringExtra("value");
				String[] forwardBonusStrs = goodsStr.split(",");
				if(forwardBonusStrs != null && forwardBonusStrs.length == 3) {
					forwardBonusView.setText(forwardBonusStrs[1]);
				}
				forwardBonusBean.setValue(goodsStr);
			} break;
		}
	}
}
