/*
 * Shows the details of one sent red bag in a dialog-style window anchored to the bottom of the
 * screen. onCreate reads the count bean and the intent extras, then sizes the dialog. It binds the
 * views before loadRedBags runs one of two server queries, chosen by the "is_RePeople" flag. Both
 * query branches pass a bean and a count to fillDetail. An empty or null result shows a "no
 * record" toast and closes the window. Each request handle goes into cancelables and is cancelled
 * in onDestroy.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 发送红包详情
 */
public class RedBagSendDetailActivity extends Activity {
    /**
     * These five views are written only by fillDetail, after a query callback returns data.
     */
    private TextView customerText;              // 收取人
    private TextView redPaperNameText;          // 红包名称
    private TextView moneyText;                 // 红包金额
    private TextView amountText;                // 红包个数
    private TextView validityText;              // 有效期

    /**
     * Closes the window on tap; it is the only control here that finishes the activity without a
     * query result.
     */
    private TextView bottomLeftButton;

    /**
     * Start and end of the date range passed to the basic query; both stay null when no count bean
     * was supplied.
     */
    private String startDate;
    private String endDate;

    private RedBagsCountBean countBean;
    private String countId;

    /**
     * Chooses the query branch in loadRedBags: false uses the basic query by count id and dates,
     * true uses the receive query by consumer.
     */
    private boolean isRePeople = false;

    /**
     * Passed only to the receive query.
     */
    private String receiveConsumer;

    /**
     * Store id passed to both queries.
     */
    private String storeSid;

    /** 取消请求标识 */
    public Set<Callback.Cancelable> cancelables = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_redbag_send_detail_layout);
        // Touches outside the dialog do not close it, so the window stays until the button is
        // tapped or a query finds nothing.
        this.setFinishOnTouchOutside(false);
        // The extra may be absent; then countId, startDate and endDate remain null and are sent to
        // the query as null.
        countBean = (RedBagsCountBean) getIntent().getSerializableExtra("RedBagsCountBean");
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout mainDialogView = (LinearLayout) findViewById(R.id.main_dialog_view);
        // The width is 90% of the screen, multiplied before dividing so integer division does not
        // truncate; e.g. 1080 px gives 1080 * 9 / 10 = 972 px.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom margin of 80 units, converted to pixels by computeDimension, which lifts the
        // dialog off the bottom edge.
        params1.setMargins(0, 0, 0,
                CustomViewUtil.computeDimension(getApplicationContext(), 80));
        getWindow().setGravity(Gravity.BOTTOM);
        mainDialogView.setLayoutParams(params1);
        if (countBean != null) {
            countId = countBean.getCountid();
            startDate = countBean.getSdate();
            endDate = countBean.getEdate();
        }
        // Defaults to false, which selects the basic query.
        isRePeople = getIntent().getBooleanExtra("is_RePeople", false);
        receiveConsumer = getIntent().getStringExtra("Receive_Consumer");
        storeSid = getIntent().getStringExtra("sid");
        // The views must be bound before loadRedBags, because its callbacks write into them.
        initViews();
        loadRedBags();
    }

    private void initViews() {
        this.customerText = (TextView) findViewById(R.id.customer);
        this.redPaperNameText = (TextView) findViewById(R.id.red_paper_name);
        this.moneyText = (TextView) findViewById(R.id.money_text);
        this.amountText = (TextView) findViewById(R.id.amount_text);
        this.validityText = (TextView) findViewById(R.id.term_of_validity_text);

        // This view id comes from the R class of another package, not from this module's R.
        this.bottomLeftButton = (TextView) findViewById(com.zenralia.phone.R.id.bottom_left_btn);

        this.bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadRedBags() {
        if (!isRePeople) {
            addCancelable(LogicHttpImpl.create(this).selectRedBagsBasic(null
                    , null, null, storeSid, null, countId, startDate
                    , endDate, false, new IInterFace.ISelectRedBagsBasicListener() {
                        @Override
                        public void getResult(List<RedBagsBasicBean> bagsBasicBeen) {
                            // The count is the sum of the amount fields over all rows, while the
                            // displayed details come from the first row only; e.g. amounts "3", ""
                            // and "2" give 5, because empty values are skipped.
                            if (bagsBasicBeen != null && bagsBasicBeen.size() > 0) {
                                int amount = 0;
                                for (RedBagsBasicBean bean : bagsBasicBeen) {
                                    if (!TextUtils.isEmpty(bean.getAmount())) {
                                        amount += Integer.valueOf(bean.getAmount());
                                    }
                                }

                                fillDetail(bagsBasicBeen.get(0), amount);
                            } else {
                                Toast.makeText(RedBagSendDetailActivity.this
                                        , ResourceUtil.getStringById(R.string.no_record)
                                        , Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }));
        } else {
            // Queries by consumer and store, with a fixed "0" argument; the count comes from the
            // first record's total, not from a sum.
            addCancelable(LogicHttpImpl.create(this).selectRedBagsReceive(null, receiveConsumer
                    , storeSid, null, null
                    , null, null, "0", null
                    , false, new IInterFace.ISelectRedBagsReceiveListener() {
                        @Override
                        public void getResult(List<RedBagsReceiveBean> receiveBeen) {
                            // The list, its first element and that element's basic bean are each
                            // checked; a failure at any level gives the same toast and finish.
                            if (receiveBeen != null && receiveBeen.size() > 0) {
                                RedBagsReceiveBean redBagsReceiveBean = receiveBeen.get(0);
                                if (redBagsReceiveBean != null) {
                                    RedBagsBasicBean bean = redBagsReceiveBean.getBasicBean();
                                    if (bean != null) {
                                        // StringUtil.parseInt converts the total string to the
                                        // count shown in amountText.
                                        int amount = StringUtil.parseInt(bean.getTotal());
                                        fillDetail(bean, amount);
                                    } else {
                                        Toast.makeText(RedBagSendDetailActivity.this
                                                , ResourceUtil.getStringById(R.string.no_record)
                                                , Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(RedBagSendDetailActivity.this
                                            , ResourceUtil.getStringById(R.string.no_record)
                                            , Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            } else {
                                Toast.makeText(RedBagSendDetailActivity.this
                                        , ResourceUtil.getStringById(R.string.no_record)
                                        , Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request so no callback touches views after destruction, then
        // empties the set.
        if (cancelables.size() > 0) {
            for (Callback.Cancelable cancelable : cancelables) {
                cancelable.cancel();
            }
            cancelables.clear();
        }
    }

    /**
     * Null handles are ignored, so a request call that returns no handle does not add null to the
     * set.
     */
    protected void addCancelable(Callback.Cancelable cancelable) {
        if (cancelables != null && cancelable != null)
            cancelables.add(cancelable);
    }

    /**
     * Fills the dialog from one bean; a null bean leaves every view unchanged.
     */
    private void fillDetail(final RedBagsBasicBean bean, int amount) {
        if (bean == null) return;
        // The customer label falls back in order: consumer name, then reconsumer, then "-".
        if (!TextUtils.isEmpty(bean.getConsumername())) {
            customerText.setText(bean.getConsumername());
        } else if (!TextUtils.isEmpty(bean.getReconsumer())) {
            customerText.setText(bean.getReconsumer());
        } else {
            customerText.setText("-");
        }
        // A reconsumer equal to this fixed literal is coloured Y with no click action; any other
        // non-empty reconsumer is coloured M and opens the customer detail for that value. An
        // empty reconsumer keeps the layout's colour and no listener.
        if (!"11111111111".equals(bean.getReconsumer())) {
            if (!TextUtils.isEmpty(bean.getReconsumer())) {
                customerText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

                customerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigateUtil.startCustomerDetailActivity(RedBagSendDetailActivity.this, bean.getReconsumer());
                    }
                });
            }
        } else {
            customerText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        }
        redPaperNameText.setText(bean.getRbname());
        // An empty money value is replaced with "0" on the bean itself before it is formatted by
        // numBerUnit into the RMB_unit string.
        if (TextUtils.isEmpty(bean.getMoney()))
            bean.setMoney("0");
        moneyText.setText(ResourceUtil.getStringById(R.string.RMB_unit
                , NumberUtil.numBerUnit(bean.getMoney())));
        // Shows the count worked out by the caller: the sum of amounts or the parsed total.
        amountText.setText(ResourceUtil.getStringById(R.string.number_until, amount));
        // A missing expiry date is stored on the bean as a dash and shown that way.
        if (TextUtils.isEmpty(bean.getUneffectivedate()))
            bean.setUneffectivedate("—");
        validityText.setText(bean.getUneffectivedate());
    }
}
