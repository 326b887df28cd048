/*
 * Lets the user edit a list of staff reward tiers, each keyed by a head count, and hands the list
 * back to the caller. The list comes from the launching intent or, when that is empty, from a
 * server query. refreshList rebuilds one row per bean from the shared rewardBeans list, and
 * comNums mirrors the head counts shown. Row taps open bottom dialogs that check the input and
 * write straight into the beans, while the header dialogs edit three shared day limits that must
 * stay in order. Confirm copies any edited days into every bean and returns the whole list as the
 * result.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CollectiveTransmitRewardActivity extends BaseActivity {

    private List<StaffRedRewardBean> rewardBeans; //传递过来的奖励列表
    private CompanyBean company;
    private StoreBean store;
    /**
     * Taken from the store extra. It stays null when no store is passed, and it goes both into the
     * server query and into each new bean.
     */
    private String storeId;
    private List<String> comNums; //保存所有已存在的人数
    /**
     * Written into every bean on each refresh and into each bean the add dialog creates.
     */
    private String batchId;

    /**
     * Day limits shared by all tiers. These defaults hold until the first bean supplies its own
     * values or the user edits them. The day dialogs keep red <= ta <= co, which the defaults 3,
     * 12, 15 already satisfy.
     */
    private String redDays = "3";
    private String taDays = "12";
    private String coDays = "15";

    private TextView headerHint;
    private TextView headerData1;
    private TextView headerData2;
    private TextView headerData3;
    private TextView headerData4;
    private LinearLayout dynamicLayout;
    private LinearLayout bottomLayout;
    private LinearLayout loadingLayout;
    private LinearLayout addLayout;
    private ImageView addButton;

    private boolean dataChanged = false;//每个的编号是否变化
    private boolean daysChanged = false;//日期是否变化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = setBodyLayout(R.layout.wc_collective_transmit_reward_layout);
        getTopBar().setTopBarTitle(R.string.employee_collective_transmit_reward);
        // Stops the window from resizing or panning for the keyboard, so the bottom dialogs'
        // keyboard does not shift the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Moves the body down by the top bar's height.
        view.setPadding(0, getTopBarHeight(), 0, 0);

        company = PersonInfoManager.getInstance().getCompanyBean();
        // Both extras may be missing. A missing or empty list makes loadRewards query the server
        // instead.
        store = (StoreBean) getIntent().getSerializableExtra("store_bean");
        rewardBeans = (List<StaffRedRewardBean>) getIntent().getSerializableExtra("staffred_reward_bean");
        if (store != null) storeId = store.getSid();

        // Views must be found before loading, because loadRewards and refreshList write into them.
        // The bottom bar is then inflated into bottomLayout.
        initViews();
        loadRewards();
        initBottomBar14();
    }

    /**
     * Finds the header, list and loading views, and wires the three day headers and the add
     * button. The add row stays hidden until loading ends.
     */
    private void initViews() {
        headerHint = (TextView) findViewById(R.id.head_hint_textview);
        headerData1 = (TextView) findViewById(R.id.head_item_data1);
        headerData2 = (TextView) findViewById(R.id.head_item_data2);
        headerData3 = (TextView) findViewById(R.id.head_item_data3);
        headerData4 = (TextView) findViewById(R.id.head_item_data4);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        // These ids come from another module's R class.
        bottomLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.bottom_layout);
        addLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.add_layout);
        addButton = (ImageView) findViewById(R.id.add);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        ViewUtil.hide(addLayout);

        // The int passed picks which day limit the dialog edits: 0 for red, 1 for ta, 2 for co.
        headerData2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDayDialog(headerData2, 0);
            }
        });

        headerData3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDayDialog(headerData3, 1);
            }
        });

        headerData4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDayDialog(headerData4, 2);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadRewards() {
        // A non-empty list from the intent is shown at once, without any request.
        if (rewardBeans != null && rewardBeans.size() > 0) {
            ViewUtil.show(addLayout);
            ViewUtil.hide(loadingLayout);
            refreshList();
        } else {
            // A fresh list is set before the request, so later adds and the confirm button always
            // have a list, even when the server returns nothing.
            rewardBeans = new ArrayList<StaffRedRewardBean>();
            ViewUtil.show(loadingLayout);
          // The query is sent with the store id and the logged-in company's id, followed by null
          // and false.
          addHttpHandler(LogicHttpImpl.create(this).selectEmpReward(storeId, company.getCid(), null, false, new IInterFace.IStaffRedRewardLisenter() {
              @Override
              public void getResult(List<StaffRedRewardBean> staffRedRewardBeans) {
                  // Both branches end the same way. They differ only in whether the server list
                  // replaces the empty one; a null or empty result leaves just the add row on
                  // screen.
                  if (staffRedRewardBeans != null && staffRedRewardBeans.size() > 0) {
                      ViewUtil.show(addLayout);
                      ViewUtil.hide(loadingLayout);
                      rewardBeans = staffRedRewardBeans;
                      refreshList();
                  } else {
                      refreshList();
                      ViewUtil.show(addLayout);
                      ViewUtil.hide(loadingLayout);
                  }
              }
          }));
        }
    }


    /**
     * 刷新列表
     */
    private void refreshList() {
        // Once daysChanged is set, bean values no longer overwrite the user's days, including on
        // refreshes after an add or a delete.
        if (!daysChanged && rewardBeans != null && rewardBeans.size() > 0) {
            // Day values come only from the first bean, until the user edits them. Empty fields
            // keep the current value.
            if (!TextUtils.isEmpty(rewardBeans.get(0).getRedays())) redDays = rewardBeans.get(0).getRedays();
            if (!TextUtils.isEmpty(rewardBeans.get(0).getTadays())) taDays = rewardBeans.get(0).getTadays();
            if (!TextUtils.isEmpty(rewardBeans.get(0).getCodays())) coDays = rewardBeans.get(0).getCodays();
        }
        updateHeader();
        // comNums is rebuilt from scratch with the rows, from the beans that have a head count, so
        // duplicate checks see exactly what the rows show.
        comNums = new ArrayList<String>();
        dynamicLayout.removeAllViews();
        if (rewardBeans != null && rewardBeans.size() > 0) {
            // Sorts the shared list in place by modify time. Both the row order and the order
            // returned to the caller follow this sort.
            Collections.sort(rewardBeans, new ModifyTimeComparator());
            for (final StaffRedRewardBean reward : rewardBeans) {
                // On every refresh, each bean is given the current batchId and the class name tag.
                reward.setBatchid(batchId);
                reward.setClassName("StaffRedReward");
                // A row is inflated for each bean, but only a bean with a non-empty head count is
                // recorded in comNums and bound to its data and listeners.
                final View view = ItemInflater.inflateItem(dynamicLayout);
                if (!TextUtils.isEmpty(reward.getComnum())) {
                    comNums.add(reward.getComnum());
                    bindItem(view, reward);
                }
            }
        }
    }


    /**
     * Fills the header from redDays, taDays and coDays. Each value is wrapped in a colored font
     * tag and rendered with Html.fromHtml; the day dialog builds the same strings itself when a
     * value changes.
     */
    private void updateHeader() {
        headerHint.setText(ResourceUtil.getStringById(R.string.employee_transmit_reward));
        headerData1.setText(ResourceUtil.getStringById(R.string.transmit_reward_head_data1));
        final String red = ResourceUtil.getStringById(R.string.transmit_reward_head_data2, "<font color='" + Color.parseColor("#39b4de") + "'>" + redDays + "</font>");
        String ta = ResourceUtil.getStringById(R.string.transmit_reward_head_data3, "<font color='" + Color.parseColor("#39b4de") + "'>" + taDays + "</font>");
        String co = ResourceUtil.getStringById(R.string.transmit_reward_head_data4, "<font color='" + Color.parseColor("#39b4de") + "'>" + coDays + "</font>");
        headerData2.setText(Html.fromHtml(red));
        headerData3.setText(Html.fromHtml(ta));
        headerData4.setText(Html.fromHtml(co));
    }


    /**
     * 弹出设置日期
     *
     * @param v 显示天数的头部文本
     */
    private void showDayDialog(final TextView v, final int type) {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView ok = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        // The shared bottom dialog layout is reused with its title hidden, and only the hint and
        // button texts are set here.
        ViewUtil.hide(title);
        editText.setHint(ResourceUtil.getStringById(R.string.input_day));
        editText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        cancel.setText(ResourceUtil.getStringById(R.string.negative));
        ok.setText(ResourceUtil.getStringById(R.string.positive));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Any dot is rejected, since days are whole numbers. An empty entry then becomes
                // "0", which the <= 0 checks below refuse.
                if (content.contains(".")) {
                    editText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }

                if (TextUtils.isEmpty(content)) content = "0";
                // The checks keep every limit positive and red <= ta <= co. With the defaults 3,
                // 12, 15, red 13 is refused for being above ta 12, ta 2 for being below red 3, ta
                // 16 for being above co 15, and co 10 for being below ta 12.
                if (type == 0) {
                    String temp = ResourceUtil.getStringById(R.string.transmit_reward_head_data2, "<font color='" + Color.parseColor("#39b4de") + "'>" + content + "</font>");
                    // daysChanged is set before the checks. So even a refused entry stops later
                    // refreshes from taking days from the first bean.
                    daysChanged = true;
                    if (Integer.valueOf(content) <= 0) {
                        Toast.makeText(CollectiveTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Integer.valueOf(content) > (Integer.valueOf(taDays))) {
                        Toast.makeText(CollectiveTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast2), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The shared value changes only after every check passes. The header text is
                    // set here directly rather than through updateHeader.
                    redDays = content;
                    headerData2.setText(Html.fromHtml(temp));
                } else if (type == 1) {
                    String temp = ResourceUtil.getStringById(R.string.transmit_reward_head_data3, "<font color='" + Color.parseColor("#39b4de") + "'>" + content + "</font>");
                    daysChanged = true;
                    if (Integer.valueOf(content) <= 0) {
                        Toast.makeText(CollectiveTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Integer.valueOf(content) > (Integer.valueOf(coDays))) {
                        Toast.makeText(CollectiveTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast3), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Integer.valueOf(content) < (Integer.valueOf(redDays))) {
                        Toast.makeText(CollectiveTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast5), Toast.LENGTH_LONG).show();
                        return;
                    }
                    taDays = content;
                    headerData3.setText(Html.fromHtml(temp));
                } else if (type == 2) {
                    String temp = ResourceUtil.getStringById(R.string.transmit_reward_head_data4, "<font color='" + Color.parseColor("#39b4de") + "'>" + content + "</font>");
                    daysChanged = true;
                    if (Integer.valueOf(content) <= 0) {
                        Toast.makeText(CollectiveTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast1), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (Integer.valueOf(content) < (Integer.valueOf(taDays))) {
                        Toast.makeText(CollectiveTransmitRewardActivity.this, ResourceUtil.getStringById(R.string.transmit_reward_toast4), Toast.LENGTH_LONG).show();
                        return;
                    }
                    coDays = content;
                    headerData4.setText(Html.fromHtml(temp));
                }
                // A refused entry returns before this line, so the dialog stays open for another
                // try.
                dialog.dismiss();
            }
        });

        // The keyboard is raised when the dialog shows and hidden on any dismiss, whether it comes
        // from cancel, ok or the back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(CollectiveTransmitRewardActivity.this, editText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(CollectiveTransmitRewardActivity.this, editText);
            }
        });

        dialog.show();
    }

    /**
     * 绑定列表项的数据和点击事件
     *
     * @param view   列表项视图
     * @param reward 列表项数据
     */
    private void bindItem(final View view, final StaffRedRewardBean reward) {
        final ImageView delete = (ImageView) view.findViewById(R.id.detele_img);
        final TextView data1 = (TextView) view.findViewById(R.id.item_data1);
        final TextView data2 = (TextView) view.findViewById(R.id.item_data2);
        final TextView data3 = (TextView) view.findViewById(R.id.item_data3);
        final TextView data4 = (TextView) view.findViewById(R.id.item_data4);

        // Removing the bean and rebuilding every row also rebuilds comNums, so the freed head
        // count can be entered again.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardBeans.remove(reward);
                refreshList();
            }
        });

        data1.setText(ResourceUtil.getStringById(R.string.people_until, reward.getComnum()));
        // Each field opens showItemDialog with its own index, 0 for the head count and 1 to 3 for
        // the three amounts. That index decides which setter the dialog writes to.
        data1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDialog(data1, reward, 0);
            }
        });

        // An empty amount is written back into the bean as "0", so any bound row is returned with
        // "0" instead of an empty value.
        if (TextUtils.isEmpty(reward.getCollarredreward())) {
            reward.setCollarredreward("0");
        }
        data2.setText(ResourceUtil.getStringById(R.string.RMB_unit, reward.getCollarredreward()));
        data2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDialog(data2, reward, 1);
            }
        });

        if (TextUtils.isEmpty(reward.getExperiencereward())) {
            reward.setExperiencereward("0");
        }
        data3.setText(ResourceUtil.getStringById(R.string.RMB_unit, reward.getExperiencereward()));
        data3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDialog(data3, reward, 2);
            }
        });

        if (TextUtils.isEmpty(reward.getConsumptionreward())) {
            reward.setConsumptionreward("0");
        }
        data4.setText(ResourceUtil.getStringById(R.string.RMB_unit, reward.getConsumptionreward()));
        data4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDialog(data4, reward, 3);
            }
        });
    }


    /**
     * 弹出修改列表项的对话框
     *
     * @param target 显示被修改值的文本
     * @param reward 被修改的列表项数据
     * @param type   0 人数，1-3 奖励金额
     */
    private void showItemDialog(final TextView target, final StaffRedRewardBean reward, final int type) {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView ok = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        ViewUtil.hide(title);
        editText.setHint(ResourceUtil.getStringById(R.string.input_reward_money));
        editText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Only a leading or trailing dot is refused. So "1.5" passes while ".5" and "5."
                // do not, and an empty entry becomes "0".
                if (content.startsWith(".") || content.endsWith(".")) {
                    editText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }

                if (TextUtils.isEmpty(content)) content = "0";

                // For a head count, "0" and any value already in comNums are refused. comNums
                // still holds this row's own count, so entering the current value again is also
                // refused as a duplicate.
                if (type == 0) {
                    //当前转账对象不能为零，最新添加或者更改的对象不能和系统中已经存在的对象一样
                    if ("0".equals(content)) {
                        showToast(ResourceUtil.getStringById(R.string.input_error),false);
                        return;
                    }
                    for (String cNum : comNums) {
                        if (cNum.equals(content)) {
                            showToast(ResourceUtil.getStringById(R.string.red_bag_toast_err),false);
                            return;
                        }
                    }

                    dataChanged = true;
                    // comNums is updated in place instead of through a refresh. The row keeps its
                    // position, and the next duplicate check sees the new value.
                    comNums.remove(reward.getComnum());
                    comNums.add(content);
                    // Writes straight into the shared bean; the caller receives the change only
                    // when confirm returns the list.
                    reward.setComnum(content);
                    target.setText(ResourceUtil.getStringById(R.string.people_until, content));
                } else if (type == 1) {
                    // dataChanged is set only when the amount text differs from the stored one, so
                    // entering "0" over a stored "0" leaves it unchanged.
                    if (!content.equals(reward.getCollarredreward())) {
                        dataChanged = true;
                    }
                    reward.setCollarredreward(content);
                    target.setText(ResourceUtil.getStringById(R.string.RMB_unit, content));
                } else if (type == 2) {
                    if (!content.equals(reward.getExperiencereward())) {
                        dataChanged = true;
                    }
                    reward.setExperiencereward(content);
                    target.setText(ResourceUtil.getStringById(R.string.RMB_unit, content));
                } else {
                    if (!content.equals(reward.getConsumptionreward())) {
                        dataChanged = true;
                    }
                    reward.setConsumptionreward(content);
                    target.setText(ResourceUtil.getStringById(R.string.RMB_unit, content));
                }
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(CollectiveTransmitRewardActivity.this, editText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(CollectiveTransmitRewardActivity.this, editText);
            }
        });

        dialog.show();
    }

    /**
     * Inflates a layout with no root and then adds it to the parent. The parent therefore supplies
     * default layout params instead of the layout_ attributes on the layout's root element.
     */
    private static class ItemInflater {
        public static View inflateItem(ViewGroup parent) {
            final ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_employee_transmit_reward_item_layout, null);
            parent.addView(view);
            return view;
        }

        public static View inflateBottomBar(ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bottom_button_layout, null);
            parent.addView(view);
            return view;
        }
    }

    /**
     * Adds the cancel and confirm buttons to the bottom bar. Cancel finishes without setting a
     * result.
     */
    private void initBottomBar14() {
        View view = ItemInflater.inflateBottomBar(bottomLayout);
        final Button negative = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        final Button positive = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        negative.setText(ResourceUtil.getStringById(com.zenralia.phone.R.string.cancel));
        positive.setText(ResourceUtil.getStringById(R.string.people_ok));

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Days are copied into every bean only after an edit. Otherwise each bean keeps
                // its own day fields, which may differ from the header, since the header showed
                // only the first bean's values.
                if (daysChanged) {
                    for (StaffRedRewardBean bean : rewardBeans) {
                        bean.setTadays(taDays);
                        bean.setCodays(coDays);
                        bean.setRedays(redDays);
                    }
                }

                Intent intent = new Intent();
                // The list goes back under the same extra key that onCreate read it from.
                intent.putExtra("staffred_reward_bean", (Serializable) rewardBeans);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * 添加对象
     */
    private void showAddDialog() {
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView ok = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        ViewUtil.hide(title);
        editText.setHint(ResourceUtil.getStringById(R.string.input_people));
        editText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // The dot and empty rules match the item dialog. After them, the head count must
                // be non-zero and not already in comNums.
                if (content.startsWith(".") || content.endsWith(".")) {
                    editText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    content = "0";
                }

                //当前转账对象不能为零，最新添加或者更改的对象不能和系统中已经存在的对象一样
                if ("0".equals(content)) {
                    showToast(ResourceUtil.getStringById(R.string.input_error),false);
                    return;
                }
                for (String cNum : comNums) {
                    if (cNum.equals(content)) {
                        showToast(ResourceUtil.getStringById(R.string.red_bag_toast_err),false);
                        return;
                    }
                }

                // A new bean takes the current day limits, company, store and batch, plus the
                // current time as its modify time, which decides where the sort places it on
                // refresh.
                StaffRedRewardBean reward = new StaffRedRewardBean();
                reward.setCodays(coDays);
                reward.setRedays(redDays);
                reward.setTadays(taDays);
                reward.setCid(company.getCid());
                reward.setSid(storeId);
                reward.setComnum(content);
                reward.setBatchid(batchId);
                reward.setModifytime(DateUtil.getDateString(new Date()));
                reward.setClassName("StaffRedReward");
                rewardBeans.add(reward);
                // The refresh rebuilds all rows and adds the new head count to comNums.
                refreshList();
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(CollectiveTransmitRewardActivity.this, editText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(CollectiveTransmitRewardActivity.this, editText);
            }
        });
        dialog.show();
    }


    /**
     * Orders beans by the text of their modify time, compared character by character. The order is
     * therefore chronological only when every time string uses the same fixed-width format.
     */
    class ModifyTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareModifyTime((StaffRedRewardBean) o1, (StaffRedRewardBean) o2);
        }

        public int compareModifyTime(StaffRedRewardBean p1, StaffRedRewardBean p2) {
            return String.valueOf(p1.getModifytime()).compareTo(String.valueOf(p2.getModifytime()));
        }
    }
}
