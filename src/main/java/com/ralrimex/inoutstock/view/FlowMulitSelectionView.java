/*
 * A LinearLayout that inflates a title, a flow of check items and an "other" entry with a
 * free-text field, and keeps the chosen items in a sparse array keyed by bean id. setList adds one
 * MultiCheckView per bean, and each click toggles that bean in or out of the selection. The
 * "other" view toggles a bean with id 10000 whose name follows the edit text. setCheck restores a
 * comma-separated selection by matching item titles and puts the names that match nothing into the
 * other field. getSelectAll joins the selected names with commas, and setChooseable(false) makes
 * both click handlers return early.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.view.MultiCheckView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流布局多选
 *
 */
public class FlowMulitSelectionView extends LinearLayout {

    private FlowLayout mFlowLayout;

    private TextView mTitleView;
    private MultiCheckView mOtherCheckView;
    private EditText mOtherEdit;
    private TextWatcher mOtherWatcher;
    private LinearLayout mHiddenLayout;

    private Context mContext;

    /**
     * Selection keyed by SingleBean id. LongSparseArray keeps its keys sorted, so iteration runs
     * by ascending id rather than click order, and beans with equal ids share one slot.
     */
    private LongSparseArray<SingleBean> mSelectItems;

    /**
     * Set to true by each path that adds an item and not cleared when items are removed.
     */
    private boolean isChecked = false;

    private boolean hiddenLayoutVisible = false;

    /**
     * When false, both click handlers return before touching any state. setCheck does not consult
     * this flag.
     */
    private boolean isChooseable = true;

    public FlowMulitSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The context is stored before initView because initView inflates with mContext.
        initView();
    }

    public FlowMulitSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FlowMulitSelectionView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void setChooseable(boolean chooseable) {
        isChooseable = chooseable;
    }

    public LongSparseArray<SingleBean> getSelectItems() {
        return mSelectItems;
    }

    /**
     * Walks the values in key order and adds a comma before every name except the last, e.g. ids 3
     * "A" and 7 "B" give "A,B". An empty selection gives "", and the other bean (id 10000) lands
     * after any lower ids.
     */
    public String getSelectAll() {
        LongSparseArray<SingleBean> items = mSelectItems;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            SingleBean item = items.valueAt(i);
            if (i == items.size() - 1) {
                stringBuffer.append(item.getName());
            } else {
                stringBuffer.append(item.getName() + ",");
            }
        }
        return stringBuffer.toString();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below search this view's own children.
        View view = inflater.inflate(R.layout.wc_flowlayout_mulit_selection_view, this);
        mFlowLayout = (FlowLayout) view.findViewById(R.id.flow_mulit_selection);
        mTitleView = (TextView) view.findViewById(R.id.title);
        // Created once here, before any listener can fire. getSelectItems hands out this same live
        // instance.
        mSelectItems = new LongSparseArray<>();

        mHiddenLayout = (LinearLayout) view.findViewById(R.id.hidden_layout);
        mOtherCheckView = (MultiCheckView) view.findViewById(R.id.other_checkview);
        mOtherCheckView.getTitleTextView().setText(R.string.other);
        mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
        mOtherEdit = (EditText) view.findViewById(R.id.other_edit);

        mOtherCheckView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isChooseable) {
                    return;
                }
                mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                mOtherCheckView.getCheckBoxEx().setChecked(true);
                mOtherEdit.setVisibility(View.VISIBLE);

                // Each click builds a fresh bean with the fixed id 10000, and the toggle below
                // finds an earlier one by that id.
                final SingleBean singleBean = new SingleBean();
                singleBean.setId(10000L);
                //添加文本改变监听
                if (mOtherWatcher != null) {
                    // Dropping the previous watcher means typing updates only the bean from the
                    // latest click.
                    mOtherEdit.removeTextChangedListener(mOtherWatcher);
                }
                mOtherWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps the bean's name equal to the edit text after every change, so
                        // while it is selected getSelectAll reflects what was typed.
                        singleBean.setName(mOtherEdit.getText().toString());
                    }
                };
                mOtherEdit.addTextChangedListener(mOtherWatcher);
                String text1 = mOtherEdit.getText().toString();
                singleBean.setName(text1);
                // The branch decides the final state and overrides the color and check set above.
                // A first click adds the bean in orange. A second click removes it, turns it grey
                // and unchecked, and leaves the edit visible.
                if (mSelectItems.get(singleBean.getId()) != null) {
                    mSelectItems.remove(singleBean.getId());
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    mOtherCheckView.getCheckBoxEx().setChecked(false);
                } else {
                    mSelectItems.put(singleBean.getId(), singleBean);
                    mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                    mOtherCheckView.getCheckBoxEx().setChecked(true);
                    isChecked = true;
                }
            }
        });
    }

    /**
     * A null list is ignored. New views are appended without clearing the flow, so repeated calls
     * add more items.
     */
    public void setList(List<SingleBean> list) {
        if (list == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A single params object with this margin on all four sides is shared by every child added
        // below.
        int margin = CustomViewUtil.computeDimension(mContext, 8);
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        lp.leftMargin = margin;
        lp.rightMargin = margin;

        for (final SingleBean bean : list) {
            final MultiCheckView mulitCheckView = new MultiCheckView(mContext);
            //设置标题
            mulitCheckView.getTitleTextView().setText(bean.getName());
            //设置标题颜色
            mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            //设置为没有选中的状态
            mulitCheckView.getCheckBoxEx().setChecked(false);
            mulitCheckView.setTag(bean);

            // The other entry is reset inside the loop, so it only happens when the list has at
            // least one bean.
            mOtherCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mOtherCheckView.getCheckBoxEx().setChecked(false);
            mOtherEdit.setVisibility(View.GONE);
            mFlowLayout.addView(mulitCheckView, lp);
            mulitCheckView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isChooseable) {
                        return;
                    }
                    // Hiding the other edit does not remove the other bean from the selection.
                    mOtherEdit.setVisibility(View.GONE);
                    // Toggles by id: if the bean is present it is removed and greyed, otherwise it
                    // is added and shown orange.
                    if (mSelectItems.get(bean.getId()) != null) {
                        mSelectItems.remove(bean.getId());
                        mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                        mulitCheckView.getCheckBoxEx().setChecked(false);
                    } else {
                        mSelectItems.put(bean.getId(), bean);
                        mulitCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                        mulitCheckView.getCheckBoxEx().setChecked(true);
                        isChecked = true;
                    }
                }
            });
        }
    }

    public interface SingleSelectionOnItemClick {
        void SelectonItemClickonItemClick(SingleBean bean, int position);
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public void setTilte(int stringRes) {
        mTitleView.setText(stringRes);
    }

    public void setTilte(String string) {
        mTitleView.setText(string);
    }

    /**
     * Counts matches across all setCheck calls and is never reset. setCheck only compares it
     * before and after each name.
     */
    private int times = 0;

    public void setHiddenLayoutVisible(boolean visible) {
        hiddenLayoutVisible = visible;
        mHiddenLayout.setVisibility(hiddenLayoutVisible ? View.VISIBLE : View.GONE);
    }

    public boolean isChecked() {
        // mSelectItems is always created in initView, so in practice the result follows isChecked.
        return isChecked && mSelectItems != null;
    }

    //给多选 初始化参数的
    public void setCheck(String name) {
        // name must be non-null because indexOf is called on it. For example, "A,B,X" with items
        // titled A and B checks A and B and sends X to the other field.
        String[] split = null;
        if (name.indexOf(",") == -1) {
            split = new String[]{name};
        } else {
            // String.split drops trailing empty strings, so "A,B," yields two names.
            split = name.split(",");
        }
        List<String> list = new ArrayList<>();
        for (String s : split) {
            int timesBefore = times;
            // Matching is by the displayed title text, and the break keeps only the first child
            // with that title.
            for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
                View view = mFlowLayout.getChildAt(i);
                if (view instanceof MultiCheckView) {
                    MultiCheckView newSingleCheckView = (MultiCheckView) view;
                    String string = newSingleCheckView.getTitleTextView().getText().toString();
                    if (string.equals(s)) {
                        newSingleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_orange));
                        newSingleCheckView.getCheckBoxEx().setChecked(true);
                        Object tag = newSingleCheckView.getTag();
                        if (tag instanceof SingleBean) {
                            mSelectItems.put(((SingleBean) tag).getId(), (SingleBean) tag);
                        }
                        times++;
                        isChecked = true;
                        break;
                    }
                }
            }
            // 没有匹配到选项的值放入"其他"
            if (times == timesBefore) {
                list.add(s);
            }
        }

        // The other box is ticked and its edit filled, but no id-10000 bean is added to
        // mSelectItems here. That bean only enters the selection through a click on the other
        // view.
        if (list.size() > 0) {
            mOtherCheckView.getCheckBoxEx().setChecked(true);
            mOtherEdit.setVisibility(VISIBLE);
            mOtherEdit.setTextColor(getResources().getColor(R.color.font_color_orange));
            StringBuilder otherText = new StringBuilder();
            for (int a = 0; a < list.size(); a++) {
                // Appends a comma after every entry except the last, e.g. ["X","Y"] becomes "X,Y"
                // and ["X"] stays "X".
                if (list.size() > 1 && list.size() - 1 != a) {
                    otherText.append(list.get(a) + ",");
                } else {
                    otherText.append(list.get(a));
                }
            }
            // Replaces any existing edit text. If a watcher from an earlier click is attached, it
            // copies this text into that bean's name.
            mOtherEdit.setText(otherText);

        }
    }
}
