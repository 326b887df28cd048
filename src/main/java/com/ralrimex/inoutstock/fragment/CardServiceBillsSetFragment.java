/*
 * Shows a store's service-bill settings as sentences with tappable parts, and lets the user edit
 * them. On start it loads the company's duty list, then the settings for the given store. Each
 * setting whose id is 1, 3 or 4 is drawn into data1, data4 or data5. Tapping a highlighted number
 * opens a numeric edit dialog, and tapping a duty name opens a duty picker. Both dialogs share one
 * Dialog instance and save through updateCommentSet, whose reply redraws only that setting's row.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommentSetBean;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 开卡服务单相关设置界面
 */
public class CardServiceBillsSetFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initView looks up the four text rows inside it.
     */
    private View mView;
    /**
     * A single dialog used by both the number editor and the duty picker; each show method swaps
     * in its own layout, and a successful save dismisses whichever one is showing.
     */
    private Dialog mDialog;

    /**
     * 设置数据来源
     */
    private StoreBean mStoreBean;
    /**
     * 设置集合
     */
    private List<CommentSetBean> mSetBeen;
    /**
     * 职务列表
     */
    private List<EnterpriseDutyBean> mDutyBeen;
    /**
     * Rows filled by the setting renderers: data1 for id 1, data4 for id 3 and data5 for id 4,
     * while data2 only acts as a link to another screen.
     */
    private TextView data1;
    private TextView data2;
    private TextView data4;
    private TextView data5;
    /**
     * Set when the user taps any duty in the picker; confirm saves only when it is true, and
     * otherwise restores the original duty and closes.
     */
    private boolean choiced;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The store comes from the "store_bean" argument; a new StoreBean is used when it is
        // absent, so later getSid calls still have an object to read.
        mStoreBean = (StoreBean) getArguments().getSerializable("store_bean");
        if (mStoreBean == null) {
            mStoreBean = new StoreBean();
        }
        mSetBeen = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wc_card_service_bills_set_fragment_layout, container, false);
        // Top padding equals the top bar height, so the content starts below the bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, the view lookups and both requests are
        // skipped and the rows stay unfilled.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        initView();
        selectCommentSet();
    }

    private void initView() {
        data1 = (TextView) mView.findViewById(R.id.data1);
        data2 = (TextView) mView.findViewById(R.id.data2);
        data4 = (TextView) mView.findViewById(R.id.data4);
        data5 = (TextView) mView.findViewById(R.id.data5);
        data2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member-list settings screen for this store with request code 308.
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 308, mStoreBean);
            }
        });
    }

    /**
     * 查询服务单相关通用设置
     */
    private void selectCommentSet() {
        // Both requests use the current company's cid. Settings are requested only after a
        // non-empty duty list arrives, because drawing the id 1 row maps its value2 to a duty name
        // through mDutyBeen. An empty or null duty reply means no settings are loaded at all.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        // 请求职务
        IInOutStockImpl.getInstance(getActivity()).selectEnterpriseDutyByCid(companyBean.getCid(), true, new IInOutStockImpl.IselectEnterpriseDutyByCidListener() {
            @Override
            public void getResult(List<EnterpriseDutyBean> result) {
                if (result != null && result.size() > 0) {
                    mDutyBeen = result;
                    // 请求通用设置
                    IInOutStockImpl.getInstance(getActivity()).selectCommentSet(null, companyBean.getCid(),
                            mStoreBean.getSid(), null, true, new IInOutStockImpl.ISelectCommentSetListener() {
                                @Override
                                public void getResult(List<CommentSetBean> result) {
                                    // An empty or null settings reply leaves mSetBeen and the rows
                                    // unchanged.
                                    if (result != null && result.size() > 0) {
                                        mSetBeen = result;
                                        setData();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 获取职务名称
     */
    private String getDutyName(String value) {
        // Linear search by duty id that returns the name of the first matching duty, or an empty
        // string when no duty has that id; for example, value "7" matched against a duty with id
        // "7" returns that duty's name.
        for (EnterpriseDutyBean enterpriseDutyBean : mDutyBeen) {
            if (value.equals(enterpriseDutyBean.getId())) {
                return enterpriseDutyBean.getName();
            }
        }
        return "";
    }

    /**
     * 修改通用设置
     */
    private void updateCommentSet(final CommentSetBean commentSetBean) {
        // The dialog has already changed the bean in place, so mSetBeen holds the new value before
        // the server replies.
        IInOutStockImpl.getInstance(getActivity()).updateCommentSet(commentSetBean, true, new IInOutStockImpl.IUpdateCommentSetListener() {
            @Override
            public void getResult(CommentSetBean result) {
                // A null reply leaves the dialog open so the user can try again; a non-null reply
                // closes it and redraws only the row for the returned setid.
                if (result != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(result.getSetid())) {
                        // The setid string is parsed to an int; ids other than 1, 3 and 4 redraw
                        // nothing.
                        switch (Integer.valueOf(result.getSetid())) {
                            case SETID_1:
                                setReminderOpenCardBill(result);
                                break;
                            case SETID_3:
                                setReminderBeauticianDoNursingRecords(result);
                                break;
                            case SETID_4:
                                setCommentReward(result);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }
    /**
     * Setting ids handled by this screen, matched against the parsed setid in both setData and
     * updateCommentSet.
     */
    private static final int SETID_1 = 1;
    private static final int SETID_3 = 3;
    private static final int SETID_4 = 4;

    /**
     * 设置数据
     */
    private void setData() {
        // Each setting whose id is 1, 3 or 4 redraws its own row, and an empty setid or any other
        // id is skipped. A later entry with the same id overwrites the earlier entry's row.
        for (CommentSetBean commentSetBean : mSetBeen) {
            if (!TextUtils.isEmpty(commentSetBean.getSetid())) {
                switch (Integer.valueOf(commentSetBean.getSetid())) {
                    case SETID_1:
                        setReminderOpenCardBill(commentSetBean);
                        break;
                    case SETID_3:
                        setReminderBeauticianDoNursingRecords(commentSetBean);
                        break;
                    case SETID_4:
                        setCommentReward(commentSetBean);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 开卡服务单提醒设置
     */
    private void setReminderOpenCardBill(final CommentSetBean commentSetBean) {
        final String value = commentSetBean.getValue();
        final String value2 = getDutyName(commentSetBean.getValue2());
        // Fills the string resource with the minutes value and the duty name, then makes two
        // ranges inside that sentence clickable.
        String content = ResourceUtil.getStringById(R.string.reminder_open_card_bill, value, value2);
        SpannableString spannableString = new SpannableString(content);

        // 数字
        int start = content.indexOf(value);
        // The number span starts at the first occurrence of value and also covers the length of
        // the minutes text, so the unit after the digits is highlighted too; for example, "30"
        // found at index 4 with a 2-character minutes text gives a span from 4 to 8.
        int end = start + value.length() + ResourceUtil.getStringById(R.string.minutes).length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drawn in the highlight color with no underline.
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showChangeDialogView(commentSetBean);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 职务
        int start2 = content.indexOf(value2);
        // Covers exactly the first occurrence of the duty name; its click opens the duty picker
        // instead of the number editor.
        int end2 = start2 + value2.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showChoiceDutyDialog(commentSetBean);
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        data1.setText(spannableString);
        // LinkMovementMethod is needed for taps on ClickableSpan ranges to reach their onClick.
        data1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 美容师护理记录提醒设置
     */
    private void setReminderBeauticianDoNursingRecords(final CommentSetBean commentSetBean) {
        final String value = commentSetBean.getValue();
        String content = ResourceUtil.getStringById(R.string.reminder_beautician_do_nursing_records, value);
        int start = content.indexOf(value);
        // Same span rule as the id 1 row: the digits plus the length of the minutes text.
        int end = start + value.length() + ResourceUtil.getStringById(R.string.minutes).length();
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showChangeDialogView(commentSetBean);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        data4.setText(spannableString);
        data4.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 评价奖励设置
     */
    private void setCommentReward(final CommentSetBean commentSetBean) {
        final String value = commentSetBean.getValue();
        String content = ResourceUtil.getStringById(R.string.comment_reward, value);
        int start = content.indexOf(value);
        // Unlike the other two rows, only the digits are clickable here, with no minutes text
        // length added.
        int end = start + value.length();
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showChangeDialogView(commentSetBean);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        data5.setText(spannableString);
        data5.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示修改对话框
     */
    private void showChangeDialogView(final CommentSetBean commentSetBean) {
        if (null == mDialog) {
            // Created on first use and then kept, shared with the duty picker.
            mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        }
        // Replaces any layout the duty picker set earlier.
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        final LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // The panel is 90% of the screen width, so a 1080 px screen gives 972 px; it sits at the
        // bottom with a computed margin of 80 below it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView left = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        mEditText.setFocusable(true);
        Editable text = mEditText.getText();
        // Puts the cursor after any existing text.
        Selection.setSelection(text, text.length());
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = mEditText.getText().toString();
                // Input is checked in order: empty shows a toast, a parsed value of zero or less
                // shows a toast, and anything else is written into the bean and saved. For
                // example, "0" is refused and "15" is saved, and the dialog stays open until the
                // save reply arrives.
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_empty), Toast.LENGTH_SHORT).show();
                } else {
                    if (Integer.valueOf(value) <= 0) {
                        Toast.makeText(getActivity(), "输入不能小于0", Toast.LENGTH_SHORT).show();
                    } else {
                        commentSetBean.setValue(value);
                        updateCommentSet(commentSetBean);
                    }
                }
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard request is posted to run 300 ms after the dialog is shown, rather
                // than called directly.
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 300);
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hiding the keyboard on dismiss covers cancel, a successful save and the back key
                // alike.
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        mDialog.show();
    }

    /**
     * 显示选择职务对话框
     */
    private void showChoiceDutyDialog(final CommentSetBean commentSetBean) {
        // Kept so that cancel, or confirm without a pick, can undo the in-place change that duty
        // taps make to value2.
        final String originValue = commentSetBean.getValue2();
        if (null == mDialog) {
            mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        }
        mDialog.setContentView(R.layout.wc_choice_duty_dialog_layout);
        final View layout = mDialog.findViewById(R.id.layout);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        ViewGroup.MarginLayoutParams tagParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every tag gets the same computed margin of 16 on all four sides.
        int margin = CustomViewUtil.computeDimension(mApplicationContext, 16);
        tagParams.topMargin = margin;
        tagParams.bottomMargin = margin;
        tagParams.leftMargin = margin;
        tagParams.rightMargin = margin;

        // One SingleCheckView per duty, in mDutyBeen order, each starting unchecked and in the
        // default color.
        for (final EnterpriseDutyBean enterpriseDutyBean : mDutyBeen) {
            final SingleCheckView view = new SingleCheckView(getActivity());
            view.getTitleTextView().setText(enterpriseDutyBean.getName());
            view.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(view, tagParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: every tag is first unchecked and recolored, then the
                    // tapped one is checked and highlighted. Its duty id is written into value2 at
                    // once.
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = flowLayout.getChildAt(i);
                        if (child instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) child;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    view.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                    view.getCheckBoxEx().setChecked(true);
                    commentSetBean.setValue2(enterpriseDutyBean.getId());
                    choiced = true;
                }
            });
        }

        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the original duty id, since taps have already changed the bean.
                commentSetBean.setValue2(originValue);
                mDialog.dismiss();
            }
        });

        mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bean with the picked duty id; the reply then redraws the row for the
                // returned setid.
                if (choiced) {
                    updateCommentSet(commentSetBean);
                } else {
                    commentSetBean.setValue2(originValue);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }
}
