/*
 * Shows a company's six business-fact settings as rows on a settings screen and lets the user edit
 * them. Once the activity exists, the fragment finds the six rows and hides them. It then wires an
 * authority entry and requests the company's settings. Each returned bean is sent by its set id,
 * "0001" to "0006", to a row renderer that shows the row and binds its tap handlers. A tap opens a
 * numeric dialog that edits value1 or value2 of that bean and sends it through
 * saveBusinessFactSet. State shared across these steps is companyId, read at creation, and
 * editDialog, the most recently opened dialog.
 */
package com.ralrimex.workgroup.BusinessFact.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputType;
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

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.beans.BusinessFactSetBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.List;

public class BusinessFactSetFragment extends BaseFragment {

    private View rootView;

    /**
     * Rows item1View to item6View match set ids "0001" to "0006" in order. They stay null until
     * initViews runs, and a row becomes visible only when its set id arrives from the server.
     */
    private ContactsTextView item1View;

    private ContactsTextView item2View;

    private ContactsTextView item3View;

    private ContactsTextView item4View;

    private ContactsTextView item5View;

    private ContactsTextView item6View;

    // 授权入口
    private ContactsTextView authorityView;

    /**
     * Holds only the latest dialog built by showEditDialog, because each call replaces it. A
     * successful save dismisses whichever dialog this field holds at the time the response
     * arrives.
     */
    private Dialog editDialog;

    /**
     * Company id read once in initDataWhenOnCreate and sent with both the select and the update
     * request. The loads in onActivityCreated depend on it having been set first.
     */
    private String companyId;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        getArguments();
        // The call chain assumes PersonInfoManager already has a company bean, and the cid read
        // here is the only company id the fragment uses.
        companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_business_fact_set_fragment_layout, container, false);
        // The top padding equals getTopBarHeight(), so the rows start below the top bar rather
        // than under it.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first launch the method returns before initViews and loadBusinessFactSets. In that
        // case the row fields stay null and no request is made.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // The views must be found and hidden before the load starts, because the result callback
        // calls the showItem methods, which use the row fields.
        initViews();
        loadBusinessFactSets();
    }

    /**
     * 初始化
     */
    private void initViews() {

        item1View = (ContactsTextView) rootView.findViewById(R.id.item_data1);
        item2View = (ContactsTextView) rootView.findViewById(R.id.item_data2);
        item3View = (ContactsTextView) rootView.findViewById(R.id.item_data3);
        item4View = (ContactsTextView) rootView.findViewById(R.id.item_data4);
        item5View = (ContactsTextView) rootView.findViewById(R.id.item_data5);
        item6View = (ContactsTextView) rootView.findViewById(R.id.item_data6);

        // All six rows start hidden, so a set id the server does not return leaves its row
        // invisible.
        ViewUtil.hide(item1View);
        ViewUtil.hide(item2View);
        ViewUtil.hide(item3View);
        ViewUtil.hide(item4View);
        ViewUtil.hide(item5View);
        ViewUtil.hide(item6View);

        setupAuthorityView();
    }

    /**
     * 加载事实设置信息
     */
    private void loadBusinessFactSets() {
        // The select request's handler is passed to addHttpHandler. The listener below receives
        // the list of setting beans for companyId.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selecttBusinessFactSet(companyId, null, true,
                new IInterFace.ISelecttBusinessFactSetListener() {
                    @Override
                    public void getResult(List<BusinessFactSetBean> list) {
                        // A null or empty list leaves every row hidden. If an id appears twice,
                        // the later bean overwrites the row and its click handler, and ids outside
                        // "0001" to "0006" are ignored.
                        if (list != null && list.size() > 0) {
                            for (BusinessFactSetBean set : list) {
                                if ("0001".equals(set.getSetid())) {
                                    showItem1(set);
                                } else if ("0002".equals(set.getSetid())) {
                                    showItem2(set);
                                } else if ("0003".equals(set.getSetid())) {
                                    showItem3(set);
                                } else if ("0004".equals(set.getSetid())) {
                                    showItem4(set);
                                } else if ("0005".equals(set.getSetid())) {
                                    showItem5(set);
                                } else if ("0006".equals(set.getSetid())) {
                                    showItem6(set);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 更新信息到服务器
     *
     * @param set 事实设置信息
     */
    private void saveBusinessFactSet(final BusinessFactSetBean set) {
        // The values are captured now because showEditDialog restores the old values on the bean
        // right after this call returns. For example, if the old value1 is "30" and the user
        // enters "45", sentValue1 is "45" even though the bean reads "30" again until the response
        // arrives.
        final String sentValue1 = set.getValue1();
        final String sentValue2 = set.getValue2();
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateBusinessFactSet(companyId, set.getSetid(),
                set.getValue1(), set.getValue2(), true,
                new IInterFace.IUpdateBusinessFactSetListener() {
                    @Override
                    public void getResult(boolean success) {
                        // If the save fails, nothing here runs. The bean keeps its old values, the
                        // row keeps its old text and the dialog stays open.
                        if (success) {
                            set.setValue1(sentValue1);
                            set.setValue2(sentValue2);
                            if (editDialog != null) {
                                editDialog.dismiss();
                            }

                            // The same set-id routing as in loadBusinessFactSets re-renders only
                            // the edited row from the updated bean.
                            if ("0001".equals(set.getSetid())) {
                                showItem1(set);
                            } else if ("0002".equals(set.getSetid())) {
                                showItem2(set);
                            } else if ("0003".equals(set.getSetid())) {
                                showItem3(set);
                            } else if ("0004".equals(set.getSetid())) {
                                showItem4(set);
                            } else if ("0005".equals(set.getSetid())) {
                                showItem5(set);
                            } else if ("0006".equals(set.getSetid())) {
                                showItem6(set);
                            }
                        }
                    }
                }));
    }

    /**
     * 设置权限设置入口
     */
    private void setupAuthorityView() {
        authorityView = (ContactsTextView) rootView.findViewById(R.id.authority);
        // The entry's text gets the font_color_Y colour resource and the business_fact_authority
        // string.
        authorityView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        authorityView.setText(ResourceUtil.getStringById(R.string.business_fact_authority));
        authorityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 授权入口
                NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 1009, null);
            }
        });
    }

    /**
     * 显示第一项
     */
    private void showItem1(final BusinessFactSetBean item1Data) {
        // value1 and the day-unit string are wrapped in a font tag and inserted into the item1
        // format string, which Html.fromHtml renders. With value1 "7", the inserted part is the
        // font tag, then "7" and the unit, then "</font>".
        String content = ResourceUtil.getStringById(R.string.business_fact_set_item1,
                "<font color='" + Color.parseColor("#39b4de") + "'>" +
                        item1Data.getValue1() + ResourceUtil.getStringById(R.string.business_fact_set_day_unit)
                        + "</font>");

        ViewUtil.show(item1View);
        item1View.setText(Html.fromHtml(content));
        item1View.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        // Each render replaces the row's click listener, so a tap always edits the bean passed
        // most recently, and item 1 only ever edits value1.
        item1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(item1Data, true);
            }
        });
    }

    /**
     * 显示第二项
     */
    private void showItem2(final BusinessFactSetBean item2Data) {
        // Item 2 prefixes value1 with "￥" inside the font tag and adds no unit.
        String content = ResourceUtil.getStringById(R.string.business_fact_set_item2,
                "<font color='" + Color.parseColor("#39b4de") + "'>￥" + item2Data.getValue1() + "</font>");

        ViewUtil.show(item2View);
        item2View.setText(Html.fromHtml(content));
        item2View.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        item2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(item2Data, true);
            }
        });
    }

    /**
     * 显示第三项
     */
    private void showItem3(final BusinessFactSetBean item3Data) {
        // Item 3 inserts value1 alone inside the font tag, with no prefix or unit.
        String content = ResourceUtil.getStringById(R.string.business_fact_set_item3,
                "<font color='" + Color.parseColor("#39b4de") + "'>" + item3Data.getValue1() + "</font>");
        ViewUtil.show(item3View);
        item3View.setText(Html.fromHtml(content));
        item3View.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        item3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(item3Data, true);
            }
        });
    }

    /**
     * 显示第四项
     */
    private void showItem4(final BusinessFactSetBean item4Data) {
        ViewUtil.show(item4View);
        // Item 4 shows two editable values in one sentence: value1 followed by "个", and value2
        // prefixed with "￥".
        String value1 = item4Data.getValue1() + "个";
        String value2 = "￥" + item4Data.getValue2();
        String contentStr = ResourceUtil.getStringById(R.string.business_fact_set_item4,
                value1, value2);
        // The spans are anchored at the first occurrence of each formatted value in the final
        // text. With value1 "3" and value2 "50", the spans cover "3个" and "￥50" wherever the
        // format string placed them.
        int start1 = contentStr.indexOf(value1);
        int start2 = contentStr.indexOf(value2);

        SpannableString spannableString = new SpannableString(contentStr);
        // Tapping the first span edits value1, and tapping the second span edits value2. Both
        // spans draw in the font_color_M colour with no underline.
        ClickableSpan spanOne = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(item4Data, true);
            }
        };
        ClickableSpan spanTwo = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(item4Data, false);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing over characters inserted at its
        // edges.
        spannableString.setSpan(spanOne, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(spanTwo, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item4View.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        item4View.setText(spannableString);
        // LinkMovementMethod makes the TextView pass taps to the ClickableSpans. Item 4 sets no
        // row click listener, so only the two value spans respond.
        item4View.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示第五项
     */
    private void showItem5(final BusinessFactSetBean item5Data) {
        ViewUtil.show(item5View);
        // Item 5 follows the same two-span layout as item 4, with its own format string.
        String value1 = item5Data.getValue1() + "个";
        String value2 = "￥" + item5Data.getValue2();
        String contentStr = ResourceUtil.getStringById(R.string.business_fact_set_item5,
                value1, value2);

        int start1 = contentStr.indexOf(value1);
        int start2 = contentStr.indexOf(value2);

        SpannableString spannableString = new SpannableString(contentStr);
        ClickableSpan spanOne = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(item5Data, true);
            }
        };
        ClickableSpan spanTwo = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(item5Data, false);
            }
        };
        spannableString.setSpan(spanOne, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(spanTwo, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item5View.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        item5View.setText(spannableString);
        item5View.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示第六项
     */
    private void showItem6(final BusinessFactSetBean item6Data) {
        // Item 6 renders like item 1, with value1 and the day unit highlighted, but uses the item6
        // format string.
        String content = ResourceUtil.getStringById(R.string.business_fact_set_item6,
                "<font color='" + Color.parseColor("#39b4de") + "'>" +
                        item6Data.getValue1() + ResourceUtil.getStringById(R.string.business_fact_set_day_unit)
                        + "</font>");

        ViewUtil.show(item6View);
        item6View.setText(Html.fromHtml(content));
        item6View.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        item6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(item6Data, true);
            }
        });
    }

    /**
     * 显示编辑弹出框
     *
     * @param data 事实数据
     * @param isValue1 true 时编辑 value1，否则编辑 value2
     */
    private void showEditDialog(final BusinessFactSetBean data, final boolean isValue1) {
        // A new Dialog is built on every tap and stored in editDialog, replacing the reference to
        // any earlier dialog.
        editDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        editDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        LinearLayout layout = (LinearLayout) editDialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(MainApplication.getContext());
        // The dialog content is nine tenths of the screen width; on a 1080-pixel-wide screen that
        // is 972 pixels. Together with the bottom gravity and a bottom margin from
        // computeDimension(80), this places the dialog near the bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(MainApplication.getContext(), 80);
        params.setMargins(0, 0, 0, margin);
        layout.setLayoutParams(params);
        editDialog.getWindow().setGravity(Gravity.BOTTOM);

        editDialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        final EditText et = (EditText) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView left = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView right = (TextView) editDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        et.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));

        // The input type is number-only, and the text is read back as a string without parsing.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et.getText().toString();

                // Text that starts or ends with "." is rejected with an error on the field, and
                // the dialog stays open.
                if (input.startsWith(".") ||
                        input.endsWith(".")) {
                    et.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }

                // This check runs after the dot check, so an empty field passes it and is saved as
                // "0".
                if (TextUtils.isEmpty(input)) {
                    input = "0";
                }

                // The new value is set on the shared bean only while the request is built, then
                // the old values are restored. The bean takes the sent values only when the save
                // succeeds. If the save fails, the row text stays old, and the dialog stays open.
                final String oldValue1 = data.getValue1();
                final String oldValue2 = data.getValue2();
                if (isValue1) {
                    data.setValue1(input);
                } else {
                    data.setValue2(input);
                }
                saveBusinessFactSet(data);
                data.setValue1(oldValue1);
                data.setValue2(oldValue2);
            }
        });

        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The soft keyboard is hidden on any dismiss, whether by the left button or by a
                // successful save. It is shown again when the dialog opens, so the field is ready
                // for input.
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });

        editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(getActivity(), et);
            }
        });
        editDialog.show();
    }
}
