/*
 * Builds a titled single-choice group. setList fills a FlowLayout with one SingleCheckView per
 * SingleBean, and a separate inflated "other" option shows an EditText for free text. Taps on
 * items, taps on "other" and setCheck all share one reset pattern: they uncheck and recolor every
 * item, mark a single choice, and keep selectText, isChecked and otherIsCheck in step. setList
 * must run before setCheck or clearSelect have anything to act on, and isChooseable and
 * isCanEditHis gate both tap handlers. A voice view beside the box either plays a stored recording
 * or hands Jid to the record listener.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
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
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import debug.BaseApplication;

import java.util.List;

public class FlowRadioView1 extends LinearLayout {
    private FlowLayout mFlowLayout;
    private TextView mTitleView;
    private SingleCheckView mOtherCheckView;
    private LinearLayout mHiddenLayout;
    private EditText mOtherEdit;
    private PlayVoiceView mOtherVoiceIv;

    private IRecordLisetener recordLisetener;

    private boolean hiddenLayoutVisible = false;
    /**
     * True while the free-text option is the current choice. It is set by the other tap and by
     * setCheck when no item matches, and cleared by an item tap or a matching setCheck.
     */
    private boolean otherIsCheck = false;
    /**
     * Guards the single TextWatcher added on the first other tap, so repeated taps do not stack
     * watchers that each rewrite selectText.
     */
    private boolean otherWatcherAdded = false;
    /**
     * Set on every kind of choice and never set back to false in this class; isChecked() also
     * needs a non-null selectText.
     */
    private boolean isChecked = false;
    private String selectText;
    private String Jid = null;
    private String otherVoicePath = null;
    /**
     * Zero means each item gets the default side margin from computeDimension(mContext, 4); any
     * other value goes to computeDimension in its place. It is read only when setList builds the
     * items.
     */
    private int marginLeftAndRight = 0;
    private boolean isChooseable = true;
    /**
     * Working flag for setCheck: reset to true at its start and set to false when an item's text
     * matches, so true after the loop means nothing matched.
     */
    private boolean isSuccess = true;
    /**
     * When false, both tap handlers show a toast and ignore the tap, and setCheck disables the
     * free-text box when it fills it.
     */
    private boolean isCanEditHis = true;
    private View mTitleLineView;

    public int getMarginLeftAndRight() {
        return marginLeftAndRight;
    }

    /**
     * Takes effect only on the next setList call; items already added keep their margins.
     */
    public void setMarginLeftAndRight(int marginLeftAndRight) {
        this.marginLeftAndRight = marginLeftAndRight;
    }

    private ISelectionLisenter selectionLisenter;
    private ISelectionBeanLisenter selectionBeanLisenter;
    private Context mContext;

    public SingleCheckView getOtherCheckView() {
        return mOtherCheckView;
    }

    /**
     * Later resets and setCheck act on the view passed here, but the click listener set in
     * initView stays on the inflated one.
     */
    public void setOtherCheckView(SingleCheckView mOtherCheckView) {
        this.mOtherCheckView = mOtherCheckView;
    }

    public String getSelectText() {
        return selectText;
    }

    /**
     * Each constructor stores the context before initView, because initView inflates and resolves
     * resources through mContext.
     */
    public FlowRadioView1(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public FlowRadioView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public FlowRadioView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * False makes item and other taps return silently, with no toast unlike isCanEditHis; setCheck
     * still works.
     */
    public void setChooseable(boolean isChooseable) {
        this.isChooseable = isChooseable;
    }

    /**
     * A null list leaves the current items in place; an empty list removes them all. The selection
     * fields are not reset here, so selectText can still name an item that is gone.
     */
    public void setList(List<SingleBean> dataList) {
        if (dataList == null) {
            return;
        }

        if (mFlowLayout.getChildCount() > 0) {
            mFlowLayout.removeAllViews();
        }
        // One params object is shared by every item: 8 above and below, plus the side margin
        // chosen next.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = CustomViewUtil.computeDimension(mContext, 4);

        if (marginLeftAndRight != 0) {
            params.leftMargin = params.rightMargin = CustomViewUtil.computeDimension(mContext, marginLeftAndRight);
        } else {
            params.leftMargin = padding;
            params.rightMargin = padding;
        }
        params.topMargin = CustomViewUtil.computeDimension(mContext, 8);
        params.bottomMargin = CustomViewUtil.computeDimension(mContext, 8);
        for (final SingleBean bean : dataList) {
            SingleCheckView singleCheckView = new SingleCheckView(mContext);
            ViewUtil.setTextViewSize(mContext, singleCheckView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_E);
            singleCheckView.getTitleTextView().setText(bean.getName());
            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mFlowLayout.addView(singleCheckView, params);
            singleCheckView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gates run in order: a disabled view ignores the tap silently, locked history
                    // shows a toast, and a bean that is not usable shows a toast. Only after all
                    // three pass does the selection change.
                    if (!isChooseable) {
                        return;
                    }
                    if (!isCanEditHis) {
                        Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!bean.isCanUsed()) {
                        Toast.makeText(BaseApplication.getContext(), "当前软件模块还在开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Uncheck and recolor every item and the other option before checking the
                    // tapped view, so exactly one choice is shown.
                    int count = mFlowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = mFlowLayout.getChildAt(i);
                        if (view instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) view;
                            singleCheckView.getCheckBoxEx().setChecked(false);
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                        }
                    }
                    mOtherCheckView.getCheckBoxEx().setChecked(false);
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    // The box is hidden but its text is kept, so choosing other again shows the
                    // earlier words.
                    mOtherEdit.setVisibility(GONE);
                    ((SingleCheckView) v).getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
                    ((SingleCheckView) v).getCheckBoxEx().setChecked(true);
                    // selectText becomes the item's label. The string listener gets that label and
                    // the bean listener the SingleBean behind it, both before the flags change.
                    selectText = (String) ((SingleCheckView) v).getTitleTextView().getText();
                    if (selectionLisenter != null) {
                        selectionLisenter.getResuilt(selectText);
                    }
                    if (selectionBeanLisenter != null) {
                        selectionBeanLisenter.getResuilt(bean);
                    }
                    isChecked = true;
                    otherIsCheck = false;
                }
            });
        }
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below search inside it.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.wc_flowlayout_single_selection_view1, this);
        mFlowLayout = (FlowLayout) contentView.findViewById(R.id.flow_single_selection);
        mTitleView = (TextView) contentView.findViewById(R.id.title);
        mTitleLineView = contentView.findViewById(R.id.title_line);
        mHiddenLayout = (LinearLayout) contentView.findViewById(R.id.hidden_layout);
        mOtherCheckView = (SingleCheckView) contentView.findViewById(R.id.other_checkview);
        mOtherCheckView.getTitleTextView().setText(R.string.other);
        mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
        mOtherEdit = (EditText) contentView.findViewById(R.id.other_edit);
        mOtherVoiceIv = (PlayVoiceView) contentView.findViewById(R.id.other_voice);
        mOtherCheckView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gates as an item tap minus the usability check; no selection listener is
                // told of this choice.
                if (!isChooseable) {
                    return;
                }
                if (!isCanEditHis) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                int count = mFlowLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = mFlowLayout.getChildAt(i);
                    if (view instanceof SingleCheckView) {
                        SingleCheckView singleCheckView = (SingleCheckView) view;
                        singleCheckView.getCheckBoxEx().setChecked(false);
                        singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    }
                }
                mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
                mOtherCheckView.getCheckBoxEx().setChecked(true);
                mOtherEdit.setVisibility(VISIBLE);
                // The keyboard is requested 500 ms after the box becomes visible, through a post
                // on the box itself.
                mOtherEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(mContext, mOtherEdit);
                    }
                }, 500);
                // The watcher stays for the view's life and copies the box's text into selectText
                // on every edit, including setText from setCheck. Until the box is edited after
                // this tap, selectText keeps its previous value.
                if (!otherWatcherAdded) {
                otherWatcherAdded = true;
                mOtherEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        selectText = mOtherEdit.getText().toString();
                    }
                });
                }
                isChecked = true;
                otherIsCheck = true;
            }
        });
        mOtherVoiceIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty voice path is played. An empty or null one asks the record listener,
                // if set, to record for Jid, which is null until setJid is called.
                if (!TextUtils.isEmpty(mOtherVoiceIv.getVoicePath())) {
                    mOtherVoiceIv.play();
                } else if (recordLisetener != null) {
                    recordLisetener.record(Jid);
                }
            }
        });
    }

    public PlayVoiceView getOtherVoiceIv() {
        return mOtherVoiceIv;
    }

    public void setRecordLisetener(IRecordLisetener recordLisetener) {
        this.recordLisetener = recordLisetener;
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public void setTilte(int title) {
        mTitleView.setText(title);
    }

    public void setTilte(String title) {
        mTitleView.setText(title);
    }

    public void setHiddenLayoutVisible(boolean visible) {
        // hiddenLayoutVisible only mirrors the last value passed here.
        hiddenLayoutVisible = visible;
        mHiddenLayout.setVisibility(hiddenLayoutVisible ? VISIBLE : GONE);
    }

    public void setHiddenImageViewVisible(boolean visible) {
        mOtherVoiceIv.setVisibility(visible ? VISIBLE : GONE);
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

    public interface SingleSelectionOnItemClick {
        void SelectonItemClickonItemClick(String item, long itemid);
    }

    public interface IRecordLisetener {
        void record(String jid);
    }

    public View getmTitleLineView() {
        return mTitleLineView;
    }

    /**
     * Only swaps the reference getmTitleLineView returns; the inflated layout keeps its own line
     * view.
     */
    public void setmTitleLineView(View mTitleLineView) {
        this.mTitleLineView = mTitleLineView;
    }

    /**
     * Example: after a tap on other with an unedited box and no earlier choice, selectText is
     * still null, so this returns false until the box is edited.
     */
    public boolean isChecked() {
        return isChecked && selectText != null;
    }

    /**
     * Only items are unchecked. The other option, the box, selectText and the flags stay as they
     * were, so isChecked() can still return true.
     */
    public void clearSelect() {
        int count = mFlowLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mFlowLayout.getChildAt(i);
            if (view instanceof SingleCheckView) {
                SingleCheckView singleCheckView = (SingleCheckView) view;
                singleCheckView.getCheckBoxEx().setChecked(false);
                singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            }
        }
    }

    public void setCanEditHis(boolean canEditHis) {
        isCanEditHis = canEditHis;
    }

    /**
     * item must be non-null whenever the list has items. Every item is reset, the first with equal
     * text is checked and the loop stops. No listener is called. Example: with items A and B,
     * setCheck("B") checks B and clears other; setCheck("C") matches nothing, so other is checked
     * and the box shows C.
     */
    public void setCheck(String item) {
        int count = mFlowLayout.getChildCount();
        isSuccess = true;
        for (int i = 0; i < count; i++) {
            View view = mFlowLayout.getChildAt(i);
            if (view instanceof SingleCheckView) {
                SingleCheckView singleCheckView = (SingleCheckView) view;
                singleCheckView.getCheckBoxEx().setChecked(false);
                singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                if (item.equals(singleCheckView.getTitleTextView().getText().toString())) {
                    singleCheckView.getCheckBoxEx().setChecked(true);
                    singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
                    selectText = (String) singleCheckView.getTitleTextView().getText();
                    isSuccess = false;
                    isChecked = true;
                    otherIsCheck = false;
                    mOtherCheckView.getCheckBoxEx().setChecked(false);
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    mOtherEdit.setVisibility(GONE);
                    break;
                }
            }
        }
        // The count > 0 test means an empty list leaves all state untouched. The caret goes to the
        // end of the filled text, and the box is enabled only if history may be edited.
        if (isSuccess && count > 0) {
            mOtherCheckView.getCheckBoxEx().setChecked(true);
            mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.xxtx_header_color));
            mOtherEdit.setVisibility(VISIBLE);
            mOtherEdit.setText(item);
            mOtherEdit.setSelection(item.length());
            mOtherEdit.setEnabled(isCanEditHis);
            selectText = item;
            isChecked = true;
            otherIsCheck = true;
        }
    }

    public interface ISelectionLisenter {
        void getResuilt(String selectItem);
    }

    public interface ISelectionBeanLisenter {
        void getResuilt(SingleBean singleBean);
    }

    public void setSelectionLisenter(ISelectionLisenter selectionLisenter) {
        this.selectionLisenter = selectionLisenter;
    }

    public void setSelectionBeanLisenter(ISelectionBeanLisenter selectionBeanLisenter) {
        this.selectionBeanLisenter = selectionBeanLisenter;
    }
}
