package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for editing a goods item: its service count, service or visit reminder, and voucher
 * setting.
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

	
	
	private TextView mHintServiceTimeView;
	private LinearLayout mHintServiceTimeLayout;
	private TextView mVisitTimeView;
	private LinearLayout mVisitTimeLayout;
	private TextView mServiceTimesView;
	
	private View mServLine;
	
	/**
	 * The reminder set being edited. It is replaced each time setHintServiceTime or
	 * setHintVisitTime runs.
	 */
	private gcRemindSet mRemindSetBean;
	
	
	private boolean isModify;
	private GoodsBean mGoodsBean;
	/** 获得是否是微信预订项目 */
	private boolean  isWechat;
	//优惠券设置
	private FlowRadioItemView mCoinFlowRadioItemView;
	private View goldLayout;
	private View goldLine;
	private CompanyBean mCompanyBean;
	private List<EnterpriseDutyBean> mEnterpriseDutyBeans;
	
	/**
	 * Shows a bottom dialog to enter the service count. On confirm, the count is stored in
	 * mGoodsBean and shown highlighted in mServiceTimesView.
	 */
	public void seviceTimeDialogs() {
		final Dialog dialogs = new Dialog(getActivity(),R.style.MapShowDialog);
		dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		TextView title= (TextView) dialogs.findViewById(R.id.title);
		title.setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
		int width=CustomViewUtil.getScreenWidth(getActivity());
		// The dialog is 90% of the screen width; for example, 1080 gives 972. It sits at the
		// bottom, above a margin of computeDimension(80).
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width*9/10,LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
		layout.setLayoutParams(lp);
		dialogs.getWindow().setGravity(Gravity.BOTTOM);
		final EditText mEditText= (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
		mEditText.setHint(ResourceUtil.getStringById(R.string.input_ervice_time));
		mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		Editable text = mEditText.getText();
		// The cursor is placed after any existing text.
		Selection.setSelection(text, text.length());
		TextView leftButton= (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
		TextView rightButton= (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
		leftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = mEditText.getText().toString();
				if(TextUtils.isEmpty(str)){
				
				EditGoodsFragment.this.showToast(R.string.input_empty, false);
				mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
				return;
				}
				
				
				mGoodsBean.setServicetimes(mEditText.getText().toString());
				String strHint = "<font color='"+Color.parseColor("#FF39b4de")+"'"+">"+mGoodsBean.getServicetimes()+"</font>";
				String huntStr1 = ResourceUtil.getStringById(R.string.enable_service_time, strHint);
				mServiceTimesView.setText(Html.fromHtml(huntStr1));
				// A positive service count shows the service-time reminder and fills its text. A
				// count of 0 or less hides it.
				if(Float.valueOf(mGoodsBean.getServicetimes())>0){
					ViewUtil.show(mHintServiceTimeLayout);
					ViewUtil.show(mServLine);
					setHintServiceTime();
					
				}else{
					ViewUtil.hide(mHintServiceTimeLayout);
					ViewUtil.hide(mServLine);
				}
				dialogs.dismiss();
				
			}
		});
		
		
		dialogs.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The keyboard is hidden on every dismiss, whether through cancel or confirm, so
				// it does not stay over the fragment.
				ViewUtil.hideInputMethod(getActivity(), mEditText);
			}
		});
		dialogs.setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// Showing the keyboard waits 300 ms so the dialog window can take focus first.
				mEditText.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), mEditText);
						
					}
				}, 300);
				
			}
		});
		dialogs.show();
	}
	
	
	/** 设置服务时间提醒内容 */
	private void setHintServiceTime() {
		
		// 设置是否上门服务
		mGoodsBean.setIshome("1");

		mRemindSetBean = new gcRemindSet();
		mRemindSetBean.setCid(mCompanyBean.getCid());
		if(isModify){
			mRemindSetBean.setGcid(mGoodsBean.getGoodsid());
		}
		mRemindSetBean.setClassName("GCRemindSet");
		mServLine.setVisibility(View.VISIBLE);
		mHintServiceTimeLayout.setVisibility(View.VISIBLE);
		mVisitTimeLayout.setVisibility(View.GONE);
		String day = null;
		String time = null;
		String who = null;
		// A new item starts with interval "3", time "10:00" and duty "4", shown under the
		// beautician label.
		if (!isModify) {// 新增
			who = ResourceUtil.getStringById(R.string.beautician);
			String day1 = "3";
			mRemindSetBean.setInterval(day1);
			String time1 = "10:00";
			mRemindSetBean.setTime(time1);
			String who1 = "4";
			mRemindSetBean.setDuty(who1);
			day=day1;
			time=time1;
		} else {// 修改
			// In modify mode the gcRemindSet built above is replaced by the goods item's own one,
			// so the cid, gcid and class name set above are not kept. If the item has none, the
			// method returns before any reminder text is set, and the layout stays visible.
			mRemindSetBean = mGoodsBean.getGcRemindSet();
			if(mRemindSetBean==null){
				who = ResourceUtil.getStringById(R.string.beautician);
				return;
			}
			day = TextUtils.isEmpty(mRemindSetBean.getInterval())?"3":mRemindSetBean.getInterval();
			time = TextUtils.isEmpty(mRemindSetBean.getTime())?"10:00":mRemindSetBean.getTime();
			// The duty id is matched against the loaded duty list, and the last matching name is
			// shown. An empty duty, or a list that is null or empty, falls back to the beautician
			// label.
			if(!TextUtils.isEmpty(mRemindSetBean.getDuty())&&mEnterpriseDutyBeans!=null&&mEnterpriseDutyBeans.size()>0){
				for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
					if(bean.getId().equals(mRemindSetBean.getDuty())){
						who= bean.getName();
					}
				}
				
			}else{
				who = ResourceUtil.getStringById(R.string.beautician);
			}
		}
		String text1 = ResourceUtil.getStringById(R.string.hint_server_content,
				day,time,who);
		setTextHightLight(text1, day,time,who,mHintServiceTimeView,mRemindSetBean);
	}
	
	
	
	/**
	 * 回访提醒
	 */
	private void setHintVisitTime() {
		
			// 设置是否上门服务
			mGoodsBean.setIshome("0");
			mRemindSetBean = new gcRemindSet();
			mRemindSetBean.setCid(mCompanyBean.getCid());
			mRemindSetBean.setClassName("GCRemindSet");
			if(isModify){
				mRemindSetBean.setGcid(mGoodsBean.getGoodsid());
			}
			mServLine.setVisibility(View.VISIBLE);
			mVisitTimeLayout.setVisibility(View.VISIBLE);
			mHintServiceTimeLayout.setVisibility(View.GONE);
			String day = null;
			String time = null;
			String who = null;
			// A new item starts with interval "0", time "10:00" and duty "5", shown under the
			// adviser label.
			if (!isModify) {// 新增
				who = ResourceUtil.getStringById(R.string.adviser);
				String day1 = "0";
				mRemindSetBean.setInterval(day1);
				String time1 = "10:00";
				mRemindSetBean.setTime(time1);
				String who1 = "5";
				mRemindSetBean.setDuty(who1);
				day=day1;
				time=time1;
			} else {// 修改
				mRemindSetBean = mGoodsBean.getGcRemindSet();
				if(mRemindSetBean==null){
					who = ResourceUtil.getStringById(R.string.adviser);
					return;
				}
				day = TextUtils.isEmpty(mRemindSetBean.getInterval())?"0":mRemindSetBean.getInterval();
				time = TextUtils.isEmpty(mRemindSetBean.getTime())?"10:00":mRemindSetBean.getTime();
				// The duty id is matched against the loaded duty list. An empty duty, or a list
				// that is null or empty, falls back to the adviser label.
				if(!TextUtils.isEmpty(mRemindSetBean.getDuty())&&mEnterpriseDutyBeans!=null&&mEnterpriseDutyBeans.size()>0){
					for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
						if(bean.getId().equals(mRemindSetBean.getDuty())){
							who= bean.getName();
						}
					}
					
				}else{
					who = ResourceUtil.getStringById(R.string.adviser);
				}
			
			}
			String text = ResourceUtil.getStringById(
					R.string.hint_server_content, day,time,who);
			setTextHightLight(text, day,time,who,mVisitTimeView,mRemindSetBean);
		}
	
	// 将提醒文本中的天数、时间和职务设为可点击的高亮文字
	private void setTextHightLight(String text,final String day,final String time,final String who,final TextView textView,final gcRemindSet bean){
		// The three spans are found by searching in order. Day is the first match in the text,
		// time is searched from the end of day, and who from the end of time. This relies on
		// hint_server_content placing day, time and who in that order.
		int start =text.indexOf(day);
		int end = start+day.length();
		SpannableString str = new SpannableString(text);
		str.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				
				final Dialog dialog = new Dialog(getActivity(),R.style.MapShowDialog);
				dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
				LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
				int width=CustomViewUtil.getScreenWidth(getActivity());
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width*9/10,LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
				layout.setLayoutParams(lp);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				View title= (TextView) dialog.findViewById(R.id.title);
				title.setVisibility(View.GONE);
				final EditText editText= (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				TextView leftButton= (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
				TextView rightButton= (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
				leftButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
				
				rightButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String str = editText.getText().toString();
						if(TextUtils.isEmpty(str)){
							editText.setError(ResourceUtil.getStringById(R.string.input_empty));
							return;
						}else if(Integer.valueOf(str)==0){
							editText.setError(ResourceUtil.getStringById(R.string.input_err1));
							return;
						}
						String text = ResourceUtil.getStringById(R.string.hint_server_content,str,time,who);
						// The new value is written straight into bean. In modify mode this is the
						// object returned by mGoodsBean.getGcRemindSet(), so the goods item's
						// reminder set changes directly.
						bean.setInterval(str);
						// The click handlers keep the day, time and who values passed to this
						// call. The whole text is rebuilt with the new value so that later taps
						// see it.
						setTextHightLight(text, str,time,who,textView,bean);
						dialog.dismiss();
					}
				});
				
				
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						ViewUtil.hideInputMethod(getActivity(), editText);
					}
				});
				dialog.setOnShowListener(new OnShowListener() {
					
					@Override
					public void onShow(DialogInterface arg0) {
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
			
			// The span is drawn in font_color_M without an underline.
			public void updateDrawState(TextPaint ds) {// 重写此方法可以将字符改个颜色
				 super.updateDrawState(ds);//调用父方法
				 ds.setColor(ResourceUtil.getColorById(R.color.font_color_M)); //文字颜色
			     ds.setUnderlineText(false);//下划线

			};

		}, start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		//时间
		int start1 =text.indexOf(time,end);
		int end1 = start1+time.length();
		// Each new SpannableString copies the text and the spans of the previous one, so the spans
		// pile up: str1 holds the day and time spans, and str2 holds all three. Only str2 is put
		// on the view.
		SpannableString str1 = new SpannableString(str);
		str1.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				
				 // The time is expected as "HH:mm". For example, "10:00" gives hour 10 and minute
				 // 0 as the picker's start value.
				 String oldStr[]=time.split(":");
				 int hour =Integer.valueOf(oldStr[0]);
				 int minute=Integer.valueOf(oldStr[1]);
				
				final PickerDataSet set = new PickerDataSet();
				set.setHour(hour);
				set.setMinute(minute);
				set.setTimeVisible(true);
				set.setDateVisible(false);
				LunarCalendarPickerDialog dialog =new LunarCalendarPickerDialog(getActivity(), 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
					
					@Override
					public void onDateTimeSet(LunarCalendarPicker view,
							TimePicker timePicker, PickerDataSet dataSet) {
						int  newHour =dataSet.getHour();
						int  newMinute=dataSet.getMinute();
						// Hour and minute are padded to two digits. For example, 9 and 5 become
						// "09:05", matching the "HH:mm" form split on tap.
						String newTime = (newHour>=10?String.valueOf(newHour):("0"+String.valueOf(newHour)))+":"+(newMinute>=10?String.valueOf(newMinute):("0"+String.valueOf(newMinute)));
						String newText = ResourceUtil.getStringById(R.string.hint_server_content,day,newTime,who);
						bean.setTime(newTime);
						setTextHightLight(newText,day,newTime,who,textView,bean);
						
					}
				}, set,5);
				dialog.setOrangeTheme(true);
				
				dialog.show();
			}
			
			public void updateDrawState(TextPaint ds) {// 重写此方法可以将字符改个颜色
				 super.updateDrawState(ds);//调用父方法
				 ds.setColor(ResourceUtil.getColorById(R.color.font_color_M)); //文字颜色
			     ds.setUnderlineText(false);//下划线
			}
		}, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		//人
		int start2 =text.indexOf(who,end1);
		int end2 = start2+who.length();
		SpannableString str2 = new SpannableString(str1);
		str2.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				final Dialog dialog = new Dialog(getActivity(),R.style.MapShowDialog);
				dialog.setContentView(R.layout.wc_hint_duty_dialog_layout);
				dialog.setCancelable(true);
				LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
				int width=CustomViewUtil.getScreenWidth(getActivity());
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width*9/10,LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
				layout.setLayoutParams(lp);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				final LinearLayout linearLayout= (LinearLayout) dialog.findViewById(R.id.dynamic_layout);
				MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				int size = CustomViewUtil.computeDimension(getActivity(),12);
				params.topMargin=size;
				params.bottomMargin=size;
				params.leftMargin=size;
				params.rightMargin=size;
				// One SingleCheckView is added for each duty from the list loaded by selectDuty.
				for (final EnterpriseDutyBean dutyBean : mEnterpriseDutyBeans) {
					final SingleCheckView checkView= new SingleCheckView(getActivity());
					checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
					checkView.setMinimumHeight(CustomViewUtil.computeDimension(getActivity(), 50));
					
					checkView.getTitleTextView().setText(dutyBean.getName());
					linearLayout.addView(checkView,params);
					checkView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Every option is unchecked and recoloured before the tapped one is
							// checked, so at most one duty is selected.
							int count=linearLayout.getChildCount();
							for(int i=0;i<count;i++){
								View child =linearLayout.getChildAt(i);
								if(child instanceof SingleCheckView){
									SingleCheckView dutyView =(SingleCheckView) child;
									dutyView.getCheckBoxEx().setChecked(false);
									dutyView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
								}
							}
							checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
							
							checkView.getCheckBoxEx().setChecked(true);
							// The duty id is stored, but the display uses the duty name.
							bean.setDuty(dutyBean.getId());
							String text = ResourceUtil.getStringById(R.string.hint_server_content,day,time,dutyBean.getName());
							setTextHightLight(text, day,time,dutyBean.getName(),textView,bean);
							
							dialog.dismiss();
							
						}
					});
				}
				dialog.show();
			}
			
			public void updateDrawState(TextPaint ds) {// 重写此方法可以将字符改个颜色
				 super.updateDrawState(ds);//调用父方法
				 ds.setColor(ResourceUtil.getColorById(R.color.font_color_M)); //文字颜色
			     ds.setUnderlineText(false);//下划线
			}
		}, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(str2);
		
	}
	

	
	/**
	 * 获取企业职务列表
	 */
	private void selectDuty(){
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectEnterpriseDutyByCid(mCompanyBean.getCid(), false, new IInOutStockImpl.IselectEnterpriseDutyByCidListener() {
			
			@Override
			public void getResult(List<EnterpriseDutyBean> enterpriseDutyBeans) {
				// A null result is stored as an empty list, so later size checks see no duties
				// instead of null.
				if(enterpriseDutyBeans!=null){
					mEnterpriseDutyBeans=enterpriseDutyBeans;
				}else{
					mEnterpriseDutyBeans=new ArrayList<EnterpriseDutyBean>();
				}
				
			}
		}));
	}
	/** 优惠券设置 */
	private void setCoinView(){
		
		// WeChat booking items have no voucher setting, so the row and its divider are hidden.
		if(isWechat){
			goldLayout.setVisibility(View.GONE);
			goldLine.setVisibility(View.GONE);
		}else{
		 
			final List<RadioItemBean> beans = new ArrayList<RadioItemBean>();
			 final RadioItemBean radioItemBean = new RadioItemBean();
			
			  // Option "0" enables vouchers with the item's value, or "0" when none is set. Option
			  // "1" disables them.
			  if(!TextUtils.isEmpty(mGoodsBean.getVouchers())){
				radioItemBean.setId("0");
				radioItemBean.setHighlight(mGoodsBean.getVouchers());
			}else{
				radioItemBean.setId("0");
				radioItemBean.setHighlight("0");
			 }
			 radioItemBean.setName(ResourceUtil.getStringById(R.string.enable_worth,radioItemBean.highlight) );
			 radioItemBean.object = ResourceUtil.getStringById(R.string.enable_worth);
			 beans.add(radioItemBean);
			final RadioItemBean radioItemBean1 = new RadioItemBean();
			radioItemBean1.setName(ResourceUtil.getStringById(R.string.unenable_worth));
			radioItemBean1.setId("1");
			radioItemBean1.object = ResourceUtil.getStringById(R.string.unenable_worth);
			beans.add(radioItemBean1);
			
			mCoinFlowRadioItemView.setList(beans);
			
			// An empty voucher value or "0" selects the "1" option, so "0" means vouchers are
			// disabled.
			if (TextUtils.isEmpty(mGoodsBean.getVouchers()) || "0".equals(mGoodsBean.getVouchers())) {
				mCoinFlowRadioItemView.setCheck(radioItemBean1);
			} else {
				mCoinFlowRadioItemView.setCheck(radioItemBean);
			}
			mCoinFlowRadioItemView
					.setSelectLisenter(new FlowRadioItemView.ISelectLisenter() {
						@Override
						public void getSelect(RadioItemBean bean) {
							// Choosing "0" stores the current value and then opens coinDialogs.
							// Choosing "1" stores "0".
							if (bean.id.equals("0")) {

								mGoodsBean.setVouchers(bean.highlight);
								coinDialogs(bean,beans);
		
							} else {
								if(bean.id.equals("1")){
								mGoodsBean.setVouchers("0");
								}
							}
						}
					});
		}
		
	}
}
