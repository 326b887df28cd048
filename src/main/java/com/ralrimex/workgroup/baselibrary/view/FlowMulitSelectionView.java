/*
 * A multi-select form field: a title, a FlowLayout of check items built from SingleBean lists by
 * setList, and an "other" check with a free-text EditText and a voice button. In edit mode,
 * per-item delete icons, item clicks and an add-row button only forward positions to
 * IZcEditLisenter. Outside edit mode the selection lives in mSelectItems, keyed by bean id. Item
 * clicks, the other check and its text watcher update that map and the isChecked flag, then report
 * getSelectAll() to ICheckChangeLisenter. setCheck restores a saved string by matching its pieces
 * to item titles and sending unmatched pieces to the other text, so setList has to run first.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 *自定义，多选控件
 */
public class FlowMulitSelectionView extends LinearLayout {

	/**
	 * Holds one MultiCheckView per bean, or in edit mode one horizontal LinearLayout wrapping the
	 * check view and its delete icon.
	 */
	private FlowLayout mFlowLayout;
	private TextView mTitleView;
	/**
	 * Keyed by SingleBean id, so iteration follows ascending id, and beans sharing an id share one
	 * slot.
	 */
	private LongSparseArray<SingleBean> mSelectItems;//选择的选项列表
	/**
	 * Filled only by setCheck when isCanEditHis is false; item clicks on these ids show a toast
	 * and change nothing.
	 */
	private LongSparseArray<SingleBean> mHisItems;//历史选中，不可去掉
	private Context mContext;
	private LinearLayout mHiddenLayout;
	private MultiCheckView mOtherCheckView;
	private EditText mOtherEdit;
	private TextWatcher mOtherWatcher;
	private PlayVoiceView mOtherVoiceIv;
	/**
	 * True while an option is selected or checked "other" text is present; read through
	 * isChecked().
	 */
	private boolean isChecked = false;
	private boolean hiddenLayoutVisible = false;
	private int checkTextSizeResId;//选择项文字大小
	/**
	 * Kept from setList so setCheck can map matched titles back to beans and their ids.
	 */
	private List<SingleBean> mSingleBeens;//暂时保存获取的选项列表
	/**
	 * Only the two-argument constructor can set this, and it does so before initView.
	 */
	private boolean isZcEditMode;
	private ICheckChangeLisenter checkChangeLisenter;
	private boolean isChooseable = true;
	private RelativeLayout mAddLayout;//添加值的布局
	private IZcEditLisenter zcEditLisenter;
	/**
	 * Zero keeps the default side margin of 4 passed to computeDimension; any other value replaces
	 * it.
	 */
	private int marginLeftAndRight =0;
	private boolean isCanEditHis = true;
	private View mTitleLine;
	/**
	 * Passed unchanged to the record listener when the voice view has no path to play.
	 */
	private String Jid;
	private FlowRadioView.IRecordLisetener iRecordLisetener;

	public View getTitleLine() {
		return mTitleLine;
	}

	public void setTitleLine(View titleLine) {
		mTitleLine = titleLine;
	}

	public void setCanEditHis(boolean canEditHis) {
		isCanEditHis = canEditHis;
	}

	/**
	 * Positions given to onItemEdit and onDelete come from beens.indexOf(bean), so with equal
	 * beans the first index is reported.
	 */
	public interface IZcEditLisenter{

		void onTitleEdit();
		void onItemEdit(int position);
		void onadd();
		void onDelete(int position);
	}

	public FlowMulitSelectionView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void setZcEditLisenter(IZcEditLisenter zcEditLisenter) {
		this.zcEditLisenter = zcEditLisenter;
	}

	public FlowMulitSelectionView(Context context, boolean isZcEditMode) {
		super(context);
		mContext = context;
		// Assigned before initView because initView attaches the title click listener only when
		// edit mode is already on.
		this.isZcEditMode = isZcEditMode;
		initView();
	}

	public FlowMulitSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public FlowMulitSelectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public int getMarginLeftAndRight() {
		return marginLeftAndRight;
	}

	/**
	 *
	 * @param marginLeftAndRight dp单位
	 */
	public void setMarginLeftAndRight(int marginLeftAndRight) {
		this.marginLeftAndRight = marginLeftAndRight;
	}

	public void setChooseable(boolean chooseable) {
		isChooseable = chooseable;
	}

	public LongSparseArray<SingleBean> getSelectItems() {
		return mSelectItems;
	}
	/**
	 * Receives getSelectAll() after each item toggle, each other-check click and each change to
	 * the other text.
	 */
	public interface  ICheckChangeLisenter{
		void onResult(String str);
	}
	public void setCheckChangeLisenter(ICheckChangeLisenter checkChangeLisenter) {
		this.checkChangeLisenter = checkChangeLisenter;
	}

	/**
	 * Joins the selected names in ascending id order, which is how LongSparseArray orders keys,
	 * not in click order. Ids 5 "A" and 2 "B" give "B,A". Checked "other" text is appended after a
	 * comma, or alone when no option is selected.
	 */
	public String getSelectAll() {
		LongSparseArray<SingleBean> item = mSelectItems;
		StringBuffer selectString = new StringBuffer();
		for(int i=0;i<item.size();i++){
			SingleBean singleBean = item.valueAt(i);
			if (i == item.size()-1) {
				selectString.append(singleBean.getName());
			}else {
				selectString.append(singleBean.getName()+",");
			}
		}
		if (!TextUtils.isEmpty(mOtherEdit.getText().toString()) && mOtherCheckView.getCheckBoxEx().isChecked()) {
			selectString.append((selectString.length() > 0 ? "," : "")+mOtherEdit.getText().toString());
		}
		return String.valueOf(selectString);
	}
	/**
	 * Same joining as getSelectAll(), but with the caller's separator; "A", "B" and split "/" give
	 * "A/B".
	 */
	public String getSelectAll(String split) {
		LongSparseArray<SingleBean> item = mSelectItems;
		StringBuffer selectString = new StringBuffer();
		for(int i=0;i<item.size();i++){
			SingleBean singleBean = item.valueAt(i);
			if (i == item.size()-1) {
				selectString.append(singleBean.getName());
			}else {
				selectString.append(singleBean.getName()+split);
			}
		}
		// The "other" text is joined with split, like the options.
		if (!TextUtils.isEmpty(mOtherEdit.getText().toString()) && mOtherCheckView.getCheckBoxEx().isChecked()) {
			selectString.append((selectString.length() > 0 ? split : "")+mOtherEdit.getText().toString());
		}
		return String.valueOf(selectString);
	}
	/**
	 * 设置文字大小（尺寸资源id）
	 * @param checkTextsize
	 */
	public void setCheckTextsize(int checkTextsize) {
		checkTextSizeResId = checkTextsize;
	}

	/**
	 *
	 * @param beens 数据源
	 */
	public void setList(final List<SingleBean> beens){
		// A null list leaves the current items and selection untouched.
		if(beens == null){
			return;
		}
		// Rebuilding drops the old views and selection, so a new list always starts with nothing
		// selected.
		mFlowLayout.removeAllViews();
		mSelectItems.clear();
		mSingleBeens = beens;
		int marginTopBottom = CustomViewUtil.computeDimension(mContext, 8);
		final MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Example: setMarginLeftAndRight(6) makes both sides computeDimension(6); left at 0, both
		// sides use computeDimension(4).
		int leftRightMargin =CustomViewUtil.computeDimension(mContext, 4);;

		if (marginLeftAndRight!=0) {
			leftRightMargin = CustomViewUtil.computeDimension(mContext, marginLeftAndRight);
		}
		// One params instance is passed for every item in the loop, so all items get the same
		// margins.
		marginLayoutParams.leftMargin = leftRightMargin;
		marginLayoutParams.rightMargin = leftRightMargin;

		marginLayoutParams.topMargin = marginTopBottom;
		marginLayoutParams.bottomMargin = marginTopBottom;
		for (final SingleBean bean : beens) {
			final MultiCheckView mulitCheckView = new MultiCheckView(mContext);
			// Zero means no size resource was set, so the MultiCheckView keeps its own text size.
			if (checkTextSizeResId>0) {
				ViewUtil.setTextViewSize(mContext, mulitCheckView.getTitleTextView(), checkTextSizeResId);
			}
			mulitCheckView.getTitleTextView().setText(bean.getName());
			mulitCheckView.getCheckBoxEx().setChecked(false);

			// Resets the other check and hides its edit for each bean, so an empty list leaves the
			// other state as it was.
			mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
			mOtherCheckView.getCheckBoxEx().setChecked(false);
			mOtherEdit.setVisibility(View.GONE);

			// Edit mode wraps the item with a 15x15 delete icon, and the wrapper, not the check
			// view, becomes the FlowLayout child.
			if(isZcEditMode) {
				LinearLayout layout = new LinearLayout(mContext);
				ImageView tv = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CustomViewUtil.computeDimension(mContext, 15), CustomViewUtil.computeDimension(mContext, 15));
				tv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				tv.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_deletecheckitem));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(mulitCheckView, marginLayoutParams);
				layout.addView(tv, params);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (zcEditLisenter != null) {
							zcEditLisenter.onDelete(beens.indexOf(bean));
						}
					}
				});
				mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_M));
				mFlowLayout.addView(layout, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}else{
				mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
				mFlowLayout.addView(mulitCheckView, marginLayoutParams);
			}
			mulitCheckView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Edit mode handles clicks first, so selection, the chooseable flag and the
					// history lock never apply there.
					if (isZcEditMode) {
						if (zcEditLisenter != null) {
							zcEditLisenter.onItemEdit(beens.indexOf(bean));
						}
						return;
					}

					if (!isChooseable) {
						return;
					}

					// Locked history items are checked before the toggle, so they can never be
					// deselected by a click.
					if(mHisItems.get(bean.getId())!=null){
						Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
						return;
					}

					// Present in the map means selected: the click removes it and resets its
					// colour and box, otherwise it adds and highlights it.
					if (mSelectItems.get(bean.getId())!=null) {
						mSelectItems.remove(bean.getId());
						mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
						mulitCheckView.getCheckBoxEx().setChecked(false);
						if (mSelectItems.size() == 0 && (!mOtherCheckView.getCheckBoxEx().isChecked() || TextUtils.isEmpty(mOtherEdit.getText().toString()))) {
							isChecked = false;
						}
					}else{
						mSelectItems.put(bean.getId(),bean);
						mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
						mulitCheckView.getCheckBoxEx().setChecked(true);
						// Deselecting the last option clears isChecked unless checked "other"
						// text remains.
						isChecked = true;
					}
					// Reported after both branches, so the listener sees the joined string with
					// the click already applied.
					if (checkChangeLisenter != null) {
						checkChangeLisenter.onResult(getSelectAll());
					}
				}
			});
		}
		// The add-row button is rebuilt on every setList; removeAllViews keeps it from being added
		// twice.
		if(isZcEditMode){
			mAddLayout.removeAllViews();
			TextView addTv = new TextView(mContext);
			RelativeLayout.LayoutParams addTvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			addTv.setText("新增一行");
			addTv.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
			ViewUtil.setTextViewSize(mContext, addTv, R.dimen.BASIC_FONT_SIZE_C);
			addTvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mAddLayout.addView(addTv,addTvParams);
			addTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(zcEditLisenter!=null){
						zcEditLisenter.onadd();
					}
				}
			});
			mAddLayout.setVisibility(VISIBLE);
		}
	}
	private void initView() {
		// Inflating with this as root attaches the layout's views directly to this view.
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.wc_flowlayout_mulit_selection_view, this);
		mFlowLayout = (FlowLayout) inflate.findViewById(R.id.flow_mulit_selection);
		mAddLayout= (RelativeLayout) inflate.findViewById(R.id.add_layout);
		mTitleView = (TextView) inflate.findViewById(R.id.title);
		mTitleLine = inflate.findViewById(R.id.line);
		mSelectItems = new LongSparseArray<>();
		mHisItems = new LongSparseArray<>();

		mHiddenLayout = (LinearLayout) inflate.findViewById(R.id.hidden_layout);
		mOtherCheckView = (MultiCheckView) inflate.findViewById(R.id.other_checkview);
		mOtherCheckView.getTitleTextView().setText(R.string.other);
		mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
		mOtherEdit = (EditText) inflate.findViewById(R.id.other_edit);
		mOtherVoiceIv = (PlayVoiceView)inflate.findViewById(R.id.other_voice);
		if (isZcEditMode) {
			mTitleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (zcEditLisenter!=null) {
						zcEditLisenter.onTitleEdit();
					}
				}
			});
		}
		// The other check toggles the EditText's visibility. Unchecking keeps the typed text, but
		// getSelectAll ignores it while the box is unchecked.
		mOtherCheckView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isChooseable) {
					return;
				}

				// With history locked, a checked other box cannot be unchecked, though an
				// unchecked one can still be checked.
				if (!isCanEditHis && mOtherCheckView.getCheckBoxEx().isChecked()) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mOtherCheckView.getCheckBoxEx().isChecked()) {// 取消勾选
					mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
					mOtherCheckView.getCheckBoxEx().setChecked(false);
					mOtherEdit.setVisibility(View.GONE);
					if (mSelectItems == null || mSelectItems.size() == 0) {
						isChecked = false;
					}
				} else {
					mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
					mOtherCheckView.getCheckBoxEx().setChecked(true);
					mOtherEdit.setVisibility(View.VISIBLE);
					mOtherEdit.setFocusable(true);
					// The keyboard request waits 300 ms after the EditText is made visible.
					mOtherEdit.postDelayed(new Runnable() {
						@Override
						public void run() {
							ViewUtil.showInputMethod(mContext,mOtherEdit);
						}
					},300);
				}
				if (checkChangeLisenter!=null) {
					checkChangeLisenter.onResult(getSelectAll());
				}
				// Each click replaces the watcher, so at most one watcher from this view stays on
				// the EditText.
				if (mOtherWatcher != null) {
					mOtherEdit.removeTextChangedListener(mOtherWatcher);
				}
				mOtherWatcher = new TextWatcher() {
								
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Non-empty text sets isChecked even with no options. Empty text clears it
						// only when no option is selected.
						if (!TextUtils.isEmpty(s)) {
							isChecked = true;
						}else {
							if (mSelectItems == null ||mSelectItems.size() == 0) {
								isChecked = false;
							}
						}
						if (checkChangeLisenter!=null) {
							checkChangeLisenter.onResult(getSelectAll());
						}
					}
				};
				mOtherEdit.addTextChangedListener(mOtherWatcher);
			}
		});
		// Plays the stored recording when a voice path exists, otherwise asks the record listener
		// to record for Jid.
		mOtherVoiceIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mOtherVoiceIv.getVoicePath())) {
					mOtherVoiceIv.play();
				}else {
					if (iRecordLisetener != null) {
						iRecordLisetener.record(Jid);
					}
				}
			}
		});
	}

	public void setRecordLisetener(FlowRadioView.IRecordLisetener iRecordLisetener) {
		this.iRecordLisetener = iRecordLisetener;
	}
	public void setHiddenImageViewVisible(boolean visible){
		mOtherVoiceIv.setVisibility(visible?VISIBLE:GONE);
	}

	public void setJid(String jid) {
		Jid = jid;
	}
	public PlayVoiceView getOtherVoiceIv(){
		return mOtherVoiceIv;
	}
	public TextView getTitleTextView(){
		return mTitleView;
	}
	public void setTilte(int titleRes){
		mTitleView.setText(titleRes);
	}
	public void setTilte(String title){
		mTitleView.setText(title);
	}
	
	public void setHiddenLayoutVisible(boolean visible){
		hiddenLayoutVisible = visible;
		mHiddenLayout.setVisibility(hiddenLayoutVisible?VISIBLE:GONE);
	}	
	/**
	 * mSelectItems is created in initView and never set to null in this class, so the result
	 * follows the flag.
	 */
	public boolean isChecked(){
		return isChecked && mSelectItems !=null;
	}
	public interface SingleSelectionOnItemClick{
		void SelectonItemClickonItemClick(SingleBean singleBean , int position);
	}
	public void setCheck(String checkStr,String split){

		// Without a bean list, matched titles still get checked, but no ids reach mSelectItems or
		// mHisItems.
		if (mSingleBeens == null || mSingleBeens.size() <=0) {
			mSingleBeens = new ArrayList<>();
		}
		String[] split_str_arr;
		// When split is absent the whole string is one value. Otherwise it is quoted, so
		// String.split reads it literally, as indexOf does.
		if (checkStr.indexOf(split)==-1) {
			split_str_arr = new String[]{checkStr};
		}else {
			split_str_arr = checkStr.split(Pattern.quote(split));
		}
		List<String> otherCheckedList = new ArrayList<>();
		// Earlier selections are not cleared here, so calls add to what is already checked.
		for (String str : split_str_arr) {
			boolean isHaveSame = false;
			// Only direct MultiCheckView children are compared. In edit mode every child is a
			// wrapper, so no piece matches and each piece goes to the other list.
			int childCount = mFlowLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = mFlowLayout.getChildAt(i);
				if (childAt instanceof MultiCheckView){
					MultiCheckView multiCheckView = (MultiCheckView) childAt;
					String dbitem = multiCheckView.getTitleTextView().getText().toString();
					if (dbitem.equals(str)) {
						multiCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
						multiCheckView.getCheckBoxEx().setChecked(true);
						// Every bean whose name equals the piece is added, so beans sharing one
						// name all become selected.
						for (SingleBean singleBean : mSingleBeens) {
							if (str.equals(singleBean.getName())) {
								mSelectItems.put(singleBean.getId(), singleBean);
								if(!isCanEditHis){//如果信息不能编辑 那么加入历史关联集合
									mHisItems.put(singleBean.getId(),singleBean);
								}
							}
						}
						isChecked = true;
						isHaveSame= true;
						break;
					}
				}

			}
			// With no items built, unmatched pieces are dropped rather than sent to "other". An
			// empty checkStr gives one empty piece, which is treated like any other unmatched
			// piece.
			if (!isHaveSame && childCount > 0) {
				otherCheckedList.add(str);
			}
		}
		// Example: checkStr "A,X,Y" with split "," and items A and B checks A and sets the other
		// text to "X,Y".
		if (otherCheckedList.size()>0) {
			mOtherCheckView.getCheckBoxEx().setChecked(true);
			mOtherCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
			mOtherEdit.setVisibility(View.VISIBLE);
			mOtherEdit.setTextColor(getResources().getColor(R.color.font_color_Y));
			isChecked = true;
			StringBuilder otherText = new StringBuilder();
			for (int i= 0;i<otherCheckedList.size();i++){
				// Only the last piece is written without a trailing separator.
				if (otherCheckedList.size()==1 || otherCheckedList.size()-1 == i) {
					otherText.append(otherCheckedList.get(i));
				}else {
					otherText.append(otherCheckedList.get(i)+split);
				}
			}
			mOtherEdit.setText(otherText);
			// Puts the cursor after the restored text.
			mOtherEdit.setSelection(mOtherEdit.getText().toString().length());
			// With history locked, the restored other text cannot be edited.
			mOtherEdit.setEnabled(isCanEditHis);
		}
	}
}
