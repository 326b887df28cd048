/*
 * Shows a titled commission section with a radio-style checkbox and one CommissionItemItemView per
 * bean, stacked in a container. The last child's bottom line is hidden so the section has no
 * trailing divider.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionItemItemBean;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.List;

public class CommissionItemView extends LinearLayout{


    private Context mContext;
    private LinearLayout mDenamicLayout;
    private CheckBoxEx mCheckBoxEx;
    private TextView mTitleTextView;
    private View mView;

    public CommissionItemView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CommissionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommissionItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        mContext=context;
        mView=inflate(mContext, R.layout.wc_commission_item_layout, this);
        mCheckBoxEx=(CheckBoxEx)mView.findViewById(R.id.multi_check_checkbox);
        // Radio-button images make the checkbox look like a single-choice button.
        mCheckBoxEx.setCheckedDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_p));
        mCheckBoxEx.setUncheckDrawable(mContext.getResources().getDrawable(R.drawable.plugcommon_radiobutton_n));
        mTitleTextView=(TextView)mView.findViewById(R.id.item_view_title);
        mDenamicLayout=(LinearLayout)mView.findViewById(R.id.item_view_detail_denamic);
    }

    /**
     * act is passed to each child as its request code, so 0 makes the children's tap targets
     * inert.
     */
    public void bindDataView(String title, List<CommissionItemItemBean> list,int act, int requesCode){
        if(!TextUtils.isEmpty(title)){
            mTitleTextView.setText(title);
            mTitleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        }
        // Rows are only built while the container is empty, so a later call neither duplicates nor
        // refreshes them. For a list of 3, mCount reaches 3 on the third row, and only that row's
        // bottom line is hidden.
        if(list!=null&&mDenamicLayout.getChildCount()==0){

            int mCount=0;
            int size=list.size();
            for(CommissionItemItemBean data:list){
                mCount++;
                CommissionItemItemView mCommissionItemItemView=new CommissionItemItemView(mContext);
                mCommissionItemItemView.bindDataView(data, act);
                mDenamicLayout.addView(mCommissionItemItemView);
                if(mCount==size){
                    ViewUtil.hide(mCommissionItemItemView.getBottomLine());
                }
            }
        }
    }

    public LinearLayout getmDenamicLayout() {
        return mDenamicLayout;
    }

    /**
     * Replacing the container reference does not move the new layout into this view, but later
     * binds check and fill the new one.
     */
    public void setmDenamicLayout(LinearLayout mDenamicLayout) {
        this.mDenamicLayout = mDenamicLayout;
    }

    public CheckBoxEx getmCheckBoxEx() {
        return mCheckBoxEx;
    }

    public void setmCheckBoxEx(CheckBoxEx mCheckBoxEx) {
        this.mCheckBoxEx = mCheckBoxEx;
    }

    public TextView getmTitleTextView() {
        return mTitleTextView;
    }

    public void setmTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
    }
}
