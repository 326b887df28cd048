/*
 * Builds a titled single-choice group whose items come from setList as SingleCheckViews in a
 * FlowLayout, plus an inflated "other" option with a free-text box. A tap on an item or on other
 * unchecks every item, marks the tapped one in orange, and records the choice in selectText and
 * isChecked; item taps also notify the string and bean listeners. The other option's checkbox is
 * itself the state that getSelectText and getOtherIsChecked read, so free text is taken live from
 * the box. setList must fill the items before setCheck can match anything.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;

import java.util.List;

public class FlowSingleSelectionView extends LinearLayout {
    private FlowLayout mFlowLayout;
    private TextView mTitleView;
    private SingleCheckView mOtherCheckView;
    private LinearLayout mHiddenLayout;
    private EditText mOtherEdit;
    private IRecordLisetener recordLisetener;
    private boolean hiddenLayoutVisible = false;
    private boolean otherIsCheck = false;
    private boolean isChecked = false;
    private String selectText;
    private String Jid = null;
    private String otherVoicePath = null;
    private Object mEmptyObject = new Object();
    private LongSparseArray<Object> mSelectItems;

    /**
     * Notified with the label of a tapped item only; the other option never calls it.
     */
    private ISexSelectionLisenter selectionLisenter;
    private Context mContext;
    private SingleSelectionOnItemClick singleSelectionOnItemClick;
    private View mTitleLine;

    /**
     * While other is checked, the box is read live. Otherwise this returns the label stored by the
     * last item tap or matching setCheck, or null when there is none.
     */
    public String getSelectText() {
        return mOtherCheckView.getCheckBoxEx().isChecked() ? mOtherEdit.getText().toString() : selectText;
    }

    public FlowSingleSelectionView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public FlowSingleSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public FlowSingleSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void setSingleSelectionOnItemClick(SingleSelectionOnItemClick singleSelectionOnItemClick) {
        this.singleSelectionOnItemClick = singleSelectionOnItemClick;
    }

    /**
     * A null list keeps the current items. Otherwise the items are replaced and an item choice is
     * forgotten (selectText null, isChecked false), unless the other option is checked; in that
     * case its state and box text survive the reload.
     */
    public void setList(List<SingleBean> dataList) {
        if (dataList == null) {
            return;
        }
        mFlowLayout.removeAllViews();
        if (!mOtherCheckView.getCheckBoxEx().isChecked()) {
            isChecked = false;
            selectText = null;
        }
        mSelectItems = new LongSparseArray<Object>();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each item gets the same computeDimension(mContext, 10) margin on all four sides,
        // computed once.
        int padding = CustomViewUtil.computeDimension(mContext, 10);
        params.topMargin = padding;
        params.bottomMargin = padding;
        params.leftMargin = padding;
        params.rightMargin = padding;
        for (final SingleBean bean : dataList) {
            final SingleCheckView singleCheckView = new SingleCheckView(mContext);
            singleCheckView.getTitleTextView().setText(bean.getName());
            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mFlowLayout.addView(singleCheckView, params);
            singleCheckView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uncheck and recolor every item and the other option, then hide the box with
                    // its text kept, before checking the tapped view.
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
                    mOtherEdit.setVisibility(GONE);
                    ((SingleCheckView) v).getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                    ((SingleCheckView) v).getCheckBoxEx().setChecked(true);
                    // The label is stored before the listeners run, but isChecked is set only
                    // after them.
                    selectText = (String) ((SingleCheckView) v).getTitleTextView().getText();
                    if (selectionLisenter != null) {
                        selectionLisenter.getResuilt(selectText);
                    }
                    if (singleSelectionOnItemClick != null) {
                        singleSelectionOnItemClick.SelectonItemClickonItemClick(bean);
                    }
                    isChecked = true;
                }
            });
        }
    }

    public SingleCheckView getOtherCheckView() {
        return mOtherCheckView;
    }

    /**
     * The title and its line are shown or hidden together.
     */
    public void setTitleVisible(boolean visible) {
        if (visible) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleLine.setVisibility(View.VISIBLE);
        } else {
            mTitleLine.setVisibility(View.GONE);
            mTitleView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.wc_flowlayout_single_selection_view, this);
        mFlowLayout = (FlowLayout) contentView.findViewById(R.id.flow_single_selection);
        mTitleView = (TextView) contentView.findViewById(R.id.title);
        mTitleLine = contentView.findViewById(R.id.title_line);
        mHiddenLayout = (LinearLayout) contentView.findViewById(R.id.hidden_layout);
        mOtherCheckView = (SingleCheckView) contentView.findViewById(R.id.other_checkview);
        mOtherCheckView.getTitleTextView().setText(R.string.other);
        mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
        mOtherEdit = ((EditText) contentView.findViewById(R.id.other_edit));
        // While "other" is checked, getSelectText reads the box, so words typed after the tap
        // count. selectText takes the box's text at the tap: an empty box gives "", which is
        // non-null, so isChecked() returns true.
        mOtherCheckView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = mFlowLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = mFlowLayout.getChildAt(i);
                    if (view instanceof SingleCheckView) {
                        SingleCheckView singleCheckView = (SingleCheckView) view;
                        singleCheckView.getCheckBoxEx().setChecked(false);
                        singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    }
                }
                mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                mOtherCheckView.getCheckBoxEx().setChecked(true);
                mOtherEdit.setVisibility(VISIBLE);
                // The hint is set on every tap, replacing any hint from the layout.
                mOtherEdit.setHint("请在这输入...");
                selectText = mOtherEdit.getText().toString();
                isChecked = true;
            }
        });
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
        hiddenLayoutVisible = visible;
        mHiddenLayout.setVisibility(hiddenLayoutVisible ? VISIBLE : GONE);
    }

    public void setJid(String Jid) {
        this.Jid = Jid;
    }

    public boolean getOtherIsChecked() {
        // Reads the checkbox, so setCheck's fallback to other counts here even though it sets no
        // flag.
        return mOtherCheckView.getCheckBoxEx().isChecked();
    }

    public String getOtherVoicePath() {
        return otherVoicePath;
    }

    public interface SingleSelectionOnItemClick {
        void SelectonItemClickonItemClick(SingleBean bean);
    }

    public interface IRecordLisetener {
        void record(String jid);
    }

    public boolean isChecked() {
        // Example: after setCheck("C") falls back to other, getSelectText returns C, but this
        // stays false unless an earlier tap set isChecked and a non-null selectText.
        return isChecked && selectText != null;
    }

    /**
     * item must be non-null whenever items exist. A match checks that item in orange, stores its
     * label and returns at once. It does not uncheck other items or the other option, and does not
     * touch isChecked or any listener.
     */
    public void setCheck(String item) {
        int count = mFlowLayout.getChildCount();
        boolean hasItem = false;
        for (int i = 0; i < count; i++) {
            View view = mFlowLayout.getChildAt(i);
            if (view instanceof SingleCheckView) {
                SingleCheckView singleCheckView = (SingleCheckView) view;
                if (item.equals(singleCheckView.getTitleTextView().getText().toString())) {
                    singleCheckView.getCheckBoxEx().setChecked(true);
                    singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                    selectText = (String) singleCheckView.getTitleTextView().getText();
                    return;
                }
                // Set only once a non-matching item has been seen, so an empty list never reaches
                // the other option.
                hasItem = true;
            }
        }
        // no item matched, so the text goes into the "other" field
        if (hasItem) {
            // Example: with items A and B, setCheck("C") checks other and puts C in the box; the
            // box's visibility and isChecked are not changed here.
            mOtherCheckView.getCheckBoxEx().setChecked(true);
            mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
            mOtherEdit.setText(item);
        }
    }


    public interface ISexSelectionLisenter {
        void getResuilt(String selectItem);
    }

    public void setSelectionLisenter(ISexSelectionLisenter selectionLisenter) {
        this.selectionLisenter = selectionLisenter;
    }
}
