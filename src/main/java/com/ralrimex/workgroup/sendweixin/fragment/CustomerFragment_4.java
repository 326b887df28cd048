/*
 * Lets the user edit and save a three-line message template for one store and template type,
 * together with the roles the message is also sent to. The store, set name and type id come from
 * the fragment arguments. After the view is created, the role list is filled and the saved
 * template is fetched. The fetched values replace the default texts and tick the roles. Tapping a
 * line opens a bottom edit dialog that writes back into the shared template strings. Preview sends
 * those strings with sample data to a preview screen. Submit inserts a new template when none was
 * loaded, updates the loaded one otherwise, and closes the activity on success.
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

public class CustomerFragment_4 extends BaseFragment {

	private TextView titleText;
	private TextView submitButton;
	private TextView subtitleText;

	private TextView descriptionText;

	private View rootView;

	private NewFlowMulitSelectionView selectionView;

	private TextView cancelButton;

	private TextView previewButton;

	/**
	 * Default first line, shown when the server returns no template; it is overwritten by the
	 * server value or by the edit dialog.
	 */
	private String titleTemplate = "亲~记得为客户";

	/**
	 * Default second line; if the loaded template leaves it empty, the second line's view is
	 * hidden.
	 */
	private String subtitleTemplate = "开《耗卡单》喔~~~";

	private StoreBean storeBean;

	private String templateSetName;

	/**
	 * Null until a template is loaded or inserted; submit uses this to choose between insert
	 * (null) and update (non-null).
	 */
	private TemplteBean templateBean;

	/**
	 * The array index is the id given to each selection item. Server codes follow a different
	 * order, which codesToNames and namesToCodes convert, e.g. index 5 is code 3.
	 */
	private String[] typeNames = new String[] { "BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东" } ;

	private String templateTypeId;

	private TextView titleView;
	
	private String hintText = "亲~设置规则后，云雀即可自动发微信提醒员工给客户开《耗卡单》啦~";
	
	private String descriptionTemplate = "快速开单，请用「云雀机器人店长」。温馨提醒：不得无故不执行喔~违反要罚款啦~~~";

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Reads the arguments without a null check, so the fragment must be created with arguments
		// holding "store_bean", "setname" and "typeId".
		this.storeBean = (StoreBean) bundle.getSerializable("store_bean");
		templateSetName = bundle.getString("setname");
		templateTypeId = bundle.getString("typeId");
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// When restricted, neither the views nor the template are set up, so the buttons stay
		// without listeners.
		if (BaseApplication.getInstance().isRestricted()){
			return;
		}
		// Must run before loadTemplate, which writes to the selection view and text views that
		// initViews looks up.
		initViews();
		loadTemplate();

	}

	private void loadTemplate() {
		// Builds one selection item per role name, using the array index as its id.
		List<SingleBean> data = new ArrayList<SingleBean>();
		for (int i = 0; i < typeNames.length; i++) {
			SingleBean bean = new SingleBean();
			bean.setId(i);
			bean.setName(typeNames[i]);
			data.add(bean);
		}

		selectionView.setList(data);

		// Company id and store id, with the type id from the arguments, identify which template to
		// fetch.
		String businessId = PersonInfoManager.getInstance().getCompanyBean().getCid();
		String shopId = storeBean.getSid();
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWeChatMsgTemplte(businessId, shopId, templateTypeId, false, new IInterFace.IQueryWeChatTemplteLisenter() {
					
					@Override
					public void getResult(TemplteBean bean) {
						if (bean != null) {
							// Keeping the bean makes a later submit update this template instead
							// of inserting a new one.
							templateBean = bean;
							titleTemplate = bean.getValue1();
							subtitleTemplate = bean.getValue2();
							// All three values replace the defaults, including empty or null ones,
							// which then render as the placeholder.
							descriptionTemplate =  bean.getValue3();
							String buckleType = bean.getTypes();
							if (!TextUtils.isEmpty(buckleType)) {
								// Server codes such as "1,3" become names such as "BOSS,巡店经理" so
								// the matching roles are shown as checked.
								selectionView.setCheck(codesToNames(buckleType), ",");
							}
						}
						// Runs whether or not a template came back, so the defaults appear when
						// nothing is stored.
						showTitle(titleTemplate);
						if (TextUtils.isEmpty(subtitleTemplate)) {
							subtitleText.setVisibility(View.GONE);
						}else{
							showSubtitle(subtitleTemplate);
						} 
						showDescription(descriptionTemplate);

					}
				});
		// Registering the request lets the base fragment cancel it along with its other requests.
		this.addHttpHandler(cancelable);
	}

	private void showTitle(String template){
		String text = "【客户昵称】：";
		String value = template;
		int linkColor = Color.parseColor("#FFb3a6a0");
		// An empty template shows a placeholder instead, and the fixed label is always appended
		// after it in a font tag.
		if (TextUtils.isEmpty(template)) {
			value = "请输入";
		}
		String titleString = value + "<font color='" + linkColor + "'>"  + text + "</font>";
		titleText.setText(Html.fromHtml(titleString));
	}

	private void showSubtitle(String tempalte){
		String text = "请输入";
		if (!TextUtils.isEmpty(tempalte)) {
			text = tempalte;
		}
		subtitleText.setText(text);
	}
	
	private void showDescription(String text) {
		String value = "【员工名字+电话】：";
		int linkColor = Color.parseColor("#FFb3a6a0");
		// Same layout as the title: the text or a placeholder, followed by the fixed label inside
		// a font tag parsed by Html.fromHtml.
		String description = (TextUtils.isEmpty(text) ? "请输入" : text) + "<font color='" + linkColor + "'>"  + value + "</font>" ;
		descriptionText.setText(Html.fromHtml(description));
	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		titleView.setText(hintText);

		titleText = (TextView) rootView.findViewById(R.id.shopping_title1);
		subtitleText = (TextView) rootView.findViewById(R.id.shopping_title2);
		descriptionText = (TextView)rootView.findViewById(R.id.shopping_des);
		selectionView = (NewFlowMulitSelectionView) rootView.findViewById(R.id.shopping_send);
		// The cancel button id comes from another module's R class, not this module's.
		cancelButton = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
		submitButton = (TextView) rootView.findViewById(R.id.submit);
		previewButton = (TextView) rootView.findViewById(R.id.preview);

		selectionView.setMarginLeftAndRight(10);
		selectionView.setHiddenLayoutVisible(false);
		selectionView.setTilte("同时发送");

		titleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pre-fills the dialog with the current text; on confirm, both the field and the
				// shown line are updated.
				showEditDialog(titleTemplate, new CustomerFragment_3.IEditLisenter() {

					@Override
					public void getResult(String value) {
						titleTemplate = value;
						showTitle(value);
					}
				});
			}
		});

		subtitleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog(subtitleTemplate, new CustomerFragment_3.IEditLisenter() {

					@Override
					public void getResult(String value) {
						subtitleTemplate = value;
						showSubtitle(value);
					}
				});
			}
		});

		descriptionText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog(descriptionTemplate,new CustomerFragment_3.IEditLisenter() {
					
					@Override
					public void getResult(String value) {
						descriptionTemplate = value;
						showDescription(value);
					}
				});
			}
		});

		previewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreviewBean bean = new PreviewBean();
				bean.setTitle("云雀机器人店长");
				bean.setTypeName("提醒员工开《耗卡单》");
				// Builds the first preview line from both template strings around a sample name;
				// the other fields are fixed sample values.
				bean.setTvOne(titleTemplate + "：张三" + subtitleTemplate);
				bean.setTvTwoHint("服务项目：");
				bean.setTvTwo("推拿");
				bean.setTvThreehint("服务价格：");
				bean.setTvThree("100");
				bean.setTvFourHint("服务时间：");
				// Uses the current date and time as the sample service time.
				bean.setTvFour(com.ralrimex.workgroup.baselibrary.util.DateUtil.getCurrentDateTime("yyyy年MM月dd日 HH:mm:ss"));
				bean.setAdd1hint("下单信息：");
				bean.setAdd1("李四");
				bean.setAdd2hint("下单地址：");
				bean.setAdd2("湖南省长沙市");
				bean.setAdd3("");
				bean.setAdd3hint("");
				bean.setAdd4("");
				bean.setAdd4hint("");
				bean.setTvFive(descriptionTemplate);

				NavigateUtil.startPreviewFragment(getActivity(), bean, storeBean);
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
				// No loaded template, so a new bean is filled from the company, store, type id and
				// current edits, then inserted.
				if (templateBean == null) {
					templateBean = new TemplteBean();
					templateBean.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
					templateBean.setSid(storeBean.getSid());
					templateBean.setSetid(templateTypeId);
					templateBean.setValue3(descriptionTemplate);
					templateBean.setValue1(titleTemplate);
					templateBean.setValue2(subtitleTemplate);
					templateBean.setSetname(templateSetName);
					// Selected names such as "BOSS,前台" are saved as codes "1,6".
					templateBean.setTypes(namesToCodes(selectionView.getSelectAll(",")));
					
					Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {

						@Override
						public void getResult(boolean isOk) {
							if (isOk) {
								showToast("保存成功！", false);
								getActivity().finish();
							}else{
								// Clearing the bean after a failed insert makes the next tap
								// insert again instead of updating a bean the server never stored.
								templateBean = null;
								showToast("保存失败！", false);
							}
						}
					});
					
					addHttpHandler(cancelable);
				} else{
					// Only the store, the texts, the set name and the roles are rewritten; the
					// company id and set id of the loaded bean stay as loaded.
					templateBean.setSid(storeBean.getSid());
					templateBean.setValue3(descriptionTemplate);
					templateBean.setValue1(titleTemplate);
					templateBean.setValue2(subtitleTemplate);
					templateBean.setSetname(templateSetName);
					templateBean.setTypes(namesToCodes(selectionView.getSelectAll(",")));
					Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {

						@Override
						public void getResult(boolean isOk) {
							if (isOk) {
								showToast("保存成功！", false);
								getActivity().finish();
							}else{
								showToast("保存失败！", false);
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
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with no parent, then padded on top by the top bar height so the content starts
		// below it.
		rootView = inflater.inflate(R.layout.wc_send_message_templte, null);
		int topBarHeight = getTopBarHeight();
		rootView.setPadding(0, topBarHeight, 0, 0);
		return rootView;
	}

 
	/**
	 * Shows a bottom dialog with an edit box holding the given text. Non-empty confirmed text is
	 * passed to the listener; empty text keeps the dialog open and shows a toast.
	 */
	private void showEditDialog(String content,final CustomerFragment_3.IEditLisenter listener) {
		final Dialog mMapDialog = new Dialog(getActivity(),
				R.style.MapShowDialog);
		mMapDialog.setContentView(R.layout.wc_edit_text_dialog_layout);
		// Not cancelable, so only the two buttons close the dialog.
		mMapDialog.setCancelable(false);
		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		LinearLayout layout = (LinearLayout) mMapDialog
				.findViewById(com.zenralia.phone.R.id.layout);
		// The dialog is 90% of the screen width, e.g. 972 px on a 1080 px screen, and sits 80
		// units above the bottom edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(
				0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity(),
						80));
		layout.setLayoutParams(params);
		mMapDialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView sure = (TextView) mMapDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		TextView cancel = (TextView) mMapDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		final EditText editText = (EditText) mMapDialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		editText.setText(content);
        mMapDialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				// Rejecting empty input means an edit can never clear a template line to empty.
				if (!TextUtils.isEmpty(text)) {
					if (listener != null) {
						listener.getResult(text);
					}
					mMapDialog.dismiss();
				} else {
					showToast("内容不能为空！", false);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMapDialog.dismiss();
			}
		});

		mMapDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Hides the keyboard on every dismissal, whether by confirm or cancel.
				ViewUtil.hideInputMethod(getActivity(), editText);
			}
		});
		
		mMapDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface arg0) {
				// The keyboard is requested 300 ms after the dialog is shown rather than
				// immediately.
				editText.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), editText);
					}
				}, 300);
			}
		});
		mMapDialog.show();
	}

	/**
	 * Callback that receives the confirmed text from an edit dialog; the listeners in this class
	 * use the same-shaped interface from CustomerFragment_3.
	 */
	public interface IEditLisenter{
		public void getResult(String value);
	}

	// Maps the server's comma-separated type codes to the names shown in the selection view
	private String codesToNames(String codes){
		// Maps each known code to its role name, e.g. "1,3,9" becomes "BOSS,巡店经理,股东". An unknown
		// code adds no name but still gets its comma. A non-numeric code makes Integer.valueOf
		// throw NumberFormatException.
		StringBuffer stringBuffer = new StringBuffer();
		if (!TextUtils.isEmpty(codes)) {
			String[] typeCodesArray = codes.split(",");
			if (typeCodesArray != null) {
				for (int i = 0; i < typeCodesArray.length; i++) {
					int typeCode = Integer.valueOf(typeCodesArray[i]);
					switch (typeCode) {
					case 1:
						stringBuffer.append(typeNames[0]);
						break;
					case 2:
						stringBuffer.append(typeNames[1]);
						break;
					case 3:
						stringBuffer.append(typeNames[5]);
						break;
					case 4:
						stringBuffer.append(typeNames[3]);
						break;
					case 5:
						stringBuffer.append(typeNames[2]);
						break;
					case 6:
						stringBuffer.append(typeNames[4]);
						break;
					case 9:
						stringBuffer.append(typeNames[6]);
						break;
						
					default:
						break;
					}

					if ( i < typeCodesArray.length - 1) {
						stringBuffer.append(",");
					}
				}
			}
		}
		return stringBuffer.toString();
	}

	// Maps the selected names back to the server's comma-separated type codes
	private String namesToCodes(String names){
		// Inverse of codesToNames, e.g. "BOSS,前台" becomes "1,6". A name that matches no role adds
		// nothing except its separator.
		StringBuffer stringBuffer = new StringBuffer();
		if (!TextUtils.isEmpty(names)) {
			String[] namesArray = names.split(",");
			if (namesArray != null) {
				for (int i = 0; i < namesArray.length; i++) {
					String name = namesArray[i];
					if (name.equals(typeNames[0])) {
						stringBuffer.append("1");
					}else if (name.equals(typeNames[1])) {
						stringBuffer.append("2");
					} else if (name.equals(typeNames[2])) {
						stringBuffer.append("5");
					}else if (name.equals(typeNames[3])) {
						stringBuffer.append("4");
					}else {
						if (name.equals(typeNames[4])) {
							stringBuffer.append("6");
						}else if (name.equals(typeNames[5])) {
							stringBuffer.append("3");
						}else if (name.equals(typeNames[6])) {
							stringBuffer.append("9");
						}
					}
					
					if ( i < namesArray.length - 1) {
						stringBuffer.append(",");
					}
				}
			}
		}
		
		return stringBuffer.toString();
	}
}
