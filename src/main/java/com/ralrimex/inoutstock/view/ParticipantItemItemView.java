/*
 * A participant commission row with a name, a checkbox drawn with radio-button images, and an
 * orange commission text. initView inflates and styles the children, bindViewData fills them from
 * a CommisionItemBean, and the getters let outside code, such as the checkbox owner, use them.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommisionItemBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

/**
 * 参与人提成条目
 */
public class ParticipantItemItemView extends LinearLayout
{
    
    private Context mContext;
    
    private View mView;
    
    private TextView nameView;
    
    private CheckBoxEx checkBoxEx;
    
    private TextView commissionView;
    
    public ParticipantItemItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    public ParticipantItemItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }
    
    public ParticipantItemItemView(Context context)
    {
        super(context);
        initView(context);
    }
    
    private void initView(Context context)
    {
        mContext = context;
        // Inflating with this as root attaches the row layout to this view, so the lookups below
        // find its children.
        mView = inflate(mContext, R.layout.wc_participant_list_item_item_layout, this);
        nameView = (TextView)mView.findViewById(R.id.list_item_item_name);
        checkBoxEx = (CheckBoxEx)mView.findViewById(R.id.multi_check_checkbox);
        // The checked and unchecked drawables make the checkbox look like a radio button.
        checkBoxEx.setCheckedDrawable(mContext.getResources()
            .getDrawable(R.drawable.plugcommon_radiobutton_p));
        checkBoxEx.setUncheckDrawable(mContext.getResources()
            .getDrawable(R.drawable.plugcommon_radiobutton_n));
        commissionView = (TextView)mView.findViewById(R.id.list_item_item_commission);
    }
    
    /**
     * The name comes straight from the bean. The commission is formatted through the
     * list_item_item_commission string, and its colour is set again on every bind.
     */
    public void bindViewData(CommisionItemBean data)
    {
        nameView.setText(data.getCiname());
        commissionView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        commissionView.setText(ResourceUtil.getStringById(R.string.list_item_item_commission,
            data.getCommission()));
    }
    
    public TextView getNameView()
    {
        return nameView;
    }
    
    /**
     * Replaces only the field, not the view in the layout; the same applies to the other setters.
     */
    public void setNameView(TextView nameView)
    {
        this.nameView = nameView;
    }
    
    public CheckBoxEx getCheckBoxEx()
    {
        return checkBoxEx;
    }
    
    public void setCheckBoxEx(CheckBoxEx checkBoxEx)
    {
        this.checkBoxEx = checkBoxEx;
    }
    
    public TextView getCommissionView()
    {
        return commissionView;
    }
    
    public void setCommissionView(TextView commissionView)
    {
        this.commissionView = commissionView;
    }
    
}
