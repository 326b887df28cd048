/*
 * Builds a multi-select panel of tags in a FlowLayout, plus an "other" option with a free-text
 * field and a voice button. setList creates one MultiCheckView per SingleBean and wires each click
 * to toggle that bean in mSelectItems, keyed by bean id. The other option's click listener is set
 * up once in initView; it shows or hides the text field and watches its text. setCheck restores a
 * saved string by checking tags whose titles match and putting the unmatched parts into the other
 * field, so it relies on setList having run first. getSelectAll turns the current state back into
 * one string, and isChecked reports whether anything counts as selected.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 标签的行式布局控件，支持多选以及其他选项
 */
public class FlowMulitSelectionView1 extends LinearLayout {

	private Context mContext;
	private TextView mTitleView;
	private View mTitleLine;
	private FlowLayout mFlowLayout;
	/**
	 * Selected beans keyed by SingleBean id. LongSparseArray keeps its keys sorted, so index order
	 * is ascending id, not the order of clicks.
	 */
	private LongSparseArray<SingleBean> mSelectItems;
	/**
	 * Beans that setCheck locks while history editing is off. A tag whose id is here answers
	 * clicks only with a short "content not editable" toast.
	 */
	private LongSparseArray<SingleBean> mHisItems;
	/**
	 * The list last given to setList; setCheck looks beans up here by name to fill mSelectItems.
	 */
	private List<SingleBean> mSingleBeens;
	private ISelectionLisenter selectionLisenter;

	private MultiCheckView mOtherCheckView;
	private EditText mOtherEdit;
	/**
	 * Kept so the next click on the other option can remove this watcher before adding a new one.
	 */
	private TextWatcher mOtherWatcher;
	private PlayVoiceView mOtherVoiceIv;
	private LinearLayout mHiddenLayout;
	/**
	 * Set true by checking a tag or typing in the other field. Unchecking the last tag resets it
	 * unless the other option is checked and filled; unchecking or emptying the other option while
	 * no tag is selected also resets it.
	 */
	private boolean isChecked = false;// 是否有选择
	private boolean hiddenLayoutVisible = false;// 隐藏布局的默认隐藏
	private boolean isChooseable = true;// 是否可选择，默认可选择

	/**
	 * Dimension resource id for the tag text; 0 or less makes setList fall back to
	 * BASIC_FONT_SIZE_E.
	 */
	private int checkTextSizeResId;
	/**
	 * Horizontal tag margin passed to CustomViewUtil.computeDimension; 0 makes setList use the
	 * value computed from 4 instead.
	 */
	private int marginLeftAndRight = 0;

	/**
	 * When false, setCheck locks the tags it checks and disables the other field, and a checked
	 * other option can't be unchecked by a click.
	 */
	private boolean isCanEditHis = true;

	public void setCanEditHis(boolean isCanEditHis) {
		this.isCanEditHis = isCanEditHis;
	}

	public View getTitleLine() {
		return mTitleLine;
	}

	public void setTitleLine(View titleLine) {
		this.mTitleLine = titleLine;
	}

	public int getMarginLeftAndRight() {
		return marginLeftAndRight;
	}

	public void setMarginLeftAndRight(int marginLeftAndRight) {
		this.marginLeftAndRight = marginLeftAndRight;
	}

	/**
	 * When false, clicks on tags and on the other option return at once; setCheck and clearSelect
	 * still change the checks.
	 */
	public void setChooseable(boolean isChooseable) {
		this.isChooseable = isChooseable;
	}

	/**
	 * Returns the field itself, so changes made through it bypass the tag views and the isChecked
	 * flag.
	 */
	public LongSparseArray<SingleBean> getSelectItems() {
		return mSelectItems;
	}

	public void setSelectionLisenter(ISelectionLisenter selectionLisenter) {
		this.selectionLisenter = selectionLisenter;
	}

	/**
	 * Called with getSelectAll() after each tag click that checks or unchecks a tag.
	 */
	public interface ISelectionLisenter {
		public void getResuilt(String selectString);
	}

	public FlowMulitSelectionView1(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public FlowMulitSelectionView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public FlowMulitSelectionView1(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public interface SingleSelectionOnItemClick {
		public void SelectonItemClickonItemClick(SingleBean bean, int position);
	}

	/**
	 * 获取所有选择项用,分割开，勾选了其他且有填写的追加在最后
	 */
	public String getSelectAll() {
		// Names come out in ascending id order. Example: "A" with id 5 and "B" with id 2 selected,
		// other checked with "x", gives "B,A,x"; with no tags it gives "x"; with the other box
		// unchecked but its text kept it gives "B,A".
		LongSparseArray<SingleBean> beans = mSelectItems;
		StringBuffer selectSb = new StringBuffer();
		for (int i = 0; i < beans.size(); i++) {
			SingleBean bean = beans.valueAt(i);
			if (i == beans.size() - 1) {
				selectSb.append(bean.getName());
			} else {
				selectSb.append(bean.getName() + ",");
			}
		}
		if (!TextUtils.isEmpty(mOtherEdit.getText().toString())
				&& mOtherCheckView.getCheckBoxEx().isChecked()) {
			selectSb.append((selectSb.length() > 0 ? "," : "") + mOtherEdit.getText().toString());
		}
		return selectSb.toString();
	}
	/**指定选择项之间的分隔符，其他选项仍用,分隔*/
	public String getSelectAll(String spt) {
		// Same order and other-text rules as getSelectAll(); with spt "/", tags B and A plus other
		// text "x", the result is "B/A,x".
		LongSparseArray<SingleBean> beans = mSelectItems;
		StringBuffer selectSb = new StringBuffer();
		for (int i = 0; i < beans.size(); i++) {
			SingleBean bean = beans.valueAt(i);
			if (i == beans.size() - 1) {
				selectSb.append(bean.getName());
			} else {
				selectSb.append(bean.getName() + spt);
			}
		}
		if (!TextUtils.isEmpty(mOtherEdit.getText().toString())
				&& mOtherCheckView.getCheckBoxEx().isChecked()) {
			selectSb.append((selectSb.length() > 0 ? "," : "") + mOtherEdit.getText().toString());
		}
		return selectSb.toString();
	}
	/**
	 * Resets the checkbox and colour of each tag and clears mSelectItems. isChecked and the other
	 * option keep their state.
	 */
	public void clearSelect() {
		// mHisItems is left as it is, so tags locked by setCheck stay locked after clearing.
		mSelectItems.clear();
		int childCount = mFlowLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = mFlowLayout.getChildAt(i);
			if (childAt instanceof MultiCheckView) {
				MultiCheckView mcv = (MultiCheckView) childAt;
				mcv.getCheckBoxEx().setChecked(false);
				mcv.getTitleTextView().setTextColor(
						getResources().getColor(R.color.font_color_D));
			}
		}

	}

	/**
	 * Only read while setList builds the tags, so it affects tags built after this call.
	 */
	public void setCheckTextsize(int resId) {
		checkTextSizeResId = resId;
	}

	public void setList(List<SingleBean> list) {
		// A null list leaves the existing tags and selections untouched.
		if (list == null) {
			return;
		}
		// Old tags and selections are dropped, but mHisItems is not cleared, so a new bean with an
		// id locked earlier is still locked.
		mFlowLayout.removeAllViews();
		mSelectItems.clear();
		this.mSingleBeens = list;

		// This single params object is shared by every tag added in the loop below.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		int mYMargin = CustomViewUtil.computeDimension(mContext, 4);
		if (marginLeftAndRight != 0) {
			params.leftMargin = CustomViewUtil.computeDimension(mContext,
					marginLeftAndRight);
			params.rightMargin = CustomViewUtil.computeDimension(mContext,
					marginLeftAndRight);
		} else {
			params.leftMargin = mYMargin;
			params.rightMargin = mYMargin;
		}
		params.topMargin = CustomViewUtil.computeDimension(mContext, 8);
		params.bottomMargin = CustomViewUtil.computeDimension(mContext, 8);

		for (final SingleBean bean : list) {
			final MultiCheckView mulitCheckView = new MultiCheckView(mContext);
			if (checkTextSizeResId > 0) {
				ViewUtil.setTextViewSize(mContext,
						mulitCheckView.getTitleTextView(), checkTextSizeResId);
			} else {
				ViewUtil.setTextViewSize(mContext,
						mulitCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_E);
			}
			mulitCheckView.getTitleTextView().setText(bean.getName());
			mulitCheckView.getTitleTextView().setTextColor(
					getResources().getColor(R.color.font_color_D));
			mulitCheckView.getCheckBoxEx().setChecked(false);

			// The other option is reset inside the loop, so an empty list leaves the other option
			// and its field as they were.
			mOtherCheckView.getTitleTextView().setTextColor(
					getResources().getColor(R.color.font_color_D));
			mOtherCheckView.getCheckBoxEx().setChecked(false);
			mOtherEdit.setVisibility(View.GONE);
			mFlowLayout.addView(mulitCheckView, params);
			mulitCheckView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isChooseable) {
						return;
					}
					// The lock check comes before the toggle, so a locked tag can be neither
					// unchecked nor checked again.
					if (mHisItems.get(bean.getId()) != null) {
						Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
						return;
					}
					if (mSelectItems.get(bean.getId()) != null) {
						mSelectItems.remove(bean.getId());
						mulitCheckView.getTitleTextView().setTextColor(
								getResources().getColor(R.color.font_color_D));
						mulitCheckView.getCheckBoxEx().setChecked(false);
						if (mSelectItems.size() == 0
								&& !(mOtherCheckView.getCheckBoxEx().isChecked()
								&& !TextUtils.isEmpty(mOtherEdit.getText().toString()))) {
							isChecked = false;
						}
					} else {
						mSelectItems.put(bean.getId(), bean);
						mulitCheckView.getTitleTextView().setTextColor(
								getResources().getColor(
										R.color.xxtx_header_color));
						mulitCheckView.getCheckBoxEx().setChecked(true);
						isChecked = true;
					}
					// Fires after both checking and unchecking a tag.
					if (selectionLisenter != null) {
						selectionLisenter.getResuilt(getSelectAll());
					}
				}
			});
		}
	}

	/**
	 * Every constructor calls this, so the child views and both maps exist before any setter runs.
	 */
	private void initView() {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.wc_flowlayout_mulit_selection_view1, this);
		mFlowLayout = (FlowLayout) layout
				.findViewById(R.id.flow_mulit_selection);
		mTitleView = (TextView) layout.findViewById(R.id.title);
		mTitleLine = layout.findViewById(R.id.line);
		mSelectItems = new LongSparseArray<SingleBean>();
		// 历史记录不可修改
		mHisItems = new LongSparseArray<SingleBean>();
		mHiddenLayout = (LinearLayout) layout.findViewById(R.id.hidden_layout);
		mOtherCheckView = (MultiCheckView) layout
				.findViewById(R.id.other_checkview);
		mOtherCheckView.getTitleTextView().setText(R.string.other);
		mOtherCheckView.getTitleTextView().setTextColor(
				getResources().getColor(R.color.font_color_D));
		mOtherEdit = (EditText) layout.findViewById(R.id.other_edit);
		mOtherVoiceIv = (PlayVoiceView) layout.findViewById(R.id.other_voice);
		mOtherCheckView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isChooseable) {
					return;
				}
				// With history editing off, only unchecking is blocked; an unchecked other option
				// can still be checked.
				if (!isCanEditHis && mOtherCheckView.getCheckBoxEx().isChecked()) {
					Toast.makeText(BaseApplication.getContext(), "内容不可编辑",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Unchecking hides the field but keeps its text; getSelectAll skips that text
				// while the box is unchecked.
				if (mOtherCheckView.getCheckBoxEx().isChecked()) {
					mOtherCheckView.getTitleTextView().setTextColor(
							getResources().getColor(R.color.font_color_D));
					mOtherCheckView.getCheckBoxEx().setChecked(false);
					mOtherEdit.setVisibility(View.GONE);
					// 如果选择其他没有上述选项且没有写其他，则认为没有选择
					if (mSelectItems == null || mSelectItems.size() == 0) {
						isChecked = false;
					}
				} else {
					mOtherCheckView.getTitleTextView().setTextColor(
							getResources().getColor(
									R.color.xxtx_header_color));
					mOtherCheckView.getCheckBoxEx().setChecked(true);
					mOtherEdit.setVisibility(View.VISIBLE);
					mOtherEdit.setFocusable(true);
					// The input method is shown 300 ms later, posted on the field, not during this
					// click.
					mOtherEdit.postDelayed(new Runnable() {

						@Override
						public void run() {
							ViewUtil.showInputMethod(mContext, mOtherEdit);
						}
					}, 300);
				}
				// Each click that gets this far replaces the watcher, which only updates isChecked.
				if (mOtherWatcher != null) {
					mOtherEdit.removeTextChangedListener(mOtherWatcher);
				}
				mOtherWatcher = new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence text, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence text,
							int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable editable) {
						if (!TextUtils.isEmpty(editable)) {
							isChecked = true;
						} else {
							if (mSelectItems == null
									|| mSelectItems.size() == 0) {
								// 如果选择其他没有上述选项且没有写其他，则认为没有选择
								isChecked = false;
							}
						}
					}
				};
				mOtherEdit.addTextChangedListener(mOtherWatcher);
			}
		});
		// Plays the recording when a voice path is set; otherwise asks recordLisetener to record,
		// passing Jid, which stays null until setJid is called.
		mOtherVoiceIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mOtherVoiceIv.getVoicePath())) {
					mOtherVoiceIv.play();
				} else {
					if (recordLisetener != null) {
						recordLisetener.record(Jid);
					}
				}
			}
		});
	}

	/**
	 * Listener type taken from FlowRadioView; it is used only by the voice button's click handler.
	 */
	private FlowRadioView.IRecordLisetener recordLisetener;

	public void setRecordLisetener(
			FlowRadioView.IRecordLisetener recordLisetener) {
		this.recordLisetener = recordLisetener;
	}

	/**
	 * Shows or hides only the voice button, not mHiddenLayout.
	 */
	public void setHiddenImageViewVisible(boolean visible) {
		mOtherVoiceIv.setVisibility(visible ? VISIBLE : GONE);
	}

	private String Jid;

	public void setJid(String jid) {
		Jid = jid;
	}

	public PlayVoiceView getOtherVoiceIv() {
		return mOtherVoiceIv;
	}

	public TextView getTitleTextView() {
		return mTitleView;
	}

	public void setTilte(int strId) {
		mTitleView.setText(strId);
	}

	public void setTilte(String str) {
		mTitleView.setText(str);
	}

	public void setHiddenLayoutVisible(boolean visible) {
		hiddenLayoutVisible = visible;
		mHiddenLayout.setVisibility(hiddenLayoutVisible ? VISIBLE : GONE);
	}

	/**
	 * True only when the flag is set and mSelectItems is non-null; initView always creates
	 * mSelectItems, so this follows the flag.
	 */
	public boolean isChecked() {
		boolean b = false;
		if (isChecked) {
			b = mSelectItems == null ? false : true;
		}
		return b;
	}

	/**
	 * 设置选择
	 * 
	 * @param selectItems
	 *            要选择的项
	 * @param separator
	 *            选择以什么分隔
	 */
	public void setCheck(String selectItems, String separator) {
		// With no beans, mSingleBeens becomes an empty list, so matching tags are checked on
		// screen but nothing goes into mSelectItems.
		if (mSingleBeens == null || !(mSingleBeens.size() > 0)) {
			mSingleBeens = new ArrayList<SingleBean>();
		}
		// Only the map is cleared; tags checked by earlier calls or clicks keep their checked look
		// unless clearSelect ran first.
		mSelectItems.clear();
		String[] itemStrs;
		// The separator is quoted, so split takes it literally. A value with no separator is kept
		// whole.
		if (selectItems.indexOf(separator) == -1) {
			itemStrs = new String[] { selectItems };
		} else {
			itemStrs = selectItems.split(Pattern.quote(separator));
		}
		List<String> others = new ArrayList<String>();
		// Each part is compared with tag titles by exact text, and the first matching tag is
		// checked. Parts that match no tag go to others, but only when tags exist. Example:
		// "A;Z;W" with separator ";" and tags A and B checks A and leaves others = [Z, W].
		for (String item : itemStrs) {
			// 看存在不在列表中的
			boolean isInList = false;
			int childCount = mFlowLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = mFlowLayout.getChildAt(i);
				if (childAt instanceof MultiCheckView) {
					MultiCheckView mcv = (MultiCheckView) childAt;
					if (mcv.getTitleTextView().getText().toString()
							.equals(item)) {
						isInList = true;
						mcv.getTitleTextView().setTextColor(
								getResources().getColor(
										R.color.xxtx_header_color));
						mcv.getCheckBoxEx().setChecked(true);
						// Every bean with this name is added, so beans that share a name are all
						// selected by their ids.
						for (SingleBean bean : mSingleBeens) {
							if (item.equals(bean.getName())) {
								mSelectItems.put(bean.getId(), bean);
								if (!isCanEditHis) {
									//历史记录不可修改
									mHisItems.put(bean.getId(), bean);
								}
							}
						}
						isChecked = true;
						break;
					}
				}
			}
			if (!isInList && childCount > 0) {
				others.add(item);
			}
		}
		// When every part matches a tag, the other option keeps whatever state it had. Otherwise
		// others is joined with the same separator, e.g. [Z, W] gives "Z;W". The field is emptied
		// first, so repeated calls don't pile up text.
		if (others.size() > 0) {
			mOtherCheckView.getCheckBoxEx().setChecked(true);

			mOtherCheckView.getTitleTextView().setTextColor(
					ResourceUtil.getColorById(R.color.xxtx_header_color));
			mOtherEdit.setVisibility(View.VISIBLE);
			mOtherEdit.setTextColor(getResources().getColor(
					R.color.font_color_Y));
			isChecked = true;
			mOtherEdit.setText("");
			for (int i = 0; i < others.size(); i++) {
				if (others.size() > 1 && others.size() - 1 != i) {
					mOtherEdit.append(others.get(i) + separator);
				} else {
					mOtherEdit.append(others.get(i));
				}
			}
			// The cursor goes to the end. isChecked was set directly above, not through the text
			// watcher, which may not exist yet.
			mOtherEdit.setSelection(mOtherEdit.getText().toString().length());
			mOtherEdit.setEnabled(isCanEditHis);
		}
	}
}
