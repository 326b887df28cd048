/*
 * Builds a form for a commission scheme and appends its rows to one container in a fixed order: a
 * name field, a single-choice group of gross-commission options with an editable amount, one item
 * view per role, and a single-choice group of take-effect options. Unless the app is on its first
 * launch, onActivityCreated runs three steps in turn: initData fills the option lists, setViews
 * turns them into rows, and initBottomView installs a one-button bottom bar. Tapping the
 * underlined amount opens a bottom dialog. A positive whole number entered there is written back
 * into the option's bean, and the label is redrawn.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommisionItemBean;
import com.ralrimex.inoutstock.beans.CommisionSchemeDetailBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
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

public class AddSchemeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Root of the inflated layout, padded below the top bar and holding the dynamic container.
     */
    private View mView;

    /**
     * Checkboxes of the gross-commission group. Each click listener in this group unchecks every
     * entry here before checking its own, which makes the group single-choice.
     */
    private List<CheckBoxEx> mSingleCheckList;
    /**
     * The same role for the take-effect group, kept apart so a choice in one group leaves the
     * other group untouched.
     */
    private List<CheckBoxEx> mTakeEffectSingleCheckList;

    // 按钮布局文件
    private View bottomButtonView;
    //先增加两个按钮，并对其初始化
    private Button mLeftBottomView;
    /**
     * Hidden as soon as the bottom bar is built, so only the left button is ever visible.
     */
    private Button mRightBottomView;
    // 方案名称输入框
    private EditText mNameEditView;

    // 总提成布局
    private LinearLayout mHorizontalLayout;
    // 生效布局
    private LinearLayout mVerticalLayout;

    /**
     * The most recently created amount dialog; its button listeners dismiss through this field,
     * not through a local copy.
     */
    private Dialog mDialog;

    /**
     * Every form row is appended here, so the order of the calls in setViews is the order the rows
     * appear on screen.
     */
    private LinearLayout mDenamicLayout;

    /**
     * Gross-commission options: each name holds a string resource id written as decimal text, and
     * each spannable holds the amount shown as the editable part of the label.
     */
    private List<SingleBean> mGrossCommissionBeans;
    /**
     * Take-effect options, whose names already hold resolved display text.
     */
    private List<SingleBean> mTakeEffectBeans;

    /**
     * One scheme detail per role; setItemView pairs each one with a title by position.
     */
    private List<CommisionSchemeDetailBean> beans;

    /**
     * Creates the generic titled row that the name, gross-commission and take-effect sections each
     * use; each caller then reveals only the part it needs.
     */
    private static class CommissionProgrammeViewUtil {

        public static View addItemView(ViewGroup viewGroup) {
            // Returns the inflated row so the caller can look up the title and input views inside
            // it.
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wc_commission_programme_item_layout, null);
            viewGroup.addView(itemView);
            return itemView;
        }


    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // These lists must exist before initData fills them and before any row registers a
        // checkbox.
        mSingleCheckList = new ArrayList<>();
        mTakeEffectSingleCheckList = new ArrayList<>();
        mGrossCommissionBeans = new ArrayList<>();
        mTakeEffectBeans = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_commission_programme_layout, container, false);
        // The top padding equals getTopBarHeight(), which keeps the first row from sitting under
        // the top bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);

        mDenamicLayout = (LinearLayout) mView.findViewById(R.id.cp_detail_dynamic);

        return mView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the first launch setup stops here, leaving the container without rows and the bottom
        // bar not installed.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // initData must run before setViews, because setViews reads the option lists that initData
        // fills.
        initData();

        setViews();

        initBottomView();

    }

    private void initBottomView() {
        //加载底部按钮布局文件
        bottomButtonView = getActivity().getLayoutInflater()
                .inflate(R.layout.wc_bottom_button_layout, null);
        //初始化两个按钮
        mLeftBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) bottomButtonView.findViewById(R.id.bottom_right_btn);
        //隐藏没用的按钮
        ViewUtil.hide(mRightBottomView);
        //设置左按钮的文字和点击事件
        mLeftBottomView.setText(R.string.confirm_and_submit);
        // Clicks go to this fragment's onClick, whose body is empty, so tapping the button has no
        // effect.
        mLeftBottomView.setOnClickListener(this);
        bottomButtonView.findViewById(R.id.line).setVisibility(View.GONE);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        //显示底部按钮栏
        getBottomBar().show();
    }

    private void initData() {

        SingleBean singleBeanProportion = new SingleBean();
        singleBeanProportion.setId(1L);
        // The name is the resource id turned into decimal text, not the string itself.
        // setSingleCheckView parses it back with Integer.valueOf, so these names must stay
        // numeric. The spannable "15" is the starting amount.
        singleBeanProportion.setName(String.valueOf(R.string.gross_commission_proportion));
        singleBeanProportion.setSpannable("15");
        mGrossCommissionBeans.add(singleBeanProportion);

        SingleBean singleBeanMonery = new SingleBean();
        singleBeanMonery.setId(2L);
        singleBeanMonery.setName(String.valueOf(R.string.gross_commission_monery));
        singleBeanMonery.setSpannable("500");
        mGrossCommissionBeans.add(singleBeanMonery);

        // These names are resolved to text now, because setTakeEffectSingleCheckView shows the
        // name directly. Ids 3 to 5 follow the gross ids 1 and 2.
        SingleBean singleBean1 = new SingleBean();
        singleBean1.setId(3L);
        singleBean1.setName(ResourceUtil.getStringById(R.string.take_effect_1));
        mTakeEffectBeans.add(singleBean1);

        SingleBean singleBean2 = new SingleBean();
        singleBean2.setId(4L);
        singleBean2.setName(ResourceUtil.getStringById(R.string.take_effect_2));
        mTakeEffectBeans.add(singleBean2);

        SingleBean singleBean3 = new SingleBean();
        singleBean3.setId(5L);
        singleBean3.setName(ResourceUtil.getStringById(R.string.take_effect_3));
        mTakeEffectBeans.add(singleBean3);

    }

    /**
     * Each call appends one or more rows to the dynamic container, so reordering these calls
     * reorders the form.
     */
    private void setViews() {

        // 设置方案名称
        setNameView();

        // 设置总提成类型
        setGrossCommissionView(mGrossCommissionBeans);

        // 设置提成类型
        setItemView();

        // 设置生效时间
        setTakeEffectView(mTakeEffectBeans);

    }

    /**
     * 设置提成类型
     */
    private void setItemView() {
        // Builds two details with the same two items, typed "S" and "P", one detail per role.
        beans = new ArrayList<>();
        CommisionSchemeDetailBean bean = new CommisionSchemeDetailBean();

        List<CommisionItemBean> commisionItemBean = new ArrayList<>();
        CommisionItemBean commisionItemBean1 = new CommisionItemBean();
        commisionItemBean1.setCiname("销售提成");
        commisionItemBean1.setAtype("店内业绩");
        commisionItemBean1.setCitype("S");
        commisionItemBean1.setCommission("100");
        commisionItemBean.add(commisionItemBean1);

        CommisionItemBean commisionItemBean2 = new CommisionItemBean();
        commisionItemBean2.setCiname("实耗提成");
        commisionItemBean2.setAtype("个人业绩");
        commisionItemBean2.setCitype("P");
        commisionItemBean2.setCommission("10");
        commisionItemBean.add(commisionItemBean2);
        bean.setCommisionItemBeans(commisionItemBean);
        beans.add(bean);

        CommisionSchemeDetailBean bean1 = new CommisionSchemeDetailBean();

        List<CommisionItemBean> commisionItemBean3 = new ArrayList<>();
        CommisionItemBean commisionItemBean5 = new CommisionItemBean();
        commisionItemBean5.setCiname("销售提成");
        commisionItemBean5.setAtype("店内业绩");
        commisionItemBean5.setCitype("S");
        commisionItemBean5.setCommission("100");
        commisionItemBean3.add(commisionItemBean5);

        CommisionItemBean commisionItemBean6 = new CommisionItemBean();
        commisionItemBean6.setCiname("实耗提成");
        commisionItemBean6.setAtype("个人业绩");
        commisionItemBean6.setCitype("P");
        commisionItemBean6.setCommission("10");
        commisionItemBean3.add(commisionItemBean6);
        bean1.setCommisionItemBeans(commisionItemBean3);
        beans.add(bean1);

        String[] titles = new String[]{"店长", "美容师"};
        // titles[i] is indexed by this loop, so beans must never outnumber titles; with two of
        // each, one item view is added per role title.
        for(int i=0;i<beans.size();i++){

            CommissionProgrammeItemView commissionProgrammeItemView = new CommissionProgrammeItemView(getActivity());
            commissionProgrammeItemView.bindDataView(titles[i], beans.get(i).getCommisionItemBeans());
            mDenamicLayout.addView(commissionProgrammeItemView);
        }
    }

    /**
     * 设置方案名称
     */
    private void setNameView() {
        // Of the shared row, only the edit text is shown here.
        View itemView = CommissionProgrammeViewUtil.addItemView(mDenamicLayout);
        TextView itemTitle = (TextView) itemView.findViewById(R.id.item_title);
        mNameEditView = (EditText) itemView.findViewById(R.id.item_edittext);

        itemTitle.setText(ResourceUtil.getStringById(R.string.programme_name));

        ViewUtil.show(mNameEditView);
        mNameEditView.setHint(ResourceUtil.getStringById(R.string.click_input_name));

    }

    /**
     * 设置总提成
     */
    private void setGrossCommissionView(List<SingleBean> grossCommissionBeans) {

        View itemView = CommissionProgrammeViewUtil.addItemView(mDenamicLayout);
        TextView itemTitle = (TextView) itemView.findViewById(R.id.item_title);
        // The horizontal layout lays the gross options side by side.
        mHorizontalLayout = (LinearLayout)itemView.findViewById(R.id.item_horizontal_layout);

        itemTitle.setText(ResourceUtil.getStringById(R.string.gross_commission));

        ViewUtil.show(mHorizontalLayout);

        // With a null list the titled row still appears, but it has no options.
        if(grossCommissionBeans == null){
            return;
        }

        for(SingleBean bean : grossCommissionBeans){
            setSingleCheckView(mHorizontalLayout, bean);
        }

    }

    /**
     * 设置生效时间
     */
    private void setTakeEffectView(List<SingleBean> takeEffectBeans) {
        View itemView = CommissionProgrammeViewUtil.addItemView(mDenamicLayout);
        TextView itemTitle = (TextView) itemView.findViewById(R.id.item_title);
        // The vertical layout stacks the take-effect options.
        mVerticalLayout = (LinearLayout)itemView.findViewById(R.id.item_vertical_layout);

        itemTitle.setText(ResourceUtil.getStringById(R.string.take_effect));

        ViewUtil.show(mVerticalLayout);

        if(takeEffectBeans == null){
            return;
        }

        for(SingleBean bean : takeEffectBeans){
            setTakeEffectSingleCheckView(mVerticalLayout, bean);
        }

    }

    /**
     * 提成生效时间单选框
     */
    private void setTakeEffectSingleCheckView(ViewGroup parentView, SingleBean bean) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each option gets its own inflated wrapper, and its te_item_dynamic layout holds the
        // check view. The wrapper, not the check view, is what goes into the vertical layout.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parentView.getContext()).inflate(R.layout.wc_take_effect_item_layout, null);
        LinearLayout teItemDynamicLayout = (LinearLayout) itemView.findViewById(R.id.te_item_dynamic);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // LayoutParams margins are in pixels, so this gap is 10 px at any screen density.
        layoutParams.leftMargin = 10;

        final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
        singleCheckView.getTitleTextView().setText(bean.getName());
        singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        mTakeEffectSingleCheckList.add(singleCheckView.getCheckBoxEx());

        // In this group the listener sits on the whole check view; in the gross group it sits on
        // the checkbox.
        singleCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(CheckBoxEx object : mTakeEffectSingleCheckList){
                    object.setChecked(false);
                }
                singleCheckView.getCheckBoxEx().setChecked(true);
            }
        });

        teItemDynamicLayout.addView(singleCheckView, layoutParams);

        parentView.addView(itemView);

    }

    private void setSingleCheckView(ViewGroup parentView, final SingleBean bean) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = 10;

        final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
        singleCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        // An empty spannable gives a plain label resolved from the id held in the name. Otherwise
        // the string is fetched with the amount as an argument, and the first place the amount
        // occurs becomes an orange, underlined, clickable span. For example, with amount "500"
        // found at index k, the span covers k to k+3.
        if(TextUtils.isEmpty(bean.getSpannable())){

            String str = ResourceUtil.getStringById(Integer.valueOf(bean.getName()));
            singleCheckView.getTitleTextView().setText(str);

        } else {

            String name = ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getSpannable());
            int startIndex = name.indexOf(bean.getSpannable());

            SpannableString spannableString = new SpannableString(name);
            ClickableSpan labelSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    showChangeDialogView(bean, singleCheckView);
                }
            };

            spannableString.setSpan(labelSpan, startIndex, startIndex + bean.getSpannable().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            singleCheckView.getTitleTextView().setText(spannableString);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpan's onClick.
            singleCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        }


        parentView.addView(singleCheckView, layoutParams);

        // Registering the checkbox puts it in the group that every listener below clears.
        mSingleCheckList.add(singleCheckView.getCheckBoxEx());

        singleCheckView.getCheckBoxEx().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置checkbox的状态
                for(CheckBoxEx object : mSingleCheckList){
                    object.setChecked(false);
                }
                singleCheckView.getCheckBoxEx().setChecked(true);
            }
        });
    }

    /**
     * 重新设置值之后可以继续变色
     * @param checkView
     */
    private void setModifyCheckTextView(final SingleCheckView checkView, final SingleBean bean) {

        // Rebuilds the label the same way setSingleCheckView does, using the bean's new amount.
        // The new span captures the same bean and view, so a tap reopens the dialog and later
        // edits land on the same bean.
        String name = ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getSpannable());
        int startIndex = name.indexOf(bean.getSpannable());

        // The text is fetched again with the same arguments, so the startIndex found in name
        // applies to it.
        SpannableString spannableString = new SpannableString(ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getSpannable()));
        ClickableSpan labelSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_orange));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                showChangeDialogView(bean, checkView);
            }
        };

        spannableString.setSpan(labelSpan, startIndex, startIndex + bean.getSpannable().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkView.getTitleTextView().setText(spannableString);
        checkView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void showChangeDialogView(final SingleBean singleBean, final SingleCheckView checkView){
        // A new dialog is created on every tap and replaces the previous one in mDialog.
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout mChangeLinearLayout = (LinearLayout)mDialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity().getApplicationContext());
        // The dialog is 9/10 of the screen width, multiplied before dividing in integer
        // arithmetic: a 1080 px screen gives 972 px.
        FrameLayout.LayoutParams changeLayoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        changeLayoutParams.setMargins(0, 0, 0,  CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        mChangeLinearLayout.setLayoutParams(changeLayoutParams);
        // Bottom gravity, together with the bottom margin above, places the dialog near the foot
        // of the screen.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView mLeftView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView mRightView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);

        //把光标置于编辑框文字末尾
        Editable editable = mEditText.getText();
        Selection.setSelection(editable, editable.length());

        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty input, then an optional sign followed by digits,
                // then a positive value. "0" and "-5" pass the pattern but fail the signum test,
                // while "+15" is accepted and stored as "+15". BigInteger accepts digit strings
                // too long for int or long.
                if(TextUtils.isEmpty(mEditText.getText().toString())){
                    Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_SHORT).show();
                } else if(!mEditText.getText().toString().matches("[+-]?\\d+")){
                    Toast.makeText(getActivity(), R.string.input_error, Toast.LENGTH_SHORT).show();
                } else if(new BigInteger(mEditText.getText().toString()).signum() <= 0){
                    Toast.makeText(getActivity(), "输入不能小于0", Toast.LENGTH_SHORT).show();
                } else {
                    // The bean is changed in place, so the entry in mGrossCommissionBeans now
                    // holds the new amount.
                    singleBean.setSpannable(mEditText.getText().toString());
                    setModifyCheckTextView(checkView, singleBean);

                    mDialog.dismiss();
                }
            }
        });

        // The keyboard is hidden on every dismissal, whether by the left button or after a valid
        // entry.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });

        // The keyboard is raised only once the dialog is showing, so the edit text is attached
        // when it gets focus.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(getActivity(), mEditText);
            }
        });

        mDialog.show();

    }

    /**
     * Receives clicks from the bottom bar's confirm button.
     */
    @Override
    public void onClick(View view) {

    }
}
