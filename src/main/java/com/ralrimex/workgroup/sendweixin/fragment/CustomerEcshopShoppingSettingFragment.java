/*
 * Lets a user edit and save one store's purchase-success notification setting: a title opening, a
 * title ending, a closing remark, and which staff roles also receive the message.
 * onActivityCreated binds the views and then loadData fills the role list and queries the saved
 * setting, whose values replace the field defaults before the three text views render them.
 * Tapping a text view opens showEditDialog, and its callback writes the new text back into the
 * matching field and re-renders it. Submit inserts a new record when no saved setting is held in
 * msgSet and updates the held one otherwise. Roles travel to and from the server as
 * comma-separated numeric codes, converted by codesToLabels and labelsToCodes.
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
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.sendweixin.beans.PreviewBean;
import com.ralrimex.workgroup.sendweixin.beans.WeChatBuySuccessMsgSet;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 购买成功通知设置页面
 */
public class CustomerEcshopShoppingSettingFragment extends BaseFragment{
	
	/**
	 * Stays null until the query returns a saved setting or an insert begins; submit uses this
	 * null check to choose between insert and update.
	 */
	private WeChatBuySuccessMsgSet msgSet;	// 帮后台存的数据
	private StoreBean store;
	private String setName;
	/**
	 * Defaults used when nothing is saved; loadData overwrites them with server values, the edit
	 * dialogs with user input, and preview and submit read the current values.
	 */
	private String firstTitle = "尊敬的";
	private String lastTitle = "您好，您已购买成功。";
	private String remark = "感谢您的惠顾。我们将竭诚为您服务。如有任何问题，欢迎联系您的专属客服人员";
	
	/**
	 * The array index becomes each SingleBean id in loadData, but server codes differ from these
	 * indexes (code 3 is index 5), so reordering this array changes what codesToLabels and
	 * labelsToCodes produce.
	 */
	private String[] userTypeNames = new String[]{
			"BOSS","店长","对应顾问","对应美容师","前台","巡店经理","股东"
	};
	private View rootView;
	private TextView titleOneView,titleTwoView,descriptionView;
	/**
	 * 员工选择视图
	 */
	private NewFlowMulitSelectionView sendSelection;
	private TextView cancelButton,submitButton,previewButton;


	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments must carry "store_bean", whose sid is read by loadData and submit, and
		// "setname", which is only sent on insert.
		Bundle params = getArguments();
		store = (StoreBean) params.getSerializable("store_bean");
		setName = params.getString("setname");
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When this is true the views are never bound, so no listeners exist and nothing is
		// loaded.
		if(BaseApplication.getInstance().isFirstLaunch()) return;
		// bindViews must come first because loadData and its callback write into the bound views.
		bindViews();
		loadData();
	}
	
	private void loadData(){
		List<SingleBean> temp = new ArrayList<>();
		for(int i=0;i<userTypeNames.length;i++){
			SingleBean bean = new SingleBean();
			bean.setId(i);
			bean.setName(userTypeNames[i]);
			temp.add(bean);
		}
		// The role list is filled before the query so the callback's setCheck has entries to
		// match.
		sendSelection.setList(temp);
		// 查询后台数据
		Callback.Cancelable selectHttp = LogicHttpImpl.create(getActivity())
				.selectWeChatBuySuccessMsgSet(PersonInfoManager.getInstance().getCompanyBean().getCid(), store.getSid(), null,false,
						new IInterFace.IQueryWeChatBuySuccessMsgSetLisenter() {
					
					@Override
					public void getResult(WeChatBuySuccessMsgSet set) {
						// A null result keeps the defaults and leaves msgSet null, so a later
						// submit inserts.
						if(set!=null){
							msgSet = set;
							firstTitle = set.getTitlefirst();
							lastTitle = set.getTitlelast();
							remark = set.getRemark();
							String tousers = set.getTousers();
							if(!TextUtils.isEmpty(tousers)){
								// Stored codes such as "1,3" become "BOSS,巡店经理" before being
								// checked in the selection view.
								sendSelection.setCheck(codesToLabels(tousers),",");
							}
						}
						showTitleOne(firstTitle);
						showTitleTwo(lastTitle);
						showDescription(remark);
					}
		});
		addHttpHandler(selectHttp);
	}
	
	private void showTitleOne(String text){
		// Empty text shows the placeholder "请输入"; a grey suffix is always appended, and
		// Html.fromHtml turns the font tag into styled text.
		String htmlStr = (TextUtils.isEmpty(text)?"请输入":text)+"<font color='"+Color.parseColor("#FFb3a6a0")+"'>【客户昵称】："+"</font>";
		titleOneView.setText(Html.fromHtml(htmlStr));
	}
	
	private void showTitleTwo(String text){
		// Unlike the other two fields, this one gets no suffix and no HTML parsing.
		String htmlStr = TextUtils.isEmpty(text)?"请输入":text;
		titleTwoView.setText(htmlStr);
	}
	
	private void showDescription(String text){
		String htmlStr = (TextUtils.isEmpty(text)?"请输入":text)+"<font color='"+Color.parseColor("#FFb3a6a0")+"'>【员工名字+电话】："+"</font>";
		descriptionView.setText(Html.fromHtml(htmlStr));
	}
	
	private void bindViews(){
		titleOneView = (TextView) rootView.findViewById(R.id.shopping_title1);
		titleTwoView = (TextView) rootView.findViewById(R.id.shopping_title2);
		descriptionView = (TextView) rootView.findViewById(R.id.shopping_des);
		sendSelection = (NewFlowMulitSelectionView) rootView.findViewById(R.id.shopping_send);
		cancelButton = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
		submitButton = (TextView) rootView.findViewById(R.id.submit);
		previewButton = (TextView) rootView.findViewById(R.id.preview);
		sendSelection.setMarginLeftAndRight(10);
		sendSelection.setHiddenLayoutVisible(false);
		sendSelection.setTilte("同时发送");
		titleOneView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog starts from the current value and calls back only with non-empty
				// text, so editing can never blank a field.
				showEditDialog(firstTitle, new IEditLisenter() {
					
					@Override
					public void getResult(String text) {
						firstTitle = text;
						showTitleOne(text);
					}
				});
			}
		});
		titleTwoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				showEditDialog(lastTitle, new IEditLisenter() {
					
					@Override
					public void getResult(String text) {
						lastTitle = text;
						showTitleTwo(text);
					}
				});
			}
		});
		descriptionView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				showEditDialog(remark, new IEditLisenter() {
					
					@Override
					public void getResult(String text) {
						remark = text;
						showDescription(text);
					}
				});
			}
		});
		previewButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				// The preview combines sample customer, product and price values with the current
				// title and remark fields and the current time.
				PreviewBean bean = new PreviewBean();
				bean.setTitle("");
				bean.setTime("5月7号");
				bean.setTypeName("购买成功通知");
				bean.setTypeTime("");
				bean.setTvOne(firstTitle+"张三"+" "+lastTitle);
				bean.setTvTwo("商品名称：多功能厨具");
				bean.setTvThreehint("商品价格：");
				bean.setTvThree("100");
				bean.setTvFourHint("购买时间：");
				bean.setTvFour(DateUtil.getCurrentDateTime("yyyy年MM月dd日 HH:mm:ss"));
				bean.setTvFive(remark);
				NavigateUtil.startPreviewFragment(getActivity(), bean,store);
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
				// No saved record is held, so a new one is built with company id, store id and
				// setting name and inserted.
				if(msgSet == null){
					msgSet = new WeChatBuySuccessMsgSet();
					msgSet.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
					msgSet.setSid(store.getSid());
					msgSet.setRemark(remark);
					msgSet.setTitlefirst(firstTitle);
					msgSet.setTitlelast(lastTitle);
					msgSet.setSetname(setName);
					// getSelectAll joins the checked labels with commas, and labelsToCodes turns
					// them into the server's codes.
					msgSet.setTousers(labelsToCodes(sendSelection.getSelectAll(",")));
					
					Callback.Cancelable insertHttp = LogicHttpImpl.create(getActivity())
							.insertWeChatBuySuccessMsgSet(msgSet, true, new IInterFace.IOkOrFailureLisenter() {
								
								@Override
								public void getResult(boolean result) {
									if(result){
										showToast("保存成功！", false);
										getActivity().finish();
									}else{
										// Clearing msgSet makes the next submit attempt another
										// insert instead of an update of a record that was never
										// saved.
										msgSet = null;
										showToast("保存失败！", false);
									}
								}
							});
					addHttpHandler(insertHttp);
				}else{
					// The held object is changed before the request, so after a failed update it
					// keeps the edited values and a retry sends them again.
					msgSet.setRemark(remark);
					msgSet.setTitlefirst(firstTitle);
					msgSet.setTitlelast(lastTitle);
					msgSet.setTousers(labelsToCodes(sendSelection.getSelectAll(",")));
					
					Callback.Cancelable updateHttp = LogicHttpImpl.create(getActivity())
							.updateWeChatBuySuccessMsgSet(msgSet, true, new IInterFace.IOkOrFailureLisenter() {
								
								@Override
								public void getResult(boolean result) {
									if(result){
										showToast("保存成功！", false);
										getActivity().finish();
									}else{
										showToast("保存失败！", false);
									}
								}
							});
					addHttpHandler(updateHttp);
				}
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent; the top padding keeps content below the top bar.
		rootView = inflater.inflate(R.layout.wc_customershopping_fragment_layout, null);
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}
	
	private void showEditDialog(String text, final IEditLisenter listener) {
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
		// Back and outside taps do not close the dialog; only the left button or a non-empty
		// confirm does.
		dialog.setCancelable(false);
		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
		// The dialog body is nine tenths of the screen width, e.g. 1080 px gives 972 px, and sits
		// at the bottom with a computed 80-unit bottom margin.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
		layout.setLayoutParams(params);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		editText.setText(text);
		dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
		
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				// On empty input the dialog stays open and only a toast is shown.
				if (!TextUtils.isEmpty(content)) {
					if(listener!=null) listener.getResult(content);
					dialog.dismiss();
				} else {
					showToast("内容不能为空！", false);
				}
			}
		});
		
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The keyboard is hidden on every dismissal, whether confirmed or cancelled.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), editText);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// The keyboard is requested 300 ms after the dialog shows rather than immediately
				// in onShow.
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
	
	/**
	 * Maps codes 1,2,3,4,5,6,9 to indexes 0,1,5,3,2,4,6; a non-integer entry makes Integer.valueOf
	 * throw NumberFormatException, and an unknown code adds no label but keeps its comma, so "1,7"
	 * yields "BOSS,".
	 */
	private String codesToLabels(String codes){
		StringBuffer result = new StringBuffer();
		if(!TextUtils.isEmpty(codes)){
			String[] temps = codes.split(",");
			if(temps!=null){
				for(int i=0;i<temps.length;i++){
					int code = Integer.valueOf(temps[i]);
					switch (code) {
					case 1:
						result.append(userTypeNames[0]);
						break;
					case 2:
						result.append(userTypeNames[1]);
						break;
					case 3:
						result.append(userTypeNames[5]);
						break;
					case 4:
						result.append(userTypeNames[3]);
						break;
					case 5:
						result.append(userTypeNames[2]);
						break;
					case 6:
						result.append(userTypeNames[4]);
						break;
					case 9:
						result.append(userTypeNames[6]);
						break;
					default:
						break;
					}
					// The separator depends only on position, not on whether a label was appended.
					if(i<temps.length-1){
						result.append(",");
					}
				}
			}
		}
		return result.toString();
	}

	/**
	 * Inverse of codesToLabels, e.g. "店长,股东" gives "2,9"; an unmatched label adds no code but
	 * keeps its comma, and an empty input returns an empty string.
	 */
	private String labelsToCodes(String labels){
		StringBuffer result = new StringBuffer();
		if(!TextUtils.isEmpty(labels)){
			String[] temps = labels.split(",");	
			if(temps!=null){
				for(int i=0;i<temps.length;i++){
					String label = temps[i];
					if(label.equals(userTypeNames[0])){
						result.append("1");
					}else if(label.equals(userTypeNames[1])){
						result.append("2");
					}else if(label.equals(userTypeNames[2])){
						result.append("5");
					}else if(label.equals(userTypeNames[3])){
						result.append("4");
					}else if(label.equals(userTypeNames[4])){
						result.append("6");
					}else if(label.equals(userTypeNames[5])){
						result.append("3");
					}else if(label.equals(userTypeNames[6])){
						result.append("9");
					}
					if(i<temps.length-1){
						result.append(",");
					}
				}
			}
		}
		return result.toString();
	}

	/**
	 * Receives the confirmed, non-empty text from showEditDialog.
	 */
	public static interface IEditLisenter{
		void getResult(String text);
	}
}
