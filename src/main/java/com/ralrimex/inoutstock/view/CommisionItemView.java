/*
 * Shows a commission item's name and type and, under them, two single-choice rows: one for
 * proportion and one for amount. bindDataView first clears any earlier rows. It then fills
 * mCommissionBeans from the item's type and commission and has setSingleCheckTextView build one
 * row per bean in mDenamicLayout. Each row title shows its value as an orange, underlined,
 * clickable span. Tapping that span opens showChangeDialogView, which checks the typed number,
 * writes it into the bean and redraws that title through setModifyCheckTextView. Tapping the value
 * area opens a popup menu with two entries.
 */
package com.ralrimex.inoutstock.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommisionItemBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are rebuilt on each bind, so the checkboxes and beans held in the fields below only
 * describe the most recent bind.
 */
public class CommisionItemView extends LinearLayout{

    private Context mContext;
    private TextView mCinameTextView;
    private TextView mCivalueTextView;
    private LinearLayout mCivalueLayout;
    private LinearLayout mDenamicLayout;
    private View mView;
    /**
     * Checkboxes of the rows from the current bind. Each row's click listener walks this list to
     * uncheck all of them before checking its own, which keeps one row selected.
     */
    private List<CheckBoxEx> mSingleCheck;
    /**
     * Each bean's name holds a string resource id written as decimal text, and its spannable holds
     * the value placed into that string.
     */
    private List<SingleBean> mCommissionBeans;
    /**
     * Only the most recently opened change dialog is kept here. Its button listeners dismiss it
     * through this field.
     */
    private Dialog mDialog;

    public CommisionItemView(Context context,
                           AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CommisionItemView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommisionItemView(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context){
        mContext=context;
        // Inflating with this view as the root attaches the layout to it, so the lookups below
        // search this view's own children.
        mView=inflate(mContext, R.layout.wc_commission_item_view_layout,this);
        mSingleCheck = new ArrayList<>();
        // init UI
        mCinameTextView =(TextView)mView.findViewById(R.id.ciname);
        mCivalueTextView =(TextView)mView.findViewById(R.id.civalue);
        mCivalueLayout = (LinearLayout)mView.findViewById(R.id.civalue_layout);
        mDenamicLayout= (LinearLayout) mView.findViewById(R.id.ci_detail_denamic);
        mCommissionBeans = new ArrayList<>();
        mCivalueLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the value area so its arrow points at the tapped
                // layout.
                showPopupMenu(mCivalueLayout);
            }
        });
    }

    private void showPopupMenu(View view){
        PopupMenu popupMenu = new PopupMenu(mContext);
        popupMenu.setView(view);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem parentItem) {
                return super.onMenuItemSelected(item, parentItem);
            }

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Each entry uses its string resource id as both item id and title, so a selection
                // handler can identify the entry by that id.
                menu.add(0, R.string._receipt,0,R.string._receipt);
                menu.add(0,R.string.actual,0,R.string.actual);
            }
        });
        //设置主题
        popupMenu.setOrangeTheme(false);
        //popupMenu的显示位置
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        //显示
        popupMenu.show();
    }

    /**
     * Clearing the lists and the row container first keeps repeated binds from stacking rows. The
     * name and type texts are only replaced when non-empty, so an empty value leaves the earlier
     * text shown. getCitype must be non-null, because equals is called on it.
     */
    public void bindDataView(CommisionItemBean commisionItemBean){
        mCommissionBeans.clear();
        mSingleCheck.clear();
        mDenamicLayout.removeAllViews();

        if(!TextUtils.isEmpty(commisionItemBean.getCiname())){
            mCinameTextView.setText(commisionItemBean.getCiname());
        }
        if(!TextUtils.isEmpty(commisionItemBean.getAtype())){
            mCivalueTextView.setText(commisionItemBean.getAtype());
        }
        // Type "S" gets a fixed "5" for the proportion row and the commission for the amount row.
        // Type "P" puts the commission into both rows. Any other type, or an empty commission,
        // builds no rows. For example, "P" with "12" gives two rows each showing "12", and the
        // proportion row is pre-checked.
        if(commisionItemBean.getCitype().equals("S")&&!TextUtils.isEmpty(commisionItemBean.getCommission())){
            SingleBean singleBean=new SingleBean();
            singleBean.setId(1);
            // The resource id is stored as text here and parsed back with Integer.valueOf when the
            // row title is looked up.
            singleBean.setName(String.valueOf(R.string.commission_proportion));
            singleBean.setSpannable("5");
            mCommissionBeans.add(singleBean);
            SingleBean singleBean2=new SingleBean();
            singleBean2.setId(2);
            singleBean2.setName(String.valueOf(R.string.commission_monery));
            singleBean2.setSpannable(commisionItemBean.getCommission());
            mCommissionBeans.add(singleBean2);
        }else if(commisionItemBean.getCitype().equals("P")&&!TextUtils.isEmpty(commisionItemBean.getCommission())){
            SingleBean singleBean=new SingleBean();
            singleBean.setId(1);
            singleBean.setName(String.valueOf(R.string.commission_proportion));
            singleBean.setSpannable(commisionItemBean.getCommission());
            mCommissionBeans.add(singleBean);
            SingleBean singleBean2=new SingleBean();
            singleBean2.setId(2);
            singleBean2.setName(String.valueOf(R.string.commission_monery));
            singleBean2.setSpannable(commisionItemBean.getCommission());
            mCommissionBeans.add(singleBean2);
        }
        if(mCommissionBeans == null && mCommissionBeans.size() <= 0){
            return;
        }
        String commiType=commisionItemBean.getCitype();
        // Rows are added in list order, proportion (id 1) first and amount (id 2) second.
        for(SingleBean singleBean : mCommissionBeans){
            setSingleCheckTextView(mDenamicLayout,singleBean,commiType);
        }

    }

    /**
     * Pre-checks the row that matches the type: id 1 for "P" and id 2 for "S". No other
     * combination is checked at the start.
     */
    private void setSingleCheckTextView(ViewGroup viewGroup,SingleBean beans,String commiType){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The row container is inflated without a parent and only later added to viewGroup, so it
        // joins the layout with the group's default parameters.
        final ViewGroup parent = (ViewGroup)LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_take_effect_item_layout,null);
        LinearLayout itemLayout = (LinearLayout)parent.findViewById(R.id.te_item_dynamic);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = 10;


        final SingleCheckView singleCheck = new SingleCheckView(mContext);
        singleCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        if(commiType.equals("P")&&beans.getId()==1){
            singleCheck.getCheckBoxEx().setChecked(true);
        }else if(commiType.equals("S")&&beans.getId()==2){
            singleCheck.getCheckBoxEx().setChecked(true);
        }


        // An empty value gives a plain title. Otherwise the title is built from the resource and
        // the value, and the span covers the first place the value text appears. The value must
        // appear in the title: indexOf returns -1 otherwise, and setSpan does not take a negative
        // start.
        if(TextUtils.isEmpty(beans.getSpannable())){
            String title = ResourceUtil.getStringById(Integer.valueOf(beans.getName()));
            singleCheck.getTitleTextView().setText(title);
        }else{
            String title = ResourceUtil.getStringById(Integer.valueOf(beans.getName()), beans.getSpannable());
            int start = title.indexOf(beans.getSpannable());

            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    // The bean, row and view are handed on so the dialog can store the new value
                    // and redraw this same title.
                    showChangeDialogView(beans,parent,singleCheck);
                }
            }, start, start+beans.getSpannable().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            singleCheck.getTitleTextView().setText(spannableString);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            singleCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        }
        itemLayout.addView(singleCheck, layoutParams);
        viewGroup.addView(parent);
        // The checkbox is added to the shared list before its listener exists, and every earlier
        // row's listener reads the same list, so all rows of this bind uncheck one another.
        mSingleCheck.add(singleCheck.getCheckBoxEx());

        singleCheck.getCheckBoxEx().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for(CheckBoxEx checkbox : mSingleCheck){
                    checkbox.setChecked(false);
                }
                singleCheck.getCheckBoxEx().setChecked(true);
            }
        });

    }

    /**
     * Rebuilds a row title after its value has changed, using the same span setup as the first
     * build. The new span again opens the dialog for the same bean, row and view, so the value can
     * be edited repeatedly.
     */
    private void setModifyCheckTextView(View parent, SingleCheckView singleCheck, final SingleBean beans){

        String title = ResourceUtil.getStringById(Integer.valueOf(beans.getName()), beans.getSpannable());
        int start = title.indexOf(beans.getSpannable());

        SpannableString spannableString = new SpannableString(ResourceUtil.getStringById(Integer.valueOf(beans.getName()), beans.getSpannable()));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_orange));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                showChangeDialogView(beans,parent,singleCheck);
            }
        }, start, start+beans.getSpannable().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        singleCheck.getTitleTextView().setText(spannableString);
        singleCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());



    }

    /**
     * Builds a fresh dialog on each call. It is 90% of the screen width and sits at the bottom
     * with an 80-unit margin; for example, a 1080-pixel-wide screen gives a 972-pixel panel. The
     * bean is changed only when confirmation passes every check.
     */
    private void showChangeDialogView(final SingleBean singleCheck,final View parent,final SingleCheckView singleCheckView){
        mDialog = new Dialog(this.mContext, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout mLinearLayout=(LinearLayout)mDialog.findViewById(R.id.layout);
        int mScreenWidth = CustomViewUtil.getScreenWidth(mContext.getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth * 9/10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,
                0,
                0,
                CustomViewUtil.computeDimension(mContext.getApplicationContext(), 80));
        mLinearLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText=(EditText)mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView mLeftTx =(TextView)mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView mRightTx=(TextView)mDialog.findViewById(R.id.grn_change_dialog_right);
        Editable etext = mEditText.getText();
        // Places the cursor after any text already in the field.
        Selection.setSelection(etext, etext.length());
        mLeftTx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mRightTx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks run in order: empty input, then anything but an optional sign followed by
                // digits, then a value that is not above zero. "-3" and "0" pass the pattern but
                // fail the sign test, while "12" and "+7" are accepted and stored as typed.
                // BigInteger handles digit strings of any length, so a very long number cannot
                // overflow here.
                if(TextUtils.isEmpty(mEditText.getText().toString())){
                    Toast.makeText(mContext,"输入不能为空",Toast.LENGTH_SHORT).show();
                }else if(!mEditText.getText().toString().matches("[+-]?\\d+")){
                    Toast.makeText(mContext,R.string.input_error,Toast.LENGTH_SHORT).show();
                }else if(new BigInteger(mEditText.getText().toString()).signum()<=0){
                    Toast.makeText(mContext,"输入不能小于0",Toast.LENGTH_SHORT).show();

                }else{
                    singleCheck.setSpannable(mEditText.getText().toString());
                    setModifyCheckTextView(parent,singleCheckView,singleCheck);
                    mDialog.dismiss();
                    mDialog.dismiss();
                }

            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is hidden on every way the dialog can close, not only the two
                // buttons.
                ViewUtil.hideInputMethod(mContext,mEditText);
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is opened once the dialog is on screen, with focus on the input.
                ViewUtil.showInputMethod(mContext,mEditText);
            }
        });
        mDialog.show();
    }

}
