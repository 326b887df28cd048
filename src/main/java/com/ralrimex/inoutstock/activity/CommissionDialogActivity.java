/*
 * Shows a read-only breakdown of commission settings in a dialog-style activity pinned to the
 * bottom of the screen. It reads a scheme id, a store id and a goods bean or card bean from the
 * launching intent. It asks the server for matching commission scheme rows and lists them under a
 * fixed column header. onCreate builds the header, starts the query and then adds a single confirm
 * button. Rows arrive later through the query listener, which appends per-person lines, a totals
 * line, an effective-mode line and a remark line to one container. Pending request handles are
 * kept in a shared set so onDestroy can cancel them.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 描述:提成设定dialog
 */
public class CommissionDialogActivity extends Activity {
    /**
     * Goods side of the intent data; onCreate replaces a missing value with an empty bean so the
     * id lookup never runs on null.
     */
    private SaleCommissionIntentBean goodBean;
    /**
     * 提成方案Id
     */
    private String mCommissionSchemeId;
    /**
     * Passed as the first query argument on both the goods path and the card path.
     */
    private static final String BASE_00 = "0";
    private TextView hintTextView;
    /**
     * 商品ID
     */
    private String goodsId;
    /**
     * Holds only the default; onCreate overwrites it from commissionType before the query reads it
     * as its first argument.
     */
    private String isVendition = ResourceUtil.getStringById(R.string.one);
    /**
     * Every query handle is stored here until onDestroy cancels and clears the set.
     */
    public Set<Callback.Cancelable> mHttpHandlers = new HashSet< Callback.Cancelable >();
    private LinearLayout mHeadLayout;
    /**
     * Receives, in this order, each named person's line, then the totals line, the effective-mode
     * line and the remark line.
     */
    private LinearLayout mItemLayout;
    private View mBottomView;
    /**
     * 门店id
     */
    private String storeId;
    /**
     * 提成方案类型
     */
    private String commissionType;
    private LinearLayout mBottomLayout;
    private SaleCommissionIntentBean cardBean;
    /**
     * 卡id
     */
    private String cardsId;
    /**
     * Running sums over the rows that match commissionType. They are only added to, never reset,
     * so a second call to setList would add to the earlier totals.
     */
    private float totalCommission;
    private float totalCommisionscale;
    /**
     * True queries by goods id; false queries by card id.
     */
    private boolean isQueryGoods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wc_commission_dialog_activity_layout);
        // Tapping outside does not close the dialog; the confirm button closes it.
        setFinishOnTouchOutside(false);

        int sw = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout ll = (LinearLayout) this.findViewById(R.id.layout);
        // The content is 90% of the screen width, so a 1080 px screen gives 972 px; the height
        // follows the content.
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(sw * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The bottom margin comes from CustomViewUtil.computeDimension with 80 and lifts the
        // dialog off the bottom edge.
        int pd = CustomViewUtil.computeDimension(getApplicationContext(), 80);
        mParams.setMargins(0, 0, 0, pd);
        ll.setLayoutParams(mParams);
        // 对话框显示在底部
        getWindow().setGravity(Gravity.BOTTOM);
        // The launching intent must carry extras, because bundle is read below without a null
        // check.
        Bundle bundle = getIntent().getExtras();
        isQueryGoods = bundle.getBoolean("is_query_goods_commission", false);
        mCommissionSchemeId = bundle.getString("multi_cbsid");
        storeId = bundle.getString("sid");
        goodBean = (SaleCommissionIntentBean) bundle.getSerializable("good_sale_commission_intent_bean");
        cardBean = (SaleCommissionIntentBean) bundle.getSerializable("card_sale_commission_intent_bean");
        // Without the extra, this defaults to the commission_v string. setList later uses it to
        // filter rows by getCsetype.
        commissionType = bundle.getString("is_vendition", ResourceUtil.getStringById(R.string.commission_v));
        // The query flag is the "one" string when commissionType equals the commission_v string,
        // and the "zero" string otherwise.
        isVendition = ResourceUtil.getStringById(commissionType.equals(ResourceUtil.getStringById(R.string.commission_v)) ? R.string.one : R.string.zero);
        if (goodBean == null) {
            goodBean = new SaleCommissionIntentBean();
        }
        if (cardBean == null) {
            cardBean = new SaleCommissionIntentBean();
        }
        goodsId = goodBean.getId();
        cardsId = cardBean.getId();
        // The order matters. initView binds the layouts that setHeadTextView and the query result
        // write into. initBottomView runs last and adds to mBottomLayout.
        initView();
        initData();
        initBottomView();
    }

    private void initView() {
        mHeadLayout = (LinearLayout) findViewById(R.id.head_layout);
        mItemLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        hintTextView = (TextView) findViewById(R.id.hint_textview);
        hintTextView.setText(ResourceUtil.getStringById(R.string.commission_detail));
    }

    private void initBottomView() {
        // Inflated with no parent, then attached to mBottomLayout at the end of this method.
        mBottomView = LayoutInflater.from(this).inflate(R.layout.wc_instockout_bottom_button_dialog_layout, null);
        TextView cancelTv = (TextView) mBottomView.findViewById(R.id.bottom_left_btn);
        TextView bottomRightTv = (TextView) mBottomView.findViewById(R.id.bottom_right_btn);
        TextView singleButtonTv = (TextView) mBottomView.findViewById(R.id.bottom_single_bttton);
        // Hides the divider and the two-button pair, leaving one centred confirm button.
        mBottomView.findViewById(R.id.line).setVisibility(View.GONE);
        singleButtonTv.setText(R.string.yes);
        ViewUtil.hide(bottomRightTv);
        ViewUtil.hide(cancelTv);
        ViewUtil.show(singleButtonTv);
        singleButtonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing leads to onDestroy, which cancels any query still in flight.
                finish();
            }
        });
        mBottomLayout.addView(mBottomView);
    }

    // 初始化数据
    private void initData() {
        setHeadTextView();
        // The goods path sends goodsId with a null card id; the card path sends cardsId with a
        // null goods id.
        if(isQueryGoods){
            queryCommisionSchemeFromSever(BASE_00, mCommissionSchemeId, goodsId, storeId, null);
        }else {
            queryCommisionSchemeFromSever(BASE_00, mCommissionSchemeId, null, storeId, cardsId);
        }
    }

    /**
     * 从服务器查询提成设定
     *
     */
    private void queryCommisionSchemeFromSever(String flag, String mCbsids,
                                               String goodsId, String storeId, String cardsid) {
        // The returned handle is tracked for cancellation. A null or empty result adds nothing, so
        // no totals, effective or remark lines appear.
        addHttpHandler(IInOutStockImpl.getInstance(this).queryCommisionScheme(isVendition,
                flag, mCbsids, storeId, null, null, null,goodsId, cardsid, true, new IInOutStockImpl.IQueryCommisionSchemeListener() {
            @Override
            public void getResult(List< CommissionSchemeBean> commissionSchemeBeanList) {
                if (commissionSchemeBeanList != null && commissionSchemeBeanList.size() > 0) {
                    setList(commissionSchemeBeanList);
                }
            }
        }));
    }

    /**
     * Null handles are ignored rather than stored.
     */
    protected void addHttpHandler(Callback.Cancelable mParams) {
        if (mHttpHandlers != null && mParams != null) {
            mHttpHandlers.add(mParams);
        }
    }

    @Override
    protected void onDestroy() {
        // Each tracked request is cancelled before the set is emptied, so no listener callback
        // reaches views being torn down.
        if (mHttpHandlers.size() > 0) {
            for (Callback.Cancelable mParams : mHttpHandlers) {
                mParams.cancel();
            }
            mHttpHandlers.clear();
        }
        super.onDestroy();
    }

    /**
     * 把服务器返回来的提成设定set到view
     *
     * @param commissionSchemeBeanList 提成设定
     */
    private void setList(List< CommissionSchemeBean> commissionSchemeBeanList) {
        // Ends up as the value from the last matching row. If no row matches, it stays empty and
        // so selects the consumption-card text.
        String effectiveway = "";
        for (CommissionSchemeBean scheme : commissionSchemeBeanList) {
            // Rows of another type are skipped completely and add nothing to the totals.
            if(commissionType.equals(scheme.getCsetype())){
                if (!TextUtils.isEmpty(scheme.getCommision())) {
                    // Empty strings are skipped; non-empty text goes through Float.valueOf, which
                    // throws NumberFormatException if it is not numeric.
                    totalCommission += Float.valueOf(scheme.getCommision());
                }
                if (!TextUtils.isEmpty(scheme.getCommisionscale())) {
                    totalCommisionscale += Float.valueOf(scheme.getCommisionscale());
                }
                effectiveway = scheme.getEffectiveway();
                // A matching row with an empty username still adds to the totals but gets no line.
                // The line shows getUname, not getUsername.
                if (!TextUtils.isEmpty(scheme.getUsername())) {
                    setItemView(scheme);
                }
            }
        }
        setTotalView();
        // The code "L" selects the take-effect-instantly text; any other value selects the text
        // for taking effect on card consumption.
        setEffectiveView(
                ResourceUtil.getStringById(effectiveway.equals("L") ? R.string.take_effect_instantly : R.string.take_effect_onsumption_card));
        // The remark comes from the first row of the whole list, even when that row failed the
        // type filter. The caller has already checked that the list is non-empty.
        setRemarkView(commissionSchemeBeanList.get(0));
    }

    //设置合计
    private void setTotalView() {
        // Reuses the per-person line layout with the again and delete controls hidden. It is added
        // after every person line.
        View view = CommissionDialogViewUtil.addTotalView(mItemLayout);
        TextView nameTextView = (TextView) view.findViewById(R.id.people);
        TextView commisionscaleTextView = (TextView) view.findViewById(R.id.commisionscale);
        TextView commisionTextView = (TextView) view.findViewById(R.id.commision);
        TextView againImageView = (TextView) view.findViewById(R.id.again);
        RelativeLayout deleteImageView = (RelativeLayout) view.findViewById(R.id.delete);

        ViewUtil.hide(againImageView);
        ViewUtil.hide(deleteImageView);

        commisionscaleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        commisionTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));

        nameTextView.setText(ResourceUtil.getStringById(R.string.csm_total));
        // The amount is formatted by NumberUtil.numBerUnit and placed into the commision_monery
        // template.
        commisionTextView.setText(
                ResourceUtil.getStringById(R.string.commision_monery, NumberUtil.numBerUnit(totalCommission)));
        // Scales are stored as percent numbers and divided by 100 before formatting. For example,
        // 12.5 + 7.5 gives 20, which is passed as 0.2.
        commisionscaleTextView.setText((NumberUtil.getPercent(totalCommisionscale / 100.0f)));

    }

    //设置生效方案
    private void setEffectiveView(String effectiveStr) {
        View view = CommissionDialogViewUtil.addEffectiveView(mItemLayout);
        TextView effectiveTextView = (TextView) view.findViewById(R.id.title);
        TextView effectiveValueTextView = (TextView) view.findViewById(R.id.value);

        effectiveTextView.setText(ResourceUtil.getStringById(R.string.effective_date));
        effectiveValueTextView.setText(effectiveStr);
    }

    //设置备注
    private void setRemarkView(final CommissionSchemeBean bean) {
        // A null bean adds no remark line at all.
        if (bean == null) {
            return;
        }
        View view = CommissionDialogViewUtil.addRemarkView(mItemLayout);
        TextView remarkTextView = (TextView) view.findViewById(R.id.memo);
        final PlayVoiceView voiceView = (PlayVoiceView) view.findViewById(R.id.remark_voice);
        // An empty remark leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            remarkTextView.setText(bean.getRemark());
        }
        // The voice view is set up even when there is no voice remark; the click handler below
        // only plays when one exists.
        voiceView.init(this, bean.getRemarkvoice());
        voiceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!TextUtils.isEmpty(bean.getRemarkvoice())) {
                    voiceView.play();
                }
            }
        });

    }

    // 设置子项
    private void setItemView(final  CommissionSchemeBean bean) {
        // Appended in list order as setList walks the matching rows.
        View view = CommissionDialogViewUtil.addItemView(mItemLayout);
        TextView nameTextView = (TextView) view.findViewById(R.id.people);
        TextView dutyTextView = (TextView) view.findViewById(R.id.duty);
        TextView commisionscaleTextView = (TextView) view.findViewById(R.id.commisionscale);
        TextView commisionTextView = (TextView) view.findViewById(R.id.commision);
        TextView againImageView = (TextView) view.findViewById(R.id.again);
        RelativeLayout deleteImageView = (RelativeLayout) view.findViewById(R.id.delete);

        ViewUtil.hide(againImageView);
        ViewUtil.hide(deleteImageView);

        nameTextView.setText(bean.getUname());
        nameTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        commisionscaleTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        commisionTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));

        // An empty amount shows as zero instead of failing to parse.
        float commision = TextUtils.isEmpty(bean.getCommision()) ? 0f : Float.valueOf(bean.getCommision());
        // An empty scale counts as 0. Otherwise the value is divided by 100, so "15" is passed as
        // 0.15.
        commisionscaleTextView.setText(NumberUtil.getPercent((TextUtils.isEmpty(bean.getCommisionscale()) ? 0f : Float.valueOf(bean.getCommisionscale())) / 100.0f));
        commisionTextView.setText(ResourceUtil.getStringById(R.string.commision_monery, NumberUtil.numBerUnit(commision)));
    }

    /**
     * 设置head view
     */
    private void setHeadTextView() {
        // Goes into mHeadLayout, apart from the item container, so the header sits above every
        // row.
        View view = CommissionDialogViewUtil.addHeadView(mHeadLayout);
        TextView peopleTextView = (TextView) view.findViewById(R.id.people);
        TextView commissionScaleTxtTextView = (TextView) view.findViewById(R.id.commisionscale);
        TextView commissionMoneyTextView = (TextView) view.findViewById(R.id.commision);
        TextView commissionScaleValueTextView = (TextView) view.findViewById(R.id.commisionscale_value);

        // The header uses only three label columns; the extra scale value column is hidden.
        ViewUtil.hide(commissionScaleValueTextView);

        // The person, ratio and amount column labels are set as literal text here, not from
        // resources.
        peopleTextView.setText("人员");
        commissionScaleTxtTextView.setText("比例");
        commissionMoneyTextView.setText("金额");

    }

    /**
     * 描述:xml转化view
     */
    private static class CommissionDialogViewUtil {
        //根据xml生成view并添加到父布局,此方法为头部展示view
        public static View addHeadView(ViewGroup lv) {
            // Each helper inflates with no parent, adds the result to the given group and returns
            // it for binding. The cast needs the layout's root to be a ViewGroup.
            View view = (ViewGroup) LayoutInflater.from(lv.getContext()).inflate(R.layout.wc_commission_set_head_item_layout, null );

            lv.addView(view);
            return view;
        }

        //根据xml生成view并添加到父布局,此方法为合计view
        public static View addTotalView(ViewGroup lv) {
            // Uses the same layout as addItemView, so the totals line matches a person line in
            // structure.
            View view = (ViewGroup) LayoutInflater.from(lv.getContext()).inflate(R.layout.wc_commission_set_item_layout, null );

            lv.addView(view);
            return view;
        }

        //根据xml生成view并添加到父布局,此方法为生效方式视图
        public static View addEffectiveView(ViewGroup lv) {
            // Holds the title and value pair that is filled with the effective-date text.
            View view = (ViewGroup) LayoutInflater.from(lv.getContext()).inflate(R.layout.wc_commission_detail_tail_layout, null );

            lv.addView(view);
            return view;
        }

        //根据xml生成view并添加到父布局,此方法为备注视图
        public static View addRemarkView(ViewGroup lv) {
            // Holds the remark text and the voice player used by setRemarkView.
            View view = (ViewGroup) LayoutInflater.from(lv.getContext()).inflate(R.layout.wc_commission_detail_bottom_layout, null );

            lv.addView(view);
            return view;
        }

        //根据xml生成view并添加到父布局,此方法为cell view
        public static View addItemView(ViewGroup lv) {
            // Each call inflates a new view, so every matching person gets a separate line.
            View view = (ViewGroup) LayoutInflater.from(lv.getContext()).inflate(R.layout.wc_commission_set_item_layout, null );

            lv.addView(view);
            return view;
        }
    }
}
