/*
 * Shows and edits the robot settings of one store, which it reads from the fragment arguments.
 * Once the activity exists, it labels four entry rows and sends queries that fill three of them
 * with head counts. It also loads the member filter sets, which decide which of two check views is
 * ticked. Taps on the rows either open other screens or open bottom dialogs: a red bag dialog with
 * three settings edited through a small input dialog, a single-amount "same" rule dialog, and a
 * "not same" dialog that lists one editable row per filter set. The cached filter set list and the
 * two dialog fields are the only state shared across these paths, and both rule dialogs refresh
 * the cache through loadFilterSet after a successful save.
 */
package com.ralrimex.workgroup.robot.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.robot.beans.ConsumerCallDetailBean;
import com.ralrimex.workgroup.robot.beans.MemberCallDetailBean;
import com.ralrimex.workgroup.robot.beans.RobotMemberFilterSet;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick below serves the four entry rows and both check views; every other listener is
 * an anonymous class created inside a dialog method.
 */
public class RobotSettingFragment extends BaseFragment implements OnClickListener {

    /**
     * Read from the "store_bean" argument; every request and new bean below dereferences it, so
     * the fragment expects that argument to be present.
     */
    private StoreBean store;
    /**
     * Kept from onCreateView because initViews runs later and looks up every entry view through
     * it.
     */
    private View rootView;

    private ContactsTextView operateAuthorityText;
    private ContactsTextView customerCallDetailText;
    private ContactsTextView memberCallDetailText;
    private ContactsTextView redBagText;
    private SingleCheckView sameCheckView, notSameCheckView;
    /**
     * Filter set rows from the most recent query reply, null until a reply arrives. Both rule
     * dialogs read it, and the not-same dialog's inputs change these same objects in place before
     * the whole list is sent back.
     */
    private List<RobotMemberFilterSet> memberFilterSets;

    /**
     * Each field holds at most one live instance: opening a new dialog of that kind first
     * dismisses the one held here. showRuleInputDialog also stores into redBagDialog, so opening a
     * rule input dismisses an open red bag dialog.
     */
    private Dialog redBagDialog, changeDialog;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // With no arguments, store stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            store = (StoreBean) bundle.getSerializable("store_bean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup aContainer,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.wc_sms_setting_fragment, aContainer,
                false);
        // Offsets the content by the top and bottom bar heights that the base class reports.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the views are left unbound and no request is sent.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;

        initViews();
    }

    /**
     * Looks up the views, gives them their initial state and listeners, and then starts the
     * queries. The queries come last so that their callbacks find the fields already assigned.
     */
    private void initViews() {
        operateAuthorityText = (ContactsTextView) rootView.findViewById(R.id.operate_authority);
        customerCallDetailText = (ContactsTextView) rootView.findViewById(R.id.customer_call_detail);
        memberCallDetailText = (ContactsTextView) rootView.findViewById(R.id.bill);
        redBagText = (ContactsTextView) rootView.findViewById(R.id.ct_face_tuoke_bag);

        sameCheckView = (SingleCheckView) rootView.findViewById(R.id.weigui_same);
        notSameCheckView = (SingleCheckView) rootView.findViewById(R.id.weigui_notsame);

        // Both titles start grey (font_color_D) and both boxes start unticked. loadFilterSet later
        // ticks one box and turns its title orange.
        sameCheckView.getTitleTextView().setText("全部一样");
        sameCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        notSameCheckView.getTitleTextView().setText("不一样");
        notSameCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

        sameCheckView.getCheckBoxEx().setChecked(false);
        notSameCheckView.getCheckBoxEx().setChecked(false);

        // Both check views and all four entry rows report to this fragment's onClick.
        sameCheckView.setOnClickListener(this);
        notSameCheckView.setOnClickListener(this);

        operateAuthorityText.setOnClickListener(this);
        customerCallDetailText.setOnClickListener(this);
        memberCallDetailText.setOnClickListener(this);
        redBagText.setOnClickListener(this);

        loadCallStatistics();
    }


    /**
     * Sends three independent queries, each registered through addHttpHandler. Each one labels its
     * row with the size of the returned list followed by 人, so a list of 3 items shows "3人". The
     * replies may arrive in any order, and a null list leaves that row's label unset.
     */
    private void loadCallStatistics() {
        // The same "1045" code goes to the navigation call, as the int 1045, when the operate
        // authority row is tapped.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseMemberByAid(PersonInfoManager.getInstance().getCompanyBean()
                .getCid(), store.getSid(), "1045", false, new IInterFace.IQueryMemberBeanLisenter() {
            @Override
            public void getResult(List<MemberBean> List) {
                if (List != null) {
                    bindEntryText(operateAuthorityText, R.string.smsrobot_operate_authority_person, List.size() + "人");
                }

            }
        }));
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectMemberCallDetail(PersonInfoManager.getInstance().getCompanyBean()
                .getCid(), store.getSid(), false, new IInterFace.IRobotMemberCallDetailListener() {
            @Override
            public void getResult(List<MemberCallDetailBean> List) {
                if (List != null) {
                    bindEntryText(memberCallDetailText, R.string.smsrobot_member_call_detail, List.size() + "人");
                }
            }
        }));
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerCallDetail(PersonInfoManager.getInstance().getCompanyBean()
                .getCid(), store.getSid(), false, new IInterFace.IRobotCallDetailListener() {
            @Override
            public void getResult(List<ConsumerCallDetailBean> List) {
                if (List != null) {
                    bindEntryText(customerCallDetailText, R.string.smsrobot_customer_call_detail, List.size() + "人");
                }
            }
        }));


        // The red bag row is labelled at once with an empty center text and no request. Its
        // settings are fetched only when the row is tapped.
        bindEntryText(redBagText, R.string.robot_face_tuoke_setting_title, "");

        // The filter sets are requested after the three count queries have been queued.
        loadFilterSet();
    }

    /**
     * Queries the filter sets with "1" as the third argument and caches the reply. Only the first
     * row's issame flag decides which check view is ticked. The method also runs again after
     * either rule dialog saves successfully.
     */
    private void loadFilterSet() {//获取设置页面的阈值
        addHttpHandler(LogicHttpImpl.create(getActivity()).queryRobotMemberFilterSet(PersonInfoManager.getInstance().getCompanyBean
                ().getCid(), store.getSid(), "1", false, new IInterFace.IGetRobotMemberFilterSetLisenter() {
            @Override
            public void getResult(List<RobotMemberFilterSet> List) {
                if (List != null) {
                    // The reply is cached before the empty check, so an empty reply becomes an
                    // empty list rather than null. The not-same dialog then shows no rows instead
                    // of querying again.
                    memberFilterSets = List;
                    if (List.isEmpty()) return;
                    // The flag "1" ticks the same box and colors it orange; any other value ticks
                    // the not-same box. In both branches one box ends ticked and the other
                    // unticked.
                    if(List.get(0).getIssame().equals("1")){
                        sameCheckView.getCheckBoxEx().setChecked(true);
                        sameCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

                        notSameCheckView.getCheckBoxEx().setChecked(false);
                        notSameCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

                    }else {
                        notSameCheckView.getCheckBoxEx().setChecked(true);
                        notSameCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

                        sameCheckView.getCheckBoxEx().setChecked(false);
                        sameCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    }
                }
            }
        }));
    }

    /**
     * Sets the row label from a string resource in font_color_Y, and the center text, for example
     * "12人", in font_color_D.
     */
    private void bindEntryText(ContactsTextView textView, int textId, String centerText) {
        textView.setText(textId);
        textView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        textView.setCenterText(centerText);
        textView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
    }

    /**
     * Dispatches on the view id, and ids not listed are ignored. For the two check views this
     * method only opens a dialog; it sets no check state itself.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.operate_authority) {//操作权限人员
            NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(), 1045, store);

        } else if (v.getId() == R.id.customer_call_detail) {//顾客呼单
            NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);

        } else if (v.getId() == R.id.bill) {//员工请单
            NavigateUtil.startMemberCallDetailActivity(getActivity(), store);

        } else if (v.getId() == R.id.weigui_same) {
            showSameRuleDialog();

        } else if (v.getId() == R.id.weigui_notsame) {
            showNotSameRuleDialog();

        } else if (v.getId() == R.id.ct_face_tuoke_bag) {
            loadRedBagSets();

        }
    }

    /**
     * Fetches the red bag settings using the store's own cid and sid, whereas the other queries
     * take cid from PersonInfoManager. A non-null reply opens the dialog, and a null reply shows
     * nothing.
     */
    private void loadRedBagSets() {
        LogicHttpImpl.create(getActivity()).queryRobotRedBagSetBeans(store.getCid(), store.getSid(), false, new IInterFace.IGetRobotRedBagSetLisenter() {
            @Override
            public void getResult(List<RedBagsSetBean> list) {
                if (list != null) {
                    showRedBagDialog(list);
                }
            }
        });
    }

    /**
     * Picks three settings out of the reply by setid and builds any missing one locally, so the
     * dialog always edits exactly three beans. Each display field opens showRedBagInputDialog,
     * which writes into its bean. Confirm sends all three beans only when every value is
     * non-empty.
     */
    private void showRedBagDialog(List<RedBagsSetBean> list) {
        if (redBagDialog != null) {
            redBagDialog.dismiss();
        }

        RedBagsSetBean titleBean = null;
        RedBagsSetBean moneyBean = null;
        RedBagsSetBean countBean = null;
        if (list != null) {
            for (RedBagsSetBean redBagsSetBean : list) {
                // setid 0001 is the count, 0002 the total money and 0003 the title. Other setids
                // are ignored, and a later duplicate replaces an earlier one.
                String key = redBagsSetBean.getSetid();
                if ("0001".equals(key)) {
                    countBean = redBagsSetBean;
                } else if ("0002".equals(key)) {
                    moneyBean = redBagsSetBean;
                } else if ("0003".equals(key)) {
                    titleBean = redBagsSetBean;
                }
            }
        }

        // A missing setting gets a fresh bean with the store's cid and sid, the matching setid and
        // a name from resources. Its value stays empty, so confirm refuses it until the user
        // enters one.
        if (titleBean == null) {
            titleBean = new RedBagsSetBean();
            titleBean.setSetid("0003");
            titleBean.setCid(store.getCid());
            titleBean.setSid(store.getSid());
            titleBean.setSetname(ResourceUtil.getStringById(R.string.robot_face_tuoke_red_bag_title));
        }
        //添加红包金额
        if(moneyBean==null){
            moneyBean = new RedBagsSetBean();
            moneyBean.setSetid("0002");
            moneyBean.setCid(store.getCid());
            moneyBean.setSid(store.getSid());
            moneyBean.setSetname(ResourceUtil.getStringById(R.string.red_paper_sum));
        }

        if (countBean == null) {
            countBean = new RedBagsSetBean();
            countBean.setSetid("0001");
            countBean.setCid(store.getCid());
            countBean.setSid(store.getSid());
            countBean.setSetname(ResourceUtil.getStringById(R.string.red_paper_amount));
        }

        redBagDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        redBagDialog.setContentView(R.layout.wc_robot_face_tuoke_set_red_bag_dialog_layout);

        // The panel is nine tenths of the screen wide and raised from the bottom edge by
        // computeDimension(80). For example, a 1080 pixel wide screen gives a width of 972.
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout linearLayout = (LinearLayout) redBagDialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(layoutParams);
        redBagDialog.getWindow().setGravity(Gravity.BOTTOM);

        final TextView titleEdit = (TextView) redBagDialog.findViewById(R.id.tv_red_bag_title);//标题描述
        // The field names differ from what the fields show: countEdit shows the total money and
        // amountEdit shows the count.
        final TextView countEdit = (TextView) redBagDialog.findViewById(R.id.money_edit);//总金额
        final TextView amountEdit = (TextView) redBagDialog.findViewById(R.id.amount_edit);//数量
        final Button leftBtn = (Button) redBagDialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);//取消
        final Button rightBtn = (Button) redBagDialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);//确定

        //设置原始值
        if (!TextUtils.isEmpty(titleBean.getValue())) {
            titleEdit.setText(titleBean.getValue());
        }
        //总金额
        if (!TextUtils.isEmpty(moneyBean.getValue())) {
            countEdit.setText(ResourceUtil.getStringById(R.string.red_bag_money_type, NumberUtil.numBerUnit(moneyBean.getValue())));
        }
        //红包个数
        if (!TextUtils.isEmpty(countBean.getValue())) {
            amountEdit.setText(ResourceUtil.getStringById(R.string.red_bag_amount_type, NumberUtil.numBerUnit(countBean.getValue())));
        }

        // The final copies let the click listeners capture the beans that were chosen above.
        final RedBagsSetBean finalTitleBean = titleBean;
        //标题
        titleEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last argument sets how the entered value is shown: 3 for title, 2 for money,
                // 1 for count.
                showRedBagInputDialog(finalTitleBean, titleEdit, ResourceUtil.getStringById(R.string.robot_face_tuoke_red_bag_title), 3);
            }
        });


        //总金额
        final RedBagsSetBean finalMoneyBean = moneyBean;
        countEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showRedBagInputDialog(finalMoneyBean, countEdit, ResourceUtil.getStringById(R.string.red_paper_sum),2);
            }
        });

        //数量
        final RedBagsSetBean finalCountBean = countBean;
        amountEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showRedBagInputDialog(finalCountBean, amountEdit, ResourceUtil.getStringById(R.string.red_paper_amount),1);
            }
        });


        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                redBagDialog.dismiss();
            }
        });

        // Checks the title, then the money, then the count, and shows a toast for the first empty
        // one. The beans are sent in the order title, money, count.
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(finalTitleBean.getValue())) {
                    if (!TextUtils.isEmpty(finalMoneyBean.getValue())) {
                        if (!TextUtils.isEmpty(finalCountBean.getValue())) {
                            List<RedBagsSetBean> updateBeans = new ArrayList<>();
                            updateBeans.add(finalTitleBean);
                            updateBeans.add(finalMoneyBean);
                            updateBeans.add(finalCountBean);

                            // The dialog is dismissed as soon as the request is sent, without
                            // waiting for the reply. A failed save then shows only a toast.
                            saveRedBagSets(updateBeans, redBagDialog);
                            redBagDialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.red_paper_amount_hint), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.red_paper_monery_hint), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.robot_face_tuoke_red_bag_title_hint_tip), Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });

        redBagDialog.show();
    }

    /**
     * Sends the beans through updateRobotRedBagBeans, registered with addHttpHandler. On success
     * it dismisses the dialog passed in; on failure it shows a toast.
     */
    private void saveRedBagSets(final List<RedBagsSetBean> updateBeans, final Dialog dialog) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateRobotRedBagBeans(updateBeans, true, new IInterFace
                .IUpdateRobotRedBagsSetListener() {
            @Override
            public void getResult(boolean b) {
                if (b) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(com.zenralia.phone.R.string.failure), Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * Edits one red bag setting. The entered text is written into the bean at once and copied into
     * the display field, formatted by type. Nothing is sent until the outer dialog's confirm, so
     * cancelling the outer dialog leaves the edits unsent, and the next tap on the row fetches the
     * settings again.
     */
    private void showRedBagInputDialog(final RedBagsSetBean finalEditable, final TextView editText, String ruleName, final int type) {
        if (changeDialog != null) {
            changeDialog.dismiss();
        }
        changeDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        changeDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        changeDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView titleTextView = (TextView) changeDialog.findViewById(com.zenralia.phone.R.id.title);
        titleTextView.setText(ruleName);
        // The title is filled in but hidden; the rule name is shown as the hint instead.
        ViewUtil.hide(titleTextView);

        final EditText redbageText = (EditText) changeDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView leftBtn = (TextView) changeDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) changeDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        // Only the title (type 3) switches to plain text input. Money and count keep the input
        // type that the layout defines.
        if (3==type) {
            redbageText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        redbageText.setHint(ruleName);
        redbageText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        // Puts the cursor after any text already in the field.
        Editable etext = redbageText.getText();
        Selection.setSelection(etext, etext.length());

        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDialog.dismiss();
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = redbageText.getText().toString();
                // Empty input shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(key)) {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // The bean is updated before the display text, and the display for money or
                    // count uses the same formatting as when the outer dialog opened.
                    finalEditable.setValue(key);
                    if (1 == type) {//数量
                        editText.setText(ResourceUtil.getStringById(R.string.red_bag_amount_type, NumberUtil.numBerUnit(key)));
                    } else if (2 == type) {//总金额
                        editText.setText(ResourceUtil.getStringById(R.string.red_bag_money_type, NumberUtil.numBerUnit(key)));
                    } else if (3 == type) {//描述
                        editText.setText(key);
                    }
                    changeDialog.dismiss();
                }
            }
        });

        // The keyboard is shown when the dialog appears and hidden on every dismissal, whether by
        // cancel or by confirm.
        changeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), redbageText);
            }
        });
        changeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(getActivity(), redbageText);
            }
        });
        changeDialog.show();
    }

    /**
     * Shows one sentence with a clickable amount, the single fine used when all rules are the
     * same. The amount defaults to ¥10, and comes from the first filter set's value1 only when
     * that row's issame flag is "1". Confirm strips the ¥, sends the amount and refreshes through
     * loadFilterSet on success.
     */
    private void showSameRuleDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.wc_weigui_same_layou);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // This panel is the full screen width (10/10) and sits 10 units from the bottom, while the
        // other dialogs use 9/10 and 80.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 10 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 10));
        linearLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // If the first cached row has issame "1" and value1 "25", king becomes "¥25" and the
        // sentence ends with "¥25".
        String king = "¥10";
        if (memberFilterSets != null && !memberFilterSets.isEmpty()) {
            if(memberFilterSets.get(0).getIssame().equals("1")){
                king = "¥"+memberFilterSets.get(0).getValue1();
            }
        }

        final String ruleName = "每违反1条，处罚员工"+king;

        final TextView ruleTextView = (TextView) dialog.findViewById(R.id.name_text);
        final Button leftBtn = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);//取消
        final Button rightBtn = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);//确定

        leftBtn.setText(com.zenralia.phone.R.string.cansell);
        rightBtn.setText(com.zenralia.phone.R.string.confirm);
        // A bean made only for this dialog carries the sentence and the amount. bindRuleText with
        // type 2 makes the amount the clickable span, and editing it rewrites value2, which
        // confirm then reads.
        final RobotMemberFilterSet bean = new RobotMemberFilterSet();
        bean.setSetname(ruleName);
        bean.setValue2(king);
        bindRuleText(ruleTextView, bean, 2);

        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ¥ is stripped so that only the number is sent; "¥25" sends "25". The dialog
                // closes on either outcome.
                LogicHttpImpl.create(getActivity()).updateRobotMemberFilterSetValue(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                        store.getSid(), bean.getValue2().replace("¥",""), true, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean b) {
                        if(b){
                            showToast("更新成功", false);
                            loadFilterSet();
                        }else {
                            showToast("更新失败", false);
                        }
                        dialog.dismiss();
                    }
                });

            }
        });

        dialog.show();
    }

    /**
     * Lists one row per filter set, each with a rule sentence and a separate money value, and both
     * can be edited in place. Rows come from the cache, or from a query with a null third argument
     * when nothing has been cached yet. Confirm sends the whole edited list and refreshes on
     * success.
     */
    private void showNotSameRuleDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.wc_weigui_notsame_layout);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.notsame_scroll);
        final LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.notsame_content_layout);

        // The scroll area is fixed at half the screen height, so a long list scrolls inside the
        // dialog.
        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CustomViewUtil.getScreenHeight(getActivity())/2);
        scrollView.setLayoutParams(layoutParams0);

        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // In this branch the rows are added when the reply arrives, which can be after the dialog
        // is already showing. The reply also replaces the cache.
        if (memberFilterSets == null) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).queryRobotMemberFilterSet(PersonInfoManager.getInstance().getCompanyBean()
                    .getCid(), store.getSid(), null, false, new IInterFace.IGetRobotMemberFilterSetLisenter() {
                @Override
                public void getResult(List<RobotMemberFilterSet> List) {
                    if (List != null) {
                        memberFilterSets = List;

                        // Each bean is bound to its own row, and edits in that row change the
                        // cached bean directly.
                        for (RobotMemberFilterSet ruleBean : memberFilterSets) {
                            View itemBinding = addNotSameItem(contentLayout);
                            bindNotSameItem(ruleBean, itemBinding);
                        }
                    }
                }
            }));
        }else {

            for (RobotMemberFilterSet ruleBean : memberFilterSets) {
                View itemBinding = addNotSameItem(contentLayout);
                bindNotSameItem(ruleBean, itemBinding);
            }
        }

        final Button leftBtn = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);//取消
        final Button rightBtn = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);//确定

        leftBtn.setText(com.zenralia.phone.R.string.cansell);
        rightBtn.setText(com.zenralia.phone.R.string.confirm);

        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Sends memberFilterSets as it stands, with the input dialogs' edits already applied.
        // Cancelling instead leaves those edits in the in-memory cache.
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //更新阈值
                LogicHttpImpl.create(getActivity()).updateRobotMemberFilterSet(memberFilterSets, true ,new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean b) {
                        if(b){
                            showToast("更新成功", false);
                            loadFilterSet();
                        }else {
                            showToast("更新失败", false);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Inflates one row with no parent, so the XML root's layout params are not applied, and
     * appends it to parentView. The row is returned for binding.
     */
    public static View addNotSameItem(ViewGroup parentView){
        ViewGroup itemBinding = (ViewGroup) LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.wc_notsame_item_layout,
                        null);
        parentView.addView(itemBinding);
        return itemBinding;
    }


    /**
     * Binds one rule row: the sentence goes through bindRuleText with type 0, and the value shows
     * value1 through the RMB_unit format. An empty value1 is set to "10" on the bean itself, so
     * that default is sent if the list is saved.
     */
    private void bindNotSameItem(final RobotMemberFilterSet ruleBean, View itemBinding) {
        final TextView ruleNameText = (TextView) itemBinding.findViewById(R.id.name_text);
        final TextView valueText = (TextView) itemBinding.findViewById(R.id.value_text);

        bindRuleText(ruleNameText, ruleBean,0);

        if(TextUtils.isEmpty(ruleBean.getValue1())){
            ruleBean.setValue1("10");
        }
        valueText.setText(ResourceUtil.getStringById(R.string.RMB_unit,ruleBean.getValue1()));

        valueText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 edits value1 and rewrites only valueText.
                showRuleInputDialog(ruleBean, valueText, 1);
            }
        });
    }

    /**
     * Builds the sentence as a SpannableString with one clickable, un-underlined span over the
     * value text. Tapping the span opens showRuleInputDialog for the same bean and type. The span
     * start is stored in the bean's index, so a later rebind can reuse it once the placeholder has
     * been replaced.
     */
    private void bindRuleText(final TextView ruleNameText, final RobotMemberFilterSet bean, final int type) {
        // Type 2 keeps value2 prefixed with ¥ so that the span covers the symbol too: "10" becomes
        // "¥10", and "¥10" stays as it is.
        if(type==2){
            if(!bean.getValue2().contains("¥")){
                bean.setValue2("¥"+bean.getValue2());
            }
        }
        int start = 0;
        int end = 0;

        if (!TextUtils.isEmpty(bean.getValue2())) {
            // The clickable range is computed once and cached in the bean's index
            if (bean.getIndex() == 0) {
                // If the sentence holds the placeholder N, value2 is substituted for it and the
                // span starts where N was. For example, "fine N each" with value2 "5" becomes
                // "fine 5 each", with start 5 and end 6.
                if(bean.getSetname().contains("N")){
                    start = bean.getSetname().indexOf("N");
                    bean.setSetname(bean.getSetname().replace("N",bean.getValue2()));
                }else {
                    // Without N, the span starts at the first place value2 appears in the
                    // sentence.
                    start = bean.getSetname().indexOf(bean.getValue2());
                }

                // Because an index of 0 means "not yet computed", a value found at position 0 is
                // searched for again on every bind.
                bean.setIndex(start);
            } else {
                start = bean.getIndex();
            }
            // The span length follows the current value2, so start 5 with value2 "12" gives end 7.
            end = start + (bean.getValue2().length());
        }

        // With an empty value2, start and end both stay 0 and the span is empty.
        SpannableString s = new SpannableString(bean.getSetname());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showRuleInputDialog(bean, ruleNameText, type);
            }

        };
        s.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleNameText.setText(s);
        // LinkMovementMethod is what passes taps on a ClickableSpan through to its onClick.
        ruleNameText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shared editor for rule values. Type 1 edits value1, which is shown in a separate view. Type
     * 0 edits a sentence's value2 as stored, and type 2 edits the ¥-prefixed value2 of the
     * same-rule dialog.
     */
    private void showRuleInputDialog(final RobotMemberFilterSet bean, final TextView valueText, final int type) {
        if (redBagDialog != null) {
            redBagDialog.dismiss();
        }
        redBagDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        redBagDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        TextView titleTextView = (TextView) redBagDialog.findViewById(com.zenralia.phone.R.id.title);
        titleTextView.setVisibility(View.GONE);

        final EditText redbageText = (EditText) redBagDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        titleTextView.setText(ResourceUtil.getStringById(R.string.sum_input));
        // Types 1 and 2 prefill the field without the ¥, so "¥25" shows "25". Selecting all lets
        // typing replace the old value.
        if (type==0) {
            redbageText.setText(bean.getValue2());
        } else if(type==1){
            redbageText.setText(valueText.getText().toString().replace("¥",""));
        }else {
            redbageText.setText(bean.getValue2().replace("¥",""));
        }
        redbageText.selectAll();
        TextView leftBtn = (TextView) redBagDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) redBagDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                redBagDialog.dismiss();
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = redbageText.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // Type 1 updates the shown amount and value1, and leaves the sentence
                    // unchanged.
                    if (type == 1) {//阀值
                        valueText.setText(ResourceUtil.getStringById(R.string.RMB_unit,key));
                        if(bean!=null){
                            bean.setValue1(redbageText.getText().toString());
                        }
                    } else {//备注
                        if(bean!=null){
                            // Every place the old value2 appears in the sentence is replaced, not
                            // only the span. For type 2, the sentence gets "¥" plus the entry
                            // while value2 is stored bare and then re-prefixed by bindRuleText.
                            // For example, a sentence ending in "¥10" with the entry "20" ends in
                            // "¥20", and value2 becomes "¥20".
                            if(type==2){
                                bean.setSetname(bean.getSetname().replace(bean.getValue2(), "¥"+redbageText.getText().toString()));
                            }else {
                                bean.setSetname(bean.getSetname().replace(bean.getValue2(), redbageText.getText().toString()));
                            }
                            bean.setValue2(redbageText.getText().toString());
                        }
                        // The rebind reuses the cached index, so the span still starts where the
                        // old value began.
                        bindRuleText(valueText, bean, type);
                    }
                    redBagDialog.dismiss();
                }
            }
        });

        redBagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), redbageText);
            }
        });
        redBagDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(getActivity(), redbageText);
            }
        });
        redBagDialog.show();
    }

}
