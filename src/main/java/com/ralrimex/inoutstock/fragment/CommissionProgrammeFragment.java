/*
 * Builds a commission scheme detail screen by appending inflated rows, in call order, to one
 * dynamic LinearLayout: a scheme name row, a gross commission row of single-choice options, one
 * item view per staff group, and an effective-time row of single-choice options. All data is built
 * in memory by initData and setItemView. The lists created in initDataWhenOnCreate must exist
 * before initData and setViews run, because both add to them without null checks. A gross
 * commission option that carries a number shows it as a clickable span. Tapping the span opens a
 * bottom dialog that validates a new positive integer, stores it in the bean and redraws the
 * option text.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommisionItemBean;
import com.ralrimex.inoutstock.beans.CommisionSchemeDetailBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.CommissionProgrammeItemView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import debug.BaseApplication;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/****
 * 提成方案详情功能界面
 *
 */
public class CommissionProgrammeFragment extends BaseFragment {

	private View mView;
	/**
	 * Container that every row is appended to, so the order of calls in setViews is the on-screen
	 * order.
	 */
	private LinearLayout mDenamicLayout;
	private TextView mNameTextView;
	private LinearLayout mHorizontalLayout;
	private LinearLayout mVerticalLayout;
	/**
	 * Each bean's name holds a string resource id as decimal text, and its spannable holds the
	 * number formatted into that string.
	 */
	private List<SingleBean> mGrossCommissionBeans;
	private List<SingleBean> mTakeEffectBeans;
	/**
	 * Checkboxes of the gross commission options. Each click handler unchecks all of them, then
	 * checks its own, so at most one stays checked.
	 */
	private List<CheckBoxEx> mSingleCheckList;
	/**
	 * Checkboxes of the effective-time options, kept single-choice the same way as
	 * mSingleCheckList.
	 */
	private List<CheckBoxEx> mTakeEffectSingleCheckList;
	/**
	 * Request code passed when opening the scheme chooser from the name row.
	 */
	private static final int REQUEST_CODE = 1000;
	/**
	 * One detail bean per staff label. Index i here pairs with staff[i] in setItemView.
	 */
	private List<CommisionSchemeDetailBean> beans;
	private Dialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment framework attaches the returned
		// view itself.
		mView = inflater.inflate(R.layout.wc_commission_programme_layout, container, false);
		mDenamicLayout=(LinearLayout) mView.findViewById(R.id.cp_detail_dynamic);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When BaseApplication.getInstance().isFirstLaunch() is true, no data is loaded and only the empty container is
		// shown.
		if (BaseApplication.getInstance().isFirstLaunch())
			return;
		// initData must run before setViews, since setViews reads the two bean lists it fills.
		initData();
		setViews();
	}

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		mSingleCheckList = new ArrayList<CheckBoxEx>();
		mTakeEffectSingleCheckList = new ArrayList<CheckBoxEx>();
		mGrossCommissionBeans = new ArrayList<SingleBean>();
		mTakeEffectBeans = new ArrayList<SingleBean>();
	}

	private void initData() {
		SingleBean bean2 = new SingleBean();
		bean2.setId(1);
		// The resource id is stored as text and parsed back with Integer.valueOf in
		// setSingleCheckView and setModifyCheckTextView. Any non-numeric name there throws
		// NumberFormatException.
		bean2.setName(Integer.valueOf(R.string.gross_commission_proportion)+"");
		// "15" is the editable value substituted into the format string and made clickable.
		bean2.setSpannable("15");
		mGrossCommissionBeans.add(bean2);

		bean2 = new SingleBean();
		bean2.setId(2);
		bean2.setName(Integer.valueOf(R.string.gross_commission_monery)+"");
		bean2.setSpannable("500");
		mGrossCommissionBeans.add(bean2);

		bean2 = new SingleBean();
		bean2.setId(3);
		// Effective-time beans store the resolved text directly and no spannable, because their
		// rows use the name as plain title text.
		bean2.setName(ResourceUtil.getStringById(R.string.take_effect_1));
		mTakeEffectBeans.add(bean2);

		bean2 = new SingleBean();
		bean2.setId(4);
		bean2.setName(ResourceUtil.getStringById(R.string.take_effect_2));
		mTakeEffectBeans.add(bean2);

		bean2 = new SingleBean();
		bean2.setId(5);
		bean2.setName(ResourceUtil.getStringById(R.string.take_effect_3));
		mTakeEffectBeans.add(bean2);
	}
	
	/**
	 * Row order: name, gross commission, staff item views, effective time.
	 */
	private void setViews() {
		setNameView();
		setGrossCommissionView(mGrossCommissionBeans);
		setItemView();
		setTakeEffectView(mTakeEffectBeans);
	}
	
	private void setItemView(){
		// Replaced on each call, so only the latest detail beans are kept.
		beans=new ArrayList<CommisionSchemeDetailBean>();
		CommisionSchemeDetailBean bean=new CommisionSchemeDetailBean();
		
		List<CommisionItemBean> beans1=new ArrayList<CommisionItemBean>();
		CommisionItemBean commBean=new CommisionItemBean();
		commBean.setCiname("销售提成");
		commBean.setAtype("店内业绩");
		commBean.setCitype("S");
		commBean.setCommission("100");
		beans1.add(commBean);
		
		commBean=new CommisionItemBean();
		commBean.setCiname("实耗提成");
		commBean.setAtype("个人业绩");
		commBean.setCitype("P");
		commBean.setCommission("10");
		beans1.add(commBean);
		
		bean.setCommisionItemBeans(beans1);
		beans.add(bean);
		
		bean=new CommisionSchemeDetailBean();
		List<CommisionItemBean> beans2=new ArrayList<CommisionItemBean>();
		commBean=new CommisionItemBean();
		commBean.setCiname("销售提成");
		commBean.setAtype("店内业绩");
		commBean.setCitype("S");
		commBean.setCommission("100");
		beans2.add(commBean);
		
		commBean=new CommisionItemBean();
		commBean.setCiname("实耗提成");
		commBean.setAtype("个人业绩");
		commBean.setCitype("P");
		commBean.setCommission("10");
		beans2.add(commBean);
		bean.setCommisionItemBeans(beans2);
		beans.add(bean);	
		// One label per detail bean. A third bean in beans would make staff[i] throw
		// ArrayIndexOutOfBoundsException.
		String[] staff={"店长","美容师"};
		
		for (int i = 0; i < beans.size(); i++) {
				CommissionProgrammeItemView view=new CommissionProgrammeItemView(getActivity());
				view.bindDataView(staff[i],beans.get(i).getCommisionItemBeans());
				mDenamicLayout.addView(view);
		}
	}

	private void setNameView() {
		// Each row comes from the shared item layout. Only its name part is used here.
		View itemView = CommissionProgrammeViewUtil.addItemView(mDenamicLayout);
		TextView titleTextView = (TextView) itemView.findViewById(R.id.item_title);
		mNameTextView = (TextView) itemView.findViewById(R.id.item_name);
		titleTextView.setText(ResourceUtil.getStringById(R.string.programme_name));
		ViewUtil.show(mNameTextView);
		mNameTextView.setText("方案一");
		mNameTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the scheme chooser with REQUEST_CODE so its result can be matched to this
				// row.
				NavigateUtil.startChoiceSchemeActivity(getActivity(), REQUEST_CODE);
			}
		});
	}

	private void setGrossCommissionView(List<SingleBean> list) {
		View itemView = CommissionProgrammeViewUtil.addItemView(mDenamicLayout);
		TextView titleTextView = (TextView) itemView.findViewById(R.id.item_title);
		mHorizontalLayout = (LinearLayout) itemView.findViewById(R.id.item_horizontal_layout);
		titleTextView.setText(ResourceUtil.getStringById(R.string.gross_commission));
		ViewUtil.show(mHorizontalLayout);
		// With a null list the row keeps its title and an empty option layout.
		if(list == null)
			return;

		for (SingleBean bean : list) {
			setSingleCheckView(mHorizontalLayout, bean);
		}
	}

	private void setTakeEffectView(List<SingleBean> list) {
		View itemView = CommissionProgrammeViewUtil.addItemView(mDenamicLayout);
		TextView titleTextView = (TextView) itemView.findViewById(R.id.item_title);
		mVerticalLayout = (LinearLayout) itemView.findViewById(R.id.item_vertical_layout);
		titleTextView.setText(ResourceUtil.getStringById(R.string.take_effect));
		ViewUtil.show(mVerticalLayout);
		if(list == null)
			return;

		for (SingleBean bean : list) {
			setTakeEffectSingleCheckView(mVerticalLayout, bean);
		}
	}

	private void setTakeEffectSingleCheckView(ViewGroup parentLayout, final SingleBean bean) {
		LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Inflated with a null root, so the XML root's layout_ attributes are not applied. Each
		// option gets its own wrapper added to parentLayout.
		ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.wc_take_effect_item_layout, null);
		LinearLayout linearLayout = (LinearLayout) viewgroup.findViewById(R.id.te_item_dynamic);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		// LayoutParams margins are in pixels, so this is 10 px regardless of density.
		layoutParams.leftMargin = 10;
		final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
		singleCheckView.getTitleTextView().setText(bean.getName());
		singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
		mTakeEffectSingleCheckList.add(singleCheckView.getCheckBoxEx());
		// The listener is on the whole option view, not only its checkbox. For example, tapping
		// option 4 after option 3 leaves only option 4 checked.
		singleCheckView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (CheckBoxEx checkBox : mTakeEffectSingleCheckList) {
					checkBox.setChecked(false);
				}
				singleCheckView.getCheckBoxEx().setChecked(true);
			}
		});
		linearLayout.addView(singleCheckView, layoutParams);
		parentLayout.addView(viewgroup);
	}

	private void setSingleCheckView(ViewGroup parentLayout, final SingleBean bean) {
		LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.leftMargin = 10;
		final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
		singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

		// No number means plain text: the name is resolved as a string resource with no span.
		if (TextUtils.isEmpty(bean.getSpannable())) {
			String string = ResourceUtil.getStringById(Integer.valueOf(bean.getName()));
			singleCheckView.getTitleTextView().setText(string);
		} else {
			String[] args = new String[] { bean.getSpannable() };
			// The number is formatted into the resource string as its single argument.
			String string = ResourceUtil.getStringById(Integer.valueOf(bean.getName()), args);
			// indexOf finds the first occurrence of the number. For "15" the span covers [start,
			// start + 2). If the fixed text contains the same digits earlier, the span lands
			// there. If the number is absent, start is -1 and setSpan throws.
			int start = string.indexOf(bean.getSpannable());
			SpannableString spannableString = new SpannableString(string);

			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// The span is drawn orange and underlined so the editable number stands out
					// from the rest of the title.
					ds.setColor(ResourceUtil.getColorById(R.color.font_color_orange));
					ds.setUnderlineText(true);
				}

				@Override
				public void onClick(View widget) {
					// Tapping the number opens the edit dialog for this bean and view.
					showChangeDialogView(bean, singleCheckView);
				}
			}, start, bean.getSpannable().length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			singleCheckView.getTitleTextView().setText(spannableString);
			// Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
			singleCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		}

		parentLayout.addView(singleCheckView, layoutParams);
		// Unlike effective-time rows, only the checkbox itself toggles selection here. A tap on
		// the span edits the value instead of selecting.
		mSingleCheckList.add(singleCheckView.getCheckBoxEx());
		singleCheckView.getCheckBoxEx().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (CheckBoxEx checkBox : mSingleCheckList) {
					checkBox.setChecked(false);
				}
				singleCheckView.getCheckBoxEx().setChecked(true);
			}
		});
	}

	private void setModifyCheckTextView(final SingleCheckView view, final SingleBean bean) {
		// Called after the bean's spannable has been updated, so the title is rebuilt with the new
		// number.
		String string = ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getSpannable());
		// The offset comes from the string formatted above. The SpannableString below is formatted
		// from the same inputs, so the offsets match.
		int start = string.indexOf(bean.getSpannable());
		SpannableString spannableString = new SpannableString(ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getSpannable()));
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_orange));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				// The rebuilt span reopens the dialog, so the value can be edited again and again.
				showChangeDialogView(bean, view);
			}
		}, start, bean.getSpannable().length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.getTitleTextView().setText(spannableString);
		view.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void showChangeDialogView(final SingleBean bean, final SingleCheckView view) {
		// A new Dialog is built on each tap, and mDialog always points to the latest one.
		mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
		mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		final LinearLayout mContentView = (LinearLayout) mDialog.findViewById(R.id.layout);
		int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
		// The content is 90% of screen width. For example, 1080 px gives 972 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		mContentView.setLayoutParams(params);
		// With bottom gravity and the bottom margin above, the box sits above the bottom edge of
		// the screen.
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
		TextView cancelTextView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
		TextView sureTextView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
		Editable etable = mEditText.getText();
		// Places the cursor after any existing text.
		Selection.setSelection(etable, etable.length());
		cancelTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		sureTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty input, then format, then sign.
				if (TextUtils.isEmpty(mEditText.getText().toString())) {
					Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_SHORT).show();
				} else if (!mEditText.getText().toString().matches("[+-]?\\d+")) {
					Toast.makeText(getActivity(), R.string.input_error, Toast.LENGTH_SHORT).show();
				} else if (new BigInteger(mEditText.getText().toString()).signum() <= 0) {
					Toast.makeText(getActivity(), "输入不能小于0", Toast.LENGTH_SHORT).show();
				} else {
					// The accepted text is stored as typed, so "+20" keeps its plus sign in the
					// displayed title.
					bean.setSpannable(mEditText.getText().toString());
					setModifyCheckTextView(view, bean);
					mDialog.dismiss();
				}
			}
		});

		mDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface v) {
				// Hiding the keyboard on dismiss covers cancel, confirm and the back key alike.
				ViewUtil.hideInputMethod(getActivity(), mEditText);
			}
		});
		mDialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface v) {
				// The keyboard is shown once the dialog window exists, so the EditText can take
				// input right away.
				ViewUtil.showInputMethod(getActivity(), mEditText);
			}
		});
		mDialog.show();
	}

	private static class CommissionProgrammeViewUtil {
		/**
		 * Inflated with a null root and then added, so the parent's default layout params apply
		 * instead of the XML root's.
		 */
		public static View addItemView(ViewGroup parent) {
			ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_commission_programme_item_layout, null);
			parent.addView(viewgroup);
			return viewgroup;
		}
	}

}
