package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import java.util.ArrayList;
import java.util.List;

public class EditCardItemFragment extends BaseFragment implements IFragmentRequestPermission {
    private CardItemBean mCardItemBean;
    private CompanyBean mCompanyBean;
    /**
     * 企业职务信息
     */
    private List<EnterpriseDutyBean> mEnterpriseDutyBeans;


    /**
     * 是否修改
     */
    private boolean isModify = false;

    private LinearLayout mHintServiceTimeLayout;
    private LinearLayout mTotalCostLayout;
    private View mCustomerDiscountLineView;
    private View mValidityLine;
    private View mValidityLayout;
    private LinearLayout mCustomerDiscountLinearLayout;
    private View mGoldCoinLine;
    private View mGoldCoinLayout;
    private View mTotalCostLineView;

    /**
     * 可获得金币选项view
     */
    private FlowRadioItemView mCoinFlowRadioItemView;

    /**
     * 	服务次数
     */
    private TextView mServiceTimesView;

    /**
     * 	服务时间线
     */
    private View mServLine;

    /**
     * 	服务相关的view
     */
    private View mServicelayout;
    private View serviline;

    /**
     * 介绍信息（语音和文字）
     */
    private EditText mProfileEditText;
    private PlayVoiceView mProfileVoiceView;

    /**
     * 是否复制
     */
    private boolean isCopy;
    /**
     * 是否微信
     */
    private boolean isWechat;

    /**
     * 介绍相关内容
     */
    private View mIntroduceLayout;
    private View mIntroduceLine;
    /**
     * 给文本设置高亮，点击高亮部分可修改提醒间隔
     *
     * @param str
     *            原字符串
     * @param subStr
     *            要高亮的子字符串
     * @param strView
     *            原字符串控件
     * @param bean
     *            提醒设置
     */
    private void setTextHightLight(final String str, final String subStr, final TextView strView, final gcRemindSet bean) {
        // subStr must occur in str. indexOf finds only the first match, so if the same digits
        // appear earlier in the text, that earlier spot is highlighted. For example, a start of 4
        // and a length of 2 give the span 4..6.
        final int strStart = str.indexOf(subStr);
        final int strEnd = strStart + subStr.length();

        SpannableString spannableString = new SpannableString(str);
        // A new SpannableString is built on each call. Confirming the dialog calls this method
        // again with the new text, so the old span goes away with the old string.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(getActivity(),
                        R.style.MapShowDialog);
                dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
                LinearLayout layout_linearLayout = (LinearLayout) dialog.findViewById(R.id.layout);
                int padding = CustomViewUtil.getScreenWidth(getActivity());
                // The dialog is 90% of the screen width; for example, 1080 px gives 972. -2 is
                // WRAP_CONTENT for the height.
                FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(padding * 9 / 10, -2);
                linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
                layout_linearLayout.setLayoutParams(linearParams);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.findViewById(R.id.title).setVisibility(View.GONE);
                final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
                // Plain number input allows digits only, so the zero check below sees a
                // non-negative integer.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                TextView txt_left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
                TextView txt_right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
                txt_left.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                txt_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        final String interval_str = editText.getText().toString();

                        if (TextUtils.isEmpty(interval_str)) {
                            editText.setError(ResourceUtil
                                    .getStringById(R.string.input_empty));
                            return;
                        } else if (Integer.valueOf(interval_str) == 0) {
                            editText.setError(ResourceUtil
                                    .getStringById(R.string.input_err1));
                            return;
                        }
                        final String text = ResourceUtil.getStringById(R.string.hint_server_content, interval_str);
                        // The interval is stored on the bean as the typed string before the text
                        // is rebuilt around it.
                        bean.setInterval(interval_str);
                        setTextHightLight(text, interval_str, strView, bean);
                        dialog.dismiss();

                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Hiding the keyboard on dismiss covers both buttons as well as back or
                        // outside cancels.
                        ViewUtil.hideInputMethod(getActivity(), editText);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface arg0) {
                        // The 300 ms delay lets the dialog window take focus before the soft
                        // keyboard is requested.
                        editText.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                ViewUtil.showInputMethod(getActivity(), editText);
                            }
                        }, 300);
                    }
                });
                dialog.show();

            }

            @Override
            public void updateDrawState(TextPaint ds) {// 重写此方法可以去掉下划线
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, strStart, strEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan never receives taps, so the interval could
        // not be edited.
        strView.setMovementMethod(LinkMovementMethod.getInstance());// 不可缺少
        strView.setText(spannableString);
    }

    /**
     * 查找职务
     */
    private void selectDuty() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .selectEnterpriseDutyByCid(
                        mCompanyBean.getCid(),
                        false,
                        new IInOutStockImpl.IselectEnterpriseDutyByCidListener() {
                            @Override
                            public void getResult(List<EnterpriseDutyBean> dataBeans) {
                                // A null result becomes an empty list, so once the reply has
                                // arrived, readers of mEnterpriseDutyBeans need no null check.
                                if (dataBeans != null) {
                                    mEnterpriseDutyBeans = dataBeans;
                                } else {
                                    mEnterpriseDutyBeans = new ArrayList<EnterpriseDutyBean>();
                                }
                            }
                        }));
    }

    /**
     * 设置服务次数，服务次数大于0时显示服务提醒，点击服务次数可修改
     */
    private void setServiceTimeView() {
        // Everything starts hidden. Only the reminder row and its line come back, and only when
        // the count is above zero. mServicelayout and serviline stay hidden here.
        ViewUtil.hide(mHintServiceTimeLayout);
        ViewUtil.hide(this.mServLine);
        ViewUtil.hide(this.mServicelayout);
        ViewUtil.hide(this.serviline);

        setHintServiceTime();
        // Empty, zero and negative counts are all normalised to "0", so the label below never
        // shows an empty value.
        if (!TextUtils.isEmpty(mCardItemBean.getServicetimes())
                && Float.valueOf(mCardItemBean.getServicetimes()) > 0) {
            ViewUtil.show(mHintServiceTimeLayout);
            ViewUtil.show(this.mServLine);
            setHintServiceTime();
        } else {
            mCardItemBean.setServicetimes("0");
        }
        // The count is inserted as HTML and rendered through Html.fromHtml so it can be coloured.
        String str = ResourceUtil.getStringById(R.string.enable_service_time,
                "<font color='" + Color.parseColor("#FF39b4de") + "'>" + mCardItemBean.getServicetimes() + "</font>");
        mServiceTimesView.setText(Html.fromHtml(str));
        mServiceTimesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seviceTimeDialogs();
            }
        });
    }

    /**
     * Edits the service count. Confirming updates the bean, the label and the reminder row
     * together.
     */
    public void seviceTimeDialogs() {
        final Dialog dialogs = new Dialog(getActivity(),
                R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialogs.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layout_linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
        int padding = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(padding * 9 / 10, -2);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout_linearLayout.setLayoutParams(linearParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_ervice_time));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable etable = mEditText.getText();
        Selection.setSelection(etable, etable.length());
        TextView txt_left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView txt_right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        txt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogs.dismiss();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empty input keeps the dialog open and shows both a toast and a field error.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    showToast(R.string.input_empty, false);
                    mEditText.setError(ResourceUtil
                            .getStringById(R.string.input_empty));
                } else {
                    mCardItemBean.setServicetimes(mEditText.getText()
                            .toString());
                    String str =  ResourceUtil.getStringById(R.string.enable_service_time,
                        "<font color='" + Color.parseColor("#FF39b4de") + "'>" + mCardItemBean.getServicetimes() + "</font>");
                    mServiceTimesView.setText(Html.fromHtml(str));
                    // Same visibility rule as setServiceTimeView: above zero shows the reminder
                    // row, otherwise it is hidden. Unlike there, a value of zero or below is kept
                    // as typed instead of being reset to "0".
                    if (Float.valueOf(mCardItemBean.getServicetimes()) > 0) {
                        ViewUtil.show(mHintServiceTimeLayout);
                        ViewUtil.show(mServLine);
                        setHintServiceTime();
                    } else {
                        ViewUtil.hide(mHintServiceTimeLayout);
                        ViewUtil.hide(mServLine);
                    }
                    dialogs.dismiss();
                }

            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 300);
            }
        });
        dialogs.show();
    }

    /**
     * 设置总金额
     */
    private void setTotalCostView() {
        // Always hidden on this screen; nothing is filled in.
        ViewUtil.hide(this.mTotalCostLayout);
        ViewUtil.hide(this.mTotalCostLineView);
    }

    /**
     * 设置可获得金币
     */
    private void setCoinView() {
        this.mGoldCoinLayout.setVisibility(View.GONE);
        mGoldCoinLine.setVisibility(View.GONE);

    }

    /**
     * Edits the gold-coin value of one option in the list.
     */
    public void coinDialogs(final RadioItemBean item, final List<RadioItemBean> list) {
        final Dialog dialogs = new Dialog(getActivity(),
                R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout_linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
        int padding = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(padding * 9 / 10, -2);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout_linearLayout.setLayoutParams(linearParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        TextView title = (TextView) dialogs.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        // "0" means no value yet, so the field shows a hint instead of a 0 the user would have to
        // erase.
        if (!"0".equals(item.getHighlight())) {
            mEditText.setText(item.getHighlight());
        } else {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_coin));
            mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Editable etable = mEditText.getText();
        Selection.setSelection(etable, etable.length());
        TextView txt_left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView txt_right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        txt_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogs.dismiss();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    mEditText.setError(ResourceUtil
                            .getStringById(R.string.input_empty));
                } else if (Float.valueOf(mEditText.getText().toString()) < 0
                        || Float.valueOf(mEditText.getText().toString()) > 100) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_err3));
                } else {
                    // The option, its display name and the card's goldcoin all take the same typed
                    // string. The list is set back on the view before the option is checked, so
                    // the new name is drawn.
                    item.setHighlight(mEditText.getText().toString());
                    final String text = ResourceUtil.getStringById(R.string.enable_worth, item.highlight);
                    item.setName(text);
                    mCoinFlowRadioItemView.setList(list);
                    mCoinFlowRadioItemView.setCheck(item);
                    mCardItemBean.setGoldcoin(mEditText.getText().toString());
                    dialogs.dismiss();
                }
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Here the keyboard is requested at once, without the delay used by the other two
                // dialogs.
                ViewUtil.showInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.show();
    }

    /**
     * 设置客户折扣
     */
    private void setRebateView() {
        ViewUtil.hide(this.mCustomerDiscountLinearLayout);
        ViewUtil.hide(mCustomerDiscountLineView);
    }

    /**
     * 设置有效期
     */
    private void setValidityPeriod() {
        this.mValidityLayout.setVisibility(View.GONE);
        mValidityLine.setVisibility(View.GONE);
    }

    /**
     * 设置介绍
     */
    private void setProfileView() {
        // WeChat cards hide the whole introduction block and register no record or long-press
        // listeners.
        if (this.isWechat) {
            mIntroduceLayout.setVisibility(View.GONE);
            mIntroduceLine.setVisibility(View.GONE);
        } else {
            if (isModify || isCopy) {
                mProfileEditText.setText(mCardItemBean.getSummary());
                // Only values starting with "http" count as an uploaded voice. Anything else,
                // including the "0" written on delete, sets up an empty player.
                if (!TextUtils.isEmpty(mCardItemBean.getSummaryvoice()) && mCardItemBean.getSummaryvoice().startsWith("http")) {
                    mProfileVoiceView.init(getActivity(), mCardItemBean.getSummaryvoice());
                } else {
                    mProfileVoiceView.init(getActivity(), null);
                }
            } else {
                mProfileVoiceView.init(getActivity(), null);
            }
            mProfileVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
                @Override
                public void onRecord() {
                    // The current member's username is passed to the recorder. The returned server
                    // path replaces the card's voice and reloads the player.
                    MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                    RecordVoiceUtil.StartRecord(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            mCardItemBean.setSummaryvoice(path);
                            mProfileVoiceView.init(getActivity(), path);
                        }
                    });
                }
            });
            //长按语音弹出替换/删除菜单
            mProfileVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
                @Override
                public void onLongClick(final View v) {
                    showPopUpMenu(v, true);
                }
            });
        }
    }


    /**
     * 录音权限已授予
     */
    @PermissionGrant(3)
    public void requestRecordAudioSuccess() {
        RecordVoiceUtil.requestRecordSuccess();
    }

    /**
     * 相机权限被拒绝
     */
    @PermissionDenied(4)
    public void requestCarmeraFailed() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    @PermissionDenied(1)
    public void requestSdCardFailed() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问手机存储"));
    }

    @PermissionDenied(3)
    public void requestRecordAudioFailed() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }


    /**
     * Replace/delete menu for the introduction voice. With isVoice false, both choices do nothing.
     */
    protected void showPopUpMenu(View view, final boolean isVoice) {
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setView(view);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // String resource ids double as menu item ids, which is why the selection below
                // compares against R.string values.
                menu.add(1, R.string.replace, 1, R.string.replace);
                menu.add(2, R.string.delete, 2, R.string.delete);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem agent) {
                int itemId = item.getItemId();
                if (itemId == R.string.replace) {
                    if (isVoice) {
                        final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                        RecordVoiceUtil.StartRecord(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String path) {
                                mCardItemBean.setSummaryvoice(path);
                                mProfileVoiceView.init(getActivity(), path);
                            }
                        });
                    }
                } else if (itemId == R.string.delete) {
                    if (isVoice) {
                        // A deleted voice is marked by "0" on the bean, not by null.
                        // setProfileView treats "0" as no voice because it does not start with
                        // "http".
                        mCardItemBean.setSummaryvoice("0");
                        mProfileVoiceView.init(getActivity(), null);
                    }
                }
                // The selection is always reported as handled.
                return true;
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }

}
