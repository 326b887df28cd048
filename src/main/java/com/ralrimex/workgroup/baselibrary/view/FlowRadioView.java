/*
 * Builds a titled single-choice list: setList turns SingleBean entries into SingleCheckView items
 * inside a FlowLayout, and a fixed "other" option from the inflated layout lets the user type free
 * text or play or request a voice clip. A tap on an item, or a call to setCheck, unchecks every
 * direct SingleCheckView child and "other", checks one, and stores its text in selectText for
 * listeners and getSelectText. Edit mode, fixed by the two-argument constructor before initView
 * runs, adds delete icons and an add label and routes taps to IZcEditLisenter. isChooseable and
 * isCanEditHis are read at tap time.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.List;

/**
 * 单项选择+录音
 * 
 */
public class FlowRadioView extends LinearLayout {

    /**
     * Callback for the voice control: record receives the id passed to setJid, which is null until
     * setJid is called.
     */
    public interface IRecordLisetener {
        public void record(String id);
    }

    private FlowLayout mFlowLayout;
    private RelativeLayout mAddLayout;// 增，删 编辑时用。
    private TextView mTitleView;
    private View mTitleLineView;// 标题下横线
    private LinearLayout mHiddenLayout;// 是否显示隐藏布局
    private boolean hiddenLayoutVisible = false;// 是否显示隐藏布局

    /**
     * Bound in initView; every selection path unchecks or checks this view alongside the list
     * items.
     */
    private SingleCheckView mOtherCheckView;
    private EditText mOtherEdit;
    private PlayVoiceView mOtherVoiceIv;

    private Context mContext;
    /**
     * True while "other" is the chosen option; set by its tap or by setCheck falling back to it,
     * cleared when a list item is chosen.
     */
    private boolean otherIsCheck = false;
    /**
     * Keeps a second TextWatcher off mOtherEdit on repeated taps of "other"; otherwise each
     * keystroke would notify checkChangeLisenter once per earlier tap.
     */
    private boolean otherWatcherAdded = false;
    private TextView mAddView;
    /**
     * Set once any choice is made and not reset in this class; isChecked() also needs selectText
     * to be non-null.
     */
    private boolean isChecked = false;
    private String Jid = null;
    private String otherVoicePath = null;
    private IRecordLisetener recordLisetener;
    /**
     * Zero means the default horizontal item margin in setList; any other value replaces it on
     * both sides.
     */
    private int marginLeftAndRight = 0;
    private boolean isChooseable = true; // 是否可选择。
    /**
     * Scratch flag for setCheck: true means no list item matched the given text.
     */
    private boolean isSuccess = true;

    /**
     * Holds either the last chosen item's title or the latest text typed into the "other" box.
     */
    private String selectText;// 选择内容，到外面获取
    private boolean isCanEditHis = true;
    // 下面是编辑UI修改的地方。
    private boolean isZcEditMode;// 是否处在编辑状态
    // 标题编辑提供的监听器
    private IZcEditLisenter zcEditLisenter;

    /**
     * Edit-mode callbacks; positions come from List.indexOf on the list given to setList, looked
     * up at tap time.
     */
    public interface IZcEditLisenter {
        public void onTitleEdit();

        public void onItemEdit(int position);

        public void onadd();

        public void onDelete(int position);
    }

    public void setZcEditLisenter(IZcEditLisenter zcEditLisenter) {
        this.zcEditLisenter = zcEditLisenter;
    }

    public int getMarginLeftAndRight() {
        return marginLeftAndRight;
    }

    /**
     * Read only inside setList, so it must be set before setList to affect item margins.
     */
    public void setMarginLeftAndRight(int marginLeftAndRight) {
        this.marginLeftAndRight = marginLeftAndRight;
    }

    public SingleCheckView getOtherCheckView() {
        return mOtherCheckView;
    }

    public void setOtherCheckView(SingleCheckView mOtherCheckView) {
        this.mOtherCheckView = mOtherCheckView;
    }

    public String getSelectText() {
        return selectText;
    }

    /**
     * When false, taps on items and on "other" are ignored with no feedback, unlike isCanEditHis,
     * which shows a toast.
     */
    public void setChooseable(boolean isChooseable) {
        this.isChooseable = isChooseable;
    }

    /**
     * Replaces all items with one view per bean; a null list keeps the current items, while an
     * empty list clears them.
     */
    public void setList(final List<SingleBean> beans) {
        if (beans == null) {
            return;
        }
        if (mFlowLayout.getChildCount() > 0) {
            mFlowLayout.removeAllViews();
        }
        // One params object is shared by every item. Example: marginLeftAndRight 0 gives both
        // sides the 4-unit default, 6 gives 6 units each, and top and bottom always get 8 units,
        // all converted by computeDimension.
        MarginLayoutParams mLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(mContext, 4);
        if (marginLeftAndRight != 0) {
            int margin_new = CustomViewUtil.computeDimension(mContext, marginLeftAndRight);
            mLp.leftMargin = margin_new;
            mLp.rightMargin = margin_new;
        } else {
            mLp.leftMargin = margin;
            mLp.rightMargin = margin;
        }

        mLp.topMargin = CustomViewUtil.computeDimension(mContext, 8);
        mLp.bottomMargin = mLp.topMargin;

        for (final SingleBean bean : beans) {
            final SingleCheckView mSingleCheckView = new SingleCheckView(mContext);
            mSingleCheckView.getTitleTextView().setText(bean.getName());
            // In edit mode the check view and a delete icon share a horizontal row, so the
            // FlowLayout's direct child is that row rather than the SingleCheckView; the
            // instanceof loops elsewhere pass over such rows.
            if (isZcEditMode) {// 编辑模式
                LinearLayout menu_item = new LinearLayout(mContext);
                final ImageView delete_zc = new ImageView(mContext);
                LinearLayout.LayoutParams lp_single = new LinearLayout.LayoutParams(CustomViewUtil.computeDimension(mContext,
                        15), CustomViewUtil.computeDimension(mContext, 15));
                delete_zc.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                delete_zc.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.zc_deletecheckitem));

                menu_item.setOrientation(LinearLayout.HORIZONTAL);// 设置线性布局方式;
                menu_item.setGravity(Gravity.CENTER_VERTICAL);
                menu_item.addView(mSingleCheckView, mLp);
                menu_item.addView(delete_zc, lp_single);

                delete_zc.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (zcEditLisenter != null) {
                            // indexOf is evaluated at click time; when beans are equal to each
                            // other, it reports the first match.
                            zcEditLisenter.onDelete(beans.indexOf(bean));
                        }
                    }
                });
                // 需要变成编辑字体颜色状态
                mSingleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_M));
                // The row gets default margins; the item margins sit on the check view inside it.
                MarginLayoutParams mLp_single = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mFlowLayout.addView(menu_item, mLp_single);
            } else {
                mSingleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                mFlowLayout.addView(mSingleCheckView, mLp);
            }
            mSingleCheckView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isZcEditMode) {
                        if (zcEditLisenter != null)
                            zcEditLisenter.onItemEdit(beans.indexOf(bean));
                    } else {
                        // The order below matters: every option is reset before this one is
                        // checked, which leaves one selection among direct items.
                        if (!isChooseable) {
                            return;
                        }
                        if (!isCanEditHis) {
                            Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int childcount = mFlowLayout.getChildCount();
                        View view = null;
                        SingleCheckView sCheckview = null;
                        for (int i = 0; i < childcount; i++) {
                            view = mFlowLayout.getChildAt(i);
                            if (view instanceof SingleCheckView) {
                                sCheckview = (SingleCheckView) view;
                                sCheckview.getCheckBoxEx().setChecked(false);
                                sCheckview.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            }
                        }
                        // "Other" is also unchecked and its input hidden, so only the tapped item
                        // stays selected.
                        mOtherCheckView.getCheckBoxEx().setChecked(false);
                        mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                        mOtherEdit.setVisibility(View.GONE);
                        otherIsCheck = false;
                        mSingleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
                        mSingleCheckView.getCheckBoxEx().setChecked(true);
                        // Listeners fire in this order: text listener, bean listener, then
                        // isChecked is set, then the check-change listener, so the first two still
                        // see isChecked as it was before this tap.
                        selectText = (String) mSingleCheckView.getTitleTextView().getText();
                        if (selectionLisenter != null) {
                            selectionLisenter.getResuilt(selectText);
                        }
                        if (selectionBeanLisenter != null) {
                            selectionBeanLisenter.getResuilt(bean);
                        }
                        isChecked = true;
                        if (checkChangeLisenter != null)
                            checkChangeLisenter.onResult(selectText);
                    }
                }
            });
        }
        // The add label is rebuilt on each edit-mode call; the old one is removed first so
        // repeated setList calls leave a single label.
        if (isZcEditMode) {
            // 添加一个增加列表的
            TextView tView_add = new TextView(mContext);
            RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tView_add.setText("新增一行");
            tView_add.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            ViewUtil.setTextViewSize(mContext, tView_add, R.dimen.BASIC_FONT_SIZE_C);
            rl_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (mAddView != null) {
                mAddLayout.removeView(mAddView);
            }
            mAddView = tView_add;
            mAddLayout.addView(tView_add, rl_lp);
            mAddLayout.setVisibility(View.VISIBLE);
            tView_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (zcEditLisenter != null) {
                        zcEditLisenter.onadd();
                    }
                }
            });
        }
    }

    public interface SingleSelectionOnItemClick {
        public void SelectonItemClickonItemClick(String text, long position);
    }

    /**
     * Inflates the layout into this view and wires listeners; isZcEditMode must already be set,
     * since the title listener is added only if it is true at this point.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wc_flowlayout_single_selection_view, this);
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flow_single_selection);
        mAddLayout = (RelativeLayout) view.findViewById(R.id.add_layout);
        mTitleView = (TextView) view.findViewById(R.id.title);
        mTitleLineView = view.findViewById(R.id.title_line);

        mHiddenLayout = (LinearLayout) view.findViewById(R.id.hidden_layout);
        mOtherCheckView = (SingleCheckView) view.findViewById(R.id.other_checkview);
        mOtherCheckView.getTitleTextView().setText(R.string.other);
        mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
        mOtherEdit = (EditText) view.findViewById(R.id.other_edit);
        mOtherVoiceIv = (PlayVoiceView) view.findViewById(R.id.other_voice);
        // 模板编辑时定制
        if (isZcEditMode) {

            mTitleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (zcEditLisenter != null)
                        zcEditLisenter.onTitleEdit();
                }
            });

        }

        // Choosing "other" unchecks every direct list item, shows the input and opens the
        // keyboard, subject to the same two guards as list items.
        mOtherCheckView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isChooseable) {
                    return;
                }
                if (!isCanEditHis) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                int childcount = mFlowLayout.getChildCount();
                View view = null;
                SingleCheckView sCheckview = null;
                for (int i = 0; i < childcount; i++) {
                    view = mFlowLayout.getChildAt(i);
                    if (view instanceof SingleCheckView) {
                        sCheckview = (SingleCheckView) view;
                        sCheckview.getCheckBoxEx().setChecked(false);
                        sCheckview.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    }
                }
                mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
                mOtherCheckView.getCheckBoxEx().setChecked(true);
                mOtherEdit.setVisibility(View.VISIBLE);
                otherIsCheck = true;
                // The keyboard is requested 500 ms later, after the input has been made visible.
                mOtherEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(mContext, mOtherEdit);
                    }
                }, 500);

                // Here selectText still holds the previous choice, or null; it changes only when
                // the text watcher below fires.
                if (checkChangeLisenter != null)
                    checkChangeLisenter.onResult(selectText);
                // Added on the first tap only; later edits, including setText from setCheck, then
                // refresh selectText and notify checkChangeLisenter.
                if (!otherWatcherAdded) {
                otherWatcherAdded = true;
                mOtherEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        selectText = mOtherEdit.getText().toString();
                        if (checkChangeLisenter != null)
                            checkChangeLisenter.onResult(selectText);
                    }
                });
                }
                isChecked = true;
            }

        });

        // With a stored voice path the clip plays; otherwise recording is requested through
        // recordLisetener with the current Jid, and nothing happens if no listener is set.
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

    public PlayVoiceView getOtherVoiceIv() {
        return mOtherVoiceIv;
    }

    /**
     * Constructors without the boolean leave edit mode off, so the title stays non-clickable.
     */
    public FlowRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FlowRadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public FlowRadioView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * The flag is assigned before initView because initView decides from it whether to wire the
     * title listener.
     */
    public FlowRadioView(Context context, boolean isZcEditMode) {
        super(context);
        mContext = context;
        this.isZcEditMode = isZcEditMode;
        initView();
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public void setRecordLisetener(IRecordLisetener recordLisetener) {
        this.recordLisetener = recordLisetener;
    }

    public void setTilte(int titleId) {
        mTitleView.setText(titleId);
    }

    public void setTilte(String title) {
        mTitleView.setText(title);
    }

    /**
     * Stores the flag and applies it at once: true shows mHiddenLayout, false uses GONE so it
     * takes no space.
     */
    public void setHiddenLayoutVisible(boolean hiddenLayoutVisible) {
        this.hiddenLayoutVisible = hiddenLayoutVisible;
        mHiddenLayout.setVisibility(this.hiddenLayoutVisible ? View.VISIBLE : View.GONE);
    }

    public void setHiddenImageViewVisible(boolean hiddenImageViewVisible) {
        mOtherVoiceIv.setVisibility(hiddenImageViewVisible ? View.VISIBLE : View.GONE);
    }

    public void setJid(String Jid) {
        this.Jid = Jid;
    }

    public boolean getOtherIsChecked() {
        return otherIsCheck;
    }

    public String getOtherVoicePath() {
        return otherVoicePath;
    }

    public View getmTitleLineView() {
        return mTitleLineView;
    }

    /**
     * Only replaces the reference returned by getmTitleLineView; the inflated line stays in the
     * layout.
     */
    public void setmTitleLineView(View mTitleLineView) {
        this.mTitleLineView = mTitleLineView;
    }

    /**
     * True only after some choice was made and selectText is set; choosing "other" before typing
     * can leave selectText null.
     */
    public boolean isChecked() {
        return isChecked && selectText != null;
    }

    /**
     * Unchecks and recolors direct list items only; "other", selectText and isChecked keep their
     * values.
     */
    public void clearSelect() {
        int count = mFlowLayout.getChildCount();
        View view = null;
        SingleCheckView sCheckview = null;
        for (int i = 0; i < count; i++) {
            view = mFlowLayout.getChildAt(i);
            if (view instanceof SingleCheckView) {
                sCheckview = (SingleCheckView) view;
                sCheckview.getCheckBoxEx().setChecked(false);
                sCheckview.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            }
        }
    }

    public interface ICheckChangeLisenter {
        public void onResult(String text);
    }

    private ICheckChangeLisenter checkChangeLisenter;

    public void setCheckChangeLisenter(ICheckChangeLisenter checkChangeLisenter) {
        this.checkChangeLisenter = checkChangeLisenter;
    }

    /**
     * When false, taps show a toast and change nothing, and setCheck disables the "other" input
     * when it falls back to it.
     */
    public void setCanEditHis(boolean isCanEditHis) {
        this.isCanEditHis = isCanEditHis;
    }

    /**
     * 选中与文字相同的选项，没有相同的则填入“其他”输入框
     * 
     * @param text
     */
    public void setCheck(String text) {
        // Reset on every call; stays true only if no list item's title equals text.
        isSuccess = true;
        int count = mFlowLayout.getChildCount();
        View view = null;
        SingleCheckView sCheckview = null;
        for (int i = 0; i < count; i++) {
            view = mFlowLayout.getChildAt(i);
            if (view instanceof SingleCheckView) {
                sCheckview = (SingleCheckView) view;
                sCheckview.getCheckBoxEx().setChecked(false);
                sCheckview.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                // Exact, case-sensitive match on the displayed title; the first match wins and
                // ends the loop. Example: items A, B, C with text B checks B and hides "other";
                // text D checks none.
                if (text.equals(sCheckview.getTitleTextView().getText().toString())) {
                    sCheckview.getCheckBoxEx().setChecked(true);
                    sCheckview.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
                    selectText = (String) sCheckview.getTitleTextView().getText();
                    isSuccess = false;
                    mOtherCheckView.getCheckBoxEx().setChecked(false);
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    mOtherEdit.setVisibility(View.GONE);
                    otherIsCheck = false;
                    isChecked = true;
                    break;
                }
            }
        }
        // Falling back to "other" needs at least one child in the FlowLayout; with no items
        // nothing is selected. Example: text D fills the input with D, puts the cursor after its
        // last character and makes D the selection.
        if (isSuccess && count > 0) {
            mOtherCheckView.getCheckBoxEx().setChecked(true);
            mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
            mOtherEdit.setVisibility(View.VISIBLE);
            mOtherEdit.setText(text);
            mOtherEdit.setSelection(text.length());
            mOtherEdit.setEnabled(isCanEditHis);
            selectText = text;
            otherIsCheck = true;
            isChecked = true;
        }
    }

    /**
     * Receives the tapped item's title text; setCheck does not call it.
     */
    public interface ISelectionLisenter {
        public void getResuilt(String id);
    }

    /**
     * Receives the SingleBean behind the tapped item, only for non-edit-mode taps.
     */
    public interface ISelectionBeanLisenter {
        public void getResuilt(SingleBean bean);
    }

    private ISelectionLisenter selectionLisenter;
    private ISelectionBeanLisenter selectionBeanLisenter;

    public void setSelectionLisenter(ISelectionLisenter selectionLisenter) {
        this.selectionLisenter = selectionLisenter;
    }

    public void setSelectionBeanLisenter(ISelectionBeanLisenter selectionBeanLisenter) {
        this.selectionBeanLisenter = selectionBeanLisenter;
    }

}
