/*
 * Lets a user edit and save a store's WeChat message template that reminds staff to fill in a care
 * record. The fragment reads the store, set name and type id from its arguments, then builds its
 * views and fills a role selector. It then loads any saved template, whose three texts and role
 * codes replace the defaults in the fields. Tapping a text opens a bottom edit dialog that writes
 * back into the same fields, which preview and submit later read. Submit inserts a new template
 * when none was loaded and updates the loaded one otherwise, and it closes the activity on
 * success.
 */
package com.ralrimex.workgroup.sendweixin.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.sendweixin.beans.PreviewBean;
import com.ralrimex.workgroup.sendweixin.beans.TemplteBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CustomerFragment_5 extends BaseFragment {
	/**
	 * Stays null until a saved template is loaded or an insert is started; submit uses this null
	 * check to choose between insert and update.
	 */
	private TemplteBean template;
	private StoreBean store;
	private NewFlowMulitSelectionView typeSelectView;
	private TextView nicknameView;
	private View rootView;
	private TextView staffHintView;
	private TextView descriptionView;
	private TextView cancelButton;
	private TextView submitButton;
	private TextView previewButton;
	/**
	 * Together with staffHint and descriptionText, the current text of one template field: starts
	 * as a default and is replaced by the loaded template or by the edit dialog.
	 */
	private String nicknameHint = "亲~记得为客户";
	private String staffHint = "填写《护理记录》喔~~";
	private String typeId;
	/**
	 * Order matters: toTypeNames and toTypeCodes map server codes to these indexes by position, so
	 * reordering or inserting an entry changes the saved codes.
	 */
	private String[] typeNames = new String[] { "BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东" };
	private String titleText = "亲~设置规则后，晓鸽子即可自动发微信提醒员工填写《护理记录》啦~";
	private String setName;
	private String descriptionText = "快速填单，请用「晓鸽子机器人店长」。温馨提醒：不得无故不执行喔~违反要罚款啦~~~";
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Assumes arguments were set; a missing bundle throws here, and missing keys leave store,
		// setName or typeId null.
		Bundle bundle = getArguments();
		store=(StoreBean) bundle.getSerializable("store_bean");
		setName = bundle.getString("setname");
		typeId = bundle.getString("typeId");
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch neither the views nor the template are set up, so every view field stays
		// null.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// Must run before loadTemplate, which uses typeSelectView at once and the other views in
		// its callback.
		initViews();
		loadTemplate();
	}

	private void loadTemplate() {
		// Selector item ids are indexes 0 to 6, not server codes; the codes are found later
		// through the label text.
		List<SingleBean> list = new ArrayList<SingleBean>();
		for (int i = 0; i < typeNames.length; i++) {
			SingleBean singleBean = new SingleBean();
			singleBean.setId(i);
			singleBean.setName(typeNames[i]);
			list.add(singleBean);
		}
		typeSelectView.setList(list);
		// Queries by company id, store id and type id; the callback renders the fields even when
		// no template comes back.
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWeChatMsgTemplte(
				PersonInfoManager.getInstance().getCompanyBean().getCid(), store.getSid(), typeId, false,
				new IInterFace.IQueryWeChatTemplteLisenter() {
					@Override
					public void getResult(TemplteBean bean) {
						// A null bean keeps the defaults and leaves template null, so a later
						// submit inserts.
						if (bean != null) {
							template = bean;
							nicknameHint = bean.getValue1();
							staffHint = bean.getValue2();
							descriptionText = bean.getValue3();
							String types = bean.getTypes();
							if (!TextUtils.isEmpty(types)) {
								String typeStrs = toTypeNames(types);
								// Checks labels, not ids: for types "1,3" toTypeNames gives
								// typeNames[0] and typeNames[5] joined by a comma, and those items
								// are checked.
								typeSelectView.setCheck(typeStrs, ",");
							}
						}
						showNickname(nicknameHint);
						// An empty second text hides its view rather than showing the placeholder,
						// so it cannot be tapped to edit.
						if (TextUtils.isEmpty(staffHint)) {
							staffHintView.setVisibility(View.GONE);
						} else {
							showStaffHint(staffHint);
						}
						showDescription(descriptionText);
					}
				});
		// Hands the request's cancel handle to the base class.
		addHttpHandler(cancelable);
	}

	private void showNickname(String content) {
		// An empty value shows a placeholder instead, but the field itself keeps the empty value.
		if (TextUtils.isEmpty(content)) {
			content = "请输入";
		} 
		// Appends a colored fixed label as HTML, so the stored text must not hold markup that
		// would change the rendering.
		content=content+"<font color='"+Color.parseColor("#FFb3a6a0")+"'>【客户昵称】："+"</font>";
		nicknameView.setText(Html.fromHtml(content));
	}

	private void showStaffHint(String content) {
		if (TextUtils.isEmpty(content)) {
			content = "请输入";
		}
		staffHintView.setText(content);
	}

	private void showDescription(String content) {
		if (TextUtils.isEmpty(content)) {
			content = "请输入";
		} 
		content=content+"<font color='"+Color.parseColor("#FFb3a6a0")+"'>【员工名字+电话】："+"</font>";
		descriptionView.setText(Html.fromHtml(content));
	}

	private void initViews() {
		TextView titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
		titleTextView.setText(titleText);
		nicknameView = (TextView) rootView.findViewById(R.id.shopping_title1);
		staffHintView = (TextView) rootView.findViewById(R.id.shopping_title2);
		descriptionView = (TextView) rootView.findViewById(R.id.shopping_des);
		typeSelectView = (NewFlowMulitSelectionView) rootView.findViewById(R.id.shopping_send);
		cancelButton = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
		submitButton = (TextView) rootView.findViewById(R.id.submit);
		previewButton = (TextView) rootView.findViewById(R.id.preview);
		typeSelectView.setMarginLeftAndRight(10);
		typeSelectView.setHiddenLayoutVisible(false);
		typeSelectView.setTilte("同时发送");
		// Each text view opens the edit dialog with its current value and, on confirm, stores and
		// redraws the new text.
		nicknameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog(nicknameHint, new CustomerFragment_3.IEditLisenter() {

					@Override
					public void getResult(String text) {
						nicknameHint = text;
						showNickname(nicknameHint);
					}
				});
			}
		});
		staffHintView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog(staffHint, new CustomerFragment_3.IEditLisenter() {

					@Override
					public void getResult(String text) {
						staffHint = text;
						showStaffHint(staffHint);
					}
				});
			}
		});
		descriptionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog(descriptionText, new CustomerFragment_3.IEditLisenter() {

					@Override
					public void getResult(String text) {
						descriptionText = text;
						showDescription(descriptionText);
					}
				});
			}
		});
		previewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fills a preview with fixed sample data; only the first line, the last line and
				// the staff name come from current state.
				PreviewBean bean = new PreviewBean();
				bean.setTitle("晓鸽子机器人店长");
				bean.setTypeName("提醒员工填写《护理记录》");
				// The first line wraps a sample customer name between the first and second
				// template texts.
				bean.setTvOne(nicknameHint + "：王小丽" + staffHint);
				bean.setTvTwoHint("服务项目名称：");
				bean.setTvTwo("五维矿物肩颈养护");
				bean.setTvThreehint("预约时间：");
				bean.setTvThree("20160316(星期三) 15:00-15:30");
				bean.setTvFourHint("护理师：");
				bean.setTvFour(PersonInfoManager.getInstance().getMemberBean().getName());
				bean.setAdd1hint("");
				bean.setAdd1("");
				bean.setAdd2hint("");
				bean.setAdd2("");
				bean.setAdd3("");
				bean.setAdd3hint("");
				bean.setAdd4("");
				bean.setAdd4hint("");
				bean.setTvFive(descriptionText);
				NavigateUtil.startPreviewFragment(getActivity(),bean, store);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No template was loaded, so a new one is built with company, store and type ids
				// before inserting.
				if (template == null) {
					template = new TemplteBean();
					template.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
					template.setSid(store.getSid());
					template.setSetid(typeId);
					template.setValue3(descriptionText);
					template.setValue1(nicknameHint);
					template.setValue2(staffHint);
					template.setSetname(setName);
					String s = typeSelectView.getSelectAll(",");
					String pdtTypes = toTypeCodes(s);
					template.setTypes(pdtTypes);
					Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertWeChatTemplte(template, true,
							new IInterFace.IOkOrFailureLisenter() {
								@Override
								public void getResult(boolean ok) {
									if (ok) {
										showToast("保存成功！",false);
										getActivity().finish();
									} else {
										// Clearing the template after a failed insert makes the
										// next tap insert again instead of updating an unsaved
										// object.
										template = null;
										showToast("保存失败！",false);
									}
								}
							});
					addHttpHandler(cancelable);
				} else {
					// Updating keeps the loaded template's company and set ids and overwrites only
					// store, texts, set name and role codes.
					template.setSid(store.getSid());
					template.setValue3(descriptionText);
					template.setValue1(nicknameHint);
					template.setValue2(staffHint);
					template.setSetname(setName);
					String s = typeSelectView.getSelectAll(",");
					String pdtTypes = toTypeCodes(s);
					template.setTypes(pdtTypes);
					Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWeChatTemplte(template, true,
							new IInterFace.IOkOrFailureLisenter() {
								@Override
								public void getResult(boolean ok) {
									if (ok) {
										showToast("保存成功！",false);
										getActivity().finish();
									} else {
										showToast("保存失败！",false);
									}
								}
							});
					addHttpHandler(cancelable);
				}
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates with no parent, so no parent layout params apply; the top padding leaves room
		// for the top bar.
		rootView = inflater.inflate(R.layout.wc_send_message_templte, null);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);

		return rootView;
	}

	private void showEditDialog(String content, final CustomerFragment_3.IEditLisenter pdtBeanLisenter) {
		// The dialog cannot be dismissed by back or outside touch; only its two buttons close it.
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
		dialog.setCancelable(false);
		int w = CustomViewUtil.getScreenWidth(getActivity());
		LinearLayout content_lay = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
		// The content is 90% of the screen width, e.g. 972 px on a 1080 px screen, and sits at the
		// bottom with a scaled 80-unit bottom margin.
		FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(9 * w / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
		content_lay.setLayoutParams(ll);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		final TextView rightText = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		TextView leftText = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		editText.setText(content);
		View titleView = dialog.findViewById(com.zenralia.phone.R.id.title);
		titleView.setVisibility(View.GONE);
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				// Empty input keeps the dialog open with a message, so no field ever receives an
				// empty string through editing.
				if (!TextUtils.isEmpty(text)) {
					if (pdtBeanLisenter != null) {
						pdtBeanLisenter.getResult(text);
					}
					dialog.dismiss();
				} else {
					showToast("内容不能为空！", false);
				}
			}
		});
		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Hiding the keyboard on dismiss covers both buttons, since each one dismisses the dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), editText);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The 300 ms delay gives the dialog window time to appear before asking for the
				// keyboard.
				editText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), editText);
					}
				}, 300);
			}
		});
		dialog.show();
	}

	// Converts comma-separated type codes into the matching role names.
	private String toTypeNames(String types) {
		// Codes map to labels out of array order: 1→0, 2→1, 3→5, 4→3, 5→2, 6→4, 9→6; for example
		// "2,5" becomes typeNames[1],typeNames[2].
		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(types)) {
			String[] typeArray = types.split(",");
			if (typeArray != null) {
				for (int i = 0; i < typeArray.length; i++) {
					// A non-numeric entry throws NumberFormatException; an unknown number such as
					// 7 adds no label but still gets its separating comma.
					int j = Integer.valueOf(typeArray[i]);
					switch (j) {
					case 1:
						buffer.append(typeNames[0]);
						break;
					case 2:
						buffer.append(typeNames[1]);
						break;
					case 3:
						buffer.append(typeNames[5]);
						break;
					case 4:
						buffer.append(typeNames[3]);
						break;
					case 5:
						buffer.append(typeNames[2]);
						break;
					case 6:
						buffer.append(typeNames[4]);
						break;
					case 9:
						buffer.append(typeNames[6]);
						break;
					}
					if (i < (typeArray.length - 1)) {
						buffer.append(",");
					}
				}
			}
		}
		return buffer.toString();
	}

	// Converts comma-separated role names back into their type codes.
	private String toTypeCodes(String s) {
		// This is the inverse of toTypeNames: for example "typeNames[0],typeNames[5]" becomes
		// "1,3". An empty selection yields an empty string.
		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(s)) {
			String[] typeArray = s.split(",");
			if (typeArray != null) {
				for (int i = 0; i < typeArray.length; i++) {
					String j = typeArray[i];
					// Unmatched labels append nothing, but the comma logic still runs, which can
					// leave empty entries between commas.
					if (j.equals(typeNames[0])) {
						buffer.append("1");
					} else if (j.equals(typeNames[1])) {
						buffer.append("2");
					} else if (j.equals(typeNames[2])) {
						buffer.append("5");
					} else if (j.equals(typeNames[3])) {
						buffer.append("4");
					} else if (j.equals(typeNames[4])) {
						buffer.append("6");
					} else if (j.equals(typeNames[5])) {
						buffer.append("3");
					} else if (j.equals(typeNames[6])) {
						buffer.append("9");
					}
					if (i < (typeArray.length - 1)) {
						buffer.append(",");
					}
				}
			}
		}
		return buffer.toString();
	}

	public interface IEditLisenter {
		void getResult(String text);
	}
}
