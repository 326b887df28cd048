/*
 * Shows and edits a store's employee transmit-reward settings: three shared day limits in a
 * header, and one row per reward holding a people count and three money amounts. onCreate reads
 * the company from PersonInfoManager and the store from the intent, then loadRewards fetches the
 * list and refreshList rebuilds the header and rows from rewardList. The header and row dialogs
 * change only fields and beans in memory. Adding and deleting a row go to the server at once,
 * while the bottom confirm button sends the whole list through saveRewards. The changed flag links
 * the header dialog, refreshList and saveRewards, and decides whether the day limits come from
 * server data or from the user.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Screen state lives in these fields: rewardList is the list shown and saved, comnumList mirrors
 * the people counts of the bound rows for duplicate checks, and the three day strings hold the
 * header values.
 */
public class EmloyeeTransmitRewardActivity extends BaseActivity {
    private TextView hintText;
    private TextView headData1View;
    private TextView headData2View;
    private TextView headData3View;
    private TextView headData4View;

    private LinearLayout dynamicLayout;
    private LinearLayout bottomLayout;
    private LinearLayout loadingLayout;
    private ImageView addImage;

    private StoreBean store;
    private CompanyBean company;
    /**
     * Replaced wholesale by each server reply to a load or an insert, sorted in place by
     * refreshList, and sent as it stands by saveRewards.
     */
    private List<StaffRedRewardBean> rewardList;

    /**
     * Rebuilt empty on each refreshList, then kept in step by the people-count dialog; both the
     * add dialog and the row dialog refuse a count already in it.
     */
    private List<String> comnumList;
    private String storeId;
    /**
     * These defaults hold until a loaded reward supplies non-empty values; they are kept as
     * strings and parsed with Integer.valueOf only when the header dialog compares them.
     */
    private String redDays = "3";
    private String taDays = "12";
    private String coDays = "15";
    private boolean unusedFlag = false;
    /**
     * Set by a confirmed header dialog input. Once true, refreshList stops taking day limits from
     * server data and saveRewards writes the three limits into every reward.
     */
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 获取实例对象 **/
        View view = setBodyLayout(R.layout.wc_collective_transmit_reward_layout);
        getTopBar().setTopBarTitle(R.string.employee_transmit_reward);
        // Adjust-nothing keeps the window from resizing or panning when the bottom dialogs open
        // the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // A top padding equal to the top bar's height keeps the body below the bar.
        view.setPadding(0,getTopBarHeight(),0,0);

        company = PersonInfoManager.getInstance().getCompanyBean();
        // With no store extra, storeId stays null and is passed that way to the load request and
        // to new rewards.
        store = (StoreBean) getIntent().getSerializableExtra("store_bean");
        if(null != store)storeId = store.getSid();

        // Views must be found before loadRewards, because its callback and refreshList write into
        // them.
        initViews();//初始化组件

        //加载传递奖数据
        loadRewards();
        // The bottom bar is inflated into bottomLayout once; its confirm button is the only path
        // that calls saveRewards.
        initBottomBar15();//初始化底部栏


    }

    /**
     * Finds the header, list and bottom containers, then wires the three editable header cells to
     * the day dialog with flags 0, 1 and 2, and the add icon to the add dialog.
     */
    private void initViews() {
        hintText = (TextView) findViewById(R.id.head_hint_textview);
        headData1View = (TextView) findViewById(R.id.head_item_data1);
        headData2View = (TextView) findViewById(R.id.head_item_data2);
        headData3View = (TextView) findViewById(R.id.head_item_data3);
        headData4View = (TextView) findViewById(R.id.head_item_data4);

        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        bottomLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.bottom_layout);
        addImage = (ImageView) findViewById(R.id.add);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        // The add icon stays hidden until the first load answers, and the callback shows it right
        // before refreshList creates comnumList, so the add dialog never runs while comnumList is
        // null.
        ViewUtil.hide(addImage);

        /** 设置点击事件 **/
        headData2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showHeadEditDialog(headData2View, 0);
            }
        });
        headData3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadEditDialog(headData3View, 1);
            }
        });
        headData4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadEditDialog(headData4View, 2);
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });

    }

    /** 加载员工奖数据 **/
    private void loadRewards() {
        // Starting from an empty list means a null or empty reply leaves rewardList empty rather
        // than null, so refreshList draws no rows and saveRewards still has a list to send.
        rewardList = new ArrayList<>();

        ViewUtil.show(loadingLayout);

        addHttpHandler(LogicHttpImpl.create(this).selectEmpReward(storeId, company.getCid(), null,false ,new IInterFace.IStaffRedRewardLisenter() {
            @Override
            public void getResult(List<StaffRedRewardBean> mRewardList) {
                // Both branches show the add icon, hide the loading view and refresh; only a
                // non-empty reply replaces rewardList.
                if (mRewardList != null && mRewardList.size() > 0) {
                    ViewUtil.show(addImage);
                    ViewUtil.hide(loadingLayout);
                    rewardList = mRewardList;
                    refreshList();
                } else {

                    ViewUtil.show(addImage);
                    ViewUtil.hide(loadingLayout);

                    refreshList();
                }
            }
        }));
    }

    /** 加载数据信息填充界面 **/
    private void refreshList() {
        // The header is redrawn first, so it shows the current limits even when the list is empty
        // and the method returns early.
        updateHeader();
        // Counts and row views are rebuilt from scratch on every call, so a refresh after an
        // insert or a delete leaves no stale rows or counts.
        comnumList = new ArrayList<>();
        dynamicLayout.removeAllViews();

        if(rewardList == null || rewardList.size() <= 0){
            return;
        }
        // Until a header edit, the three day limits are taken from the first reward as the server
        // returned it, before sorting. Empty values keep the current or default ones.
        if (!changed && !TextUtils.isEmpty(rewardList.get(0).getRedays())) {
            redDays = rewardList.get(0).getRedays();
        }
        if (!changed && !TextUtils.isEmpty(rewardList.get(0).getTadays())) {
            taDays = rewardList.get(0).getTadays();
        }
        if (!changed && !TextUtils.isEmpty(rewardList.get(0).getCodays())) {
            coDays = rewardList.get(0).getCodays();
        }

        // Sorting reorders rewardList itself, ascending by modify time, so the order drawn here is
        // also the order saveRewards sends.
        Collections.sort(rewardList, new RewardTimeComparator());
        for (StaffRedRewardBean mReward : rewardList) {
            // A view is added for every reward, but binding and tracking its count happen only
            // when the count is non-empty.
            View itemView = ViewInflater.inflateItemView(dynamicLayout);
            if (!TextUtils.isEmpty(mReward.getComnum())) {
                comnumList.add(mReward.getComnum());
                bindRewardItem(itemView, mReward);
            }
        }
    }


    /**
     * 更新 表头 显示数据信息
     */
    private void updateHeader() {
        // Each day value is wrapped in a font tag coloured from the same hex string, placed into
        // its format string and rendered with Html.fromHtml; with the defaults the three cells
        // show 3, 12 and 15 in that colour.
        hintText.setText(ResourceUtil.getStringById(R.string.employee_transmit_reward));
        headData1View.setText(ResourceUtil.getStringById(R.string.transmit_reward_head_data1));
        String hexString = "#39b4de";
        int colorStr = Color.parseColor(hexString);
        String spanHead2 = "<font color='" + colorStr + "'>" + redDays + "</font>";
        String spanHead3 = "<font color='" + colorStr + "'>" + taDays + "</font>";
        String spanHead4 = "<font color='" + colorStr + "'>" + coDays + "</font>";
        String strHead2 = ResourceUtil.getStringById(R.string.transmit_reward_head_data2, spanHead2);
        String strHead3 = ResourceUtil.getStringById(R.string.transmit_reward_head_data3, spanHead3);
        String strHead4 = ResourceUtil.getStringById(R.string.transmit_reward_head_data4, spanHead4);
        headData2View.setText(Html.fromHtml(strHead2));
        headData3View.setText(Html.fromHtml(strHead3));
        headData4View.setText(Html.fromHtml(strHead4));
    }

    /**
     * 编辑顶部数据
     */
    private void showHeadEditDialog(final TextView textView, final int flag) {
        // The flag picks which limit the input replaces: 0 for redDays, 1 for taDays, 2 for
        // coDays. Each branch's checks keep redDays ≤ taDays ≤ coDays across edits.
        final Dialog dialog = new Dialog(EmloyeeTransmitRewardActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        ViewUtil.hide(title);
        final EditText mEditText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView mNegative = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView mPositive = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_day));

        int hintColor = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D);
        mEditText.setHintTextColor(hintColor);
        mNegative.setText(ResourceUtil.getStringById(R.string.negative));
        mPositive.setText(ResourceUtil.getStringById(R.string.positive));

        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A leading or trailing dot is refused before parsing. An empty box becomes "0",
                // which parses but is then refused by the positive check in every branch.
                String content = mEditText.getText().toString();//输入的天数
                if (content.endsWith(".") || content.startsWith(".")) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    content = "0";
                }
                // The parse only validates the text: input such as "2.5" throws, sets an error on
                // the box and leaves the dialog open.
                try {
                    Integer.valueOf(content);
                } catch (NumberFormatException e) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                // The first limit must be at least 1 and no more than taDays; with the defaults, 5
                // is accepted and 13 is refused with toast2.
                if (flag == 0) {//领取奖
                    String hexString = "#39b4de";
                    int colorStr = Color.parseColor(hexString);
                    String spanHead2 = "<font color='" + colorStr + "'>" + content + "</font>";
                    String strHead2 = ResourceUtil.getStringById(R.string.transmit_reward_head_data2, spanHead2);

                    changed = true;
                    if (Integer.valueOf(content) <= 0) {
                        Toast.makeText(EmloyeeTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Integer.valueOf(content) > Integer.valueOf(taDays)) {
                        Toast.makeText(EmloyeeTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast2), Toast.LENGTH_LONG).show();
                        return;
                    }
                    redDays = content;
                    // Only the tapped cell is redrawn here; updateHeader rebuilds all three cells
                    // on the next refresh.
                    textView.setText(Html.fromHtml(strHead2));
                } else if (flag == 1) {
                    String hexString = "#39b4de";
                    int colorStr = Color.parseColor(hexString);
                    String spanHead3 = "<font color='" + colorStr + "'>" + content + "</font>";
                    String strHead3 = ResourceUtil.getStringById(R.string.transmit_reward_head_data3, spanHead3);
                    changed = true;
                    if (Integer.valueOf(content) <= 0) {
                        Toast.makeText(EmloyeeTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Integer.valueOf(content) > Integer.valueOf(coDays)) {
                        Toast.makeText(EmloyeeTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast3), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Integer.valueOf(content) < Integer.valueOf(redDays)) {
                        Toast.makeText(EmloyeeTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast5), Toast.LENGTH_LONG).show();
                        return;
                    }

                    taDays = content;
                    textView.setText(Html.fromHtml(strHead3));
                } else if (flag == 2) {
                    String hexString = "#39b4de";
                    int colorStr = Color.parseColor(hexString);
                    String spanHead4 = "<font color='" + colorStr + "'>" + content + "</font>";
                    String strHead4 = ResourceUtil.getStringById(R.string.transmit_reward_head_data4, spanHead4);
                    changed = true;
                    if (Integer.valueOf(content) <= 0) {
                        Toast.makeText(EmloyeeTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Integer.valueOf(content) < Integer.valueOf(taDays)) {
                        Toast.makeText(EmloyeeTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast4), Toast.LENGTH_LONG).show();
                        return;
                    }

                    coDays = content;
                    textView.setText(Html.fromHtml(strHead4));
                }
                // Every refusal above returns before this line, so the dialog stays open for
                // another try.
                dialog.dismiss();
            }
        });

        // The keyboard opens when the dialog shows and closes on any dismissal, whichever button
        // caused it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(EmloyeeTransmitRewardActivity.this, mEditText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(EmloyeeTransmitRewardActivity.this, mEditText);
            }
        });

        dialog.show();
    }

    /**
     * 绑定列表项数据及点击事件
     *
     * @param itemView
     * @param mReward
     */
    private void bindRewardItem(View itemView, final StaffRedRewardBean mReward) {
        // The delete icon and all four cells capture this bean, so the dialogs write into the same
        // object that rewardList holds and that saveRewards later sends.
        ImageView deleteImage = (ImageView) itemView.findViewById(R.id.detele_img);
        final TextView itemData1View = (TextView) itemView.findViewById(R.id.item_data1);
        final TextView itemData2View = (TextView) itemView.findViewById(R.id.item_data2);
        final TextView itemData3View = (TextView) itemView.findViewById(R.id.item_data3);
        final TextView itemData4View = (TextView) itemView.findViewById(R.id.item_data4);

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteReward(mReward);
            }
        });

        //人
        itemData1View.setText(ResourceUtil.getStringById(R.string.people_until, mReward.getComnum()));
        itemData1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemEditDialog(itemData1View, mReward, 0);
            }
        });

        // Empty amounts are written back into the bean as "0", so a later save sends "0" instead
        // of an empty value.
        if(TextUtils.isEmpty(mReward.getCollarredreward())) {
            mReward.setCollarredreward("0");
        }
        itemData2View.setText(ResourceUtil.getStringById(R.string.RMB_unit, mReward.getCollarredreward()));
        itemData2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemEditDialog(itemData2View, mReward, 1);
            }
        });

        if(TextUtils.isEmpty(mReward.getExperiencereward())) {
            mReward.setExperiencereward("0");
        }
        itemData3View.setText(ResourceUtil.getStringById(R.string.RMB_unit, mReward.getExperiencereward()));
        itemData3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemEditDialog(itemData3View, mReward, 2);
            }
        });

        if(TextUtils.isEmpty(mReward.getConsumptionreward())) {
            mReward.setConsumptionreward("0");
        }
        itemData4View.setText(ResourceUtil.getStringById(R.string.RMB_unit, mReward.getConsumptionreward()));
        itemData4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemEditDialog(itemData4View, mReward, 3);
            }
        });
    }

    /**
     * 编辑列表数据
     *
     * @param textView
     * @param mReward
     * @param flag 人(0) /钱(1) /钱(2)/ 钱(3)
     */
    private void showItemEditDialog(final TextView textView, final StaffRedRewardBean mReward, final int flag) {
        // Unlike the header dialog, this one does not parse the input as a number. After the dot
        // and empty checks, the text is stored in the bean as typed, and only the people count is
        // checked for "0" and for duplicates.
        final Dialog dialog = new Dialog(EmloyeeTransmitRewardActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        ViewUtil.hide(title);
        final EditText mEditText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView mNegative = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView mPositive = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_reward_money));

        int hintColor = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D);
        mEditText.setHintTextColor(hintColor);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();//输入的金额
                if (content.startsWith(".") || content.endsWith(".")) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    content = "0";
                }
                if (flag == 0) {//人
                    // The empty box has already become "0", so an empty people count is refused
                    // here as well.
                    if ("0".equals(content)) {
                        showToast(ResourceUtil.getStringById(R.string.input_error), false);
                        return;
                    }
                    // A match against any tracked count is refused, including the row's own
                    // current count, so re-entering the same number shows the duplicate toast.
                    for (String comnum : comnumList) {
                        if (comnum.equals(content)) {
                            showToast(ResourceUtil.getStringById(R.string.red_bag_toast_err), false);
                            return;
                        }
                    }
                    // comnumList swaps the row's old count for the new one.
                    comnumList.remove(mReward.getComnum());
                    comnumList.add(content);
                    mReward.setComnum(content);
                    textView.setText(ResourceUtil.getStringById(R.string.people_until, content));
                } else if (flag == 1) {//领取奖
                    mReward.setCollarredreward(content);
                    textView.setText(ResourceUtil.getStringById(R.string.RMB_unit, content));
                } else if (flag == 2) {//体验奖
                    mReward.setExperiencereward(content);
                    textView.setText(ResourceUtil.getStringById(R.string.RMB_unit, content));
                } else { //消费奖
                    mReward.setConsumptionreward(content);
                    textView.setText(ResourceUtil.getStringById(R.string.RMB_unit, content));
                }
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(EmloyeeTransmitRewardActivity.this, mEditText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(EmloyeeTransmitRewardActivity.this, mEditText);
            }
        });

        dialog.show();
    }

    /**
     * 底部 取消 确定 按钮
     */
    private void initBottomBar15() {
        // Both buttons come from the shared bottom layout. Cancel finishes the screen, dropping
        // every edit that an add or a delete has not already sent.
        View bottomView = ViewInflater.inflateBottomBar(bottomLayout);
        Button leftButton = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button rightButton = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        leftButton.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        rightButton.setText(ResourceUtil.getStringById(R.string.people_ok));

        // Finishing here sends nothing, so unsaved header and row edits are lost.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRewards();
            }
        });

    }

    /**
     * 添加对象弹出对话框
     */
    private void showAddDialog() {
        // The people count goes through the same dot, empty and zero checks as the row dialog, and
        // then must not equal any count in comnumList.
        final Dialog dialog = new Dialog(EmloyeeTransmitRewardActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        ViewUtil.hide(title);
        final EditText mEditText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView mNegative = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView mPositive = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_people));

        int hintColor = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D);
        mEditText.setHintTextColor(hintColor);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();//输入的人数量
                if (content.startsWith(".") || content.endsWith(".")) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    content = "0";
                }
                if ("0".equals(content)) {
                    showToast(ResourceUtil.getStringById(R.string.input_error), false);
                    return;
                }

                for (String comnum : comnumList) {
                    if (comnum.equals(content)) {
                        showToast(ResourceUtil.getStringById(R.string.red_bag_toast_err), false);
                        return;
                    }
                }

                // The new reward takes the current header limits, the company id and the store id;
                // its amounts are not set here.
                StaffRedRewardBean mReward = new StaffRedRewardBean();
                mReward.setCodays(EmloyeeTransmitRewardActivity.this.coDays);
                mReward.setRedays(EmloyeeTransmitRewardActivity.this.redDays);
                mReward.setTadays(EmloyeeTransmitRewardActivity.this.taDays);
                mReward.setCid(company.getCid());
                mReward.setSid(storeId);
                mReward.setComnum(content);
                // The row is created on the server right away, and the dialog closes without
                // waiting for the reply.
                insertReward(mReward);
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(EmloyeeTransmitRewardActivity.this, mEditText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(EmloyeeTransmitRewardActivity.this, mEditText);
            }
        });

        dialog.show();
    }


    /**
     * 插入员工奖数据
     * @param mReward
     */
    private void insertReward(StaffRedRewardBean mReward) {
        // A non-empty reply replaces rewardList and redraws it, so the old beans, with any unsaved
        // row edits, are no longer the ones shown or saved. A null or empty reply shows a failure
        // toast and leaves the list as it was.
        addHttpHandler(LogicHttpImpl.create(this).insertEmpReward(mReward,false,new IInterFace.IStaffRedRewardLisenter() {
            @Override
            public void getResult(List<StaffRedRewardBean> mRewards) {
                if(mRewards!=null&&mRewards.size()>0){
                    rewardList = mRewards;
                    refreshList();
                }else{
                    showToast(ResourceUtil.getStringById(R.string.insert_faile), false);
                }
            }
        }));

    }

    /**
     * 保存员工奖数据 ,和头部对象
     */
    private void saveRewards() {
        // The three limits are copied into every reward only after a header edit; with an
        // untouched header, each reward keeps and sends the values it came with.
        if(changed) {
            for (StaffRedRewardBean mReward : rewardList) {
                mReward.setRedays(redDays);
                mReward.setTadays(taDays);
                mReward.setCodays(coDays);
            }
        }
        // The whole list goes in one update request. Success shows a toast and closes the screen;
        // failure shows a toast and stays open, so confirm can be pressed again.
        addHttpHandler(LogicHttpImpl.create(this).updateEmpReward(rewardList,false,new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean flag) {
                if(flag){
                    EmloyeeTransmitRewardActivity.this.showToast(ResourceUtil.getStringById(R.string.modify_success), false);
                    EmloyeeTransmitRewardActivity.this.finish();
                }else{
                    EmloyeeTransmitRewardActivity.this.showToast(ResourceUtil.getStringById(R.string.updata_faile), false);
                }
            }
        }));
    }

    /**
     * 删除员工奖
     * @param mReward
     */
    private void deleteReward(final StaffRedRewardBean mReward) {
        // The server delete runs first. Only on success is the bean removed locally and the screen
        // redrawn, which keeps unsaved edits in the remaining beans.
        addHttpHandler(LogicHttpImpl.create(this).deleteEmpReward(mReward,false,new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean flag) {
                if(flag){
                    EmloyeeTransmitRewardActivity.this.showToast(ResourceUtil.getStringById(R.string.delete_success), false);
                    rewardList.remove(mReward);
                    refreshList();
                }else{
                    EmloyeeTransmitRewardActivity.this.showToast(ResourceUtil.getStringById(R.string.delete_failure), false);
                }
            }
        }));
    }


    /**
     * 按修改时间排序
     */
    class RewardTimeComparator implements Comparator {
        /**
         * Uses the raw Comparator type, so each argument is cast to StaffRedRewardBean before
         * comparing.
         */
        @Override
        public int compare(Object o, Object o2) {
            StaffRedRewardBean rewardLeft = (StaffRedRewardBean) o;
            StaffRedRewardBean rewardRight = (StaffRedRewardBean) o2;
            return compareByModifyTime(rewardLeft, rewardRight);
        }

        public int compareByModifyTime(StaffRedRewardBean rewardLeft, StaffRedRewardBean rewardRight) {
            // Both modify times are turned into strings and compared with String.compareTo,
            // character by character, giving ascending order; for example, "100" sorts before
            // "105" because '0' is less than '5'.
            String leftCreateTime = String.valueOf(rewardLeft.getModifytime());
            String rightCreateTime = String.valueOf(rewardRight.getModifytime());
            return leftCreateTime.compareTo(rightCreateTime);
        }
    }


    /**
     * Inflating with a null root means the layout's own root layout attributes are not applied;
     * addView then gives each view the container's default parameters before it is returned for
     * binding.
     */
    private static class ViewInflater {
        public static View inflateItemView(ViewGroup container) {
            // Each call adds a new row to the container, which is why refreshList clears
            // dynamicLayout before inflating rows.
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_employee_transmit_reward_item_layout, null);
            container.addView(itemView);
            return itemView;
        }

        public static View inflateBottomBar(ViewGroup container) {
            ViewGroup bottomView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.wc_bottom_button_layout, null);
            container.addView(bottomView);
            return bottomView;
        }
    }
}
